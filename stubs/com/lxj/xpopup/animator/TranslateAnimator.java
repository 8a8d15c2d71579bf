package com.lxj.xpopup.animator;

import android.util.DisplayMetrics;
import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

/**
 * Stand-in for XPopup's TranslateAnimator (not served): slides the target in from the right or
 * bottom edge of the screen.
 */
public class TranslateAnimator extends PopupAnimator {
    private final PopupAnimation animation;

    public TranslateAnimator(View target, PopupAnimation animation) {
        super(target);
        this.animation = animation;
    }

    @Override
    public void initAnimator() {
        DisplayMetrics metrics = targetView.getResources().getDisplayMetrics();
        // Handles only right and bottom; XPopup's TranslateAnimator also slides in from left and
        // top.
        if (animation == PopupAnimation.TranslateFromRight) {
            targetView.setTranslationX(metrics.widthPixels);
        } else {
            targetView.setTranslationY(metrics.heightPixels);
        }
    }

    @Override
    public void animateShow() {
        targetView.animate().translationX(0).translationY(0).setDuration(250).start();
    }
}
