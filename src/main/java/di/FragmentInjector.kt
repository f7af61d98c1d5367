/*
 * Fills a fragment's injected members through dagger.android; call it before those members are
 * used.
 */
package di

import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/**
 * Injects a fragment that is no DaggerFragment (the bottom sheets) through the app's injector.
 */
object FragmentInjector {
    fun inject(fragment: Fragment) = AndroidSupportInjection.inject(fragment)
}
