/*
 * Lists notes from the trash, each with its text, the day it was deleted, up to two picture
 * thumbnails and a restore control. Skin colours and the row background are set once when a holder
 * is created, while bindData fills in each note's content on every bind. A restore tap hands the
 * note's id and current position to onRecoverFunc, and removeData removes a note at a given
 * position and notifies RecyclerView.
 */
package cn.soldalia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.notes.R
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.skin2.SkinManager
import io.github.dramero.drafts.ext.beGone
import io.github.dramero.drafts.ext.beVisible

class GoodTrashNoteAdapter : RecyclerView.Adapter<GoodTrashNoteAdapter.GoodTrashViewHolder>() {

    var mData: MutableList<GoodNoteBean> = mutableListOf()
    /**
     * Receives the note id first and then the adapter position of the tapped row.
     */
    var onRecoverFunc: ((String, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodTrashViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflate = inflater.inflate(R.layout.layout_item_good_trash, parent, false)
        return GoodTrashViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: GoodTrashViewHolder, position: Int) {
        holder.bindData(mData[position])
        holder.recoverTextView.setOnClickListener {
            // A row that is being removed or is not yet laid out reports NO_POSITION, and indexing
            // mData with it would throw, so the tap is dropped.
            if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            onRecoverFunc?.invoke(mData[holder.bindingAdapterPosition].noteId, holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount() = mData.size

    fun addData(list: List<GoodNoteBean>) {
        val size = mData.size
        mData.addAll(list)
        // Only the appended range is announced, starting at the old size. With three notes and two
        // added, positions 3 and 4 are inserted.
        notifyItemRangeInserted(size, list.size)
    }

    class GoodTrashViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootLayout = view.findViewById<View>(R.id.rootLayout)
        val contentTextView: TextView = view.findViewById(R.id.contentTextView)
        val deleteTimeTextView: TextView = view.findViewById(R.id.deleteTimeTextView)
        private val imageLayout = view.findViewById<LinearLayout>(R.id.imageLayout)
        private val image1View = view.findViewById<ImageView>(R.id.image1View)
        private val image2View = view.findViewById<ImageView>(R.id.image2View)
        val recoverTextView = view.findViewById<TextView>(R.id.recoverTextView)


        /**
         * Runs once per holder, not on each bind, so recycled rows keep the skin values read at
         * creation.
         */
        init {
            //皮肤管理
            rootLayout.background = SkinManager.getInstance().getDrawable("skin_bg_good_item_trash")
            contentTextView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color_trash"))
            deleteTimeTextView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color_trash"))
        }

        fun bindData(goodItem: GoodNoteBean) {
            contentTextView.text = goodItem.content
            contentTextView.maxLines = 500
            deleteTimeTextView.text = itemView.context.getString(R.string.trash_recycled_at,
                TimeUtils.millis2String(goodItem.delete_date, "yyyy/MM/dd"))

            // Holders are recycled, so a note with no pictures must hide the image row here.
            // Otherwise the previous note's thumbnails would stay visible.
            if (goodItem.pictures.isNullOrEmpty()) {
                imageLayout.beGone()
                return
            }

            val imgUrlList = goodItem.pictures!!

            val imageUrl0 = imgUrlList[0]
            imageLayout.beVisible()
            image1View.beVisible()
            image1View.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            }
            // Glide crops the image to fill the view, rounds its corners by 8dp converted to
            // pixels, and caches both the source and the transformed image on disk.
            Glide.with(itemView.context)
                .load(imageUrl0)
                .placeholder(R.color.app_color_f6)
                .apply(
                    RequestOptions().transform(
                        CenterCrop(), RoundedCorners(ConvertUtils.dp2px(8f))
                    )
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(image1View)

            // At most two pictures are shown, so a note with five URLs still shows two. With one
            // picture the second slot is hidden, so a recycled holder does not keep an old image.
            if (imgUrlList.size >= 2) {
                //显示第二张图片
                val imageUrl1 = imgUrlList[1]
                image2View.beVisible()
                image2View.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                }
                Glide.with(itemView.context)
                    .load(imageUrl1)
                    .placeholder(R.color.app_color_f6)
                    .apply(
                        RequestOptions().transform(
                            CenterCrop(), RoundedCorners(ConvertUtils.dp2px(8f))
                        )
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image2View)
            } else {
                image2View.beGone()
            }

            //图片
            val imageViewList: MutableList<ImageView> = mutableListOf()
            imageViewList.add(image1View)
            imageViewList.add(image2View)
        }
    }

    /**
     * Removes the note and notifies only that row, so later rows shift up by one. A position
     * outside 0 until mData.size makes removeAt throw.
     */
    fun removeData(position: Int) {
        mData.removeAt(position)
        notifyItemRemoved(position)
    }
}
