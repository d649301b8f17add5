// Replacement for the casting client library's ControlCallback (com.toupin.lib.screening):
// the answer of one control call, delivered on the main thread.
package com.toupin.lib.screening.listener;

import org.fourthline.cling.model.action.ActionInvocation;

public interface ControlCallback {

    void onSuccess(ActionInvocation invocation);

    void onFailure(ActionInvocation invocation, int statusCode, String errBody);

    void onReceived(ActionInvocation invocation, Object... extra);
}
