/*
 * Dialog that fills four text rows from a FileBean and closes on its OK button. The layout is set
 * in the constructor, so setFmodel can look up its rows right after construction, and each call
 * overwrites them.
 */
package com.elnodor.corn.screen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.entity.FileBean;
import com.elnodor.corn.screen.util.FileUtils;

/**
 * Shows a file's name, path, size and last modified time.
 */
public class DetailsDialog extends Dialog {

    public DetailsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_details);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Each row is a fixed label plus a value. The size is shown as getSize returns it. The time is
     * read again from the file at the bean's path through FileUtils, not taken from the bean.
     */
    public void setFmodel(FileBean fileBean) {
        ((TextView) findViewById(R.id.tv_name)).setText("名称：" + fileBean.getName());
        ((TextView) findViewById(R.id.tv_path)).setText("路径：" + fileBean.getPath());
        ((TextView) findViewById(R.id.tv_size)).setText("大小：" + fileBean.getSize());
        ((TextView) findViewById(R.id.tv_time)).setText("修改时间：" + FileUtils.getFileModifiedTimeByPath(fileBean.getPath()));
    }
}
