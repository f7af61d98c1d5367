/*
 * Click listener for list rows that adds a delete action addressed by row position.
 */
package customlist;

import app.listener.ItemClickListener;

public interface CustomListItemListener extends ItemClickListener {

    void onItemClickDelete(int position);
}
