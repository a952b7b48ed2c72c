package unnamed;

/**
 * Stand-in for the AdMob ad listener (not the real library): callbacks that do nothing unless
 * overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
