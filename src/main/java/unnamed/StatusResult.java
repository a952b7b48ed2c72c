/*
 * Wraps a Status as a parcelable Result; parcelling goes through StatusResultCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class StatusResult extends AbstractSafeParcelable implements Result {

    /**
     * One shared instance for the success status, usable everywhere because the wrapped status is
     * final.
     */
    public static final StatusResult SUCCESS = new StatusResult(Status.RESULT_SUCCESS);
    public static final Parcelable.Creator<StatusResult> CREATOR = new StatusResultCreator();

    // Instance Variables
    private final Status status;

    // Constructor
    public StatusResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        StatusResultCreator.writeStatusResult(this, dest, flags);
    }
}
