/*
 * Shows a list of dated notes as cards, each with its text, weekday and date, up to two pictures,
 * and decorations chosen by the current skin. The adapter owns the list, and its add, update,
 * delete and search methods change the list and then send matching RecyclerView notifications.
 * Each view holder gets a full bind, followed by highlighting of the search words, and a "skin"
 * payload also re-applies the skin look. Only the first row gets a large top margin and only the
 * last row a large bottom margin, so any change at either end also rebinds the neighbouring row.
 */
package cn.soldalia.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.cons.WeekConstant
import cn.soldalia.dao.GoodNoteCache
import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R
import cn.soldalia.util.GoodToaster
import cn.soldalia.util.SizeUtils
import cn.soldalia.util.SkinJoyRes
import cn.soldalia.util.SkinNewYearRes
import cn.soldalia.util.SkinRabbitRes
import cn.soldalia.util.TypefaceUtil
import cn.soldalia.widget.RoundRelativeLayout

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.skin2.SkinManager

import io.github.dramero.drafts.ext.beGone
import io.github.dramero.drafts.ext.beVisible

import java.util.Calendar
import java.util.regex.Pattern

import dramero.github.io.baselib.skin.SkinConfig
import dramero.github.io.baselib.skin.SkinType

class GoodNoteAdapter(
    val showTopSpace: Boolean, val showBottomSpace: Boolean
) : RecyclerView.Adapter<GoodNoteAdapter.GoodViewHolder>() {

    companion object {
        /**
         * Computed once, when the companion object is first used: screen width minus 146dp. It is
         * the decode size for every picture, and half of it is the height of each picture in the
         * two-picture row.
         */
        var IMAGE_WIDTH = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(146f)
    }

    /**
     * Callbacks the host sets. Each one is looked up at click time, so it can be set after
     * binding; while it is null, the click does nothing.
     */
    var onClick: ((GoodNoteBean) -> Unit)? = null
    /**
     * Receives the tapped picture's slot, 0 or 1, together with the note's whole picture list.
     */
    var onPreviewImage: ((Int, List<String>) -> Unit)? = null
    /**
     * The second argument is the drawable id of the skin logo shown on the tapped card, or null
     * when the current skin shows no logo.
     */
    var onShare: ((GoodNoteBean, extra: Int?) -> Unit)? = null

    /**
     * Backing list for every position the adapter reports. doSearch replaces it with a filtered
     * copy, and later add, update and delete calls then act on that copy.
     */
    var mData: MutableList<GoodNoteBean> = GoodNoteCache.SharedGoodNoteList

    /**
     * Set only by doSearch; when it is non-empty, every full bind highlights it in the note text.
     */
    var searchWords = ""

    /**
     * Caches the card's child views. bindData fills them from one note, and updateSkinImage can
     * later restyle them alone when a "skin" payload arrives.
     */
    class GoodViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val mTvContent = view.findViewById<TextView>(R.id.content)!!
        val mRoot: RoundRelativeLayout = view.findViewById(R.id.ll_root)
        val topLayout: View = view.findViewById(R.id.rl_top)
        val quoteImageView: ImageView = view.findViewById<ImageView>(R.id.quoteImageView)
        val mTvDay = view.findViewById<TextView>(R.id.tv_day)!!
        val mTvWeek = view.findViewById<TextView>(R.id.tv_week)!!
        val mTvDate = view.findViewById<TextView>(R.id.tv_date)!!
        val mIvShare = view.findViewById<ImageView>(R.id.iv_share)
        val mTvLunar = view.findViewById<TextView>(R.id.tv_lunar)!!

        val syncStatusTextView: TextView = view.findViewById(R.id.syncStatusTextView)!!

        // 换肤logo
        val themeLogoView = view.findViewById<ImageView>(R.id.themeLogoView)!!

        // 新年logo view
        val newYearLogoView = view.findViewById<ImageView>(R.id.newYearLogoView)!!

        // 两张图片
        val twoImageLayout: LinearLayout = view.findViewById(R.id.twoImageLayout)!!
        val mIvImage1: ImageView = view.findViewById(R.id.iv_image1)!!
        val mIvImage2: ImageView = view.findViewById(R.id.iv_image2)!!

        // 一张图片
        val oneImageView: ImageView = view.findViewById(R.id.oneImageView)

        /**
         * Runs once per holder. Recycling does not run it again, so per-note state is set in
         * bindData and updateSkinImage instead.
         */
        init {
            // init static height
            mIvImage1.post {
                // Queued with post, so the height is set on a later main-thread pass and not
                // during inflation. Both picture slots get a height of half the picture width.
                val params = mIvImage1.layoutParams
                params.height = IMAGE_WIDTH / 2
                mIvImage1.layoutParams = params
            }
            mIvImage2.post {
                val params = mIvImage2.layoutParams
                params.height = IMAGE_WIDTH / 2
                mIvImage2.layoutParams = params
            }

            // 引用
            quoteImageView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_quote"))
            // todo 换肤
            mTvContent.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
        }

        /**
         * Sets the card's top margin: 60dp for the first row of a list that wants top space, 25dp
         * for any other row. Assigning the params back is what makes the view lay out again.
         */
        fun showTopSpace(show: Boolean) {
            val marginParams = mRoot.layoutParams as? ViewGroup.MarginLayoutParams
            marginParams?.topMargin = SizeUtils.dp2px(if (show) 60f else 25f)
            mRoot.layoutParams = marginParams
        }

        /**
         * Sets the card's bottom margin: 95dp when requested, otherwise 0.
         */
        fun showBottomSpace(show: Boolean) {
            val marginParams = mRoot.layoutParams as? ViewGroup.MarginLayoutParams
            marginParams?.bottomMargin = SizeUtils.dp2px(if (show) 95f else 0f)
            mRoot.layoutParams = marginParams
        }

        /**
         * Fills the card from one note. Must run before highlightSearchWords, which reads the text
         * set here, and its date colours may then be overridden by updateSkinImage.
         */
        fun bindData(goodItem: GoodNoteBean) {

            if (goodItem.content.isEmpty()) {
                mTvContent.beGone()
            } else {
                mTvContent.beVisible()
                mTvContent.text = goodItem.content
            }

            val mCalendar = GoodNoteBean.getCalendarFromTs(goodItem.date)!!
            // Calendar counts Sunday as 1 and Saturday as 7, so this gives 0 to 6 for indexing
            // WEEKS. The clamp only guards the index.
            var week_index = mCalendar.get(Calendar.DAY_OF_WEEK) - 1 // 这个才是正确的
            if (week_index < 0) week_index = 0
            mTvWeek.text = WeekConstant.WEEKS[week_index]
            mTvDay.text =
                mCalendar.get(Calendar.DATE).toString() // 1-31, Calendar.DAY_OF_MONTH has the same effect

            // MONTH is zero-based, so March (2) shows as 3, with no zero padding.
            mTvDate.text =
                mCalendar.get(Calendar.YEAR).toString() + "/" + (mCalendar.get(Calendar.MONTH) + 1)

            val context = itemView.context
            // Today's date gets its own colour here. updateSkinImage keeps it only when the skin
            // is not RETRO_SMS.
            if (goodItem.isToday()) {
                mTvWeek.setTextColor(context.resources.getColor(R.color.color_today))
                mTvDay.setTextColor(context.resources.getColor(R.color.color_today))
                mTvDate.setTextColor(context.resources.getColor(R.color.color_today))
            } else {
                mTvWeek.setTextColor(context.resources.getColor(R.color.color_black33))
                mTvDay.setTextColor(context.resources.getColor(R.color.color_black33))
                mTvDate.setTextColor(context.resources.getColor(R.color.color_black33))
            }

            setImage(goodItem)

            updateSkinImage(goodItem)
        }

        /**
         * Applies everything that depends on SkinConfig.currentSkinType. The extra_res tags
         * written here are what the share click later reads to pick a logo, so each branch must
         * either set them or clear them.
         */
        fun updateSkinImage(goodItem: GoodNoteBean) {
            // 组换肤logo
            val params = topLayout.layoutParams as RelativeLayout.LayoutParams
            // The BEAR skin moves the top block up to 27dp above its bottom neighbour; every other
            // skin uses 19dp.
            val dp = if (SkinConfig.currentSkinType == SkinType.BEAR) {
                27f
            } else 19f
            params.bottomMargin = SizeUtils.dp2px(dp)
            topLayout.layoutParams = params

            // The RABBIT logo is chosen without the note, so its image can change on every rebind.
            // The BEAR and NEW_YEAR logos are chosen from the note's objectId.
            if (SkinConfig.currentSkinType == SkinType.RABBIT) {
                themeLogoView.beVisible()
                val res = SkinRabbitRes.randomRabbit()
                themeLogoView.setImageResource(res)
                themeLogoView.setTag(R.id.extra_res, res);
            } else if (SkinConfig.currentSkinType == SkinType.BEAR) {
                themeLogoView.beVisible()
                val res = SkinJoyRes.randomJoyBear(goodItem.objectId)
                themeLogoView.setImageResource(res)
                themeLogoView.setTag(R.id.extra_res, res);
            } else {
                // The tag is cleared because the holder may be reused from a row bound under a
                // logo skin, and a stale id would otherwise be passed to onShare.
                themeLogoView.beGone()
                themeLogoView.setTag(R.id.extra_res, null);
            }
            // 新年logo
            if (SkinConfig.currentSkinType == SkinType.NEW_YEAR) {
                newYearLogoView.beVisible()
                val res = SkinNewYearRes.getNewYearRes(goodItem.objectId)
                newYearLogoView.setImageResource(res)
                newYearLogoView.setTag(R.id.extra_res, res);
            } else {
                newYearLogoView.beGone()
                newYearLogoView.setTag(R.id.extra_res, null);
            }

            // 背景
            mRoot.background = SkinManager.getInstance().getDrawable("skin_bg_good_item")

            // 皮肤类型2为圆角
            mRoot.setCorner(
                if (SkinConfig.currentSkinType == SkinType.RETRO_SMS) SizeUtils.dp2px(20f)
                    .toFloat() else 0f)
            // icon
            mIvShare?.setImageDrawable(SkinManager.getInstance().getDrawable("skin_ic_share"))

            // 文字颜色
            mTvContent.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
            // The content font follows the skin type every time, so a holder recycled from another
            // skin does not keep its old typeface.
            mTvContent.typeface =
                TypefaceUtil.getTypefaceBySkinType(SkinConfig.currentSkinType)

            // 日期
            if (!goodItem.isToday() || SkinConfig.currentSkinType == SkinType.RETRO_SMS) {
                // Runs for any day that is not today, and for RETRO_SMS even on today, so the
                // today colour from bindData survives only when it is today and the skin is
                // something else.
                mTvWeek.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
                mTvDay.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
                mTvDate.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color"))
            }

            // 皮肤类型2的日期用UniFont字体
            if (SkinConfig.currentSkinType == SkinType.RETRO_SMS) {
                mTvWeek.typeface = TypefaceUtil.getUniFont()
                mTvDay.typeface = TypefaceUtil.getUniFont()
                mTvDate.typeface = TypefaceUtil.getUniFont()
            } else {
                // Setting these to null restores the default typeface after a RETRO_SMS bind. The
                // day number alone keeps a special face.
                mTvWeek.typeface = null
                mTvDay.typeface = TypefaceUtil.getDayTypeface()
                mTvDate.typeface = null
            }

            // 引用
            if (SkinConfig.currentSkinType == SkinType.RETRO_SMS) {
                quoteImageView.beGone()
            } else {
                quoteImageView.beVisible()
                quoteImageView.setImageDrawable(SkinManager.getInstance().getDrawable("skin_quote"))
            }
        }

        /**
         * Rebuilds the content text with spans over every case-insensitive literal match of words.
         * For "ab" over "Abcab", the spans cover 0–2 and 3–5.
         */
        fun highlightSearchWords(words: String) {
            if (words.isEmpty()) {
                // An empty query rewrites the text as a plain String, which drops spans left over
                // from an earlier highlight.
                mTvContent.text = mTvContent.text.toString()
                return
            }
            val content = mTvContent.text.toString()
            val spannableString = SpannableString(content)
            // Pattern.quote makes regex characters in the query match literally.
            val pattern = Pattern.compile(Pattern.quote(words), Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(content)
            while (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                spannableString.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FA5E3E")),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            mTvContent.text = spannableString
        }

        /**
         * 按图片数量显示单张或两张图片
         */
        fun setImage(goodItem: GoodNoteBean) {
            // Null or empty hides both picture areas. Exactly one picture uses the large single
            // view, and two or more use the side-by-side row.
            val pictures = goodItem.pictures
            if (pictures.isNullOrEmpty()) {
                this.twoImageLayout.beGone()
                this.oneImageView.beGone()
            } else if (pictures.size == 1) {
                this.twoImageLayout.beGone()
                this.oneImageView.beVisible()

                val imagePath = pictures.first()
                ImageUtils.getSize(imagePath)
                // The single picture is decoded at IMAGE_WIDTH square, center-cropped with 8dp
                // corners, and skips only the memory cache.
                Glide.with(this.oneImageView.context)
                    .load(imagePath)
                    .placeholder(R.color.app_color_f6)
                    .apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(ConvertUtils.dp2px(8f))
                        )
                    )
                    .skipMemoryCache(true)
                    .override(IMAGE_WIDTH, IMAGE_WIDTH)
                    .into(this.oneImageView)
            } else {
                this.twoImageLayout.beVisible()
                this.oneImageView.beGone()

                // Index 0 goes to mIvImage1 and every later index goes to mIvImage2. A later Glide
                // load into the same target replaces the earlier one, so with three pictures
                // mIvImage2 shows the third. These loads also skip the disk cache.
                pictures.forEachIndexed { index, s ->
                    Glide.with(itemView.context)
                        .load(s)
                        .placeholder(R.color.app_color_f6)
                        .apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                RoundedCorners(ConvertUtils.dp2px(8f))
                            )
                        )
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(IMAGE_WIDTH, IMAGE_WIDTH)
                        .into(if (index == 0) this.mIvImage1 else this.mIvImage2)
                }
            }
        }

        override fun toString(): String {
            return if (mTvContent != null) {
                super.toString() + " '" + mTvContent.text + "'"
            } else "GoodAdapter bottom item"
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_good, parent, false)
        return GoodViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: GoodViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The base class routes this to the two-argument onBindViewHolder, so a full bind always
        // runs first. A "skin" payload then re-applies the skin on top of it.
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty() && payloads.contains("skin")) {
            holder.updateSkinImage(mData[position])
        }
    }

    /**
     * 绑定数据
     */
    override fun onBindViewHolder(holder: GoodViewHolder, position: Int) {
        // Listeners read bindingAdapterPosition when the click happens, not the position passed in
        // here, because inserts and removals shift rows without rebinding them.
        holder.bindData(mData[position])
        holder.itemView.setOnClickListener {
            // A row being removed, or not yet laid out, has no position.
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onClick?.invoke(mData[holder.bindingAdapterPosition])
        }

        holder.mIvShare?.setOnClickListener {
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            // tag 获取换肤icon的资源id/或者下面的newYearLogoView
            var extraRes: Int? = holder.themeLogoView.getTag(R.id.extra_res) as? Int
            if (extraRes == null) {
                val tag = holder.newYearLogoView.getTag(R.id.extra_res)
                if (tag is Int) {
                    extraRes = tag
                }
            }
            onShare?.invoke(mData[holder.bindingAdapterPosition], extraRes)
        }

        // Each picture view reports its own slot index. The single view reports 0 like the first
        // view of the pair.
        holder.mIvImage1.setOnClickListener {
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onPreviewImage?.invoke(
                0,
                mData[holder.bindingAdapterPosition].pictures!!
            )
        }
        holder.mIvImage2.setOnClickListener {
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onPreviewImage?.invoke(
                1,
                mData[holder.bindingAdapterPosition].pictures!!,
            )
        }
        holder.oneImageView.setOnClickListener {
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onPreviewImage?.invoke(
                0,
                mData[holder.bindingAdapterPosition].pictures!!,
            )
        }

        // top and bottom space
        if (position == 0 && showTopSpace) {
            holder.showTopSpace(true)
        } else {
            holder.showTopSpace(false)
        }
        if (position == mData.lastIndex && showBottomSpace) {
            holder.showBottomSpace(true)
        } else {
            holder.showBottomSpace(false)
        }

        // Runs after bindData, so it rebuilds the text that was just set. With no query, the plain
        // text from bindData stays.
        if (searchWords.isNotEmpty()) {
            holder.highlightSearchWords(searchWords)
        }
    }

    /**
     * Appends after the current end. With 10 rows and 5 new ones, rows 10–14 are inserted and row
     * 9 is rebound.
     */
    fun addData(list: List<GoodNoteBean>) {
        val index = mData.size
        mData.addAll(list)
        notifyItemRangeInserted(index, list.size)
        // The old last item gives up its bottom space to the new last one.
        if (index > 0 && list.isNotEmpty()) notifyItemChanged(index - 1)
    }

    fun isEmpty(): Boolean {
        return mData.isEmpty()
    }

    /**
     * @return 返回新增到的位置
     */
    fun addByDate(bean: GoodNoteBean): Int {
        var insertPos = -1

        if (mData.isEmpty()) {
            mData.add(bean)
            notifyItemInserted(0)
            return 0
        }

        // 倒序
        val lastItem = mData.lastIndex
        val size = mData.size
        for (i in 0 until size) {
            if (bean.date > mData[i].date) {
                insertPos = i
                break
            }
        }

        if (insertPos > -1) {
            mData.add(insertPos, bean)
            notifyItemInserted(insertPos)
        } else {
            // No older row was found, so the note is appended at the old size.
            insertPos = mData.lastIndex + 1
            mData.add(insertPos, bean)
            notifyItemInserted(insertPos)
        }

        // 原头部第一项的上边距大
        if (insertPos == 0 && mData.size > 1) {
            // The row pushed from 0 to 1 must drop its large top margin.
            notifyItemChanged(1)
        }
        // 原尾部最后一项的下边距大
        if (insertPos == mData.lastIndex) {
            // After an append, the old last row must drop its large bottom margin. For an insert
            // into the middle this branch does not run.
            notifyItemChanged(lastItem)
        }
        return insertPos
    }

    /**
     *
     * 编辑一项内容
     */
    fun updateNote(bean: GoodNoteBean, payload: String?) {
        val oldNote = mData.firstOrNull { it.noteId == bean.noteId } ?: return
        val pos = mData.indexOf(oldNote)
        mData[pos] = bean
        notifyItemChanged(pos, payload)
    }

    fun deleteNote(id: String) {
        val oldNote = mData.firstOrNull { it.noteId == id } ?: return
        val pos = mData.indexOf(oldNote)
        // Must be computed before removal, while lastIndex still counts the removed row.
        val notifyLastIndex = pos == mData.lastIndex
        mData.removeAt(pos)
        notifyItemRemoved(pos)
        // 原头部第一项的上边距大
        if (pos == 0 && mData.size > 0) {
            // The row that moved up into 0 needs the large top margin.
            notifyItemChanged(0)
        }
        // 原尾部最后一项的下边距大
        if (notifyLastIndex && mData.isNotEmpty()) {
            // The row that is now last needs the large bottom margin.
            notifyItemChanged(mData.lastIndex)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Filters the shared note list by plain contains, so an empty key keeps every note and turns
     * highlighting off. The whole list rebinds, and an empty result shows a toast.
     */
    fun doSearch(searchKey: String) {
        searchWords = searchKey
        mData = GoodNoteCache.SharedGoodNoteList.filter {
            it.content.contains(searchWords)
        }.toMutableList()
        notifyDataSetChanged()
        if (mData.isEmpty()) {
            GoodToaster.showToast(R.string.no_result.res2Str(), R.drawable.ic_orange_heart)
        }
    }

}
