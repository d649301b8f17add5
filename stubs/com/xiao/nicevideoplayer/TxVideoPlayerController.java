// Replacement for the NiceVideoPlayer library's TxVideoPlayerController: the layer over the video
// with its title, a full screen toggle and the error message.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * This stub shows only the title, the full screen toggle and the error text, while the library's
 * controller also has play and pause buttons, a seek bar, a cover image and the position.
 */
public class TxVideoPlayerController extends FrameLayout {

    NiceVideoPlayer player;
    private final TextView title;
    private final TextView error;
    private final TextView fullScreen;

    public TxVideoPlayerController(Context context) {
        super(context);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(pad, pad, pad, pad);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        error = new TextView(context);
        error.setTextColor(Color.WHITE);
        error.setText("播放错误");
        error.setVisibility(View.GONE);
        addView(error, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        fullScreen = new TextView(context);
        fullScreen.setTextColor(Color.WHITE);
        fullScreen.setPadding(pad, pad, pad, pad);
        fullScreen.setText("全屏");
        fullScreen.setOnClickListener(v -> {
            if (!player.exitFullScreen()) {
                player.enterFullScreen();
            }
        });
        addView(fullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    void onFullScreenChanged(boolean full) {
        fullScreen.setText(full ? "退出全屏" : "全屏");
    }

    void showError() {
        error.setVisibility(View.VISIBLE);
    }
}
