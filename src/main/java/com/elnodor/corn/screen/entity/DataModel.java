/*
 * Plain value holder for one data row. Setters fill every field, but getters exist only for title,
 * img, content, type, actors and directors; score, local and miaoshu can be set here but are never
 * read back through any method in this class.
 */
package com.elnodor.corn.screen.entity;

import java.io.Serializable;

/**
 * One row of the bundled data.db (movie, star or quote) as DataQuery reads it. Serializable so it
 * can travel in an Intent extra to ArticleDetailActivity.
 */
public class DataModel implements Serializable {
    /**
     * An explicit value keeps the serialized form stable when the class is recompiled; without it,
     * Java derives an id from the class shape, and any member change would break reading data
     * written earlier.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String img;
    private String content;
    private String type;
    private String score;
    private String local;
    private String miaoshu;
    private String actors;
    private String directors;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getDirectors() {
        return directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }
}
