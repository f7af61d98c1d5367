/*
 * A thin wrapper over Log.d, so session code logs through one function.
 */
package app.session

import android.util.Log

/** Debug log line of the session layer. */
fun debug(tag: String, message: String) {
    Log.d(tag, message)
}
