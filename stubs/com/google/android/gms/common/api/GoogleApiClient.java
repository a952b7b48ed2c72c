package com.google.android.gms.common.api;

import unnamed.ApiClientCallBase;
import unnamed.PendingResult;
import unnamed.ServiceApi;

/**
 * Stand-in for the play-services GoogleApiClient (not the real library): it holds one service
 * client, connects it, and runs calls on it. {@link ConnectionCallbacks} hears when the client is
 * connected, {@link OnConnectionFailedListener} when connecting fails.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {

        void onConnected();
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed();
    }

    private final ServiceApi.Client client;

    /**
     * Takes one client directly; the real GoogleApiClient is abstract and built with its Builder.
     */
    public GoogleApiClient(ServiceApi.Client client) {
        this.client = client;
    }

    public ServiceApi.Client getClient() {
        return client;
    }

    public void connect() {
        client.connect();
    }

    /**
     * Runs call on the held client now and returns it as the call's PendingResult.
     */
    public PendingResult<Status> execute(ApiClientCallBase call) {
        call.run(client);
        return call;
    }
}
