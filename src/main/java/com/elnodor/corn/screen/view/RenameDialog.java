/*
 * Dialog with one text field. Confirm trims the input; an empty result gets a toast and the dialog
 * stays open, otherwise it closes and hands the name to the listener. Cancel just closes.
 */
package com.elnodor.corn.screen.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.binyhe.osihbi.aog.R;

/**
 * Asks for a new name, prefilled with the current one (without extension).
 */
public class RenameDialog extends Dialog {

    public interface OnClickBottomListener {
        void onPositiveClick(String newName);
    }

    public RenameDialog(final Activity activity, String name, final OnClickBottomListener listener) {
        super(activity);
        setContentView(R.layout.dialog_rename);
        final EditText etName = findViewById(R.id.et_name);
        etName.setText(name);
        // Puts the cursor at the end of the prefilled name, so typing appends to it.
        etName.setSelection(etName.getText().length());
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty.
                String newName = etName.getText().toString().trim();
                if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(activity, "请输入名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Dismissed before the callback, so the listener is free to open another dialog.
                dismiss();
                listener.onPositiveClick(newName);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
