/*
 * Eagerly built singleton whose final instance fields hold fully qualified action strings, so they
 * are read through getInstance() and not as statics. The field names do not always match the
 * strings they hold, so compare intents by the string values.
 */
package vpncore;

/**
 * The VPN layer's action and key names in one place (imported by the service, the dialogs, the
 * broadcast keys and the service connection). logTag is also the notification's tap action, so it
 * equals VPNUConfigurator.ON_NOTIFICATION_CLICK_ACTION.
 */
public class VpnConstants {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final VpnConstants instance = new VpnConstants();

    public final String tunnelKey = "com.dordezo.vpnu.VPN_STATUS_ACTION";
    public final String serverKey = "com.dordezo.vpnu.VPN_ENABLED_ACTION";
    public final String dnsKey = "com.dordezo.vpnu.VPN_DISABLED_ACTION";
    public final String protocolKey = "com.dordezo.vpnu.VPN_ERROR_ACTION";
    public final String dialogLaunchAction = "com.dordezo.vpnu.DIALOG_LAUNCH_ACTION";
    public final String logTag = "com.dordezo.vpnu.ON_NOTIFICATION_CLICK_ACTION";
    public final String startedAction = "com.dordezo.vpnu.SERVICE_STARTED_ACTION";
    public final String destroyedAction = "com.dordezo.vpnu.SERVICE_DESTROYED_ACTION";
    public final String toggleAction = "com.dordezo.vpnu.NOTIFICATION_TOGGLE_ACTION";
    public final String closeAction = "com.dordezo.vpnu.NOTIFICATION_CLOSE_ACTION";

    public static VpnConstants getInstance() {
        return instance;
    }
}
