package unnamed;

import android.util.Log;

/**
 * Reports failed checks: it logs them and returns, so the caller goes on.
 */
public final class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    /**
     * Reports a failed check.
     *
     * @param message   what failed
     */
    public static void fail(final String message) {
        Log.e(TAG, message);
    }

    /**
     * Reports a failure that concerns a class, with its cause.
     *
     * @param message   what failed
     * @param clazz     the class concerned
     * @param cause     the cause
     */
    public static void report(final String message, final Class clazz, final Throwable cause) {
        Log.e(TAG, message + clazz, cause);
    }
}
