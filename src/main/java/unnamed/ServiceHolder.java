/*
 * Exposes a client's service both typed and as a plain IInterface.
 */
package unnamed;

import android.os.IInterface;

/**
 * Typed access to a client's service: call checkConnected, which throws when the client is not
 * connected, before getTypedService.
 */
public interface ServiceHolder<T extends IInterface> {

    void checkConnected();

    T getTypedService();

    IInterface getService();
}
