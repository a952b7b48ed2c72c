package unnamed;

/**
 * Callback types of the library.
 */
public final class Callbacks {

    private Callbacks() {
    }

    /**
     * Gets the result of a call once it is there.
     */
    public interface ResultCallback<T> {

        void onResult(T result);
    }
}
