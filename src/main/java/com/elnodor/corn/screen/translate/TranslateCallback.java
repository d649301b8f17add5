/*
 * Each translate request delivers exactly one of the two calls.
 */
package com.elnodor.corn.screen.translate;

/**
 * Outcome of PictureTranslator.translate, called on the main thread.
 */
public interface TranslateCallback {
    void onSuccess(String body);

    void onError(String message);
}
