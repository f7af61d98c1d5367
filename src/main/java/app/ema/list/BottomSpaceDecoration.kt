/*
 * Adds bottomSpace pixels below every item except the last, leaving no trailing gap.
 */
package app.ema.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BottomSpaceDecoration(private val bottomSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos = parent.getChildAdapterPosition(view)
        // With 5 items, positions 0 to 3 get bottomSpace and position 4 gets 0.
        if (pos == state.itemCount - 1) outRect.bottom = 0
        else outRect.bottom = bottomSpace
    }
}
