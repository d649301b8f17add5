/*
 * Collects feedback text and checks its length before closing the screen; the submit click arrives
 * through FeedbackActivity_ViewBinding.
 */
package com.elnodor.corn.screen.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.etContent)
    EditText etContent;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void init() {
        // 0xffffffff is opaque white, matching the white back icon added next.
        topBar.setTitle("建议反馈").setTextColor(0xffffffff);
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.top_bar_left_image).setOnClickListener(view -> onBackClick(view));
    }

    @OnClick({R.id.btnSubmit})
    public void onViewClick(View view) {
        if (view.getId() == R.id.btnSubmit) {
            // Three outcomes: empty text asks for input, 10 or more characters succeeds, and 1 to
            // 9 characters, such as abc, asks for at least 10.
            if (TextUtils.isEmpty(etContent.getText().toString())) {
                Toast.makeText(activity, "请输入您的反馈建议", Toast.LENGTH_SHORT).show();
                return;
            }
            // Length is not trimmed, so ten spaces pass; on success the field is cleared and the
            // screen closed.
            if (etContent.getText().toString().length() >= 10) {
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                etContent.setText("");
                finish();
                return;
            }
            Toast.makeText(activity, "请输入不少于10个字的反馈建议", Toast.LENGTH_SHORT).show();
        }
    }
}
