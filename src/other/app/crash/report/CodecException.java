/*
 * Unchecked exception that carries only a message and no cause.
 */
package app.crash.report;

public final class CodecException extends RuntimeException {
    public CodecException(String message) {
        super(message);
    }
}
