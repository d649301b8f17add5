/*
 * Activity-result contract for the media picker. createIntent packs the options and the earlier
 * picks into the intent, and parseResult wraps what comes back in a PickerMediaResult tagged with
 * the request code. Because the code is kept in a field, one instance matches a result to the last
 * createIntent call made on it.
 */
package com.elnodor.corn.screen.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.elnodor.corn.screen.activity.PickerMediaActivity;
import com.elnodor.corn.screen.entity.MediaModel;
import com.elnodor.corn.screen.entity.PickerMediaParameter;
import com.elnodor.corn.screen.entity.PickerMediaResult;

import java.util.ArrayList;

/**
 * Opens PickerMediaActivity with the options and the current selection; result code 1000 brings
 * the picked list back. The request code of the last request is kept here for the result.
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResult> {
    /**
     * Used when parseResult runs without a prior createIntent on this instance.
     */
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;

    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        requestCode = input.getRequestCode();
        Intent intent = new Intent(context, PickerMediaActivity.class);
        intent.putExtra(PickerMediaParameter.PICKER_MEDIA, input);
        // Sent under a key separate from the options, so the picker can start with these items
        // already chosen.
        intent.putParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA_DATA, input.getPickerData());
        return intent;
    }

    @Override
    public PickerMediaResult parseResult(int resultCode, Intent intent) {
        // A result is always returned. On cancel, a null intent or a missing list, it simply
        // carries no data.
        PickerMediaResult result = new PickerMediaResult(requestCode);
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null) {
            // PickerMediaActivity returns the picked list under the options key.
            ArrayList<MediaModel> list = intent.getParcelableArrayListExtra(PickerMediaParameter.PICKER_MEDIA);
            if (list != null) {
                result.addData(list);
            }
        }
        return result;
    }
}
