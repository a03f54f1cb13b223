/*
 * Robolectric tests for TrackManager's reports against the shared SdkServer. Each test triggers a
 * TrackManager call, waits for the matching request, base64-decodes the named form field and
 * parses it with that report's protobuf type. setUp points the client at the server with its
 * request list cleared, calls init and waits for the resulting active report. Other tests script
 * reply codes with replyReports to check resend on 11000, drop on 202, a kept report on 500, and
 * the bounded resend counts.
 */
package com.dalterio.module.trackcore;

import static com.dalterio.ServerSupport.awaitTaken;
import static com.dalterio.ServerSupport.server;
import static com.dalterio.ServerSupport.settle;
import static com.dalterio.ServerSupport.taken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalterio.module.test.RastarTestCore;
import com.dalterio.module.trackcore.bean.PbChannelSdkDotOuterClass.PbChannelSdkDot;
import com.dalterio.module.trackcore.bean.PbClientNetworkSonar.PbClientNetWorkSonar;
import com.dalterio.module.trackcore.bean.PbDeviceActiveOuterClass.PbDeviceActive;
import com.dalterio.module.trackcore.bean.PbGyroOuterClass.PbGyro;
import com.dalterio.module.trackcore.bean.PbRoleOuterClass.PbRole;
import com.dalterio.module.trackcore.bean.PbRoleTaskOuterClass.PbRoleTask;
import com.dalterio.module.trackcore.bean.PbSdkDotOuterClass.PbSdkDot;
import com.dalterio.module.trackcore.bean.PbSdkRunErrOuterClass.PbSdkRunErr;
import com.dalterio.module.trackcore.bean.PbSdkRunLogOuterClass.PbSdkRunLog;
import com.dalterio.module.trackcore.bean.PbTomorrowLoginLog.PbTomorrowLgoinLog;
import com.dalterio.module.trackcore.bean.RoleParams;
import com.dalterio.module.trackcore.store.TrackSettings;
import com.dalterio.open.common.EncodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class TrackManagerTest {
    private Application app;
    /**
     * Shared across tests through ServerSupport, which empties its request list before setUp calls
     * init.
     */
    private SdkServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = server();
        // The spaced " 7 " checks that the report holds the parsed channel id 7 while the cchId
        // form field keeps the raw string.
        TrackManager.init(app, "1001", " 7 ", "md1", "session-1", true);
        // The active report from init is taken before the test body runs, so awaitTaken("active",
        // 2) in the server time test means a second one.
        awaitTaken("active", 1);
    }

    private static byte[] sent(String event, String field, int n) throws Exception {
        // n counts requests on that path since setUp cleared the list; for example, after one
        // 11000 reply, n = 2 is the resend.
        return EncodeUtils.base64Decode(awaitTaken(event, n).params.get(field));
    }

    /**
     * Complete role params. Tests blank single fields of it to check that incomplete params send
     * nothing, and its strings "12" and "3" come back as numeric level and VIP.
     */
    private static RoleParams role() {
        RoleParams params = new RoleParams();
        params.setRoleId("r1");
        params.setRoleName("Hero");
        params.setRoleLevel("12");
        params.setServerId("s1");
        params.setServerName("First");
        params.setVip("3");
        params.setPartyName("Guild");
        params.setCreateTime(1700000000L);
        params.setTaskParentId("p1");
        params.setTaskId("t1");
        params.setTaskName("Quest");
        return params;
    }

    @Test
    public void initSendsActiveReportWithBasicInfo() throws Exception {
        PbDeviceActive active = PbDeviceActive.parseFrom(sent("active", "deviceActiveInfoStr", 1));
        assertEquals(1001, active.getBasic().getAppId());
        assertEquals(7, active.getBasic().getCchId());
        assertEquals("md1", active.getBasic().getMdId());
        // The device id comes from the device, so it is only checked for presence.
        assertFalse(active.getBasic().getDeviceId().isEmpty());
        assertEquals(app.getPackageName(), active.getPackageName());
        assertEquals("session-1", TrackSettings.getSessionId(app));
        // The form field keeps the spaces given to init, unlike the parsed cchId asserted above.
        assertEquals(" 7 ", taken("active").get(0).params.get("cchId"));
    }

    @Test
    public void waitForOaidAnswersStoredOaidAtOnce() {
        // With an OAID already stored, waitForOaid calls back before returning and leaves the
        // stored value unchanged.
        TrackSettings.saveOaid(app, "stored-oaid");
        AtomicInteger calls = new AtomicInteger();
        TrackManager.waitForOaid(app, calls::incrementAndGet);
        assertEquals(1, calls.get());
        assertEquals("stored-oaid", TrackSettings.getOaid(app));
    }

    @Test
    public void waitForOaidStoresFoundOaidAndCallsBackOnce() throws Exception {
        // An empty stored OAID forces a lookup. Idling the main looper for a second lets it
        // finish, and the callback count must still be exactly one.
        TrackSettings.saveOaid(app, "");
        AtomicInteger calls = new AtomicInteger();
        TrackManager.waitForOaid(app, calls::incrementAndGet);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(1, calls.get());
        assertFalse(TrackSettings.getOaid(app).isEmpty());
    }

    @Test
    public void logRunningSendsRunLog() throws Exception {
        TrackManager.logRunning("open");
        PbSdkRunLog log = PbSdkRunLog.parseFrom(sent("sdkRuning", "sdkRunLogInfoStr", 1));
        assertEquals("open", log.getAction());
        assertEquals(1001, log.getBasic().getAppId());
        // The run id is generated by the SDK, so it is only checked for presence.
        assertFalse(log.getRunId().isEmpty());
    }

    @Test
    public void logDotSendsNode() throws Exception {
        TrackManager.logDot("node-1");
        assertEquals("node-1", PbSdkDot.parseFrom(sent("sdkDot", "sdkDotInfoStr", 1)).getNode());
    }

    @Test
    public void logRoleEventSendsEachEventType() throws Exception {
        // Sends each event type in declaration order, so the i-th role request carries action
        // value i, the enum's ordinal.
        RastarEventType[] types = RastarEventType.values();
        for (int i = 0; i < types.length; i++) {
            TrackManager.logRoleEvent(role(), "42", types[i]);
            // i + 1 because each iteration adds one role request. The uid string "42" must arrive
            // as the number 42.
            PbRole role = PbRole.parseFrom(sent("role", "roleInfoStr", i + 1));
            assertEquals(i, role.getActionValue());
            assertEquals(42, role.getUid());
            assertEquals(12, role.getRoleLevel());
            assertEquals(3, role.getVipLevel());
            assertEquals(1700000000L, role.getCreateTime());
            // submitType and testCore are static fields of TrackManager that this package-level
            // test reads directly.
            assertEquals(types[i].getSubmitType(), TrackManager.submitType);
        }
        assertTrue(TrackManager.testCore instanceof RastarTestCore);
    }

    @Test
    public void logErrorSendsRunError() throws Exception {
        TrackManager.logError("login", "boom");
        PbSdkRunErr err = PbSdkRunErr.parseFrom(sent("sdkRunError", "sdkRunErrInfoStr", 1));
        assertEquals("login", err.getAction());
        assertEquals("boom", err.getErrMsg());
    }

    @Test
    public void logGyroSendsXyz() throws Exception {
        TrackManager.logGyro("1,2,3");
        assertEquals("1,2,3", PbGyro.parseFrom(sent("gyroChange", "gyroInfoStr", 1)).getXyz());
    }

    @Test
    public void logRoleTaskSendsTask() throws Exception {
        TrackManager.logRoleTask(role(), "42");
        PbRoleTask task = PbRoleTask.parseFrom(sent("roleTask", "sdkRoleTaskStr", 1));
        // The role level is a long in the task report and an int in the role report.
        assertEquals(12L, task.getRoleLevel());
        assertEquals("t1", task.getTaskId());
        assertEquals("Quest", task.getTaskName());
    }

    @Test
    public void logTomorrowLoginSendsLogin() throws Exception {
        TrackManager.logTomorrowLogin("42", "bob", "ext");
        // The uid string "42" arrives as the number 42 on the tomorrow_login path.
        PbTomorrowLgoinLog log = PbTomorrowLgoinLog.parseFrom(sent("tomorrow_login", "sdkTomorrowLoginLogStr", 1));
        assertEquals(42, log.getUid());
        assertEquals("bob", log.getUname());
    }

    @Test
    public void logNetworkSonarSendsDelaysAndVpnState() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Marks the active network as VPN through the Robolectric shadows, so the capability check
        // used from API 23 on reports a VPN and isVpn comes out 1.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Of the five floats, only the second (max delay 9) and the fifth (packet loss 0.25) are
        // asserted.
        TrackManager.logNetworkSonar("42", 1f, 9f, 4.5f, 0.5f, 0.25f, "ext");
        PbClientNetWorkSonar sonar = PbClientNetWorkSonar.parseFrom(sent("network_sonar", "sdkClientNetworkSonarStr", 1));
        assertEquals(9f, sonar.getMaxDelay(), 0f);
        assertEquals(0.25f, sonar.getPacketLossRate(), 0f);
        assertEquals(1, sonar.getIsVpn());
    }

    @Test
    public void logChannelSdkDotSendsAction() throws Exception {
        TrackManager.logChannelSdkDot("mi", 2, "a1", "pay", "{}");
        PbChannelSdkDot dot = PbChannelSdkDot.parseFrom(sent("channel_sdk_dot", "channelSdkDotStr", 1));
        // The int 2 given to logChannelSdkDot comes back as the event type, and "a1" as the action
        // id.
        assertEquals(2, dot.getEvnetType());
        assertEquals("a1", dot.getActionId());
    }

    @Test
    public void cacheDeviceInfoResendsActiveInfoAndRetriesUntilCountRunsOut() throws Exception {
        // Count 0 still sends once, and the request carries the same device active info as init.
        TrackManager.cacheDeviceInfo(app, 0);
        assertEquals(1001, PbDeviceActive.parseFrom(sent("cacheDeviceInfo", "deviceActiveInfoStr", 1)).getBasic().getAppId());
        // Scripts the next report replies in order: 500, 11000, 500.
        server.replyReports(500, 11000, 500);
        TrackManager.cacheDeviceInfo(app, 1);
        // With count 1, three more requests take the 500, 11000 and 500 replies. settle then shows
        // that no fifth request follows, so the total is 4.
        awaitTaken("cacheDeviceInfo", 4);
        settle();
        assertEquals(4, taken("cacheDeviceInfo").size());
    }

    @Test
    public void callsBeforeInitAndIncompleteRoleParamsSendNothing() throws Exception {
        // Cleared again so that any request from here on fails the emptiness check at the end.
        server.requests().clear();
        RoleParams incomplete = role();
        // A blank party name makes the role params incomplete for logRoleEvent, and a blank task
        // id does the same for logRoleTask below.
        incomplete.setPartyName("");
        TrackManager.logRoleEvent(incomplete, "42", RastarEventType.ROLE_CREATE);
        incomplete = role();
        incomplete.setTaskId("");
        TrackManager.logRoleTask(incomplete, "42");
        // Nulling the static basicInfo recreates the state before init, in which logRunning and
        // logChannelSdkDot send nothing.
        ReflectionHelpers.setStaticField(TrackManager.class, "basicInfo", null);
        TrackManager.logRunning("open");
        TrackManager.logChannelSdkDot("mi", 2, "a1", "pay", "{}");
        // Gives any stray request time to arrive before the list is checked.
        settle();
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void replyCodesResendDropOrCacheTheReport() throws Exception {
        // After one 11000 reply the report is resent unchanged, so the second sdkDot request still
        // carries "again".
        server.replyReports(11000);
        TrackManager.logDot("again");
        assertEquals("again", PbSdkDot.parseFrom(sent("sdkDot", "sdkDotInfoStr", 2)).getNode());

        // A 202 ends the report: "dropped" is taken once and never resent.
        server.replyReports(202);
        TrackManager.logDot("dropped");
        awaitTaken("sdkDot", 3);
        settle();
        // A 500 keeps the report: "cached" is taken now and again when "next" goes out, which
        // brings requests 5 and 6.
        server.replyReports(500);
        TrackManager.logDot("cached");
        awaitTaken("sdkDot", 4);
        settle();
        TrackManager.logDot("next");
        awaitTaken("sdkDot", 6);
        settle();
        List<String> nodes = new ArrayList<String>();
        for (SdkServer.Request request : taken("sdkDot")) {
            nodes.add(PbSdkDot.parseFrom(EncodeUtils.base64Decode(request.params.get("sdkDotInfoStr"))).getNode());
        }
        // Six requests in all: "again" twice, "dropped" once, "cached" twice and "next" once.
        assertEquals(6, nodes.size());
        assertEquals(1, Collections.frequency(nodes, "dropped"));
        assertEquals(2, Collections.frequency(nodes, "cached"));
    }

    @Test
    public void resendsOn11000StopWhenTheCountRunsOut() throws Exception {
        // 61 replies of 11000 cover the first send plus 60 resends, and the test expects no
        // request after that, so one report's resends stop at 60.
        Integer[] codes = new Integer[61];
        Arrays.fill(codes, 11000);
        server.replyReports(codes);
        TrackManager.logChannelSdkDot("mi", 2, "a1", "pay", "{}");
        for (int n = 1; n <= 61; n++) {
            awaitTaken("channel_sdk_dot", n);
        }
        settle();
        assertEquals(61, taken("channel_sdk_dot").size());

        // The same cap applies to sdkDot reports.
        server.replyReports(codes);
        TrackManager.logDot("again");
        for (int n = 1; n <= 61; n++) {
            awaitTaken("sdkDot", n);
        }
        settle();
        assertEquals(61, taken("sdkDot").size());

        // The first 11000 of a gyro report also resends the device info, 7 times at the most.
        server.replyReports(codes);
        // Seven more 11000 replies cover the cacheDeviceInfo requests that the gyro report
        // triggers.
        server.replyReports(Arrays.copyOf(codes, 7));
        TrackManager.logGyro("1,2,3");
        for (int n = 1; n <= 61; n++) {
            awaitTaken("gyroChange", n);
        }
        // awaitTaken waits for at least seven, and the count checked after settle is the gyro
        // count.
        awaitTaken("cacheDeviceInfo", 7);
        settle();
        assertEquals(61, taken("gyroChange").size());
    }

    @Test
    public void serverTimeCallbackCorrectsTimeThenSendsActive() throws Exception {
        // The reply's time is 3600 s ahead of the device clock, so the active report sent next
        // must carry a time within 5 s of that.
        long hourAhead = System.currentTimeMillis() / 1000 + 3600;
        new ServerTimeCallback(app, "1001", "7", "md1").onSuccess("{\"code\":200,\"data\":{\"time\":" + hourAhead + "}}");
        long time = Long.parseLong(awaitTaken("active", 2).params.get("time"));
        // Brings the static offset back to about zero so that later tests see unshifted times.
        com.dalterio.open.common.TimeUtil.setServiceTime(System.currentTimeMillis() / 1000);
        // For example, a device time of 1000 and a server time of 4600 give an offset of 3600, so
        // the report time is about 4600.
        assertTrue(Math.abs(time - hourAhead) < 5);
    }
}
