/*
 * Callbacks for the free package dialog's close and free-trial actions.
 */
package com.renvoro.provider;

/**
 * The free package dialog's two actions, handled by whoever shows it.
 */
public interface OnFreePackageDialogListener {

    void onClose();

    void onFreeTrial();
}
