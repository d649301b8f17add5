/*
 * Builds a list row from a path by reading the file once in the constructor. Path and icon are
 * fixed after that, while name, size and directory have setters so callers can replace the derived
 * texts.
 */
package com.elnodor.corn.screen.entity;

import com.elnodor.corn.screen.util.FileUtils;

import java.io.File;

/**
 * A file row of the document lists: its path and icon, with name, formatted size and parent
 * directory taken from the file when the bean is made (callers may overwrite them).
 */
public class FileBean {
    private String path;
    private int iconId;
    private String name;
    private String size;
    private String dir;

    public FileBean(String path, int iconId) {
        this.path = path;
        this.iconId = iconId;
        File file = new File(path);
        this.name = file.getName();
        // File.length() returns 0 for a missing file, so a bad path still produces a bean, with
        // its size text formatted from 0 instead of an error.
        this.size = FileUtils.formatFileSize(file.length());
        // getParent() is null when the path has no parent part, such as a bare file name.
        this.dir = file.getParent();
    }

    public String getPath() {
        return path;
    }

    public int getIconId() {
        return iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }
}
