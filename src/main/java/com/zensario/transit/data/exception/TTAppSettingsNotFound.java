package com.zensario.transit.data.exception;

/**
 * App data is not found.  Fetch new App data.
 */
public class TTAppSettingsNotFound extends Exception {

    /**
     * Constructs a new TTAppSettingsNotFound with a default detail message.
     * The cause is not initialized, and may subsequently be initialized by a
     * call to {@link #initCause}.
     */
    public TTAppSettingsNotFound() {
        // A checked exception, unlike the others in this package. Callers must handle or declare
        // it.
        super("App Settings config not found.  Please Fetch App settings.");
    }

    /**
     * Constructs a new TTAppSettingsNotFound with the specified detail message. The
     * cause is not initialized, and may subsequently be initialized by a
     * call to {@link #initCause}.
     *
     * @param detailMessage
     *            the detail message. The detail message is saved for
     *            later retrieval by the {@link #getMessage()} method.
     */
    public TTAppSettingsNotFound(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new TTAppSettingsNotFound with the specified detail message and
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
    public TTAppSettingsNotFound(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new TTAppSettingsNotFound with the specified cause and a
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
    public TTAppSettingsNotFound(Throwable throwable) {
        super(throwable);
    }
}
