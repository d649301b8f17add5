/*
 * Static helper that shows a consent dialog until the user agrees; the choice is stored in a
 * private SharedPreferences file. showPrivacy returns whether the dialog was shown, so the caller
 * knows to wait for a listener callback instead of going on at once. Two clickable spans in the
 * body text open PrivacyActivity.
 */
package com.elnodor.corn.screen.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.activity.PrivacyActivity;

/**
 * First-run consent dialog. Agreeing is remembered, so later starts show nothing.
 */
public class PrivacyDialog {

    /**
     * Both callbacks run after the dialog is dismissed. Only the positive one follows a stored
     * agreement.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";
    private static final String PRIVACY = "《隐私政策》";
    private static final String AGREEMENT = "《用户协议》";

    /**
     * Returns false when the user agreed before; otherwise shows the dialog and returns true.
     */
    public static boolean showPrivacy(final Activity activity, final OnClickBottomListener listener) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_privacy);
        // Not cancelable, so back or an outside tap cannot close it; one of the two buttons must
        // be used.
        dialog.setCancelable(false);

        String text = "欢迎使用本应用！在使用前，请您仔细阅读" + PRIVACY + "和" + AGREEMENT
                + "。点击“同意”即表示您已阅读并同意上述条款。";
        SpannableString content = new SpannableString(text);
        addLink(content, text, PRIVACY, activity, 0);
        addLink(content, text, AGREEMENT, activity, 1);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        tvContent.setText(content);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not react to
        // taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        dialog.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // apply writes in the background, but the in-memory value is already true, so a
                // showPrivacy call right after this returns false.
                prefs.edit().putBoolean(KEY_AGREED, true).apply();
                dialog.dismiss();
                listener.onPositiveClick();
            }
        });
        dialog.findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing stores nothing, so the dialog shows again on the next call.
                dialog.dismiss();
                listener.onNegtiveClick();
            }
        });
        dialog.show();
        return true;
    }

    // The link opens PrivacyActivity with type 0 (policy) or 1 (agreement).
    private static void addLink(SpannableString content, String text, String link, final Activity activity, final int type) {
        // Span bounds come from the first occurrence of link in text. Both links are built into
        // text by showPrivacy, so each is found there.
        int start = text.indexOf(link);
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
