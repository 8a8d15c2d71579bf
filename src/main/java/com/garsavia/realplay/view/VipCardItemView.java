/*
 * Renders one subscription card (cloud storage, SIM or video VIP) whose child views come from a
 * fixed layout. setCardData picks the icon, background and title by type, then hands the texts and
 * the flag and free-trial choices to setTexts, which decides whether the flag label or the
 * free-trial image is visible. The card keeps no copy of that state: createCardData and
 * isFreePackage read it back from the views. A caller can therefore take a snapshot, change the
 * bean and reapply it through updateItemData.
 */
package com.garsavia.realplay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.garsavia.R;
import com.garsavia.realplay.model.VIPCardBean;
import com.tiandy.bclstring.BCLStringUtils;

public class VipCardItemView extends ConstraintLayout {

    CustomNoPaddingTextView tvTitle;
    CustomNoPaddingTextView tvExplain;
    ViewGroup llCard;
    TextView tvFlag;
    ImageView ivFreePackage;
    ImageView ivIcon;
    public static final int ITEM_TYPE_CLOUD_STORAGE = 1;

    public static final int ITEM_TYPE_SIM = 2;
    public static final int ITEM_TYPE_VIDEO_VIP = 3;
    /**
     * Type last passed to setCardData; it stays 0 until then, so a fresh card matches none of the
     * three constants.
     */
    int viewType;

    public VipCardItemView(@NonNull Context context) {
        this(context, null);
    }

    public VipCardItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipCardItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);

    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this card, which is
     * what lets the lookups below find them.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.rm_vip_card_layout, this, true);
        llCard = findViewById(R.id.ll_card_info);
        tvFlag = findViewById(R.id.tv_card_flag);
        tvTitle = findViewById(R.id.tv_card_name);
        tvExplain = findViewById(R.id.tv_card_explain);
        ivFreePackage = findViewById(R.id.iv_free_cloud);
        ivIcon = findViewById(R.id.iv_card_icon);
    }

    /**
     * Net effect: the free-trial image shows exactly when isFreePackage is true, and the flag
     * label shows only when flag is non-empty and isFreePackage is false. For example, a set flag
     * with isFreePackage true hides the label and shows the image.
     */
    private void setTexts(String title, String explain, String flag, int backgroundRes, boolean isFreePackage) {
        llCard.setBackgroundResource(backgroundRes);
        tvTitle.setText(title);
        tvExplain.setText(explain);
        if (!TextUtils.isEmpty(flag)) {
            tvFlag.setVisibility(View.VISIBLE);
            tvFlag.setText(flag);
            if (isFreePackage) {
                tvFlag.setVisibility(View.GONE);
                ivFreePackage.setVisibility(View.VISIBLE);
                // A Chinese app language selects the _cn image; any other selects the _en one.
                int resId = AreaUtil.getCurAppLuaType() == AreaUtil.LUA_TYPE_CHINESE ? R.mipmap.rm_free_trial_cn : R.mipmap.rm_free_trial_en;
                ivFreePackage.setImageResource(resId);
            } else {
                ivFreePackage.setVisibility(View.GONE);
            }
        } else {
            if (isFreePackage) {
                tvFlag.setVisibility(View.GONE);
                ivFreePackage.setVisibility(View.VISIBLE);
                int resId = AreaUtil.getCurAppLuaType() == AreaUtil.LUA_TYPE_CHINESE ? R.mipmap.rm_free_trial_cn : R.mipmap.rm_free_trial_en;
                ivFreePackage.setImageResource(resId);
            } else {
                tvFlag.setVisibility(View.GONE);
                ivFreePackage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The answer comes from the badge's visibility, so it reflects the last setTexts call. It is
     * false if the view was not found.
     */
    public boolean isFreePackage() {
        if (ivFreePackage == null) {
            return false;
        }
        return ivFreePackage.getVisibility() == View.VISIBLE;
    }

    public void updateItemData(VIPCardBean cardBean) {
        setCardData(cardBean.itemType, cardBean.explain, cardBean.flagVisible, cardBean.onlyOne, cardBean.isFreePackage);
    }

    /**
     * flagVisible only decides whether the not-activated text is passed on as the flag. onlyOne
     * picks the wide background over the small one. A type outside the three constants matches no
     * case, so the icon, texts and background keep their earlier values while viewType still
     * changes.
     */
    public void setCardData(int type, String explain, boolean flagVisible, boolean onlyOne, boolean isFreePackage) {
        viewType = type;
        String flag = null;
        if (flagVisible) {
            flag = BCLStringUtils.getString(R.string.rpm_not_activated);
        }
        switch (type) {
            case ITEM_TYPE_CLOUD_STORAGE:
                ivIcon.setImageResource(R.mipmap.rm_vip_card_cloud_log);
                int backGroundRes = onlyOne ? R.mipmap.rm_vip_card_cloud_long : R.mipmap.rm_vip_card_cloud_small;
                // A null or empty explain falls back to the cloud-storage tips string; the other
                // two types fall back to an empty string.
                setTexts(BCLStringUtils.getString(R.string.rpm_tab_cloud_storage)
                        , TextUtils.isEmpty(explain) ? BCLStringUtils.getString(R.string.rpm_tab_cloud_storage_tips) : explain
                        , flag, backGroundRes, isFreePackage);
                break;
            case ITEM_TYPE_SIM:
                ivIcon.setImageResource(R.mipmap.rm_vip_card_sim_log);
                int backGroundRes1 = onlyOne ? R.mipmap.rm_vip_card_sim_long : R.mipmap.rm_vip_card_sim_small;
                setTexts(BCLStringUtils.getString(R.string.rpm_tab_sim_card)
                        , TextUtils.isEmpty(explain) ? "" : explain, flag, backGroundRes1, isFreePackage);
                break;
            case ITEM_TYPE_VIDEO_VIP:
                ivIcon.setImageResource(R.mipmap.rm_vip_card_vip_log);
                int backGroundRes2 = onlyOne ? R.mipmap.rm_vip_card_vip_long : R.mipmap.rm_vip_card_vip_small;
                setTexts(BCLStringUtils.getString(R.string.rpm_tab_video_vip)
                        , TextUtils.isEmpty(explain) ? "" : explain, flag, backGroundRes2, isFreePackage);
                break;
        }

        // The 2dp spacing is applied only when no not-activated label was requested, and no branch
        // here sets it back.
        if (!flagVisible) {
            tvExplain.setLineSpacingDp(2f);
        }
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * flagVisible is true only while the label is visible, so a card showing the free-trial image
     * reports false. onlyOne and isFreePackage are left false, and the caller must set them before
     * reapplying the bean.
     */
    public VIPCardBean createCardData() {
        VIPCardBean vipCardBean = new VIPCardBean();
        vipCardBean.itemType = viewType;
        vipCardBean.explain = tvExplain.getText().toString();
        vipCardBean.flagVisible = tvFlag.getVisibility() == View.VISIBLE;

        return vipCardBean;
    }
}
