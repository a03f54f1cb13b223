/*
 * Holds the role and task values as plain mutable fields, read and written through getters and
 * setters, with nothing checked or converted here. Every String field starts as "" and both time
 * fields start at 0, so a report built from a fresh object sends empty or zero values rather than
 * null.
 */
package com.dalterio.module.trackcore.bean;

/**
 * Role and task values the game hands to logRoleEvent and logRoleTask.
 */
public class RoleParams {
    /**
     * The default is "" rather than null, so a value that was never set reads back as empty text.
     */
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";
    private String serverId = "";
    private String serverName = "";
    private String vip = "";
    private String partyName = "";
    /**
     * Both times stay 0 until set; the unit is whatever the caller passes, because nothing here
     * converts it.
     */
    private long createTime;
    private long levelUpTime;
    /**
     * taskParentId, taskId, taskName and coastTime are kept apart from the role fields; a role
     * event that never sets them leaves them empty.
     */
    private String taskParentId = "";
    private String taskId = "";
    private String taskName = "";
    private String coastTime = "";
    /**
     * realServerId and realServerName are separate from serverId and serverName; setting one pair
     * does not fill the other.
     */
    private String realServerId = "";
    private String realServerName = "";

    public String getRoleId() {
        return roleId;
    }

    /**
     * Setters store the argument as given, so null replaces the "" default and getRoleId then
     * answers null.
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLevelUpTime() {
        return levelUpTime;
    }

    public void setLevelUpTime(long levelUpTime) {
        this.levelUpTime = levelUpTime;
    }

    public String getTaskParentId() {
        return taskParentId;
    }

    public void setTaskParentId(String taskParentId) {
        this.taskParentId = taskParentId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getCoastTime() {
        return coastTime;
    }

    public void setCoastTime(String coastTime) {
        this.coastTime = coastTime;
    }

    public String getRealServerId() {
        return realServerId;
    }

    public void setRealServerId(String realServerId) {
        this.realServerId = realServerId;
    }

    public String getRealServerName() {
        return realServerName;
    }

    public void setRealServerName(String realServerName) {
        this.realServerName = realServerName;
    }
}
