/*
 * Collects analytics events for a game SDK, encodes each one as a protobuf message, and sends it
 * through TrackSender. init must run first: it stores the context and the app and channel ids and
 * builds the shared basicInfo message, and each public log method only logs a notice and returns
 * until that state exists. Each log method wraps its message in a TrackInfos envelope, ensures the
 * shared reporter exists and is prepared, then calls a matching report method with a budget of 60
 * resends. The report methods decode the payload for the log and send it; reportChannelSdkDot and
 * reportGyro handle the response inline, while the rest pass it to dedicated callback classes.
 * waitForOaid is a separate helper that calls back once an OAID is stored, cannot be fetched, or
 * 800 ms have passed.
 */
package com.dalterio.module.trackcore;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalterio.module.testcore.RastarTestAbs;
import com.dalterio.module.trackcore.bean.PbAppleDeviceInfoOuterClass;
import com.dalterio.module.trackcore.bean.PbChannelSdkDotOuterClass;
import com.dalterio.module.trackcore.bean.PbClientNetworkSonar;
import com.dalterio.module.trackcore.bean.PbComm;
import com.dalterio.module.trackcore.bean.PbDeviceActiveOuterClass;
import com.dalterio.module.trackcore.bean.PbGyroOuterClass;
import com.dalterio.module.trackcore.bean.PbRoleOuterClass;
import com.dalterio.module.trackcore.bean.PbRoleTaskOuterClass;
import com.dalterio.module.trackcore.bean.PbSdkDotOuterClass;
import com.dalterio.module.trackcore.bean.PbSdkRunErrOuterClass;
import com.dalterio.module.trackcore.bean.PbSdkRunLogOuterClass;
import com.dalterio.module.trackcore.bean.PbTomorrowLoginLog;
import com.dalterio.module.trackcore.bean.RoleParams;
import com.dalterio.module.trackcore.bean.TrackInfos;
import com.dalterio.module.trackcore.store.TrackSettings;
import com.dalterio.module.trackcore.net.HttpClient;
import com.dalterio.module.trackcore.net.TrackReporter;
import com.dalterio.module.trackcore.net.TrackSender;
import com.dalterio.module.trackcore.util.DeviceIdProvider;
import com.dalterio.module.trackcore.util.DeviceUtil;
import com.dalterio.module.trackcore.util.TrackLog;
import com.dalterio.open.common.EncodeUtils;
import com.dalterio.open.common.NetworkUtils;
import com.dalterio.open.common.TimeUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import repackage.rs.com.adids.AppIdentifierListener;
import repackage.rs.com.adids.MittOAIDApi;

/**
 * Holds all state in static fields, so every caller in the process shares one context, one
 * basicInfo message and one reporter.
 */
public final class TrackManager {
    /**
     * Handler bound to the main looper, visible to the whole package so other classes in it can
     * post work to the main thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled lazily by reportRole through reflection. It stays null when that class cannot be
     * loaded, so any reader must check for null.
     */
    public static RastarTestAbs testCore;
    /**
     * Set by init. The guard in each public log method treats null here as "not initialised".
     */
    private static Context context;
    /**
     * Overwritten by every logRoleEvent call before the role parameters are checked, so it holds
     * the type of the latest role event even when that event was then rejected.
     */
    static String submitType;
    /**
     * Raw id strings from init, copied into each envelope as text. basicInfo holds the same ids
     * parsed as ints.
     */
    private static String appId;
    private static String channelId;
    /**
     * 基础信息，存放渠道号、游戏号、设备号
     */
    private static PbComm.PbBasicInfo basicInfo;
    //设备激活信息
    private static PbDeviceActiveOuterClass.PbDeviceActive deviceActiveInfo;
    /**
     * Shared by all report paths. The log methods create it on first use and reuse it, while
     * reportActive always replaces it with a new instance.
     */
    private static TrackReporter reporter;
    /**
     * Built on the first init only, so later init calls keep the debug setting from the first one.
     */
    private static TrackLog logger;

    /**
     * Private so the class is never instantiated; all access goes through static members.
     */
    private TrackManager() {
    }

    /**
     * Sends a channel SDK action event and acts on the response JSON. A response with no "code"
     * key is dropped, 200 is logged, 11000 triggers a resend, 202 is ignored, and any other code
     * hands the envelope to the reporter's cache. With the starting budget of 60 and a server that
     * keeps answering 11000, sends carry counts 60, 59 … 0, so at most 61 sends go out for one
     * event.
     */
    static void reportChannelSdkDot(final Context context, final TrackInfos trackInfos, final TrackReporter reporter, final boolean isFirst, final int retryCount) {
        // The payload is decoded only so it can be printed. A decode failure is printed, and the
        // send below still happens.
        try {
            PbChannelSdkDotOuterClass.PbChannelSdkDot pbChannelSdkDot = PbChannelSdkDotOuterClass.PbChannelSdkDot.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getChannelSdkDotStr())
            );
            TrackLog.log("channelSdkDot collect:" + pbChannelSdkDot);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackSender.sendChannelSdkDot(context, trackInfos, new RastarTrackHttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // No resend and no caching happen in this case; the event is simply dropped.
                    if (!jsonObject.has("code")) {
                        return;
                    }
                    if (jsonObject.getInt("code") == 200) {
                        TrackLog.log("channelSdkDot:" + PbChannelSdkDotOuterClass.PbChannelSdkDot.parseFrom(EncodeUtils.base64Decode(trackInfos.getChannelSdkDotStr())) + " report success!");
                    } else if (jsonObject.getInt("code") == 11000) {//需要重传
                        TrackLog.log("channelSdkDot:" + PbChannelSdkDotOuterClass.PbChannelSdkDot.parseFrom(EncodeUtils.base64Decode(trackInfos.getChannelSdkDotStr())) + " report resultCode:11000. Need to report again!  retryTime:" + retryCount);
                        // A resend passes isFirst false and the count lowered by one, so resends
                        // stop once it runs out.
                        if (retryCount - 1 >= 0) {
                            TrackManager.reportChannelSdkDot(context, trackInfos, reporter, false, retryCount - 1);
                        }
                    } else if (jsonObject.getInt("code") == 202) {
                        // 202 不做处理
                    } else {
                        // Only codes other than 200, 11000 and 202 reach this branch. A code that
                        // getInt cannot read throws JSONException instead, which is only printed.
                        reporter.cache(trackInfos);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Left empty, so on a transport failure the event is neither resent nor cached.
            @Override
            public void onFail(int resultCode, String errorMsg) {
            }
        });

    }

    /**
     * Same flow as reportChannelSdkDot, but for gyroscope readings, with one extra step the first
     * time the server answers 11000.
     */
    private static void reportGyro(final Context context, final TrackInfos trackInfos, final TrackReporter reporter, final boolean isFirst, final int retryCount) {
        try {
            PbGyroOuterClass.PbGyro pbGyro = PbGyroOuterClass.PbGyro.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getGyroInfoStr())
            );
            // Only the xyz string is printed, not the whole message.
            TrackLog.log("Gyro collect:" + pbGyro.getXyz());
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackSender.sendGyro(context, trackInfos, new RastarTrackHttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (!jsonObject.has("code")) {
                        return;
                    }
                    if (jsonObject.getInt("code") == 200) {
                        TrackLog.log("Gyro:" + PbGyroOuterClass.PbGyro.parseFrom(EncodeUtils.base64Decode(trackInfos.getGyroInfoStr())).getXyz() + " report success!");
                    } else if (jsonObject.getInt("code") == 11000) {//需要重传
                        TrackLog.log("Gyro:" + PbGyroOuterClass.PbGyro.parseFrom(EncodeUtils.base64Decode(trackInfos.getGyroInfoStr())).getXyz() + " report resultCode:11000. Need to report again!  retryTime:" + retryCount);
                        // isFirst is true only on the call made by logGyro, and resends pass
                        // false. So the device-active report is queued at most once per gyro
                        // event, with its own budget of 5.
                        if (isFirst) {
                            // cacheDeviceInfo returns without sending when reportActive has not
                            // yet built deviceActiveInfo.
                            TrackManager.cacheDeviceInfo(context, 5);
                        }
                        // Same stop rule as reportChannelSdkDot: a call that already has count 0
                        // and gets 11000 ends the chain.
                        if (retryCount - 1 >= 0) {
                            TrackManager.reportGyro(context, trackInfos, reporter, false, retryCount - 1);
                        }
                    } else if (jsonObject.getInt("code") == 202) {
                        // 202 不做处理
                    } else {
                        // Unexpected codes are cached for a later upload by the reporter rather
                        // than resent here.
                        reporter.cache(trackInfos);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A transport failure is ignored, as in reportChannelSdkDot.
            @Override
            public void onFail(int resultCode, String errorMsg) {
            }

        });

    }

    /**
     * Sends a device-activation event. The decode is only for the log. DeviceActiveCallback
     * handles the outcome and any resends, and it receives the budget, isFirst, the same envelope
     * and the same reporter.
     */
    static void reportDeviceActive(final Context context, final TrackInfos trackInfos, final TrackReporter reporter, final boolean isFirst, final int retryCount) {
        try {
            PbDeviceActiveOuterClass.PbDeviceActive pbDeviceActive = PbDeviceActiveOuterClass.PbDeviceActive.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getDeviceActiveInfoStr())
            );
            TrackLog.log("init collect:" + pbDeviceActive);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackSender.sendDeviceActive(context, trackInfos, new DeviceActiveCallback(retryCount, isFirst, context, trackInfos, reporter));

    }

    /**
     * Node (dot) events follow the same pattern, with SdkDotCallback handling the response.
     */
    static void reportSdkDot(final Context context, final TrackInfos trackInfos, final TrackReporter reporter, final boolean isFirst, final int retryCount) {
        try {
            PbSdkDotOuterClass.PbSdkDot pbSdkDot = PbSdkDotOuterClass.PbSdkDot.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getSdkDotInfoStr())
            );
            TrackLog.log("node collect:" + pbSdkDot);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackSender.sendSdkDot(context, trackInfos, new SdkDotCallback(trackInfos, retryCount, isFirst, context, reporter));
    }

    /**
     * Sends network probe results. Unlike the other callbacks, NetworkSonarCallback is given no
     * isFirst flag.
     */
    static void reportNetworkSonar(Context context, TrackInfos trackInfos, TrackReporter reporter, boolean isFirst, int retryCount) {
        try {
            PbClientNetworkSonar.PbClientNetWorkSonar networkSonar = PbClientNetworkSonar.PbClientNetWorkSonar.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getSdkClientNetworkSonarStr())
            );
            TrackLog.log("PbClientNetworkSonar collect:" + networkSonar);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackSender.sendNetworkSonar(context, trackInfos, new NetworkSonarCallback(retryCount, context, trackInfos, reporter));
    }

    /**
     * Sends a role event. Before sending, and only while testCore is null, it tries to load the
     * named class and create it through its no-argument constructor. setAccessible lets that work
     * even if the constructor is not public. Any reflection failure is printed, and the send still
     * goes ahead.
     */
    static void reportRole(final Context context, final TrackInfos trackInfos, final TrackReporter reporter, final boolean isFirst, final int retryCount) {
        try {
            PbRoleOuterClass.PbRole pbRole = PbRoleOuterClass.PbRole.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getRoleInfoStr())
            );
            TrackLog.log("role report:" + pbRole);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The check is on the static field, so after one successful load the reflection is
            // skipped for the rest of the process. A failed load is tried again on the next role
            // report.
            if (TrackManager.testCore == null) {
                Class<?> testRastarClass = Class.forName("com.dalterio.module.test.RastarTestCore");
                Constructor<?> constructor = testRastarClass.getDeclaredConstructor();
                constructor.setAccessible(true);

                TrackManager.testCore = (RastarTestAbs) constructor.newInstance();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // RoleCallback gets the same budget, flag, envelope and reporter as the other delegated
        // report methods.
        TrackSender.sendRole(context, trackInfos, new RoleCallback(retryCount, isFirst, context, trackInfos, reporter));

    }

    /**
     * Role task events follow the same pattern, with RoleTaskCallback handling the response.
     */
    static void reportRoleTask(final Context context, final TrackInfos trackInfos, final TrackReporter reporter, final boolean isFirst, final int retryCount) {
        try {
            PbRoleTaskOuterClass.PbRoleTask pbRoleTask = PbRoleTaskOuterClass.PbRoleTask.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getSdkRoleTaskStr())
            );
            TrackLog.log("roleTask report:" + pbRoleTask);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackSender.sendRoleTask(context, trackInfos, new RoleTaskCallback(retryCount, isFirst, context, trackInfos, reporter));
    }

    /**
     * Run errors follow the same pattern, with RunErrCallback handling the response.
     */
    static void reportRunError(final Context context, final TrackInfos trackInfos, final TrackReporter reporter, final boolean isFirst, final int retryCount) {
        try {
            PbSdkRunErrOuterClass.PbSdkRunErr pbSdkRunErr = PbSdkRunErrOuterClass.PbSdkRunErr.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getSdkRunErrInfoStr())
            );
            TrackLog.log("Runrror collect:" + pbSdkRunErr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackSender.sendRunErr(context, trackInfos, new RunErrCallback(trackInfos, retryCount, isFirst, context, reporter));
    }

    /**
     * Run logs follow the same pattern, with RunLogCallback handling the response.
     */
    static void reportRunLog(final Context context, final TrackInfos trackInfos, final TrackReporter reporter, final boolean isFirst, final int retryCount) {
        try {
            PbSdkRunLogOuterClass.PbSdkRunLog pbSdkRunLog = PbSdkRunLogOuterClass.PbSdkRunLog.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getSdkRunLogInfoStr())
            );
            TrackLog.log("Running collect:" + pbSdkRunLog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackSender.sendRunLog(context, trackInfos, new RunLogCallback(trackInfos, retryCount, isFirst, context, reporter));
    }

    /**
     * Next-day login events follow the same pattern, with TomorrowLoginCallback handling the
     * response.
     */
    static void reportTomorrowLogin(Context context, TrackInfos trackInfos, TrackReporter reporter, boolean isFirst, int retryCount) {
        try {
            PbTomorrowLoginLog.PbTomorrowLgoinLog tomorrowLgoinLog = PbTomorrowLoginLog.PbTomorrowLgoinLog.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getSdkTomorrowLoginLogStr())
            );
            TrackLog.log("TomorrowLoginLog collect:" + tomorrowLgoinLog);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackSender.sendTomorrowLogin(context, trackInfos, new TomorrowLoginCallback(retryCount, isFirst, context, trackInfos, reporter));
    }

    /**
     * 记录运行日志
     */
    public synchronized static void logRunning(String action) {
        // Guard shared by the log methods. init must have stored a context and built basicInfo,
        // and both id strings must be non-empty; otherwise the call only logs and returns.
        if (context == null || basicInfo == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            TrackLog.log("please init sdk first...");
            return;
        }


        //运行日志
        String runId = DeviceUtil.getRunId(context);
        // The run id comes from DeviceUtil.getRunId, the same source logError uses for error
        // records.
        PbSdkRunLogOuterClass.PbSdkRunLog sdkRunLog = PbSdkRunLogOuterClass.PbSdkRunLog.newBuilder()
                .setBasic(basicInfo)
                .setRunId(runId)
                .setAction(action)
                .build();

        // Each envelope carries the basic info, an event name, a time, the two ids and one base64
        // payload. Every other payload field is set to an empty string rather than left unset.
        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("sdkRuning");
        //获取sdk上报时间
        int reportTime = TimeUtil.getCurrentServiceTime();
        // The int from TimeUtil.getCurrentServiceTime is stored as its decimal string.
        trackInfos.setTime(reportTime + "");
        trackInfos.setSdkRunLogInfoStr(EncodeUtils.base64Encode2String(sdkRunLog.toByteArray()));
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        trackInfos.setSdkClientNetworkSonarStr("");
        trackInfos.setAppId(appId);
        trackInfos.setCchId(channelId);
        trackInfos.setChannelSdkDotStr("");

        // The reporter is created only on first use, but prepare is called on every log call, not
        // just after creation.
        if (reporter == null) {
            reporter = new TrackReporter(context);
        }
        reporter.prepare();

        // Starts the send with isFirst true and a budget of 60 resends.
        reportRunLog(context, trackInfos, reporter, true, 60);

    }

    /**
     * Builds the device-activation message from device, network and app details and sends it. It
     * reads basicInfo, so init must have built that first. The parameters appId and channelId
     * shadow the static fields of the same names, and the result is kept in the static
     * deviceActiveInfo for cacheDeviceInfo to resend later.
     */
    static void reportActive(final Context context, String appId, String channelId, String mdId) {
        // Proxy state is stored as JSON text: a "1"/"0" flag plus host and port, each an empty
        // string when there is none. A JSONException keeps whatever fields were added before it.
        JSONObject currentProxy = new JSONObject();
        try {
            currentProxy.put("isConnectProxy", NetworkUtils.isWifiProxy() ? "1" : "0");
            currentProxy.put("host", TextUtils.isEmpty(NetworkUtils.getProxyHost()) ? "" : NetworkUtils.getProxyHost());
            currentProxy.put("port", TextUtils.isEmpty(NetworkUtils.getProxyPort()) ? "" : NetworkUtils.getProxyPort());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reads a JSON asset bundled with the app. When the result is null or empty, ext is set to
        // "", because protobuf setters reject null.
        String packageInfoJson = DeviceUtil.readAssetFile(context, "biligame_package_info.json");


        //设备激活信息
        PbAppleDeviceInfoOuterClass.PbAppleDeviceInfo appleDeviceInfo = PbAppleDeviceInfoOuterClass.PbAppleDeviceInfo.newBuilder()
                .setIsOpenVpn(NetworkUtils.isUsingVPN(context) ? PbComm.PbYesOrNo.YES : PbComm.PbYesOrNo.NO)
                .setCurrentProxyStatus(currentProxy.toString())
                .build();

        // The OAID is read from TrackSettings, so a value saved by waitForOaid before this runs is
        // included. The snapshot is stored statically so the same data can be resent.
        deviceActiveInfo = PbDeviceActiveOuterClass.PbDeviceActive.newBuilder()
                .setBasic(basicInfo)
                .setAdnetId("0")
                .setAndroidId(DeviceIdProvider.getInstance().getAndroidId(context))
                .setOaid(TrackSettings.getOaid(context))
                .setMac(DeviceIdProvider.getInstance().getMac(context))
                .setImei(DeviceIdProvider.getInstance().getImei(context))
                .setPackageName(DeviceUtil.getPackageName(context))
                .setDeviceBrand(DeviceUtil.getDeviceBrand())
                .setDeviceModel(DeviceUtil.getDeviceModel())
                .setOsValue(DeviceUtil.getOsValue())
                .setOsVer(DeviceUtil.getOsVersion())
                .setSdkVer(DeviceUtil.getSdkVersion())
                .setWpi(DeviceUtil.getWpi(context))
                .setHpi(DeviceUtil.getHpi(context))
                .setMemtotal(DeviceUtil.getMemTotal())
                .setCpuArchitecture(DeviceUtil.getCpuArchitecture())
                .setNet(DeviceUtil.getNetwork(context))
                .setAppVer(DeviceUtil.getAppVersion(context))
                .setAppVersionCode(DeviceUtil.getAppVersionCode(context))
                .setTimeZone(DeviceUtil.getTimeZone())
                .setLanguage(DeviceUtil.getLanguage())
                .setDisk(DeviceUtil.getDisk())
                .setCarrierInfo(DeviceUtil.getCarrierInfo(context))
                .setCountryCode(DeviceUtil.getCountryCode(context))
                .setAppleDeviceInfo(appleDeviceInfo)
                .setExt(TextUtils.isEmpty(packageInfoJson) ? "" : packageInfoJson)
                .build();

        // The envelope for the active event fills only the device-active payload.
        TrackInfos trackInfos = new TrackInfos();
        //第一次设备激活的时间
        int time = TimeUtil.getCurrentServiceTime();
        trackInfos.setTime(time + "");

        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr(EncodeUtils.base64Encode2String(deviceActiveInfo.toByteArray()));
        trackInfos.setGyroInfoStr("");
        trackInfos.setTrackEvent("active");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        trackInfos.setSdkClientNetworkSonarStr("");
        trackInfos.setAppId(appId);
        trackInfos.setCchId(channelId);
        trackInfos.setChannelSdkDotStr("");


        // Unlike the log methods, this always builds a fresh reporter, replacing any earlier
        // instance.
        reporter = new TrackReporter(context);
        reporter.prepare();

        // The activation report gets the same budget of 60 as the log methods.
        reportDeviceActive(context, trackInfos, reporter, true, 60);
    }

    /**
     * Calls callback.onResult once: when an OAID is already stored, cannot be fetched, is
     * returned, or 800 ms pass, whichever comes first. With a null context or callback it returns
     * without ever calling back. Every path goes through done.getAndSet(true), so only the first
     * path to reach it fires the callback.
     */
    public static void waitForOaid(Context context, final RastarTrackResult callback) {
        if (context == null || callback == null) {
            return;
        }
        final AtomicBoolean done = new AtomicBoolean(false);

        // 已有 oaid，直接回调
        if (!TextUtils.isEmpty(TrackSettings.getOaid(context)) && !TrackSettings.getOaid(context).equals("0")) {
            if (!done.getAndSet(true)) {
                callback.onResult();
            }
            return;
        }

        // Below API 21, or when the OAID library reports no support, no lookup is attempted.
        if (Build.VERSION.SDK_INT < 21 || !MittOAIDApi.supported(context)) {
            // 设备不支持 OAID，直接回调
            if (!done.getAndSet(true)) {
                callback.onResult();
            }
            return;
        }

        // The same runnable is used by every finishing path, so removeCallbacks can cancel the
        // pending timeout by reference.
        final Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (!done.getAndSet(true)) {
                    callback.onResult();
                }
            }
        };

        // A new handler is made for each call, so removeCallbacks only affects this call's
        // timeout.
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            // If a result arrives close to the timeout, getAndSet lets only one of the two reach
            // the callback.
            MittOAIDApi.getOAID(context, new AppIdentifierListener() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    try {
                        if (!TextUtils.isEmpty(oaid)) {
                            // Only a non-empty OAID is saved. A failed save is printed, and the
                            // wait still ends below.
                            TrackSettings.saveOaid(context, oaid);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    // 尽快结束等待
                    handler.removeCallbacks(finish);
                    finish.run();
                }

                @Override
                public void onOAIDGetError(Throwable error) {
                    // 获取异常也立刻结束等待
                    handler.removeCallbacks(finish);
                    // An error ends the wait just as a success does, so the caller is not held
                    // until the timeout.
                    finish.run();
                }
            });
        } catch (Throwable t) {
            // An exception while starting the lookup also ends the wait at once.
            t.printStackTrace();
            // The timeout is posted only after getOAID returns. If the listener already ran during
            // that call, removeCallbacks found nothing, the timeout still runs 800 ms later, and
            // the done flag turns it into a no-op.
            handler.removeCallbacks(finish);
            finish.run();
        }

        // 兜底超时
        handler.postDelayed(finish, 800);
    }

    /**
     * 初始化sdk
     */
    public synchronized static void init(Context context, String appId, String channelId, String mdId, String vId, boolean debug) {
        // Each call overwrites the context, ids and session id and rebuilds basicInfo. These
        // assignments happen before any parsing, so they stay in place even if the parsing below
        // throws.
        TrackManager.context = context;
        // vId is saved as the session id and then read back for the log line below.
        TrackSettings.saveSessionId(context, vId);
        TrackManager.appId = appId;
        TrackManager.channelId = channelId;

        // The debug flag only matters on the first init.
        if (logger == null) {
            logger = new TrackLog.Builder().setDebug(debug).build();
        }

        // appId and channelId must be decimal ints after trim, or parseInt throws
        // NumberFormatException; a null id or mdId throws NullPointerException. After a failed
        // first call basicInfo stays null, so the log methods keep refusing.
        basicInfo = PbComm.PbBasicInfo.newBuilder()
                .setAppId(Integer.parseInt(appId.trim()))
                .setCchId(Integer.parseInt(channelId.trim()))
                .setMdId(mdId.trim())
                .setDeviceId(DeviceIdProvider.getInstance().getDeviceId(context))
                .build();

        TrackLog.log("track sessionId:" + TrackSettings.getSessionId(TrackManager.context));


        // When classExists finds that class, the active report is sent right away. Otherwise a
        // server-time request goes out first, and this method does not call reportActive itself.
        Class<?> msdk = DeviceUtil.classExists(
                "com.dalterio.msdk.SJoyMSDK");
        if (msdk != null) {
            reportActive(context, appId, channelId, mdId);
        } else {
            //尝试获取服务器时间，并上报设备信息
            String serverTimeUrl = "https://gamesdk.vendor.example/sdk/v1/hybrid/servertime";
            // Sent with an empty parameter map. ServerTimeCallback receives the context and ids
            // for handling the reply.
            HttpClient.request(
                    serverTimeUrl,
                    new HashMap<>(), null,
                    new ServerTimeCallback(context, appId, channelId, mdId)
            );
        }

    }

    /**
     * 日志节点
     */
    public synchronized static void logDot(String node) {
        // Same init guard as logRunning.
        if (context == null || basicInfo == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            TrackLog.log("please init sdk first...");
            return;
        }

        //节点日志
        PbSdkDotOuterClass.PbSdkDot sdkDot = PbSdkDotOuterClass.PbSdkDot.newBuilder()
                .setBasic(basicInfo)
                .setNode(node)
                .build();

        // The envelope carries event name "sdkDot", and only the dot payload is filled.
        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("sdkDot");

        //获取sdk上报时间
        int reportTime = TimeUtil.getCurrentServiceTime();
        trackInfos.setTime(reportTime + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr(EncodeUtils.base64Encode2String(sdkDot.toByteArray()));
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");

        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        trackInfos.setSdkClientNetworkSonarStr("");
        trackInfos.setAppId(appId);
        trackInfos.setCchId(channelId);
        trackInfos.setChannelSdkDotStr("");


        // The reporter is created lazily and prepared on every call.
        if (reporter == null) {
            reporter = new TrackReporter(context);
        }
        reporter.prepare();

        // Sends with the usual first-call flag and budget of 60.
        reportSdkDot(context, trackInfos, reporter, true, 60);
    }

    /**
     * Checks the role fields that the event type needs, maps the type to an action value, then
     * builds and sends the role message. Unlike logRunning, logDot and logError, this method is
     * not synchronized. userId is not checked here, but reportRoleInfo parses it, vip and
     * roleLevel with Integer.parseInt, so empty or non-numeric text throws NumberFormatException
     * out of this call.
     */
    public static void logRoleEvent(RoleParams roleParams, String userId, RastarEventType eventType) {
        if (context == null || basicInfo == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            TrackLog.log("please init sdk first...");
            return;
        }

        //角色日志主题类型
        //0:进入游戏、1:创建、2:升级、3:更新
        int actionType = 0;
        // A null eventType throws NullPointerException here, before the switch.
        submitType = eventType.getSubmitType();
        // An event type not listed here keeps actionType 0 and skips the field checks.
        switch (eventType) {
            case ENTER_GAME:
                actionType = 0;
                if (TextUtils.isEmpty(roleParams.getRoleId())
                        || TextUtils.isEmpty(roleParams.getRoleName())
                        || TextUtils.isEmpty(roleParams.getRoleLevel())
                        || TextUtils.isEmpty(roleParams.getServerId())
                        || TextUtils.isEmpty(roleParams.getServerName())
                        || TextUtils.isEmpty(roleParams.getVip())
                        || TextUtils.isEmpty(roleParams.getPartyName())
                        || TextUtils.isEmpty(String.valueOf(roleParams.getCreateTime()))) {
                    TrackLog.log("RoleParams 参数不完整");
                    return;
                }
                break;
            case ROLE_CREATE:
                actionType = 1;
                if (TextUtils.isEmpty(roleParams.getRoleId())
                        || TextUtils.isEmpty(roleParams.getRoleName())
                        || TextUtils.isEmpty(roleParams.getRoleLevel())
                        || TextUtils.isEmpty(roleParams.getServerId())
                        || TextUtils.isEmpty(roleParams.getServerName())
                        || TextUtils.isEmpty(roleParams.getVip())
                        || TextUtils.isEmpty(roleParams.getPartyName())
                        || TextUtils.isEmpty(String.valueOf(roleParams.getCreateTime()))) {
                    TrackLog.log("RoleParams 参数不完整");
                    return;
                }
                break;
            // Level-up events also check the level-up time.
            case ROLE_LEVELUP:
                actionType = 2;
                if (TextUtils.isEmpty(roleParams.getRoleId())
                        || TextUtils.isEmpty(roleParams.getRoleName())
                        || TextUtils.isEmpty(roleParams.getRoleLevel())
                        || TextUtils.isEmpty(roleParams.getServerId())
                        || TextUtils.isEmpty(roleParams.getServerName())
                        || TextUtils.isEmpty(roleParams.getVip())
                        || TextUtils.isEmpty(roleParams.getPartyName())
                        || TextUtils.isEmpty(String.valueOf(roleParams.getCreateTime()))
                        || TextUtils.isEmpty(String.valueOf(roleParams.getLevelUpTime()))) {
                    TrackLog.log("RoleParams 参数不完整");
                    return;
                }
                break;
            // Update events do not check the creation time.
            case ROLE_UPDATE:
                actionType = 3;
                if (TextUtils.isEmpty(roleParams.getRoleId())
                        || TextUtils.isEmpty(roleParams.getRoleName())
                        || TextUtils.isEmpty(roleParams.getRoleLevel())
                        || TextUtils.isEmpty(roleParams.getServerId())
                        || TextUtils.isEmpty(roleParams.getServerName())
                        || TextUtils.isEmpty(roleParams.getVip())
                        || TextUtils.isEmpty(roleParams.getPartyName())) {
                    TrackLog.log("RoleParams 参数不完整");
                    return;
                }
                break;
        }

        // reportRoleInfo sends through the static reporter, so the reporter must be created and
        // prepared here first.
        if (reporter == null) {
            reporter = new TrackReporter(context);
        }
        reporter.prepare();
        reportRoleInfo(roleParams, userId, actionType);
    }

    /**
     * Same flow as logRunning, with the error text added to the message.
     */
    public synchronized static void logError(String action, String errMsg) {
        if (context == null || basicInfo == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            TrackLog.log("please init sdk first...");
            return;
        }


        //运行错误日志
        String runId = DeviceUtil.getRunId(context);
        // The run id matches what logRunning attaches, through DeviceUtil.getRunId.
        PbSdkRunErrOuterClass.PbSdkRunErr sdkRunErr = PbSdkRunErrOuterClass.PbSdkRunErr.newBuilder()
                .setBasic(basicInfo)
                .setRunId(runId)
                .setAction(action)
                .setErrMsg(errMsg)
                .build();

        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        // The envelope is tagged "sdkRunError", and only the run-error payload is filled.
        trackInfos.setTrackEvent("sdkRunError");

        //获取sdk上报时间
        int reportTime = TimeUtil.getCurrentServiceTime();
        trackInfos.setTime(reportTime + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr(EncodeUtils.base64Encode2String(sdkRunErr.toByteArray()));
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        trackInfos.setSdkClientNetworkSonarStr("");
        trackInfos.setAppId(appId);
        trackInfos.setCchId(channelId);
        trackInfos.setChannelSdkDotStr("");

        if (reporter == null) {
            reporter = new TrackReporter(context);
        }
        reporter.prepare();

        // Sends with a budget of 60.
        reportRunError(context, trackInfos, reporter, true, 60);
    }

    /**
     * 上报重力事件
     */
    public static void logGyro(String str) {
        // Unlike logRunning, this method is not synchronized, but it uses the same init guard.
        if (context == null || basicInfo == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            TrackLog.log("please init sdk first...");
            return;
        }

        //重力事件
        PbGyroOuterClass.PbGyro gyro = PbGyroOuterClass.PbGyro.newBuilder()
                .setBasic(basicInfo)
                .setXyz(str)
                .build();

        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent(" gyroChange");

        //获取sdk上报时间
        int reportTime = TimeUtil.getCurrentServiceTime();
        trackInfos.setTime(reportTime + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        // Only the gyro payload is filled; the xyz string is carried as given.
        trackInfos.setGyroInfoStr(EncodeUtils.base64Encode2String(gyro.toByteArray()));
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        trackInfos.setSdkClientNetworkSonarStr("");
        trackInfos.setAppId(appId);
        trackInfos.setCchId(channelId);
        trackInfos.setChannelSdkDotStr("");

        if (reporter == null) {
            reporter = new TrackReporter(context);
        }
        reporter.prepare();

        // Starts reportGyro with isFirst true, which allows the one-time device-active resend.
        reportGyro(context, trackInfos, reporter, true, 60);

    }

    /**
     * Sends a role task event. userId must be non-empty and parse as an int, and roleLevel must
     * parse as a long; otherwise NumberFormatException is thrown to the caller.
     */
    public static void logRoleTask(RoleParams roleParams, String userId) {
        if (context == null || basicInfo == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            TrackLog.log("please init sdk first...");
            return;
        }

        // This check turns an empty userId into a logged rejection instead of a parse exception.
        if (TextUtils.isEmpty(userId)) {
            TrackLog.log("userId can not be null");
            return;
        }

        // Required fields only. The coast time and real server fields are passed as they are.
        if (TextUtils.isEmpty(roleParams.getRoleId())
                || TextUtils.isEmpty(roleParams.getRoleName())
                || TextUtils.isEmpty(roleParams.getRoleLevel())
                || TextUtils.isEmpty(roleParams.getServerId())
                || TextUtils.isEmpty(roleParams.getServerName())
                || TextUtils.isEmpty(roleParams.getTaskParentId())
                || TextUtils.isEmpty(roleParams.getTaskId())
                || TextUtils.isEmpty(roleParams.getTaskName())
        ) {
            TrackLog.log("RoleParams 参数不完整");
            return;
        }

        //角色任务
        PbRoleTaskOuterClass.PbRoleTask roleTask = PbRoleTaskOuterClass.PbRoleTask.newBuilder()
                .setBasic(basicInfo)
                .setUid(Integer.parseInt(userId))
                .setRoleName(roleParams.getRoleName())
                .setRoleId(roleParams.getRoleId())
                .setRoleLevel(Long.parseLong(roleParams.getRoleLevel()))
                .setServerName(roleParams.getServerName())
                .setServerId(roleParams.getServerId())
                .setTaskParentId(roleParams.getTaskParentId())
                .setTaskId(roleParams.getTaskId())
                .setTaskName(roleParams.getTaskName())
                .setCoastTime(roleParams.getCoastTime())
                .setRealServerId(roleParams.getRealServerId())
                .setRealServerName(roleParams.getRealServerName())
                .build();


        // The envelope is tagged "roleTask", and only the role-task payload is filled.
        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("roleTask");

        //获取sdk上报时间
        int reportTime = TimeUtil.getCurrentServiceTime();
        trackInfos.setTime(reportTime + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr(EncodeUtils.base64Encode2String(roleTask.toByteArray()));
        trackInfos.setSdkTomorrowLoginLogStr("");
        trackInfos.setSdkClientNetworkSonarStr("");
        trackInfos.setAppId(appId);
        trackInfos.setCchId(channelId);
        trackInfos.setChannelSdkDotStr("");

        if (reporter == null) {
            reporter = new TrackReporter(context);
        }
        reporter.prepare();

        // Sends with a budget of 60.
        reportRoleTask(context, trackInfos, reporter, true, 60);

    }

    /**
     * Sends a next-day login record. uid must parse as an int, and uname and ext must be non-null,
     * because protobuf setters reject null.
     */
    public static void logTomorrowLogin(String uid, String uname, String ext) {
        if (context == null || basicInfo == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            TrackLog.log("please init sdk first...");
            return;
        }

        //次日登录日志
        PbTomorrowLoginLog.PbTomorrowLgoinLog tomorrowLgoinLog = PbTomorrowLoginLog.PbTomorrowLgoinLog.newBuilder()
                .setBasic(basicInfo)
                .setUid(Integer.parseInt(uid))
                .setUname(uname)
                .setExt(ext)
                .build();

        // The envelope is tagged "tomorrow_login", and only that payload is filled.
        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("tomorrow_login");

        //获取sdk上报时间
        int reportTime = TimeUtil.getCurrentServiceTime();
        trackInfos.setTime(reportTime + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr(EncodeUtils.base64Encode2String(tomorrowLgoinLog.toByteArray()));
        trackInfos.setSdkClientNetworkSonarStr("");
        trackInfos.setAppId(appId);
        trackInfos.setCchId(channelId);
        trackInfos.setChannelSdkDotStr("");

        if (reporter == null) {
            reporter = new TrackReporter(context);
        }
        reporter.prepare();

        // Sends with a budget of 60.
        reportTomorrowLogin(context, trackInfos, reporter, true, 60);
    }

    /**
     * Sends network probe statistics along with the device brand, model, network type and VPN
     * state. ext must be non-null for the protobuf setter.
     */
    public static void logNetworkSonar(String uid,
                                       float minDelay,
                                       float maxDelay,
                                       float averageDelay,
                                       float delayStd,
                                       float packetLossRate,
                                       String ext) {
        // uid must be a decimal int, as it is parsed with Integer.parseInt.
        if (context == null || basicInfo == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            TrackLog.log("please init sdk first...");
            return;
        }

        //网络探测日志
        PbClientNetworkSonar.PbClientNetWorkSonar networkSonar = PbClientNetworkSonar.PbClientNetWorkSonar.newBuilder()
                .setBasic(basicInfo)
                .setUid(Integer.parseInt(uid))
                .setDeviceBrand(DeviceUtil.getDeviceBrand())
                .setDeviceModel(DeviceUtil.getDeviceModel())
                .setIsVpn(NetworkUtils.isUsingVPN(context) ? 1 : 0)
                .setNetwork(DeviceUtil.getNetwork(context))
                .setMinDelay(minDelay)
                .setMaxDelay(maxDelay)
                .setAverageDelay(averageDelay)
                .setDelayStd(delayStd)
                .setPacketLossRate(packetLossRate)
                .setExt(ext)
                .build();

        // The envelope is tagged "network_sonar", and only the probe payload is filled.
        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("network_sonar");

        //获取sdk上报时间
        int reportTime = TimeUtil.getCurrentServiceTime();
        trackInfos.setTime(reportTime + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        trackInfos.setSdkClientNetworkSonarStr(EncodeUtils.base64Encode2String(networkSonar.toByteArray()));
        trackInfos.setAppId(appId);
        trackInfos.setCchId(channelId);
        trackInfos.setChannelSdkDotStr("");

        if (reporter == null) {
            reporter = new TrackReporter(context);
        }
        reporter.prepare();

        // Sends with a budget of 60.
        reportNetworkSonar(context, trackInfos, reporter, true, 60);

    }

    /**
     * Builds and sends the role message. It relies on logRoleEvent having passed the init guard
     * and prepared the reporter, and it parses userId, vip and roleLevel as ints.
     */
    private static void reportRoleInfo(RoleParams roleParams, String userId, int actionType) {
        PbRoleOuterClass.PbRole role = PbRoleOuterClass.PbRole.newBuilder()
                .setBasic(basicInfo)
                .setUid(Integer.parseInt(userId))
                .setActionValue(actionType)
                .setRoleName(roleParams.getRoleName())
                .setRoleId(roleParams.getRoleId())
                .setServerName(roleParams.getServerName())
                .setServerId(roleParams.getServerId())
                .setPartyName(roleParams.getPartyName())
                .setVipLevel(Integer.parseInt(roleParams.getVip()))
                .setRoleLevel(Integer.parseInt(roleParams.getRoleLevel()))
                .setCreateTime(roleParams.getCreateTime())
                .setRealServerId(roleParams.getRealServerId())
                .setRealServerName(roleParams.getRealServerName())
                .build();


        // The envelope is tagged "role", and only the role payload is filled.
        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("role");

        //获取sdk上报时间
        int reportTime = TimeUtil.getCurrentServiceTime();
        trackInfos.setTime(reportTime + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr(EncodeUtils.base64Encode2String(role.toByteArray()));
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        trackInfos.setSdkClientNetworkSonarStr("");
        trackInfos.setAppId(appId);
        trackInfos.setCchId(channelId);
        trackInfos.setChannelSdkDotStr("");

        // Sends through the static reporter with a budget of 60.
        reportRole(context, trackInfos, reporter, true, 60);

    }

    /**
     * Records a channel SDK action. Unlike the other log methods, the guard checks only the
     * context and basicInfo, not the id strings.
     */
    public synchronized static void logChannelSdkDot(String sdkType, int eventType, String actionId, String action, String actionData) {
        if (context == null || basicInfo == null) {
            TrackLog.log("please init sdk first...");
            return;
        }

        //渠道sdk行为日志
        PbChannelSdkDotOuterClass.PbChannelSdkDot channelSdkDot = PbChannelSdkDotOuterClass.PbChannelSdkDot.newBuilder()
                .setBasic(basicInfo)
                .setSdkType(sdkType)
                .setEvnetType(eventType)
                .setActionId(actionId)
                .setAction(action)
                .setActionData(actionData)
                .build();


        // The envelope is tagged "channel_sdk_dot", and only the channel payload is filled.
        TrackInfos trackInfos = new TrackInfos();
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setTrackEvent("channel_sdk_dot");
        //获取sdk上报时间
        int reportTime = TimeUtil.getCurrentServiceTime();
        trackInfos.setTime(reportTime + "");
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr("");
        trackInfos.setGyroInfoStr("");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        trackInfos.setSdkClientNetworkSonarStr("");
        trackInfos.setAppId(appId);
        trackInfos.setCchId(channelId);
        trackInfos.setChannelSdkDotStr(EncodeUtils.base64Encode2String(channelSdkDot.toByteArray()));

        if (reporter == null) {
            reporter = new TrackReporter(context);
        }
        reporter.prepare();
        // Sends with a budget of 60; resends on 11000 are handled inside reportChannelSdkDot.
        reportChannelSdkDot(context, trackInfos, reporter, true, 60);
    }

    /**
     * 重新上报设备激活信息，失败时按次数重试
     */
    public static void cacheDeviceInfo(final Context context, final int retryCount) {
        // Returns without any log until reportActive has built deviceActiveInfo and init has set
        // the ids.
        if (basicInfo == null || deviceActiveInfo == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(channelId)) {
            return;
        }
        // Rebuilds the envelope from the stored snapshot, with a new time and event name
        // "cacheDeviceInfo".
        TrackInfos trackInfos = new TrackInfos();
        int time = TimeUtil.getCurrentServiceTime();
        trackInfos.setTime(time + "");
        trackInfos.setBasicInfoStr(EncodeUtils.base64Encode2String(basicInfo.toByteArray()));
        trackInfos.setSdkRunLogInfoStr("");
        trackInfos.setSdkRunErrInfoStr("");
        trackInfos.setSdkDotInfoStr("");
        trackInfos.setRoleInfoStr("");
        trackInfos.setDeviceActiveInfoStr(EncodeUtils.base64Encode2String(deviceActiveInfo.toByteArray()));
        trackInfos.setGyroInfoStr("");
        trackInfos.setTrackEvent("cacheDeviceInfo");
        trackInfos.setSdkRoleTaskStr("");
        trackInfos.setSdkTomorrowLoginLogStr("");
        trackInfos.setSdkClientNetworkSonarStr("");
        trackInfos.setAppId(appId);
        trackInfos.setCchId(channelId);

        // The snapshot is decoded only so it can be printed.
        try {
            PbDeviceActiveOuterClass.PbDeviceActive pbDeviceActive = PbDeviceActiveOuterClass.PbDeviceActive.parseFrom(
                    EncodeUtils.base64Decode(trackInfos.getDeviceActiveInfoStr())
            );
            TrackLog.log("device report collect:" + pbDeviceActive);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TrackSender.sendDeviceReport(context, trackInfos, new RastarTrackHttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Only a 200 code counts as success. Any other response, including 11000, 202
                    // or a missing code, is retried. Starting from 5, calls carry 5, 4, 3, 2, 1, 0
                    // and -1, and the call with -1 fails the count check, so at most 7 sends go
                    // out.
                    if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                        TrackLog.log("device report success!");
                    } else {
                        //重试
                        if (retryCount >= 0) {
                            // The printed number is the count passed to the next call, not the
                            // current one.
                            TrackLog.log("device report fail! 重复次数：" + (retryCount - 1));
                            TrackManager.cacheDeviceInfo(context, retryCount - 1);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Transport failures are only logged and are not retried.
            @Override
            public void onFail(int resultCode, String errorMsg) {
                TrackLog.log("device report onFail-->code:" + resultCode + " errorMsg:" + errorMsg);
            }
        });
    }

}
