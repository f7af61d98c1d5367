/*
 * Sends a store purchase to the server for validation and reports whether the server accepted it.
 * The overloads without a purchase type default it to "google_play_purch". Each async method wraps
 * the blocking validation in a Callable and submits it, with the optional callback, to an executor
 * backed by a cached thread pool.
 */
package app.auth;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.managers.services.KSPurchaseManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequest;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSRequestBuilder;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSPurchaseItem;
import com.dordezo.androidkeepsolidcommon.commonsdk.transport.VPNUCallback;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.request.CallbackExecutor;

public class PurchaseManagerImpl
        implements KSPurchaseManager {
    //<editor-fold desc="Members">
    public final KSRequestBuilder requestBuilder;
    /**
     * Sends the validation request and supplies the localized exception used when input is
     * rejected.
     */
    public KSTransport transport;
    public CallbackExecutor executor;
    //</editor-fold>

    //<editor-fold desc="Constant">
    public static final String TAG = AccountManagerImpl.class.getSimpleName();
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public PurchaseManagerImpl(KSTransport transport) {
        this.transport = transport;
        this.requestBuilder = transport.getRequestBuilder();
        // A cached pool adds threads as needed, unlike the single-thread executor in
        // AccountManagerImpl.
        ExecutorService backgroundExecutor = Executors.newCachedThreadPool();
        executor = new CallbackExecutor(backgroundExecutor);
    }
    //</editor-fold>

    //<editor-fold desc="Public methods">
    @Override
    public boolean validatePurchaseItem(@NonNull final KSPurchaseItem purchaseItem) throws KSException {
        return validatePurchaseItem(purchaseItem, "google_play_purch");
    }

    @Override
    public boolean validatePurchaseItem(@NonNull final KSPurchaseItem purchaseItem,
                                        @NonNull final String purchaseType) throws KSException {
        // A null item, or an empty purchase ID or receipt, is rejected with localized error 343
        // before any request is built or sent.
        if (purchaseItem == null ||
                TextUtils.isEmpty(purchaseItem.getPurchaseID()) ||
                TextUtils.isEmpty(purchaseItem.getReceipt())) {
            throw transport.getLocalizedException(343);
        }
        KSRequest request = requestBuilder.buildAPIRequest("apppurchase");
        request.putParameterObject("purchaseid", purchaseItem.getPurchaseID());
        request.putParameterObject("receipt", purchaseItem.getReceipt());
        request.putParameterObject("purch_type", purchaseType);
        // Booleans are sent as the strings "1" or "0".
        request.putParameterObject("autoRenewing", "" + (purchaseItem.isSubscription() ? 1 : 0));
        request.putParameterObject("charge", "" + (purchaseItem.isNeedCharge() ? 1 : 0));
        // Extra entries are copied as request parameters after the fixed ones, with key and value
        // taken as given.
        if (purchaseItem.getAdditionalInfo() != null) {
            for (Map.Entry<String, String> entry : purchaseItem.getAdditionalInfo().entrySet()) {
                request.putParameterObject(entry.getKey(), entry.getValue());
            }
        }
        KSResponse response = transport.sendRequest(request);
        // Only the success flag is returned; the reply body is not read.
        return response.isResultSuccessful();
    }


    @Override
    public Future<Boolean> validatePurchaseItemAsync(@NonNull final KSPurchaseItem purchaseItem,
                                                     @Nullable final VPNUCallback<Boolean> callback) {
        return validatePurchaseItemAsync(purchaseItem, "google_play_purch", callback);
    }

    @Override
    public Future<Boolean> validatePurchaseItemAsync(@NonNull final KSPurchaseItem purchaseItem,
                                                     @NonNull final String purchaseType,
                                                     @Nullable final VPNUCallback<Boolean> callback) {
        // The returned Future yields the boolean from the blocking call, which runs on the pool
        // thread.
        return executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return validatePurchaseItem(purchaseItem, purchaseType);
            }
        }, callback);
    }
    //</editor-fold>
}
