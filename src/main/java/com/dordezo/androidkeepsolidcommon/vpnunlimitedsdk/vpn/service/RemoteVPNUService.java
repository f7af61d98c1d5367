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

    int disableVPN() throws RemoteException;

    String getConnectionInfo() throws RemoteException;

    int enableVPN() throws RemoteException;

    int getStatus() throws RemoteException;

    boolean isConfigurationSetupCompleted() throws RemoteException;

    boolean isVpnEnabled() throws RemoteException;

    int setConfiguration(VpnConfiguration configuration) throws RemoteException;

    void notifyTrustedNetworksListChanged() throws RemoteException;

    void setReconnectMode(VPNUReconnectMode mode) throws RemoteException;

    abstract class RemoteVPNUServiceStub extends Binder implements RemoteVPNUService {
        /**
         * Proxy and stub must use this exact string. The proxy writes it as the interface token
         * and the stub checks it with enforceInterface, so any difference on one side makes every
         * call fail.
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
         * Returns the fallback set on the proxy class. It stays null unless some caller assigns
         * RemoteVPNUServiceProxy.defaultImpl.
         */
        public static RemoteVPNUService getDefaultImpl() {
            return RemoteVPNUServiceProxy.defaultImpl;
        }

        /**
         * Registering the descriptor lets queryLocalInterface return this object for callers in
         * the same process.
         */
        public RemoteVPNUServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Returns null for a null binder. A binder in the same process that implements this
         * interface is returned as is, with no parceling. Anything else is wrapped in a proxy that
         * marshals each call.
         */
        public static RemoteVPNUService asInterface(android.os.IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof RemoteVPNUService)) {
                return new RemoteVPNUServiceProxy(iBinder);
            }
            return (RemoteVPNUService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Interface descriptor query
            if (code == 1598968902) {
                // The caller asked for the interface name, so the reply holds only the descriptor,
                // with no exception header.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_setConfiguration: {
                    // Throws if the caller's interface token does not match DESCRIPTOR, so calls
                    // meant for another interface are rejected before any data is read.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int flags whether a configuration follows. Zero means the proxy
                    // sent null, and the parcelable body is then absent.
                    VpnConfiguration configuration = data.readInt() != 0 ? VpnConfiguration.CREATOR.createFromParcel(data) : null;
                    int result = setConfiguration(configuration);
                    // The exception header must come before the result, because the proxy calls
                    // readException before it reads the value.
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
                    // Booleans travel as ints, 1 for true and 0 for false. The proxy treats any
                    // nonzero value as true.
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
                    // Same null-flag scheme as setConfiguration. A flag of 0 passes null through
                    // to the implementation.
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
                    // Unknown codes go to Binder, which handles the standard framework
                    // transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class RemoteVPNUServiceProxy implements RemoteVPNUService {
            /**
             * Process-wide fallback used when the remote binder does not handle a transaction. It
             * is shared by all proxies.
             */
            public static RemoteVPNUService defaultImpl;
            public android.os.IBinder remote;


            public RemoteVPNUServiceProxy(android.os.IBinder iBinder) {
                this.remote = iBinder;
            }

            public android.os.IBinder asBinder() {
                return this.remote;
            }

            /**
             * The write order here (token, null flag, body) must match the reads in the stub's
             * setConfiguration case exactly.
             */
            public int setConfiguration(VpnConfiguration configuration) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    // Writes 1 plus the parcel body, or 0 for null, so the stub can tell the two
                    // apart.
                    if (configuration != null) {
                        obtain.writeInt(1);
                        configuration.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // transact returns false when the remote side does not handle this code; only
                    // then, and only if a default implementation has been registered, is the call
                    // routed to it. Otherwise the reply is read as usual.
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_setConfiguration, obtain, obtain2, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        // readException rethrows any exception the remote side reported through
                        // the reply, before the result is read.
                        obtain2.readException();
                        return obtain2.readInt();
                    }
                    return defaultImpl.setConfiguration(configuration);
                } finally {
                    // Both parcels go back to the pool in every case, including when readException
                    // or transact throws. Neither parcel may be used after this point.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void clearConfiguration() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_clearConfiguration, obtain, obtain2, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    defaultImpl.clearConfiguration();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean isConfigurationSetupCompleted() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_isConfigurationSetupCompleted, obtain, obtain2, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt() != 0;
                    }
                    return defaultImpl.isConfigurationSetupCompleted();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int enableVPN() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_enableVPN, obtain, obtain2, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt();
                    }
                    return defaultImpl.enableVPN();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int disableVPN() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_disableVPN, obtain, obtain2, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt();
                    }
                    return defaultImpl.disableVPN();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public boolean isVpnEnabled() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                boolean z = false;
                try {
                    obtain.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    // Same fallback rule as the other methods, written out in full: the default
                    // implementation is used only when transact returns false and one is set.
                    boolean transact = this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_isVpnEnabled, obtain, obtain2, 0);
                    if (!transact) {
                        if (RemoteVPNUServiceStub.getDefaultImpl() != null) {
                            return defaultImpl.isVpnEnabled();
                        }
                    }
                    obtain2.readException();
                    // Any nonzero int counts as true, matching the stub, which writes 1 or 0.
                    if (obtain2.readInt() != 0) {
                        z = true;
                    }
                    return z;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int getStatus() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_getStatus, obtain, obtain2, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.readInt();
                    }
                    return defaultImpl.getStatus();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getConnectionInfo() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_getConnectionInfo, obtain, obtain2, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        // May return null if the implementation returned null, since the stub
                        // writes the string as given.
                        return obtain2.readString();
                    }
                    return defaultImpl.getConnectionInfo();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void setReconnectMode(VPNUReconnectMode reconnectMode) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    // Mirrors the stub's read for setReconnectMode: a flag int, then the parcel
                    // body only when the flag is 1.
                    if (reconnectMode != null) {
                        obtain.writeInt(1);
                        reconnectMode.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_setReconnectMode, obtain, obtain2, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    defaultImpl.setReconnectMode(reconnectMode);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public void notifyTrustedNetworksListChanged() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(RemoteVPNUServiceStub.DESCRIPTOR);
                    if (this.remote.transact(RemoteVPNUServiceStub.TRANSACTION_notifyTrustedNetworksListChanged, obtain, obtain2, 0) || RemoteVPNUServiceStub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    defaultImpl.notifyTrustedNetworksListChanged();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
