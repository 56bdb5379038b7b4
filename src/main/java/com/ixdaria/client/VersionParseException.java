/*
 * Checked exception carrying a message and, optionally, the underlying cause.
 */
package com.ixdaria.client;

public class VersionParseException extends Exception {
    public VersionParseException(String message) {
        super(message);
    }

    public VersionParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
