package repackage.rs.com.adids.oppo;

import android.content.Context;

/**
 * Newer ColorOS: the same call on IStdID of the oplus stdid service in com.coloros.mcs.
 */
public class OppoExtImpl extends OppoImpl {

    public OppoExtImpl(Context context) {
        super(context, "com.coloros.mcs", "com.oplus.stdid.IdentifyService",
                "action.com.oplus.stdid.ID_SERVICE", "com.oplus.stdid.IStdID");
    }
}
