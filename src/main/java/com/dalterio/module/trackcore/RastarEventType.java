package com.dalterio.module.trackcore;

/**
 * Role events of logRoleEvent, each with the submit type it reports.
 */
public enum RastarEventType {
    ENTER_GAME("enterServer"),
    ROLE_CREATE("createRole"),
    ROLE_LEVELUP("levelUp"),
    ROLE_UPDATE("roleUpdate");

    private final String submitType;

    RastarEventType(String submitType) {
        this.submitType = submitType;
    }

    public String getSubmitType() {
        return submitType;
    }
}
