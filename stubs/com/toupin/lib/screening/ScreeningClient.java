// Replacement for the casting client library's ScreeningClient (com.toupin.lib.screening): finds
// receivers, connects to one and sends it the media and the control calls (AVTransport /
// RenderingControl actions). The receiver is StandInReceiver, a stand-in device in this process.
// Every answer reaches the ControlCallback on the main thread; a call while no receiver is
// connected fails with status 0, one the receiver refuses with status 500.
package com.toupin.lib.screening;

import android.content.Context;
import android.os.Handler;

import com.toupin.lib.screening.listener.ControlCallback;
import com.toupin.lib.screening.model.MediaInfo;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

import java.util.Collections;
import java.util.List;

public class ScreeningClient {

    private interface Action {
        Object run(StandInReceiver receiver);
    }

    private final Handler handler;
    // The receivers on the (stand-in) local network.
    private final List<StandInReceiver> network =
            Collections.singletonList(new StandInReceiver("客厅电视"));
    private StandInReceiver device;
    private MediaInfo mediaInfo;

    public ScreeningClient(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public List<StandInReceiver> searchDevices() {
        return network;
    }

    public void connect(StandInReceiver device) {
        this.device = device;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void play(ControlCallback callback) {
        MediaInfo info = mediaInfo;
        invoke("AVTransport", "Play", callback, receiver -> {
            receiver.play(info);
            return null;
        });
    }

    public void pause(ControlCallback callback) {
        invoke("AVTransport", "Pause", callback, receiver -> {
            receiver.pause();
            return null;
        });
    }

    public void resume(ControlCallback callback) {
        invoke("AVTransport", "Play", callback, receiver -> {
            receiver.resume();
            return null;
        });
    }

    public void stop(ControlCallback callback) {
        invoke("AVTransport", "Stop", callback, receiver -> {
            receiver.stop();
            return null;
        });
    }

    public void setMute(boolean mute, ControlCallback callback) {
        invoke("RenderingControl", "SetMute", callback, receiver -> {
            receiver.setMute(mute);
            return null;
        });
    }

    /** Answers through onReceived with a PositionInfo, then onSuccess. */
    public void getPositionInfo(ControlCallback callback) {
        invoke("AVTransport", "GetPositionInfo", callback, StandInReceiver::getPositionInfo);
    }

    private void invoke(String serviceType, String actionName, ControlCallback callback, Action action) {
        StandInReceiver receiver = device;
        if (receiver == null) {
            handler.post(() -> callback.onFailure(null, 0, "No receiver connected"));
            return;
        }
        ActionInvocation<Service<StandInReceiver, ?>> invocation =
                new ActionInvocation<>(new Service<>(receiver, serviceType), actionName);
        try {
            Object result = action.run(receiver);
            handler.post(() -> {
                if (result != null) {
                    callback.onReceived(invocation, result);
                }
                callback.onSuccess(invocation);
            });
        } catch (IllegalStateException e) {
            handler.post(() -> callback.onFailure(invocation, 500, e.getMessage()));
        }
    }
}
