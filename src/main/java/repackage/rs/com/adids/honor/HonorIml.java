/*
 * OAID source for Honor devices. The base class binds the Honor id service and runs call off the
 * main thread. call hands the service a callback binder and then blocks until that binder is
 * invoked or five seconds pass. The binder thread and the waiting thread share the result through
 * a one-slot array and a latch.
 */
package repackage.rs.com.adids.honor;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import repackage.rs.com.adids.OAIDException;
import repackage.rs.com.adids.ServiceOaidImpl;

/**
 * Honor: IOAIDService.getOaid(callback); the id comes back via IOAIDCallBack.onResult(code, bundle)
 * under "oa_id_flag".
 */
public class HonorIml extends ServiceOaidImpl {

    public HonorIml(Context context) {
        super(context, new Intent("com.hihonor.id.HnOaIdService").setPackage("com.hihonor.id"),
                "com.hihonor.cloudservice.oaid.IOAIDService");
    }

    @Override
    protected String call(IBinder service) throws Exception {
        String[] oaid = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        Binder callback = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Any other code is refused without touching the latch, so only the result
                // transaction ends the wait.
                if (code != FIRST_CALL_TRANSACTION + 1) {
                    return false;
                }
                data.enforceInterface(getInterfaceDescriptor());
                // A leading int of 0 means success; any other value leaves the id null, which the
                // base class reports as empty.
                boolean ok = data.readInt() == 0;
                // Follows the Parcelable convention: a nonzero int flag precedes a present Bundle,
                // and 0 stands for null.
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                oaid[0] = ok && bundle != null ? bundle.getString("oa_id_flag") : null;
                // Counted down only after the slot is written, so the waiting thread reads the
                // stored id.
                done.countDown();
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
        };
        // Sets the descriptor that getInterfaceDescriptor returns, which enforceInterface above
        // checks the incoming token against.
        callback.attachInterface(null, "com.hihonor.cloudservice.oaid.IOAIDCallBack");
        transact(service, IBinder.FIRST_CALL_TRANSACTION + 1, callback);
        // The service may answer during the call or later.
        if (!done.await(5, TimeUnit.SECONDS)) {
            // The base class catches this and answers the listener with it as an error.
            throw new OAIDException("honor oaid callback timeout");
        }
        return oaid[0];
    }
}
