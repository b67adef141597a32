/*
 * Cancels any pending run for a key and schedules the action again, so a burst of calls yields one
 * run.
 */
package su.veltatec.rir.terminal_queue.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Выполняет действие один раз, через заданную задержку после последнего вызова с тем же ключом.
 *
 */
public class Debouncer {
    /**
     * Shared by every instance; actions run one at a time on this single thread.
     */
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    private final Map<Object, Future<?>> pending = new ConcurrentHashMap<>();

    public void debounce(Object key, Runnable action, long delay, TimeUnit unit) {
        // The compute step is atomic per key. With a 1 s delay, calls at 0 ms and 300 ms cancel
        // the first run and execute once at about 1300 ms.
        pending.compute(key, (k, previous) -> {
            if (previous != null) {
                previous.cancel(false);
            }
            return SCHEDULER.schedule(action, delay, unit);
        });
    }
}
