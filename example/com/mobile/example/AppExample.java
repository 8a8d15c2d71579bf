/*
 * Runs the app's shared pieces end to end under Robolectric and prints what each one shows. It
 * starts a local pay server and fills the settings that the helper classes read. It then asks the
 * cloud-storage provider for active orders, stores them in CloudOrderUtils and lays out the VIP
 * cards. Next it drives the calendar popup by tapping texts, checks for a free package and changes
 * the password. Both asynchronous requests share the answered flag: each callback sets it, and
 * await polls it while running the main looper, so the flag must be cleared before every new
 * request.
 */
package com.mobile.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.brirevio.modifypwd.model.UMModifypassWordModel;
import com.garsavia.realplay.view.VipCardLayout;
import com.garsavia.realply.common.util.CloudOrderUtils;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.business.valueAddedModule.provider.IVSMProvider;
import com.mobile.commonlibrary.business.valueAddedModule.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.NetCallback;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.paycloud.PayCloudServer;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.pellarel.calendar.CalendarWindow;
import com.pellarel.calendar.PBRecodeTypeAdapter;
import com.renvoro.provider.VSMServiceProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The README's start: Robolectric starts the app from its manifest, then this does the host's
 * part (the login's data, the screens that hold the views, the taps) and prints what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {
    /**
     * Set by either callback of a request and read by await from the test thread, hence atomic.
     */
    private final AtomicBoolean answered = new AtomicBoolean();

    @Test
    public void run() throws Exception {
        // getNextStartedService takes the first service intent Robolectric recorded, here the one
        // InitApplication.onCreate started.
        print("App started: " + InitApplication.getInstance().getClass().getSimpleName() + ", started "
                + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getShortClassName());

        PayCloudServer server = PayCloudServer.start();
        server.addPackage("trial-7-days", 0);
        server.addPackage("month", 1500);
        server.addActiveOrder("host-1", "chn-1", "2027-01-15 23:59:59", 30);
        // These are the keys that PayCloudUtils, VideoVipUtils, LoginUtils, PayConstant and
        // PayParamUtils read, so their getters return the values put below.
        SPUtils settings = SPUtils.getInstance();
        settings.put(PayCloudUtils.KEY_APP_SUPPORT_CLOUD, true);
        settings.put(VideoVipUtils.KEY_APP_SUPPORT_VIDEO_VIP, true);
        // The JSON uses User's field names; weChatKey is absent, so it stays null after parsing.
        settings.put(LoginUtils.KEY_USER_INFO, "{\"loginId\":\"demo\",\"strId\":\"user-1\",\"videoVipWindowCount\":0}");
        // Points PayConstant.getCloudHost at the local server, so pay requests go to it.
        settings.put(PayConstant.KEY_CLOUD_HOST, server.getBaseUrl());
        settings.put(PayParamUtils.KEY_PAY_TOKEN, "token-1");
        settings.put(PayParamUtils.KEY_P2P_WEB_DOMAIN, "p2p.example");
        settings.put(PayParamUtils.KEY_P2P_WEB_AREA, "eu");
        Host host = new Host("host-1", 3, ConnType.TD.getValue(), true, false);
        TDDataSDK.getInstance().addHost(host);
        TDDataSDK.getInstance().setAccount("demo", "old-pass");

        // setup() takes the activity through create, start and resume, so provider.init gets a
        // live Activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IVSMProvider provider = new VSMServiceProviderImpl();
        provider.init(activity);

        provider.getCloudOrderActive("host-1", "chn-1", false, new VSMCloudStorageContract.VSMCloudStorageListener() {
            @Override
            public void onGetCloudOrderActiveSuccess(HostPayState hostPayState) {
                // Keyed by host id; the await below holds back the card layout until this list is
                // stored or the request has failed.
                CloudOrderUtils.getInstance().setHostCloudOrder("host-1", hostPayState.getChannelPayStates());
                answered.set(true);
            }

            @Override
            public void onGetCloudOrderActiveFail(String msg) {
                print("Active orders failed: " + msg);
                answered.set(true);
            }
        });
        // Gives up after about 5 seconds even without an answer, and the test then goes on.
        await();
        VipCardLayout cards = new VipCardLayout(activity);
        activity.setContentView(cards);
        cards.loadData(host, new Channel("chn-1"));
        // Prints one line per child of the card layout, holding the visible texts found under that
        // child.
        for (int i = 0; i < cards.getChildCount(); i++) {
            print("Card " + (i + 1) + ": " + texts(cards.getChildAt(i)));
        }

        CalendarWindow window = new CalendarWindow(activity, false, false);
        window.setDelegate(new CalendarWindow.Delegate() {
            public void onSelectedRecodeType(PBRecodeTypeAdapter.RecodeType recodeType) { }
            public void onLeftRowClick(int selectedRecodeType) { }
            public void onRightRowClick(int selectedRecodeType) { }
            public void onTitleClick(String yMdTitle, Date monthDate) { }
            public void onWeekClick(int week, String selectedYearMonth) { }

            public void onSubmit(int selectedRecodeType, String recodeTypeName, String selectedDay) {
                print("Calendar submitted: type " + selectedRecodeType + " (" + recodeTypeName + "), day " + selectedDay);
            }
        });
        window.setMonth("2026-12");
        window.showPopupWindow();
        // Lets the popup's show and layout run on the paused main looper before any tap searches
        // its views.
        idle();
        // Taps by exact label; tap's result is ignored, so a label that is not found is skipped
        // silently.
        tap(window.getContentView(), "Manual");
        tap(window.getContentView(), "16");
        tap(window.getContentView(), "OK");

        // The flag is still true from the first request; without clearing it, await would return
        // at once.
        answered.set(false);
        provider.getCloudPackageList("cloud", "TD", host.getProductType(), "chn-1", new VSMCloudStorageContract.VSMCheckFreePackageListener() {
            @Override
            public void onCheckFreePackageSuccess(boolean existFreePkg, String currFreePackage) {
                // This answer only reaches the listener, which prints it; nothing is stored.
                print("Free package: " + existFreePkg + " " + currFreePackage);
                answered.set(true);
            }

            @Override
            public void onCheckFreePackageFail(int errorCode) {
                print("Free package check failed: " + errorCode);
                answered.set(true);
            }
        });
        await();
        server.stop();

        new UMModifypassWordModel().modifyPwd("old-pass", "new-pass", new NetCallback<BaseBean>() {
            @Override
            public void onSuccessed(BaseBean bean) {
                print("Password change: ret " + bean.getRet() + ", account now holds "
                        + TDDataSDK.getInstance().getPassword("demo"));
            }

            @Override
            public void onFailed(String msg) {
                print("Password change failed");
            }
        });
    }

    private static void print(String line) {
        System.out.println(line);
    }

    private static void idle() {
        // Runs every main-looper task due within the next second of the looper's clock, so delayed
        // posts and click handlers fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void await() throws InterruptedException {
        // Up to 100 rounds of 50 ms, draining the main looper each round, because the callbacks
        // may be posted there.
        for (int i = 0; i < 100 && !answered.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The shown texts under the view, joined with " | ". */
    private static String texts(View view) {
        // Only TextViews (buttons included) carry text. A hidden one yields "", but ViewGroup
        // visibility is never checked, so visible text under a hidden group still counts.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString().replace('\n', ' ') : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // Empty results are skipped so separators never double: children "A", "" and "B" join
            // as "A | B".
            if (!text.isEmpty()) {
                all.append(all.length() == 0 ? "" : " | ").append(text);
            }
        }
        return all.toString();
    }

    /** Taps the first view under root that shows exactly this text. */
    private static boolean tap(View root, String text) {
        // Searches depth first, parent before children, and the first exact match wins even when
        // hidden; with no match anywhere it returns false and clicks nothing.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            // Runs the work the click posted before the next tap searches the views.
            idle();
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
