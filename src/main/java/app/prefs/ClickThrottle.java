/*
 * Reports a click as rapid when it falls within 1000 ms of the last accepted click; only accepted
 * clicks move the shared static timestamp.
 */
package app.prefs;

public class ClickThrottle {
    public static long lastClickTime = 0;

    public static boolean isRapidClick() {
        long cur = System.currentTimeMillis();
        long duration = cur - lastClickTime;
        if (duration >= 0 && duration <= 1000) {
            return true;
        } else {
            lastClickTime = cur;
            return false;
        }
    }
}
