package vpn;

import android.os.RemoteException;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;

/**
 * RemoteException carrying a KSResponse, assigned directly to its public field because no
 * constructor sets it.
 */
public class VpnRemoteException extends RemoteException {
    public KSResponse response;

    public KSResponse getResponse() {
        return response;
    }
}
