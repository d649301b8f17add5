package com.elnodor.corn.screen.cast;

import static com.elnodor.corn.screen.TestSupport.app;
import static com.elnodor.corn.screen.TestSupport.connect;
import static com.elnodor.corn.screen.TestSupport.freshState;
import static com.elnodor.corn.screen.TestSupport.idle;
import static com.elnodor.corn.screen.TestSupport.toast;
import static com.elnodor.corn.screen.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.MainActivity;
import com.elnodor.corn.screen.activity.TPActivity;
import com.elnodor.corn.screen.ads.AdActivity;
import com.elnodor.corn.screen.entity.MediaModel;
import com.toupin.lib.screening.StandInReceiver;
import com.toupin.lib.screening.model.MediaInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CastTest {

    /**
     * Passed through as a plain string, and the receiver must report exactly this URL.
     */
    private static final String VIDEO = "/sdcard/Movies/clip.mp4";

    @Before
    public void firstRun() throws ReflectiveOperationException {
        freshState();
        // TPActivity runs ad code, so the static ad state is reset along with the rest to make
        // each test start like a first run.
        AdActivity.firstVideoPending = true;
        AdActivity.shownAdClassName = null;
    }

    @Test
    public void connectIconOpensDeviceListAndPickingConnects() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        home.findViewById(R.id.iv_connect).performClick();
        idle();
        // The device list is a field on MainActivity, so the test can inspect it after the connect
        // icon opens it.
        assertTrue(home.deviceListDialog.isShow());
        RecyclerView list = home.deviceListDialog.findViewById(R.id.rv_device);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("客厅电视", ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
        row.performClick();
        idle();
        // Picking a row connects the app, closes the list and shows the success toast.
        assertTrue(App.getInstance().connected);
        assertFalse(home.deviceListDialog.isShow());
        assertEquals("连接成功", toast());
        // TYPE 5 with a path casts that path and leaves the receiver playing.
        start(new Intent().putExtra("TYPE", 5).putExtra("path", VIDEO));
        assertEquals(VIDEO, receiver().getMedia().getMediaUrl());
        assertEquals(StandInReceiver.State.PLAYING, receiver().getState());
    }

    @Test
    public void picturesAutoAdvanceByTheChosenDelayAndWrap() {
        connect();
        ArrayList<MediaModel> list = new ArrayList<>();
        list.add(model("/sdcard/DCIM/a.png"));
        list.add(model("/sdcard/DCIM/b.png"));
        // TYPE 1 with a picture list and AUTO_PLAY 1 casts the first picture as media type 1.
        TPActivity tp = start(new Intent().putExtra("TYPE", 1).putExtra("MODEL_LIST", list).putExtra("AUTO_PLAY", 1));
        assertEquals("/sdcard/DCIM/a.png", receiver().getMedia().getMediaUrl());
        assertEquals(1, receiver().getMedia().getMediaType());
        // The latest dialog is no longer showing once casting has settled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // AUTO_PLAY 1 means a 3 s delay: a.png still at 2900 ms, b.png at 3000 ms, and a.png again
        // after another 3000 ms, so the list wraps around.
        idleFor(2900);
        assertEquals("/sdcard/DCIM/a.png", receiver().getMedia().getMediaUrl());
        idleFor(100);
        assertEquals("/sdcard/DCIM/b.png", receiver().getMedia().getMediaUrl());
        idleFor(3000);
        assertEquals("/sdcard/DCIM/a.png", receiver().getMedia().getMediaUrl());
        // Wrapping back to the first picture does not close the screen.
        assertFalse(tp.isFinishing());
    }

    @Test
    public void videoPlaysPausesResumesAndMutes() {
        connect();
        // TYPE 2 with a single model casts a video, and IS_MUTE starts it muted with a toast.
        TPActivity tp = start(new Intent().putExtra("TYPE", 2).putExtra("MODEL", model(VIDEO)).putExtra("IS_MUTE", true));
        assertEquals(VIDEO, receiver().getMedia().getMediaUrl());
        assertEquals(2, receiver().getMedia().getMediaType());
        assertTrue(receiver().isMute());
        assertEquals("已静音播放", toast());

        // The play/pause button toggles the receiver between PAUSED and PLAYING, and each press is
        // applied after idling.
        tp.findViewById(R.id.ivPlayPause).performClick();
        idle();
        assertEquals(StandInReceiver.State.PAUSED, receiver().getState());
        tp.findViewById(R.id.ivPlayPause).performClick();
        idle();
        assertEquals(StandInReceiver.State.PLAYING, receiver().getState());
        // The mute button toggles the receiver's mute, with a toast when unmuting.
        tp.findViewById(R.id.ivMute).performClick();
        idle();
        assertFalse(receiver().isMute());
        assertEquals("取消静音", toast());
        tp.findViewById(R.id.ivMute).performClick();
        idle();
        assertTrue(receiver().isMute());
    }

    @Test
    public void exitWhileCastingAsksAndConfirmStopsTheReceiver() {
        connect();
        TPActivity tp = start(new Intent().putExtra("TYPE", 2).putExtra("MODEL", model(VIDEO)));
        // Back while something is cast asks for confirmation, and cancelling leaves playback and
        // the screen as they were.
        tp.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(withText(ask.getWindow().getDecorView(), "是否退出投屏？") != null);
        withText(ask.getWindow().getDecorView(), "取消").performClick();
        idle();
        assertFalse(ask.isShowing());
        assertFalse(tp.isFinishing());
        assertEquals(StandInReceiver.State.PLAYING, receiver().getState());

        // The top bar's back button asks in the same way, and confirming stops the receiver and
        // finishes the screen.
        tp.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        ask = ShadowDialog.getLatestDialog();
        withText(ask.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertEquals(StandInReceiver.State.STOPPED, receiver().getState());
        assertTrue(tp.isFinishing());

        // Nothing cast (no path given): back leaves at once.
        TPActivity bare = start(new Intent().putExtra("TYPE", 5));
        // TYPE 5 without a path and TYPE 2 without a MODEL cast nothing, so back finishes at once
        // with no dialog.
        bare.onBackPressed();
        assertTrue(bare.isFinishing());
        TPActivity noVideo = start(new Intent().putExtra("TYPE", 2));
        noVideo.onBackPressed();
        assertTrue(noVideo.isFinishing());
    }

    @Test
    public void castingWithNoReceiverConnectedFailsAndCloses() {
        // Initialising without connecting leaves no receiver linked, so a cast attempt shows the
        // error toast, closes the screen and sends no media.
        App.getInstance().initialize();
        TPActivity tp = start(new Intent().putExtra("TYPE", 6).putExtra("path", "/sdcard/DCIM/a.png"));
        assertEquals("投屏错误，请重试", toast());
        assertTrue(tp.isFinishing());
        assertNull(receiver().getMedia());
    }

    @Test
    public void shortVideoCastsItsPathAndStillIsRecastEveryDelay() {
        connect();
        // A short video with a path is cast as media type 2.
        start(new Intent().putExtra("TYPE", 5).putExtra("path", VIDEO));
        assertEquals(VIDEO, receiver().getMedia().getMediaUrl());
        assertEquals(2, receiver().getMedia().getMediaType());

        // TYPE 6 with a picture path and AUTO_PLAY 2 casts the picture as type 1, and AUTO_PLAY 2
        // means a 5 s delay.
        start(new Intent().putExtra("TYPE", 6).putExtra("path", "/sdcard/DCIM/a.png").putExtra("AUTO_PLAY", 2));
        MediaInfo first = receiver().getMedia();
        assertEquals("/sdcard/DCIM/a.png", first.getMediaUrl());
        assertEquals(1, first.getMediaType());
        idleFor(4900);
        // At 4900 ms the receiver still holds the same MediaInfo object, while at 5000 ms it holds
        // a new one with the same URL, so the still is cast again rather than left as it was.
        assertSame(first, receiver().getMedia());
        idleFor(100);
        assertNotSame(first, receiver().getMedia());
        assertEquals("/sdcard/DCIM/a.png", receiver().getMedia().getMediaUrl());
    }

    private static StandInReceiver receiver() {
        return App.getInstance().sftClient.searchDevices().get(0);
    }

    private static TPActivity start(Intent extras) {
        // Copies the extras into an explicit intent, and idling after setup lets posted casting
        // work run before the test checks the receiver.
        Intent intent = new Intent(app(), TPActivity.class).putExtras(extras);
        TPActivity tp = Robolectric.buildActivity(TPActivity.class, intent).setup().get();
        idle();
        return tp;
    }

    private static MediaModel model(String path) {
        MediaModel model = new MediaModel();
        model.setPath(path);
        // The name is the part after the last slash, so /sdcard/DCIM/a.png gives a.png, and a path
        // with no slash gives lastIndexOf -1 plus 1, which is 0, so the whole string is kept.
        model.setName(path.substring(path.lastIndexOf('/') + 1));
        return model;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
