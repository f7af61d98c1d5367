package injection;

import app.session.SessionManager;

import com.dordezo.dnsfirewall.repository.firebase.FwFirebaseMessagingService;

import dagger.MembersInjector;

public final class FirebaseMessagingServiceMembersInjector implements MembersInjector<FwFirebaseMessagingService> {
  public FirebaseMessagingServiceMembersInjector() {
  }

  /**
   * Sets the message handler field directly, so the field must be visible from this package.
   */
  public static void injectMessageHandler(FwFirebaseMessagingService service, SessionManager messageHandler) {
      service.messageHandler = messageHandler;
  }
}
