/*
 * Maps a VPN status code to a connection state: codes 2 to 4 give connecting, 7 gives connected,
 * and every other code gives disconnected.
 */
package app.promo

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus

fun VpnStatus.toConnectionState() : ConnectionState {
    return when (this.statusCode) {
        2,
        3,
        4 -> ConnectionState.CONNECTING
        7 -> ConnectionState.CONNECTED
        else -> ConnectionState.DISCONNECTED
    }
}
