/*
 * Two int flags, OFF as 0 and ON as 1, assigned during class initialization.
 */
package app.resources;

public class ToggleStates {

    public static final int OFF;
    public static final int ON;

    static {
        OFF = 0;
        ON = 1;
    }
}
