/*
 * Lays out up to three subscription cards in a horizontal row for the current device and channel.
 * loadData or onChannelChange stores the host and channel, then initView works out which card
 * types apply, counts them and rebuilds the row, sizing each card by that count. Afterwards
 * updateCloudStorage and updateFreeCloudStorage touch only the cloud card: each takes a snapshot
 * of it, adjusts the bean and reapplies it. Clicks go to one listener field that is read at click
 * time, so the listener can be set before or after a rebuild.
 */
package com.garsavia.realplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.TimeUtils;
import com.mobile.commonlibrary.common.bean.HostPayState;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.DateTimeUtil;
import com.mobile.commonlibrary.common.utils.DensityUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.R;
import com.garsavia.realplay.model.VIPCardBean;
import com.garsavia.realply.common.util.CloudOrderUtils;
import com.tiandy.bclloglibrary.core.BCLLog;
import com.tiandy.bclstring.BCLStringUtils;

import java.util.List;

public class VipCardLayout extends LinearLayout {
    boolean isSupportCloudStorage;
    boolean isSupportSimCard;
    boolean isSupportVideoVip;
    /**
     * Number of supported card types; it drives the padding, the card widths and whether the wide
     * background is used.
     */
    int totalCount;
    Channel currentChannel;
    Host host;
    int screenWidth;
    OnVipCardClickListener onVipCardClickListener;

    public VipCardLayout(Context context) {
        this(context, null);
    }

    public VipCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Uses the shorter screen side, so sizing follows the portrait width in either
        // orientation.
        screenWidth = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
    }

    /**
     * The stored host is kept. Before any loadData the host is null, so initView returns early,
     * and the cloud update is skipped because isSupportCloudStorage is still false.
     */
    public void onChannelChange(Channel currentChannel) {
        this.currentChannel = currentChannel;
        initView();
        if (isSupportCloudStorage) {
            updateCloudStorage(CloudOrderUtils.getInstance().getHostCloudOrder(host.getStrId()));
        }
    }

    /**
     * Rebuilds every card, then fills the cloud card from the cached orders for this host's id.
     * host must be non-null, since its id is read directly.
     */
    public void loadData(Host host, Channel currentChannel) {
        this.host = host;
        this.currentChannel = currentChannel;
        initView();
        if (isSupportCloudStorage) {
            updateCloudStorage(CloudOrderUtils.getInstance().getHostCloudOrder(host.getStrId()));
        }
    }

    /**
     * Every call rebuilds the cards from scratch, so cloud-card text from earlier updates is lost
     * until updateCloudStorage runs again.
     */
    private void initView() {
        if (host == null) {
            return;
        }

        isSupportCloudStorage = PayCloudUtils.isAppSupportCloud() && PayCloudUtils.isDeviceSupportCloud(host);

        isSupportVideoVip = VideoVipUtils.isAppSupportVideoVip(getContext());

        // Example: with cloud storage and video VIP both supported the count is 2, so each card
        // gets the two-card width and the row gets 16dp side padding.
        totalCount = (isSupportCloudStorage ? 1 : 0) + (isSupportSimCard ? 1 : 0) + (isSupportVideoVip ? 1 : 0);
        if (totalCount != 0) {
            setVisibility(VISIBLE);
            addViews();
            if (totalCount == 1) {
                setPadding(0, 0, 0, 0);
            } else {
                int margin = DensityUtil.dip2px(getContext(), 16);
                setPadding(margin, 0, margin, 0);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Children are added in the order cloud, SIM, video VIP. Because removeAllViews runs first,
     * each type appears at most once, which getItemViewByType relies on.
     */
    private void addViews() {
        removeAllViews();
        if (isSupportCloudStorage) {
            VipCardItemView view = addItemView(VipCardItemView.ITEM_TYPE_CLOUD_STORAGE);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onVipCardClickListener != null) {
                        // The choice is made on each click from the badge's visibility, so later
                        // free-trial updates switch the callback without installing a new
                        // listener.
                        if (view.isFreePackage()) {
                            onVipCardClickListener.onFreeCloudStorageClick();
                        } else {
                            onVipCardClickListener.onCloudStorageClick();
                        }
                    }
                }
            });
        }

        if (isSupportSimCard) {
            VipCardItemView view = addItemView(VipCardItemView.ITEM_TYPE_SIM);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onVipCardClickListener != null) {
                        onVipCardClickListener.onSimCardClick();
                    }
                }
            });
        }

        if (isSupportVideoVip) {
            VipCardItemView view = addItemView(VipCardItemView.ITEM_TYPE_VIDEO_VIP);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onVipCardClickListener != null) {
                        onVipCardClickListener.onVideoVipClick();
                    }
                }
            });
        }

    }

    /**
     * Must run after totalCount is final, because that count selects both the background (long
     * when it is 1) and the width rule.
     */
    private VipCardItemView addItemView(int type) {
        VipCardItemView view = new VipCardItemView(getContext());
        String flag = null;
        boolean flagVisible = false;
        // Only the video VIP card gets a status. A positive VIP window count gives the
        // already-activated text with no label; zero or less gives the not-activated text with the
        // label. No logged-in user leaves both unset. The text is passed in as setCardData's
        // explain argument.
        if (type == VipCardItemView.ITEM_TYPE_VIDEO_VIP) {
            User userInfo = LoginUtils.getUserInfo(getContext());
            if (userInfo != null) {
                int vipCount = userInfo.getVideoVipWindowCount();
                if (vipCount > 0) {
                    flag = BCLStringUtils.getString(R.string.rpm_already_activated);
                    flagVisible = false;
                } else {
                    flag = BCLStringUtils.getString(R.string.rpm_not_activated);
                    flagVisible = true;
                }
            }
        }

        BCLLog.e("vp2lan", "addItemView, setLayoutParams start, totalCount=" + totalCount);
        view.setCardData(type, flag, flagVisible, totalCount == 1, false);

        // 设置间距和宽度
        int bottomMargin = DensityUtil.dip2px(getContext(), 8F);
        int width;
        LayoutParams layoutParams;
        if (totalCount == 1) {
            // 一项，居中显示，但是宽度占据屏幕79%
            width = (int) (screenWidth * 0.79);

            layoutParams = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // width is reused to hold the side margin. With screenWidth 1080 the card is 853 wide
            // and each margin is (1080 - 853) / 2 = 113, which centres the card.
            width = (screenWidth - layoutParams.width) / 2;

            layoutParams.setMargins(width, 0, width, bottomMargin);
            addView(view, layoutParams);
        } else if (totalCount == 2) {
            // At density 3 and screenWidth 1080, 42dp is 126px, so each card is (1080 - 126) / 2 =
            // 477 wide with a 5dp right gap.
            width = (screenWidth - DensityUtil.dip2px(getContext(), 42F)) / 2;

            layoutParams = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(getContext(), 5F), bottomMargin);
            addView(view, layoutParams);
        } else {
            // 3个时，设置宽度
            layoutParams = new LayoutParams(DensityUtil.dip2px(getContext(), 150F), ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DensityUtil.dip2px(getContext(), 5F), bottomMargin);
            addView(view, layoutParams);
        }

        return view;
    }

    /**
     * Returns unchanged unless loadData has run and a cloud card exists. A matching entry hides
     * the label and shows the expiry. A non-empty list with no match shows the label but keeps the
     * card's current explain text. A null or empty list shows the label and clears explain, so the
     * default tips return.
     */
    public void updateCloudStorage(List<HostPayState.ChannelPayState> list) {
        if (!isSupportCloudStorage) {
            return;
        }

        if (host == null) {
            return;
        }


        VipCardItemView view = getItemViewByType(VipCardItemView.ITEM_TYPE_CLOUD_STORAGE);
        if (view == null) {
            return;
        }

        VIPCardBean vipCardBean = view.createCardData();

        HostPayState.ChannelPayState channelPayState = null;
        if (list != null && !list.isEmpty()) {
            // Binocular single-pay devices use the first entry. Other devices use the last entry
            // whose deviceId equals the current channel id, because the loop does not stop at a
            // match.
            if (PayCloudUtils.isBinocularSinglePayDevice(host)) {
                channelPayState = list.get(0);
            } else {
                for (HostPayState.ChannelPayState payState : list) {
                    if (payState.deviceId.equals(currentChannel.getStrId())) {
                        channelPayState = payState;
                    }
                }
            }

            // 存在支付信息，显示到期时间
            if (channelPayState != null) {
                vipCardBean.flagVisible = false;
                // The end-time string is parsed to millis, reformatted as yyyy-MM-dd and placed at
                // the %s before the maturity text, followed by the day count.
                String time = DateTimeUtil.format(TimeUtils.string2Millis(channelPayState.getEndTime()), "yyyy-MM-dd");
                vipCardBean.explain = BCLStringUtils.format("%s" + BCLStringUtils.getString(com.pellarel.R.string.cw_cloud_storage_maturity), time) + getExpireDayCount(channelPayState.getDays());
            } else {
                // 未支付
                vipCardBean.flagVisible = true;
            }
        } else {
            vipCardBean.flagVisible = true;
            vipCardBean.explain = null;
            vipCardBean.isFreePackage = false;
        }
        // createCardData leaves onlyOne false, so it is recomputed here to keep the wide
        // background on a lone card.
        vipCardBean.onlyOne = getChildCount() == 1;

        view.updateItemData(vipCardBean);
    }

    /**
     * Only an unpaid card, one showing the not-activated flag or the free-trial badge, changes:
     * true shows the badge in place of the flag, false shows the flag again. Otherwise the card is
     * reapplied with isFreePackage false.
     */
    public void updateFreeCloudStorage(boolean isFreePackage) {

        if (!isSupportCloudStorage) {
            return;
        }

        if (host == null) {
            return;
        }


        VipCardItemView view = getItemViewByType(VipCardItemView.ITEM_TYPE_CLOUD_STORAGE);
        if (view == null) {
            return;
        }

        VIPCardBean vipCardBean = view.createCardData();

        // A card showing the badge has its label hidden, so its snapshot reports flagVisible
        // false. Without the isFreePackage check, the badge could never be turned back into the
        // label.
        if (vipCardBean.flagVisible || view.isFreePackage()) {
            vipCardBean.isFreePackage = isFreePackage;
            vipCardBean.flagVisible = !isFreePackage;
        }

        vipCardBean.onlyOne = getChildCount() == 1;

        view.updateItemData(vipCardBean);
    }

    /**
     * days 0 gives the today label, and any other value gives the days-difference string with days
     * filled in. The leading newline places it under the date.
     */
    private String getExpireDayCount(int days) {
        if (days == 0) {
            return "\n(" + BCLStringUtils.getString(com.pellarel.R.string.cw_date_today) + ")";
        } else {
            return "\n(" + BCLStringUtils.getString(com.pellarel.R.string.cw_cloud_storage_days_difference, days) + ")";
        }
    }

    /**
     * Every child is cast, so the row must hold only VipCardItemView children, as addViews
     * ensures. Returns the first card of the type, or null if there is none.
     */
    private VipCardItemView getItemViewByType(int type) {
        for (int i = 0, j = getChildCount(); i < j; i++) {
            VipCardItemView v = (VipCardItemView) getChildAt(i);
            if (v.getViewType() == type) {
                return v;
            }
        }

        return null;
    }

    /**
     * onCloudStorageClick and onFreeCloudStorageClick both come from the cloud card, chosen by
     * whether its free-trial badge is showing.
     */
    public interface OnVipCardClickListener {
        void onCloudStorageClick();

        void onSimCardClick();

        void onFreeCloudStorageClick();

        void onVideoVipClick();
    }

    public void setOnVipCardClickListener(OnVipCardClickListener onVipCardClickListener) {
        this.onVipCardClickListener = onVipCardClickListener;
    }
}
