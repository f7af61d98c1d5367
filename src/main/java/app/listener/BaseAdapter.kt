/*
 * getItem returns null for any position outside the list instead of throwing. The count always
 * follows the list's current size.
 */
package app.listener

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over its items; each row reports its clicks to clickItemListener.
 */
abstract class BaseAdapter<VH : BaseViewHolder<T>, T>(
    protected val items: ArrayList<T>,
    val clickItemListener: ItemClickListener?
) : RecyclerView.Adapter<VH>() {

    fun getItem(position: Int): T? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size
}
