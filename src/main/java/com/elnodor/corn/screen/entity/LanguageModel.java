/*
 * Immutable pair of a display title and a language code; the constructor throws
 * NullPointerException naming the argument if either is null.
 */
package com.elnodor.corn.screen.entity;

import java.util.Objects;

public final class LanguageModel {
    private final String title;
    private final String code;

    public LanguageModel(String title,  String code) {
        Objects.requireNonNull(title, "title");
        Objects.requireNonNull(code, "code");
        this.title = title;
        this.code = code;
    }

    public final String getCode() {
        return code;
    }

    public final String getTitle() {
        return title;
    }
}
