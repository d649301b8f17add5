// Replacement for the videoedit library's VideoEditor that hands the work to ffmpeg: one ffmpeg
// run per exec, off the main thread, trimming with -ss/-t and laying each picture over the video
// with scale+overlay; the listener hears the outcome on the main thread.
package videoedit;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoEditor {

    public static class OutputOptions {
        final String outPath;

        public OutputOptions(String outPath) {
            this.outPath = outPath;
        }
    }

    public static void exec(EditableVideo video, OutputOptions options, EditListener listener) {
        new Thread(() -> {
            boolean ok;
            try {
                Process process = new ProcessBuilder(command(video, options))
                        .redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .start();
                ok = process.waitFor() == 0 && new File(options.outPath).exists();
            } catch (Exception e) {
                ok = false;
            }
            boolean success = ok;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            });
        }).start();
    }

    private static List<String> command(EditableVideo video, OutputOptions options) {
        List<String> cmd = new ArrayList<>();
        cmd.add("ffmpeg");
        cmd.add("-nostdin");
        cmd.add("-y");
        if (video.clipped) {
            cmd.add("-ss");
            cmd.add(String.format(Locale.US, "%.3f", video.clipStart));
            cmd.add("-t");
            cmd.add(String.format(Locale.US, "%.3f", video.clipDuration));
        }
        cmd.add("-i");
        cmd.add(video.path);
        if (!video.overlays.isEmpty()) {
            // [0:v] -> scale each picture, overlay it on the previous result: [v1], [v2], ...
            StringBuilder filter = new StringBuilder();
            String last = "[0:v]";
            for (int i = 0; i < video.overlays.size(); i++) {
                ImageOverlay overlay = video.overlays.get(i);
                if (overlay.animated) {
                    cmd.add("-ignore_loop");
                    cmd.add("0");
                }
                cmd.add("-i");
                cmd.add(overlay.path);
                int input = i + 1;
                if (i > 0) {
                    filter.append(';');
                }
                filter.append(String.format(Locale.US, "[%d:v]scale=%d:%d[o%d];%s[o%d]overlay=%d:%d%s[v%d]",
                        input, overlay.width, overlay.height, input, last, input, overlay.x, overlay.y,
                        overlay.animated ? ":shortest=1" : "", input));
                last = "[v" + input + "]";
            }
            cmd.add("-filter_complex");
            cmd.add(filter.toString());
            cmd.add("-map");
            cmd.add(last);
            cmd.add("-map");
            cmd.add("0:a?");
        }
        cmd.add(options.outPath);
        return cmd;
    }
}
