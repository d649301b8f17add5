/*
 * Holds one entry's content and its translation, with a viewType given at construction that
 * setViewType can change. content and translation stay null until set.
 */
package com.elnodor.corn.screen.entity;

public class TranslateVoiceModel {
    public TranslateVoiceModel(int viewType) {
        this.viewType = viewType;
    }

    private int viewType;
    private String content;
    private String translation;

    public String getContent() {
        return content;
    }

    public String getTranslation() {
        return translation;
    }

    public int getViewType() {
        return viewType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
