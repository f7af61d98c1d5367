/*
 * Fetches the VPN region list from the API, turns the JSON reply into VPNUServer objects and keeps
 * the raw reply in preferences as a fallback. getServers sends the "vpn_regions" request and hands
 * the text to parseServers, saving it to the cache only once parsing succeeded; on a KSException
 * it reparses the cached text instead. parseServers also refills the shared streamingServers and
 * optimalServers fields, which getStreamingServers and getRecommendedRegionsList read, so those
 * stay null until a reply has been parsed. The async variants run the same calls through one
 * single-thread executor.
 */
package servers;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.auth.AccountManagerImpl;
import app.request.CallbackExecutor;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.services.VPNUServersManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerListManager implements VPNUServersManager {
    public static final String TAG = AccountManagerImpl.class.getSimpleName();

    public KSTransport transport;
    public final KSRequestBuilder requestBuilder;
    public CallbackExecutor executor;
    /**
     * Filled by parseServers from "stream_servers"; null means no reply has been parsed yet, which
     * getStreamingServers uses to decide whether it must fetch.
     */
    public List<VPNUServer> streamingServers;
    /**
     * Region names from "optimal_servers"; null until the first parse and left unchanged when a
     * later reply lacks that array.
     */
    public List<String> optimalServers;

    public ServerListManager(KSTransport transport) {
        this.transport = transport;
        this.requestBuilder = transport.getRequestBuilder();
        // One worker thread backs the CallbackExecutor, so tasks from getServersAsync and
        // getStreamingServersAsync queue up behind each other on it.
        ExecutorService poolExecutor = Executors.newSingleThreadExecutor();
        executor = new CallbackExecutor(poolExecutor);
        streamingServers = null;
    }

    @SuppressWarnings("deprecation")
    public final String loadCachedServers() {
        KSPreferencesManager manager = KSPreferencesManager.getInstance();
        // Yields null when nothing has been saved, which getServers treats as having no fallback
        // and rethrows.
        return manager.getPreference("SERVERS_CACHE_KEY", null);
    }

    /**
     * Joins the base URL and the item's "flag_uri" by plain concatenation, e.g. base
     * "flags/XXHDPI/" and path "de.png" give "flags/XXHDPI/de.png"; null if either part is null or
     * empty.
     */
    public final String buildIconUrl(JSONObject serverObject, String imagesUrl) {
        if (!TextUtils.isEmpty(imagesUrl)) {
            String imagePath = serverObject.optString("flag_uri", null);
            if (!TextUtils.isEmpty(imagePath))
                return imagesUrl + imagePath;
        }

        return null;
    }

    @SuppressWarnings("deprecation")
    public final void saveCachedServers(String response) {
        KSPreferencesManager manager = KSPreferencesManager.getInstance();
        manager.savePreference("SERVERS_CACHE_KEY", response);
    }

    @Override
    public void clearCache() {
        KSPreferencesManager.getInstance()
                .clearPreference("SERVERS_CACHE_KEY");
    }

    /**
     * Collects "servers" (required, so a missing key throws), then "personal_servers" marked VPS,
     * then "free_servers" marked free, into one returned list in that order; streaming servers go
     * only into the field. Any JSONException becomes a KSException with code 1000.
     */
    public final List<VPNUServer> parseServers(String response) throws KSException {
        List<VPNUServer> servers = new ArrayList<>();
        JSONObject responseObject;
        try {
            responseObject = new JSONObject(response);
            String images_url = responseObject.optString("flags_cdn_url", null);
            if (images_url != null) {
                // Every "large" in the base URL becomes "XXHDPI" before any icon URL is built from
                // it.
                images_url = images_url.replace("large", "XXHDPI");
            }
            JSONArray serversArray = responseObject.getJSONArray("servers");
            JSONArray serversVPS = responseObject.optJSONArray("personal_servers");
            JSONArray serversFree = responseObject.optJSONArray("free_servers");

            new StringBuilder().append("serversArrayJson ").append(serversArray.toString());

            for (int i = 0; i < serversArray.length(); i++) {

                VPNUServer server = new VPNUServer(serversArray.getJSONObject(i));
                server.setIconUrl(buildIconUrl(serversArray.getJSONObject(i), images_url));

                new StringBuilder().append("server: ").append(server);
                servers.add(server);
            }
            if (serversVPS != null)
                for (int i = 0; i < serversVPS.length(); i++) {
                    VPNUServer server = new VPNUServer(serversVPS.getJSONObject(i));
                    server.setIconUrl(buildIconUrl(serversVPS.getJSONObject(i), images_url));
                    server.setVps(true);

                    new StringBuilder().append("server: ").append(server);
                    servers.add(server);
                }
            if (serversFree != null)
                for (int i = 0; i < serversFree.length(); i++) {
                    VPNUServer server = new VPNUServer(serversFree.getJSONObject(i));
                    server.setIconUrl(buildIconUrl(serversFree.getJSONObject(i), images_url));
                    server.setFree(true);

                    new StringBuilder().append(" FREE server: ").append(server);
                    servers.add(server);
                }

            if (streamingServers == null)
                streamingServers = new ArrayList<>();
            // Cleared on each parse that gets this far, so a reply without "stream_servers" leaves
            // an empty list instead of the previous one; a failure earlier in the parse keeps the
            // old list.
            streamingServers.clear();
            JSONArray streaming_servers = responseObject.optJSONArray("stream_servers");
            if (streaming_servers != null && streaming_servers.length() > 0) {
                for (int i = 0; i < streaming_servers.length(); i++) {
                    VPNUServer server = new VPNUServer(streaming_servers.getJSONObject(i));
                    server.setIconUrl(buildIconUrl(streaming_servers.getJSONObject(i), images_url));
                    server.setStreaming(true);

                    new StringBuilder().append("server Streaming: ").append(server);
                    streamingServers.add(server);
                }
            }

            if (optimalServers == null)
                optimalServers = new ArrayList<>();
            JSONArray optimal_servers = responseObject.optJSONArray("optimal_servers");
            if (optimal_servers != null) {
                // Unlike the streaming list, this is cleared only when the reply carries the
                // array, so older recommendations survive a reply that omits it.
                optimalServers.clear();
                for (int i = 0; i < optimal_servers.length(); i++) {
                    optimalServers.add(optimal_servers.getString(i));
                }
            }

        } catch (JSONException e) {
            new StringBuilder().append("Can not parse server response! ").append(e.getMessage());
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(e, 1000));
        }
        return servers;

    }

    @Override
    public List<String> getRecommendedRegionsList() {
        // Hands back the field itself, so callers get null before any successful parse.
        return optimalServers;
    }

    @Override
    public List<VPNUServer> getServers() throws KSException {
        List<VPNUServer> servers;
        String response;
        try {
            KSRequest request = requestBuilder.buildAPIRequest("vpn_regions");
            request.putParameterObject("free_regions", "1");

            // A KSException here, from the transport or from parsing the fresh reply, sends
            // control to the cached-copy fallback; the cache is written only after parseServers
            // succeeded, so unparseable text is never stored.
            response = transport.sendRequest(request).getResponseMessage();
            servers = parseServers(response);
            saveCachedServers(response);
        } catch (KSException e) {
            // Fall back to the last cached server list when the request fails
            response = loadCachedServers();
            if (response == null) {
                // With no cache the original request error is rethrown; a parse error on the
                // cached text propagates out of the catch block instead.
                throw e;
            } else {
                servers = parseServers(response);
            }
        }
        return servers;
    }

    @Override
    public Future<List<VPNUServer>> getServersAsync(@Nullable VPNUCallback<List<VPNUServer>> vpnuCallback) {
        return executor.submit(new Callable<List<VPNUServer>>() {
            @Override
            public List<VPNUServer> call() throws Exception {
                return getServers();
            }
        }, vpnuCallback);
    }

    @Override
    public List<VPNUServer> getStreamingServers() throws KSException {
        // Reuses the list left by the last parse without a new request; only a null field triggers
        // getServers, whose return value is dropped because parseServers has already filled the
        // field.
        if (streamingServers != null) {
            return streamingServers;
        } else {
            getServers();
            return streamingServers;
        }
    }

    @Override
    public Future<List<VPNUServer>> getStreamingServersAsync(@Nullable VPNUCallback<List<VPNUServer>> vpnuCallback) {
        return executor.submit(new Callable<List<VPNUServer>>() {
            @Override
            public List<VPNUServer> call() throws Exception {
                return getStreamingServers();
            }
        }, vpnuCallback);
    }
}
