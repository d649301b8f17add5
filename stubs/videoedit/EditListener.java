// Replacement for the videoedit library's EditListener, for a VideoEditor that hands the work to
// ffmpeg. onSuccess / onFailure run on the main thread; ffmpeg's progress is not reported.
package videoedit;

public interface EditListener {
    void onProgress(float progress);

    void onSuccess();

    void onFailure();
}
