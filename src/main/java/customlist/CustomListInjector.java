/*
 * Injects a presenter into a list fragment by assigning it straight to the fragment's public
 * presenter field.
 */
package customlist;

import com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListFragment;

public final class CustomListInjector {
    public static void injectView( CustomListFragment instance, CustomListPresenterApi view) {
        instance.presenter = view;
    }
}
