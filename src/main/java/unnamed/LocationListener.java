/*
 * Callback for locations; it runs on whatever thread delivers each one.
 */
package unnamed;

import android.location.Location;

/**
 * Hears the locations a location request delivers.
 */
public interface LocationListener {

    void onLocationChanged(Location location);
}
