/*
 * Connects to a bound service through bindService and exposes it as an IInterface once its binder
 * passes the descriptor check. connect builds the intent from the subclass's action and hints and
 * from ClientSettings. The ServiceConnection then either stores the wrapped interface and posts
 * onConnected, or posts onConnectionFailed. Both outcomes go through a Handler on the Looper given
 * at construction, so callers hear them on that thread. Subclasses reach the service only through
 * getServiceInterface, which throws until the connection has succeeded.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * A client that connects by binding the service of its start action. The bind intent carries the
 * connection hints and the service id as extras. The callbacks hear on the client's Looper when
 * the client is connected, the listener when binding fails.
 */
public abstract class GmsClient implements ServiceApi.Client {
    private final Context context;
    private final Handler handler;
    private final int serviceId;
    private final ClientSettings clientSettings;
    private final GoogleApiClient.ConnectionCallbacks callbacks;
    private final GoogleApiClient.OnConnectionFailedListener listener;
    /**
     * Volatile because the connection callbacks write it on the main thread while calls may read
     * it from other threads; null means not connected.
     */
    private volatile IInterface service;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            IInterface connected = wrap(binder);
            if (connected == null) {
                fail();
                return;
            }
            // Stored before the post, so code run by onConnected finds the service set.
            service = connected;
            handler.post(callbacks::onConnected);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the field is cleared: neither callbacks nor listener hear of it, and later
            // calls throw until onServiceConnected runs again.
            service = null;
        }
    };

    protected GmsClient(Context context, Looper looper, int serviceId, ClientSettings clientSettings,
            GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener listener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.serviceId = serviceId;
        this.clientSettings = clientSettings;
        this.callbacks = callbacks;
        this.listener = listener;
    }

    /**
     * Binds the service; a bind that Android refuses tells the listener.
     */
    @Override
    public void connect() {
        Intent intent = new Intent(getStartServiceAction())
                .setPackage(clientSettings.getServicePackage())
                .putExtras(getConnectionHints())
                .putExtra("service_id", serviceId);
        // bindService gives false when no service matches or binding is not permitted, and then no
        // connection callback will come, so failure is reported here.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            fail();
        }
    }

    /**
     * The binder's interface, or null when there is no binder (Robolectric's answer when nothing
     * serves the intent) or its descriptor is not ours.
     */
    private IInterface wrap(IBinder binder) {
        try {
            // A different descriptor means the binder serves another interface, so createInterface
            // is never handed it.
            if (binder == null || !getInterfaceDescriptor().equals(binder.getInterfaceDescriptor())) {
                return null;
            }
        } catch (RemoteException e) {
            // A remote binder that has died throws here, and that counts as a failed connection.
            return null;
        }
        return createInterface(binder);
    }

    private void fail() {
        handler.post(listener::onConnectionFailed);
    }

    /**
     * Throws IllegalStateException unless the service is connected.
     */
    protected void checkServiceConnected() {
        if (service == null) {
            throw new IllegalStateException(
                    "Not connected. Call connect() and wait for onConnected().");
        }
    }

    /**
     * The connected service as createInterface wrapped it.
     */
    protected IInterface getServiceInterface() {
        checkServiceConnected();
        return service;
    }

    /**
     * Wraps the service's binder in its interface; null when the binder carries none.
     */
    protected abstract IInterface createInterface(IBinder service);

    protected abstract String getStartServiceAction();

    /**
     * The descriptor the service's binder must carry.
     */
    protected abstract String getInterfaceDescriptor();

    protected abstract Bundle getConnectionHints();
}
