/*
 * Holds the outcome of a pick request under its request code. isPicker stays false until addData
 * runs, which sets it and replaces the list contents. Callers can therefore tell a completed pick
 * with no items from no pick at all.
 */
package com.elnodor.corn.screen.entity;

import java.util.ArrayList;

public class PickerMediaResult {

    private final ArrayList<MediaModel> resultData = new ArrayList<>();
    private boolean isPicker = false;
    private final int requestCode;

    public PickerMediaResult(int requestCode) {
        this.requestCode = requestCode;
    }

    public void addData(ArrayList<MediaModel> mediaModels) {
        isPicker = true;
        resultData.clear();
        resultData.addAll(mediaModels);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }

    public boolean isPicker(){
        return isPicker;
    }

}
