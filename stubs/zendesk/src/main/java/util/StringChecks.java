// Stand-in for the Zendesk SDK's string helper (not the real SDK), as support/SupportText (Zendesk's log helper)
// imports it: only the members that file uses.
package util;

public final class StringChecks {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private StringChecks() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
