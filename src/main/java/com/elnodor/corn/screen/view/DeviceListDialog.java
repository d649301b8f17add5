/*
 * Popup that fills its list from one device search of the app-wide casting client when it is
 * created. A tap connects that client and marks the app connected before closing. The client and
 * the connected flag live on App's single instance, so other screens see the result.
 */
package com.elnodor.corn.screen.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.binyhe.osihbi.aog.R;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnodor.corn.screen.App;
import com.lxj.xpopup.core.BasePopupView;
import com.toupin.lib.screening.StandInReceiver;

import java.util.ArrayList;

/**
 * Popup listing the receivers the casting client finds; picking one connects the client to it.
 */
public class DeviceListDialog extends BasePopupView {

    public DeviceListDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_device_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.rv_device);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The search result is copied into a new list once, so the list does not refresh while the
        // popup is open.
        BaseQuickAdapter<StandInReceiver, BaseViewHolder> adapter =
                new BaseQuickAdapter<StandInReceiver, BaseViewHolder>(R.layout.dialog_device_item,
                        new ArrayList<>(App.getInstance().sftClient.searchDevices())) {
                    @Override
                    protected void convert(@NonNull BaseViewHolder holder, StandInReceiver item) {
                        holder.setText(R.id.tv_device_name, item.getName());
                    }
                };
        // The connected flag and the toast are set right after connect returns. Position indexes
        // the adapter's copied list.
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            App.getInstance().sftClient.connect(adapter.getItem(position));
            App.getInstance().connected = true;
            ToastUtils.showShort("连接成功");
            dismiss();
        });
        recyclerView.setAdapter(adapter);
    }
}
