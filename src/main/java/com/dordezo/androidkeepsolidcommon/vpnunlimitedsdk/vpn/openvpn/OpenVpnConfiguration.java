/*
 * Turns a server JSON description plus protocol settings into OpenVPN client config text, server
 * identity and WTLS transport parameters, all computed once in the constructor. buildConfigText
 * chooses remote lines by one of three routes: a local proxy port, the local Wise2 interfaces, or
 * each address and endpoint pair directly. The object is Parcelable, and writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport.wise2.Wise2Config;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenVpnConfiguration implements Parcelable {

    /**
     * OpenVPN directives and inline key blocks from buildConfigText;
     * OpenVpnConfigManager.buildConfig prepends its own lines to this text.
     */
    public String                                       configText;
    public ServerInfo                                   serverInfo;
    public VPNUProtoConfig                              protoConfig;
    public Wise2Config wise2Config;
    public String wiseTlsParams;
    /**
     * Handed to the stored profile by prepareProfile and written to parcels as its string form.
     */
    public JSONObject                                   sourceJson;

    public class ServerInfo {

        public String hostname;
        public String regionFull;
        public String regionDescription;

        public ServerInfo(String hostname, String regionFull, String regionDescription) {
            this.hostname = hostname;
            this.regionFull = regionFull;
            this.regionDescription = regionDescription;
        }

        /**
         * Each of the three keys is required; a missing one throws JSONException and aborts the
         * enclosing constructor.
         */
        public ServerInfo(JSONObject jsonObject) throws JSONException {
            hostname = jsonObject.getString("hostname");
            regionFull = jsonObject.getString("region_full");
            regionDescription = jsonObject.getString("region_description");
        }

        public String getHostname() {
            return hostname;
        }

        public String getRegionDescription() {
            return regionDescription;
        }

        public String getRegionFull() {
            return regionFull;
        }
    }

    public OpenVpnConfiguration(JSONObject jsonConfig, VPNUProtoConfig protoConfig) throws JSONException {
        this(jsonConfig, protoConfig, null);
    }

    /**
     * Assignment order matters: protoConfig and wise2Config must be set before buildConfigText,
     * which reads both, and serverInfo before buildWiseTlsParams, which reads its hostname.
     */
    public OpenVpnConfiguration(JSONObject jsonConfig, VPNUProtoConfig protoConfig, Wise2Config w2Config) throws JSONException {
        this.protoConfig = protoConfig;
        this.wise2Config = w2Config;
        this.sourceJson = jsonConfig;
        configText = buildConfigText(jsonConfig);
        serverInfo = parseServerInfo(jsonConfig);
        wiseTlsParams = buildWiseTlsParams(jsonConfig);
    }

    /**
     * Picks one address uniformly with a fresh Random; an empty array makes nextInt(0) throw
     * IllegalArgumentException.
     */
    public final String pickRandomIp(JSONArray addresses) throws JSONException {
        Random rand = new Random();
        int n = rand.nextInt(addresses.length());
        JSONObject randomAddr = addresses.getJSONObject(n);
        return randomAddr.getString("ip");
    }

    /**
     * Output order: raw ovpn_client_params, log, MTU and fragment tuning, cipher settings, a fixed
     * connect-retry-max 3, proxy or Wise2 remotes, inline ca, cert and key, optional tls-auth and
     * scramble line, direct remotes, then host routes. Absent or empty optional keys emit nothing;
     * tun-mtu defaults to -1, so only values of 0 or more are written.
     */
    public final String buildConfigText(JSONObject jsonConfig) throws JSONException {

        boolean useProxy = jsonConfig.optBoolean("useProxy", false);
        String ca = jsonConfig.getString("ca");
        String cert = jsonConfig.getString("cert");
        String key = jsonConfig.getString("key");
        String tlsAuth = jsonConfig.has("tls-auth") ? jsonConfig.getString("tls-auth") : "";
        String scrambleKey = jsonConfig.has("scramble_key") ? jsonConfig.getString("scramble_key") : "";

        String cipher = jsonConfig.has("cipher") ? jsonConfig.getString("cipher") : null;
        String tlsCipher = jsonConfig.has("tls-cipher") ? jsonConfig.getString("tls-cipher") : null;
        String auth = jsonConfig.has("auth") ? jsonConfig.getString("auth") : null;
        String tlsVersionMin = jsonConfig.has("tls-version-min") ? jsonConfig.getString("tls-version-min") : null;
        int tunMTU = jsonConfig.optInt("tun-mtu", -1);
        Boolean mssfix = jsonConfig.has("mssfix") ? jsonConfig.getBoolean("mssfix") : null;
        String fragment = jsonConfig.has("fragment") ? jsonConfig.getString("fragment") : null;

        String ovpnClientParams = jsonConfig.optString("ovpn_client_params", null);

        String result = "";
        if (ovpnClientParams != null) {
            result += ovpnClientParams + "\n";
        }

        if (jsonConfig.has("log-file")) {
            String logfile = jsonConfig.getString("log-file");
            if (!TextUtils.isEmpty(logfile)) {
                result += "log " + logfile + "\n";
            }
        }

        if (tunMTU >= 0) {
            result += "tun-mtu " + tunMTU + "\n";
        }

        // Only the presence of the key matters here; the line carries no value.
        if (mssfix != null) {
            result += "mssfix" +  "\n";
        }

        if (fragment != null && !fragment.isEmpty()){
            result += "fragment " + fragment +  "\n";
        }

        if (cipher != null && !cipher.equals("")) {
            result += "cipher " + cipher + "\n";
        }
        if (tlsCipher != null && !tlsCipher.equals("")) {
            result += "tls-cipher " + tlsCipher + "\n";
        }
        if (auth != null && !auth.equals("")) {
            result += "auth " + auth + "\n";
        }

        if (tlsVersionMin != null && !tlsVersionMin.equals("")) {
            result += "tls-version-min " + tlsVersionMin + "\n";
        }

        result += "connect-retry-max " + "3\n";

        // Both arrays are required even when the chosen route uses only one of them.
        JSONArray addresses = jsonConfig.getJSONArray("addresses");
        JSONArray endpoints = jsonConfig.getJSONArray("endpoints");

        // direct remote lines are appended after the key material
        String remotes = "";

        // Proxy mode sends OpenVPN to a fixed local UDP port, the same 53230 that
        // buildWiseTlsParams puts in udp_server_port.
        if (useProxy) {
            result += "remote " + "127.0.0.1" + " " + "53230" + "\n";
            result += " proto " + "udp" + "\n";
        } else if (!protoConfig.isUseWise2()) {
            for (int ind = 0; ind < addresses.length(); ++ind) {
                JSONObject ip = addresses.getJSONObject(ind);
                for (int arrInd = 0; arrInd < endpoints.length(); arrInd++) {
                    remotes += "remote " + ip.getString("ip") + " ";
                    JSONObject endpoint = endpoints.getJSONObject(arrInd);
                    remotes += endpoint.getString("port") + "\n";
                    remotes += "proto " + endpoint.getString("proto") + "\n";
                }
            }
        } else {
            // Wise2 mode points only at local interfaces whose in-type matches the chosen
            // transport, so OpenVPN reaches the server through the local Wise2 listener;
            // wise2Config must be non-null here.
            for (Wise2Config.Wise2Interface wiseInterface: wise2Config.getInterfaces() ) {
                if (protoConfig.isSameTransport(wiseInterface.getInType())) {
                    result += "remote " + "127.0.0.1" + " " + wiseInterface.getInPort() + "\n";
                    result += " proto " + wiseInterface.getInType() + "\n";
                }
            }
        }

        result += "<ca>\n" + ca + "\n</ca>\n";
        result += "<cert>\n" + cert + "\n</cert>\n";
        result += "<key>\n" + key + "\n</key>\n";

        // In OpenVPN, key-direction 1 marks the client side of the tls-auth key pair.
        if (tlsAuth.length() > 0) {
            result += "<tls-auth>\n" + tlsAuth + "\n</tls-auth>\n";
            result += "key-direction 1\n";
        }

        if (scrambleKey.length() > 0) {
            result += "scramble obfuscate " + scrambleKey + "\n";
        }

        result += remotes;

        // When traffic goes through a local proxy or Wise2, each server IP gets a host route via
        // net_gateway, so the transport's own connection to the server stays outside the tunnel.
        if (protoConfig.isUseWise2() || useProxy){
            for (int ind = 0; ind < addresses.length(); ++ind) {
                JSONObject ip = addresses.getJSONObject(ind);
                result += "route " + ip.getString("ip") + " 255.255.255.255" + " net_gateway" + "\n";
            }
        }

        return result;
    }

    public final ServerInfo parseServerInfo(JSONObject jsonConfig) throws JSONException {
        return new ServerInfo(jsonConfig);
    }

    /**
     * Reads in exactly the order writeToParcel writes; ServerInfo is rebuilt from its three
     * strings, and source JSON that fails to parse leaves sourceJson null.
     */
    public OpenVpnConfiguration(Parcel in) {
        configText = in.readString();

        String hostname = in.readString();
        String regionFull = in.readString();
        String regionDescription = in.readString();
        serverInfo = new ServerInfo(hostname, regionFull, regionDescription);
        protoConfig = in.readParcelable(VPNUProtoConfig.class.getClassLoader());
        wise2Config = in.readParcelable(Wise2Config.class.getClassLoader());
        wiseTlsParams = in.readString();

        try {
            sourceJson = new JSONObject(in.readString());
        } catch (JSONException e) {
            e.printStackTrace();
            sourceJson = null;
        }
    }

    public String getConfigText() {
        return configText;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public static final Creator<OpenVpnConfiguration> CREATOR =
            new Creator<OpenVpnConfiguration>() {

        @Override
        public OpenVpnConfiguration createFromParcel(Parcel in) {
            return new OpenVpnConfiguration(in);
        }

        @Override
        public OpenVpnConfiguration[] newArray(int size) {
            return new OpenVpnConfiguration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public VPNUProtoConfig getProtoConfig() {
        return protoConfig;
    }

    /**
     * Builds the WTLS client JSON: SNI is the server hostname, the IP is one random address, the
     * port is 443, and max_package_size is the fragment value or 9000 when the key is absent; e.g.
     * fragment 1400 gives 1400.
     */
    public String buildWiseTlsParams(JSONObject jsonConfig) throws JSONException {
        JSONObject csconf = new JSONObject();
        final int DEFAULT_CLIENT_MTU = 9000;

        int max_package_size = DEFAULT_CLIENT_MTU;
        if (jsonConfig.has("fragment")) {
            max_package_size = jsonConfig.getInt("fragment");
        }

        csconf.put("tls_sni", getServerInfo().getHostname());
        csconf.put("tls_ip", pickRandomIp(jsonConfig.getJSONArray("addresses")));
        csconf.put("tls_port", 443);
        csconf.put("max_queue_len", 1000);
        csconf.put("max_package_size", max_package_size);
        csconf.put("io_timeout_seconds", 20);
        csconf.put("udp_server_port", 53230);

        return csconf.toString();
    }

    public JSONObject getSourceJson() {
        return sourceJson;
    }

    public Wise2Config getWise2Config() {
        return wise2Config;
    }

    public String getWiseTlsParams() {
        return wiseTlsParams;
    }

    /**
     * This field order defines the parcel layout, and any change must be mirrored in the Parcel
     * constructor; serverInfo and sourceJson must be non-null here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(configText);
        dest.writeString(serverInfo.getHostname());
        dest.writeString(serverInfo.getRegionFull());
        dest.writeString(serverInfo.getRegionDescription());
        dest.writeParcelable(protoConfig, flags);
        dest.writeParcelable(wise2Config, flags);
        dest.writeString(wiseTlsParams);
        dest.writeString(sourceJson.toString());
    }
}
