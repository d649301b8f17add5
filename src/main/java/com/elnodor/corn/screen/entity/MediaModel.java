/*
 * Parcelable value object for media items, built by MediaLoader from a cursor row or rebuilt from
 * a Parcel. writeToParcel and the Parcel constructor use the same field order. CREATOR is how the
 * framework reaches that constructor when an intent extra or activity result is unpacked. Identity
 * rests on the path alone.
 */
package com.elnodor.corn.screen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One local picture, audio clip or video as MediaLoader reads it from the media store. duration
 * and size are display texts ("mm:ss", "1.50MB"); sizeV is the size in bytes and durationV the
 * length in ms. flag: 0 picture, 1 audio, 2 video.
 * Two models are equal when their paths are, so a selection that went through a Parcel still
 * matches the freshly loaded list.
 */
public class MediaModel implements Parcelable {
    private String path;
    private String name;
    private String duration;
    private String size;
    private String mimeType;
    private int width;
    private int height;
    private long sizeV;
    private long durationV;
    private int flag;

    /**
     * Gives a model whose fields are all null or 0. Afterwards only path, name and duration have
     * setters, so size, mime type, dimensions, sizeV, durationV and flag keep those defaults.
     */
    public MediaModel() {
    }

    public MediaModel(String path, String name, String duration, String size, String mimeType,
                      int width, int height, long sizeV, long durationV, int flag) {
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.size = size;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.sizeV = sizeV;
        this.durationV = durationV;
        this.flag = flag;
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, then width, height, sizeV,
     * durationV and flag. A new field must go at the same position in both methods, or every later
     * value shifts.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        duration = in.readString();
        size = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        sizeV = in.readLong();
        durationV = in.readLong();
        flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(duration);
        dest.writeString(size);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(sizeV);
        dest.writeLong(durationV);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null, and a subclass instance with the same path counts as
        // equal.
        if (!(o instanceof MediaModel)) return false;
        return Objects.equals(path, ((MediaModel) o).path);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the same path gives the same hash, and two null paths are equal
        // and both hash to 0.
        return Objects.hashCode(path);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getSizeV() {
        return sizeV;
    }

    public long getDurationV() {
        return durationV;
    }

    public int getFlag() {
        return flag;
    }
}
