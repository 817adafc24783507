/*
 * Asks the user to confirm a delete, with a radio option for also removing the file. Confirm
 * passes that checked state to onResultCallback without closing the dialog, cancel just dismisses
 * it, and the back key is ignored. Colours follow the current skin: dark skins get a dark rounded
 * background, and the title colour and radio tint come from the skin and colour resources.
 */
package cn.soldalia.dialog

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.notes.R
import cn.soldalia.widget.AppCompatRadioButtonEx
import app.skin2.SkinManager
import dramero.github.io.baselib.skin.SkinConfig
import dramero.github.io.baselib.skin.SkinType

class UserDeleteConfirmDialog(context: Context) : BaseDialog(context) {
    lateinit var rootView: ViewGroup
    lateinit var titleView: TextView
    lateinit var cancelButton: Button
    lateinit var buSureButton: Button
    lateinit var isDeleteCheckBox: AppCompatRadioButtonEx     // 是否删除文件
    @JvmField
    var onResultCallback: ((isDelFile: Boolean)->Unit)? = null

    override val layout: Int
        get() = R.layout.dialog_confirm_delete

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    /**
     * Empty, so the dialog can only be closed by cancel or by the caller.
     */
    override fun onBackPressed() {

    }

    fun initView() {
        rootView = findViewById(R.id.rootView)
        titleView = findViewById(R.id.titleView)
        cancelButton = findViewById(R.id.cancelButton)
        buSureButton = findViewById(R.id.buSureButton)
        isDeleteCheckBox = findViewById(R.id.isDeleteCheckBox)

        buSureButton.setOnClickListener {  onResultCallback?.invoke(isDeleteCheckBox.isChecked) }
        cancelButton.setOnClickListener { dismiss() }

        //换肤
        val skinType = SkinConfig.currentSkinType
        // There is no else branch, so every other skin keeps the background defined in the layout.
        when(skinType) {
            SkinType.DARK_MODE, SkinType.RETRO_SMS -> {       // 这些皮肤使用深色背景
                rootView.setBackgroundResource(R.drawable.shape_corner_dark)
            }
        }
        titleView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
        isDeleteCheckBox.setButtonTintList(ResourcesCompat.getColorStateList(SoldaLiaApplication.getAppContext().resources,
            R.color.color_radio_button, null))
    }

    fun initData() {

    }
}
