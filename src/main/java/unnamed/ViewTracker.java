/*
 * Contract for tracking a view: it receives touch events and size changes with the distance from
 * the root view's top, builds a click URL from a tracking URL, and gives an id for a context.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface ViewTracker {

    String buildClickUrl(Context context, String trackingUrl, View view);

    void onSizeChanged(int width, int height, int distFromTopRootView);

    void onTouch(MotionEvent event);

    String getTrackingId(Context context);
}
