/*
 * Shows the update prompt: fillData writes the version name, size text and update log into the
 * views, and the confirm button runs onDownloadCallback, if set, then dismisses.
 */
package cn.soldalia.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import cn.soldalia.bean.GoodConfigBean
import cn.soldalia.notes.R

/**
 * @Description: 妙记版本更新提示
 */
class GoodUpdateDialog(context: Context) : BaseDialog(context) {
    var onDownloadCallback: (() -> Unit)? = null

    private lateinit var titleView: TextView
    private lateinit var apkSizeTextView: TextView
    private lateinit var contentTextView: TextView
    private lateinit var buSureButton: Button

    override val layout: Int
        get() = R.layout.dialog_update_ask

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        titleView = findViewById(R.id.titleView)
        apkSizeTextView = findViewById(R.id.apkSizeTextView)
        contentTextView = findViewById(R.id.contentTextView)
        buSureButton = findViewById(R.id.buSureButton)

        buSureButton.setOnClickListener {
            onDownloadCallback?.invoke()
            dismiss()
        }
    }

    /**
     * Call only after show() or create() has run onCreate, because the views are lateinit and
     * assigned in initView; an earlier call throws UninitializedPropertyAccessException.
     */
    fun fillData(configBean: GoodConfigBean) {
        titleView.text = "发现新版本v" + configBean.latestVersionName + "可以下载啦"
        apkSizeTextView.text = "新版本大小：" + "19MB"
        contentTextView.text = configBean.updateLog
    }
}
