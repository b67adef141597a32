/*
 * Defines the Socket.IO server as a Spring bean, using the host and port from the socketio.host
 * and socketio.port properties. A scanner bean hooks annotated event handlers onto that server.
 */
package su.veltatec.rir.terminal_queue.config;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.annotation.SpringAnnotationScanner;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;

/**
 * Конфигурация сервера Socket.IO.
 *
 */
@org.springframework.context.annotation.Configuration
public class SocketIOConfig {
    @Bean
    SocketIOServer socketIOServer(@Value("${socketio.host}") String host, @Value("${socketio.port}") int port) {
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        // Address reuse lets the port be bound again right after a restart, while old connections
        // still linger in TIME_WAIT.
        config.getSocketConfig().setReuseAddress(true);
        return new SocketIOServer(config);
    }

    @Bean
    static SpringAnnotationScanner springAnnotationScanner(SocketIOServer server) {
        return new SpringAnnotationScanner(server);
    }
}
