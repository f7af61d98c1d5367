/*
 * Gives each list row a top offset taken from the custom_list_item_spacing dimension, which is
 * read once in pixels when the decoration is built.
 */
package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dordezo.dnsfirewall.R

/**
 * Space between the rows of a list; with spaceBeforeFirst the first row gets it above as well.
 */
class ItemSpacingDecoration(recyclerView: RecyclerView, private val spaceBeforeFirst: Boolean) :
    RecyclerView.ItemDecoration() {

    private val spacing = recyclerView.resources.getDimensionPixelSize(R.dimen.custom_list_item_spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Only adapter position 0 can lose the gap, and only when spaceBeforeFirst is false; a
        // view with no adapter position (-1) still gets the spacing.
        outRect.top = if (position == 0 && !spaceBeforeFirst) 0 else spacing
    }
}
