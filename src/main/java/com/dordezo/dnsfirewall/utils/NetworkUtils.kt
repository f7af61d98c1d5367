/*
 * Watches for connectivity changes and answers whether any usable network, or any VPN network, is
 * present. Construction registers for system events: a network callback on API 23 and above, or a
 * connectivity broadcast below that. Each event runs refresh, which calls every registered
 * NetworkChangeListener in turn on the thread that delivered the event. The two query methods do
 * not use those events; they scan all current networks on each call.
 */
package com.dordezo.dnsfirewall.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.dordezo.dnsfirewall.app.FwApplication
import app.helpers.NetworkChangeListener
import java.util.concurrent.CopyOnWriteArrayList

class NetworkUtils {

    private val tag = NetworkUtils::class.java.simpleName
    /**
     * Notification iterates over a snapshot of this list, so listeners added or removed during a
     * pass do not affect that pass.
     */
    private val listeners = CopyOnWriteArrayList<NetworkChangeListener>()
    private val refreshRunnable = Runnable { runRefresh() }
    /**
     * Used only below API 23, where registerCallbacks chooses the broadcast instead of the
     * callback.
     */
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            onConnectivityChanged()
        }
    }
    /**
     * Registered with a request built without added conditions, and both availability and loss
     * lead to the same refresh.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        @SuppressLint("NewApi")
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            onConnectivityChanged()
        }

        @SuppressLint("NewApi")
        override fun onLost(network: Network) {
            super.onLost(network)
            onConnectivityChanged()
        }
    }

    /**
     * Each instance registers its own callback or receiver as soon as it is constructed.
     */
    init {
        registerCallbacks()
    }

    fun addListener(listener: NetworkChangeListener) {
        this.listeners.add(listener)
    }

    fun removeListener(listener: NetworkChangeListener) {
        this.listeners.remove(listener)
    }

    private fun runRefresh() {
        notifyListeners()
    }

    fun isNetworkConnected(): Boolean {
        val cm = FwApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
        val networks = cm.allNetworks
        // Transports are tested in a fixed order. Wi-Fi, cellular, VPN and Ethernet count on the
        // transport alone, while Bluetooth also needs the internet capability. For example, a lone
        // Bluetooth network without that capability returns false.
        for (network in networks) {
            // A network whose capabilities come back null ends the whole scan with false, and the
            // networks after it are not examined.
            val networkCapabilities = cm.getNetworkCapabilities(network)
                    ?: return false
            // maybe should add NetworkCapabilities.NET_CAPABILITY_VALIDATED check?
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return true
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return true
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                    && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true
            }
        }
        return false
    }

    fun isVpnConnected(): Boolean {
        // Unlike isNetworkConnected, a failed cast here throws instead of returning false, and
        // networks with null capabilities are skipped instead of ending the scan.
        val cm = FwApplication.application
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val allNetworks = cm.allNetworks
        allNetworks.forEach { network ->
            cm.getNetworkCapabilities(network)?.let { networkCapabilities ->
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true
                }
            }
        }
        return false
    }

    private fun onConnectivityChanged() {
        refresh()
    }

    private fun registerCallbacks() {
        val cm = FwApplication.application.getSystemService(Context.CONNECTIVITY_SERVICE)
                as ConnectivityManager
        // Exactly one of the two mechanisms is registered per instance, chosen by the running API
        // level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val request = NetworkRequest.Builder().build()
            cm.registerNetworkCallback(request, networkCallback)
        } else {
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            FwApplication.application.registerReceiver(connectivityReceiver, filter)
        }
    }

    fun refresh() {
        // Runs synchronously on the caller's thread; the Runnable wrapper adds no posting or
        // delay.
        this.refreshRunnable.run()
    }

    private fun notifyListeners() {
        for (listener in listeners) {
            listener.onConnectivityChanged()
        }
    }

}
