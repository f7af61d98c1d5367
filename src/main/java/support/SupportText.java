/*
 * Static helpers for log output: a length-limited log tag, a one-letter name for an
 * android.util.Log priority, and a splitter that cuts a message into pieces of bounded length.
 */
package support;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import util.StringChecks;

@SuppressWarnings("SameParameterValue")
public class SupportText {

    public static String logTag(String msg) {
        if (StringChecks.isEmpty(msg))
            return "Zendesk";
        else
            return msg.length() > 23
                    ? msg.substring(0, 23)
                    : msg;
    }

    public static char codeToLetter(int code) {
        switch (code) {
            // Unknown codes fall through to the INFO case, so any value outside the Log constants
            // maps to 'I'.
            default:
            case Log.INFO:
                return 'I';
            case Log.ASSERT:
                return 'A';
            case Log.WARN:
                return 'W';
            case Log.ERROR:
                return 'E';
            case Log.DEBUG:
                return 'D';
            case Log.VERBOSE:
                return 'V';
        }
    }

    /**
     * split msg at separators and into chunks of at most msgLimit characters
     */
    public static List<String> splitText(String msg, int msgLimit) {
        final List<String> res = new ArrayList<>();
        if (msgLimit < 1) {
            if (StringChecks.isNotEmpty(msg)) res.add(msg);
            else res.add("");
            return res;
        }
        if (StringChecks.isNotEmpty(msg)) {
            final int l = msg.length();
            // A message shorter than the limit is returned whole; one exactly at the limit goes
            // through the loop and still ends up as a single piece.
            if (l < msgLimit)
                res.add(msg);
            else {
                int millPrev = 0, _mill;
                do {
                    _mill = msg.indexOf(StringChecks.LINE_SEPARATOR, millPrev);
                    if (_mill == -1)
                        _mill = l;
                    do {
                        // Each stretch up to the next separator is cut into pieces of at most
                        // msgLimit characters, e.g. "abcdefghij" with limit 4 and no separator
                        // gives "abcd", "efgh", "ij"; a separator at the current start adds an
                        // empty piece.
                        final int mill = Math.min(_mill, millPrev + msgLimit);
                        res.add(msg.substring(millPrev, mill));
                        if (mill < _mill) {
                            millPrev = mill;
                            continue;
                        }
                        // After the last piece of a stretch, one character at the separator
                        // position is skipped, so no piece begins with it.
                        millPrev = mill + 1;
                    } while (millPrev < _mill + 1);
                } while (millPrev < l);
            }
        } else
            res.add("");
        return res;
    }
}
