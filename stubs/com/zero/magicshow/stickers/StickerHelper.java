// Replacement for the MagicShow library's sticker helper: adds a picture or a text sticker to a
// StickerView.
package com.zero.magicshow.stickers;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

public class StickerHelper {

    /** Adds the drawable drawableRes as a sticker, at most half the view's width. */
    public static void addImageSticker(StickerView view, int drawableRes) {
        view.addSticker(new StickerView.ImageSticker(
                ContextCompat.getDrawable(view.getContext(), drawableRes), view.getWidth() / 2f));
    }

    /** Adds text as a sticker in the given colour and typeface; alpha is 0 to 1 as View.getAlpha. */
    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, float alpha) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setAlpha(Math.round(Color.alpha(color) * alpha));
        paint.setTypeface(typeface);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                view.getResources().getDisplayMetrics()));
        view.addSticker(new StickerView.TextSticker(text, paint));
    }
}
