package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * The outcome of a call: anything that carries a Status.
 */
public interface Result {

    Status getStatus();
}
