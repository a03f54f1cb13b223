/*
 * Static entry points that use MittHelper's cached provider; getOAID turns an exception thrown by
 * doGet into an error callback on the listener.
 */
package repackage.rs.com.adids;

import android.content.Context;

public class MittOAIDApi {

    public static boolean supported(Context context){
        return MittHelper.create(context).supported();
    }

    public static void getOAID(Context context, AppIdentifierListener listener){
        OaidAbs oaid = MittHelper.create(context);
        try {
            oaid.doGet(listener);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onOAIDGetError(e);
        }
    }

}
