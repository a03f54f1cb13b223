/*
 * Callbacks receiving either the looked-up identifier string or the failure.
 */
package repackage.rs.com.adids;

public interface AppIdentifierListener {
    void onOAIDGetComplete(String result);
    void onOAIDGetError(Throwable error);
}
