package unnamed;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * The result of a call that may not have finished yet.
 */
public interface PendingResult<R extends Result> {

    /**
     * Delivers the result to callback: at once when it is already there, else when it arrives.
     */
    void setResultCallback(ResultCallback<R> callback);
}
