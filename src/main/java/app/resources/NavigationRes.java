/*
 * Two blank finals set in the static block, so callers read them at runtime.
 */
package app.resources;

public final class NavigationRes {

    public static final int ema_auth_nav;
    public static final int ema_main_nav;

    static {
        ema_auth_nav = 2131755008;
        ema_main_nav = 2131755009;
    }
}
