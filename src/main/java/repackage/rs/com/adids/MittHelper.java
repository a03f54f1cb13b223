/*
 * Picks and caches one identifier provider for the process. create turns the context into its
 * application context, returns any cached provider, and otherwise asks createManufacturerImpl for
 * a provider chosen by DeviceRom checks. If none results or it is unsupported, Mitt1025Iml is
 * cached instead, without a check of its own support.
 */
package repackage.rs.com.adids;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import repackage.rs.com.adids.honor.HonorIml;
import repackage.rs.com.adids.msa.Mitt1025Iml;
import repackage.rs.com.adids.oppo.OppoExtImpl;
import repackage.rs.com.adids.oppo.OppoImpl;
import repackage.rs.com.adids.samsung.SamsungImpl;
import repackage.rs.com.adids.vivo.VivoImpl;

public class MittHelper {
    /**
     * Set by the first create call and returned to all later ones, whatever context they pass.
     */
    private static OaidAbs mOaid;

    public static OaidAbs create(Context context) {
        if (context != null && !(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        if (mOaid != null)
            return mOaid;
        mOaid = createManufacturerImpl(context);
        if (mOaid == null || !mOaid.supported()) {
            // 厂商实现不可用时回退到 msa sdk
            mOaid = new Mitt1025Iml(context);
        } else {
            Log.d("AppTrackLog", mOaid.getClass().getSimpleName() + " support:" + true);
        }
        return mOaid;
    }

    /**
     * Only the Honor branch falls through when unsupported; the others return a provider whose
     * support create checks afterwards.
     */
    private static OaidAbs createManufacturerImpl(Context context) {
        OaidAbs impl = null;
        if (DeviceRom.isHonor()) {
            impl = new HonorIml(context);
            if(impl.supported())return impl;
        }

        if (DeviceRom.isOppo() || DeviceRom.isOnePlus()) {
            impl = new OppoImpl(context);
            if(!impl.supported()) {
                impl = new OppoExtImpl(context);
            }
            return impl;
        }

        if (DeviceRom.isVivo()) {
            return new VivoImpl(context);
        } else if (DeviceRom.isSamsung()) {
            return new SamsungImpl(context);
        }
        return null;
    }
}
