package unnamed;

import android.os.Parcelable;

/**
 * Base of the values written with ParcelWriter. They hold no file descriptors, so
 * describeContents is 0.
 */
public abstract class AbstractSafeParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
