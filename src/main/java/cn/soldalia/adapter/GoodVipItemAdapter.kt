/*
 * Shows a fixed list of membership benefits, each row with an icon, a title and a subtitle. The
 * eight entries are built once when the adapter is created, and res2Str turns their string
 * resources into text at that point. The list never changes, so the adapter has no way to add or
 * remove rows.
 */
package cn.soldalia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.soldalia.ext.res2Str
import cn.soldalia.notes.R

class GoodVipItemAdapter : RecyclerView.Adapter<GoodVipItemAdapter.GoodVipItemViewHolder>() {

    /**
     * The order here is the display order, so the first entry appears at position 0. The titles
     * and subtitles are turned into Strings here, once, and stay that way for the adapter's
     * lifetime.
     */
    private val datas = listOf(
        GoodVipItemBean(
            R.drawable.ic_vip_good_max,
            R.string.support_unlimited_creation.res2Str(),
            R.string.non_member_limit_10.res2Str()
        ),
        GoodVipItemBean(
            R.drawable.ic_vip_add_history,
            R.string.record_right_time.res2Str(),
            R.string.non_member_no_addition.res2Str()
        ),
        GoodVipItemBean(
            R.drawable.ic_vip_edit,
            R.string.vip_can_edit_title.res2Str(),
            R.string.non_member_no_modify.res2Str()
        ),
        GoodVipItemBean(
            R.drawable.ic_vip_clound,
            R.string.data_cloud_sync.res2Str(),
            R.string.support_local_sync.res2Str()
        ),
        GoodVipItemBean(
            R.drawable.ic_vip_save_delete,
            R.string.retrieve_deleted.res2Str(),
            R.string.regret_medicine_exists.res2Str()
        ),
        GoodVipItemBean(
            R.drawable.ic_vip_good_his,
            R.string.vip_good_review.res2Str(),
            R.string.meet_good_things.res2Str()
        ),
        GoodVipItemBean(
            R.drawable.ic_vip_no_ad,
            R.string.promise_no_ads.res2Str(),
            R.string.clean_hygienic.res2Str()
        ),
        GoodVipItemBean(
            R.drawable.ic_vip_feature,
            R.string.vip_future_update.res2Str(),
            R.string.can_use_vip_future_update.res2Str()
        )
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodVipItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflate = inflater.inflate(R.layout.layout_item_vip, parent, false)
        return GoodVipItemViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: GoodVipItemViewHolder, position: Int) {
        holder.bindData(datas[position])
    }

    /**
     * Always eight, the size of the fixed list.
     */
    override fun getItemCount() = datas.size

    class GoodVipItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)
        private val subTitleTextView = itemView.findViewById<TextView>(R.id.subtitleTextView)
        private val logoImageView = itemView.findViewById<ImageView>(R.id.logoImageView)

        /**
         * The icon is a drawable resource id, so it is set with setImageResource, while the two
         * texts are plain strings.
         */
        fun bindData(vipItemBean: GoodVipItemBean) {
            titleTextView.text = vipItemBean.title
            subTitleTextView.text = vipItemBean.subTitle
            logoImageView.setImageResource(vipItemBean.icon)
        }
    }

    /**
     * icon holds a drawable resource id, while title and subTitle hold ready-made text rather than
     * resource ids.
     */
    class GoodVipItemBean(val icon: Int, val title: String, val subTitle: String)
}
