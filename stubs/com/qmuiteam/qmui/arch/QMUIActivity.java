// Replacement for the QMUI arch library's QMUIActivity: an AppCompatActivity whose back press goes
// through doOnBackPressed() and then handleExit(), unless a back callback (a fragment back stack,
// a popup) takes it first.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    protected void doOnBackPressed() {
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
        } else {
            handleExit();
        }
    }

    protected void handleExit() {
        finish();
    }
}
