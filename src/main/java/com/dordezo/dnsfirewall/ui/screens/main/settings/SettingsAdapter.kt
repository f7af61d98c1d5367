/*
 * Binds each category's name, icon and active flag to a row and hands the row's current position
 * to the click listener. The list is replaced as a whole and redrawn only when it differs or the
 * update is forced.
 */
package settingsscreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.listener.ItemClickListener
import com.dordezo.dnsfirewall.R
import com.dordezo.dnsfirewall.repository.model.api.APICategory
import com.google.android.material.switchmaterial.SwitchMaterial

/**
 * The blocking categories of the settings tab; a tap on a row reports its position.
 */
class SettingsAdapter(
    private var items: ArrayList<APICategory>,
    private val clickListener: ItemClickListener
) : RecyclerView.Adapter<SettingsAdapter.CategoryViewHolder>() {

    /**
     * A forced update redraws the rows even when the list is unchanged, e.g. to set a switch back
     * after a failed request.
     */
    fun updateItems(list: ArrayList<APICategory>, isForced: Boolean) {
        // != compares element by element, so if the caller changed the same list instance and
        // passed it back, the lists are equal and only isForced redraws them.
        if (isForced || list != items) {
            items = list
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder =
        CategoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false))

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val item = items[position]
        holder.nameTV.text = item.displayName
        holder.iconIV.setImageResource(item.iconRes)
        // Set on every bind, because a recycled row keeps the previous item's switch state.
        holder.categorySwitch.isChecked = item.isActive()
        // The position is read at click time, so it follows later moves; it can be
        // RecyclerView.NO_POSITION (-1) for a row that is being removed.
        holder.itemView.setOnClickListener { clickListener.onItemClick(holder.bindingAdapterPosition) }
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconIV: AppCompatImageView = itemView.findViewById(R.id.iconIV)
        val nameTV: TextView = itemView.findViewById(R.id.nameTV)
        val categorySwitch: SwitchMaterial = itemView.findViewById(R.id.categorySwitch)
    }
}
