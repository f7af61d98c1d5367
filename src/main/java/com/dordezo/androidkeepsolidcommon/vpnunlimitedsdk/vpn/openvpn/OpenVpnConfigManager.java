/*
 * Builds, stores and reloads the files an OpenVPN process needs under the app's files directory:
 * the generated config text, the executable, optional WTLS and Wise2 transport configs, and a JSON
 * cache of the resulting profile. prepareProfile is the main entry: it writes the config file,
 * readies the executable, writes transport configs, builds the profile and caches it. activate and
 * deactivate then flip the profile's enabled flag and cache it again. The profile and protoConfig
 * fields are restored lazily from that cache, reset drops the cache and the in-memory profile, and
 * checkWise2Ports rebuilds the profile when local Wise2 ports are busy.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.FileStorageHelper;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport.wise2.Wise2Config;



import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenVpnConfigManager {

    public Context context;

    /**
     * Filled lazily from the cache by getProfile, replaced by prepareProfile and set to null by
     * reset; protoConfig is derived from it.
     */
    public app.vpn.OpenVpnConfiguration profile;
    public VPNUProtoConfig protoConfig;

    public OpenVpnConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the cache only while the field is null; hasCachedProfile itself runs
     * loadCachedProfile, so a successful restore reads and parses the cache file twice, and a
     * missing android.conf clears the cache on the first pass.
     */
    @Nullable
    public app.vpn.OpenVpnConfiguration getProfile() throws KSException {
        if (profile == null && hasCachedProfile()){
            profile = loadCachedProfile();
        }
        return profile;
    }

    /**
     * Built once from the profile's stored proto config string plus its Wise2 flag; stays null
     * while no profile exists, and reset leaves it as it is.
     */
    @Nullable
    public VPNUProtoConfig getProtoConfig() throws KSException {
        if (protoConfig == null) {
            app.vpn.OpenVpnConfiguration profile = getProfile();
            if (profile != null) {
                protoConfig = new VPNUProtoConfig(profile.getProtoConfigStr());
                protoConfig.setUseWise2(profile.isUseWiseV2());
            }
        }

        return protoConfig;
    }

    /**
     * Load failures are printed and swallowed, so a cache that cannot be restored reads as no
     * configuration.
     */
    public boolean hasConfiguration() {
        try {
            return getProfile() != null;
        } catch (KSException e) {
            e.printStackTrace();
        }

        return false;
    }

    public final boolean hasConfigFile() {
        return FileStorageHelper.isFileExist(getConfigFilePath());
    }

    /**
     * Not a pure check: it runs loadCachedProfile, which may clear the cache or copy the
     * executable.
     */
    public final boolean hasCachedProfile() throws KSException {
        return loadCachedProfile() != null;
    }

    public final boolean isBinaryExecutable() {
        File file = new File(getExecutablePath());
        return file.exists() && file.canExecute();
    }

    public final boolean hasWise2Config() {
        return FileStorageHelper.isFileExist(getWise2ConfigPath());
    }

    @NonNull
    public final String getNativeLibraryDir() {
        return context.getApplicationInfo().nativeLibraryDir;
    }

    /**
     * Copies the binary from assets only when the path is missing or not executable, so repeated
     * calls do no copying; the path is returned either way.
     */
    @NonNull
    public final String prepareExecutable() throws KSException {
        String execPath = getExecutablePath();
        if (!isBinaryExecutable()) {
            copyExecutableFromAssets(execPath);
        }

        return execPath;
    }

    /**
     * The same path goes into the management directive of buildConfig and into the stored profile,
     * so both sides name one socket.
     */
    @NonNull
    public final String getManagementSocketPath() {
        String filesDirPath = getFilesDirPath();
        return filesDirPath + "/VPNUOpenVpnMGMSocket";
    }

    public final void removeConfigFile() {
        FileStorageHelper.removeFile(getConfigFilePath());
    }

    /**
     * Only the cache preference, android.conf and the in-memory profile are dropped; protoConfig,
     * the executable and transport config files stay.
     */
    public void reset() {
        clearCachedConfig();
        profile = null;
    }

    public final void removeWise2Config() {
        FileStorageHelper.removeFile(getWise2ConfigPath());
    }

    /**
     * Prepends the management socket and temp dir lines to the configuration's own text.
     * explicit-exit-notify, an OpenVPN directive for UDP sessions, is appended only when "proto
     * tcp" appears nowhere in the text; e.g. text with only "proto udp" lines gets it, text with a
     * "proto tcp" line does not.
     */
    @NonNull
    public final String buildConfig(@NonNull OpenVpnConfiguration configuration) {
        String config = "";

        //add common settings
        config += "# Enables connection to GUI\n";
        config += "management ";
        config += getManagementSocketPath();
        config += " unix\n";
        config += "tmp-dir " + getTmpDirPath() + "\n";

        config += configuration.getConfigText();

        if (!config.contains("proto tcp")) {
            config += "explicit-exit-notify 1\n";
        }

        return config;
    }

    /**
     * JSON parse errors are printed and turned into null, which loadCachedProfile treats like an
     * absent cache.
     */
    @Nullable
    public final JSONObject readJsonFile(@NonNull String path) {
        JSONObject jsonObject = null;
        try {
            jsonObject = FileStorageHelper.getJsonFromFile(path);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Each Wise2 interface's local in-port is tested by binding it; a port that fails gets
     * replaced by a free one. If any port changed, the profile is rebuilt from its source JSON
     * with the edited Wise2Config, so its remote lines use the new ports, and then enabled again.
     */
    public void checkWise2Ports() {
        // This is null when the Wise2 file is missing or unreadable, and then there is nothing to check.
        Wise2Config wise2Config = getWise2Config();
        if (wise2Config == null) {
            return;
        }
        boolean hasProblem = false;

        for (Wise2Config.Wise2Interface wiseInterface : wise2Config.getInterfaces() ) {
            int inPort = wiseInterface.getInPort();
            boolean ok = true;

            // the port is free if it can be bound
            try {
                ServerSocket s = new ServerSocket(inPort);
                s.close();
            } catch (IOException e) {
                ok = false;
            }

            if (!ok) {
                hasProblem = true;
                try {
                    // Port 0 lets the system choose a free port, which is read back before the
                    // socket is closed; if even this fails the interface keeps its old port.
                    ServerSocket s = new ServerSocket(0);
                    wiseInterface.setInPort(s.getLocalPort());
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }

        if (hasProblem) {
            try {
                app.vpn.OpenVpnConfiguration conf = getProfile();

                // prepareProfile resets the current profile, rewrites android.conf with remotes
                // built from the updated interfaces, and rewrites wise2.conf because the file no
                // longer equals the edited config.
                prepareProfile(new OpenVpnConfiguration(conf.getConfigSource(),
                                                        new VPNUProtoConfig(conf.getProtoConfigStr()),
                                                        wise2Config));

                activate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The write is skipped when the stored file parses to an equal config; otherwise the old file
     * is deleted and rewritten. A JSON conversion error is printed and leaves no file.
     */
    public final void writeWise2Config(@NonNull Wise2Config wise2Config) throws IOException {
        if (hasWise2Config()) {
            Wise2Config configInFile = getWise2Config();
            if (configInFile != null && configInFile.equals(wise2Config) ) {
                return;
            }

            removeWise2Config();
        }

        try {
            writeTextFile(wise2Config.toJson().toString(), getWise2ConfigPath());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * JSON and IO failures are rethrown as KSException, so prepareProfile, activate and deactivate
     * stop rather than continue with an uncached profile.
     */
    public final void cacheConfig(@NonNull app.vpn.OpenVpnConfiguration configuration) throws KSException {
        try {
            saveJsonFile(configuration.toJson(), getCacheFilePath());
        }  catch (JSONException | IOException e) {
            e.printStackTrace();
            String errorMsg = "Error while caching configuration! " + e.getMessage();
            throw new KSException(new KSDefaultResponse(4001, errorMsg));
        }
    }

    /**
     * Overwrites any existing file at path with the full text.
     */
    public final void writeTextFile(@NonNull String text, @NonNull String path) throws IOException {
        FileWriter fileWriter = new FileWriter(path);
        fileWriter.write(text);
        fileWriter.flush();
        fileWriter.close();
    }

    public final void saveJsonFile(@NonNull JSONObject json, @NonNull String path) throws IOException {
        FileStorageHelper.saveJsonToFile(json, path);
    }

    /**
     * Order matters: reset runs first so its removal of android.conf happens before the new file
     * is written, and the profile is cached before wise2.conf is written, so a Wise2 write failure
     * still leaves a cached profile. A null argument is rejected with KSException despite the
     * annotation.
     */
    public app.vpn.OpenVpnConfiguration prepareProfile(@NonNull OpenVpnConfiguration configuration) throws KSException {
        if (configuration == null) {
            throw new KSException(new KSDefaultResponse(4001, "configuration should not be null!"));
        }

        if (profile != null) {
            reset();
        }

        String openVpnConfigurationFilePath = writeConfigFile(configuration);
        String openVpnExecutablePath = prepareExecutable();
        String nativeLibraryDir = getNativeLibraryDir();
        String openVpnMGMSocket = getManagementSocketPath();
        String hostname = configuration.getServerInfo().getHostname();
        String regionFull = configuration.getServerInfo().getRegionFull();
        String regionDescription = configuration.getServerInfo().getRegionDescription();
        protoConfig = configuration.getProtoConfig();

        String wtlsConfigPath = null;

        // WTLS parameters go to wise_tls.conf and that path is stored in the profile; any failure
        // there is rethrown as one generic KSException.
        if (protoConfig.getProtocolType() == VPNUProtoConfig.ProtocolType.WISE_TLS){
            try {
                writeWiseTlsConfig(configuration);

                wtlsConfigPath = getWiseTlsConfigPath();
            } catch (KSException e) {
                throw new KSException(new KSDefaultResponse(-4001, "WTLS ERROR: Can't write"));
            }
        }

        profile = new app.vpn.OpenVpnConfiguration(openVpnConfigurationFilePath, openVpnExecutablePath, nativeLibraryDir, openVpnMGMSocket,
                hostname, regionFull, regionDescription, configuration.getProtoConfig().toString(), protoConfig.isUseWise2(), wtlsConfigPath, configuration.getSourceJson());

        profile.setObfuscated(protoConfig.getProtocolType() == VPNUProtoConfig.ProtocolType.WISE);

        cacheConfig(profile);

        if (protoConfig.isUseWise2()) {
            try {
                writeWise2Config(configuration.getWise2Config());
            } catch (IOException e) {
                throw new KSException(new KSDefaultResponse(4001, "W2 ERROR: Can't write"));
            }
        }

        return profile;
    }

    /**
     * Clears the preference that shares its name with the cache file and deletes android.conf;
     * loadCachedProfile treats a missing android.conf as an invalid cache.
     */
    public final void clearCachedConfig() {
        KSPreferencesManager.getInstance().clearPreference("openVpnConfigurationInfo");
        removeConfigFile();
    }

    /**
     * From Android P on this returns at once, since getExecutablePath then points into the native
     * library directory. Earlier, the asset for the primary ABI is tried first, then the secondary
     * ABI asset when the device lists more than one; e.g. ABI "armeabi-v7a" opens
     * "nopie_openvpn.armeabi-v7a". The asset is copied in 4 KB chunks and marked executable.
     */
    public final void copyExecutableFromAssets(@NonNull String path) throws KSException {
        InputStream in = null;
        FileOutputStream out = null;
        File file = new File(path);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return;
            }

            try {
                in = context.getAssets().open("nopie_openvpn." + Build.CPU_ABI);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if (in == null && Build.SUPPORTED_ABIS.length > 1) {
                in = context.getAssets().open("nopie_openvpn." + Build.CPU_ABI2);
            }

            out = new FileOutputStream(file);

            int lengthRead;
            byte[] buffer = new byte[4096];
            while ((lengthRead = in.read(buffer)) > 0) {
                out.write(buffer, 0, lengthRead);
            }

            out.close();

            if (!file.setExecutable(true)) {
                throw new KSException(new KSDefaultResponse(4001, "Can not set open vpn file to executable mode!"));
            }
        } catch (final IOException e) {
            String errorMsg = "Unexpected error while writing open vpn executable!" + e.getMessage();
            throw new KSException(new KSDefaultResponse(4001, errorMsg));
        }
    }

    /**
     * Returns the android.conf path so prepareProfile can store it in the profile.
     */
    public final String writeConfigFile(@NonNull OpenVpnConfiguration configuration) throws KSException {
        String config = buildConfig(configuration);
        String path = getConfigFilePath();

        try {
            writeTextFile(config, path);
        } catch (IOException e) {
            e.printStackTrace();
            String errorMsg = "Unexpected error while writing open vpn config!" + e.getMessage();
            throw new KSException(new KSDefaultResponse(4001, errorMsg));

        }
        return path;
    }

    /**
     * hasConfiguration also restores the profile from cache, which is why profile is non-null in
     * the true branch.
     */
    public void deactivate() throws KSException {
        if (hasConfiguration()) {
            profile.setEnabled(false);
            cacheConfig(profile);
        } else {
            throw new KSException(new KSDefaultResponse(4001, "configuration not found!"));
        }
    }

    /**
     * Deletes any old wise_tls.conf before writing the configuration's precomputed WTLS JSON; the
     * return value is that same JSON text.
     */
    public final String writeWiseTlsConfig(@NonNull OpenVpnConfiguration configuration) throws KSException {
        String conf = null;
        String path = getWiseTlsConfigPath();
        FileStorageHelper.removeFile(path);

        try {
            conf = configuration.getWiseTlsParams();
            writeTextFile(conf, path);
        } catch (IOException e) {
            e.printStackTrace();
            String errorMsg = "Unexpected error while writing WISE TS config!" + e.getMessage();
            throw new KSException(new KSDefaultResponse(-4001, errorMsg));

        }
        return configuration.getWiseTlsParams();
    }

    public void activate() throws KSException {
        if (hasConfiguration()) {
            profile.setEnabled(true);
            cacheConfig(profile);
        } else {
            throw new KSException(new KSDefaultResponse(4001, "configuration not found!"));
        }
    }

    @NonNull
    public final String getFilesDirPath() {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Restores the profile only when the cache JSON parses and android.conf still exists; the
     * executable path is then refreshed through prepareExecutable, which may copy the binary
     * again. If android.conf is gone the cache is cleared and null returned.
     */
    public final app.vpn.OpenVpnConfiguration loadCachedProfile() throws KSException {
        app.vpn.OpenVpnConfiguration configuration = null;
        try {

            JSONObject jsonobj = readJsonFile(getCacheFilePath());
            if (jsonobj != null) {
                configuration = new app.vpn.OpenVpnConfiguration(jsonobj);
                if (hasConfigFile()) {
                    configuration.setOpenVpnExecutablePath(prepareExecutable());
                } else {
                    clearCachedConfig();
                    configuration = null;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return configuration;
    }

    public final String getCacheFilePath() {
        return getFilesDirPath() + "/openVpnConfigurationInfo";
    }

    /**
     * On P and later the binary is taken from the native library directory as libovpnexec.so;
     * before that it is files/miniopenvpn, copied there from assets.
     */
    public final String getExecutablePath() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return new File(context.getApplicationInfo().nativeLibraryDir, "libovpnexec.so").getPath();
        }
        return getFilesDirPath() + "/miniopenvpn";
    }

    public final String getConfigFilePath() {
        return getFilesDirPath() + "/android.conf";
    }

    /**
     * Any exception while reading or parsing wise2.conf yields null, which callers treat as no
     * Wise2 config.
     */
    public Wise2Config getWise2Config(){
        try {
            JSONObject json = FileStorageHelper.getJsonFromFile(getWise2ConfigPath());
            return new Wise2Config(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Creates files/ovpntmp on demand, so the tmp-dir directive in buildConfig names an existing
     * directory.
     */
    @NonNull
    public final String getTmpDirPath() {
        File cacheDir = new File(context.getFilesDir().getAbsolutePath() + "/ovpntmp");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return cacheDir.getAbsolutePath();
    }

    public String getWise2ConfigPath() {
        return getFilesDirPath() + "/wise2.conf";
    }

    public final String getWiseTlsConfigPath() {
        return getFilesDirPath() + "/wise_tls.conf";
    }
}
