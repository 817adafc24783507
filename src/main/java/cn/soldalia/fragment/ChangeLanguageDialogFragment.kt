/*
 * Shows a bottom sheet listing language choices as radio buttons and passes the chosen language
 * key to LanguageManager. onCreateView inflates the layout, finds views, builds the buttons and
 * only then attaches listeners, so marking the current language during setup does not trigger a
 * language change. Each button's id is its position in languageOptions, which is how a checked id
 * maps back to a key. Callers hook into dismissal and language changes through the two optional
 * callbacks.
 */
package cn.soldalia.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.res.ResourcesCompat

import cn.soldalia.SoldaLiaApplication
import cn.soldalia.notes.R
import cn.soldalia.util.LanguageManager
import cn.soldalia.util.SizeUtils

import app.skin2.SkinManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ChangeLanguageDialogFragment: BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; findView, initView and setListener all read it, so they must run
     * after that assignment.
     */
    lateinit var rootView: View

    /**
     * Run from onDismiss, after the superclass has handled the dismissal.
     */
    var onDismissCallback: (() -> Unit)? = null

    /**
     * Run right after LanguageManager.setLanguage, each time the user checks a different button.
     */
    var onLanguageChanged: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must be called before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheet)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_change_language, container, false)
        findView()
        initView()
        setListener()
        return rootView
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    lateinit var headerView: TextView
    var languageRadioGroup: RadioGroup? = null
    lateinit var finishTextView: View

    fun findView() {
        headerView = rootView.findViewById(R.id.headerView)
        languageRadioGroup = rootView.findViewById(R.id.languageRadioGroup)
        finishTextView = rootView.findViewById(R.id.finishTextView)
    }

    // A null language key means "follow the system language"
    val languageOptions = listOf(
        "zh" to "中文",
        "en" to "English",
        null to "Auto"
    )

    fun setListener() {
        finishTextView.setOnClickListener {
            dismiss()
        }

        languageRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            val selectedLang = languageOptions.getOrNull(checkedId)?.first
            LanguageManager.setLanguage(selectedLang)
            onLanguageChanged?.invoke()
        }
    }

    fun initView() {
        rootView.background = SkinManager.getInstance().getDrawable("skin_bg_setting")
        headerView.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))

        languageOptions.forEachIndexed { index, (langKey, langName) ->
            val rb = AppCompatRadioButton(context)
            rb.text = langName
            rb.gravity = Gravity.CENTER_VERTICAL
            rb.setTextColor(SkinManager.getInstance().getColor("skin_title_color"))
            rb.layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(50F))
            rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            // Using the list index as the id lets setListener map the checked id straight back to
            // languageOptions.
            rb.id = index
            rb.buttonTintList = ResourcesCompat.getColorStateList(SoldaLiaApplication.appContext.resources, R.color.color_radio_button, null)

            // Check the currently selected language
            if (langKey == LanguageManager.currentLanguage) {
                // No listener is attached yet, so this toggle does not call setLanguage; a null
                // currentLanguage matches the Auto entry.
                rb.toggle()
            }

            languageRadioGroup?.addView(rb)
        }
    }
}
