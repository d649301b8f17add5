// Replacement for the Cling UPnP library's ActionInvocation
// (org.fourthline.cling.model.action.ActionInvocation): one action called on a service.
package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Service;

/**
 * Holds only a service and an action name, unlike Cling's, which wraps an Action.
 */
public class ActionInvocation<S extends Service> {

    private final S service;
    private final String actionName;

    public ActionInvocation(S service, String actionName) {
        this.service = service;
        this.actionName = actionName;
    }

    public S getService() {
        return service;
    }

    public String getActionName() {
        return actionName;
    }

    @Override
    public String toString() {
        return "(ActionInvocation) " + service + " " + actionName;
    }
}
