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

/**
 * Контроллер сервиса очереди.
 * Сам функционал реализован в {@link QueueService}.
 *
 */
@Validated
@RestController
@RequestMapping("rir/queue/v1/")
public class QueueCtrl {
    private final QueueService queueService;

    @Autowired
    public QueueCtrl(QueueService queueService) {
        this.queueService = queueService;
    }

    @Operation(summary = "Добавить в очередь")
    @PostMapping("queue/add")
    public void addToQueue(@RequestBody @Valid @NotNull ITalon talon) {
        queueService.addToQueue(talon);
    }

    @Operation(summary = "Вызвать следующего из очереди")
    @DeleteMapping("queue/delete/first")
    public void deleteFirstFromQueue() {
        queueService.deleteFirstFromQueueWithDebounce();
    }

    @Operation(summary = "Вызвать следующего из очереди")
    @GetMapping("queue/delete/first")
    public void getDeleteFirstFromQueue() {
        System.out.println("Вызвать следующего из очереди");
        queueService.deleteFirstFromQueueWithDebounce();
    }

    @Operation(summary = "Получить актуальные данные")
    @GetMapping("queue/current")
    public void getCurrentData() {
        queueService.getCurrentData();
    }

    @Operation(summary = "Вызвать следующего из очереди по id вызывающего")
    @DeleteMapping("queue/delete/first/id")
    public void deleteFirstFromQueueById(@RequestParam @NotEmpty String id) {
        queueService.deleteFirstFromQueueWithDebounceById(id);
    }

    @Operation(summary = "Очистить всю очередь")
    @DeleteMapping("queue/delete/all")
    public void deleteAll() {
        queueService.deleteAll();
    }
}
