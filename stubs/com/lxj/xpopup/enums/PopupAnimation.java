package com.lxj.xpopup.enums;

/**
 * Stand-in for XPopup's PopupAnimation (not served): the edges a popup slides in from.
 */
public enum PopupAnimation {
    /**
     * Only two values, unlike XPopup's fuller enum.
     */
    TranslateFromRight,
    TranslateFromBottom
}
