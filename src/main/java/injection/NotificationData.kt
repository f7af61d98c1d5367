/*
 * Parses a push data payload of string keys into notification fields and rejects payloads that
 * cannot be shown. The constructor throws IllegalArgumentException in three cases: the map is
 * null, all four text fields are empty, or channel or notification_id is missing or not an
 * integer. Other fields stay null when absent. Buttons are read from a JSON array string, and an
 * array that fails to parse yields an empty list.
 */
package injection

import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException

class NotificationData(data: Map<String, String>?) {

    var title: String?
    var body: String?
    var shortTitle: String?
    var shortBody: String?
    var channelId: Int = 0
    var notificationId: Int = 0
    var imageUrl: String?
    var salesBannerUrl: String?
    var iconUrl: String?
    var action: String?
    var buttons: ArrayList<NotificationButton>

    init {
        if (data == null) {
            throw IllegalArgumentException("Data payload can't be null!")
        }

        this.title = data["title"]
        this.body = data["body"]
        this.shortTitle = data["short_title"]
        this.shortBody = data["short_body"]

        // TextUtils.isEmpty is true for both null and an empty string. A payload carrying only
        // short_body set to Hi passes this check.
        if (TextUtils.isEmpty(shortTitle) && TextUtils.isEmpty(title)
                && TextUtils.isEmpty(shortBody) && TextUtils.isEmpty(body)) {
            throw IllegalArgumentException("Notification has no any title or message!")
        }

        try {
            // The !! turns a missing key into a NullPointerException. Like a NumberFormatException
            // from a value such as abc, it is rethrown below as IllegalArgumentException.
            val channelId = data["channel"]!!
            this.channelId = Integer.parseInt(channelId)

            val notificationId = data["notification_id"]!!
            this.notificationId = Integer.parseInt(notificationId)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            throw IllegalArgumentException("Wrong notification ID data!")
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            throw IllegalArgumentException("Wrong notification ID data!")
        }

        this.imageUrl = data["image"]
        this.salesBannerUrl = data["sales_banner_url"]
        this.iconUrl = data["icon"]
        this.action = data["action"]

        var buttonsArray: JSONArray? = null
        // Set early so the property is initialized; it is replaced by the local list at the end of
        // init.
        buttons = ArrayList()

        if (data["buttons"] != null) {
            try {
                buttonsArray = JSONArray(data["buttons"])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        val buttons = java.util.ArrayList<NotificationButton>()
        if ((buttonsArray != null) && (buttonsArray.length() > 0)) {
            for (i in 0 until buttonsArray.length()) {
                val jsonObject = buttonsArray.optJSONObject(i)
                // An entry is kept only when both text and path are present and not JSON null; for
                // example, an entry with only text set to Open is dropped.
                if (!jsonObject.isNull("text") && !jsonObject.isNull("path")) {
                    buttons.add(NotificationButton(jsonObject.optString("text"), jsonObject.optString("path")))
                }
            }
        }
        this.buttons = buttons
    }

    /**
     * Holds a button's label and the path it opens.
     */
    class NotificationButton(val text: String?, val path: String?)

    companion object
}
