/*
 * Checked exception that carries only a message string.
 */
package com.calnelix.carbox.crash;

/**
 * <p>
 * 应用程序异常
 */
public final class AppException extends Exception {
    public AppException(final String detailMessage) {
        super(detailMessage);
    }
}
