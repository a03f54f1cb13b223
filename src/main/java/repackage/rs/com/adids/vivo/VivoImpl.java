/*
 * OAID source for Vivo that reads a content provider synchronously instead of binding a service.
 * supported checks that the provider authority resolves. doGet queries one row and answers the
 * listener on the calling thread.
 */
package repackage.rs.com.adids.vivo;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import repackage.rs.com.adids.AppIdentifierListener;
import repackage.rs.com.adids.OAIDException;
import repackage.rs.com.adids.OaidAbs;

/**
 * Vivo: column "value" of the system id provider's OAID row.
 */
public class VivoImpl extends OaidAbs {

    private static final String AUTHORITY = "com.vivo.vms.IdProvider";
    private final Context context;

    public VivoImpl(Context context) {
        // Keeps the application context, so an Activity passed in is not held.
        this.context = context instanceof Application ? context : context.getApplicationContext();
    }

    @Override
    public boolean supported() {
        return context.getPackageManager().resolveContentProvider(AUTHORITY, 0) != null;
    }

    @Override
    public void doGet(AppIdentifierListener listener) {
        if (context == null || listener == null) {
            return;
        }
        String oaid = null;
        Exception error = null;
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws for a
        // missing value column.
        try (Cursor c = context.getContentResolver().query(
                Uri.parse("content://" + AUTHORITY + "/IdentifierId/OAID"), null, null, null, null)) {
            // A null cursor or an empty result leaves oaid null, and the error branch below then
            // reports "oaid is empty".
            if (c != null && c.moveToFirst()) {
                oaid = c.getString(c.getColumnIndexOrThrow("value"));
            }
        } catch (Exception e) {
            error = e;
        }
        // Answered after the query, so exactly once.
        if (TextUtils.isEmpty(oaid)) {
            // A caught query exception is wrapped as the cause; otherwise an empty or null id gets
            // its own message.
            listener.onOAIDGetError(error != null ? new OAIDException(error) : new OAIDException("oaid is empty"));
        } else {
            listener.onOAIDGetComplete(oaid);
        }
    }
}
