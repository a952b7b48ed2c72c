/*
 * Implements location calls on a GoogleApiClient by reaching the LocationClient behind it.
 * getLastLocation reads synchronously and returns null on any failure. requestLocationUpdates
 * hands the client a StatusCallbackBase; its execute passes the request, a listener key bound to a
 * looper and a LocationCallbackAdapter to the service, and the adapter forwards the service's
 * StatusResult as a plain Status to the call object.
 */
package unnamed;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationRequest;

public class LocationApi implements LocationApiInterface {

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        LocationClient helper = ApiClientCall.getLocationClient(client);
        Location result = null;
        try {
            // Any exception, including LocationClient's not-connected IllegalStateException, is
            // caught, so null stands both for no location and for a failure.
            result = helper.getLastLocation();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public PendingResult<Status> requestLocationUpdates(
        GoogleApiClient client, final LocationRequest request, LocationListener listener) {
        // Has to be called on a thread with a Looper; otherwise checkNotNull throws with this
        // message before anything is queued.
        Preconditions.checkNotNull(Looper.myLooper(), "Calling thread must " +
            "be a prepared Looper thread.");
        return client.execute(new StatusCallbackBase(client) {

            protected void execute(LocationClient helper) {
                // The call object itself is the ResultCallback the adapter reports to.
                LocationCallbackAdapter resultCallback = new LocationCallbackAdapter(this);
                helper.requestUpdates(request,
                    ListenerKeys.createKey(listener,
                        ThreadUtils.getLooper(),
                        LocationListener.class.getSimpleName()),
                    resultCallback);
            }

            // Hands the connected client on as the location service client
            @Override
            protected void dispatch(ServiceApi.Client serviceClient) {
                execute((LocationClient) serviceClient);
            }
        });
    }

    static class LocationCallbackAdapter extends LocationResultStub.LocationResultBase {
        private final ResultCallback<Status> resultCallback;

        public LocationCallbackAdapter(ResultCallback<Status> resultCallback) {
            this.resultCallback = resultCallback;
        }

        @Override
        public void onResult(StatusResult result) {
            // Passes on only the Status part of the service's result.
            resultCallback.onResult(result.getStatus());
        }
    }

    static abstract class StatusCallbackBase extends ApiClientCallBase {
        public StatusCallbackBase(GoogleApiClient client) {
            super(client);
        }

        @Override
        public Result toResult(Status status) {
            // Status is itself a Result, so it is returned as is through resolveStatus, which
            // subclasses may override.
            return resolveStatus(status);
        }

        public Status resolveStatus(Status result) {
            return result;
        }
    }
}
