package repackage.rs.com.adids;

import static com.dalterio.ServerSupport.await;
import static com.dalterio.ServerSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.dalterio.module.trackcore.TrackManager;
import com.dalterio.module.trackcore.store.TrackSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import repackage.rs.com.adids.samsung.SamsungImpl;

@RunWith(RobolectricTestRunner.class)
public class OaidTest {
    private static final String SAMSUNG = "com.samsung.android.deviceidservice";
    private Application app;

    /** Counts the answers of one request. */
    private static final class Answers implements AppIdentifierListener {
        final AtomicInteger complete = new AtomicInteger();
        final AtomicInteger error = new AtomicInteger();
        final AtomicReference<String> id = new AtomicReference<String>();

        @Override
        public void onOAIDGetComplete(String result) {
            id.set(result);
            complete.incrementAndGet();
        }

        @Override
        public void onOAIDGetError(Throwable e) {
            error.incrementAndGet();
        }

        int total() {
            return complete.get() + error.get();
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        reset();
    }

    @After
    public void reset() {
        // mOaid is a static field, so without this a value set in one test would still be there in
        // the next.
        ReflectionHelpers.setStaticField(MittHelper.class, "mOaid", null);
        MdidSdkHelper.setResultCode(1008610);
    }

    private static void noVendor() {
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setBrand("acme");
    }

    @Test
    public void deviceOfNoVendorGetsTheMsaIdTwice() {
        noVendor();
        Answers first = new Answers();
        Answers second = new Answers();
        MittOAIDApi.getOAID(app, first);
        MittOAIDApi.getOAID(app, second);
        // These are checked right after the calls with no wait, so this path must answer
        // synchronously. The second request must get the same id as the first.
        assertEquals(1, first.complete.get());
        assertEquals(0, first.error.get());
        assertFalse(first.id.get().isEmpty());
        assertEquals(1, second.complete.get());
        assertEquals(first.id.get(), second.id.get());
    }

    @Test
    public void samsungDeviceGetsTheServiceId() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        ComponentName cn = new ComponentName(SAMSUNG, SAMSUNG + ".DeviceIdService");
        // Registers the service with the package manager and makes binding to it deliver the
        // binder below.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
        shadowOf(app).setComponentNameAndServiceForBindService(cn, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // This throws unless the caller wrote this interface token, so a wrong descriptor
                // fails the transaction; any transaction code gets the same reply.
                data.enforceInterface(SAMSUNG + ".IDeviceIdService");
                reply.writeNoException();
                reply.writeString("sam-oaid");
                return true;
            }
        });
        Answers answers = new Answers();
        MittOAIDApi.getOAID(app, answers);
        // Waits for the first answer; after settle() the counts below must still show exactly one.
        await(() -> answers.total() > 0);
        settle();
        assertEquals("sam-oaid", answers.id.get());
        assertEquals(1, answers.complete.get());
        assertEquals(0, answers.error.get());
    }

    @Test
    public void unsupportedAnswersReachTheErrorOnce() throws Exception {
        noVendor();
        MdidSdkHelper.setResultCode(1008612);
        Answers msa = new Answers();
        MittOAIDApi.getOAID(app, msa);
        settle();
        assertEquals(0, msa.complete.get());
        assertEquals(1, msa.error.get());

        // No service: the bind still connects with a null binder, the call fails off the main
        // thread, and the disconnect that unbinding posts afterwards is dropped.
        SamsungImpl samsung = new SamsungImpl(app);
        assertFalse(samsung.supported());
        Answers service = new Answers();
        samsung.doGet(service);
        await(() -> service.total() > 0);
        settle();
        assertEquals(0, service.complete.get());
        assertEquals(1, service.error.get());
    }

    @Test
    public void waitForOaidCallsBackOnceWhenUnsupported() throws Exception {
        noVendor();
        MdidSdkHelper.setResultCode(1008612);
        // An empty stored OAID leaves waitForOaid without a saved id to hand back.
        TrackSettings.saveOaid(app, "");
        AtomicInteger calls = new AtomicInteger();
        TrackManager.waitForOaid(app, calls::incrementAndGet);
        settle();
        // Advances the main looper's clock by a second so callbacks posted with a delay up to then
        // also run. The count must still be 1 and the stored id stay empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, calls.get());
        assertTrue(TrackSettings.getOaid(app).isEmpty());
    }
}
