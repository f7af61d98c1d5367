/*
 * Holds the settings for the native client's network and crypto sections and converts them between
 * source JSON, the JSON produced by toJson, and an Android Parcel. The JSON constructor reads the
 * nested "network" and "cryptobox" objects and builds one Wise2Interface per array entry,
 * numbering their local ports from 54230 by position. writeToParcel and the Parcel constructor
 * must keep the same field order, and equals and hashCode cover the same fields, so a config
 * compares equal to itself after a Parcel round trip.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.transport.wise2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("UnusedReturnValue")
public class Wise2Config implements Parcelable {

    public String listenAddress;
    public int keepAliveTimeSeconds;
    public int maxIdleTimeSeconds;
    public int udpMaxChunkSizeBytes;
    public int tcpMaxChunkSizeBytes;
    public int udpMaxDatagramQueueSize;
    public int maxGarbageSize;
    public String publicKey;
    /**
     * Order follows the source array; it fixes each entry's local port and the order written by
     * toJson and writeToParcel.
     */
    public List<Wise2Interface> interfaces;

    /**
     * Stores the arguments as given, with the list kept by reference and no checks; the Parcel
     * constructor depends on this parameter order.
     */
    public Wise2Config(String listenAddress, int keepAliveTimeSeconds, int maxIdleTimeSeconds, int udpMaxChunkSizeBytes,
                        int tcpMaxChunkSizeBytes, int udpMaxDatagramQueueSize, int maxGarbageSize,
                        String publicKey, List<Wise2Interface> interfaces) {
        this.listenAddress = listenAddress;
        this.keepAliveTimeSeconds = keepAliveTimeSeconds;
        this.maxIdleTimeSeconds = maxIdleTimeSeconds;
        this.udpMaxChunkSizeBytes = udpMaxChunkSizeBytes;
        this.tcpMaxChunkSizeBytes = tcpMaxChunkSizeBytes;
        this.udpMaxDatagramQueueSize = udpMaxDatagramQueueSize;
        this.maxGarbageSize = maxGarbageSize;
        this.publicKey = publicKey;
        this.interfaces = interfaces;
    }

    /**
     * Each required key that is missing or not convertible makes the org.json getter throw
     * JSONException, so no partial config is built; only listen_address is optional.
     */
    public Wise2Config(final JSONObject srcConfigJSON) throws JSONException {
        final JSONObject network = srcConfigJSON.getJSONObject("network");
        final JSONArray interfaces = network.getJSONArray("interfaces");

        if (network.has("listen_address")) {
            this.listenAddress = network.getString("listen_address");
        } else {
            // Without listen_address the client listens on the IPv4 loopback address.
            this.listenAddress = "127.0.0.1";
        }

        this.keepAliveTimeSeconds = network.getInt("keep_alive_time_seconds");
        this.maxIdleTimeSeconds = network.getInt("max_idle_time_seconds");
        this.udpMaxChunkSizeBytes = network.getInt("udp_max_chunk_size_bytes");
        this.tcpMaxChunkSizeBytes = network.getInt("tcp_max_chunk_size_bytes");
        this.udpMaxDatagramQueueSize = network.getInt("udp_max_datagram_queue_size");
        this.maxGarbageSize = network.getInt("max_garbage_size");

        this.publicKey = srcConfigJSON.getJSONObject("cryptobox").getString("public_key");

        this.interfaces = new ArrayList<>();
        for (int i = 0; i < interfaces.length(); i++) {
            // The local port is not read from the entry; it is 54230 plus the index, e.g. the
            // third entry (i = 2) gets 54232. A config written by toJson and read back here
            // therefore loses any port set through setInPort.
            this.interfaces.add(new Wise2Interface(interfaces.getJSONObject(i), 54230 + i));
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes: listen address, six ints, public key, then
     * the interface list.
     */
    public Wise2Config(Parcel in) {
        this(in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                in.readInt(), in.readString(), in.createTypedArrayList(Wise2Interface.CREATOR));
    }

    public List<Wise2Interface> getInterfaces() {
        return interfaces;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject configJSON = new JSONObject();

        JSONObject network = new JSONObject();

        // Written even when it came from the default, so a JSON round trip keeps the address.
        network.put("listen_address", listenAddress);

        network.put("keep_alive_time_seconds", keepAliveTimeSeconds);
        network.put("max_idle_time_seconds", maxIdleTimeSeconds);
        network.put("udp_max_chunk_size_bytes", udpMaxChunkSizeBytes);
        network.put("tcp_max_chunk_size_bytes", tcpMaxChunkSizeBytes);
        network.put("udp_max_datagram_queue_size", udpMaxDatagramQueueSize);
        network.put("max_garbage_size", maxGarbageSize);

        JSONArray interfacesJson = new JSONArray();
        for (Wise2Interface networkInterface : interfaces) {
            interfacesJson.put(networkInterface.toJson());
        }
        network.put("interfaces", interfacesJson);
        configJSON.put("network", network);

        JSONObject cryptoBox = new JSONObject();
        cryptoBox.put("public_key", publicKey);
        configJSON.put("cryptobox", cryptoBox);

        return configJSON;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Ints are compared first, then strings and the list with equals, so listenAddress,
        // publicKey and interfaces must be non-null on this object; list equality is ordered and
        // uses Wise2Interface.equals.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Wise2Config that = (Wise2Config) o;

        if (keepAliveTimeSeconds != that.keepAliveTimeSeconds) return false;
        if (maxIdleTimeSeconds != that.maxIdleTimeSeconds) return false;
        if (udpMaxChunkSizeBytes != that.udpMaxChunkSizeBytes) return false;
        if (tcpMaxChunkSizeBytes != that.tcpMaxChunkSizeBytes) return false;
        if (udpMaxDatagramQueueSize != that.udpMaxDatagramQueueSize) return false;
        if (maxGarbageSize != that.maxGarbageSize) return false;
        if (!listenAddress.equals(that.listenAddress)) return false;
        if (!publicKey.equals(that.publicKey)) return false;
        return interfaces.equals(that.interfaces);
    }

    @Override
    public int hashCode() {
        // Folds the same nine fields as equals with the multiply-by-31 scheme, so equal configs
        // hash equally; it needs the same fields non-null.
        int result = listenAddress.hashCode();
        result = 31 * result + keepAliveTimeSeconds;
        result = 31 * result + maxIdleTimeSeconds;
        result = 31 * result + udpMaxChunkSizeBytes;
        result = 31 * result + tcpMaxChunkSizeBytes;
        result = 31 * result + udpMaxDatagramQueueSize;
        result = 31 * result + maxGarbageSize;
        result = 31 * result + publicKey.hashCode();
        result = 31 * result + interfaces.hashCode();
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listenAddress);
        dest.writeInt(keepAliveTimeSeconds);
        dest.writeInt(maxIdleTimeSeconds);
        dest.writeInt(udpMaxChunkSizeBytes);
        dest.writeInt(tcpMaxChunkSizeBytes);
        dest.writeInt(udpMaxDatagramQueueSize);
        dest.writeInt(maxGarbageSize);
        dest.writeString(publicKey);
        // Each interface is written by its own writeToParcel and read back through
        // Wise2Interface.CREATOR in the Parcel constructor.
        dest.writeTypedList(interfaces);
    }

    /**
     * Used by the Android Parcelable machinery to rebuild a config; the Parcel constructor does
     * the reading.
     */
    public static final Creator<Wise2Config> CREATOR = new Creator<Wise2Config>() {
        @Override
        public Wise2Config createFromParcel(Parcel in) {
            return new Wise2Config(in);
        }

        @Override
        public Wise2Config[] newArray(int size) {
            return new Wise2Config[size];
        }
    };

    /**
     * One forwarding entry: a local port and type, plus the outgoing type, remote address and
     * remote port, parcelled and compared field by field like the outer class.
     */
    public static class Wise2Interface implements Parcelable {
        /**
         * Set from array position by the outer JSON constructor or passed directly; setInPort can
         * change it later.
         */
        public int inPort;
        public String inType;
        public String outType;
        public String remoteAddress;
        public int remotePort;

        public Wise2Interface(int inPort, String inType, String outType, String remoteAddress,
                       int remotePort) {
            this.inPort = inPort;
            this.inType = inType;
            this.outType = outType;
            this.remoteAddress = remoteAddress;
            this.remotePort = remotePort;
        }

        /**
         * Reads the four remote-side keys, each missing one throwing JSONException; the caller
         * supplies inPort because no port key is read from the entry.
         */
        public Wise2Interface(JSONObject srcJson, int inPort) throws JSONException {
            this.inType = srcJson.getString("intype");
            this.outType = srcJson.getString("outtype");
            this.remoteAddress = srcJson.getString("remote_address");
            this.remotePort = srcJson.getInt("remote_port");

            this.inPort = inPort;
        }

        public Wise2Interface(Parcel in) {
            // Argument order matches writeToParcel: inPort, inType, outType, remoteAddress,
            // remotePort.
            this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readInt());
        }

        public int getInPort() {
            return inPort;
        }

        public void setInPort(int inPort) {
            this.inPort = inPort;
        }

        public String getInType() {
            return inType;
        }

        public String getOutType() {
            return outType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject configJson = new JSONObject();

            // The inport key is written, but the outer JSON constructor does not read it and
            // assigns the port from position instead.
            configJson.put("inport", inPort);
            configJson.put("intype", inType);
            configJson.put("outtype", outType);
            configJson.put("remote_address", remoteAddress);
            configJson.put("remote_port", remotePort);

            return configJson;
        }

        public String getRemoteAddress() {
            return remoteAddress;
        }

        @Override
        public boolean equals(Object o) {
            // Compares all five fields; inType, outType and remoteAddress must be non-null on this
            // object.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Wise2Interface that = (Wise2Interface) o;

            if (inPort != that.inPort) return false;
            if (remotePort != that.remotePort) return false;
            if (!inType.equals(that.inType)) return false;
            if (!outType.equals(that.outType)) return false;
            return remoteAddress.equals(that.remoteAddress);
        }

        @Override
        public int hashCode() {
            // Starts from inPort and folds in the other four fields that equals checks, so equal
            // interfaces hash equally.
            int result = inPort;
            result = 31 * result + inType.hashCode();
            result = 31 * result + outType.hashCode();
            result = 31 * result + remoteAddress.hashCode();
            result = 31 * result + remotePort;
            return result;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(inPort);
            dest.writeString(inType);
            dest.writeString(outType);
            dest.writeString(remoteAddress);
            dest.writeInt(remotePort);
        }

        public static final Creator<Wise2Interface> CREATOR = new Creator<Wise2Interface>() {
            @Override
            public Wise2Interface createFromParcel(Parcel in) {
                return new Wise2Interface(in);
            }

            @Override
            public Wise2Interface[] newArray(int size) {
                return new Wise2Interface[size];
            }
        };

        public int getRemotePort() {
            return remotePort;
        }
    }
}
