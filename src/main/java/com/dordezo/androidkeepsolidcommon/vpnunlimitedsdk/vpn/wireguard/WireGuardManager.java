/*
 * Starts and stops a native tunnel behind an Android VpnService interface and reports every status
 * change to an optional listener. startTunnel checks the library and config, stops a running
 * tunnel, builds the interface from the config, hands the tun descriptor to native code, protects
 * its sockets, then waits for connectivity before setting the final status. stopTunnel turns the
 * native handle off and resets state; both share tunnelHandle, where -1 means no tunnel.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard;

import android.content.Context;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.rotator.InternetChecker;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.VpnStatusChangedListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.VPNUService;

import java.io.IOException;

class WireGuardManager {
    // Set when the 'wg-go' library could not be loaded.
    public static boolean wgLibraryMissing = false;

    static {
        // A link error whose message names the library only sets the flag, so startTunnel can
        // throw KSException instead of class loading failing; any other link error is rethrown.
        try {
            System.loadLibrary("wg-go");
        } catch (UnsatisfiedLinkError e) {
            if (e.getMessage().contains("wg-go")) {
                e.getMessage();
                wgLibraryMissing = true;
            } else {
                throw e;
            }
        }
    }

    public Context context;

    public VpnStatus status;
    public VpnStatusChangedListener statusListener;

    public int tunnelHandle = -1;
    public String configName;
    public boolean tunnelActive = false;

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static native String wgVersion();

    private static native int wgTurnOn(String ifName, int tunFd, String settings);

    private static native int wgGetSocketV4(int handle);

    private static native int wgGetSocketV6(int handle);

    private static native void wgTurnOff(int handle);

    public WireGuardManager(Context context) {
        this.context = context;
        this.status = new VpnStatus(1);
    }

    public VpnStatus getStatus() {
        return status;
    }

    public void startTunnel(VpnService vpnService, WireGuardConfig config) throws KSException {
        if (wgLibraryMissing) {
            throw new KSException(new KSDefaultResponse(4003, "Can't load wg executable"));
        }

        if (config == null) {
            throw new KSException(new KSDefaultResponse(4003, "Configuration is null or broken"));
        }

        // Stops first so the old native handle is turned off before tunnelHandle is overwritten.
        if (tunnelActive) {
            stopTunnel();
        }

        new StringBuilder().append("start with configuration \n ").append(config.toString());

        configName = null;

        setStatus(new VpnStatus(2));

        String goConfig = config.toUapiConfig();

        // The cast requires the service to be a VPNUService, otherwise ClassCastException is
        // thrown.
        VpnService.Builder builder = ((VPNUService) vpnService).getVpnBuilder();
        builder.setSession(config.getRegionName() + "; " + config.getRegionDescription());

        IpAddressConfig ipv4Address = config.getInterfaceConfig().getAddress();
        builder.addAddress(ipv4Address.getAddress(), ipv4Address.getPrefixLength());

        builder.addDnsServer(config.getInterfaceConfig().getDnsServer().getHostAddress());
        // A /32 host route sends traffic to the DNS server through the tunnel.
        builder.addRoute(config.getInterfaceConfig().getDnsServer().getHostAddress(), 32);

        // Falls back to 1280 when the config gives no MTU.
        int mtu = 1280;
        if (config.getInterfaceConfig().getMtu() != null) {
            mtu = config.getInterfaceConfig().getMtu();
        }
        builder.setMtu(mtu);

        builder.setBlocking(true);

        // try-with-resources closes the descriptor object, but detachFd hands the raw tun
        // descriptor to native code first, so closing does not close it.
        try (ParcelFileDescriptor pfdTun = builder.establish()) {
            if (pfdTun == null) {
                setStatus(new VpnStatus(8));
                throw new KSException(new KSDefaultResponse(4004));
            }
            configName = config.getRegionName();
            new StringBuilder().append("Go backend v").append(wgVersion());
            tunnelHandle = wgTurnOn("VPNU_WG", pfdTun.detachFd(), goConfig);
        } catch (IOException | IllegalStateException | SecurityException e) {
            tunnelHandle = -1;
            e.printStackTrace();
        }
        tunnelActive = tunnelHandle >= 0;
        if (tunnelHandle < 0) {
            setStatus(new VpnStatus(8));
            throw new KSException(new KSDefaultResponse(4004, "Can't turn on tunnel: " + tunnelHandle));
        }
        // Protecting the backend's own sockets keeps its traffic out of the VPN so it cannot loop
        // back into the tunnel.
        vpnService.protect(wgGetSocketV4(tunnelHandle));

        vpnService.protect(wgGetSocketV6(tunnelHandle));

        //check internet connection
        boolean internet = waitForInternet(1500);

        // The first check ran after a 1500 ms sleep; this one after another 3000 ms, so failure is
        // reported after about 4.5 s plus check time.
        if (!internet) {
            internet = waitForInternet(3000);
        }

        if (internet) {
            setStatus(new VpnStatus(7));
        } else {
            // The tunnel stays on here with tunnelActive true, so a later stopTunnel still turns
            // it off.
            setStatus(new VpnStatus(9));
            throw new KSException(new KSDefaultResponse(4003,
                    "Can't turn on tunnel (No internet): " + tunnelHandle));
        }
    }

    public void setStatus(VpnStatus newStatus) {
        status = newStatus;
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }

    public void setStatusListener(VpnStatusChangedListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Sleeps before checking; an interrupt only cuts the wait short and the check still runs.
     */
    public final boolean waitForInternet(int delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return InternetChecker.Companion.getInstance().isInternetAvailable();
    }

    @Nullable
    public String getConfigName() {
        return configName;
    }

    public void stopTunnel() {
        if (tunnelHandle == -1) return;
        wgTurnOff(tunnelHandle);
        tunnelActive = false;
        // A current status with code 11 is kept; any other becomes VpnStatus(1).
        if (status.getStatusCode() != 11) {
            setStatus(new VpnStatus(1));
        }
        tunnelHandle = -1;
    }
}
