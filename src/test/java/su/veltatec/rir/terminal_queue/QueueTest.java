/*
 * Runs the whole application on a random HTTP port, with Socket.IO on port 19092. One Socket.IO
 * client stands in for a screen and records each "queue" and "currentTalon" payload in its own
 * blocking queue. Tests drive the queue through REST or the service, then check the pushed
 * payloads. Per-class lifecycle lets the non-static setup share that client across all tests.
 */
package su.veltatec.rir.terminal_queue;

import com.corundumstudio.socketio.SocketIOServer;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import su.veltatec.rir.terminal_queue.component.SrvRunner;
import su.veltatec.rir.terminal_queue.dto.ITalon;
import su.veltatec.rir.terminal_queue.service.QueueService;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"socketio.host=localhost", "socketio.port=19092", "debounce.fixed-rate.sec=1"})
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class QueueTest {
    private static final String BASE = "/rir/queue/v1/";

    // A Mockito mock replaces this bean, so its real code does not run in the test context.
    @MockBean
    private SrvRunner srvRunner;

    @Autowired
    private SocketIOServer server;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private QueueService queueService;

    private Socket screen;

    private final Map<String, BlockingQueue<String>> events = new ConcurrentHashMap<>();

    @BeforeAll
    void connectScreen() throws Exception {
        // The test starts the server itself and stops it in disconnectScreen.
        server.start();
        screen = IO.socket("http://localhost:" + server.getConfiguration().getPort());
        for (String event : new String[] {"queue", "currentTalon"}) {
            events.put(event, new LinkedBlockingQueue<>());
            // Only the first argument is kept, as a string. Separate queues per event mean waiting
            // on one event never consumes another.
            screen.on(event, args -> events.get(event).add(args[0].toString()));
        }
        BlockingQueue<Boolean> connected = new LinkedBlockingQueue<>();
        screen.on(Socket.EVENT_CONNECT, args -> connected.add(true));
        screen.connect();
        // poll returns null after 10 s without a connect, so the assertion fails instead of
        // hanging.
        assertEquals(true, connected.poll(10, TimeUnit.SECONDS));
    }

    @AfterAll
    void disconnectScreen() {
        screen.disconnect();
        server.stop();
    }

    @BeforeEach
    void emptyQueue() throws Exception {
        // Leftover pushes are dropped first. Waiting for the "[]" push then keeps one test's
        // events out of the next.
        events.values().forEach(BlockingQueue::clear);
        rest.delete(BASE + "queue/delete/all");
        assertEquals("[]", next("queue"));
    }

    private String next(String event) throws InterruptedException {
        // Yields null if no push arrives within 5 s.
        return events.get(event).poll(5, TimeUnit.SECONDS);
    }

    private String add(String talonCode) throws InterruptedException {
        // Returns the queue snapshot pushed after this add, or null if none arrives.
        rest.postForEntity(BASE + "queue/add", new ITalon().setTalonCode(talonCode).setCabinet("101"), Void.class);
        return next("queue");
    }

    private ResponseEntity<String> delete(String path) {
        // exchange is used because the plain delete helper returns nothing, and the tests need the
        // status and body.
        return rest.exchange(BASE + path, HttpMethod.DELETE, null, String.class);
    }

    @Test
    void addPushesQueueWithNewUuidAndSkipsRepeatedTalonCode() throws Exception {
        String queue = add("A001");
        // A UUID in text form is 36 characters of hex digits and hyphens.
        assertTrue(queue.matches("\\[\\{.*\"uuid\":\"[0-9a-f-]{36}\".*\\}\\]"), queue);
        assertTrue(queue.contains("\"talonCode\":\"A001\""), queue);
        // Splitting a one-talon queue on "talonCode" gives 2 parts, so 2 - 1 = 1 occurrence. The
        // repeated code must not add a second entry.
        assertEquals(1, add("A001").split("talonCode").length - 1);
    }

    @Test
    void concurrentAddsQueueEveryTalonOnce() throws Exception {
        // Adds go straight to the service from parallel threads, skipping REST.
        IntStream.range(0, 400).parallel()
                .forEach(i -> queueService.addToQueue(new ITalon().setTalonCode("C" + i)));
        String queue = next("queue");
        // Several snapshots may arrive, so only the last is kept. The loop stops once 1 s passes
        // with no push.
        for (String later; (later = events.get("queue").poll(1, TimeUnit.SECONDS)) != null; ) {
            queue = later;
        }
        for (int i = 0; i < 400; i++) {
            // Quotes around the code keep "C1" from matching inside "C10".
            assertEquals(1, queue.split("\"C" + i + "\"").length - 1, queue);
        }
    }

    @Test
    void deleteAllPushesEmptyQueue() throws Exception {
        add("A001");
        delete("queue/delete/all");
        assertEquals("[]", next("queue"));
    }

    @Test
    void doubleNextCallsOneTalon() throws Exception {
        add("A001");
        add("A002");
        delete("queue/delete/first");
        // The second call uses GET on the same path. Only A001 may be called, and A002 must stay
        // queued.
        rest.getForEntity(BASE + "queue/delete/first", Void.class);
        assertTrue(next("currentTalon").contains("\"talonCode\":\"A001\""));
        String queue = next("queue");
        assertTrue(queue.contains("A002") && !queue.contains("A001"), queue);
        assertNull(events.get("currentTalon").poll(2, TimeUnit.SECONDS));
    }

    @Test
    void nextByIdCallsOneTalonForEachId() throws Exception {
        add("A001");
        add("A002");
        add("A003");
        delete("queue/delete/first/id?id=1");
        delete("queue/delete/first/id?id=2");
        // Repeating id=1 must not call a third talon, so exactly two currentTalon events are
        // expected.
        delete("queue/delete/first/id?id=1");
        // The two events' order is not assumed, so the joined text is checked with contains.
        String called = next("currentTalon") + next("currentTalon");
        assertTrue(called.contains("A001") && called.contains("A002"), called);
        assertNull(events.get("currentTalon").poll(2, TimeUnit.SECONDS));
    }

    @Test
    void currentDataPushesQueueAndCurrentTalon() throws Exception {
        add("A001");
        add("A002");
        delete("queue/delete/first");
        String current = next("currentTalon");
        // Drains the queue push caused by the removal, so the next read sees the push from
        // /current.
        next("queue");
        rest.getForEntity(BASE + "queue/current", Void.class);
        assertTrue(next("queue").contains("A002"));
        assertEquals(current, next("currentTalon"));
        // A "current_data" event from the client must push the same pair as the REST call.
        screen.emit("current_data");
        assertTrue(next("queue").contains("A002"));
        assertEquals(current, next("currentTalon"));
    }

    @Test
    void errorsAnswerWithCode() {
        ResponseEntity<String> noBody = rest.postForEntity(BASE + "queue/add", null, String.class);
        // A missing body yields 500 with code 1000. A missing id parameter yields 400 with code
        // 1070.
        assertEquals(500, noBody.getStatusCodeValue());
        assertTrue(noBody.getBody().matches("\\{\"code\":1000,\"message\":\"Required request body is missing.*"),
                noBody.getBody());
        ResponseEntity<String> noId = delete("queue/delete/first/id");
        assertEquals(400, noId.getStatusCodeValue());
        assertTrue(noId.getBody().startsWith("{\"code\":1070,"), noId.getBody());
    }

    @Test
    void openApiDescribesService() {
        // The OpenAPI document must carry the title "Queue" and list every queue path under BASE.
        String spec = rest.getForObject("/v3/api-docs", String.class);
        assertTrue(spec.contains("\"title\":\"Queue\""), spec);
        for (String path : new String[] {"add", "delete/first", "delete/first/id", "delete/all", "current"}) {
            assertTrue(spec.contains("\"" + BASE + "queue/" + path + "\""), path);
        }
        assertEquals(200, rest.getForEntity("/swagger-ui.html", String.class).getStatusCodeValue());
    }
}
