/*
 * Main screen: a ViewPager with three fragment pages, switched by three tab views, plus a popup
 * menu that opens the app's other screens. The splicing picker is registered once in init. A menu
 * item launches it, and the list it returns is forwarded to SplicingActivity. connectDevice opens
 * the device list from BaseActivity only when App reports no connected device.
 */
package com.elnodor.corn.screen;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.viewpager.widget.ViewPager;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.activity.FeedbackActivity;
import com.elnodor.corn.screen.activity.FileTPActivity;
import com.elnodor.corn.screen.activity.PhotoOrVedioClearActivity;
import com.elnodor.corn.screen.activity.PhotographActivity;
import com.elnodor.corn.screen.activity.PrivacyActivity;
import com.elnodor.corn.screen.activity.SplicingActivity;
import com.elnodor.corn.screen.activity.WebInputActivity;
import com.elnodor.corn.screen.activity.WjActivity;
import com.elnodor.corn.screen.adapter.ScreenPagerAdapter;
import com.elnodor.corn.screen.base.BaseActivity;
import com.elnodor.corn.screen.base.BaseFragment;
import com.elnodor.corn.screen.entity.PickerMediaParameter;
import com.elnodor.corn.screen.fragment.MediaFragment;
import com.elnodor.corn.screen.fragment.TabFrament;
import com.elnodor.corn.screen.fragment.WordFrament;
import com.elnodor.corn.screen.view.PickerMediaContract;

import java.util.ArrayList;

/**
 * Description: 首页: the three pages (投屏, 视频, 语录) and the menu of the other screens.
 */
public class MainActivity extends BaseActivity {
    /**
     * Registered once in init and launched only by the menu item with id 2 (拼图投屏).
     */
    private ActivityResultLauncher<PickerMediaParameter> splicingPicker;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // A cancelled pick (isPicker false) does nothing; otherwise the picked models travel as a
        // Parcelable list under the MODEL_LIST extra.
        splicingPicker = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicker()) {
                startActivity(new Intent(this, SplicingActivity.class).putParcelableArrayListExtra("MODEL_LIST", result.getResultData()));
            }
        });
        ArrayList<BaseFragment> pages = new ArrayList<>();
        pages.add(new MediaFragment());
        pages.add(new TabFrament());
        pages.add(new WordFrament());
        ViewPager pager = findViewById(R.id.main_pager);
        // With three pages, a limit of 2 keeps every page within reach of any other, so no page
        // fragment is destroyed when the user swipes.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new ScreenPagerAdapter(getSupportFragmentManager(), pages));
        int[] tabs = {R.id.main_tab1, R.id.main_tab2, R.id.main_tab3};
        for (int i = 0; i < tabs.length; i++) {
            // Copy of i because the lambda can only capture effectively final locals; tab k opens
            // page k, for example main_tab3 opens page 2.
            int page = i;
            findViewById(tabs[i]).setOnClickListener(v -> pager.setCurrentItem(page));
        }
        findViewById(R.id.main_menu).setOnClickListener(this::showMenu);
    }

    public void connectDevice() {
        // Already connected: nothing happens.
        if (!App.getInstance().connected) {
            showDeviceList();
        }
    }

    private void showMenu(View anchor) {
        PopupMenu menu = new PopupMenu(this, anchor);
        // Item ids are the array positions and openMenuItem switches on them, so reordering this
        // array changes which screen each label opens.
        String[] items = {"网页投屏", "文件投屏", "拼图投屏", "拍照翻译", "意见反馈", "隐私政策", "用户协议", "文档查看", "长视频清理"};
        for (int i = 0; i < items.length; i++) {
            menu.getMenu().add(0, i, i, items[i]);
        }
        menu.setOnMenuItemClickListener(item -> {
            openMenuItem(item.getItemId());
            return true;
        });
        menu.show();
    }

    private void openMenuItem(int index) {
        switch (index) {
            case 0:
                startActivity(new Intent(this, WebInputActivity.class));
                break;
            case 1:
                startActivity(new Intent(this, FileTPActivity.class));
                break;
            case 2:
                splicingPicker.launch(new PickerMediaParameter().picture().max(9).min(2));
                break;
            case 3:
                startActivity(new Intent(this, PhotographActivity.class).putExtra("TYPE", 1));
                break;
            case 4:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, WjActivity.class).putExtra("type", 2));
                break;
            case 8:
                PhotoOrVedioClearActivity.start(this, 3);
                break;
            default:
                // The default branch covers ids 5 and 6: 隐私政策 (5) opens PrivacyActivity with type
                // 0, and 用户协议 (6) opens it with type 1; the menu adds no other unlisted ids.
                startActivity(new Intent(this, PrivacyActivity.class).putExtra("type", index - 5));
                break;
        }
    }
}
