/*
 * Lets a sign-out caller learn when the network's sign-out is done.
 */
package app.auth;

/**
 * Called when a social network's sign-out has finished.
 */
public interface AuthRequest {
    void onLogout();
}
