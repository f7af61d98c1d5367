/*
 * Wires the row's click once, at construction, and reads the adapter position only when a tap
 * arrives.
 */
package app.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row; a tap on it reports the row's position to the click listener.
 */
abstract class BaseViewHolder<T>(itemView: View, clickListener: ItemClickListener?) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * The concrete subclass's simple name, for log tags.
     */
    protected val LOG_TAG: String = javaClass.simpleName

    init {
        itemView.setOnClickListener {
            val position = absoluteAdapterPosition
            // NO_POSITION means the row is not bound to an adapter position, for example while it
            // is being removed; such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                clickListener?.onItemClick(position)
            }
        }
    }
}
