/*
 * Describes one local video as a LitePal row: name, url, size, duration, date, id and a checked
 * flag. The constructor and both setters throw NullPointerException on a null name or url. The
 * no-argument constructor starts both as empty strings, every number at 0 and the flag unchecked.
 */
package com.elnodor.corn.screen.entity;

import java.util.Objects;

import org.litepal.crud.LitePalSupport;

public class LocalVideoInfo extends LitePalSupport {
    private String name;
    private String url;
    private long size;
    private long duration;
    private long dateLong;
    private long id;
    /**
     * isChecked can be changed through setChecked, so one instance can follow its selection state
     * as a list is toggled.
     */
    private boolean isChecked;

    public LocalVideoInfo(){
        // Delegates with empty strings and zeros, so the non-null checks in the full constructor
        // pass.
        this("","",0,0,0,0, false);
    }

    public LocalVideoInfo(String name,  String url,  long size, long duration, long dateLong, long id,  boolean isChecked) {
        Objects.requireNonNull(name, "name");
        Objects.requireNonNull(url, "url");
        this.name = name;
        this.url = url;
        this.size = size;
        this.duration = duration;
        this.dateLong = dateLong;
        this.id = id;
        this.isChecked = isChecked;
    }

    public final long getDateLong() {
        return dateLong;
    }

    public final long getDuration() {
        return duration;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final long getSize() {
        return size;
    }

    public final String getUrl() {
        return url;
    }

    public final boolean isChecked() {
        return isChecked;
    }

    public final void setChecked(boolean checked) {
        isChecked = checked;
    }

    public final void setDateLong(long dateLong) {
        this.dateLong = dateLong;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        Objects.requireNonNull(name, "<set-?>");
        this.name = name;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setUrl(String url) {
        Objects.requireNonNull(url, "<set-?>");
        this.url = url;
    }
}
