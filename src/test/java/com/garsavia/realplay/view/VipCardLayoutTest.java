/*
 * Exercises VipCardLayout under Robolectric: which cards it builds for a host and channel, how
 * wide they are, and which texts, flags and backgrounds they show. setUp turns on cloud and video
 * VIP support in SPUtils, logs in a user with two video VIP windows, and clears the host's cached
 * cloud orders. It then attaches the layout to a fresh activity, with a listener that records
 * clicks. Helpers read a card's child views by id, so tests assert on what the user sees. Cloud
 * order state comes either from CloudOrderUtils before loadData or from updateCloudStorage
 * afterwards.
 */
package com.garsavia.realplay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.garsavia.R;
import com.garsavia.realply.common.util.CloudOrderUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VipCardLayoutTest {
    private static final String TIPS = "Keep recordings safe in the cloud";
    private final Host host = new Host("h1", 3, 0, true, false);
    private final List<String> clicks = new ArrayList<>();
    private Activity activity;
    private VipCardLayout layout;
    private int screen;

    @Before
    public void setUp() {
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put(PayCloudUtils.KEY_APP_SUPPORT_CLOUD, true);
        SPUtils.getInstance().put(VideoVipUtils.KEY_APP_SUPPORT_VIDEO_VIP, true);
        logIn(2);
        // null empties h1's cached orders, so the cloud card starts with no order.
        CloudOrderUtils.getInstance().setHostCloudOrder("h1", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The expected card widths are computed from the shorter screen side.
        screen = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
        layout = new VipCardLayout(activity);
        activity.setContentView(layout);
        layout.setOnVipCardClickListener(new VipCardLayout.OnVipCardClickListener() {
            public void onCloudStorageClick() { clicks.add("cloud"); }
            public void onSimCardClick() { clicks.add("sim"); }
            public void onFreeCloudStorageClick() { clicks.add("free"); }
            public void onVideoVipClick() { clicks.add("vip"); }
        });
    }

    private void logIn(int vipWindows) {
        // videoVipWindowCount decides the video VIP card: 2 shows Activated with no flag, and 0
        // shows Not activated with the flag.
        SPUtils.getInstance().put(LoginUtils.KEY_USER_INFO, "{\"loginId\":\"u\",\"videoVipWindowCount\":" + vipWindows + "}");
    }

    private static List<HostPayState.ChannelPayState> orders(String json) {
        return GsonUtils.fromJson(json, new TypeToken<List<HostPayState.ChannelPayState>>() { }.getType());
    }

    private VipCardItemView card(int i) {
        return (VipCardItemView) layout.getChildAt(i);
    }

    private String explain(int i) {
        return ((TextView) card(i).findViewById(R.id.tv_card_explain)).getText().toString();
    }

    private boolean shown(int i, int id) {
        return card(i).findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int background(int i) {
        // getCreatedFromResId gives the resource the background drawable came from, so tests
        // compare resource ids rather than pixels.
        return shadowOf(card(i).findViewById(R.id.ll_card_info).getBackground()).getCreatedFromResId();
    }

    @Test
    public void loadsCloudThenVideoVipCardsSizedForTwo() {
        layout.loadData(host, new Channel("c1"));
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(2, layout.getChildCount());
        assertEquals(VipCardItemView.ITEM_TYPE_CLOUD_STORAGE, card(0).getViewType());
        assertEquals(VipCardItemView.ITEM_TYPE_VIDEO_VIP, card(1).getViewType());
        // Two cards split the shorter side minus 42dp; a 320px side at density 1 gives (320 - 42)
        // / 2 = 139px each.
        int width = (screen - Math.round(42 * activity.getResources().getDisplayMetrics().density)) / 2;
        assertEquals(width, card(0).getLayoutParams().width);
        // The small cloud background goes with two cards; a lone card gets the long one, as the
        // next test shows.
        assertEquals(R.mipmap.rm_vip_card_cloud_small, background(0));
        assertEquals(TIPS, explain(0));
        // With no order, the cloud card shows the tips text and the flag.
        assertTrue(shown(0, R.id.tv_card_flag));
        assertEquals("Activated", explain(1));
        assertFalse(shown(1, R.id.tv_card_flag));
    }

    @Test
    public void oneCardIsCenteredAndNoCardHidesTheRow() {
        SPUtils.getInstance().put(VideoVipUtils.KEY_APP_SUPPORT_VIDEO_VIP, false);
        layout.loadData(host, new Channel("c1"));
        assertEquals(1, layout.getChildCount());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) card(0).getLayoutParams();
        // A lone card takes 79% of the shorter side, truncated, and is centered by a left margin
        // of half the remainder: a 320px side gives 252px wide and a 34px margin.
        assertEquals((int) (screen * 0.79), params.width);
        assertEquals((screen - params.width) / 2, params.leftMargin);
        assertEquals(R.mipmap.rm_vip_card_cloud_long, background(0));

        // Video VIP support is still off in this test, and h3 yields no cloud card, so the whole
        // row goes GONE.
        layout.loadData(new Host("h3", 3, 0, false, false), new Channel("c1"));
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void videoVipWithoutWindowsIsNotActivated() {
        logIn(0);
        layout.loadData(host, new Channel("c1"));
        assertEquals("Not activated", explain(1));
        assertTrue(shown(1, R.id.tv_card_flag));
    }

    @Test
    public void showsTheCurrentChannelsOrderWithDaysLeft() {
        CloudOrderUtils.getInstance().setHostCloudOrder("h1", orders(
                "[{\"deviceId\":\"c1\",\"endTime\":\"2027-01-10 23:59:59\",\"days\":25}]"));
        layout.loadData(host, new Channel("c1"));
        // The end time is cut to its day part and followed by "expires" and the days left in
        // parentheses; a matching order also hides the flag.
        assertEquals("2027-01-10 expires\n(25 days)", explain(0));
        assertFalse(shown(0, R.id.tv_card_flag));

        // c2 has no cached order, so switching to it brings the flag back.
        layout.onChannelChange(new Channel("c2"));
        assertTrue(shown(0, R.id.tv_card_flag));

        layout.updateCloudStorage(orders("[{\"deviceId\":\"c2\",\"endTime\":\"2026-12-16 10:00:00\",\"days\":0}]"));
        // days 0 is shown as "today" instead of a count.
        assertEquals("2026-12-16 expires\n(today)", explain(0));

        // An empty list returns the card to the tips text and the flag.
        layout.updateCloudStorage(new ArrayList<>());
        assertEquals(TIPS, explain(0));
        assertTrue(shown(0, R.id.tv_card_flag));
    }

    @Test
    public void binocularSinglePayDeviceTakesTheFirstOrder() {
        Host binocular = new Host("h2", 3, 0, true, true);
        CloudOrderUtils.getInstance().setHostCloudOrder("h2", orders(
                "[{\"deviceId\":\"lens1\",\"endTime\":\"2027-02-01 00:00:00\",\"days\":47}]"));
        // The only order belongs to lens1, not to the channel shown, yet this host's card still
        // uses it, as the first in the list.
        layout.loadData(binocular, new Channel("lens2"));
        assertEquals("2027-02-01 expires\n(47 days)", explain(0));
    }

    @Test
    public void freeTrialBadgeReplacesTheNotActivatedFlag() {
        layout.loadData(host, new Channel("c1"));
        // false keeps the not-activated flag; true replaces it with the free-trial badge, using
        // the English image.
        layout.updateFreeCloudStorage(false);
        assertTrue(shown(0, R.id.tv_card_flag));
        layout.updateFreeCloudStorage(true);
        assertTrue(shown(0, R.id.iv_free_cloud));
        assertFalse(shown(0, R.id.tv_card_flag));
        assertEquals(R.mipmap.rm_free_trial_en, shadowOf(((android.widget.ImageView) card(0).findViewById(R.id.iv_free_cloud)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cardClicksReachTheListener() {
        layout.loadData(host, new Channel("c1"));
        // Before the free trial is turned on, the cloud card reports cloud; after
        // updateFreeCloudStorage(true) the same card reports free.
        card(0).performClick();
        layout.updateFreeCloudStorage(true);
        card(0).performClick();
        card(1).performClick();
        assertEquals("[cloud, free, vip]", clicks.toString());
    }
}
