/*
 * Wraps one LinkedHashMap of named string fields, and each getter and setter reads or writes a
 * single key. toMap hands the whole map to HttpClient as the form body and to TrackReporter as
 * cached JSON. Because the map keeps insertion order, the order in which setters are first called
 * is the order in which the fields are posted.
 */
package com.dalterio.module.trackcore.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One report as it is posted: the basic info, the event name, the time, the game and channel ids
 * and one base64 protobuf payload per event (the others empty). Kept as named fields in a map.
 */
public class TrackInfos {
    /**
     * Setting a key again replaces its value without moving it, so only the first set fixes a
     * field's position.
     */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    public TrackInfos() {
    }

    /**
     * Copies the given entries, so later changes to the argument do not reach this object;
     * TrackReporter rebuilds cached reports this way.
     */
    public TrackInfos(Map<String, String> fields) {
        this.fields.putAll(fields);
    }

    /**
     * Returns the live map, not a copy, so changes made through it change this report.
     */
    public Map<String, String> toMap() {
        return fields;
    }

    /**
     * A field that was never set answers null, not "".
     */
    public String getBasicInfoStr() {
        return fields.get("basicInfoStr");
    }

    /**
     * A null value is stored as null and is later posted as an empty value by HttpClient.encode.
     */
    public void setBasicInfoStr(String basicInfoStr) {
        fields.put("basicInfoStr", basicInfoStr);
    }

    /**
     * TrackSender uses this value as the URL path, so it has to be set before sending;
     * ReportCallback also puts it in its log lines.
     */
    public String getTrackEvent() {
        return fields.get("trackEvent");
    }

    public void setTrackEvent(String trackEvent) {
        fields.put("trackEvent", trackEvent);
    }

    public String getTime() {
        return fields.get("time");
    }

    public void setTime(String time) {
        fields.put("time", time);
    }

    public String getAppId() {
        return fields.get("appId");
    }

    public void setAppId(String appId) {
        fields.put("appId", appId);
    }

    public String getCchId() {
        return fields.get("cchId");
    }

    public void setCchId(String cchId) {
        fields.put("cchId", cchId);
    }

    public String getSdkRunLogInfoStr() {
        return fields.get("sdkRunLogInfoStr");
    }

    public void setSdkRunLogInfoStr(String sdkRunLogInfoStr) {
        fields.put("sdkRunLogInfoStr", sdkRunLogInfoStr);
    }

    public String getSdkRunErrInfoStr() {
        return fields.get("sdkRunErrInfoStr");
    }

    public void setSdkRunErrInfoStr(String sdkRunErrInfoStr) {
        fields.put("sdkRunErrInfoStr", sdkRunErrInfoStr);
    }

    public String getSdkDotInfoStr() {
        return fields.get("sdkDotInfoStr");
    }

    public void setSdkDotInfoStr(String sdkDotInfoStr) {
        fields.put("sdkDotInfoStr", sdkDotInfoStr);
    }

    public String getRoleInfoStr() {
        return fields.get("roleInfoStr");
    }

    public void setRoleInfoStr(String roleInfoStr) {
        fields.put("roleInfoStr", roleInfoStr);
    }

    public String getDeviceActiveInfoStr() {
        return fields.get("deviceActiveInfoStr");
    }

    public void setDeviceActiveInfoStr(String deviceActiveInfoStr) {
        fields.put("deviceActiveInfoStr", deviceActiveInfoStr);
    }

    public String getGyroInfoStr() {
        return fields.get("gyroInfoStr");
    }

    public void setGyroInfoStr(String gyroInfoStr) {
        fields.put("gyroInfoStr", gyroInfoStr);
    }

    public String getSdkRoleTaskStr() {
        return fields.get("sdkRoleTaskStr");
    }

    public void setSdkRoleTaskStr(String sdkRoleTaskStr) {
        fields.put("sdkRoleTaskStr", sdkRoleTaskStr);
    }

    public String getSdkTomorrowLoginLogStr() {
        return fields.get("sdkTomorrowLoginLogStr");
    }

    public void setSdkTomorrowLoginLogStr(String sdkTomorrowLoginLogStr) {
        fields.put("sdkTomorrowLoginLogStr", sdkTomorrowLoginLogStr);
    }

    public String getSdkClientNetworkSonarStr() {
        return fields.get("sdkClientNetworkSonarStr");
    }

    public void setSdkClientNetworkSonarStr(String sdkClientNetworkSonarStr) {
        fields.put("sdkClientNetworkSonarStr", sdkClientNetworkSonarStr);
    }

    public String getChannelSdkDotStr() {
        return fields.get("channelSdkDotStr");
    }

    public void setChannelSdkDotStr(String channelSdkDotStr) {
        fields.put("channelSdkDotStr", channelSdkDotStr);
    }
}
