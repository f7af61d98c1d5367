/*
 * Returns the fragment's own argument bundle, null when none was set, for the presenter factory to
 * read.
 */
package customlist

import android.os.Bundle
import com.dordezo.dnsfirewall.ui.screens.customlist.list.CustomListFragment

/**
 * The custom-list screen's arguments (BUNDLE_LIST_MODE) as its presenter factory reads them.
 */
object CustomListModule {
    fun provideArguments(fragment: CustomListFragment): Bundle? = fragment.arguments
}
