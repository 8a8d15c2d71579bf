/*
 * Drives VSMServiceProviderImpl against a local PayCloudServer under Robolectric and checks the
 * HTTP requests it sends as well as the callbacks, dialogs and toasts it produces. setUp points
 * the stored pay host setting at a fresh server and registers two hosts, so every provider call
 * goes over loopback HTTP. Replies arrive on other threads, so each test polls with await, which
 * also drains the main looper, before asserting. The server keeps only the last path, headers and
 * body plus a request count, so field assertions must follow the request they describe.
 */
package com.renvoro.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.paycloud.PayCloudServer;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.renvoro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VSMServiceProviderImplTest {
    /**
     * Matches the JSON the server builds for package p0 at price 0, since Gson keeps insertion
     * order (id, then priceSale), so a reported free package can be compared with it by string
     * equality.
     */
    private static final String FREE_PKG = "{\"id\":\"p0\",\"priceSale\":0}";
    private PayCloudServer server;
    private VSMServiceProviderImpl provider;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server on an ephemeral loopback port, so its base URL is written
        // into the pay host setting on every run.
        server = PayCloudServer.start();
        SPUtils sp = SPUtils.getInstance();
        sp.put(PayConstant.KEY_CLOUD_HOST, server.getBaseUrl());
        // The first test expects these values back as the token, p2pWebDomain and area request
        // headers.
        sp.put(PayParamUtils.KEY_PAY_TOKEN, "tok1");
        sp.put(PayParamUtils.KEY_P2P_WEB_DOMAIN, "p2p.example");
        sp.put(PayParamUtils.KEY_P2P_WEB_AREA, "eu");
        // h1 is ALI-connected, product type 3, with no TDEasyDevice; h4g is TD-connected, type 5,
        // with a 4G-capable TDEasyDevice, which is what makes its free trial warn first. addHost
        // keys by id, so repeating this per test replaces the two hosts rather than adding more.
        TDDataSDK.getInstance().addHost(new Host("h1", 3, ConnType.ALI.getValue(), true, false));
        TDDataSDK.getInstance().addHost(new Host("h4g", 5, ConnType.TD.getValue(), true, false));
        TDEasySDK.getInstance().addEasyDevice("h4g", new TDEasyDevice(true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        provider = new VSMServiceProviderImpl();
        provider.init(activity.getApplicationContext());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about five seconds, idling the main looper each
     * round so posted callbacks run; the final assertTrue turns a timeout into a failure rather
     * than a silent pass.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Success stores the raw response and failure stores "fail:" plus the message in the same
     * reference, so a test can wait for non-null on either outcome and tell them apart by the
     * prefix.
     */
    private static StringCallback callback(AtomicReference<String> ref) {
        return new StringCallback() {
            @Override
            public void onSuccess(String response) {
                ref.set(response);
            }

            @Override
            public void onFailure(String msg) {
                ref.set("fail:" + msg);
            }
        };
    }

    /**
     * Records "existFreePkg:currFreePackage" on success (for example "false:") and "fail:" plus
     * the code on failure, so a sequence of calls can be checked with one list comparison.
     */
    private static VSMCloudStorageContract.VSMCheckFreePackageListener check(List<String> calls) {
        return new VSMCloudStorageContract.VSMCheckFreePackageListener() {
            @Override
            public void onCheckFreePackageSuccess(boolean existFreePkg, String currFreePackage) {
                calls.add(existFreePkg + ":" + currFreePackage);
            }

            @Override
            public void onCheckFreePackageFail(int errorCode) {
                calls.add("fail:" + errorCode);
            }
        };
    }

    /** With a free package the server accepts, shows the host's free-package dialog and taps free trial. */
    private Dialog tapFreeTrial(String hostId, String deviceName, String deviceTypeName) {
        // Only a zero-price p0 together with acceptFreeOrders makes the server answer the create
        // request with ret 0; otherwise it answers ret 1, "Order not paid".
        server.addPackage("p0", 0);
        server.acceptFreeOrders();
        provider.showFreePackageDialog(hostId, deviceName, deviceTypeName, FREE_PKG);
        // Taken before the click, because a click that opens the 4G warning makes that warning the
        // latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_free_trial).performClick();
        return dialog;
    }

    private String body(String field) {
        // JsonObject.get gives null for an absent field, so a field the last request lacked fails
        // with a NullPointerException, not an assertion message.
        return server.lastBody.get(field).getAsString();
    }

    @Test
    public void activeOrderGivesPayStateWithHeaders_nullListenerSendsNothing() throws Exception {
        // Sent with no listener; the later requestCount of 1 shows that this call reached the
        // server not at all.
        provider.getCloudOrderActive("h1", "c1", true, null);
        server.addActiveOrder("h1", "c1", "2030-01-02 03:04:05", 30);
        AtomicReference<HostPayState> state = new AtomicReference<>();
        provider.getCloudOrderActive("h1", "c1", true, new VSMCloudStorageContract.VSMCloudStorageListener() {
            @Override
            public void onGetCloudOrderActiveSuccess(HostPayState hostPayState) {
                state.set(hostPayState);
            }

            @Override
            public void onGetCloudOrderActiveFail(String msg) {
            }
        });
        await(() -> state.get() != null);
        assertEquals(1, server.requestCount);
        // The server echoes the stored order under channelPayStates, so c1, its end time and 30
        // days must come back unchanged in the first channel.
        HostPayState.ChannelPayState channel = state.get().getChannelPayStates().get(0);
        assertEquals("c1", channel.deviceId);
        assertEquals("2030-01-02 03:04:05", channel.getEndTime());
        assertEquals(30, channel.getDays());
        assertEquals("tok1", server.lastHeaders.getFirst("token"));
        assertEquals("p2p.example", server.lastHeaders.getFirst("p2pWebDomain"));
        assertEquals("eu", server.lastHeaders.getFirst("area"));

        AtomicReference<String> raw = new AtomicReference<>();
        provider.getCloudOrderActiveSimple("h1", "c1", callback(raw), "tag");
        await(() -> raw.get() != null);
        assertTrue(raw.get().contains("\"endTime\":\"2030-01-02 03:04:05\""));
    }

    @Test
    public void changeServiceDate() throws Exception {
        // The server answers ret 0 to changeDate only when some host holds an order for that
        // device id, so adding c2 first is what lets "ret":0 come back.
        server.addActiveOrder("h1", "c2", "2030-01-02 03:04:05", 30);
        AtomicReference<String> raw = new AtomicReference<>();
        provider.changeCloudServiceDate("c2", callback(raw), null);
        await(() -> raw.get() != null);
        assertEquals("/app/order/changeDate", server.lastPath);
        assertEquals("c2", body("deviceId"));
        assertTrue(raw.get().contains("\"ret\":0"));
    }

    @Test
    public void freePackageFoundWithRequestFields() throws Exception {
        // A paid package comes first, so the free one is not simply the list head.
        server.addPackage("p1", 1990);
        server.addPackage("p0", 0);
        List<String> calls = new ArrayList<>();
        provider.getCloudPackageList("cloud", "TD", 3, "c1", check(calls));
        await(() -> !calls.isEmpty());
        assertEquals("true:" + FREE_PKG, calls.get(0));
        assertEquals("/app/pku/app/list", server.lastPath);
        assertEquals("cloud", body("pkuType"));
        assertEquals("TD", body("deviceType"));
        assertEquals(3, server.lastBody.get("productType").getAsInt());
        assertEquals("c1", body("deviceId"));
        assertEquals("tok1", server.lastHeaders.getFirst("token"));
    }

    @Test
    public void freePackageCheck_emptyListNoCall_noneFree_serverDown() throws Exception {
        List<String> calls = new ArrayList<>();
        // The package list is still empty here; the wait is on the request count because no
        // callback is expected.
        provider.getCloudPackageList("cloud", "TD", 3, "c1", check(calls));
        await(() -> server.requestCount == 1);
        // Only a package priced 1990 now, so the check should report false with an empty package
        // string.
        server.addPackage("p1", 1990);
        provider.getCloudPackageList("cloud", "TD", 3, "c1", check(calls));
        await(() -> !calls.isEmpty());
        // One more drain, so that a late callback from the empty-list call would land in calls
        // before the exact comparison.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("false:"), calls);

        // With the server down the request cannot connect, and the listener is expected to get
        // error code -1.
        server.stop();
        calls.clear();
        provider.getCloudPackageList("cloud", "TD", 3, "c1", check(calls));
        await(() -> !calls.isEmpty());
        assertEquals(List.of("fail:-1"), calls);
    }

    @Test
    public void dialogShowsDevice_closeSavesDoNotPrompt() {
        // The flag is static and outlives a test, so it is cleared first to prove that showing the
        // dialog sets it.
        AppMacro.isShowFreeCloudDialog = false;
        provider.showFreePackageDialog("h1", "Cam1", "IPC", FREE_PKG);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && AppMacro.isShowFreeCloudDialog);
        assertEquals("Device:Cam1", ((TextView) dialog.findViewById(R.id.tv_device_name)).getText().toString());
        dialog.findViewById(R.id.ll_not_ptompt).performClick();
        ImageView state = dialog.findViewById(R.id.iv_not_ptompt_select_state);
        assertEquals(R.drawable.vsm_free_prompt_select, shadowOf(state.getDrawable()).getCreatedFromResId());
        // Closing with the row selected should dismiss the dialog and store true under
        // KEY_IGNORE_UPGRADE_STATE followed by the host id, here "h1".
        dialog.findViewById(R.id.rl_close).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getInstance().getBoolean(AppUtils.KEY_IGNORE_UPGRADE_STATE + "h1"));
    }

    @Test
    public void freeTrialOrdersAndClosesDialog() throws Exception {
        // h1 has no TDEasyDevice, so no warning appears and the dialog is already closed right
        // after the tap.
        Dialog dialog = tapFreeTrial("h1", "Cam1", "IPC");
        assertFalse(dialog.isShowing());
        await(() -> server.requestCount == 1);
        assertEquals("/app/order/create", server.lastPath);
        // Expected: an empty orderId, pkuId from FREE_PKG, the ALI pay channel, deviceId from the
        // third argument ("IPC"), deviceType from h1's ALI connection, and productType 3 as a
        // string inside params.
        assertEquals("", body("orderId"));
        assertEquals("p0", body("pkuId"));
        assertEquals(PayConstant.PAY_TYPE.ALI.getName(), body("payChannel"));
        assertEquals("IPC", body("deviceId"));
        assertEquals("ALI", body("deviceType"));
        assertEquals("h1", body("hostId"));
        assertEquals("{\"productType\":\"3\"}", body("params"));
    }

    @Test
    public void fourGDevice_warnsFirst_ordersOnOk_acceptedFreeOrderClosesDialog() throws Exception {
        Dialog dialog = tapFreeTrial("h4g", "Cam4", "IPC4");
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof AssAlertDialog);
        TextView content = warning.findViewById(com.mobile.commonlibrary.R.id.tv_alert_content);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.vsm_4g_device_bug_worn), content.getText().toString());
        // Gives a wrongly sent request time to arrive, so a count of zero shows nothing is ordered
        // before OK.
        Thread.sleep(200);
        assertEquals(0, server.requestCount);

        // OK closes only the warning; the free-package dialog stays open until the accepted order
        // comes back, unlike h1, where it closes at the tap.
        warning.findViewById(com.mobile.commonlibrary.R.id.tv_alert_ok).performClick();
        assertFalse(warning.isShowing());
        assertTrue(dialog.isShowing());
        await(() -> !dialog.isShowing());
        assertEquals("TD", body("deviceType"));
        assertEquals("IPC4", body("deviceId"));
    }

    @Test
    public void refusedOrder_toastsServerMessage() throws Exception {
        // acceptFreeOrders is not called, so the server refuses the order with "Order not paid",
        // the text the toast is expected to show.
        server.addPackage("p0", 0);
        provider.payFreeCloudPackage("h1", "Cam1", FREE_PKG, "IPC");
        await(() -> ShadowToast.getLatestToast() != null);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("Order not paid", message.getText().toString());
    }
}
