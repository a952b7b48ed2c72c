package unnamed;

import android.os.IInterface;

/**
 * Typed access to a client's service: call onServiceReady, which throws when the client is not
 * connected, before getTypedService.
 */
public interface ServiceHolder<T extends IInterface> {

    void onServiceReady();

    T getTypedService();

    IInterface getService();
}
