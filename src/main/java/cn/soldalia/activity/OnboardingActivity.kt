/*
 * Runs a four-page onboarding flow. Pages 0–2 are guide screens, and page 3 takes the user's first
 * note, saves it through GoodNoteDao and then switches to a success card. showGuidePage is the
 * single entry point for changing pages. It reads the shared guidePage and noteSaved fields to
 * decide which views are visible, and onBackPressed and applyTextColors read the same fields. The
 * text and color helpers call each other in a chain: updatePage4Text calls applyTextColors, which
 * calls updateReminderButton. finishOnboarding clears the "ShowGuide" preference and returns the
 * saved note id to the caller as the activity result.
 */
package cn.soldalia.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import cn.soldalia.dao.GoodNoteDao
import cn.soldalia.notes.R
import cn.soldalia.util.EventHelper
import cn.soldalia.util.LanguageManager
import cn.soldalia.widget.EmojiKonfettView
import cn.soldalia.widget.GoodGuide2View
import cn.soldalia.widget.GoodGuide3View
import cn.soldalia.widget.GoodGuideView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import dramero.github.io.baselib.base.BaseActivity
import dramero.github.io.baselib.utils.UserDefaults
import io.github.dramero.drafts.ext.beGone
import io.github.dramero.drafts.ext.beVisible
import reminder.ReminderManager
import app.skin2.SkinManager
import app.ui.AppHelpers
import app.ui.KeyboardLayoutListener
import app.ui.OnboardingEditorActionListener
import app.ui.OnboardingNotificationClickListener
import app.ui.OnboardingStepClickListener
import app.ui.OnboardingSuccessAnimator
import app.ui.OnboardingSwipeListener
import app.ui.OnboardingTaskRunnable
import app.ui.ResultHandler
import app.ui.SaveDialogClickListener
import java.text.SimpleDateFormat
import java.util.Date

// Onboarding screen: three guide pages followed by a page for recording the first good thing.
class OnboardingActivity : BaseActivity() {

    /**
     * Lazily created, so neither Typeface exists until the first applyTypefaces call, which
     * happens in initView and again on every skin change.
     */
    private val mediumUiTypeface: Typeface by lazy { Typeface.create("sans-serif-medium", Typeface.NORMAL) }
    private val regularUiTypeface: Typeface by lazy { Typeface.create("sans-serif", Typeface.NORMAL) }

    lateinit var guideView: GoodGuideView
    lateinit var passGuideTextView: TextView
    lateinit var guideTitleTextView: TextView
    lateinit var guideSubtitleTextView: TextView
    lateinit var guide1ImageView: ImageView
    lateinit var guide2View: GoodGuide2View
    lateinit var guide3View: GoodGuide3View
    lateinit var guideBottomShadowImageView: ImageView
    lateinit var nextGuideButton: ImageView

    lateinit var page4Container: RelativeLayout
    lateinit var page4InputStateLayout: RelativeLayout
    lateinit var page4SuccessLayout: RelativeLayout
    lateinit var page4InputTitleTextView: TextView
    lateinit var firstGoodEditText: EditText
    lateinit var recordGoodButton: TextView
    lateinit var skipRecordButton: TextView
    lateinit var page4SuccessTitleTextView: TextView
    lateinit var page4SuccessSubTitleTextView: TextView
    lateinit var cardPreviewLayout: LinearLayout
    lateinit var cardDateTextView: TextView
    lateinit var cardContentTextView: TextView
    lateinit var reminderButton: TextView
    lateinit var startUsingButton: TextView

    lateinit var konfettiView: EmojiKonfettView

    lateinit var gestureDetector: GestureDetector

    /**
     * Index of the page being shown, from 0 to 3, where 3 is the note input or success page. Only
     * showGuidePage assigns it, and applyTextColors, updateGuideText and onBackPressed branch on
     * it.
     */
    @JvmField
    var guidePage: Int = DEFAULT_PAGE

    /**
     * Registered in a field initializer, so registration happens during construction; the Activity
     * Result API requires it before the activity reaches STARTED. Permission results go to
     * ResultHandler with code 0.
     */
    @JvmField
    val notificationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        ResultHandler(0, this) as ActivityResultCallback<Boolean>
    )

    /**
     * Becomes true only after a non-empty note has been created in saveFirstGoodNote. It switches
     * page 3 from the input layout to the success layout and stops back navigation away from page
     * 3.
     */
    @JvmField
    var noteSaved = false
    /**
     * Id of the note created during onboarding, or null if the user never saved one;
     * finishOnboarding puts it into the result Intent only when it is non-null.
     */
    @JvmField
    var savedNoteId: String? = null

    override fun getLayout(): Int {
        return R.layout.activity_onboarding
    }

    override fun initData() {
    }

    override fun findView() {
        guideView = findViewById(R.id.guideView)
        passGuideTextView = findViewById(R.id.passGuideTextView)
        guideTitleTextView = findViewById(R.id.guideTitleTextView)
        guideSubtitleTextView = findViewById(R.id.guideSubtitleTextView)
        guide1ImageView = findViewById(R.id.guide1ImageView)
        guide2View = findViewById(R.id.guide2View)
        guide3View = findViewById(R.id.guide3View)
        guideBottomShadowImageView = findViewById(R.id.guideBottomShadowImageView)
        nextGuideButton = findViewById(R.id.nextGuideButton)

        page4Container = findViewById(R.id.page4Container)
        page4InputStateLayout = findViewById(R.id.page4InputStateLayout)
        page4SuccessLayout = findViewById(R.id.page4SuccessLayout)
        page4InputTitleTextView = findViewById(R.id.page4InputTitleTextView)
        firstGoodEditText = findViewById(R.id.firstGoodEditText)
        recordGoodButton = findViewById(R.id.recordGoodButton)
        skipRecordButton = findViewById(R.id.skipRecordButton)
        page4SuccessTitleTextView = findViewById(R.id.page4SuccessTitleTextView)
        page4SuccessSubTitleTextView = findViewById(R.id.page4SuccessSubTitleTextView)
        cardPreviewLayout = findViewById(R.id.cardPreviewLayout)
        cardDateTextView = findViewById(R.id.cardDateTextView)
        cardContentTextView = findViewById(R.id.cardContentTextView)
        reminderButton = findViewById(R.id.reminderButton)
        startUsingButton = findViewById(R.id.startUsingButton)

        konfettiView = findViewById(R.id.konfettiView)

        // Adjust image size to the screen width using a 828:1278 aspect ratio.
        val imageParams = guide1ImageView.getLayoutParams()
        imageParams.width = ScreenUtils.getScreenWidth()
        // Integer arithmetic truncates: a 1080 px wide screen gives 1080 * 1278 / 828 = 1666 px of
        // height.
        imageParams.height = ScreenUtils.getScreenWidth() * 1278 / 828
        guide1ImageView.setLayoutParams(imageParams)
    }

    override fun setListener() {
        // The same listener classes are reused with different integer codes to tell the buttons
        // apart: step codes 0, 1 and 2 go to next, skip and start, and notification codes 0 and 1
        // go to record and reminder.
        nextGuideButton.setOnClickListener(OnboardingStepClickListener(this, 0))
        recordGoodButton.setOnClickListener(
            OnboardingNotificationClickListener(
                this,
                0
            )
        )
        skipRecordButton.setOnClickListener(OnboardingStepClickListener(this, 1))
        reminderButton.setOnClickListener(
            OnboardingNotificationClickListener(
                this,
                1
            )
        )
        startUsingButton.setOnClickListener(OnboardingStepClickListener(this, 2))
    }

    override fun initView() {
        // One dot per page, matching the page indexes 0–3 later passed to selectDot.
        guideView.addDots(4)
        passGuideTextView.beGone()

        // Place the page-four titles at a quarter of the screen height.
        val windowManager = Utils.getApp().getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val screenHeight = if (windowManager == null) {
            -1
        } else {
            val point = Point()
            windowManager.defaultDisplay.getRealSize(point)
            point.y
        }
        val topMargin = (screenHeight * 0.25f).toInt()
        applyTopMargin(topMargin, page4InputTitleTextView)
        applyTopMargin(topMargin, page4SuccessTitleTextView)

        // Position the skip button 16dp below the status bar.
        val systemResources = Resources.getSystem()
        // The status bar height is looked up by its framework resource name, so the skip button's
        // margin follows the device's own bar height.
        val statusBarHeight = systemResources.getDimensionPixelSize(
            systemResources.getIdentifier("status_bar_height", "dimen", "android")
        )
        val passPaddingH = AppHelpers.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 16f).toInt()
        // applyTopMargin casts to RelativeLayout.LayoutParams, so every view passed to it must sit
        // directly inside a RelativeLayout.
        applyTopMargin(statusBarHeight + passPaddingH, skipRecordButton)

        firstGoodEditText.setOnEditorActionListener(OnboardingEditorActionListener(this))

        // This detector only receives events because dispatchTouchEvent forwards every touch to
        // it.
        gestureDetector = GestureDetector(this, OnboardingSwipeListener(this))

        val decorView = window.decorView
        // The listener is attached to the whole decor view, so it fires on every global layout
        // pass of the window, not only when the keyboard opens.
        decorView.viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(decorView, this))

        applyTypefaces()

        // updatePage4Text also reaches updateReminderButton through applyTextColors, so the
        // reminder button is refreshed twice during setup.
        updatePage4Text()
        updateReminderButton()

        // Shows the first page without animation; on page 0 that only skips resetGuide1Position.
        showGuidePage(DEFAULT_PAGE, false)
    }

    fun applyTypefaces() {
        guideTitleTextView.setTypeface(mediumUiTypeface, Typeface.NORMAL)
        guideSubtitleTextView.setTypeface(mediumUiTypeface, Typeface.NORMAL)
        passGuideTextView.setTypeface(mediumUiTypeface, Typeface.NORMAL)
        page4InputTitleTextView.setTypeface(mediumUiTypeface, Typeface.NORMAL)
        firstGoodEditText.setTypeface(regularUiTypeface, Typeface.NORMAL)
        recordGoodButton.setTypeface(mediumUiTypeface, Typeface.NORMAL)
        skipRecordButton.setTypeface(mediumUiTypeface, Typeface.NORMAL)
        page4SuccessTitleTextView.setTypeface(mediumUiTypeface, Typeface.NORMAL)
        page4SuccessSubTitleTextView.setTypeface(mediumUiTypeface, Typeface.NORMAL)
        cardDateTextView.setTypeface(mediumUiTypeface, Typeface.NORMAL)
        cardContentTextView.setTypeface(regularUiTypeface, Typeface.NORMAL)
        reminderButton.setTypeface(mediumUiTypeface, Typeface.NORMAL)
        startUsingButton.setTypeface(mediumUiTypeface, Typeface.NORMAL)
    }

    /**
     * Reads colors from the current skin on every call, so it must run again after a skin change;
     * notifySkinChanged and updatePage4Text both do this.
     */
    fun applyTextColors() {
        val titleColor = SkinManager.getInstance().getColor("skin_title_color")
        val contentColor = SkinManager.getInstance().getColor("skin_text_content_color")
        // 40% for hints, 50% for dates, and full content color for editable text.
        val hintColor = ColorUtils.setAlphaComponent(contentColor, 102)
        val dateColor = ColorUtils.setAlphaComponent(contentColor, 127)
        passGuideTextView.setTextColor(hintColor)
        firstGoodEditText.setTextColor(contentColor)
        firstGoodEditText.setHintTextColor(hintColor)
        page4SuccessSubTitleTextView.setTextColor(hintColor)
        cardDateTextView.setTextColor(dateColor)
        cardContentTextView.setTextColor(contentColor)
        skipRecordButton.setTextColor(hintColor)
        guideTitleTextView.setTextColor(titleColor)
        // On page 0 the subtitle keeps whatever color it already has; it is recolored only on
        // pages 1 and 2.
        if (guidePage != 0) {
            guideSubtitleTextView.setTextColor(titleColor)
        }

        firstGoodEditText.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_onboarding_surface))
        cardPreviewLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_onboarding_surface_solid))

        updateReminderButton()
    }

    /**
     * The order matters: applyTextColors runs before the texts are rebuilt, and updatePage4Text
     * then runs applyTextColors a second time.
     */
    override fun notifySkinChanged() {
        super.notifySkinChanged()
        applyTypefaces()
        applyTextColors()
        updateGuideText()
        updatePage4Text()
    }

    /**
     * Sets visibility for every view from guidePage and noteSaved, then shows the one visual for
     * the page. When animate is true, the page's entrance effect is also played.
     */
    fun showGuidePage(page: Int, animate: Boolean) {
        guidePage = page
        guideView.selectDot(page)
        passGuideTextView.beGone()
        // Pages 0–2 show the guide chrome (next button, shadow, title and subtitle), and page 3
        // shows only page4Container.
        nextGuideButton.setVisibility(if (guidePage < 3) View.VISIBLE else View.GONE)
        guideBottomShadowImageView.setVisibility(if (guidePage < 3) View.VISIBLE else View.GONE)
        page4Container.setVisibility(if (guidePage == 3) View.VISIBLE else View.GONE)
        guideTitleTextView.setVisibility(if (guidePage < 3) View.VISIBLE else View.GONE)
        guideSubtitleTextView.setVisibility(if (guidePage < 3) View.VISIBLE else View.GONE)

        // On page 3, exactly one of the two inner layouts is visible: the input layout before a
        // save, the success layout after.
        page4InputStateLayout.setVisibility(if (guidePage == 3 && !noteSaved) View.VISIBLE else View.GONE)
        page4SuccessLayout.setVisibility(if (guidePage == 3 && noteSaved) View.VISIBLE else View.GONE)

        // Puts back full opacity in case an earlier page-3 fade left page4Container at a lower
        // alpha.
        if (guidePage != 3) {
            page4Container.setAlpha(1f)
        }

        // All three guide visuals are hidden first, so the branch below only has to reveal one.
        guide1ImageView.beGone()
        guide2View.beGone()
        guide3View.beGone()

        when (guidePage) {
            0 -> {
                guide1ImageView.beVisible()
                updateGuideText()
                if (animate) resetGuide1Position()
            }

            1 -> {
                guide2View.beVisible()
                updateGuideText()
                if (animate) guide2View.playEntranceAnimation()
            }

            2 -> {
                guide3View.beVisible()
                updateGuideText()
                if (animate) guide3View.playEntranceAnimation()
            }

            3 -> {
                updatePage4Text()
                if (animate) {
                    page4Container.setAlpha(0f)
                    page4Container.animate().alpha(1f).setDuration(500).start()
                }
                // The focus and keyboard request runs after 280 ms, whether or not the page is
                // animated, so the EditText is already visible and laid out when it asks for
                // input.
                firstGoodEditText.postDelayed({
                    firstGoodEditText.requestFocus()
                    KeyboardUtils.showSoftInput(firstGoodEditText)
                }, 280)
            }
        }
    }

    fun resetGuide1Position() {
        // Animates the first guide image back to its resting vertical position (translationY 0)
        // over 300 ms.
        guide1ImageView.animate().translationY(0f).setDuration(300).start()
    }

    /**
     * Trims the input first, so text made only of spaces counts as empty. On an empty value
     * nothing is saved and noteSaved stays false.
     */
    fun saveFirstGoodNote() {
        val content = firstGoodEditText.text.toString().trim()
        if (content.isEmpty()) {
            // Shake the input when it is empty.
            val shake = ObjectAnimator.ofFloat(
                firstGoodEditText, "translationX",
                0f, -8f, 8f, -6f, 6f, -4f, 4f, 0f
            )
            shake.setDuration(400)
            shake.start()
            return
        }

        // Uses the current time as the note's date and passes an empty list as the third argument.
        // The returned bean supplies the id, date and content shown on the card.
        val bean = GoodNoteDao.createNote(content, System.currentTimeMillis(), emptyList())
        savedNoteId = bean.noteId
        // Set before the animation starts, so showGuidePage and onBackPressed already treat page 3
        // as saved while the fade is still running.
        noteSaved = true

        EventHelper.eventSaveGoods()

        KeyboardUtils.hideSoftInput(this)

        // The card's date pattern is chosen by language: a Chinese year-month-day pattern, or an
        // abbreviated month name followed by day and year. Both use LanguageManager's effective
        // locale.
        val dateStr = if (LanguageManager.isChinese()) {
            SimpleDateFormat("yyyy年MM月dd日", LanguageManager.effectiveLocale)
        } else {
            SimpleDateFormat("MMM dd, yyyy", LanguageManager.effectiveLocale)
        }
        val formattedDate = dateStr.format(Date(bean.date))
        cardDateTextView.text = formattedDate
        cardContentTextView.text = bean.content

        // Fade the input state out, then run the success animation.
        val slideDistance = AppHelpers.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 30f).toInt().toFloat()

        page4InputStateLayout.animate()
            .alpha(0f)
            .setDuration(300)
            .withEndAction(OnboardingSuccessAnimator(this, slideDistance))
            .start()
    }

    fun updateReminderButton() {
        // The reminder counts as active only when the reminder setting is on and the system also
        // allows this app to post notifications; if either one is off, the button stays tappable.
        val reminderActive = ReminderManager.isReminderEnabled() && ReminderManager.areNotificationsEnabled(this)
        if (reminderActive) {
            reminderButton.text = "✅ " + getString(R.string.onboarding_reminder_done)
        } else {
            reminderButton.text = getString(R.string.onboarding_reminder)
        }

        // Disabled once active, so the button cannot start the reminder flow again.
        reminderButton.setEnabled(!reminderActive)

        val resourceId = if (reminderActive) R.drawable.bg_onboarding_outline_disabled else R.drawable.bg_onboarding_outline
        reminderButton.setBackground(ContextCompat.getDrawable(this, resourceId))
        // Active state uses 40% of the skin's content color, the same as hints. Inactive state
        // uses the fixed highlight color shared with the guide titles.
        reminderButton.setTextColor(
            if (reminderActive) {
                ColorUtils.setAlphaComponent(
                    SkinManager.getInstance().getColor("skin_text_content_color"),
                    102
                )
            } else Color.parseColor("#FF411A")
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every event goes to the gesture detector before normal dispatch, and its result is
        // ignored. Swipes are therefore seen even when a child view handles the touch, and the
        // child still gets the event.
        gestureDetector.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun loadData() {
        super.loadData()
        // Posts task code 1 on guide1ImageView 500 ms after data loading.
        guide1ImageView.postDelayed(OnboardingTaskRunnable(this, 1), 500)
    }

    /**
     * Each guide page puts its title and subtitle into guideTitleTextView, joined by a newline.
     * That is why the separate subtitle view is hidden here, even though showGuidePage has just
     * made it visible.
     */
    fun updateGuideText() {
        val titleColor = SkinManager.getInstance().getColor("skin_title_color")
        val highlightColor = Color.parseColor("#FF411A")
        guideSubtitleTextView.beGone()

        when (guidePage) {
            0 -> {
                val fullText =
                    getString(R.string.onboarding_page1_title) + "\n" + getString(R.string.onboarding_page1_subtitle)
                // On page 0 the highlight is the whole subtitle string, so the entire second line
                // gets the highlight color. Pages 1 and 2 use their own highlight strings.
                val highlight = getString(R.string.onboarding_page1_subtitle)
                guideTitleTextView.text = buildHighlightedText(
                    fullText,
                    highlight,
                    titleColor,
                    highlightColor
                )
            }

            1 -> {
                val fullText =
                    getString(R.string.onboarding_page2_title) + "\n" + getString(R.string.onboarding_page2_subtitle)
                val highlight = getString(R.string.onboarding_page2_highlight)
                guideTitleTextView.text = buildHighlightedText(
                    fullText,
                    highlight,
                    titleColor,
                    highlightColor
                )
            }

            2 -> {
                val fullText =
                    getString(R.string.onboarding_page3_title) + "\n" + getString(R.string.onboarding_page3_subtitle)
                val highlight = getString(R.string.onboarding_page3_highlight)
                guideTitleTextView.text = buildHighlightedText(
                    fullText,
                    highlight,
                    titleColor,
                    highlightColor
                )
            }
        }
    }

    /**
     * Rebuilds both page-3 titles from string resources and the current skin title color, then
     * reapplies all text colors and the reminder button state through applyTextColors.
     */
    fun updatePage4Text() {
        val titleColor = SkinManager.getInstance().getColor("skin_title_color")
        val highlightColor = Color.parseColor("#FF411A")

        val inputTitleText = getString(R.string.onboarding_input_title)
        val inputHighlight = getString(R.string.onboarding_input_title_highlight)
        page4InputTitleTextView.text = buildHighlightedText(
            inputTitleText,
            inputHighlight,
            titleColor,
            highlightColor
        )

        val successTitleText = getString(R.string.onboarding_success_title)
        val successHighlight = getString(R.string.onboarding_success_title_highlight)
        page4SuccessTitleTextView.text = buildHighlightedText(
            successTitleText,
            successHighlight,
            titleColor,
            highlightColor
        )

        applyTextColors()
    }

    override fun onResume() {
        super.onResume()
        // Posted on every resume, not only the first, with task code 0 and a 300 ms delay. This
        // includes coming back from another screen such as system settings.
        reminderButton.postDelayed(OnboardingTaskRunnable(this, 0), 300)
    }

    /**
     * The positive button hands control to SaveDialogClickListener with code 1. The negative
     * button has no listener, so it only dismisses the dialog.
     */
    fun showNotificationDisabledDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.notification_disabled_title)
            .setMessage(R.string.notification_disabled_message)
            .setPositiveButton(
                R.string.notification_go_settings,
                SaveDialogClickListener(this, 1)
            )
            .setNegativeButton(R.string.notification_cancel, null)
            .show()
    }

    /**
     * Page 0 sends the whole task to the background instead of finishing, so onboarding is not
     * dismissed. Pages 1 and 2 step back one page, and page 3 returns to page 2 only before a
     * save. After a save, back does nothing.
     */
    override fun onBackPressed() {
        if (guidePage == 0) {
            moveTaskToBack(true)
        } else if (guidePage < 3) {
            showGuidePage(guidePage - 1, false)
        } else if (guidePage == 3 && !noteSaved) {
            showGuidePage(2, false)
        }
    }

    fun finishOnboarding() {
        KeyboardUtils.hideSoftInput(this)

        // Clearing this flag is the only persistent change made when onboarding ends.
        UserDefaults.getInstance().putBoolean("ShowGuide", false)
        val result = Intent()
        // The caller always gets the onboarding marker in the result; a note id is added only if
        // the user saved one.
        result.putExtra("extra_from_onboarding", true)
        if (savedNoteId != null) {
            result.putExtra("extra_open_note_id", savedNoteId)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
        // Called after finish() so that the fade animation replaces the default close transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    companion object {
        const val DEFAULT_PAGE = 0

        /**
         * Colors the whole text with textColor and the first occurrence of highlight with highlightColor.
         */
        fun buildHighlightedText(
            fullText: String,
            highlight: String,
            textColor: Int,
            highlightColor: Int
        ): SpannableString {
            // For example, fullText "Hi\nthere" with highlight "there" gives start 3, and the
            // highlight span covers indexes 3 to 8.
            val spannable = SpannableString(fullText)
            // A base color span over the whole text is added first, so text outside the highlight
            // follows the skin color instead of the view's own text color.
            spannable.setSpan(
                ForegroundColorSpan(textColor),
                0,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Only the first match is colored. If highlight does not occur in fullText, indexOf
            // returns -1 and the text keeps the base color alone.
            val start = fullText.indexOf(highlight)
            if (start >= 0) {
                // This span is added after the base span, so inside its range it is applied over
                // the base color.
                spannable.setSpan(
                    ForegroundColorSpan(highlightColor),
                    start,
                    start + highlight.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannable
        }

        fun applyTopMargin(topMargin: Int, view: TextView) {
            // Throws ClassCastException if the view's parent is not a RelativeLayout. Writing the
            // params back with setLayoutParams triggers a new layout with the margin.
            val params = view.getLayoutParams() as RelativeLayout.LayoutParams
            params.topMargin = topMargin
            view.setLayoutParams(params)
        }
    }
}
