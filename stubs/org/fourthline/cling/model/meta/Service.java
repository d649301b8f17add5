// Replacement for the Cling UPnP library's Service (org.fourthline.cling.model.meta.Service):
// a service (e.g. AVTransport, RenderingControl) of a device; here of the in-process stand-in
// receiver of com.toupin.lib.screening.
package org.fourthline.cling.model.meta;

/**
 * Concrete and typed by a String here; Cling's is abstract with a ServiceType.
 */
public class Service<D, S extends Service> {

    private final D device;
    private final String serviceType;

    public Service(D device, String serviceType) {
        this.device = device;
        this.serviceType = serviceType;
    }

    public D getDevice() {
        return device;
    }

    public String getServiceType() {
        return serviceType;
    }

    @Override
    public String toString() {
        return "(Service) " + serviceType;
    }
}
