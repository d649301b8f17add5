// Stand-in for the casting receiver (a UPnP media renderer on the local network), which can't
// be had here: a plain in-process device that ScreeningClient's discovery finds. It renders
// nothing; it keeps the loaded media, the transport state, mute and the position since play
// (paused time excluded), and answers each control call. A call with no media loaded, or a
// transition the state doesn't allow, fails with IllegalStateException.
package com.toupin.lib.screening;

import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import com.toupin.lib.screening.model.MediaInfo;

import org.fourthline.cling.support.model.PositionInfo;

public class StandInReceiver {

    public enum State { PLAYING, PAUSED, STOPPED }

    private final String name;
    private MediaInfo media;
    private State state = State.STOPPED;
    private boolean mute;
    private long durationMillis;
    // Position played before the current run, and the uptime the current run started at.
    private long elapsedMillis;
    private long runningSince;

    public StandInReceiver(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public State getState() {
        return state;
    }

    public boolean isMute() {
        return mute;
    }

    /** Loads the media and plays it from the start. */
    void play(MediaInfo info) {
        if (info == null || info.getMediaUrl() == null) {
            throw new IllegalStateException("No media to play");
        }
        media = info;
        durationMillis = info.getMediaType() == 2 ? readDuration(info.getMediaUrl()) : 0;
        elapsedMillis = 0;
        runningSince = SystemClock.uptimeMillis();
        state = State.PLAYING;
    }

    void pause() {
        checkMedia();
        if (state == State.STOPPED) {
            throw new IllegalStateException("Transition not available");
        }
        if (state == State.PLAYING) {
            elapsedMillis = position();
            state = State.PAUSED;
        }
    }

    /** Plays on from the paused position (from the start after stop). */
    void resume() {
        checkMedia();
        if (state != State.PLAYING) {
            runningSince = SystemClock.uptimeMillis();
            state = State.PLAYING;
        }
    }

    void stop() {
        checkMedia();
        elapsedMillis = 0;
        state = State.STOPPED;
    }

    void setMute(boolean mute) {
        checkMedia();
        this.mute = mute;
    }

    PositionInfo getPositionInfo() {
        checkMedia();
        return new PositionInfo(media.getMediaUrl(), durationMillis / 1000, position() / 1000);
    }

    private long position() {
        long position = elapsedMillis;
        if (state == State.PLAYING) {
            position += SystemClock.uptimeMillis() - runningSince;
        }
        return durationMillis > 0 ? Math.min(position, durationMillis) : position;
    }

    private void checkMedia() {
        if (media == null) {
            throw new IllegalStateException("No media loaded");
        }
    }

    // The track length as a renderer reads it from the media; 0 when it can't be read.
    private static long readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        }
    }
}
