// Replacement for the XPopup library's XPopup builder: collects the dismiss options and applies
// them to a popup view.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        /**
         * The context is ignored in this stub, unlike the library's Builder, which keeps it.
         */
        public Builder(Context context) {
        }

        public Builder dismissOnBackPressed(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.cancelable = cancelable;
            popup.canceledOnTouchOutside = canceledOnTouchOutside;
            return popup;
        }
    }
}
