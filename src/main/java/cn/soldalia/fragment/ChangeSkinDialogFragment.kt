/*
 * Shows a bottom sheet of skin choices built from SkinConfig.SKIN_TABLE and applies the one the
 * user checks. onCreateView inflates the layout, finds views, creates one radio button per table
 * entry and only then attaches listeners, so pre-checking the current skin does not reload it.
 * Checking a button selects and loads that skin for the hosting activity, recolors this sheet
 * through notifySkinChanged and then calls onSkinChanged. Each button id is the table entry's key,
 * and that key is what selectSkin receives.
 */
package cn.soldalia.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat

import cn.soldalia.SoldaLiaApplication
import cn.soldalia.notes.R
import cn.soldalia.util.SizeUtils

import app.skin2.SkinManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import dramero.github.io.baselib.skin.SkinConfig
import dramero.github.io.baselib.skin.SkinType

class ChangeSkinDialogFragment: BottomSheetDialogFragment() {

    lateinit var rootView: View

    /**
     * Invoked from onDismiss after the superclass has handled the dismissal.
     */
    var onDismissCallback: (() -> Unit)? = null

    /**
     * Theme changed event
     */
    var onSkinChanged: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_change_theme, container, false)
        findView()
        initView()
        setListener()
        return rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        onDismissCallback?.invoke()
    }

    /**
     * Theme changed, update UI colors
     */
    fun notifySkinChanged() {
        // Colors are read from SkinManager again, so after loadCurrentSkin they come from the
        // newly loaded skin; only the background, the header and the RadioButton children are
        // updated.
        val titleColor = SkinManager.getInstance().getColor("skin_title_color")
        rootView.background = SkinManager.getInstance().getDrawable("skin_bg_setting")
        headerView.setTextColor(titleColor)

        themeRadioGroup?.let { rg ->
            for (i in 0 until rg.childCount) {
                val rb = rg.getChildAt(i)
                // The AppCompatRadioButtons added in initView are RadioButtons, so all of them
                // pass this check.
                if (rb is RadioButton) {
                    rb.setTextColor(titleColor)
                }
            }
        }
    }

    lateinit var headerView: TextView
    var themeRadioGroup: RadioGroup? = null
    lateinit var finishTextView: View

    fun findView() {
        headerView = rootView.findViewById(R.id.headerView)
        themeRadioGroup = rootView.findViewById(R.id.themeRadioGroup)
        finishTextView = rootView.findViewById(R.id.finishTextView)
    }

    fun setListener() {
        finishTextView.setOnClickListener {
            dismiss()
        }

        themeRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            SkinConfig.selectSkin(checkedId)
            SkinConfig.loadCurrentSkin(requireActivity())

            // Notify self and listener about the theme change
            notifySkinChanged()
            onSkinChanged?.invoke()
        }
    }

    fun initView() {
        rootView.background = SkinManager.getInstance().getDrawable("skin_bg_setting")
        headerView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))

        // The destructured index is the first component of each entry, not its position in the
        // list; forEachIndexed's own position is discarded.
        SkinConfig.SKIN_TABLE.toList().forEachIndexed { _, (index, item) ->
            val rb = AppCompatRadioButton(context)
            rb.text = SkinType.getSkinName(item.type)
            rb.gravity = Gravity.CENTER_VERTICAL
            rb.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
            rb.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50F))
            rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            // setListener passes this id to selectSkin, so it has to stay the table entry's key.
            rb.id = index
            rb.buttonTintList = ResourcesCompat.getColorStateList(SoldaLiaApplication.appContext.resources, R.color.color_radio_button, null)
            if (item.type == SkinConfig.currentSkinType) {
                // This toggle runs before the group listener is attached, so it does not reload
                // the skin.
                rb.toggle()
            }
            themeRadioGroup?.addView(rb)
        }
    }

}
