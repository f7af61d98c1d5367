/*
 * Marker subtype of AuthResultListener taken by AuthFlow.login; it adds no methods.
 */
package app.google;

import app.auth.AuthResultListener;

public interface AuthListener extends AuthResultListener {

}
