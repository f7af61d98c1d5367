package customlist;

import com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListFragment;

import dagger.MembersInjector;

public final class CustomListInjector implements MembersInjector<CustomListFragment> {
    /**
     * Writes the presenter straight into the fragment's field without a null check.
     */
    public static void injectView( CustomListFragment instance, CustomListPresenterApi view) {
        instance.presenter = view;
    }
}
