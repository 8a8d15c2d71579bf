package com.lxj.xpopup.animator;

import android.view.View;

/**
 * Stand-in for XPopup's PopupAnimator (not served): moves the popup's content into place when it
 * is shown.
 */
public abstract class PopupAnimator {
    protected View targetView;

    /**
     * Declares no animateDismiss, unlike XPopup's PopupAnimator.
     */
    public PopupAnimator(View target) {
        this.targetView = target;
    }

    /** Puts the target at its start position. */
    public abstract void initAnimator();

    /** Animates the target to its shown position. */
    public abstract void animateShow();
}
