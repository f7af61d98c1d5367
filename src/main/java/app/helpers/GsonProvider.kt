/*
 * Builds a new Gson on each call that reads PurchasePeriodType through its converter.
 */
package app.helpers

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dordezo.dnsfirewall.utils.APIPurchasePeriodTypeSDKGsonConverter
import api.model.PurchasePeriodType

object GsonProvider {

    fun createGson(isBodySynthetic: Boolean = false): Gson = GsonBuilder()
        .apply {
            // Parsing is lenient only when isBodySynthetic is true.
            if (isBodySynthetic) {
                setLenient()
            }
        }
        .registerTypeAdapter(PurchasePeriodType::class.java,
            APIPurchasePeriodTypeSDKGsonConverter()
        )
        .create()

}
