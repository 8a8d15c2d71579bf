/*
 * Shows the free-trial offer for one device and forwards the trial and close taps to an
 * OnFreePackageDialogListener. It also keeps a local "do not prompt again" toggle. The toggle's
 * value is written through AppUtils.saveIgnoreUpgradeState together with the host id whenever the
 * dialog is dismissed, so setHostId should be called before the dialog can close.
 */
package com.renvoro.buy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.commonlibrary.common.utils.AppUtils;
import com.tiandy.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.provider.OnFreePackageDialogListener;

public class VSMFreePackageDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout updateViewRl;
    private TextView tvDeviceName;
    private TextView tvFreeAvailable;
    private TextView tvFreePrompt;
    private Context context;
    private TextView btnFreeTrial; // 免费体验
    private LinearLayout llNotPrompt; // 不再提示按钮
    private RelativeLayout rlClose; // 关闭
    private RelativeLayout rlBottom; // 底部布局
    private ImageView ivNotPromptState; // 不再提示状态

    private OnFreePackageDialogListener listener;
    private boolean isSelectNotPrompt; // 是否勾选不再提示按钮
    private ImageView cancelImg;
    private String hostId;


    /**
     * Only the themed constructor inflates the layout. With this one the view fields stay null, so
     * setDeviceName and the toggle in onClick need the two-argument form.
     */
    public VSMFreePackageDialog(Context context) {
        super(context);
    }

    public VSMFreePackageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    /**
     * The layout is inflated without a parent and then set as the content view. Click handling is
     * wired only for the trial button, the not-prompt row and the close area.
     */
    protected void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_free_trial, null);
        tvDeviceName = view.findViewById(R.id.tv_device_name);
        tvFreeAvailable = view.findViewById(R.id.tv_free_available);
        tvFreePrompt = view.findViewById(R.id.tv_free_prompt);
        btnFreeTrial = view.findViewById(R.id.btn_free_trial);
        llNotPrompt = view.findViewById(R.id.ll_not_ptompt);
        rlClose = view.findViewById(R.id.rl_close);
        ivNotPromptState = view.findViewById(R.id.iv_not_ptompt_select_state);

        btnFreeTrial.setOnClickListener(this);
        llNotPrompt.setOnClickListener(this);
        rlClose.setOnClickListener(this);
        setContentView(view);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {//dialog显示后回调方法
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Trial and close taps do nothing beyond calling the listener, so closing the dialog
        // depends on the listener calling dismiss.
        if (i == R.id.btn_free_trial) {
            if (listener != null) {
                listener.onFreeTrial();
            }

        } else if (i == R.id.ll_not_ptompt) {
            // The icon is switched before the flag flips. Starting from false, a tap shows the
            // selected image and leaves isSelectNotPrompt true; a second tap restores the normal
            // image and false.
            if (!isSelectNotPrompt) {
                ivNotPromptState.setImageResource(R.drawable.vsm_free_prompt_select);
            } else {
                ivNotPromptState.setImageResource(R.drawable.vsm_free_prompt_nomal);
            }
            isSelectNotPrompt = !isSelectNotPrompt;

        } else if (i == R.id.rl_close) {
            if (listener != null) {
                listener.onClose();
            }
        }
    }

    private void handleCancelRemind() {
    }

    private void handleClose() {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal, including when the toggle was never touched, in which case
        // false is saved. hostId is null unless setHostId was called.
        AppUtils.saveIgnoreUpgradeState(isSelectNotPrompt, hostId);
    }

    public void setDeviceName(String deviceName) {

        String formatStr = BCLStringUtils.getString(R.string.cl_device_is_update1);
        // Joins the localized label and the name with a colon, so label "L" and name "Cam1" give
        // "L:Cam1".
        String str = String.format("%s:%s", formatStr,deviceName);
        tvDeviceName.setText(str);
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setListener(OnFreePackageDialogListener listener) {
        this.listener = listener;
    }
}
