/*
 * Asks the user to confirm logging out. Confirm calls onConfirmCallback and leaves closing the
 * dialog to that callback, cancel dismisses it, and the back key does nothing. The background and
 * title colour follow the current skin in the same way as the delete confirmation.
 */
package cn.soldalia.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import cn.soldalia.notes.R
import app.skin2.SkinManager
import dramero.github.io.baselib.skin.SkinConfig
import dramero.github.io.baselib.skin.SkinType

class UserLogoutConfirmDialog(context: Context) : BaseDialog(context) {
    lateinit var rootView: View
    lateinit var titleView: TextView
    lateinit var cancelButton: Button
    lateinit var buSureButton: Button
    @JvmField
    var onConfirmCallback: (()->Unit)? = null

    override val layout: Int
        get() = R.layout.dialog_confirm_logout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    override fun onBackPressed() {

    }

    fun initView() {
        rootView = findViewById(R.id.rootView)
        titleView = findViewById(R.id.titleView)
        cancelButton = findViewById(R.id.cancelButton)
        buSureButton = findViewById(R.id.buSureButton)

        buSureButton.setOnClickListener {  onConfirmCallback?.invoke() }
        cancelButton.setOnClickListener { dismiss() }


        //换肤
        val skinType = SkinConfig.currentSkinType
        // Only DARK_MODE and RETRO_SMS swap in the dark rounded background; other skins keep the
        // layout's own.
        when(skinType) {
            SkinType.DARK_MODE, SkinType.RETRO_SMS -> {       // 这些皮肤使用深色背景
                rootView.setBackgroundResource(R.drawable.shape_corner_dark)
            }
        }
        // The title colour is read from SkinManager for every skin, not only the dark ones.
        titleView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
    }

    fun initData() {

    }
}
