/*
 * Fills one recommended-app row with icon, name and description. isSelected decides whether the
 * installed marker or the get button is visible.
 */
package app.recommend

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ema.setVisibleOrInvisible
import app.listener.BaseViewHolder
import app.listener.ItemClickListener
import app.promo.RecommendedApp
import com.dordezo.dnsfirewall.R

class RecommendViewHolder(itemView: View, clickItemListener: ItemClickListener?) :
    BaseViewHolder<RecommendedApp>(itemView, clickItemListener) {

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    private val icon: ImageView = itemView.findViewById(R.id.iconIV)
    private val title: TextView = itemView.findViewById(R.id.titleTV)
    private val description: TextView = itemView.findViewById(R.id.descTV)
    private val getButton: TextView = itemView.findViewById(R.id.getTV)
    private val installedIcon: TextView = itemView.findViewById(R.id.installedIV)

    fun bind(recommendedApp: RecommendedApp?) {
        Log.d(LOG_TAG, "update item=$recommendedApp")
        // A null item leaves the views showing whatever was bound before.
        recommendedApp ?: return
        icon.setImageResource(recommendedApp.icon)
        title.setText(recommendedApp.appName)
        description.setText(recommendedApp.appDescription)
        // The two calls take opposite flags, so the installed marker and the get button switch
        // together.
        installedIcon.setVisibleOrInvisible(recommendedApp.isSelected)
        getButton.setVisibleOrInvisible(!recommendedApp.isSelected)
    }
}
