/*
 * Declares the location calls, plus a Stub that registers itself under a fixed descriptor so that
 * a binder from this process can be turned back into the service.
 */
package unnamed;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.location.LocationRequest;

/**
 * Binder interface of the location service. Its callers live in the same process, so calls go
 * straight to the Stub.
 */
public interface LocationService extends IInterface {

    /**
     * The last known location, or null when there is none.
     */
    Location getLastLocation();

    /**
     * Sends each later location to listener and answers callback with the request's StatusResult.
     */
    void requestLocationUpdates(LocationRequest request, LocationListener listener,
            LocationResultStub.LocationResultBase callback);

    abstract class Stub extends Binder implements LocationService {

        /**
         * A client compares a binder's descriptor with the one it expects, and any mismatch makes
         * it treat the binder as foreign.
         */
        private static final String DESCRIPTOR =
                "com.google.android.gms.location.internal.IGoogleLocationManagerService";

        public Stub() {
            // attachInterface makes queryLocalInterface with this descriptor return the Stub
            // itself.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The LocationService behind binder, or null when binder is null or carries none in this
         * process.
         */
        public static LocationService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A proxy for a binder in another process has no local interface, so the answer for it
            // is null.
            return localInterface instanceof LocationService
                    ? (LocationService) localInterface : null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own Binder.
            return this;
        }
    }
}
