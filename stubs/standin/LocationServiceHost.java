package standin;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import unnamed.LocationListener;
import unnamed.LocationResultStub;
import unnamed.LocationService;
import unnamed.StatusResult;

/**
 * Stand-in for the outside location service host: a binder implementing LocationService.Stub that
 * hands on to android.location.LocationManager and its GPS provider. getLastLocation is the last
 * known GPS location. A request for updates asks the LocationManager for GPS updates at the
 * request's interval on the main Looper, forwards each location to the listener key, and answers
 * StatusResult.SUCCESS.
 */
public class LocationServiceHost extends LocationService.Stub {

    private final LocationManager locationManager;

    public LocationServiceHost(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public Location getLastLocation() {
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void requestLocationUpdates(LocationRequest request, LocationListener listener,
            LocationResultStub.LocationResultBase callback) {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(),
                0f, listener::onLocationChanged, Looper.getMainLooper());
        callback.onResult(StatusResult.SUCCESS);
    }
}
