/*
 * Starts the Socket.IO server from the Spring context once the application has started, then holds
 * the startup thread.
 */
package su.veltatec.rir.terminal_queue.component;

import com.corundumstudio.socketio.SocketIOServer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

/**
 * Компонент запуска сервера.
 *
 */
@Component
public class SrvRunner implements CommandLineRunner {
    private final SocketIOServer server;

    @Autowired
    public SrvRunner(SocketIOServer server) {
        System.out.println("----------------------------------------------");
        this.server = server;
    }

    @Override
    public void run(String... args) throws Exception {
        System.out.println("+++++++++++++++++++++++++++++++++++++++++++");
        server.start();
        // Blocks for Integer.MAX_VALUE milliseconds, about 24.8 days, so the stop call below runs
        // only after that.
        Thread.sleep(Integer.MAX_VALUE);

        server.stop();
    }
}
