/*
 * OAID source for Oppo and OnePlus. The public constructor targets the heytap id service, and the
 * package-private one lets OppoExtImpl aim the same call at another service. call sends three
 * strings in one transaction: the package name, the signature hash and "OUID".
 */
package repackage.rs.com.adids.oppo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.security.MessageDigest;

import repackage.rs.com.adids.ServiceOaidImpl;

/**
 * Oppo / OnePlus: IOpenID.getSerID(package, signature sha1, "OUID") of the heytap id service.
 */
public class OppoImpl extends ServiceOaidImpl {

    public OppoImpl(Context context) {
        this(context, "com.heytap.openid", "com.heytap.openid.IdentifyService",
                "action.com.heytap.openid.OPEN_ID_SERVICE", "com.heytap.openid.IOpenID");
    }

    OppoImpl(Context context, String pkg, String cls, String action, String descriptor) {
        super(context, new Intent(action).setClassName(pkg, cls), descriptor);
    }

    @Override
    protected String call(IBinder service) throws Exception {
        return transact(service, IBinder.FIRST_CALL_TRANSACTION, context.getPackageName(), signSha1(), "OUID");
    }

    /** Lower-case hex SHA-1 of the app's first signature, or "" when there is none. */
    @SuppressWarnings("deprecation")
    private String signSha1() {
        // Any failure ends in the catch and yields "" rather than an exception, including an empty
        // signatures array indexed at 0.
        try {
            byte[] sign = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(sign)) {
                // OR-ing 0x100 forces three hex digits and substring(1) keeps the last two, so
                // byte 0x0a gives "10a" and then "0a".
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
