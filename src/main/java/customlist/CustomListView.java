/*
 * View contract for the list screen, covering progress-bar toggling and item refreshes.
 */
package customlist;

import app.mvp.BaseView;

public interface CustomListView extends BaseView {

    void showProgressBar();

    void hideProgressBar();

    void updateItems(boolean post);

    final class DefaultImpls {

        /**
         * Calls updateItems with a defaulted argument: when bit 0 of mask is set, post is replaced
         * by false, so mask 1 gives updateItems(false). A non-null o is rejected.
         */
        public static void updateItems(CustomListView view, boolean post, int mask, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateItems");
            } else {
                if ((mask & 1) != 0) {
                    post = false;
                }
                view.updateItems(post);
            }
        }
    }
}
