/*
 * Binds GoodNoteBean notes into RecyclerView cards that show the content, the week day, the day
 * number, the year and month, up to two Glide-loaded pictures, and logos that depend on the style.
 * onBindViewHolder fills in the text, date and pictures, then calls the holder's bindData, which
 * applies styling from SkinManager and AppUtils.styleType. Because bindData runs after the date
 * colours are set, its colours replace them on every card except today's in styles other than 2.
 * Spacing for the first and last cards, click callbacks and search highlighting come after that. A
 * "skin" payload reruns only bindData, after the default full bind.
 */
package app.notes.adapter

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.p0_2
import androidx.core.widget.d_2
import androidx.recyclerview.widget.RecyclerView
import cn.soldalia.SoldaLiaApplication
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.notes.R
import cn.soldalia.widget.RoundRelativeLayout
import com.blankj.utilcode.util.p_2
import com.blankj.utilcode.util.q_2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.ui.AppHelpers
import app.main.AppIcons
import app.content.LunarFormat
import app.lanleno.CalendarRepository
import app.skin2.SkinManager
import app.utils.AppUtils
import app.utils.hide
import app.utils.show
import kotlinx.coroutines.internal.m_2
import d3.l_2
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.regex.Pattern
import k3.v_2
import k3.h_2

/**
 * showFirstItemGap controls only the top margin of position 0. The list, the search words and the
 * callbacks are plain public vars whose setters notify nothing, so the host must refresh the
 * adapter after changing them.
 */
class GoodAdapter(val showFirstItemGap: Boolean) : RecyclerView.Adapter<GoodAdapter.GoodViewHolder>() {
    companion object {
        /**
         * Computed once when the class loads and shared by every adapter: p_2.a() minus 146dp
         * converted to pixels. It is passed to Glide's override as both width and height, so each
         * picture is requested as a square of this size.
         */
        @JvmField
        val imageSize: Int = p_2.a() - AppHelpers.dpToPx(TypedValue.COMPLEX_UNIT_DIP, 146.0f).toInt()
    }

    val showLastItemGap: Boolean = true
    /**
     * Empty means no highlighting. Any other value is matched literally and case-insensitively
     * against each card's content at bind time.
     */
    var searchWords: String = ""
    /**
     * Starts as CalendarRepository.notes. Both bind overloads and getItemCount read this property,
     * so replacing it needs a notify call afterwards.
     */
    var items: ArrayList<GoodNoteBean> = CalendarRepository.notes
    /**
     * Receives the note and the position captured at bind time. While it is null, taps on the card
     * do nothing.
     */
    var onItemClick: ((GoodNoteBean, Int) -> Unit)? = null
    /**
     * All three picture views share this callback, so the host learns which note was tapped but
     * not which picture.
     */
    var onImageClick: ((GoodNoteBean) -> Unit)? = null
    /**
     * Fired from the share icon, not from the pictures, with the bound position and the note's
     * picture paths, which may be null.
     */
    var onPicturesClick: ((Int, List<String>?) -> Unit)? = null

    /**
     * Looks up every view once at creation. Holders are recycled, so the binding methods set each
     * view for both outcomes of a choice, and nothing from a previous item carries over.
     */
    class GoodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val defaultFlag: Int = 0
        }
        val contentView: TextView = view.findViewById(R.id.content)
        val rootLayout: RoundRelativeLayout = view.findViewById(R.id.ll_root)
        val topLayout: View = view.findViewById(R.id.rl_top)
        val quoteImage: ImageView = view.findViewById(R.id.quoteImageView)
        val dayView: TextView = view.findViewById(R.id.tv_day)
        val weekView: TextView = view.findViewById(R.id.tv_week)
        val dateView: TextView = view.findViewById(R.id.tv_date)
        /**
         * Nullable because the layout may lack this id; every use goes through a safe call.
         */
        val shareImage: ImageView? = view.findViewById(R.id.iv_share)
        private val lunarView: TextView = view.findViewById(R.id.tv_lunar)
        private val syncStatusView: TextView = view.findViewById(R.id.syncStatusTextView)
        val themeLogo: ImageView = view.findViewById(R.id.themeLogoView)
        val newYearLogo: ImageView = view.findViewById(R.id.newYearLogoView)
        val twoImageLayout: LinearLayout = view.findViewById(R.id.twoImageLayout)
        val image1: ImageView = view.findViewById(R.id.iv_image1)
        val image2: ImageView = view.findViewById(R.id.iv_image2)
        val oneImage: ImageView = view.findViewById(R.id.oneImageView)

        /**
         * The skin quote and content colour are applied once at creation; bindData applies them
         * again on each bind so that skin changes reach recycled holders.
         */
        init {
            (image1).post(d_2(7, image1))
            (image2).post(p0_2(8, image2))
            quoteImage.setImageDrawable(SkinManager.getInstance().getDrawable("skin_quote"))
            contentView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
        }

        /**
         * The last card gets a 95dp bottom margin and every other card gets 0. The zero branch
         * clears a margin that a recycled last-row holder would otherwise keep.
         */
        fun setBottomSpacing(isLastItem: Boolean) {
            val rootLayout: RoundRelativeLayout = this.rootLayout
            val mlp: ViewGroup.MarginLayoutParams? = rootLayout.layoutParams as? ViewGroup.MarginLayoutParams
            mlp?.bottomMargin = if (isLastItem) {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95.0f, SoldaLiaApplication.getAppContext().resources.displayMetrics).toInt()
            } else {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, SoldaLiaApplication.getAppContext().resources.displayMetrics).toInt()
            }
            rootLayout.layoutParams = mlp
        }

        /**
         * The first card gets 60dp above it when requested; every other card gets 25dp, and these
         * top margins alone separate the cards.
         */
        fun setTopSpacing(isFirstItem: Boolean) {
            val rootLayout: RoundRelativeLayout = this.rootLayout
            val mlp: ViewGroup.MarginLayoutParams? = rootLayout.layoutParams as? ViewGroup.MarginLayoutParams
            mlp?.topMargin = if (isFirstItem) {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, SoldaLiaApplication.getAppContext().resources.displayMetrics).toInt()
            } else {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f, SoldaLiaApplication.getAppContext().resources.displayMetrics).toInt()
            }
            rootLayout.layoutParams = mlp
        }

        /**
         * Applies everything that depends on the skin or on AppUtils.styleType, and no per-item
         * text. It runs on every full bind and again for a "skin" payload, so each run overwrites
         * what the previous style set.
         */
        fun bindData(item: GoodNoteBean) {
            // The cast requires rl_top to sit inside a RelativeLayout. Styles 5 and 7 get 27dp
            // below the top row, and other styles get 19dp.
            val imageLayoutParams: RelativeLayout.LayoutParams = topLayout.layoutParams as RelativeLayout.LayoutParams
            if (AppUtils.styleType == 5 || AppUtils.styleType == 7) {
                imageLayoutParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27.0f, SoldaLiaApplication.getAppContext().resources.displayMetrics).toInt()
            } else {
                imageLayoutParams.bottomMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19.0f, SoldaLiaApplication.getAppContext().resources.displayMetrics).toInt()
            }
            topLayout.layoutParams = imageLayoutParams
            var bottomRes: Int
            if (AppUtils.styleType == 4) {
                themeLogo.show()
                // Hand out the theme icons in turn, wrapping around at the end
                val iconIndex: Int = AppIcons.themeIconIndex
                val icons: IntArray = AppIcons.themeIcons
                bottomRes = icons[iconIndex]
                // With three icons and an index of 2, the next card gets (2 + 1) % 3 = 0. The
                // index lives in AppIcons, so all adapters share it and it advances on every bind,
                // including rebinds of the same card.
                AppIcons.themeIconIndex = (iconIndex + 1) % icons.size
                themeLogo.setImageResource(bottomRes)
                // The tag records the resource id being shown and is cleared to null when the logo
                // is hidden, so it always matches what is visible.
                themeLogo.setTag(R.id.extra_res, bottomRes)
            } else if (AppUtils.styleType == 5) {
                themeLogo.show()
                // Styles 5 and 7 choose by objectId instead, so a note keeps its icon across
                // binds: objectId 14 gives 14 % 6 = 2.
                bottomRes = m_2.e[(item.objectId % 6).toInt()]
                themeLogo.setImageResource(bottomRes)
                themeLogo.setTag(R.id.extra_res, bottomRes)
            } else if (AppUtils.styleType == 7) {
                themeLogo.show()
                bottomRes = m_2.d[(item.objectId % 6).toInt()]
                themeLogo.setImageResource(bottomRes)
                themeLogo.setTag(R.id.extra_res, bottomRes)
            } else {
                themeLogo.hide()
                themeLogo.setTag(R.id.extra_res, null)
            }
            if (AppUtils.styleType == 3) {
                newYearLogo.show()
                // Style 3 uses objectId % 4, so objectId 14 selects entry 2. This logo is set
                // independently of the theme logo chain above.
                bottomRes = m_2.f[(item.objectId % 4).toInt()]
                newYearLogo.setImageResource(bottomRes)
                newYearLogo.setTag(R.id.extra_res, bottomRes)
            } else {
                newYearLogo.hide()
                newYearLogo.setTag(R.id.extra_res, null)
            }
            val d: Drawable? = SkinManager.getInstance().getDrawable("skin_bg_good_item")
            rootLayout.setBackground(d)
            // Only style 2 rounds the corners, by 20dp in pixels; the argument 1 is the value of
            // TypedValue.COMPLEX_UNIT_DIP.
            rootLayout.setCorner(if (AppUtils.styleType == 2) AppHelpers.dpToPx(
                    1,
                    20.0f
                ).toInt().toFloat() else 0.0f)
            shareImage?.setImageDrawable(SkinManager.getInstance().getDrawable("skin_ic_share"))
            var color: Int = SkinManager.getInstance().getColor("skin_text_content_color")
            contentView.setTextColor(color)
            contentView.setTypeface(m_2.w(AppUtils.styleType))
            // Today's card keeps the today colour from onBindViewHolder unless the style is 2;
            // every other card is overwritten with the skin content colour.
            if (!item.isToday || AppUtils.styleType == 2) {
                weekView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
                dayView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
                dateView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
            }
            if (AppUtils.styleType == 2) {
                weekView.setTypeface(m_2.x())
                dayView.setTypeface(m_2.x())
                dateView.setTypeface(m_2.x())
            } else {
                // Resetting to null stops a holder last bound under style 2 from keeping that
                // style's typeface.
                weekView.setTypeface(null)
                dayView.setTypeface(m_2.u())
                dateView.setTypeface(null)
            }
            if (AppUtils.styleType == 2) {
                quoteImage.hide()
            } else {
                quoteImage.show()
                val quote: Drawable? = SkinManager.getInstance().getDrawable("skin_quote")
                quoteImage.setImageDrawable(quote)
            }
        }

        /**
         * Appends the card's current text, in quotes, to the default holder description.
         */
        override fun toString(): String {
            return if (contentView != null) {
                super.toString() + " '" + contentView.getText() + "'"
            } else "GoodAdapter bottom item"
        }
    }

    override fun onBindViewHolder(holder: GoodViewHolder, position: Int) {
        holder.let { viewHolder ->
            val item = items.get(position)
            // Empty content hides the text view rather than leaving a blank line.
            if (item.content.length == 0) {
                viewHolder.contentView.hide()
            } else {
                viewHolder.contentView.show()
                viewHolder.contentView.setText(item.content)
            }
            // The !! makes a null result from getCalendarFromTs throw here.
            val dateCalendar: Calendar = GoodNoteBean.getCalendarFromTs(item.date)!!
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekDays is read with
            // Sunday at 0. A negative value falls back to 0.
            val weekIndex: Int = dateCalendar.get(Calendar.DAY_OF_WEEK) - 1
            viewHolder.weekView.setText(LunarFormat.weekDays[if (weekIndex < 0) 0 else weekIndex])
            viewHolder.dayView.setText("" + dateCalendar.get(Calendar.DATE).toString())
            // Calendar.MONTH is zero-based, so March, stored as 2, prints as 3 after the year.
            viewHolder.dateView.setText(dateCalendar.get(Calendar.YEAR).toString() + "/" + (dateCalendar.get(Calendar.MONTH) + 1))
            val colorResId: Int = if (item.isToday) R.color.color_today else R.color.color_black33
            viewHolder.weekView.setTextColor(viewHolder.itemView.context.resources.getColor(colorResId))
            viewHolder.dayView.setTextColor(viewHolder.itemView.context.resources.getColor(colorResId))
            viewHolder.dateView.setTextColor(viewHolder.itemView.context.resources.getColor(colorResId))
            val paths: List<String>? = item.pictures
            // With no pictures both image areas are hidden. One picture uses the single view, and
            // two or more use the two-image row.
            if (paths.isNullOrEmpty()) {
                viewHolder.twoImageLayout.hide()
                viewHolder.oneImage.hide()
            } else {
                if (paths.size == 1) {
                    viewHolder.twoImageLayout.hide()
                    viewHolder.oneImage.show()
                    item.pictures?.firstOrNull()?.let { path ->
                        com.blankj.utilcode.util.FileUtils.getFileByPath(path)?.let { file: File ->
                            val options: BitmapFactory.Options = BitmapFactory.Options()
                            options.inJustDecodeBounds = true
                            BitmapFactory.decodeFile(file.getAbsolutePath(), options)
                        }
                        // The placeholder colour shows while the image loads, dontAnimate skips
                        // the fade, and override requests an imageSize square.
                        Glide.with(viewHolder.oneImage.context).load(path).placeholder(R.color.app_color_f6).apply(
                                RequestOptions().transform(h_2(), v_2(q_2.a(8.0f)))
                            ).dontAnimate().override(imageSize, imageSize).into(viewHolder.oneImage)
                    }
                } else {
                    viewHolder.twoImageLayout.show()
                    viewHolder.oneImage.hide()
                    // Index 0 loads into image1, and every later path loads into image2.
                    item.pictures?.forEachIndexed { index: Int, path: String ->
                        Glide.with(viewHolder.itemView.context).load(path).placeholder(R.color.app_color_f6).apply(
                                RequestOptions().transform(h_2(), v_2(q_2.a(8.0f)))
                            ).dontAnimate().diskCacheStrategy(l_2.b).override(imageSize, imageSize).into(
                                if (index == 0) viewHolder.image1 else viewHolder.image2
                            )
                    }
                }
            }
            // Runs after the date colours above, so for cards that are not today its skin colours
            // take effect.
            viewHolder.bindData(item)
            // Listeners are replaced on every bind, so each lambda carries this bind's item and
            // position.
            viewHolder.itemView.setOnClickListener {
                onItemClick?.invoke(item, position)
            }
            viewHolder.shareImage?.setOnClickListener {
                onPicturesClick?.invoke(position, item.pictures)
            }
            viewHolder.image1.setOnClickListener {
                onImageClick?.invoke(item)
            }
            viewHolder.image2.setOnClickListener {
                onImageClick?.invoke(item)
            }
            viewHolder.oneImage.setOnClickListener {
                onImageClick?.invoke(item)
            }
            // Calling the setter in both cases removes a first or last margin that a recycled
            // holder carries over.
            if (position == 0 && showFirstItemGap) viewHolder.setTopSpacing(true)
            else viewHolder.setTopSpacing(false)
            // Compares against items.lastIndex, so a single-item list gives the same card both the
            // first and the last gap.
            if (position == items.lastIndex && showLastItemGap) viewHolder.setBottomSpacing(true)
            else viewHolder.setBottomSpacing(false)
            if (searchWords.isNotEmpty()) {
                // Colour every case-insensitive match of the search words in the content
                val words: String = searchWords
                if (words.isEmpty()) {
                    viewHolder.contentView.text = viewHolder.contentView.text.toString()
                } else {
                    // Reads back the text set earlier in this bind, so this block must stay after
                    // setText.
                    val text: String = viewHolder.contentView.text.toString()
                    val highlighted = SpannableString(text)
                    // Pattern.quote makes the words match literally, so regex characters such as a
                    // dot have no special meaning. For "ab" in "Abcab", spans cover 0–2 and 3–5.
                    val matcher = Pattern.compile(Pattern.quote(words), Pattern.CASE_INSENSITIVE).matcher(text)
                    while (matcher.find()) {
                        val start: Int = matcher.start()
                        val end: Int = matcher.end()
                        // SPAN_EXCLUSIVE_EXCLUSIVE stops the colour from extending to text
                        // inserted at either edge of a match.
                        highlighted.setSpan(ForegroundColorSpan(Color.parseColor("#FA5E3E")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        highlighted.setSpan(StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    viewHolder.contentView.text = highlighted
                }
            }
        }
    }

    override fun onBindViewHolder(holder: GoodViewHolder, position: Int, payloads: MutableList<Any>) {
        // The default implementation performs the full two-argument bind first.
        super.onBindViewHolder(holder, position, payloads)
        val list = payloads
        if (list.isEmpty()) return
        // A "skin" payload then applies the skin styling again; any other payload adds nothing
        // beyond the full bind.
        if (list.contains("skin")) {
            holder.bindData(items.get(position))
        }
    }

    /**
     * attachToRoot is false because RecyclerView adds the view itself. The parent is still passed
     * so the layout's root parameters are inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodViewHolder {
        return GoodViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_good, parent, false))
    }

    /**
     * Counts whatever list items currently holds.
     */
    override fun getItemCount(): Int {
        return items.size
    }
}
