package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.transport;

/**
 * Action names sent to the VPN API; each constant is the literal action string the server expects.
 */
public interface VPNURequestHeaders {

    /**Get servers list*/
    String ACTION_SERVERS_LIST = "vpn_regions";

    /**Retrieving VPN region or cluster configuration profiles.*/
    String ACTION_VPNREGION_CONFIG_PROFILE = "config";

    /**get vpn config info*/
    String ACTION_VPNCONFIGINFO = "configinfo";

    /**Get wireguard client config*/
    String ACTION_WIREGUARD_CONFIG = "wireguard_client_config";
}
