// Replacement for the videoedit library's EditableVideo, for a VideoEditor that hands the work to
// ffmpeg: the source video, the part to keep and the pictures to lay over it.
package videoedit;

import java.util.ArrayList;
import java.util.List;

public class EditableVideo {

    final String path;
    boolean clipped;
    float clipStart;
    float clipDuration;
    final List<ImageOverlay> overlays = new ArrayList<>();

    public EditableVideo(String path) {
        this.path = path;
    }

    /**
     * Keeps duration seconds from start seconds.
     */
    public void clip(float start, float duration) {
        clipped = true;
        clipStart = start;
        clipDuration = duration;
    }

    public void addOverlay(ImageOverlay overlay) {
        overlays.add(overlay);
    }
}
