/*
 * Gets VPN connection settings for a server and protocol and turns the JSON reply into a
 * VpnConfiguration for WireGuard, IKEv2 or OpenVPN, including its Wise variant. loadConfig calls
 * fetchConfig. That either asks for a WireGuard config or sends a "configinfo" request, then
 * parses through parseConfig and the create methods. Each reply that parses is written with
 * cacheSavedConfig into one preference entry, which loadSavedConfig hands back when the network
 * fails. parseLegacyConfig reshapes a flat JSON object through the build methods into the same
 * {"config": ...} shape. When logDir is set, every non-WireGuard parse picks a new log path,
 * prunes old OpenVPN logs and clears that saved entry.
 */
package vpn.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.LogUtils;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnConfiguration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard.ConfigParseException;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.wireguard.WireGuardConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigProvider {
    public static final String TAG = "a";

    /**
     * Keyed by SavedConfig, whose equality depends only on region and protocol text; within this
     * class the map is only created and emptied.
     */
    public HashMap<SavedConfig, VpnConfiguration> configCache;
    public final KSTransport transport;
    public final KSRequestBuilder requestBuilder;
    /**
     * Null or empty by default, in which case no log path is made, no log cleanup runs and no
     * "log-file" setting is added.
     */
    public String logDir;

    public ConfigProvider(final KSTransport transport) {
        this.transport = transport;
        // The request builder is taken once here and reused for every request this provider sends.
        requestBuilder = transport.getRequestBuilder();
        configCache = new HashMap<>();
    }

    /**
     * return config only from server response, without any delay
     */
    public final VpnConfiguration fetchWireguardConfig(@NonNull final VPNUServer server) throws KSException {
        KSRequest request = requestBuilder.buildAPIRequest("wireguard_client_config");
        // The server's region goes out as the hostname, and the VPS flag is sent as the text "1"
        // or "0".
        request.putParameterObject("hostname", server.getRegion());
        request.putParameterObject("is_vps", server.isVps() ? "1" : "0");

        final KSResponse response = transport.sendRequest(request);
        // Parsing comes before caching, so a reply that fails to parse throws KSException 1000 and
        // never replaces the saved entry.
        VpnConfiguration vpnConfiguration = parseWireguardResponse(response.getResponseMessage(), server);
        // The saved entry gets a new proto built from the name "wireguard", not a proto passed in
        // by a caller.
        cacheSavedConfig(SavedConfig.fromServer(server, new VPNUProtoConfig("wireguard"), response.getResponseMessage()));
        return vpnConfiguration;
    }

    /**
     * return config only from server response, without any delay
     */
    public final VpnConfiguration fetchConfig(@NonNull final VPNUServer server, @NonNull final VPNUProtoConfig proto) throws KSException {
        // A null or empty region fails at once with localized error 2003, before any request is
        // sent.
        if (!TextUtils.isEmpty(server.getRegion())) {
            if (proto.getProtocolType().equals(VPNUProtoConfig.ProtocolType.WIREGUARD)) {
                return fetchWireguardConfig(server);
            } else {
                KSRequest request = requestBuilder.buildAPIRequest("configinfo");
                request.putParameterObject("protocol", proto.getProtoString());
                request.putParameterObject("region", server.getRegion());

                KSResponse response = transport.sendRequest(request);
                new StringBuilder().append("response: ").append(LogUtils.prepareJson(response.getResponseMessage()));

                // The same parse-then-cache order applies here. Parsing may clear the saved
                // preference through log cleanup, and cacheSavedConfig then writes the new reply.
                VpnConfiguration vpnConfiguration = parseConfig(server, response.getResponseMessage(), proto);
                cacheSavedConfig(SavedConfig.fromServer(server, proto, response.getResponseMessage()));
                return vpnConfiguration;
            }
        } else {
            throw transport.getLocalizedException(2003);
        }
    }

    /**
     * return saved config
     * @return if there is saved config with given params it return it, if no, return null
     */
    public final String loadSavedConfig(final VPNUServer server, final VPNUProtoConfig proto) {
        SavedConfig savedConfig = null;
        // Only one config is ever saved, under this single key, so each successful fetch for any
        // server or protocol overwrites the last one.
        final JSONObject json = KSPreferencesManager.getInstance().getJSONPreference("SAVED_CONFIG_PREF_KEY");
        if (json != null) {
            new StringBuilder().append("Saved JSON:").append(json.toString());
            savedConfig = new SavedConfig(json);
        }
        // All three must hold: same proto, same region and not expired. A stored entry with no
        // timestamp reads as 0 and so always counts as expired.
        if (savedConfig != null && savedConfig.getProtoConfig().equals(proto) && savedConfig.getRegion().equals(server.getRegion())
                && !savedConfig.isExpired()) {
            new StringBuilder().append("Saved CONFIG CACHE:").append(savedConfig.toJson());
            return savedConfig.getResponse();
        }
        return null;
    }

    /**
     * Parse json server response, depends on configuration type
     * @throws KSException if the response can not be parsed
     */
    public final VpnConfiguration parseConfig(final VPNUServer server, final String responseMessage, final VPNUProtoConfig proto) throws KSException {
        if (proto.getProtocolType().equals(VPNUProtoConfig.ProtocolType.WIREGUARD)) {
            return parseWireguardResponse(responseMessage, server);
        } else {
            try {
                VpnConfiguration vpnConfiguration;
                // The log path is chosen before the JSON is parsed. With logDir set, this already
                // clears the saved preference and prunes logs even if parsing then fails.
                String logFile = createLogFilePath(proto.getProtocolType());
                JSONObject json = new JSONObject(responseMessage);
                // Only IKEV2 goes to the IKEv2 builder. OVPN, WISE and any other non-WireGuard
                // type are built as OpenVPN configs.
                if (proto.getProtocolType() == VPNUProtoConfig.ProtocolType.IKEV2) {
                    vpnConfiguration = createIkev2Config(json, proto, logFile);
                } else {
                    vpnConfiguration = createOpenVpnConfig(json, proto, logFile);
                }
                return vpnConfiguration;
            } catch (JSONException e) {
                new StringBuilder().append("Can not parse server response! ").append(e.getMessage());
                e.printStackTrace();
                throw new KSException(new KSDefaultResponse(e, 1000));
            }
        }
    }


    /**
     * Parse json server response for wireguard protocol
     * @throws KSException if the response can not be parsed
     */
    public final VpnConfiguration parseWireguardResponse(final String responseMessage, final VPNUServer server) throws KSException {
        try {
            JSONObject json = new JSONObject(responseMessage);
            // The reply must hold a top-level "wireguard_config" object; if it is missing, the
            // JSONException is wrapped as error 1000.
            VpnConfiguration vpnConfiguration = parseWireguardJson(json);

            vpnConfiguration.getWireguardConfiguration().setRegionName(server.getName());
            String serverDescription = loadServerDescription(server);

            vpnConfiguration.getWireguardConfiguration().setRegionDescription(serverDescription);
            return vpnConfiguration;
        } catch (JSONException | ConfigParseException e) {
            new StringBuilder().append("Can not parse server response! ").append(e.getMessage());
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(e, 1000));
        }
    }

    @NonNull
    private String loadServerDescription(VPNUServer server) {
        String serverDescription;
        // The literal text "null" is treated the same as a missing description, so the region
        // description is then set to "".
        if (server.getDescription() != null && !server.getDescription().equals("null")) {
            serverDescription = server.getDescription();
        } else {
            serverDescription = "";
        }
        return serverDescription;
    }

    public final VpnConfiguration parseWireguardJson(JSONObject json) throws JSONException, ConfigParseException {
        JSONObject configJSON = json.getJSONObject("wireguard_config");
        WireGuardConfig wireGuardConfiguration = WireGuardConfig.fromJson(configJSON);
        // The transport is fixed to UDP whatever the server reply contains.
        return new VpnConfiguration(wireGuardConfiguration,
                new VPNUProtoConfig(VPNUProtoConfig.ProtocolType.WIREGUARD, VPNUProtoConfig.Transport.UDP));
    }

    /**
     * Create openvpn vpn configuration object
     */
    public final VpnConfiguration createOpenVpnConfig(JSONObject json, VPNUProtoConfig proto, String logFile) throws JSONException {
        VpnConfiguration vpnConfiguration;
        // The "config" object is changed in place, so adding "log-file" also changes the JSON the
        // caller passed in.
        JSONObject settings = json.getJSONObject("config");
        if (!TextUtils.isEmpty(logFile)) {
            settings.put("log-file", logFile);
        }
        // Wise2 is used only when the type is WISE and a "wise2_config" object is present.
        // setUseWise2 changes the caller's proto, the same object fetchConfig then stores in the
        // saved entry.
        if (proto.getProtocolType() == VPNUProtoConfig.ProtocolType.WISE && json.optJSONObject("wise2_config")!= null) {
            com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport.wise2.Wise2Config wise2 = new com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport.wise2.Wise2Config(
                    json.getJSONObject("wise2_config"));
            proto.setUseWise2(true);
            com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnConfiguration config = new com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnConfiguration(settings, proto, wise2);
            vpnConfiguration = new VpnConfiguration(config, proto);
        } else {
            com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnConfiguration config = new com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnConfiguration(settings, proto);
            vpnConfiguration = new VpnConfiguration(config, proto);
        }
        return vpnConfiguration;
    }

    /**
     * Parse json configuration for ikev2 vpn
     */
    public final VpnConfiguration createIkev2Config(JSONObject json, VPNUProtoConfig proto, String logFile) throws JSONException {
        JSONObject settings = json.getJSONObject("config");
        // As with OpenVPN, the log path is added into the caller's "config" object only when a
        // path exists.
        if (!TextUtils.isEmpty(logFile)) {
            settings.put("log-file", logFile);
        }
        com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.ikev2.IKEv2Configuration config = new com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.ikev2.IKEv2Configuration(settings);
        return new VpnConfiguration(config, proto);
    }

    /**
     * Create structure used by our openvpn client to enable openvpn vpn
     * @param mode transport name put into every endpoint
     */
    public final JSONObject buildWise2Json(final VPNUServer server, final JSONObject json, final String mode) throws JSONException {
        // Example: ports [443, 1194], two hosts and mode "udp" give endpoints
        // [{"proto":"udp","port":443},{"proto":"udp","port":1194}] and two address objects, each
        // {"ip": host}, all under "config".
        JSONObject config = new JSONObject();
        config.put("region_full", server.getName());
        config.put("region_description", server.getDescription());
        JSONObject wise2 = json.optJSONObject("wise2_config");
        Iterator<String> it = json.keys();
        while(it.hasNext()) {
            String key = it.next();
            // The skipped keys are rebuilt below or carried on their own. Because copying follows
            // the region puts, an input key "region_full" or "region_description" would replace
            // the server's value.
            if (!key.equals("hosts") && !key.equals("ports") && !key.equals("proto") && !key.equals("protocol")
                    && !key.equals("wise2_config")) {
                config.put(key, json.get(key));
            }
        }
        // getJSONArray throws JSONException if "ports" or "hosts" is missing, and that aborts the
        // whole build.
        JSONArray ports = json.getJSONArray("ports");
        JSONArray endpoints = new JSONArray();
        for (int i = 0; i < ports.length(); i++) {
            JSONObject endpoint = new JSONObject();
            // With a null mode, org.json's put removes the key, so each endpoint then holds only
            // its port.
            endpoint.put("proto", mode);
            endpoint.put("port", ports.getInt(i));
            endpoints.put(endpoint);
        }
        config.put("endpoints", endpoints);
        JSONArray addresses = new JSONArray();
        JSONArray hosts = json.getJSONArray("hosts");
        for (int i = 0; i < hosts.length(); i++) {
            JSONObject address = new JSONObject();
            address.put("ip", hosts.getString(i));
            addresses.put(address);
        }
        config.put("addresses", addresses);
        JSONObject configInfo = new JSONObject();
        configInfo.put("config", config);
        // "wise2_config" is placed next to "config" at the top level, because createOpenVpnConfig
        // looks for it there.
        if (wise2 != null) {
            configInfo.put("wise2_config", wise2);
        }
        return configInfo;
    }

    /**
     * Create structure used to enable ikev2 vpn
     */
    public final JSONObject buildIkev2Json(final VPNUServer server, final JSONObject json) throws JSONException {
        JSONObject config = new JSONObject();
        config.put("region_full", server.getName());
        config.put("region_description", server.getDescription());
        Iterator<String> it = json.keys();
        while(it.hasNext()) {
            String key = it.next();
            // These four keys are not copied. Unlike in buildWise2Json, "ports" and "proto" pass
            // through unchanged.
            if (!key.equals("hosts") && !key.equals("password") && !key.equals("va_login") && !key.equals("protocol")) {
                config.put(key, json.get(key));
            }
        }
        JSONArray addresses = new JSONArray();
        JSONArray hosts = json.getJSONArray("hosts");
        for (int i = 0; i < hosts.length(); i++) {
            JSONObject address = new JSONObject();
            address.put("ip", hosts.getString(i));
            addresses.put(address);
        }
        config.put("addresses", addresses);
        JSONObject configInfo = new JSONObject();
        configInfo.put("config", config);
        return configInfo;
    }

    /**
     * Builds a configuration from a JSON object that carries its own protocol description
     * @throws KSException if the json can not be parsed
     */
    public VpnConfiguration parseLegacyConfig(final VPNUServer server, final JSONObject json) throws KSException {
        try {
            // The proto starts from a null string; its transport keeps that default unless mode is
            // exactly "tcp" or "udp".
            final VPNUProtoConfig proto = new VPNUProtoConfig(null);
            final String protocol = json.getString("protocol");
            final String mode = json.optString("proto", null);
            // Only the exact text "ikev2" selects IKEv2. Any protocol text containing "wise"
            // selects WISE, and any other text, such as "openvpn", falls back to OVPN.
            if (protocol.equals("ikev2")) {
                proto.setProtocolType(VPNUProtoConfig.ProtocolType.IKEV2);
            } else if (protocol.contains("wise")) {
                proto.setProtocolType(VPNUProtoConfig.ProtocolType.WISE);
                // For example, "wise" gives WISE without Wise2, while "wise2" or "wise-2" turns
                // Wise2 on.
                if (protocol.equals("wise-2") || protocol.equals("wise2")) {
                    proto.setUseWise2(true);
                }
            } else {
                proto.setProtocolType(VPNUProtoConfig.ProtocolType.OVPN);
            }

            if (mode != null) {
                if (mode.equals("tcp")) {
                    proto.setTransport(VPNUProtoConfig.Transport.TCP);
                } else if (mode.equals("udp")) {
                    proto.setTransport(VPNUProtoConfig.Transport.UDP);
                }
            }

            final String logFile = createLogFilePath(proto.getProtocolType());
            switch (proto.getProtocolType()) {
                case IKEV2:
                    final JSONObject ikev2Json = buildIkev2Json(server, json);
                    return createIkev2Config(ikev2Json, proto, logFile);
                case OVPN:
                case WISE:
                    // OVPN and WISE both go through buildWise2Json, and the mode read from "proto"
                    // is written into every endpoint.
                    final JSONObject ovpnJson = buildWise2Json(server, json, mode);
                    return createOpenVpnConfig(ovpnJson, proto, logFile);
                default:
                    return null;
            }
        } catch (JSONException | NullPointerException e) {
            new StringBuilder().append("Can not parse server response! ").append(e.getMessage());
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(e, 1000));
        }
    }

    public final void cacheSavedConfig(final SavedConfig savedConfig) {
        // Overwrites the single stored entry, whatever region or protocol it held before.
        KSPreferencesManager.getInstance().saveJSONPreference("SAVED_CONFIG_PREF_KEY", savedConfig.toJson());
    }

    public final String parseLogIndex(File file) {
        String logIndex;
        // Expects names like "openvpn-log-12.log": the first split leaves "12.log", and the second
        // split gives "12".
        final String logName = file.getName().split("openvpn-log-")[1];
        logIndex = logName.split("\\.log")[0];
        return logIndex;
    }

    public final void cleanupLogFiles() {
        // The saved config is dropped on every cleanup, which means every time createLogFilePath
        // runs with a log directory.
        KSPreferencesManager.getInstance().clearPreference("SAVED_CONFIG_PREF_KEY");
        final List<File> files = new ArrayList<>();
        // logDir must be non-null here, because new File(null) throws NullPointerException.
        final File logDirectory = new File(logDir);
        if (logDirectory.isDirectory()) {
            final File[] logFiles = logDirectory.listFiles();
            for (int i = 0; i < logFiles.length; i++) {
                final String logName = logFiles[i].getName();
                new StringBuilder().append("name ").append(logName);
                // Only files starting with "openvpn-log" are collected, so "ikev2-log" files are
                // never pruned here.
                if (logName.startsWith("openvpn-log")) {
                    files.add(logFiles[i]);
                }
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                String idx1 = parseLogIndex(f1);
                String idx2 = parseLogIndex(f2);
                // An empty or non-numeric index compares as equal, and since Collections.sort is
                // stable, such files keep their listing order.
                if (!TextUtils.isEmpty(idx1) && !TextUtils.isEmpty(idx2)) {
                    try {
                        return Integer.valueOf(Integer.parseInt(idx1)).compareTo(Integer.parseInt(idx2));
                    } catch (Exception e) {
                        new StringBuilder().append("error while parsing log file name! ").append(e.getMessage());
                        e.printStackTrace();
                        return 0;
                    }
                }
                return 0;
            }
        });
        for (int i = 0; i < files.size(); i++) {
            new StringBuilder().append("found log file: ").append(files.get(i).getAbsolutePath());
            // The first four files in ascending index order are kept and the rest are deleted. For
            // indexes 1 to 6, files 5 and 6 are removed.
            if (i >= 4) {
                new StringBuilder().append("remove log file ").append(files.get(i).getAbsolutePath());
                files.get(i).delete();
            }
        }
    }

    public final String createLogFilePath(@NonNull final VPNUProtoConfig.ProtocolType protocolType) {
        String logFile = null;
        if (!TextUtils.isEmpty(logDir)) {
            cleanupLogFiles();
            String prefix = "";
            // Any other protocol type leaves the prefix empty, which gives a name such as
            // "-1000.log".
            switch (protocolType) {
                case OVPN:
                case WISE:
                    prefix = "openvpn-log";
                    break;
                case IKEV2:
                    prefix = "ikev2-log";
                    break;
                default:
            }
            // Example: logDir "/data/logs", OVPN, at millisecond 1000 gives
            // "/data/logs/openvpn-log-1000.log". Only the path is made here; the file itself is
            // not created.
            final File f = new File(logDir, prefix + "-" + System.currentTimeMillis() + ".log");
            new StringBuilder().append("log file: ").append(f.getAbsolutePath());
            logFile = f.getAbsolutePath();
        }

        return logFile;
    }

    public void clearCache() {
        // Empties the in-memory map only; the saved preference entry is untouched.
        configCache.clear();
    }

    public void setLogDir(final String logDir) {
        this.logDir = logDir;
    }

    /**
     * The network is always tried first. Only when that throws is the single saved response used,
     * and it must match region and protocol and be under seven days old. Parsing that response for
     * a non-WireGuard protocol runs cleanupLogFiles, which clears preferences, so the stored entry
     * is written back after parsing. If nothing matches, the original network exception is rethrown.
     */
    public VpnConfiguration loadConfig(@NonNull final VPNUServer server, @NonNull final VPNUProtoConfig proto, boolean useCache) throws KSException {
        try {
            return fetchConfig(server, proto);
        } catch (KSException e) {
            // If the saved reply itself fails to parse, parseConfig throws KSException 1000
            // instead of the network exception.
            final String response = loadSavedConfig(server, proto);
            if (response != null) {
                new StringBuilder().append("got config: \n").append(response);
                final JSONObject saved = KSPreferencesManager.getInstance().getJSONPreference("SAVED_CONFIG_PREF_KEY");
                final VpnConfiguration vpnConfiguration = parseConfig(server, response, proto);
                if (saved != null) {
                    KSPreferencesManager.getInstance().saveJSONPreference("SAVED_CONFIG_PREF_KEY", saved);
                }
                return vpnConfiguration;
            } else {
                throw e;
            }
        }
    }

    /**
     * One fetched reply together with its region, protocol and fetch time, stored as JSON in
     * preferences.
     */
    public static class SavedConfig {
        public String region;
        public long timestamp;
        public VPNUProtoConfig protoConfig;
        public String response;

        public SavedConfig(final String region, final long timestamp, final VPNUProtoConfig protoConfig, final String response) {
            this.region = region;
            this.timestamp = timestamp;
            this.protoConfig = protoConfig;
            this.response = response;
        }

        /**
         * Missing fields become "" and a timestamp of 0, so a damaged entry matches no real region
         * and is expired.
         */
        public SavedConfig(final JSONObject json) {
            region = json.optString("region");
            timestamp = json.optLong("timestamp", 0);
            protoConfig = new VPNUProtoConfig(json.optString("protoConfig"));
            response = json.optString("response");
        }

        public static SavedConfig fromServer(final VPNUServer server, final VPNUProtoConfig proto, final String response) {
            // The timestamp is taken now, so the seven-day limit counts from the fetch.
            return new SavedConfig(server.getRegion(), System.currentTimeMillis(), proto, response);
        }

        public VPNUProtoConfig getProtoConfig() {
            return protoConfig;
        }

        public String getResponse() {
            return response;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getRegion() {
            return region;
        }

        @Override
        public boolean equals(Object obj) {
            // Two entries are equal when their region:proto text hashes match, whatever their
            // timestamp or response.
            return (obj instanceof SavedConfig) && (obj.hashCode() == hashCode());
        }

        @Override
        public int hashCode() {
            return (region + ":" + protoConfig.toString()).hashCode();
        }

        // Saved configs older than seven days are not used
        public boolean isExpired() {
            // 604800000 ms is 7 × 24 × 3600 × 1000; an entry exactly seven days old already counts
            // as expired.
            return (System.currentTimeMillis() - getTimestamp()) >= 604800000L;
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("region", region);
                json.put("timestamp", timestamp);
                json.put("protoConfig", protoConfig.getProtoString());
                json.put("response", response);
            } catch (JSONException e) {
                // Returns null instead of a partly filled object when a put fails.
                return null;
            }

            return json;
        }
    }
}
