package unnamed;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

/**
 * The location calls a caller makes through a connected GoogleApiClient.
 */
public interface LocationApiInterface {

    /**
     * The last location the service knows, or null when there is none.
     */
    Location getLastLocation(GoogleApiClient client);

    /**
     * Sends later locations to the listener on the calling thread's Looper; the result gets the
     * service's Status.
     */
    PendingResult<Status> requestLocationUpdates(
        GoogleApiClient client, LocationRequest request, LocationListener listener);
}
