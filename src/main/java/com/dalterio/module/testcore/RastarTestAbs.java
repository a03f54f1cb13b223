package com.dalterio.module.testcore;

/**
 * Checks role reports; TrackManager loads an implementation by name when it is present.
 */
public abstract class RastarTestAbs {
    /**
     * Called with the submit type of the role event and the server's reply to its report.
     */
    public abstract void onRoleReport(String submitType, String result);
}
