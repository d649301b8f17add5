// Replacement for the XPopup library's XPopup builder: collects the dismiss options and applies
// them to a popup view.
package lib.popup.core;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class PopupFactory {

    public static class Builder {
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder(Context context) {
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public BasePopupView attach(BasePopupView popup) {
            popup.cancelable = cancelable;
            popup.canceledOnTouchOutside = canceledOnTouchOutside;
            return popup;
        }
    }
}
