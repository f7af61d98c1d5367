package injection;

import app.session.SessionManager;

import com.dordezo.dnsfirewall.repository.firebase.FwFirebaseMessagingService;

/**
 * Sets a FwFirebaseMessagingService's fwFacade field to the given SessionManager; the static
 * injectMessageHandler does all the work and no state is kept.
 */
public final class FirebaseMessagingServiceMembersInjector {
  public FirebaseMessagingServiceMembersInjector() {
  }

  public static void injectMessageHandler(FwFirebaseMessagingService service, SessionManager messageHandler) {
      service.fwFacade = messageHandler;
  }
}
