/*
 * A process-wide singleton that fans each event out to every registered listener. The
 * copy-on-write list lets a listener be added while an event is being delivered without breaking
 * the loop.
 */
package app.ema

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Events of the account screens, handed to the listeners the host app adds (its own analytics).
 */
class Analytics private constructor() {

    interface EventListener {
        fun onScreenName(screenName: String)

        fun trackEvent(eventName: String, parameters: Map<String, String>?)
    }

    private val listeners = CopyOnWriteArrayList<EventListener>()

    fun addListener(listener: EventListener) {
        // addIfAbsent keeps a listener from being registered twice, so it receives each event
        // once.
        listeners.addIfAbsent(listener)
    }

    fun logEvent(eventName: String) {
        for (listener in listeners) {
            // Events sent this way carry no parameters; listeners always get null here.
            listener.trackEvent(eventName, null)
        }
    }

    companion object {
        private val INSTANCE = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = INSTANCE

        @JvmStatic
        fun instance(): Analytics = INSTANCE
    }
}
