/*
 * Returns the argument Bundle attached to an AddDomainFragment, which may be null.
 */
package app.domain

import android.os.Bundle
import com.dordezo.dnsfirewall.ui.screens.customlist.add.AddDomainFragment

abstract class AddDomainArgs internal constructor() {
    companion object {
        fun getFragmentArguments(fragment: AddDomainFragment): Bundle? {
            return fragment.arguments
        }
    }
}
