package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's BottomPopupView (not served): a BasePopupView whose content sits at the
 * bottom of the screen.
 */
public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    /**
     * Only sets bottom gravity; XPopup's BottomPopupView also slides in and can be dragged closed.
     */
    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        ((FrameLayout.LayoutParams) getPopupImplView().getLayoutParams()).gravity = Gravity.BOTTOM;
    }
}
