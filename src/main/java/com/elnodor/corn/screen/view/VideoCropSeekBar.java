/*
 * Custom view whose state is three times in ms: the video length and the two handle positions.
 * setVideoUri resets the handles to the full length and re-applies the interval limit. A touch
 * turns an x position into a time through msAt and is clamped in moveHandle, and onDraw turns the
 * times back into x with xOf. Callers read the chosen range through getLeftSlideMs and
 * getRightSlideMs.
 */
package com.elnodor.corn.screen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

/**
 * Crop bar over a video's length: two handles mark the part to keep, in milliseconds. The left
 * handle starts at 0 and the right one at the full length; dragging moves the nearer handle,
 * which never passes the other one nor leaves more than the max interval between them.
 */
public class VideoCropSeekBar extends View {

    /**
     * Handle width in pixels, 12 dp. Half of it is kept free at each end, so a handle at 0 or at
     * the end is drawn whole.
     */
    private final float handleWidth;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private long durationMs;
    /**
     * 0 leaves the distance between the handles free.
     */
    private long maxIntervalMs;
    private long leftMs;
    private long rightMs;
    /**
     * Set on each touch down by which handle is nearer, and kept for the moves of that gesture.
     */
    private boolean draggingLeft;

    public VideoCropSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#66000000"));
        rangePaint.setColor(Color.parseColor("#8800AAFF"));
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Reads the video's length; the handles go back to the whole video.
     */
    public void setVideoUri(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration leaves the length at 0, so both handles sit at 0 and every touch
            // maps to 0.
            durationMs = duration == null ? 0 : Long.parseLong(duration);
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        leftMs = 0;
        rightMs = durationMs;
        // Re-applied so that a limit set before the video was chosen still cuts the new full
        // range.
        setCropMaxInterval(maxIntervalMs);
    }

    /**
     * Limits the distance between the handles; the right handle is pulled in when it is further.
     */
    public void setCropMaxInterval(long maxIntervalMs) {
        this.maxIntervalMs = maxIntervalMs;
        if (maxIntervalMs > 0 && rightMs - leftMs > maxIntervalMs) {
            rightMs = leftMs + maxIntervalMs;
        }
        invalidate();
    }

    public long getLeftSlideMs() {
        return leftMs;
    }

    public long getRightSlideMs() {
        return rightMs;
    }

    private float trackStart() {
        return handleWidth / 2;
    }

    private float trackLength() {
        // Drawable track in pixels. It is never negative, which keeps msAt and xOf in range on a
        // view narrower than one handle.
        return Math.max(0, getWidth() - handleWidth);
    }

    private float xOf(long ms) {
        // Example: width 212 px at density 1 gives handleWidth 12, a track start of 6 and a length
        // of 200. With a 10000 ms video, 5000 ms maps to x 106.
        return durationMs <= 0 ? trackStart() : trackStart() + trackLength() * ms / durationMs;
    }

    private long msAt(float x) {
        if (trackLength() <= 0) {
            return 0;
        }
        // Inverse of xOf, and unclamped: x 106 gives 5000 ms, while a touch left of the track
        // gives a negative time that moveHandle clamps.
        return (long) ((x - trackStart()) / trackLength() * durationMs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the left handle, for example when both sit at the same time.
                draggingLeft = Math.abs(x - xOf(leftMs)) <= Math.abs(x - xOf(rightMs));
                // Keeps a scrolling parent from taking over the gesture while a handle is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveHandle(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveHandle(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveHandle(float x) {
        long ms = msAt(x);
        if (draggingLeft) {
            // Example: a 10000 ms video with a 3000 ms limit and the right handle at 8000. The
            // left handle may go no lower than 5000, so a touch at 2000 ms puts it at 5000, and a
            // touch at 9000 ms stops it at 8000.
            long min = maxIntervalMs > 0 ? Math.max(0, rightMs - maxIntervalMs) : 0;
            leftMs = Math.max(min, Math.min(ms, rightMs));
        } else {
            // Mirrors the left case: the upper bound is the video end, or left plus the limit, and
            // the lower bound is the left handle.
            long max = maxIntervalMs > 0 ? Math.min(durationMs, leftMs + maxIntervalMs) : durationMs;
            rightMs = Math.max(leftMs, Math.min(ms, max));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        // Track and range fill the middle third of the height. The handles span the full height,
        // centred on their x.
        float trackTop = height / 3;
        float trackBottom = height * 2 / 3;
        canvas.drawRect(trackStart(), trackTop, trackStart() + trackLength(), trackBottom, trackPaint);
        float left = xOf(leftMs);
        float right = xOf(rightMs);
        canvas.drawRect(left, trackTop, right, trackBottom, rangePaint);
        float radius = handleWidth / 2;
        canvas.drawRoundRect(left - radius, 0, left + radius, height, radius, radius, handlePaint);
        canvas.drawRoundRect(right - radius, 0, right + radius, height, radius, radius, handlePaint);
    }
}
