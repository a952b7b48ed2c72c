package unnamed;

/**
 * Stand-in for the AdMob ad request (not the real library): carries nothing, since no ad is ever
 * requested.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
