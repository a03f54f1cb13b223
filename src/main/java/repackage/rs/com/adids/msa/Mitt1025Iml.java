/*
 * Provides the identifier through the MdidSdkHelper SDK. supported requires an asset file and then
 * calls InitSdk, so each support check also starts an SDK request. doGet stores its caller and a
 * fresh flag first, and the flag lets only the first of the SDK answer or the unsupported error
 * reach that caller.
 */
package repackage.rs.com.adids.msa;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import repackage.rs.com.adids.AppIdentifierListener;
import repackage.rs.com.adids.OAIDException;
import repackage.rs.com.adids.OaidAbs;

public class Mitt1025Iml extends OaidAbs {

    /**
     * Null until the first doGet; each doGet replaces it, and getAndSet on it lets one callback
     * per request through.
     */
    private AtomicBoolean  hasCalled = null;
    private AppIdentifierListener appIdentifierListener;
    private final Context context;
    private static final String ID_ASSETS_FILE = "zlsioh.dat";

    public Mitt1025Iml(Context context) {
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        Log.d(TAG, "invoke sdk v1.0.25!");
    }

    @Override
    public boolean supported() {
        try {
            // Without the asset file the SDK is never started and false is returned.
            if (!isAssetFileExist(context, ID_ASSETS_FILE)) {
                return false;
            }

            // The listener is built here, capturing whichever caller and flag are stored at this
            // moment.
            int code = MdidSdkHelper.InitSdk(context, true, getIdListener());
            // Only the four codes below give false; any other code counts as supported, while any
            // exception also gives false.
            if (code == 1008612) {
                Log.d(TAG, "不支持的设备");
                return false;
            }
            if (code == 1008613) {
                Log.d(TAG, "加载配置文件出错");
                return false;
            }
            if (code == 1008611) {
                Log.d(TAG, "不支持的设备厂商");
                return false;
            }
            if (code == 1008615) {
                Log.d(TAG, "反射调用出错");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doGet(AppIdentifierListener appIdentifierListener) {
        if (context == null || appIdentifierListener == null) {
            return;
        }
        // The caller and flag must be stored before supported(), since InitSdk's listener captures
        // them there; swapping the order would route the answer to the previous caller.
        this.appIdentifierListener = appIdentifierListener;
        hasCalled = new AtomicBoolean(false);
        boolean support = this.supported();
        Log.d(TAG, this.getClass().getSimpleName() + " supported:" + support);

        // If the SDK already answered during InitSdk, the flag is set and no error is sent even
        // when support is false.
        if (!support && !hasCalled.getAndSet(true)) {
            this.appIdentifierListener.onOAIDGetError(new OAIDException("get oaid is not supported"));
        }
    }

    private IIdentifierListener getIdListener(){
        // Each SDK request answers the caller and flag of the doGet that started it.
        final AppIdentifierListener appIdentifierListener = this.appIdentifierListener;
        final AtomicBoolean hasCalled = this.hasCalled;
        return new  IIdentifierListener(){
            @Override
            public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                // Callbacks of requests started before the first doGet are ignored.
                if (hasCalled == null) {
                    return;
                }
                if (idSupplier == null) {
                    if (appIdentifierListener != null) {
                        if (!hasCalled.getAndSet(true)) {
                            appIdentifierListener.onOAIDGetError(new OAIDException("IdSupplier is null"));
                        }
                    }

                    return;
                }
                String oaid = idSupplier.getOAID();
                if (appIdentifierListener != null) {
                    if (!hasCalled.getAndSet(true)) {
                        appIdentifierListener.onOAIDGetComplete(oaid);
                    }
                }
            }
        };
    }

    private boolean isAssetFileExist(Context context, String idAssetsFile) {
        AssetManager assets = context.getAssets();
        try {
            // Opening and closing the stream is the whole test; any IOException means the file is
            // absent.
            InputStream ins = assets.open(idAssetsFile);
            ins.close();
            return true;
        } catch (IOException e) {
        }
        return false;
    }

}
