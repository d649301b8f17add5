/*
 * Holds one history record as a LitePal row, with eight fields set through chainable setters that
 * each return this. A record can therefore be filled in one expression before it is saved. Reads
 * go through plain getters, and LitePal supplies persistence through the superclass.
 */
package com.elnodor.corn.screen.entity;

import org.litepal.crud.LitePalSupport;

public class HistoryModel extends LitePalSupport {
    private String desString;
    private String type;
    private String title;//标题
    private String img;//图片
    private String content;//内容
    private String time;
    /**
     * kind is a primitive int, so a record where it was never set holds 0 rather than null, unlike
     * the String fields.
     */
    private int kind;
    private String fenlei;
    public HistoryModel() {
        super();
    }

    public String getContent() {
        return content;
    }
    public String getDesString() {
        return desString;
    }
    public String getFenlei() {
        return fenlei;
    }
    public String getImg() {
        return img;
    }
    public int getKind() {
        return kind;
    }
    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
    public String getType() {
        return type;
    }

    /**
     * Each setter returns this, so calls such as setTitle(a).setTime(b).setKind(1) chain on one
     * instance.
     */
    public HistoryModel setContent(String content) {
        this.content = content;
        return this;
    }

    public HistoryModel setDesString(String desString) {
        this.desString = desString;
        return this;
    }

    public HistoryModel setFenlei(String fenlei) {
        this.fenlei = fenlei;
        return this;
    }

    public HistoryModel setImg(String img) {
        this.img = img;
        return this;
    }

    public HistoryModel setKind(int kind) {
        this.kind = kind;
        return this;
    }

    public HistoryModel setTime(String time) {
        this.time = time;
        return this;
    }

    public HistoryModel setTitle(String title) {
        this.title = title;
        return this;
    }
    public HistoryModel setType(String type) {
        this.type = type;
        return this;
    }
}
