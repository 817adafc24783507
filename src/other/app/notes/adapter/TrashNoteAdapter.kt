/*
 * Shows deleted notes in a RecyclerView list. Each row has the note text, the day it was deleted,
 * up to two picture thumbnails and a recover button. Callers fill items and set onRecoverListener.
 * onBindViewHolder reads items by position and attaches a RecoverClickListener that passes the
 * note's id and row position back through that callback. TrashViewHolder finds the row views once
 * and applies skin colors and a background when it is created.
 */
package app.notes.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.skin2.SkinManager
import app.util.AppUtils
import cn.soldalia.bean.GoodNoteBean
import cn.soldalia.notes.R
import com.blankj.utilcode.util.q_2
import com.blankj.utilcode.util.u_2
import com.bumptech.glide.b_2
import d3.l_2
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import k3.v_2

class TrashNoteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list backs both getItemCount and onBindViewHolder. Nothing in this class calls any
     * notify method, so callers that change the list must notify the adapter themselves.
     */
    val items = ArrayList<GoodNoteBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_item_good_trash, parent, false)
        return TrashViewHolder(itemView)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder creates a TrashViewHolder for every viewType.
        holder as TrashViewHolder
        val data = items[position]
        holder.contentView.text = data.content
        holder.contentView.maxLines = 500
        // Per-thread cache of date formats, keyed by pattern
        val formatMap: MutableMap<String, SimpleDateFormat> = u_2.a.get()
        // On the first miss on a thread, a format is created with the default locale and stored in
        // the map. Later binds on that thread reuse it instead of building a new one per row.
        var format: DateFormat? = formatMap["yyyy/MM/dd"]
        if (format == null) {
            val created = SimpleDateFormat("yyyy/MM/dd")
            formatMap["yyyy/MM/dd"] = created
            format = created
        }
        // delete_date is passed to Date as epoch milliseconds, then inserted as yyyy/MM/dd text
        // into the trash_recycled_at string.
        holder.deleteTimeView.text = holder.itemView.context.getString(
            R.string.trash_recycled_at,
            format.format(Date(data.delete_date))
        )
        // A null list and an empty list both hide imageLayout. Only the first two pictures are
        // shown; with three pictures, the third is ignored.
        if (!data.pictures.isNullOrEmpty()) {
            val pictures = data.pictures!!
            val picture1 = pictures[0]
            // Visibility is set on every bind because holders are recycled, and an earlier row may
            // have hidden imageLayout.
            AppUtils.visible(holder.imageLayout)
            AppUtils.visible(holder.image1View)
            val params = holder.image1View.layoutParams as ViewGroup.MarginLayoutParams
            holder.image1View.layoutParams = params
            b_2.e(holder.itemView.context)
                .m(picture1)
                .i(R.color.app_color_f6)
                .v(
                    s3.g_2().s(
                        k3.h_2(),
                        v_2(q_2.a(8f))
                    )
                )
                .d(l_2.a)
                .y(holder.image1View)
            if (pictures.size >= 2) {
                val picture2 = pictures[1]
                AppUtils.visible(holder.image2View)
                val params = holder.image2View.layoutParams as ViewGroup.MarginLayoutParams
                holder.image2View.layoutParams = params
                b_2.e(holder.itemView.context)
                    .m(picture2)
                    .i(R.color.app_color_f6)
                    .v(
                        s3.g_2().s(
                            k3.h_2(),
                            v_2(q_2.a(8f))
                        )
                    )
                    .d(l_2.a)
                    .y(holder.image2View)
            } else {
                // With exactly one picture the second slot is hidden, so a recycled row does not
                // keep showing another note's second image.
                AppUtils.gone(holder.image2View)
            }
            val list = ArrayList<View>()
            list.add(holder.image1View)
            list.add(holder.image2View)
        } else {
            AppUtils.gone(holder.imageLayout)
        }
        // The listener captures the row position at bind time.
        holder.recoverView.setOnClickListener(RecoverClickListener(this, position))
    }

    /**
     * Called with the note's id and its row position. While this is null, tapping recover does
     * nothing.
     */
    var onRecoverListener: ((goodID: String, position: Int) -> Unit)? = null
    
    internal class RecoverClickListener(private val adapter: TrashNoteAdapter, private val position: Int): View.OnClickListener {

        override fun onClick(v: View?) {
            // The id is looked up in items when the tap happens, using the position captured at
            // bind time.
            adapter.onRecoverListener?.invoke(adapter.items[position].id, position)
        }

    }

    class TrashViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: TextView = itemView.findViewById(R.id.contentTextView)
        val deleteTimeView: TextView = itemView.findViewById(R.id.deleteTimeTextView)
        val imageLayout: LinearLayout = itemView.findViewById(R.id.imageLayout)
        val image1View: ImageView = itemView.findViewById(R.id.image1View)
        val image2View: ImageView = itemView.findViewById(R.id.image2View)
        val recoverView: TextView = itemView.findViewById(R.id.recoverTextView)

        /**
         * The skin background and text colors are applied once per holder, not on every bind. Both
         * text views use the same color key.
         */
        init {
            itemView.findViewById<View>(R.id.rootLayout).background = SkinManager.getInstance().getDrawable(
                "skin_bg_good_item_trash")
            contentView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color_trash"))
            deleteTimeView.setTextColor(SkinManager.getInstance().getColor("skin_text_content_color_trash"))
        }
    }

}
