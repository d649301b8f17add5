/*
 * Carries one record with an id, title, content and parent id. It is stored through LitePal and
 * passed between Android components as a Parcelable. writeToParcel writes id, title, content and
 * parentid in that order, and the Parcel constructor reads them back in the same order. Any field
 * added or moved must change both places together.
 */
package com.elnodor.corn.screen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.LitePalSupport;

public class JishuModel extends LitePalSupport implements Parcelable {
    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel; it hands
     * the parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<JishuModel> CREATOR = new Parcelable.Creator<JishuModel>() {
        @Override
        public JishuModel createFromParcel(Parcel in) {
            return new JishuModel(in);
        }

        @Override
        public JishuModel[] newArray(int size) {
            return new JishuModel[size];
        }
    };
    private String parentid;
    private String content;
    private String title;
    private int id;

    public JishuModel() {
        super();
    }

    public JishuModel(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.parentid = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getParentid() {
        return parentid;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The setters return this so several can be chained on one instance.
     */
    public JishuModel setContent(String content) {
        this.content = content;
        return this;
    }

    public JishuModel setId(int id) {
        this.id = id;
        return this;
    }

    public JishuModel setParentid(String parentid) {
        this.parentid = parentid;
        return this;
    }

    public JishuModel setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.parentid);
    }
}
