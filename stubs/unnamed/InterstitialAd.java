package unnamed;

import android.content.Context;

/**
 * Stand-in for the AdMob interstitial (not the real library). No ad ever loads: {@link #loadAd}
 * tells the listener already set, if any, that nothing filled; {@link #isLoaded} is false and
 * {@link #show} does nothing.
 */
public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Nothing fills (code 3, no fill). */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(3);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
