/*
 * Callback for a task that reports progress as an int and then signals completion.
 */
package unnamed;

public interface ProgressListener {

    void onProgress(int progress);

    void onFinished();
}
