/*
 * Wraps the facade's VPN configurator for the app. It reads the status into a cached field, flips
 * the connection and registers status listeners. The configurator is fetched from the facade on
 * each use rather than stored. Every operation is a cold Completable or Single that does nothing
 * until subscribed. Only vpnStatusSingle picks its own thread; the others run wherever the caller
 * subscribes them.
 */
package app.session

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.VpnStatusChangedListener
import com.dordezo.dnsfirewall.utils.NetworkUtils
import app.rx.RxSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import servers.ServerListManager

/**
 * The app's view of the local VPN: its status from the VPN facade's configurator, the toggle, and
 * the status listeners.
 */
class Repository(private val vpnFacade: KSFacade, private val networkUtils: NetworkUtils) {

    private val configurator get() = vpnFacade.vpnuConfigurator

    /** The status last read from the VPN service. */
    var vpnStatus: VpnStatus? = null
        private set

    /** Re-reads the VPN state (after a login). */
    fun refresh(): Completable = syncVpnState()

    /**
     * Updates the cached vpnStatus as a side effect and emits only completion.
     */
    fun syncVpnState(): Completable = Completable.fromAction { vpnStatus = configurator.vpnStatus }

    /** Off the main thread: reading the status may start the VPN service and wait for its broadcast. */
    fun vpnStatusSingle(): Single<VpnStatus> =
        Single.fromCallable { configurator.vpnStatus.also { vpnStatus = it } }.subscribeOn(RxSchedulers.io())

    /**
     * Moves the VPN to its other state: a disabled (or failed) tunnel is started with the last
     * configured server (the first of the server list the first time, over OpenVPN), any other
     * is stopped.
     */
    fun refreshStatus(): Completable = Completable.fromAction {
        // Reads the live status, not the cached field, so the direction of the flip follows the
        // service's current state.
        val status = configurator.vpnStatus
        // Intermediate states count as on, so a tap while the tunnel is coming up stops it rather
        // than starting it again.
        if (status.statusCode == VpnStatus.CONNECTED || status.isIntermediateState) {
            configurator.stopVpn()
        } else {
            if (configurator.lastConfiguredServer == null) {
                // first() throws on an empty server list, which fails the Completable before
                // anything is started.
                val server = ServerListManager(vpnFacade.requestTransport).servers.first()
                configurator.setup(server, VPNUProtoConfig(VPNUProtoConfig.ProtocolType.OVPN, VPNUProtoConfig.Transport.UDP))
            }
            configurator.startVpn()
        }
    }

    /**
     * Listeners are held by the configurator, so a caller must remove what it added.
     */
    fun addStatusListener(listener: VpnStatusChangedListener) = configurator.addOnStatusChangedListener(listener)

    fun removeStatusListener(listener: VpnStatusChangedListener) = configurator.removeOnStatusChangedListener(listener)
}
