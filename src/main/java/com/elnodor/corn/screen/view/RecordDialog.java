/*
 * Popup recorder whose state is the recorder field: null means idle, so the one button starts
 * recording on the first tap and stops on the second. While recording, ticker reposts itself every
 * second to show elapsed time. A normal stop, a failed stop and detaching each cancel the ticker
 * and release the recorder, so nothing keeps the microphone after the popup closes. Only a normal
 * stop posts the event.
 */
package com.elnodor.corn.screen.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.binyhe.osihbi.aog.R;
import com.elnodor.corn.screen.App;
import com.elnodor.corn.screen.entity.RecordEvent;
import com.elnodor.corn.screen.util.FileUtils;
import com.lxj.xpopup.core.BasePopupView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Records from the microphone (AAC in an MPEG-4 container) into a new file of the app's audio
 * folder. The button starts and stops; stopping posts a RecordEvent and closes the popup.
 */
public class RecordDialog extends BasePopupView {
    private TextView tvTime;
    private Button btnRecord;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    /**
     * Runs on the view's handler. The first run comes straight from startRecord, so 00:00 shows at
     * once.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tvTime.setText(format(SystemClock.elapsedRealtime() - startTime));
            postDelayed(this, 1000);
        }
    };

    public RecordDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_record;
    }

    @Override
    protected void onCreate() {
        tvTime = findViewById(R.id.tv_time);
        btnRecord = findViewById(R.id.btn_record);
        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
            }
        });
    }

    private void startRecord() {
        // The timestamp in the name puts each recording in a new file.
        file = new File(App.getInstance().getAudioDir(), "录音_" + FileUtils.getTimestampFileName() + ".m4a");
        recorder = new MediaRecorder();
        // MediaRecorder needs source, then format, then encoder and output file, all before
        // prepare; another order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            // A failed prepare releases and clears the recorder, leaving the dialog idle so
            // another tap tries again.
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "录音失败", Toast.LENGTH_SHORT).show();
            return;
        }
        recorder.start();
        // elapsedRealtime ignores wall-clock changes, so the shown time stays right if the clock
        // is set while recording.
        startTime = SystemClock.elapsedRealtime();
        btnRecord.setText("停止录音");
        post(ticker);
    }

    private void stopRecord() {
        removeCallbacks(ticker);
        // Measured before stop, so the posted duration matches what the timer last showed.
        long duration = SystemClock.elapsedRealtime() - startTime;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the empty file is dropped.
            recorder.release();
            recorder = null;
            file.delete();
            Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
            dismiss();
            return;
        }
        recorder.release();
        recorder = null;
        // Subscribers get the path, the name, and the duration as mm:ss text.
        EventBus.getDefault().post(new RecordEvent(file.getAbsolutePath(), file.getName(), format(duration)));
        dismiss();
    }

    // Closed while recording (back press): the recorder is freed and the unfinished file dropped.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
        if (recorder != null) {
            recorder.release();
            recorder = null;
            file.delete();
        }
    }

    /**
     * Counts whole seconds, and minutes are not capped at 59: 61500 ms gives 61 s and "01:01",
     * while 3725000 ms gives "62:05".
     */
    private static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
