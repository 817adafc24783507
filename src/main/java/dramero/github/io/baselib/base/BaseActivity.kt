package dramero.github.io.baselib.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import dramero.github.io.baselib.skin.SkinConfig
import dramero.github.io.baselib.skin.SkinType

abstract class BaseActivity : AppCompatActivity() {

    // 拦截attachBaseContext，允许指定一个自定义处理的函数
    companion object {
        /**
         * One wrapper is shared by every subclass. It only affects activities attached after it is
         * set.
         */
        private var contextWrapper: ((Context) -> Context)? = null
        fun setContextWrapper(contextWrapper: ((Context) -> Context)?) {
            BaseActivity.contextWrapper = contextWrapper
        }
    }


    open fun getLayoutView(): View? = null


    override fun attachBaseContext(newBase: Context) {
        // With no wrapper set, the original context is used unchanged.
        super.attachBaseContext(contextWrapper?.invoke(newBase) ?: newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSystemBarTint()
        // A positive layout id takes priority over layoutView. If neither is given, no content
        // view is set here.
        if (getLayout() > 0) {
            setContentView(getLayout())
        } else if (getLayoutView() != null) {
            setContentView(getLayoutView())
        }
        // The hooks run in this fixed order, with loadData last, after the views and listeners are
        // ready. A screen that finishes in initData stops there.
        findView()
        initData()
        if (isFinishing) return
        setListener()
        initView()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseData()
    }

    /**
     * 设置布局，二选一复写
     */
    abstract fun getLayout(): Int

    abstract fun findView()

    abstract fun initData()

    abstract fun initView()

    abstract fun setListener()

    open fun loadData() {}

    open fun releaseData() {}

    /**********************系统托盘设置********************************/

    /**
     * Notify system bar tint
     *
     * Called after SkinManager reset() or loadSkin() to update the status bar color
     *
     */
    open fun notifySkinChanged() {
        // SkinConfig.loadCurrentSkin calls this on every BaseActivity in the stack after a skin
        // change.
        notifySkinStatusBar()
    }

    private fun initSystemBarTint() {
        notifySkinStatusBar()
    }

    /**
     * Notify skin status bar
     */
    private fun notifySkinStatusBar() {
        when (SkinConfig.currentSkinType) {
            // Dark and retro-SMS skins get light status bar icons. Every other skin gets dark
            // icons.
            SkinType.DARK_MODE, SkinType.RETRO_SMS -> {
                BarUtils.setStatusBarLightMode(this.window, false)
                BarUtils.transparentStatusBar(this.window)
            }
            else -> {
                BarUtils.setStatusBarLightMode(this.window, true)
                BarUtils.transparentStatusBar(this.window)
            }
        }
    }
}
