package app.listener

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over its items; its holders report clicks to the one click listener.
 */
abstract class BaseAdapter<VH : BaseViewHolder<T>, T>(
    private val items: List<T>,
    val clickItemListener: ItemClickListener?
) : RecyclerView.Adapter<VH>() {

    fun getItem(position: Int): T? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size
}
