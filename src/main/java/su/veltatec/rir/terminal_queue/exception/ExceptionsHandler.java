/*
 * Turns exceptions from the controllers into an Error body, holding an ErrorCodes code and a
 * message, together with an HTTP status. Validation, type-mismatch and missing-parameter failures
 * get 400; any other RuntimeException gets 500. Spring picks the handler whose exception type is
 * closest, so ConstraintViolationException and MethodArgumentTypeMismatchException, both
 * RuntimeException subclasses, reach their own handlers and not the generic one.
 */
package su.veltatec.rir.terminal_queue.exception;

import java.util.List;

import javax.validation.ConstraintViolationException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

import su.veltatec.rir.terminal_queue.dto.Error;
import su.veltatec.rir.terminal_queue.util.ErrorCodes;

/**
 * Перехватчик исключений.
 *
 */
@ControllerAdvice
public class ExceptionsHandler {
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public ResponseEntity<Error> handleValidationException(MethodArgumentNotValidException ex) {
        // Joins all binding errors into one message, each written as field, space, default
        // message, then a comma and a space.
        StringBuilder errorMessage = new StringBuilder();
        List<ObjectError> errors = ex.getBindingResult().getAllErrors();
        for (ObjectError error : errors) {
            String field = ((FieldError) error).getField();
            errorMessage.append(field).append(" ")
                    .append(error.getDefaultMessage()).append(", ");
        }

        // Cuts off the trailing comma and space: errors a and b first give "a m1, b m2, " and then
        // "a m1, b m2".
        return new ResponseEntity<>(
                new Error(ErrorCodes.ERR_VALIDATION,
                        errorMessage.substring(0, errorMessage.length() - 2)),
                HttpStatus.BAD_REQUEST);
    }

    @ExceptionHandler(ConstraintViolationException.class)
    public ResponseEntity<Error> handleConstraintViolationException(ConstraintViolationException ex) {
        // The message comes from the exception itself and covers method-parameter constraints such
        // as NotEmpty on id.
        return new ResponseEntity<>(
                new Error(ErrorCodes.ERR_VALIDATION,
                        ex.getMessage()),
                HttpStatus.BAD_REQUEST);
    }

    @ExceptionHandler(RuntimeException.class)
    public ResponseEntity<Error> handleRuntimeException(RuntimeException ex) {
        // Catches any remaining unchecked exception, including one rethrown by addToQueue, and
        // reports its message with status 500.
        return new ResponseEntity<>(
                new Error(ErrorCodes.ERR_RUNTIME,
                        ex.getMessage()),
                HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @ExceptionHandler(MethodArgumentTypeMismatchException.class)
    public ResponseEntity<Error> handleMismatchedException(MethodArgumentTypeMismatchException ex) {
        return new ResponseEntity<>(
                new Error(ErrorCodes.ERR_MISMATCHED,
                        ex.getMessage()),
                HttpStatus.BAD_REQUEST);
    }

    @ExceptionHandler(MissingServletRequestParameterException.class)
    public ResponseEntity<Error> handleMissingServletRequestParameterException(MissingServletRequestParameterException ex) {
        return new ResponseEntity<>(
                new Error(ErrorCodes.ERR_MISSING_PARAM,
                        ex.getMessage()),
                HttpStatus.BAD_REQUEST);
    }
}
