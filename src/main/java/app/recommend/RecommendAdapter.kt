/*
 * Binds a list of recommended apps to item_we_recommend rows. The constructor's items and click
 * listener go to BaseAdapter, and each new holder receives that listener.
 */
package app.recommend

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import app.listener.BaseAdapter
import app.listener.ItemClickListener
import app.promo.RecommendedApp
import com.dordezo.dnsfirewall.R

class RecommendAdapter(
    items: ArrayList<RecommendedApp>,
    clickListener: ItemClickListener,
) : BaseAdapter<RecommendViewHolder, RecommendedApp>(items, clickListener) {

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecommendViewHolder {
        val rootView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_we_recommend, null)
        return RecommendViewHolder(rootView, clickItemListener)
    }

    override fun onBindViewHolder(holder: RecommendViewHolder, position: Int) {
        // Reads the item at the holder's current absolute position instead of the position
        // argument.
        holder.bind(getItem(holder.absoluteAdapterPosition))
    }
}
