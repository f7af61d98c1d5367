package app.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row: a click on it is reported with its position.
 */
abstract class BaseViewHolder<T>(itemView: View, clickListener: ItemClickListener?) :
    RecyclerView.ViewHolder(itemView) {

    val LOG_TAG: String = this::class.java.simpleName

    init {
        itemView.setOnClickListener { clickListener?.onItemClick(absoluteAdapterPosition) }
    }
}
