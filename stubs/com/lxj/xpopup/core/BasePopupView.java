package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

/**
 * Stand-in for XPopup's BasePopupView (not served): a full-screen layer put over the Activity's
 * content. The first show inflates the layout and calls initPopupContent; each show runs the
 * popup's animator.
 */
public class BasePopupView extends FrameLayout {
    private View implView;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The root layout; 0 means the content layout from getImplLayoutId is the whole popup. */
    protected int getPopupLayoutId() {
        return 0;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated; subclasses look up their views here. */
    protected void initPopupContent() {
    }

    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    public View getPopupImplView() {
        return implView;
    }

    public BasePopupView show() {
        if (implView == null) {
            int layoutId = getPopupLayoutId() != 0 ? getPopupLayoutId() : getImplLayoutId();
            implView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            addView(implView);
            initPopupContent();
        }
        if (getParent() == null) {
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) {
            animator.initAnimator();
            animator.animateShow();
        }
        return this;
    }

    /**
     * Removes the view at once, with no dismiss animation, unlike XPopup, whose dismiss animates
     * the popup out before removing it.
     */
    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
