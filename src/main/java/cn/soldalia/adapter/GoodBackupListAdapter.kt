/*
 * Shows backup files as rows labelled with each file's name, and passes the tapped row's file to
 * onItemClick. Callers append files through addData, which grows datas and tells RecyclerView only
 * about the new range.
 */
package cn.soldalia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.soldalia.notes.R
import java.io.File

class GoodBackupListAdapter : RecyclerView.Adapter<GoodBackupListAdapter.GoodBackupViewHolder>() {
    val datas = mutableListOf<File>()
    var onItemClick: ((File) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodBackupViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_backup, parent, false)
        return GoodBackupViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: GoodBackupViewHolder, position: Int) {
        holder.bindData(datas[position])
        holder.itemView.setOnClickListener {
            // The file is looked up when the tap happens, using the holder's current position
            // rather than the one it was bound at, so rows inserted later do not make a tap return
            // the wrong file.
            onItemClick?.invoke(datas[holder.bindingAdapterPosition])
        }
    }

    override fun getItemCount() = datas.size

    fun addData(fileList: List<File>) {
        val size = datas.size
        datas.addAll(fileList)
        notifyItemRangeInserted(size, fileList.size)
    }

    class GoodBackupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTextView = itemView.findViewById<TextView>(R.id.titleTextView)

        fun bindData(backupFile: File) {
            titleTextView.text = backupFile.name
        }
    }
}
