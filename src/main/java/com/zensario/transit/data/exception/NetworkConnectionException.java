/*
 * Unchecked, so network failures can travel up through Rx streams and callers without throws
 * clauses; the cause constructor keeps the underlying error.
 */
package com.zensario.transit.data.exception;

/**
 * Exception thrown when there is no connection to the network, or a request over it failed.
 */
public class NetworkConnectionException extends RuntimeException {

    public NetworkConnectionException() {
        super();
    }

    public NetworkConnectionException(final String message) {
        super(message);
    }

    public NetworkConnectionException(final Throwable cause) {
        super(cause);
    }
}
