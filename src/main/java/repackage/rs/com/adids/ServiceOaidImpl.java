package repackage.rs.com.adids;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for vendors whose OAID comes from a system service: bind it, call it once off the main
 * thread, answer the listener once, unbind.
 */
public abstract class ServiceOaidImpl extends OaidAbs {

    protected final Context context;
    private final Intent intent;
    private final String descriptor;

    protected ServiceOaidImpl(Context context, Intent intent, String descriptor) {
        this.context = context instanceof Application ? context : context.getApplicationContext();
        this.intent = intent;
        this.descriptor = descriptor;
    }

    @Override
    public boolean supported() {
        return context.getPackageManager().resolveService(intent, 0) != null;
    }

    /** Runs off the main thread; by default calls the first AIDL method without arguments. */
    protected String call(IBinder service) throws Exception {
        return transact(service, IBinder.FIRST_CALL_TRANSACTION);
    }

    /** One AIDL call: token, String/IBinder arguments in order, then the String reply. */
    protected final String transact(IBinder service, int code, Object... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            for (Object arg : args) {
                if (arg instanceof IBinder) {
                    data.writeStrongBinder((IBinder) arg);
                } else {
                    data.writeString((String) arg);
                }
            }
            service.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void doGet(AppIdentifierListener listener) {
        if (listener == null) {
            return;
        }
        // A fresh flag for each request, so only one of complete or error fires.
        AtomicBoolean hasCalled = new AtomicBoolean(false);
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Called on the main thread, so the binder call gets its own short thread.
                new Thread(() -> {
                    try {
                        answer(hasCalled, listener, call(service), null);
                    } catch (Exception e) {
                        answer(hasCalled, listener, null, e);
                    } finally {
                        unbind(this);
                    }
                }).start();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                answer(hasCalled, listener, null, new OAIDException("service disconnected"));
            }
        };
        boolean bound;
        try {
            bound = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            unbind(conn);
            answer(hasCalled, listener, null, new OAIDException("bind service failed"));
        }
    }

    /** Empty ids count as errors; later answers are dropped. */
    private static void answer(AtomicBoolean hasCalled, AppIdentifierListener listener, String oaid, Exception error) {
        if (hasCalled.getAndSet(true)) {
            return;
        }
        if (!TextUtils.isEmpty(oaid)) {
            listener.onOAIDGetComplete(oaid);
        } else {
            listener.onOAIDGetError(error == null ? new OAIDException("oaid is empty")
                    : error instanceof OAIDException ? error : new OAIDException(error));
        }
    }

    private void unbind(ServiceConnection conn) {
        try {
            context.unbindService(conn);
        } catch (Exception ignored) {
        }
    }
}
