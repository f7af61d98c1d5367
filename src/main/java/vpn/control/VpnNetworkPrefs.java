/*
 * Keeps VPN network settings, namely trusted Wi-Fi SSIDs, whether cellular is trusted, the split
 * tunneling app list and its switch, and the reconnect mode, in multi-process preferences. Changes
 * to trusted networks or cellular trust call notifyChangedAsync, which tells the remote VPN
 * service on a new thread so the caller does not wait on the connection; failures there are
 * printed and dropped. List getters return a new ArrayList, which is empty when nothing is saved.
 * The reconnect mode is saved and then passed to the service on the calling thread.
 */
package vpn.control;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import vpn.config.VpnServiceConnection;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn.VPNUNetworkPrefsManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUReconnectMode;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.RemoteVPNUService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VpnNetworkPrefs implements VPNUNetworkPrefsManager {
    /**
     * Used only to connect to the VPN service.
     */
    public Context context;

    public VpnNetworkPrefs(Context context) {
        this.context = context;
    }

    /**
     * Connects and tells the service the trusted list changed; any failure is printed and not
     * reported to the caller.
     */
    private void notifyService() {
        try {
            RemoteVPNUService service = VpnServiceConnection.getInstance().connect(this.context);
            service.notifyTrustedNetworksListChanged();
        } catch (RemoteException | KSException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void addNetworkToTrusted(String ssid) {
        // A fresh set is filled from the saved one, and since it is a set, adding an SSID that is
        // already trusted leaves the contents unchanged.
        HashSet newSet = new HashSet();
        Set<String> currentSet = KSPreferencesManager.getInstance().getStringSetPreferenceMultiProcess("TRUSTED_NETWORKS_KEY");
        if (currentSet != null) {
            newSet.addAll(currentSet);
        }

        newSet.add(ssid);
        KSPreferencesManager.getInstance().saveStringSetPreferenceMultiProcess("TRUSTED_NETWORKS_KEY", newSet);
        this.notifyChangedAsync();
    }

    public final void notifyChangedAsync() {
        (new Thread(() -> {
            this.notifyService();
        })).start();
    }

    @Override
    @RequiresApi(21)
    public ArrayList<String> getExcludedAppsList() {
        // The list order follows the set's iteration order, not the order in which apps were
        // saved.
        ArrayList<String> ret = new ArrayList();
        Set<String> prefVal = KSPreferencesManager.getInstance().getStringSetPreferenceMultiProcess("EXCLUDED_APPS_LIST_KEY");
        if (prefVal != null) {
            ret.addAll(prefVal);
        }

        return ret;
    }

    @Override
    public VPNUReconnectMode getReconnectModePref() {
        VPNUReconnectMode prefValue = VPNUReconnectMode.fromInt(KSPreferencesManager.getInstance().getIntPreference("VPNU_LAST_RECONNECT_MODE"));
        return prefValue;
    }

    @Override
    public ArrayList<String> getTrustedNetworkList() {
        ArrayList<String> ret = new ArrayList();
        Set<String> trustedSet = KSPreferencesManager.getInstance().getStringSetPreferenceMultiProcess("TRUSTED_NETWORKS_KEY");
        if (trustedSet != null) {
            ret.addAll(trustedSet);
        }

        return ret;
    }

    @Override
    public boolean isCellularNetworkTrusted() {
        return KSPreferencesManager.getInstance().getBooleanPreference("TRUSTED_NETWORKS_CELLULAR_TRUSTED");
    }

    @Override
    public boolean isNetworkTrusted(String ssid) {
        // Uses exact, case-sensitive string equality from List.contains.
        return this.getTrustedNetworkList().contains(ssid);
    }

    @Override
    public boolean isSplitTunnelingEnabled() {
        return KSPreferencesManager.getInstance().getBooleanPreference("EXCLUDED_APPS_ENABLED_KEY");
    }

    @Override
    public boolean isTrustedNetworksEnabled() {
        ArrayList<String> ssids = this.getTrustedNetworkList();
        // Enabled when at least one SSID is trusted or cellular is trusted; for example, an empty
        // list with cellular trusted returns true.
        if ((ssids == null || ssids.size() <= 0) && !this.isCellularNetworkTrusted()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void removeNetworkFromTrusted(String ssid) {
        // Removing an SSID that is not in the set still saves the set and notifies the service.
        Set<String> trustedSet = KSPreferencesManager.getInstance().getStringSetPreferenceMultiProcess("TRUSTED_NETWORKS_KEY");
        if (trustedSet != null) {
            trustedSet.remove(ssid);
        }

        KSPreferencesManager.getInstance().saveStringSetPreferenceMultiProcess("TRUSTED_NETWORKS_KEY", trustedSet);
        this.notifyChangedAsync();
    }

    @Override
    public void setCellularNetworkTrusted(boolean cellularNetworkTrusted) {
        boolean prevTrusted = this.isCellularNetworkTrusted();
        // Writes and notifies only when the value actually changes.
        if (prevTrusted != cellularNetworkTrusted) {
            KSPreferencesManager.getInstance().saveBooleanPreference("TRUSTED_NETWORKS_CELLULAR_TRUSTED", cellularNetworkTrusted);
            this.notifyChangedAsync();
        }

    }

    @Override
    @RequiresApi(21)
    public void setExcludedAppsList(@NonNull List<String> packageNames) {
        Set<String> pkgSet = new HashSet();
        pkgSet.addAll(packageNames);
        Set<String> prevPrefSet = KSPreferencesManager.getInstance().getStringSetPreferenceMultiProcess("EXCLUDED_APPS_LIST_KEY");
        // Saves only when the contents differ; duplicates in the input collapse in the set, and
        // this list change sends no service notification.
        if (prevPrefSet == null || !prevPrefSet.equals(pkgSet)) {
            KSPreferencesManager.getInstance().saveStringSetPreferenceMultiProcess("EXCLUDED_APPS_LIST_KEY", pkgSet);
        }

    }

    @Override
    public void setReconnectModePref(@NonNull VPNUReconnectMode vpnuReconnectMode) {
        try {
            // Saved before contacting the service, so the preference persists even when the
            // service call fails.
            KSPreferencesManager.getInstance().saveIntPreference("VPNU_LAST_RECONNECT_MODE", vpnuReconnectMode.getIntVal());
            RemoteVPNUService service = VpnServiceConnection.getInstance().connect(this.context);
            service.setReconnectMode(vpnuReconnectMode);
        } catch (RemoteException | KSException ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void setSplitTunnelingEnabled(boolean enabled) {
        // Written every time, with no comparison and no service notification.
        KSPreferencesManager.getInstance().saveBooleanPreference("EXCLUDED_APPS_ENABLED_KEY", enabled);
    }

    @Override
    public void setTrustedNetworkList(@NonNull List<String> trustedSsids) {
        Set<String> trustedSet = new HashSet();
        trustedSet.addAll(trustedSsids);
        Set<String> trustedPrefs = KSPreferencesManager.getInstance().getStringSetPreferenceMultiProcess("TRUSTED_NETWORKS_KEY");
        // Saved list {A, B} and input [B, A, A] give equal sets, so nothing is written and the
        // service is not notified.
        if (trustedPrefs == null || !trustedPrefs.equals(trustedSet)) {
            KSPreferencesManager.getInstance().saveStringSetPreferenceMultiProcess("TRUSTED_NETWORKS_KEY", trustedSet);
            this.notifyChangedAsync();

        }
    }
}
