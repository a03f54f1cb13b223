/*
 * Base class for identifier providers: supported reports availability, and doGet answers through
 * an AppIdentifierListener.
 */
package repackage.rs.com.adids;

/**
 * 获取oaid抽象doget使用它
 */

public abstract class OaidAbs {
    protected static final String TAG="AppTrackLog";

    public void initEntity(){}

    /**
     * 当前实现是否支持获取oaid
     * @return 为true是支持
     */
    public abstract boolean supported();

    public abstract void doGet(AppIdentifierListener appIdentifierListener);



}
