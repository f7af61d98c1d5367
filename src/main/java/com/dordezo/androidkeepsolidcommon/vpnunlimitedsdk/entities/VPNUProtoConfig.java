/*
 * Describes a VPN protocol choice as a protocol type, a transport and a Wise2 flag, and converts
 * it to and from the server's protocol strings and an Android Parcel. The string constructor maps
 * each supported string onto the three fields, while getProtoString maps back using only the type
 * and the transport. toString, equals and hashCode all go through that string, so any two configs
 * that give the same string compare equal. Both enums use their own int codes for parceling,
 * separate from their ordinal positions.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class VPNUProtoConfig implements Parcelable {
    public static final String WISE_PREFERRED_UDP = "wise-preferred-udp";
    public static final String WISE_PREFERRED_TCP = "wise-preferred-tcp";
    public static final String OPENVPN_PLAIN = "openvpn-plain";
    public static final String OPENVPN_OBFUSCATE_UDP = "openvpn-obfuscate-udp";
    public static final String OPENVPN_OBFUSCATE_TCP = "openvpn-obfuscate-tcp";
    public static final String OPENVPN_WISE2_UDP_UDP = "openvpn-wise2-udp-udp";
    public static final String OPENVPN_WISE2_UDP_TCP = "openvpn-wise2-udp-tcp";
    public static final String OPENVPN_WISE2_TCP_TCP = "openvpn-wise2-tcp-tcp";
    public static final String OPENVPN_WISE2_TCP_UDP = "openvpn-wise2-tcp-udp";
    public static final String WIREGUARD = "wireguard";
    public static final String IKEV2 = "ikev2";
    public static final String WISE_TLS_STRING = "wise-tls";

    /**
     * Transport codes are 1 for TCP, 2 for UDP and 0 for UNDEF. valueOf maps any other int to
     * UNDEF, so an unknown code never throws.
     */
    public enum Transport {
        TCP,
        UDP,
        UNDEF;
        public int value() {
            switch (this) {
                case TCP:
                    return 1;
                case UDP:
                    return 2;
                default:
                    return 0;
            }
        }
        public static Transport valueOf(int value) {
            switch (value) {
                case 1:
                    return TCP;
                case 2:
                    return UDP;
                default:
                    return UNDEF;
            }
        }
    }

    /**
     * Codes are WISE 1, IKEV2 2, WIREGUARD 3, WISE_TLS 4 and OVPN 0. valueOf turns 0 and any
     * unknown int into OVPN, so an OVPN value comes back unchanged from a Parcel.
     */
    public enum ProtocolType {
        WISE,
        WISE_TLS,
        OVPN,
        IKEV2,
        WIREGUARD;

        public int value() {
            switch (this) {
                case WISE:
                    return 1;
                case IKEV2:
                    return 2;
                case WIREGUARD:
                    return 3;
                case WISE_TLS:
                    return 4;
                default:
                    return 0;
            }
        }
        public static ProtocolType valueOf(int value) {
            switch (value) {
                case 1:
                    return WISE;
                case 2:
                    return IKEV2;
                case 3:
                    return WIREGUARD;
                case 4:
                    return WISE_TLS;
                default:
                    return OVPN;
            }
        }
    }

    private ProtocolType protocolType;
    private Transport transport;
    private boolean useWise2;

    public VPNUProtoConfig(@NonNull ProtocolType protocolType, @NonNull Transport transport, boolean useWise2) {
        this.transport = transport;
        this.protocolType = protocolType;
        this.useWise2 = useWise2;
    }

    public VPNUProtoConfig(@NonNull ProtocolType protocolType, @NonNull Transport transport) {
        this(protocolType, transport, false);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: type code, transport code,
     * then one byte for the Wise2 flag, where any non-zero byte means true.
     */
    private VPNUProtoConfig(Parcel in) {
        this(ProtocolType.valueOf(in.readInt()), Transport.valueOf(in.readInt()), in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.protocolType.value());
        dest.writeInt(this.transport.value());
        dest.writeByte((byte) (this.useWise2 ? 1 : 0));
    }

    public VPNUProtoConfig(String proto) {
        if (proto != null && isSupportedProto(proto)) {
            switch(proto) {
                case VPNUProtoConfig.WISE_PREFERRED_UDP:
                case VPNUProtoConfig.OPENVPN_OBFUSCATE_UDP:
                    this.protocolType = ProtocolType.WISE;
                    this.transport = Transport.UDP;
                    useWise2 = false;
                    break;
                case VPNUProtoConfig.WISE_PREFERRED_TCP:
                case VPNUProtoConfig.OPENVPN_OBFUSCATE_TCP:
                    this.protocolType = ProtocolType.WISE;
                    this.transport = Transport.TCP;
                    useWise2 = false;
                    break;
                case VPNUProtoConfig.OPENVPN_WISE2_UDP_UDP:
                case VPNUProtoConfig.OPENVPN_WISE2_UDP_TCP:
                    this.protocolType = ProtocolType.WISE;
                    this.transport = Transport.UDP;
                    useWise2 = true;
                    break;
                case VPNUProtoConfig.OPENVPN_WISE2_TCP_TCP:
                case VPNUProtoConfig.OPENVPN_WISE2_TCP_UDP:
                    this.protocolType = ProtocolType.WISE;
                    this.transport = Transport.TCP;
                    useWise2 = true;
                    break;
                case VPNUProtoConfig.IKEV2:
                    this.protocolType = ProtocolType.IKEV2;
                    this.transport = Transport.UDP;
                    useWise2 = false;
                    break;
                case VPNUProtoConfig.WIREGUARD:
                    this.protocolType = ProtocolType.WIREGUARD;
                    this.transport = Transport.UDP;
                    useWise2 = false;
                    break;
                case VPNUProtoConfig.OPENVPN_PLAIN:
                    this.protocolType = ProtocolType.OVPN;
                    this.transport = Transport.UNDEF;
                    useWise2 = false;
                    break;
                case VPNUProtoConfig.WISE_TLS_STRING:
                    this.protocolType = ProtocolType.WISE_TLS;
                    this.transport = Transport.UDP;
                    useWise2 = false;
                    break;
            }
        } else {
            this.transport = Transport.UNDEF;
            this.protocolType = ProtocolType.OVPN;
        }
    }

    /**
     * Accepts exactly the twelve string constants declared above; null returns false.
     */
    public static boolean isSupportedProto(String protoString) {
        if (protoString != null) {
            return protoString.equals(VPNUProtoConfig.OPENVPN_OBFUSCATE_TCP) ||
                    protoString.equals(VPNUProtoConfig.OPENVPN_OBFUSCATE_UDP) ||
                    protoString.equals(VPNUProtoConfig.OPENVPN_PLAIN) ||
                    protoString.equals(VPNUProtoConfig.OPENVPN_WISE2_TCP_TCP) ||
                    protoString.equals(VPNUProtoConfig.OPENVPN_WISE2_TCP_UDP) ||
                    protoString.equals(VPNUProtoConfig.OPENVPN_WISE2_UDP_TCP) ||
                    protoString.equals(VPNUProtoConfig.OPENVPN_WISE2_UDP_UDP) ||
                    protoString.equals(VPNUProtoConfig.WISE_PREFERRED_UDP) ||
                    protoString.equals(VPNUProtoConfig.WISE_PREFERRED_TCP) ||
                    protoString.equals(VPNUProtoConfig.IKEV2) ||
                    protoString.equals(VPNUProtoConfig.WIREGUARD) ||
                    protoString.equals(VPNUProtoConfig.WISE_TLS_STRING);
        } else {
            return false;
        }
    }

    public static List<String> getSupportedProtocolsString() {
        ArrayList<String> protocols = new ArrayList<>();
        protocols.add(VPNUProtoConfig.IKEV2);
        protocols.add(VPNUProtoConfig.OPENVPN_PLAIN);
        protocols.add(VPNUProtoConfig.WISE_PREFERRED_TCP);
        protocols.add(VPNUProtoConfig.WISE_PREFERRED_UDP);
        protocols.add(VPNUProtoConfig.WIREGUARD);
        protocols.add(VPNUProtoConfig.WISE_TLS_STRING);

        return protocols;
    }

    public static final Parcelable.Creator<VPNUProtoConfig> CREATOR = new Parcelable.Creator<VPNUProtoConfig>() {
        public VPNUProtoConfig createFromParcel(Parcel in) {
            return new VPNUProtoConfig(in);
        }

        public VPNUProtoConfig[] newArray(int size) {
            return new VPNUProtoConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ProtocolType getProtocolType() {
        return this.protocolType;
    }

    public Transport getTransport() {
        return this.transport;
    }

    public boolean isUseWise2() {
        return this.useWise2;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public void setTransport(Transport transport) {
        this.transport = transport;
    }

    public void setUseWise2(boolean useWise2) {
        this.useWise2 = useWise2;
    }

    @Override
    public String toString() {
        return getProtoString();
    }

    /**
     * Compares against the lowercase enum name, so "tcp" matches TCP, "udp" matches UDP and
     * "undef" matches UNDEF. An empty string returns false, and a null argument throws
     * NullPointerException.
     */
    public boolean isSameTransport(String transport) {
        if (transport.isEmpty()) return false;
        return transport.equals(this.transport.name().toLowerCase());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof VPNUProtoConfig)) return false;

        // Both checks rest on the protocol string, so useWise2 plays no part: WISE over UDP is
        // equal whether the Wise2 flag is set or not.
        return obj.toString().hashCode() == this.hashCode() ||
               obj.toString().equals(this.toString());
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    public String getProtoString() {
        switch (this.protocolType) {
            case WISE:
                if (this.transport == Transport.UDP) {
                    return WISE_PREFERRED_UDP;
                } else if (transport == Transport.TCP){
                    return WISE_PREFERRED_TCP;
                }
                return OPENVPN_PLAIN;
            case IKEV2:
                return IKEV2;
            case WIREGUARD:
                return WIREGUARD;
            case WISE_TLS:
                return WISE_TLS_STRING;
            case OVPN:
            default:
                return OPENVPN_PLAIN;
        }
    }
}
