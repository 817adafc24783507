/*
 * Renders a single note as a styled card and turns it into one tall shareable image file. The
 * constructors inflate the layout and call initView, which binds the child views and applies
 * skin-dependent backgrounds. setData then fills in the text, date header, logos and up to two
 * pictures, choosing fonts, colors and visibility from SkinConfig.currentSkinType and the app
 * language. Capture happens in two steps. startCaptureBitmap draws captureScrollView into
 * bitmapAll, and captureBitmap writes that bitmap to disk on an IO coroutine, then passes the
 * final path to the callback on the main thread.
 */
package cn.soldalia.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.cons.WeekConstant
import cn.soldalia.notes.R
import cn.soldalia.util.GoodImageUtil
import cn.soldalia.util.LanguageManager
import cn.soldalia.util.SizeUtils
import cn.soldalia.util.TypefaceUtil

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.skin2.SkinManager

import io.github.dramero.drafts.ext.beGone
import io.github.dramero.drafts.ext.beVisible

import java.io.File
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import dramero.github.io.baselib.skin.SkinConfig

class LongPictureView : FrameLayout {

    lateinit var contentTextView: TextView
    lateinit var dateTextView: TextView
    lateinit var dayTextView: TextView
    lateinit var lunarTextView: TextView
    lateinit var weekTextView: TextView
    lateinit var imageContainerView: LinearLayout
    lateinit var image1View: ImageView
    lateinit var image2View: ImageView
    lateinit var themeLogoView: ImageView
    lateinit var newYearLogoView: ImageView
    lateinit var logoView: ImageView
    lateinit var topLayout: View
    lateinit var mainContentView: View
    lateinit var noteContentLayout: RoundRelativeLayout
    lateinit var captureScrollView: ScrollView
    lateinit var quoteImageView: ImageView
    /**
     * Holds the most recent capture from startCaptureBitmap; captureBitmap reads it and does
     * nothing at all while it is still null.
     */
    var bitmapAll: Bitmap? = null

    /**
     * Every constructor inflates with attachToRoot true, so the layout's views become children of
     * this FrameLayout before initView looks them up by id.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_long_picture, this, true)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_long_picture, this, true)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.view_long_picture, this, true)
        initView()
    }

    /**
     * Binds every lateinit view reference, then sets the backgrounds and card corner, which depend
     * only on the skin type and not on note data.
     */
    fun initView() {
        dayTextView = findViewById(R.id.tv_day)
        weekTextView = findViewById(R.id.tv_week)
        dateTextView = findViewById(R.id.tv_date)
        lunarTextView = findViewById(R.id.tv_lunar)
        contentTextView = findViewById(R.id.content)
        imageContainerView = findViewById(R.id.ll_image)
        image1View = findViewById(R.id.iv_image1)
        image2View = findViewById(R.id.iv_image2)
        themeLogoView = findViewById(R.id.themeLogoView)
        newYearLogoView = findViewById(R.id.newYearLogoView)
        logoView = findViewById(R.id.logoView)
        topLayout = findViewById(R.id.rl_top)
        mainContentView = findViewById(R.id.mainContentView)
        noteContentLayout = findViewById(R.id.noteContentLayout)
        captureScrollView = findViewById(R.id.captureScrollView)
        quoteImageView = findViewById(R.id.quoteImageView)

        // Skin types 5 and 7 get a tiled drawable built from a local resource; every other skin takes
        // the background from SkinManager.
        mainContentView.background = if (SkinConfig.currentSkinType == 5) {
            RepeatImageDrawable(R.drawable.bg_good_note_default, context)
        } else if (SkinConfig.currentSkinType == 7) {
            RepeatImageDrawable(R.drawable.guagua_page_bg, context)
        } else {
            SkinManager.getInstance().getDrawable("skin_bg_good_note_default")
        }
        noteContentLayout.background = SkinManager.getInstance().getDrawable("skin_bg_good_item")
        // Only skin 2 gets a 20dp rounded card; every other skin gets square corners.
        noteContentLayout.setCorner(if (SkinConfig.currentSkinType == 2) SizeUtils.dp2px(20f).toFloat() else 0f)
    }

    /**
     * extraRes is an optional drawable resource id, shown as the theme logo for skins 4 and 5 or
     * as the new-year logo for skin 3; for any other skin, or when it is null, it is not
     * displayed.
     */
    fun setData(goodNoteBean: GoodNoteBean, extraRes: Int?) {
        contentTextView.text = goodNoteBean.content

        (topLayout.layoutParams as RelativeLayout.LayoutParams).apply {
            // Skin 5 pushes the content below the date header further down, with 32dp instead of
            // 19dp.
            bottomMargin = SizeUtils.dp2px(if (SkinConfig.currentSkinType == 5) 32f else 19f)
            topLayout.layoutParams = this
        }

        // The theme logo and the lunar line share a slot, so showing the logo hides the lunar
        // text; without a logo, the lunar text appears only for Chinese.
        if (extraRes != null && (SkinConfig.currentSkinType == 4 || SkinConfig.currentSkinType == 5)) {
            themeLogoView.beVisible()
            themeLogoView.setImageResource(extraRes)
            lunarTextView.beGone()
        } else {
            themeLogoView.beGone()
            if (LanguageManager.isChinese()) {
                lunarTextView.beVisible()
            } else {
                lunarTextView.beGone()
            }
        }

        if (extraRes != null && SkinConfig.currentSkinType == 3) {
            newYearLogoView.beVisible()
            newYearLogoView.setImageResource(extraRes)
        } else {
            newYearLogoView.beGone()
        }

        // The !! throws if the timestamp cannot be turned into a Calendar.
        val mCalendar = GoodNoteBean.getCalendarFromTs(goodNoteBean.date)!!
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index from 0
        // to 6 into WEEKS, for example Wednesday, which is 4, gives index 3; the clamp below keeps
        // the index from going negative.
        var week_index = mCalendar[Calendar.DAY_OF_WEEK] - 1
        if (week_index < 0) week_index = 0
        weekTextView.text = WeekConstant.WEEKS[week_index]
        dayTextView.text = mCalendar[Calendar.DAY_OF_MONTH].toString()
        // Calendar.MONTH is zero-based, hence the +1: a YEAR of y with MONTH 0 prints "y/1".
        // Locale.CHINA fixes the digit formatting regardless of the device locale.
        val date = String.format(Locale.CHINA, "%d/%d", mCalendar[Calendar.YEAR], mCalendar[Calendar.MONTH] + 1)
        dateTextView.text = date
        if (LanguageManager.isChinese()) {
            lunarTextView.text = WeekConstant.getLunarStringFromDate(mCalendar)
        }

        // Skin 2 uses one uniform font for the whole date header; other skins use a bold weekday,
        // a dedicated day-number face and the default face for the year/month.
        if (SkinConfig.currentSkinType == 2) {
            weekTextView.typeface = TypefaceUtil.getUniFont()
            dayTextView.typeface = TypefaceUtil.getUniFont()
            dateTextView.typeface = TypefaceUtil.getUniFont()
        } else {
            weekTextView.typeface = Typeface.DEFAULT_BOLD
            dayTextView.typeface = TypefaceUtil.getDayTypeface()
            dateTextView.typeface = null
        }

        // Skin 2 takes the header color from the skin, while the others use the fixed color_today
        // resource.
        if (SkinConfig.currentSkinType == 2) {
            weekTextView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
            dayTextView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
            dateTextView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
        } else {
            weekTextView.setTextColor(context.resources.getColor(R.color.color_today))
            dayTextView.setTextColor(context.resources.getColor(R.color.color_today))
            dateTextView.setTextColor(context.resources.getColor(R.color.color_today))
        }
        contentTextView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
        contentTextView.typeface = TypefaceUtil.getTypefaceBySkinType(SkinConfig.currentSkinType)
        if (LanguageManager.isChinese()) {
            // The theme logo, when shown, keeps the lunar line's place.
            if (themeLogoView.visibility != View.VISIBLE) lunarTextView.beVisible()
            lunarTextView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
            lunarTextView.typeface = TypefaceUtil.getTypefaceBySkinType(SkinConfig.currentSkinType)
        } else {
            lunarTextView.beGone()
        }

        // The quote mark is hidden for skin 2 and otherwise drawn from the active skin.
        if (SkinConfig.currentSkinType == 2) {
            quoteImageView.beGone()
        } else {
            quoteImageView.beVisible()
            quoteImageView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_quote"))
        }

        // For Chinese, the logo image already includes the name; other languages build an
        // icon-plus-name row at runtime instead.
        if (LanguageManager.isChinese()) {
            logoView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_ic_logo_with_name"))
        } else {
            // Other languages show the app icon with the brand name instead of the logo image
            logoView.beGone()
            val brandLayout = LinearLayout(context)
            brandLayout.orientation = LinearLayout.HORIZONTAL
            brandLayout.gravity = Gravity.CENTER_VERTICAL
            val iconView = ImageView(context)
            val iconSize = SizeUtils.dp2px(26f)
            iconView.layoutParams  = LinearLayout.LayoutParams(iconSize, iconSize)
            iconView.setImageResource(R.mipmap.ic_launcher)
            val shape = GradientDrawable()
            shape.cornerRadius = SizeUtils.dp2px(6f).toFloat()
            iconView.clipToOutline = true
            // Clips the icon to a rectangle with 6dp rounded corners, sized from the view's
            // laid-out width and height.
            iconView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, SizeUtils.dp2px(6f).toFloat())
                }
            }

            val xiaoBrandTextView = TextView(context)
            xiaoBrandTextView.text = context.getString(R.string.share_brand_name)
            xiaoBrandTextView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
            xiaoBrandTextView.textSize = 15f
            xiaoBrandTextView.typeface = Typeface.DEFAULT_BOLD
            xiaoBrandTextView.setPadding(SizeUtils.dp2px(6f), 0, 0, 0)

            brandLayout.addView(iconView)
            brandLayout.addView(xiaoBrandTextView)
            // The brand row is added only when logoView sits in a RelativeLayout, where it is
            // placed below the note card with fixed margins; with any other parent it is not
            // shown.
            val parentLayout = logoView.parent as? ViewGroup
            if (parentLayout is RelativeLayout) {
                val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                lp.addRule(RelativeLayout.BELOW, R.id.noteContentLayout)
                lp.marginStart = SizeUtils.dp2px(23f)
                lp.topMargin = SizeUtils.dp2px(25f)
                lp.bottomMargin = SizeUtils.dp2px(30f)
                parentLayout.addView(brandLayout, lp)
            }
        }

        // The picture row is visible only when the list has at least one entry; a null or empty
        // list hides it.
        if (!goodNoteBean.pictures.isNullOrEmpty()) {
            imageContainerView.beVisible()
        } else {
            imageContainerView.beGone()
        }
        // Index 0 loads into image1View, and every later index targets image2View.
        goodNoteBean.pictures?.forEachIndexed { index, item ->
            val targetImageView = if (index == 0) image1View else image2View
            // Each picture is sized to the screen width minus 146dp; for example, a 1080px screen
            // at density 3 gives 1080 - 438 = 642px.
            val targetWidth = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(146f)
            Glide.with(context).asBitmap().load(File(item))
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(ConvertUtils.dp2px(8f))))
                .into(object : CustomTarget<Bitmap>() {
                    // Runs asynchronously after decoding, so a capture taken before this point
                    // will not yet show the resized picture.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Scale the image view to the target width, keeping the bitmap's aspect ratio
                        val params = targetImageView.layoutParams
                        params.width = targetWidth
                        // Integer arithmetic keeps the aspect ratio, for example a 1200x800 bitmap
                        // at width 642 gives 642 * 800 / 1200 = 428px high.
                        params.height = targetWidth * resource.height / resource.width
                        targetImageView.layoutParams = params
                        targetImageView.setImageBitmap(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    /**
     * Must run on the main thread after layout, because it draws the views as they currently
     * stand.
     */
    fun startCaptureBitmap(callback: (String) -> Unit) {
        bitmapAll = getBitmapByView(captureScrollView)
        captureBitmap(callback)
    }

    /**
     * Same as startCaptureBitmap, kept as a second entry point.
     */
    fun captureLongPicture(callback: (String) -> Unit) = startCaptureBitmap(callback)

    /**
     * Callers need bitmapAll set first, normally through startCaptureBitmap; otherwise this method
     * returns without ever invoking the callback.
     */
    fun captureBitmap(callback: (String) -> Unit) {
        if (bitmapAll==null) {
            return
        }

        // GlobalScope is not tied to the view's lifecycle, so the save and the callback still run
        // after the view is detached.
        GlobalScope.launch(Dispatchers.IO) {
            // The bitmap is first saved wherever GoodImageUtil chooses, then moved to a fixed name
            // under the app's external share_picture/.temp directory.
            val originalImagePath = GoodImageUtil.saveBitmapBackPath(bitmapAll)
            val destinationPath = "${SoldaLiaApplication.appContext.getExternalFilesDir("share_picture")}/.temp/"
            val compressedImageFile = File(destinationPath, "share_long_picture.jpg")
            FileUtils.move(File(originalImagePath), compressedImageFile)

            // Switches back to the main thread so the callback can safely touch views.
            withContext(Dispatchers.Main) {
                callback(compressedImageFile.absolutePath)
            }
        }
    }

    /**
     * The bitmap height is the sum of the scroll view's children, so content scrolled out of sight
     * is included while the width stays the scroll view's own. Each child's background is
     * permanently replaced with the skin's splash color, or white if the skin lookup throws, so
     * the image has an opaque fill. Bitmap.createBitmap throws when the width or summed height is
     * zero, so this needs a laid-out view.
     */
    fun getBitmapByView(scrollView: ScrollView): Bitmap {
        var height = 0
        for (i in 0 until scrollView.childCount) {
            height += scrollView.getChildAt(i).height
            scrollView.getChildAt(i).setBackgroundColor(try {
                SkinManager.getInstance().getColor("skin_bg_splash")
            } catch (e: Exception) {
                Color.parseColor("#ffffff")
            })
        }
        val bitmap = Bitmap.createBitmap(scrollView.width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        scrollView.draw(canvas)
        return bitmap
    }
}
