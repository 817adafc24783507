/*
 * Configuration screen that runs when a home-screen widget is placed. initData reads the widget id
 * from the launch intent and finishes if it is missing. initView picks a preview image from the
 * provider's class name. loadData, and later a tap on the preview, call applyAppWidget, which
 * returns RESULT_OK with the widget id only for a logged-in VIP user; otherwise it opens the login
 * or VIP page and leaves this screen open.
 */
package cn.soldalia.activity

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View

import cn.soldalia.cons.LoginSession
import cn.soldalia.databinding.ActivityGoodAppwidgetConfigBinding
import cn.soldalia.notes.R
import cn.soldalia.screenwidget.NewestGoodBigAppWidgetProvider
import cn.soldalia.screenwidget.NewestGoodSmallAppWidgetProvider
import cn.soldalia.screenwidget.RandomGoodBigAppWidgetProvider
import cn.soldalia.screenwidget.RandomGoodSmallAppWidgetProvider
import cn.soldalia.util.VipUtils

import dramero.github.io.baselib.base.BaseBindingActivity

class GoodAppWidgetConfigActivity : BaseBindingActivity() {
    lateinit var binding: ActivityGoodAppwidgetConfigBinding
    @JvmField
    var mAppWidgetId: Int = 0

    override fun createBinding() {
        binding = ActivityGoodAppwidgetConfigBinding.inflate(layoutInflater)
    }

    override fun getLayoutView(): View {
        return binding.root
    }

    override fun initData() {
        val intent: Intent = this@GoodAppWidgetConfigActivity.intent
        intent.run {
            extras?.let {
                mAppWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            }
        }

        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // Finishing without setResult leaves the default RESULT_CANCELED, so the host drops
            // the new widget.
            finish()
            return
        }

    }

    override fun setListener() {
        binding.previewImageView.setOnClickListener {
            applyAppWidget()
        }
    }

    override fun initView() {
        val appWidgetManager = AppWidgetManager.getInstance(this@GoodAppWidgetConfigActivity)
        val appWidgetInfo = appWidgetManager.getAppWidgetInfo(mAppWidgetId);
        // Compared with fully qualified provider class names; a provider matching none of the four
        // keeps the layout's default image.
        val widgetType = appWidgetInfo.provider.className;
        if (widgetType == NewestGoodSmallAppWidgetProvider::class.java.name) {
            binding.previewImageView.setImageResource(R.drawable.ic_newest_preview)
        } else if (widgetType == NewestGoodBigAppWidgetProvider::class.java.name) {
            binding.previewImageView.setImageResource(R.drawable.ic_newest_big_preview)
        } else if (widgetType == RandomGoodSmallAppWidgetProvider::class.java.name) {
            binding.previewImageView.setImageResource(R.drawable.ic_random_preview)
        } else if (widgetType == RandomGoodBigAppWidgetProvider::class.java.name) {
            binding.previewImageView.setImageResource(R.drawable.ic_random_big_preview)
        }

    }


    override fun loadData() {
        super.loadData()

        applyAppWidget()
    }

    fun applyAppWidget() {
        // Login is checked before VIP; on either failure the method returns without a result, and
        // a later tap on the preview retries.
        if (!LoginSession.isLogin()) {
            GoodNavigation.gotoLoginPage(this)
            return
        }

        if (!VipUtils.isVip()) {
            GoodNavigation.gotoVipPage(this)
            return
        }

        val resultValue = Intent();
        // Returning the same widget id with RESULT_OK tells the host that configuration succeeded
        // and the widget stays.
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        setResult(RESULT_OK, resultValue);
        finish()
    }


}
