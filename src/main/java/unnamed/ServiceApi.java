/*
 * Namespace for the Client interface that service clients implement; GmsClient implements it, and
 * ApiClientCallBase runs its calls on one.
 */
package unnamed;

/**
 * Types of the service clients a GoogleApiClient holds.
 */
public final class ServiceApi {

    private ServiceApi() {
    }

    /**
     * A client of one service, connected by its GoogleApiClient.
     */
    public interface Client {

        /**
         * Starts connecting; the client's callbacks hear when it is connected or has failed.
         */
        void connect();
    }
}
