/*
 * Bridges a service call's Status to a ResultCallback that may be set before or after the Status
 * arrives: run dispatches the call, the service answers through onResult, and result and callback
 * meet under the object's lock.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;

/**
 * A call run on the connected client of a GoogleApiClient. It is its own PendingResult: the Status
 * the service reports to onResult goes through toResult and then to the result callback.
 */
public abstract class ApiClientCallBase
        implements PendingResult<Status>, ResultCallback<Status> {

    /**
     * Null until onResult runs; it then holds the Status from toResult, not the raw one.
     */
    private Status result;
    private ResultCallback<Status> callback;

    public ApiClientCallBase(GoogleApiClient client) {
        Preconditions.checkNotNull(client, "GoogleApiClient must not be null");
    }

    /**
     * Runs the call on serviceClient; exceptions of the client (e.g. not connected) reach the
     * caller.
     */
    public final void run(ServiceApi.Client serviceClient) {
        dispatch(serviceClient);
    }

    protected abstract void dispatch(ServiceApi.Client serviceClient);

    /**
     * Turns the service's Status into the Result this call gives.
     */
    public abstract Result toResult(Status status);

    @Override
    public void onResult(Status status) {
        // toResult runs outside the lock, so a slow conversion never blocks setResultCallback.
        Status ready = toResult(status).getStatus();
        ResultCallback<Status> target;
        synchronized (this) {
            result = ready;
            target = callback;
        }
        // The callback runs outside the lock, on the thread that called onResult.
        if (target != null) {
            target.onResult(ready);
        }
    }

    @Override
    public void setResultCallback(ResultCallback<Status> callback) {
        Status ready;
        synchronized (this) {
            this.callback = callback;
            ready = result;
        }
        // Exactly one of this and onResult sees both the callback and the result.
        if (ready != null) {
            // A callback set after the result runs at once on the setting thread; a later
            // replacement runs too, with the same Status.
            callback.onResult(ready);
        }
    }
}
