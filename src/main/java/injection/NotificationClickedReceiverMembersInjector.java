package injection;

import app.session.SessionManager;

import com.dordezo.dnsfirewall.repository.firebase.FwNotificationClickedReceiver;

/**
 * Sets a FwNotificationClickedReceiver's fwFacade field to the given SessionManager, all done by
 * the static injectMessageHandler; the class keeps no state.
 */
public final class NotificationClickedReceiverMembersInjector {
    public NotificationClickedReceiverMembersInjector() {
    }

    public static void injectMessageHandler(FwNotificationClickedReceiver receiver, SessionManager messageHandler) {
        receiver.fwFacade = messageHandler;
    }
}
