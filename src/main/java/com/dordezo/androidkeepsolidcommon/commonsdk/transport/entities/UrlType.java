/*
 * Names the three API families a URL can belong to, plus UNRESOLVED for none.
 */
package com.dordezo.androidkeepsolidcommon.commonsdk.transport.entities;

/** Which API a URL belongs to, for picking the rotator's current URL. */
public enum UrlType {
    AUTH_SIMPLEX,
    API_SIMPLEX,
    API_VPNU,
    UNRESOLVED
}
