/*
 * Unchecked exception with a message and an optional cause, so code that throws it need not
 * declare it.
 */
package zw.co.cabs.api.controller;

public class InvalidConfirmationException extends RuntimeException {
    public InvalidConfirmationException(String message) {
        super(message);
    }

    public InvalidConfirmationException(String message, Throwable cause) {
        super(message, cause);
    }
}
