/*
 * Registers an OpenAPI bean with the document-level metadata of the service API: title, Russian
 * description, contact details and version string. The per-endpoint summaries are set separately,
 * through Operation annotations on the controller.
 */
package su.veltatec.rir.terminal_queue.config;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Конфигурация спецификации открытого кода Open API.
 *
 */
@Configuration
public class OpenApiConfig {
    @Bean
    OpenAPI openApi() {
        Contact contact = new Contact();
        contact.setName("Vendor");
        contact.setEmail("support@vendor.example");
        contact.setUrl("https://vendor.example/");

        return new OpenAPI()
                .info(
                        new Info()
                                .title("Queue")
                                .description("Сервис очереди для терминала.")
                                .contact(contact)
                                .version("1.0.0")
                );
    }
}
