/*
 * Samsung OAID source: both the service component and the AIDL descriptor are built from PKG, and
 * the base class's default no-argument first call fetches the id.
 */
package repackage.rs.com.adids.samsung;

import android.content.Context;
import android.content.Intent;

import repackage.rs.com.adids.ServiceOaidImpl;

/**
 * Samsung: IDeviceIdService.getOAID() of the device id service.
 */
public class SamsungImpl extends ServiceOaidImpl {

    private static final String PKG = "com.samsung.android.deviceidservice";

    public SamsungImpl(Context context) {
        super(context, new Intent().setClassName(PKG, PKG + ".DeviceIdService"), PKG + ".IDeviceIdService");
    }
}
