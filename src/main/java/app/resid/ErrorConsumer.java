/*
 * A serializable callback whose single method takes the Throwable to handle.
 */
package app.resid;

import java.io.Serializable;

/**
 * Receives errors.
 */
public interface ErrorConsumer extends Serializable {
    void onError(final Throwable e);
}
