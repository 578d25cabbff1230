package workflow;

/**
 * Carries the exception that stopped a workflow. Unchecked, so a step can fail from inside
 * Task2.call (see Chain2.fail).
 */
public class WorkException extends RuntimeException {

    private final Throwable cause;

    public WorkException(Throwable cause) {
        super(cause);
        this.cause = cause;
    }

    public Throwable getCauseException() {
        return cause;
    }
}
