package com.zensario.transit.data.exception;

/**
 * MD5 hash value is expired and needs to be updated
 */
public class ExpiredMD5Exception extends RuntimeException {

    /**
     * Constructs a new ExpiredMD5Exception with a default detail message.
     * The cause is not initialized, and may subsequently be initialized by a
     * call to {@link #initCause}.
     */
    public ExpiredMD5Exception() {
        // Unchecked. The default message asks for the latest file to be fetched again.
        super("MD5 Expired.  Please fetch latest file.");
    }

    /**
     * Constructs a new ExpiredMD5Exception with the specified detail message. The
     * cause is not initialized, and may subsequently be initialized by a
     * call to {@link #initCause}.
     *
     * @param detailMessage
     *            the detail message. The detail message is saved for
     *            later retrieval by the {@link #getMessage()} method.
     */
    public ExpiredMD5Exception(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new ExpiredMD5Exception with the specified detail message and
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
    public ExpiredMD5Exception(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new ExpiredMD5Exception with the specified cause and a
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
    public ExpiredMD5Exception(Throwable throwable) {
        super(throwable);
    }
}
