// Replacement for a picture preview library's ImagePreview: shows one picture file full screen in
// a dialog.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImagePreview {

    private static final ImagePreview instance = new ImagePreview();

    private WeakReference<Context> context;
    private String path;
    private boolean closeOnClick;
    private boolean showCloseButton;

    public static ImagePreview getInstance() {
        return instance;
    }

    /** The context the preview is shown from. */
    public ImagePreview setContext(Context context) {
        this.context = new WeakReference<>(context);
        return this;
    }

    /** The picture file to show. */
    public ImagePreview setImage(String path) {
        this.path = path;
        return this;
    }

    /** Whether a tap on the picture closes the preview. */
    public ImagePreview setEnableClickClose(boolean closeOnClick) {
        this.closeOnClick = closeOnClick;
        return this;
    }

    /** Whether a close button is shown over the picture. */
    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    /** Shows the picture full screen; the back press closes it. */
    public void start() {
        // Shows one picture in a full-screen Dialog loaded with Glide, unlike the library, which
        // opens its own preview activity.
        Context ctx = context.get();
        Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(ctx);
        ImageView image = new ImageView(ctx);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        if (closeOnClick) {
            image.setOnClickListener(v -> dialog.dismiss());
        }
        if (showCloseButton) {
            TextView close = new TextView(ctx);
            close.setText("关闭");
            close.setTextColor(0xFFFFFFFF);
            int pad = (int) (16 * ctx.getResources().getDisplayMetrics().density);
            close.setPadding(pad, pad, pad, pad);
            close.setOnClickListener(v -> dialog.dismiss());
            root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        dialog.setContentView(root);
        Glide.with(ctx).load(new File(path)).into(image);
        dialog.show();
    }
}
