/*
 * Static setters that each write one dependency straight into a BasePresenter field. Because the
 * fields are assigned directly from this class in the same package, they cannot be private. Each
 * call overwrites the previous value, and nothing here enforces a call order or checks for null.
 */
package app.mvp;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.KSFacade;

import app.billing.BillingManager;
import app.helpers.DialogHelper;
import app.session.PreferencesManager;
import app.session.Repository;
import app.session.SessionManager;

public final class PresenterMembersInjector<V extends BaseView> {
    public static <V extends BaseView> void injectNavigator(BasePresenter<V> instance, DialogHelper navigator) {
        instance.dialogProvider = navigator;
    }

    public static <V extends BaseView> void injectInteractor(BasePresenter<V> instance, SessionManager interactor) {
        // The SessionManager is stored in fwFacade; field names here do not match the types they
        // hold, so follow the assignment and not the name.
        instance.fwFacade = interactor;
    }

    public static <V extends BaseView> void injectRepository(BasePresenter<V> instance, Repository repository) {
        instance.fwVpnManager = repository;
    }

    public static <V extends BaseView> void injectCoordinator(BasePresenter<V> instance, PreferencesManager coordinator) {
        instance.preferencesManager = coordinator;
    }

    public static <V extends BaseView> void injectDispatcher(BasePresenter<V> instance, BillingManager dispatcher) {
        instance.purchaseManager = dispatcher;
    }

    public static <V extends BaseView> void injectFacade(BasePresenter<V> instance, KSFacade facade) {
        instance.sdkApiFacade = facade;
    }
}
