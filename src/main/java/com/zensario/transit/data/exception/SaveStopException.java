package com.zensario.transit.data.exception;

/**
 * Unchecked error for bookmark stop operations.
 */
public class SaveStopException extends RuntimeException{

    /**
     * Constructs a new SaveStopException with the specified detail message. The
     * cause is not initialized, and may subsequently be initialized by a
     * call to {@link #initCause}.
     *
     * @param detailMessage
     *            the detail message. The detail message is saved for
     *            later retrieval by the {@link #getMessage()} method.
     */
    public SaveStopException(String detailMessage){
        super(detailMessage);
    }

    /**
     * Constructs a new SaveStopException with a default detail message.
     * The cause is not initialized, and may subsequently be initialized by a
     * call to {@link #initCause}.
     */
    public SaveStopException() {
        // Used when no specific detail is known about the failure.
        super("Unknown Error ocurred concerning bookmark stops.");
    }

    /**
     * Constructs a new SaveStopException with the specified detail message and
     * cause.
     * <p/>
     * <p> Note that the detail message associated with {@code cause} is not
     * automatically incorporated into this exception's detail message.
     *
     * @param detailMessage
     *            the detail message (which is saved for later retrieval
     *            by the {@link #getMessage()} method).
     * @param throwable
     *            the cause (which is saved for later retrieval by the
     *            {@link #getCause()} method).  (A <tt>null</tt> value is
     *            permitted, and indicates that the cause is nonexistent or
     *            unknown.)
     */
    public SaveStopException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new SaveStopException with the specified cause and a
     * detail message of {@code (cause==null ? null : cause.toString())}
     * (which typically contains the class and detail message of {@code cause}).
     * This constructor is useful for IO exceptions that are little more
     * than wrappers for other throwables.
     *
     * @param throwable
     *            the cause (which is saved for later retrieval by the
     *            {@link #getCause()} method).  (A <tt>null</tt> value is
     *            permitted, and indicates that the cause is nonexistent or
     *            unknown.)
     */
    public SaveStopException(Throwable throwable) {
        super(throwable);
    }
}
