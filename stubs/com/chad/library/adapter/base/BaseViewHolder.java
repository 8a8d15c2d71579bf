package com.chad.library.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for BRVAH 2.x's BaseViewHolder (not served): a plain RecyclerView.ViewHolder over the
 * item view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Offers none of BRVAH's view helpers such as getView or setText.
     */
    public BaseViewHolder(View view) {
        super(view);
    }
}
