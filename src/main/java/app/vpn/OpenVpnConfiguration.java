/*
 * Holds the settings for launching one OpenVPN process: executable, library directory, config file
 * and management socket paths, together with server, region, proxy and protocol options. It can be
 * built from explicit values or from a JSONObject. toJson writes it back under the same upper-case
 * keys, so a saved object can be read back by the JSON constructor. OpenVpnThread reads the
 * executable, config file and library paths from it to start the process.
 */
package app.vpn;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenVpnConfiguration {

    /**
     * Passed after --config on the OpenVpnThread command line.
     */
    public String openVpnConfigurationFilePath;

    public String openVpnExecutablePath;
    /**
     * Appended to LD_LIBRARY_PATH for the launched process.
     */
    public String openVpnLibraryDirPath;
    public String openVpnManagementSocketPath;

    public String regionName;
    public String regionDescription;

    public String hostName;
    public String proxyLogin;
    public String proxyPassword;
    public String protoConfigStr;
    /**
     * Raw nested JSON for this configuration; null when absent from the source JSON.
     */
    public JSONObject configSource;

    public boolean useWiseV2;
    public String wiseTlsConfigPath;

    /**
     * Both start as false in the explicit constructor; only the JSON constructor and the two
     * setters change them.
     */
    public boolean enabled;
    public boolean obfuscated;

    public OpenVpnConfiguration(String openVpnConfigurationFilePath, String openVpnExecutablePath,
            String openVpnLibraryDirPath, String openVpnManagementSocketPath, String hostName,
            String regionName, String regionDescription, String protoConfigStr,
            boolean useWiseV2, String wiseTLSConfigPath, JSONObject configSource) {
        this.openVpnConfigurationFilePath = openVpnConfigurationFilePath;

        this.openVpnExecutablePath = openVpnExecutablePath;
        this.openVpnLibraryDirPath = openVpnLibraryDirPath;
        this.openVpnManagementSocketPath = openVpnManagementSocketPath;

        this.hostName = hostName;
        this.regionName = regionName;
        this.regionDescription = regionDescription;

        this.enabled = false;
        this.obfuscated = false;
        this.proxyLogin = null;
        this.proxyPassword = null;
        this.protoConfigStr = protoConfigStr;
        this.configSource = configSource;
        this.useWiseV2 = useWiseV2;
        this.wiseTlsConfigPath = wiseTLSConfigPath;
    }

    public OpenVpnConfiguration(JSONObject jsonObject) throws JSONException {
        this.openVpnConfigurationFilePath = jsonObject.getString(
                "OPEN_VPN_CONFIGURATION_FILE_PATH");

        this.openVpnExecutablePath = jsonObject.getString("OPEN_VPN_EXECUTABLE_PATH");
        this.openVpnLibraryDirPath = jsonObject.getString("OPEN_VPN_LIBRARY_DIR_PATH");
        this.openVpnManagementSocketPath = jsonObject.getString("OPEN_VPN_MANAGEMENT_SOCKET_PATH");

        this.hostName = jsonObject.getString("HOST_NAME");
        this.regionName = jsonObject.getString("REGION_NAME");
        this.regionDescription = jsonObject.getString("REGION_DESCRIPTION");

        this.enabled = jsonObject.getBoolean("ENABLED");
        this.obfuscated = jsonObject.getBoolean("OBFUSCATE");

        // Optional keys: a missing proxy login, password, protocol string or config source becomes
        // null rather than an error.
        this.proxyLogin = jsonObject.has("PROXY_AUTH_LOGIN") ?
                jsonObject.getString("PROXY_AUTH_LOGIN") : null;
        this.proxyPassword = jsonObject.has("PROXY_AUTH_PASSWORD") ?
                jsonObject.getString("PROXY_AUTH_PASSWORD") : null;
        this.protoConfigStr = jsonObject.has("PROTO_CONFIG_STR") ?
                jsonObject.getString("PROTO_CONFIG_STR") : null;
        this.configSource = jsonObject.has("CONFIG_SOURCE") ?
                jsonObject.getJSONObject("CONFIG_SOURCE") : null;

        // Missing keys fall back to false and to an empty path instead of throwing.
        this.useWiseV2 = jsonObject.optBoolean("PROTO_CONFIG_USEWISE2", false);
        this.wiseTlsConfigPath = jsonObject.optString("WISE_TLS_CONFIG", "");
    }

    public String getOpenVpnConfigurationFilePath() {
        return openVpnConfigurationFilePath;
    }

    public String getOpenVpnExecutablePath() {
        return openVpnExecutablePath;
    }

    public String getOpenVpnLibraryDirPath() {
        return openVpnLibraryDirPath;
    }

    public String getOpenVpnManagementSocketPath() {
        return openVpnManagementSocketPath;
    }

    public String getHostName() {
        return hostName;
    }

    /** The server's address is its host name. */
    public String getServerAddress() {
        return hostName;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getRegionDescription() {
        return regionDescription;
    }

    public String getProxyLogin() {
        return proxyLogin;
    }

    public String getProxyPassword() {
        return proxyPassword;
    }

    public String getProtoConfigStr() {
        return protoConfigStr;
    }

    public JSONObject getConfigSource() {
        return configSource;
    }

    public boolean isUseWiseV2() {
        return useWiseV2;
    }

    public String getWiseTlsConfigPath() {
        return wiseTlsConfigPath;
    }

    public void setOpenVpnExecutablePath(String openVpnExecutablePath) {
        this.openVpnExecutablePath = openVpnExecutablePath;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setObfuscated(boolean v) {
        obfuscated = v;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Writes every field under the keys the JSON constructor reads. JSONObject.put with a null
     * value removes the key, so a null protoConfigStr or configSource is simply absent and reads
     * back as null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("OPEN_VPN_CONFIGURATION_FILE_PATH", openVpnConfigurationFilePath);
        jsonObject.put("OPEN_VPN_EXECUTABLE_PATH", openVpnExecutablePath);
        jsonObject.put("OPEN_VPN_LIBRARY_DIR_PATH", openVpnLibraryDirPath);
        jsonObject.put("OPEN_VPN_MANAGEMENT_SOCKET_PATH", openVpnManagementSocketPath);
        jsonObject.put("HOST_NAME", hostName);
        jsonObject.put("REGION_NAME", regionName);
        jsonObject.put("REGION_DESCRIPTION", regionDescription);
        jsonObject.put("ENABLED", enabled);
        jsonObject.put("OBFUSCATE", obfuscated);
        jsonObject.put("PROTO_CONFIG_STR", protoConfigStr);
        jsonObject.put("CONFIG_SOURCE", configSource);
        jsonObject.put("PROTO_CONFIG_USEWISE2", useWiseV2);

        // The login is written only when non-empty, so an empty login reads back as null rather
        // than as an empty string.
        if (!TextUtils.isEmpty(proxyLogin)) {
            jsonObject.put("PROXY_AUTH_LOGIN", proxyLogin);
        }

        if (!TextUtils.isEmpty(proxyLogin)) {
            jsonObject.put("PROXY_AUTH_PASSWORD", proxyPassword);
        }

        // Omitting an empty TLS path loses nothing, since the JSON constructor restores a missing
        // WISE_TLS_CONFIG as the empty string.
        if (!TextUtils.isEmpty(wiseTlsConfigPath)) {
            jsonObject.put("WISE_TLS_CONFIG", wiseTlsConfigPath);
        }

        return jsonObject;
    }

    /**
     * Lists every field except configSource, one per line.
     */
    @Override
    public String toString() {
        return "Configuration: " + "\n" +
                " openVpnConfigurationFilePath: " + openVpnConfigurationFilePath + "\n" +
                " openVpnExecutablePath: " + openVpnExecutablePath + "\n" +
                " openVpnLibraryDirPath: " + openVpnLibraryDirPath + "\n" +
                " openVpnManagementSocketPath: " + openVpnManagementSocketPath + "\n" +
                " hostName: " + hostName + "\n" +
                " regionName: " + regionName + "\n" +
                " regionDescription: " + regionDescription + "\n" +
                " enabled: " + enabled + "\n" +
                " obfuscated: " + obfuscated + "\n" +
                " proxyLogin: " + proxyLogin + "\n" +
                " proxyPassword: " + proxyPassword + "\n" +
                " use wise v2: " + useWiseV2 + "\n" +
                " protoConfigStr: " + protoConfigStr + "\n" +
                " wiseTLSConfigPath: " + wiseTlsConfigPath;
    }
}
