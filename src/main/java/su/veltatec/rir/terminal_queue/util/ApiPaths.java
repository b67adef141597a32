/*
 * Holds string constants for queue request paths: one prefix and six relative paths.
 */
package su.veltatec.rir.terminal_queue.util;

public class ApiPaths {
    private ApiPaths() {
    }

    /**
     * The trailing slash lets BASE_PATH + ADD_TO_QUEUE join to rir/queue/v1/queue/add.
     */
    public static final String BASE_PATH = "rir/queue/v1/";

    public static final String ADD_TO_QUEUE = "queue/add";
    public static final String DELETE_FIRST_FROM_QUEUE = "queue/delete/first";
    public static final String DELETE_FIRST_FROM_QUEUE_BY_ID = "queue/delete/first/id";
    public static final String DELETE_ALL = "queue/delete/all";
    public static final String GET_CONFIG = "queue/config";
    public static final String GET_CURRENT_DATA = "queue/current";
}
