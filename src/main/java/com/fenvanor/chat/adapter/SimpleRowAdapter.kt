/*
 * Rows of the chat area's plain lists (group sessions, groups, friends, share targets, backpack):
 * an avatar, a title, a subtitle and a badge; in checkable mode each row carries a check box and
 * a tap toggles it. A tap on a row otherwise goes to the click callback.
 */
package com.fenvanor.chat.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvanor.chat.R
import image.ImageLoader

/**
 * checkable is fixed for the adapter's life: when true every row shows its check box and a tap on
 * the row toggles it instead of calling onClick; when false the box is hidden and each tap goes to
 * onClick, whose default does nothing.
 */
class SimpleRowAdapter(private val checkable: Boolean = false, private val onClick: (Row) -> Unit = {}) :
    RecyclerView.Adapter<SimpleRowAdapter.Holder>() {

    // checked lives on the Row itself rather than in the view, so it survives recycling and
    // rebinding; title falls back to id when null.
    class Row(val id: String, val title: String?, val subtitle: String? = null, val avatar: String? = null, val badge: String? = null) {
        var checked = false
    }

    private val rows = ArrayList<Row>()

    // The given rows are copied into the adapter's own list, so later changes to the caller's list
    // are not shown; checked flags stay on the Row objects passed in.
    fun setRows(list: List<Row>) { rows.clear(); rows.addAll(list); notifyDataSetChanged() }

    // Returns the backing list itself, read-only by type only.
    fun rows(): List<Row> = rows

    fun checkedRows(): List<Row> = rows.filter { it.checked }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.chat_item_simple_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.title.text = row.title ?: row.id
        holder.subtitle.text = row.subtitle
        holder.subtitle.visibility = if (row.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.badge.text = row.badge
        holder.badge.visibility = if (row.badge.isNullOrEmpty()) View.GONE else View.VISIBLE
        ImageLoader.loadAvatar(holder.itemView.context, row.avatar, holder.avatar, R.drawable.ui_default_avatar)
        holder.check.visibility = if (checkable) View.VISIBLE else View.GONE
        // The recycled holder still has the listener of the row it showed before; clearing it
        // first stops setting isChecked below from writing this row's state into that old row.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = row.checked
        holder.check.setOnCheckedChangeListener { _, checked -> row.checked = checked }
        // In checkable mode toggle() fires the listener above, which updates row.checked.
        holder.itemView.setOnClickListener { if (checkable) holder.check.toggle() else onClick(row) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = view.findViewById(R.id.chat_row_avatar_iv)!!
        val title: TextView = view.findViewById(R.id.chat_row_title_tv)!!
        val subtitle: TextView = view.findViewById(R.id.chat_row_subtitle_tv)!!
        val badge: TextView = view.findViewById(R.id.chat_row_badge_tv)!!
        val check: CheckBox = view.findViewById(R.id.chat_row_check_cb)!!
    }
}
