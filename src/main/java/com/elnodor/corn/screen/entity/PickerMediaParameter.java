/*
 * Builds the options for a media pick request: media type, minimum and maximum count, request code
 * and a list of preselected items. The option methods return this so they can be chained. The
 * whole object travels as a Parcelable, so writeToParcel and the Parcel constructor must keep the
 * same field order. Defaults are picture type, min and max 1, and request code 1001.
 */
package com.elnodor.corn.screen.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {
    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";
    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;
    public static final int DEFAULT_REQUEST_CODE = 1001;
    public static final int RESULT_OK = 1000;
    private int type = TYPE_PICTURE;
    private int min = 1;
    private int max = 1;
    private int requestCode = DEFAULT_REQUEST_CODE;
    /**
     * The list is final, so pickerData replaces its contents in place rather than swapping the
     * reference, and the Parcel constructor fills it with readTypedList.
     */
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    public PickerMediaParameter() {

    }

    public PickerMediaParameter audio() {
        this.type = TYPE_AUDIO;
        return this;
    }

    /**
     * Values are stored as given; min and max are not compared here.
     */
    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    public PickerMediaParameter picture() {
        this.type = TYPE_PICTURE;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PickerMediaParameter video() {
        this.type = TYPE_VIDEO;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public PickerMediaParameter pickerData(List<MediaModel> dataList) {
        // Clearing first makes each call replace the earlier selection rather than append to it; a
        // null list throws from addAll.
        pickerData.clear();
        pickerData.addAll(dataList);
        return this;
    }

    /**
     * Returns the internal list itself, so changes the caller makes to it alter this object.
     */
    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads them back.
        dest.writeInt(this.type);
        dest.writeInt(this.min);
        dest.writeInt(this.max);
        dest.writeInt(this.requestCode);
        dest.writeTypedList(this.pickerData);
    }

    protected PickerMediaParameter(Parcel in) {
        this.type = in.readInt();
        this.min = in.readInt();
        this.max = in.readInt();
        this.requestCode = in.readInt();
        // Reads the items with MediaModel.CREATOR into the list created at construction, matching
        // the writeTypedList call in writeToParcel.
        in.readTypedList(this.pickerData, MediaModel.CREATOR);
    }

    public static final Parcelable.Creator<PickerMediaParameter> CREATOR = new Parcelable.Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel source) {
            return new PickerMediaParameter(source);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };
}
