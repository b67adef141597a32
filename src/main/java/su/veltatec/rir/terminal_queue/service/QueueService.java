/*
 * Keeps the queue of talons in memory and sends each change to every Socket.IO client as a "queue"
 * event; a called talon is also sent as "currentTalon". Adding, clearing and taking the next talon
 * run under the instance lock. Requests for the next talon first pass through a Debouncer, either
 * the shared one or one per caller id, with a delay in seconds read from debounce.fixed-rate.sec.
 */
package su.veltatec.rir.terminal_queue.service;

import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.annotation.OnEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import su.veltatec.rir.terminal_queue.dto.ITalon;
import su.veltatec.rir.terminal_queue.util.Debouncer;

@Service
public class QueueService {

    private final SocketIOServer io;

    private final Queue<ITalon> talons;

    private final Debouncer debouncer;

    private final Map<String, Debouncer> debouncerMap;

    private ITalon currentTalon;

    @Value("${debounce.fixed-rate.sec}")
    private int debounceDelay;

    @Autowired
    public QueueService(SocketIOServer io) {
        this.io = io;

        this.talons = new ConcurrentLinkedQueue<>();
        this.debouncer = new Debouncer();
        this.debouncerMap = new HashMap<>();
    }

    public synchronized void addToQueue(ITalon talon) {
        try {
            // The new uuid is set before the duplicate check, so a rejected talon is changed too.
            // A talon whose code matches a queued one is dropped (two null codes also match), but
            // the queue is broadcast either way.
            talon.setUuid(UUID.randomUUID().toString());
            Queue<ITalon> check = talons.stream()
                    .filter(el -> Objects.equals(el.getTalonCode(), talon.getTalonCode()))
                    .collect(Collectors.toCollection(PriorityQueue::new));
            if (check.size() == 0) {
                talons.add(talon);
            }
            io.getBroadcastOperations().sendEvent("queue", talons);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    public void deleteFirstFromQueueWithDebounce() {
        debouncer.debounce(Void.class, this::deleteFirstFromQueue,
                debounceDelay, TimeUnit.SECONDS);
    }

    public synchronized void deleteFirstFromQueueWithDebounceById(String id) {
        // Creates one Debouncer per caller id on first use and keeps it; the HashMap is touched
        // only inside this synchronized method.
        Debouncer debouncer = debouncerMap.get(id);
        if (debouncer == null) {
            debouncer = new Debouncer();
            debouncerMap.put(id, debouncer);
        }
        debouncer.debounce(Void.class, this::deleteFirstFromQueue,
                debounceDelay, TimeUnit.SECONDS);
    }

    private synchronized void deleteFirstFromQueue() {
        // On an empty queue, poll returns null and currentTalon is cleared with nothing sent, so
        // later current-data requests send only the queue.
        this.currentTalon = talons.poll();
        if (currentTalon != null) {
            io.getBroadcastOperations().sendEvent("queue", talons);
            io.getBroadcastOperations().sendEvent("currentTalon", currentTalon);
        }
    }

    public synchronized void deleteAll() {
        System.out.println("deleteAll");
        // currentTalon is left as it was, so getCurrentData still sends it.
        talons.clear();
        io.getBroadcastOperations().sendEvent("queue", talons);
    }

    /**
     * Marked as the handler for the "current_data" event and also called by the controller; either
     * way it broadcasts to all clients.
     */
    @OnEvent("current_data")
    public synchronized void getCurrentData() {
        io.getBroadcastOperations().sendEvent("queue", talons);
        if (currentTalon != null) {
            io.getBroadcastOperations().sendEvent("currentTalon", currentTalon);
        }
    }
}
