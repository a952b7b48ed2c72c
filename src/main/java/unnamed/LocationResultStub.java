/*
 * Namespace for the callback class through which a location request returns its StatusResult; it
 * cannot be created.
 */
package unnamed;

/**
 * Types through which the location service answers a request.
 */
public final class LocationResultStub {

    private LocationResultStub() {
    }

    /**
     * Gets the StatusResult of a location request.
     */
    public abstract static class LocationResultBase {

        public abstract void onResult(StatusResult result);
    }
}
