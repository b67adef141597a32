/*
 * Boots the Spring application context from this class, which scans its own package and
 * subpackages for components.
 */
package su.veltatec.rir.terminal_queue;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class TerminalQueueApplication {
    public static void main(String[] args) {
        SpringApplication.run(TerminalQueueApplication.class, args);
    }
}
