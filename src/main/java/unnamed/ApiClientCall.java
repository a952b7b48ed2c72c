/*
 * Casts the client that a GoogleApiClient hands out to LocationClient; a client of any other type
 * throws ClassCastException.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Finds the clients that a GoogleApiClient holds.
 */
public final class ApiClientCall {

    private ApiClientCall() {
    }

    /**
     * The LocationClient that client holds.
     */
    public static LocationClient getLocationClient(GoogleApiClient client) {
        return (LocationClient) client.getClient();
    }
}
