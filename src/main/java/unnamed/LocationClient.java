/*
 * Client for a location manager service connected through GmsClient, which uses the start action
 * and descriptor given here and turns the returned binder into a LocationService through
 * createInterface. The connection hints carry the client name. Public calls go through
 * clientHelper, which checks the connection and then casts the stored interface, so every call has
 * to come after a completed connection.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;

public class LocationClient extends GmsClient {
    /**
     * Sent to the service as the client_name connection hint.
     */
    private final String clientName;
    /**
     * checkConnected throws unless connected; getTypedService casts whatever getServiceInterface
     * returns to LocationService.
     */
    protected final ServiceHolder<LocationService> clientHelper =
            new ServiceHolder<LocationService>() {
                @Override
                public void checkConnected() {
                    checkServiceConnected();
                }

                public LocationService getTypedService() {
                    return (LocationService) getServiceInterface();
                }

                @Override
                public IInterface getService() {
                    return getTypedService();
                }
            };

    public LocationClient(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener, String clientName, ClientSettings clientSettings) {
        super(context, looper, 23, clientSettings, callbacks, listener);
        this.clientName = clientName;
    }

    @Override
    protected IInterface createInterface(IBinder service) {
        // Called with the service binder; Stub.asInterface returns the local object in the same
        // process, or a proxy otherwise.
        return asManagerInterface(service);
    }

    protected LocationService asManagerInterface(IBinder service) {
        return LocationService.Stub.asInterface(service);
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    @Override
    protected String getInterfaceDescriptor() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    protected Bundle getConnectionHints() {
        // Built anew on each call and holds only client_name.
        Bundle connectionHints = new Bundle();
        connectionHints.putString("client_name", clientName);
        return connectionHints;
    }

    /**
     * The service's last location; throws IllegalStateException when not connected.
     */
    public Location getLastLocation() {
        clientHelper.checkConnected();
        return clientHelper.getTypedService().getLastLocation();
    }

    /**
     * Registers key for updates of request; the service answers callback. Throws
     * IllegalStateException when not connected.
     */
    public void requestUpdates(LocationRequest request, LocationListener key,
            LocationResultStub.LocationResultBase callback) {
        clientHelper.checkConnected();
        clientHelper.getTypedService().requestLocationUpdates(request, key, callback);
    }
}
