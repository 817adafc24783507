/*
 * Shows a note passed in the launching intent as a long picture and offers save, share and cancel
 * actions beneath it. findView must bind the views before initView, setListener and loadData touch
 * them, and initData must fill goodNote before loadData reads it. loadData fills the
 * LongPictureView with the note's text, its date broken into weekday, day, year/month and (in
 * Chinese) lunar text, and up to its images. Almost every colour, font, logo and margin is chosen
 * from SkinConfig.currentSkinType and SkinManager skin keys. Sharing captures the whole view
 * through captureLongPicture.
 */
package cn.soldalia.activity

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.notes.R
import cn.soldalia.widget.LongPictureView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import java.io.File
import java.util.Calendar
import java.util.Locale
import kotlin.math.max
import cn.soldalia.cons.WeekConstant
import cn.soldalia.util.LanguageManager
import cn.soldalia.util.SizeUtils
import cn.soldalia.util.TypefaceUtil
import dramero.github.io.baselib.base.BaseActivity
import android.graphics.Bitmap
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.view.ViewOutlineProvider
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.skin2.SkinManager
import app.ui.AppHelpers
import app.ui.ShareImageAction
import app.ui.ShareClickListener
import dramero.github.io.baselib.skin.SkinConfig
import dramero.github.io.baselib.skin.SkinType
import io.github.dramero.drafts.ext.beGone
import io.github.dramero.drafts.ext.beVisible

class GoodShareActivity : BaseActivity() {

    lateinit var saveImageLayout: View
    lateinit var shareLayout: View
    lateinit var cancelTextView: TextView
    lateinit var shareLongPictureView: LongPictureView
    lateinit var shareMenuLayout: View
    lateinit var headerView: TextView
    lateinit var saveImageTextView: TextView
    lateinit var moreTextView: TextView
    lateinit var shareRootLayout: View
    /**
     * The note to render. It stays null when the extra is missing or is not a GoodNoteBean, and
     * loadData then closes the screen.
     */
    var goodNote: GoodNoteBean? = null
    /**
     * Drawable resource id from the intent. It is shown as the theme logo for RABBIT, BEAR and
     * FROG, or as the new-year logo for NEW_YEAR, and is ignored for other skins.
     */
    var extraResId: Int? = null
    @JvmField
    var pendingShare = false

    override fun getLayout(): Int {
        return R.layout.activity_good_share
    }

    override fun initData() {
        // The safe casts below turn a missing or wrongly typed extra into null rather than
        // throwing.
        val intentGoodNote = intent.getSerializableExtra("INTENT_SHARED_NOTE")
        goodNote = intentGoodNote as? GoodNoteBean
        val intentExtraResId = intent.getSerializableExtra("INTENT_SHARE_EXTRA_RES")
        extraResId = intentExtraResId as? Int
    }

    override fun initView() {
        // The menu background and the four labels follow the current skin through skin keys
        // instead of fixed resources.
        shareMenuLayout.background = SkinManager.getInstance()
            .getDrawable("skin_bg_setting")
        AppHelpers.setTextColorFromKey("skin_title_color", headerView)
        AppHelpers.setTextColorFromKey("skin_title_color", moreTextView)
        AppHelpers.setTextColorFromKey("skin_title_color", saveImageTextView)
        AppHelpers.setTextColorFromKey("skin_title_color", cancelTextView)

        // Themes 5 and 7 have their own share backgrounds
        when (SkinConfig.currentSkinType) {
            // Only BEAR and FROG get drawable backgrounds; every other skin falls through to plain
            // black.
            SkinType.BEAR -> shareRootLayout.background = resources.getDrawable(R.drawable.ic_bear_share_background, null)
            SkinType.FROG -> shareRootLayout.background = resources.getDrawable(R.drawable.guagua_share_bg, null)
            else -> shareRootLayout.setBackgroundColor(Color.BLACK)
        }
    }

    override fun findView() {
        saveImageLayout = findViewById(R.id.saveImageLayout)
        shareLayout = findViewById(R.id.shareLayout)
        cancelTextView = findViewById(R.id.cancelTextView)
        shareLongPictureView = findViewById(R.id.shareLongPictureView)
        shareMenuLayout = findViewById(R.id.shareMenuLayout)
        headerView = findViewById(R.id.headerView)
        saveImageTextView = findViewById(R.id.saveImageTextView)
        moreTextView = findViewById(R.id.moreTextView)
        val imageViewContainer: LinearLayout = findViewById(R.id.imageViewContainer)
        shareRootLayout = findViewById(R.id.shareRootLayout)
    }

    override fun setListener() {
        // The same listener class serves both save and cancel, told apart only by the integer
        // passed with it.
        saveImageLayout.setOnClickListener(ShareClickListener(this, 0))
        // The share button captures the full long picture, not just the visible part, and hands
        // the result to ShareImageAction.
        shareLayout.setOnClickListener { shareLongPictureView.captureLongPicture(ShareImageAction(this)) }
        cancelTextView.setOnClickListener(ShareClickListener(this, 1))
    }

    override fun loadData() {
        super.loadData()
        val note = goodNote
        // With no note there is nothing to draw. The overridden finish below still applies the
        // fade transition.
        if (note == null) {
            finish()
            return
        }
        val longPictureView = shareLongPictureView
        val extraResId = this.extraResId
        longPictureView.contentTextView.text = note.content
        val topLayoutParams = longPictureView.topLayout.layoutParams as RelativeLayout.LayoutParams
        // The margin is given in dp and converted to pixels with the app's display metrics, so 32
        // dp at density 2.0 becomes 64 px. toInt truncates any fraction.
        topLayoutParams.bottomMargin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            when (SkinConfig.currentSkinType) {
                SkinType.BEAR, SkinType.FROG -> 32f
                else -> 19f
            },
            SoldaLiaApplication.getAppContext().resources.displayMetrics
        ).toInt()
        longPictureView.topLayout.layoutParams = topLayoutParams

        when {
            // A theme logo takes the place of the lunar text, so the two are never both visible
            // for these three skins.
            extraResId != null && SkinConfig.currentSkinType in listOf(SkinType.RABBIT, SkinType.BEAR, SkinType.FROG) -> {
                longPictureView.themeLogoView.beVisible()
                longPictureView.themeLogoView.setImageResource(extraResId)
                longPictureView.lunarTextView.beGone()
            }
            else -> {
                longPictureView.themeLogoView.beGone()
                if (LanguageManager.isChinese()) {
                    longPictureView.lunarTextView.beVisible()
                } else {
                    longPictureView.lunarTextView.beGone()
                }
            }
        }

        // NEW_YEAR reuses the same extraResId but shows it in its own view, separate from the
        // theme logo.
        if (extraResId != null && SkinConfig.currentSkinType == SkinType.NEW_YEAR) {
            longPictureView.newYearLogoView.beVisible()
            longPictureView.newYearLogoView.setImageResource(extraResId)
        } else {
            longPictureView.newYearLogoView.beGone()
        }

        // The !! throws if the note's timestamp cannot be turned into a Calendar.
        val calendar = GoodNoteBean.getCalendarFromTs(note.date)!!
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives a 0 to 6
        // index into WEEKS. For example, Wednesday, which is 4, gives index 3. max only keeps the
        // index from going below zero.
        val day = max(calendar.get(Calendar.DAY_OF_WEEK) - 1, 0)
        longPictureView.weekTextView.text = WeekConstant.WEEKS[day]
        longPictureView.dayTextView.text = calendar.get(Calendar.DAY_OF_MONTH).toString()
        // Calendar.MONTH is zero-based, so +1 is needed: a MONTH of 2 prints as "/3". Locale.CHINA
        // keeps the digits the same whatever the device locale is.
        longPictureView.dateTextView.text = String.format(Locale.CHINA, "%d/%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
        if (LanguageManager.isChinese()) {
            longPictureView.lunarTextView.text = WeekConstant.getLunarStringFromDate(calendar)
        }
        // RETRO_SMS uses one font for all three date fields. Other skins use bold for the weekday,
        // a dedicated day typeface, and the default (null) typeface for the date.
        if (SkinConfig.currentSkinType == SkinType.RETRO_SMS) {
            longPictureView.weekTextView.typeface = TypefaceUtil.getUniFont()
            longPictureView.dayTextView.typeface = TypefaceUtil.getUniFont()
            longPictureView.dateTextView.typeface = TypefaceUtil.getUniFont()
        } else {
            longPictureView.weekTextView.setTypeface(Typeface.DEFAULT_BOLD)
            longPictureView.dayTextView.typeface = TypefaceUtil.getDayTypeface()
            longPictureView.dateTextView.typeface = null
        }
        if (SkinConfig.currentSkinType == SkinType.RETRO_SMS) {
            AppHelpers.setTextColorFromKey("skin_text_content_color", longPictureView.weekTextView)
            AppHelpers.setTextColorFromKey("skin_text_content_color", longPictureView.dayTextView)
            longPictureView.dateTextView.setTextColor(
                SkinManager.getInstance().getColor("skin_text_content_color")
            )
        } else {
            longPictureView.weekTextView.setTextColor(longPictureView.context.resources.getColor(R.color.color_today))
            longPictureView.dayTextView.setTextColor(longPictureView.context.resources.getColor(R.color.color_today))
            longPictureView.dateTextView.setTextColor(longPictureView.context.resources.getColor(R.color.color_today))
        }
        AppHelpers.setTextColorFromKey("skin_text_content_color", longPictureView.contentTextView)
        longPictureView.contentTextView.typeface = TypefaceUtil.getTypefaceBySkinType(SkinConfig.currentSkinType)
        // This repeats the condition used above for the theme logo, so this block is the final
        // word on lunar visibility. It shows the lunar text only for Chinese when no theme logo
        // occupies that place.
        val hasThemeLogo = extraResId != null && SkinConfig.currentSkinType in listOf(SkinType.RABBIT, SkinType.BEAR, SkinType.FROG)
        if (LanguageManager.isChinese() && !hasThemeLogo) {
            longPictureView.lunarTextView.beVisible()
            AppHelpers.setTextColorFromKey("skin_text_content_color", longPictureView.lunarTextView)
            longPictureView.lunarTextView.typeface = TypefaceUtil.getTypefaceBySkinType(SkinConfig.currentSkinType)
        } else {
            longPictureView.lunarTextView.beGone()
        }
        // RETRO_SMS has no quote mark. The other skins load it from the skin so it follows the
        // theme.
        if (SkinConfig.currentSkinType == SkinType.RETRO_SMS) {
            longPictureView.quoteImageView.beGone()
        } else {
            longPictureView.quoteImageView.beVisible()
            longPictureView.quoteImageView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_quote"))
        }

        if (LanguageManager.isChinese()) {
            longPictureView.logoView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_ic_logo_with_name"))
        } else {
            // Outside Chinese locales the logo image is replaced by the launcher icon and brand name
            longPictureView.logoView.beGone()
            // The replacement logo row is attached only when the logo's parent is a
            // RelativeLayout. Otherwise the logo is hidden and nothing takes its place.
            val logoParent = longPictureView.logoView.parent as? ViewGroup
            val logoContainer = LinearLayout(longPictureView.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }
            val appLogoIcon = ImageView(longPictureView.context).apply {
                val iconSize = SizeUtils.dp2px(26f)
                layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
                setImageResource(R.mipmap.ic_launcher)
                val iconShapeDrawable = GradientDrawable().apply {
                    cornerRadius = SizeUtils.dp2px(6f).toFloat()
                }
                clipToOutline = true
                // Rounded corners come from clipping to an outline rather than from the image
                // itself. The rectangle uses the view's size at the time the outline is asked for,
                // with a 6 dp radius.
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(0, 0, view.width, view.height, SizeUtils.dp2px(6f).toFloat())
                    }
                }
            }
            val appLogoName = TextView(longPictureView.context).apply {
                text = context.getString(R.string.share_brand_name)
                setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
                setTextSize(15f)
                typeface = Typeface.DEFAULT_BOLD
                setPadding(SizeUtils.dp2px(6f), 0, 0, 0)
            }
            logoContainer.addView(appLogoIcon)
            logoContainer.addView(appLogoName)
            if (logoParent is RelativeLayout) {
                val containerLayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // The row is positioned below noteContentLayout, so that id must exist in the
                    // same RelativeLayout for the rule to take effect.
                    addRule(RelativeLayout.BELOW, R.id.noteContentLayout)
                    marginStart = SizeUtils.dp2px(23f)
                    topMargin = SizeUtils.dp2px(25f)
                    bottomMargin = SizeUtils.dp2px(30f)
                }
                logoParent.addView(logoContainer, containerLayoutParams)
            }
        }

        // A null list and an empty list both hide the image area.
        val hasImages = !note.pictures.isNullOrEmpty()
        if (hasImages) {
            longPictureView.imageContainerView.beVisible()
        } else {
            longPictureView.imageContainerView.beGone()
        }

        // Index 0 goes to image1View, and every later index goes to image2View.
        note.pictures?.forEachIndexed { index, path ->
            val imageView = if (index == 0) {
                longPictureView.image1View
            } else {
                longPictureView.image2View
            }
            // Each preview is the screen width minus 146 dp. For example, a 1080 px screen at
            // density 1.0 gives 934 px.
            val sharePreviewWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(146f)

            // Each image is loaded as a bitmap with centre crop and 8 dp rounded corners applied
            // before the bitmap reaches the target.
            Glide.with(longPictureView.context)
                .asBitmap()
                .load(File(path))
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(ConvertUtils.dp2px(8f))
                        )
                )
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val params = imageView.layoutParams
                        params.width = sharePreviewWidth
                        // Height keeps the bitmap's aspect ratio using integer arithmetic. For
                        // example, a width of 934 with a 1000×500 bitmap gives 934 × 500 / 1000 =
                        // 467. The width is multiplied first so the division does not lose the
                        // scale.
                        params.height = sharePreviewWidth * resource.height / resource.width
                        imageView.layoutParams = params
                        imageView.setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    override fun notifySkinChanged() {
        super.notifySkinChanged()
    }

    override fun onResume() {
        super.onResume()
        if (pendingShare) {
            shareLayout.postDelayed({
                pendingShare = false
            }, 700)
        }
    }

    /**
     * The fade pair is applied right after finish so every way of closing this screen, including
     * the early exit in loadData, fades out.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
