// Replacement for the videoedit library's ImageOverlay, for a VideoEditor that hands the work to
// ffmpeg: a picture laid over the video at x,y, scaled to width by height pixels; animated for a
// GIF that loops over the video.
package videoedit;

public class ImageOverlay {

    final String path;
    final int x;
    final int y;
    final int width;
    final int height;
    final boolean animated;

    public ImageOverlay(String path, int x, int y, int width, int height, boolean animated) {
        this.path = path;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.animated = animated;
    }
}
