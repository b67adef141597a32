/*
 * Exposes the queue operations over HTTP under the base path and passes each call straight to
 * QueueService. No handler returns a body, so results reach clients only as Socket.IO broadcasts
 * from the service. The class-level Validated makes parameter constraints such as NotEmpty on id
 * throw ConstraintViolationException. Valid on the body throws MethodArgumentNotValidException,
 * and the exception handler turns both into 400 responses.
 */
package su.veltatec.rir.terminal_queue.ctrl;

import io.swagger.v3.oas.annotations.Operation;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import su.veltatec.rir.terminal_queue.dto.ITalon;
import su.veltatec.rir.terminal_queue.service.QueueService;
import su.veltatec.rir.terminal_queue.util.ApiPaths;

/**
 * Контроллер сервиса очереди.
 * Сам функционал реализован в {@link QueueService}.
 *
 */
@Validated
@RestController
@RequestMapping(ApiPaths.BASE_PATH)
public class QueueCtrl {
    private final QueueService queueService;

    @Autowired
    public QueueCtrl(QueueService queueService) {
        this.queueService = queueService;
    }

    @Operation(summary = "Добавить в очередь")
    @PostMapping(ApiPaths.ADD_TO_QUEUE)
    public void addToQueue(@RequestBody @Valid @NotNull ITalon talon) {
        queueService.addToQueue(talon);
    }

    @Operation(summary = "Вызвать следующего из очереди")
    @DeleteMapping(ApiPaths.DELETE_FIRST_FROM_QUEUE)
    public void deleteFirstFromQueue() {
        // Uses the single shared debouncer in the service, so every caller without an id shares
        // one debounce state.
        queueService.deleteFirstFromQueueWithDebounce();
    }

    @Operation(summary = "Вызвать следующего из очереди")
    @GetMapping(ApiPaths.DELETE_FIRST_FROM_QUEUE)
    public void getDeleteFirstFromQueue() {
        System.out.println("Вызвать следующего из очереди");
        queueService.deleteFirstFromQueueWithDebounce();
    }

    @Operation(summary = "Получить актуальные данные")
    @GetMapping(ApiPaths.GET_CURRENT_DATA)
    public void getCurrentData() {
        // Nothing is returned to the HTTP caller; the service broadcasts the queue and current
        // talon to all connected Socket.IO clients.
        queueService.getCurrentData();
    }

    @Operation(summary = "Вызвать следующего из очереди по id вызывающего")
    @DeleteMapping(ApiPaths.DELETE_FIRST_FROM_QUEUE_BY_ID)
    public void deleteFirstFromQueueById(@RequestParam @NotEmpty String id) {
        queueService.deleteFirstFromQueueWithDebounceById(id);
    }

    @Operation(summary = "Очистить всю очередь")
    @DeleteMapping(ApiPaths.DELETE_ALL)
    public void deleteAll() {
        queueService.deleteAll();
    }
}
