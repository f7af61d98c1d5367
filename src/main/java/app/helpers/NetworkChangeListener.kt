/*
 * A single callback with no data, so listeners must query connectivity themselves.
 */
package app.helpers

/**
 * Told by NetworkUtils when a network comes or goes.
 */
interface NetworkChangeListener {
    fun onConnectivityChanged()
}
