// Replacement for the MagicShow library's StickerView: a layer that draws picture and text
// stickers, lets a finger drag them while unlocked, and renders them to a bitmap.
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean locked;
    private Sticker dragged;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** Adds a sticker in the middle of the view. */
    void addSticker(Sticker sticker) {
        sticker.x = (getWidth() - sticker.width()) / 2f;
        sticker.y = (getHeight() - sticker.height()) / 2f;
        stickers.add(sticker);
        invalidate();
    }

    /** True when there is no sticker waiting to be applied. */
    public boolean isNoneSticker() {
        return stickers.isEmpty();
    }

    /** Removes every sticker. */
    public void removeAllStickers() {
        stickers.clear();
        dragged = null;
        invalidate();
    }

    /** The stickers drawn on a transparent bitmap of the view's size (borders too while unlocked). */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public boolean isLocked() {
        return locked;
    }

    /** A locked view draws no borders and does not move its stickers. May be called off the main thread. */
    public void setLocked(boolean locked) {
        this.locked = locked;
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.translate(sticker.x, sticker.y);
            sticker.draw(canvas);
            if (!locked) {
                canvas.drawRect(0, 0, sticker.width(), sticker.height(), borderPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // The sticker drawn last is on top, so it is found first.
                for (int i = stickers.size() - 1; i >= 0 && dragged == null; i--) {
                    Sticker sticker = stickers.get(i);
                    if (event.getX() >= sticker.x && event.getX() <= sticker.x + sticker.width()
                            && event.getY() >= sticker.y && event.getY() <= sticker.y + sticker.height()) {
                        dragged = sticker;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return dragged != null;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.x += event.getX() - lastX;
                    dragged.y += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return dragged != null;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragged = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    abstract static class Sticker {
        float x;
        float y;

        abstract float width();

        abstract float height();

        /** Draws the sticker with its top left corner at 0,0. */
        abstract void draw(Canvas canvas);
    }

    static class ImageSticker extends Sticker {
        private final Drawable drawable;
        private final float width;
        private final float height;

        /** At its own size, scaled down to maxWidth when wider (maxWidth 0: no limit). */
        ImageSticker(Drawable drawable, float maxWidth) {
            this.drawable = drawable;
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            float scale = maxWidth > 0 && w > maxWidth ? maxWidth / w : 1f;
            width = w * scale;
            height = h * scale;
        }

        @Override
        float width() {
            return width;
        }

        @Override
        float height() {
            return height;
        }

        @Override
        void draw(Canvas canvas) {
            drawable.setBounds(0, 0, Math.round(width), Math.round(height));
            drawable.draw(canvas);
        }
    }

    static class TextSticker extends Sticker {
        private final String[] lines;
        private final Paint paint;
        private final float width;
        private final float lineHeight;

        TextSticker(String text, Paint paint) {
            this.lines = text.split("\n");
            this.paint = paint;
            float w = 0;
            for (String line : lines) {
                w = Math.max(w, paint.measureText(line));
            }
            width = w;
            lineHeight = paint.getFontMetrics().descent - paint.getFontMetrics().ascent;
        }

        @Override
        float width() {
            return width;
        }

        @Override
        float height() {
            return lineHeight * lines.length;
        }

        @Override
        void draw(Canvas canvas) {
            float baseline = -paint.getFontMetrics().ascent;
            for (String line : lines) {
                canvas.drawText(line, 0, baseline, paint);
                baseline += lineHeight;
            }
        }
    }
}
