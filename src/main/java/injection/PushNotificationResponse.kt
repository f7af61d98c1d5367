/*
 * Holds push message types; a Button's title and action may each be null.
 */
package injection

/** The push message as the app keeps it; Button is one action button (its label and its link). */
class PushNotificationResponse {
    class Button(val title: String?, val action: String?)
}
