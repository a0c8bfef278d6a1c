/*
 * Throwable that carries a list of mode strings; getModes returns the same list reference the
 * constructor received.
 */
package com.auto.webloader;

import java.util.List;

public final class RetryError extends Throwable {
    public final List<String> modes;

    public RetryError(List<String> modes) {
        this.modes = modes;
    }

    public final List<String> getModes() {
        return this.modes;
    }
}
