/*
 * Holds which store the app is treated as coming from, as a mutable storeType defaulting to
 * GooglePlay.
 */
package app.navigation

import android.content.Context

class StoreSettings(context: Context)
{
    private val appContext = context;
    private val logTag : String = StoreSettings::class.java.simpleName;

    enum class StoreType()
    {
        GooglePlay,
        WebStore
    }

    var storeType : StoreType = StoreType.GooglePlay;
}
