/*
 * LitePal-backed record for a collected file, with title, path, image and time.
 */
package com.elnodor.corn.screen.entity;

import org.litepal.crud.LitePalSupport;

/**
 * Description: 文件收藏
 */
public class CollectionModel extends LitePalSupport {
    private long id;
    private String title;
    private String path;
    private String img;
    private String time;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }


    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImg() {
        return img;
    }

    /**
     * Unlike the other setters, setImg and setTime return this, so they can be chained.
     */
    public CollectionModel setImg(String img) {
        this.img = img;
        return this;
    }

    public String getTime() {
        return time;
    }

    public CollectionModel setTime(String time) {
        this.time = time;
        return this;
    }

}
