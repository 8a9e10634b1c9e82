/*
 * Contract pairing a captured exception with a readable error message.
 */
package com.zensario.transit.data.exception;

public interface ErrorBundle {
    Exception getException();
    String getErrorMessage();
}
