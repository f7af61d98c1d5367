/*
 * Shows one list type out of the whole domain list by keeping the whole-list indices of the
 * matching domains. Rows bind through these indices, so clicks report whole-list positions, while
 * the SwipeItemManager is given row positions.
 */
package customlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.DomainAdapterHolder
import app.swipe.SwipeIdProvider
import app.swipe.SwipeItemManager
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.repository.model.api.APIUserDomain

/**
 * Rows of one custom list (1 white: allowed domains, 2 black: blocked ones) out of the user's whole
 * domain list. A tap moves the domain to the other list; swiping a row reveals its delete button.
 * Both report the domain's position in the whole list, as the presenter keeps it.
 */
class CustomListAdapter(
    items: ArrayList<APIUserDomain>,
    private val listener: CustomListItemListener,
    private val listType: Int
) : RecyclerView.Adapter<CustomListAdapter.DomainViewHolder>(), SwipeIdProvider {

    private var items: List<APIUserDomain> = items
    private var positions: List<Int> = filter(items)
    private val swipeItemManager = SwipeItemManager(this)
    private val holder = DomainAdapterHolder(swipeItemManager)

    /**
     * Type 1 keeps the allowed domains and any other type keeps the rest; e.g. [allowed a, blocked
     * b, allowed c] with type 1 gives [0, 2], so row 1 shows c and reports 2.
     */
    private fun filter(list: List<APIUserDomain>): List<Int> =
        list.indices.filter { list[it].isAllowed() == (listType == 1) }

    fun getHolder(): DomainAdapterHolder = holder

    fun updateItems(list: ArrayList<APIUserDomain>, isError: Boolean) {
        items = list
        positions = filter(list)
        // Open rows are closed because, after refiltering, a row position may show a different
        // domain.
        swipeItemManager.closeAll()
        notifyDataSetChanged()
    }

    /**
     * Every row uses the same swipe layout id.
     */
    override fun getSwipeViewId(position: Int): Int = R.id.swipeLayout

    override fun getItemCount(): Int = positions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DomainViewHolder =
        DomainViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_custom_list, parent, false))

    override fun onBindViewHolder(holder: DomainViewHolder, position: Int) {
        val index = positions[position]
        holder.domainTV.text = items[index].domain
        // Clicks are set on the surface, the layer that slides over the delete button.
        holder.surface.setOnClickListener { listener.onItemClick(index) }
        holder.deleteTV.setOnClickListener { listener.onItemClickDelete(index) }
        // Gets the row position, not the whole-list index.
        swipeItemManager.bindSwipeLayout(holder.itemView, position)
    }

    class DomainViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val domainTV: TextView = itemView.findViewById(R.id.domainTV)
        val deleteTV: TextView = itemView.findViewById(R.id.deleteTV)
        val surface: View = itemView.findViewById(R.id.surfaceLL)
    }
}
