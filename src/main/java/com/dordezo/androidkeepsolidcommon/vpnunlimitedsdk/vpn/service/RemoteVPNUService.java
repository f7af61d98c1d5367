/*
 * Defines a cross-process control interface for a VPN service, plus the Binder code that carries
 * its calls between processes. A caller gets an instance from RemoteVPNUServiceStub.asInterface.
 * In the stub's own process that is the stub subclass itself; anywhere else it is a
 * RemoteVPNUServiceProxy wrapping the remote binder. Each proxy method writes the interface token
 * and its arguments into a Parcel, sends them under a numeric transaction code, then reads an
 * exception marker followed by the result. The stub's onTransact reads that same layout, calls the
 * concrete implementation and writes the reply in the same order, so both sides must agree on
 * codes, argument order and presence flags.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUReconnectMode;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VpnConfiguration;

public interface RemoteVPNUService extends IInterface {
    void clearConfiguration() throws RemoteException;

    /**
     * The int results of disableVPN, enableVPN, getStatus and setConfiguration pass through the
     * stub and proxy unchanged; their meaning comes only from the implementing service.
     */
    int disableVPN() throws RemoteException;

    String getConnectionInfo() throws RemoteException;

    int enableVPN() throws RemoteException;

    int getStatus() throws RemoteException;

    boolean isConfigurationSetupCompleted() throws RemoteException;

    boolean isVpnEnabled() throws RemoteException;

    int setConfiguration(VpnConfiguration configuration) throws RemoteException;

    void notifyTrustedNetworksListChanged() throws RemoteException;

    void setReconnectMode(VPNUReconnectMode mode) throws RemoteException;

    /**
     * Receiving side: a concrete subclass supplies the interface methods, and onTransact unpacks
     * each incoming Binder call and dispatches it to them.
     */
    abstract class RemoteVPNUServiceStub extends Binder implements RemoteVPNUService {
        /**
         * Every proxy call writes this token first, and every stub case except the descriptor
         * query checks it with enforceInterface. It is also the key attachInterface registers, so
         * both processes must use exactly this string.
         */
        private static final java.lang.String DESCRIPTOR = "com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.IRemoteVPNUService";
        /**
         * These codes are the wire contract; the stub and the proxy both use them.
         */
        static final int TRANSACTION_clearConfiguration = 2;
        static final int TRANSACTION_disableVPN = 5;
        static final int TRANSACTION_getConnectionInfo = 8;
        static final int TRANSACTION_enableVPN = 4;
        static final int TRANSACTION_getStatus = 7;
        static final int TRANSACTION_isConfigurationSetupCompleted = 3;
        static final int TRANSACTION_isVpnEnabled = 6;
        static final int TRANSACTION_setConfiguration = 1;
        static final int TRANSACTION_notifyTrustedNetworksListChanged = 10;
        static final int TRANSACTION_setReconnectMode = 9;

        /**
         * Returns the static fallback shared by all proxies; it is null unless something assigns
         * RemoteVPNUServiceProxy.defaultImpl.
         */
        public static RemoteVPNUService getDefaultImpl() {
            return RemoteVPNUServiceProxy.defaultImpl;
        }

        public RemoteVPNUServiceStub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface on this binder
            // with the same descriptor returns it and asInterface can skip marshalling for
            // same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        public static RemoteVPNUService asInterface(android.os.IBinder iBinder) {
            // A null binder yields null rather than a proxy around nothing.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process has no local interface, so it gets a proxy. A local
            // object registered under this descriptor but not implementing RemoteVPNUService is
            // wrapped the same way.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof RemoteVPNUService)) {
                return new RemoteVPNUServiceProxy(iBinder);
            }
            return (RemoteVPNUService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Interface descriptor query
            if (code == 1598968902) {
                // This answer skips enforceInterface and writeNoException, so the querying side
                // reads the descriptor string directly from the reply.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_setConfiguration: {
                    // Consumes the token the proxy wrote first and rejects calls whose token
                    // differs from DESCRIPTOR before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the presence flag the proxy wrote: 0 means the caller passed null, and
                    // any other value means a VpnConfiguration body follows.
                    VpnConfiguration configuration = data.readInt() != 0 ? VpnConfiguration.CREATOR.createFromParcel(data) : null;
                    int result = setConfiguration(configuration);
                    // The no-exception marker must come before the result, because the proxy calls
                    // readException before readInt; swapping them would misread the reply.
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_clearConfiguration:
                    data.enforceInterface(DESCRIPTOR);
                    clearConfiguration();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isConfigurationSetupCompleted: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as int 1 or 0; the proxy treats any nonzero value as true.
                    int completed = isConfigurationSetupCompleted() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(completed);
                    return true;
                }
                case TRANSACTION_enableVPN: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = enableVPN();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_disableVPN: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = disableVPN();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_isVpnEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    int enabled = isVpnEnabled() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(enabled);
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = getStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    return true;
                }
                case TRANSACTION_getConnectionInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    String info = getConnectionInfo();
                    reply.writeNoException();
                    reply.writeString(info);
                    return true;
                }
                case TRANSACTION_setReconnectMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same presence-flag layout as setConfiguration: a flag of 0 hands null to
                    // setReconnectMode, otherwise the mode is rebuilt through
                    // VPNUReconnectMode.CREATOR.
                    VPNUReconnectMode mode = data.readInt() != 0 ? VPNUReconnectMode.CREATOR.createFromParcel(data) : null;
                    setReconnectMode(mode);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_notifyTrustedNetworksListChanged:
                    data.enforceInterface(DESCRIPTOR);
                    notifyTrustedNetworksListChanged();
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed above go to Binder's own handling, which reports unknown
                    // codes by returning false; the proxy relies on that false to try its
                    // fallback.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class RemoteVPNUServiceProxy implements RemoteVPNUService {
            /**
             * Static, so one fallback is shared by every proxy instance. It is consulted only when
             * transact returns false.
             */
            public static RemoteVPNUService defaultImpl;
            /**
             * The binder of the other process; every transaction in this proxy goes through it.
             */
            public android.os.IBinder remote;


            public RemoteVPNUServiceProxy(android.os.IBinder iBinder) {
                this.remote = iBinder;
            }

            public android.os.IBinder asBinder() {
                return this.remote;
            }

            public int setConfiguration(VpnConfiguration configuration) throws RemoteException {
                // Both parcels come from the platform pool and are returned in the finally block
                // on every path, including when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    // The 1/0 flag lets the stub tell a null configuration from a present one;
                    // without it the stub could not decide whether to call CREATOR.
                    if (configuration != null) {
                        data.writeInt(1);
                        configuration.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call that waits for the reply. The reply is read
                    // if the remote handled the code, or if there is no fallback. Only when
                    // transact returns false and defaultImpl is set is the original argument
                    // passed to defaultImpl instead.
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_setConfiguration, data, reply, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        // Rethrows on this side any exception the stub wrote in place of the
                        // no-exception marker, before the result is read.
                        reply.readException();
                        return reply.readInt();
                    }
                    return defaultImpl.setConfiguration(configuration);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the interface token; success is confirmed by reading the exception
             * marker, with no result value.
             */
            public void clearConfiguration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_clearConfiguration, data, reply, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    // Reached only when the remote did not handle the code and a fallback exists.
                    defaultImpl.clearConfiguration();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isConfigurationSetupCompleted() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_isConfigurationSetupCompleted, data, reply, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        // Decodes the stub's 1 or 0; for example a reply of 1 returns true.
                        return reply.readInt() != 0;
                    }
                    return defaultImpl.isConfigurationSetupCompleted();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape as disableVPN and getStatus: token only, then a single int read after the
             * exception marker.
             */
            public int enableVPN() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_enableVPN, data, reply, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return defaultImpl.enableVPN();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public int disableVPN() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_disableVPN, data, reply, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return defaultImpl.disableVPN();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean isVpnEnabled() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    // The test is written inverted compared with the other methods but behaves the
                    // same: the fallback is used only when transact returns false and defaultImpl
                    // is non-null, and otherwise the reply is read.
                    if (!this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_isVpnEnabled, data, reply, 0)) {
                        if (RemoteVPNUServiceStub.getDefaultImpl() != null) {
                            return defaultImpl.isVpnEnabled();
                        }
                    }
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns whatever int the stub wrote, without checking it.
             */
            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_getStatus, data, reply, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return defaultImpl.getStatus();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getConnectionInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_getConnectionInfo, data, reply, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        // The stub writes the implementation's string with writeString, so a null
                        // returned there comes back as null here.
                        return reply.readString();
                    }
                    return defaultImpl.getConnectionInfo();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Mirrors setConfiguration: the presence flag, then the mode's own writeToParcel
             * output, which the stub reads back with CREATOR.
             */
            public void setReconnectMode(VPNUReconnectMode reconnectMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (reconnectMode != null) {
                        data.writeInt(1);
                        reconnectMode.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_setReconnectMode, data, reply, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    // The fallback receives the same reconnectMode object, including null, instead
                    // of a marshalled copy.
                    defaultImpl.setReconnectMode(reconnectMode);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Token-only call whose reply carries just the exception marker.
             */
            public void notifyTrustedNetworksListChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_notifyTrustedNetworksListChanged, data, reply, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    // As in the other void methods, any exception from the fallback passes
                    // straight to the caller once the finally block has recycled the parcels.
                    defaultImpl.notifyTrustedNetworksListChanged();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
