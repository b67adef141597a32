/*
 * Immutable pair of a numeric error code and a message, readable only through its two getters.
 */
package su.veltatec.rir.terminal_queue.dto;

public class Error {

    private final int code;

    private final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
