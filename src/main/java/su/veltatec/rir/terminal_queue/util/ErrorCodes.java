/*
 * Holds four int error-code constants, for runtime, validation, mismatch and missing-parameter
 * errors, all from 1000 upward.
 */
package su.veltatec.rir.terminal_queue.util;

public class ErrorCodes {
    private ErrorCodes() {
    }
    public static final int ERR_RUNTIME = 1000;
    public static final int ERR_VALIDATION = 1010;
    public static final int ERR_MISMATCHED = 1020;
    public static final int ERR_MISSING_PARAM = 1070;
}
