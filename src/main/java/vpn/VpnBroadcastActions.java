/*
 * Holds broadcast extra keys: two fixed string keys and four read from the VpnConstants singleton
 * when the class first loads; all six are mutable statics.
 */
package vpn;

import vpncore.VpnConstants;

public class VpnBroadcastActions {
    public static String stateBroadcastStatusKey = "VPN_STATE_BROADCAST_STATUS_KEY";

    public static String lastProtoTypeKey = "VPN_LAST_PROTO_TYPE_KEY";

    public static String tunnelKey = VpnConstants.getInstance().tunnelKey;

    public static String serverKey = VpnConstants.getInstance().serverKey;

    public static String dnsKey = VpnConstants.getInstance().dnsKey;

    public static String protocolKey = VpnConstants.getInstance().protocolKey;


}
