/*
 * Unchecked exception wrapping a cause or message, passed to listeners' error callback.
 */
package repackage.rs.com.adids;

public final class OAIDException extends RuntimeException{

    public OAIDException(Exception e) {
        super(e);
    }

    public OAIDException(String errorMsg) {
        super(errorMsg);
    }

}
