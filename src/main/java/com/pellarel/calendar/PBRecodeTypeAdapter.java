/*
 * Binds a list of RecodeType entries to text items in a RecyclerView grid. The entry whose value
 * equals selectedRecodeType is drawn as selected; the others are drawn as unselected or disabled,
 * depending on isItemClickEnable and isHor. A click on an enabled item calls the
 * OnRecodeTypeClickListener first and then marks that item selected, which refreshes the list.
 * setData and setItemClickEnable only store their values, and the list redraws on
 * notifyDataSetChanged, which setSelectedRecodeType calls.
 */
package com.pellarel.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellarel.R;
import com.mobile.commonlibrary.common.utils.ThemeUtils;

import java.util.List;

public class PBRecodeTypeAdapter extends RecyclerView.Adapter<PBRecodeTypeAdapter.ViewHolder> {

    private Context mContext;
    private OnRecodeTypeClickListener onRecodeTypeClickListener;
    /**
     * Value of the highlighted entry, compared against RecodeType.value during binding.
     */
    private int selectedRecodeType;
    private List<RecodeType> mData;
    private boolean isHor; //是否横屏
    /**
     * Starts true, so every item is clickable until setItemClickEnable(false) is called.
     */
    private boolean isItemClickEnable = true;
    public PBRecodeTypeAdapter(Context context, List<RecodeType> data) {
        mContext = context;
        mData = data;
    }
    public PBRecodeTypeAdapter(Context context, boolean isHor, List<RecodeType> data) {
        mContext = context;
        mData = data;
        this.isHor = isHor;
    }
    /**
     * Replaces the list reference without notifying; callers must call notifyDataSetChanged.
     */
    public void setData(List<RecodeType> data){
        mData = data;
    }

    @Override
    public PBRecodeTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cw_recode_type_list_item, parent, false);
        return new PBRecodeTypeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PBRecodeTypeAdapter.ViewHolder holder, int position) {
        // A null list, an out-of-range position or a null entry leaves the holder as it was last
        // bound.
        if(mData == null){
            return;
        }
        if(position >= mData.size()){
            return;
        }
        final RecodeType recodeType = mData.get(position);
        if(recodeType == null){
            return;
        }
        // A disabled TextView does not deliver clicks, so the listener below fires only while
        // items are enabled.
        holder.tvRecordType.setEnabled(isItemClickEnable);
        // The selected style is checked before the disabled one, so the selected entry keeps its
        // highlight even while items are disabled.
        if(selectedRecodeType == recodeType.getValue()){
            holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_selected);
            holder.tvRecordType.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        }else if(!isItemClickEnable){
            // The disabled and unselected styles each have a horizontal and a vertical variant.
            if(isHor) {
                holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_hor_not_enable);
                holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.colorWhiteAlpha40));
            }else{
                holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_not_enable);
                holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.gray_E1E1E1));
            }
        }else{
            if(isHor) {
                holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_hor_unselect);
                holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.white));
            }else{
                holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_unselect);
                holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.colorTextContent));
            }
        }
        holder.tvRecordType.setText(TextUtils.isEmpty(recodeType.name) ? "" : recodeType.name);
        holder.tvRecordType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first and then the item is highlighted; without a listener
                // the click changes nothing.
                if(v.getId() == R.id.tv_record_type){
                    if(onRecodeTypeClickListener !=  null) {
                        onRecodeTypeClickListener.onRecodeTypeClickListener(recodeType);
                        setSelectedRecodeType(recodeType.getValue());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if(mData == null){
            return 0;
        }else {
            return mData.size();
        }
    }

    public void setOnRecodeTypeClickListener(OnRecodeTypeClickListener onRecodeTypeClickListener){
        this.onRecodeTypeClickListener = onRecodeTypeClickListener;
    }
    public void setSelectedRecodeType(int selectedRecodeType){
        // Redraws every item, so the old highlight clears, the new one shows, and any pending
        // enable flag is applied.
        this.selectedRecodeType = selectedRecodeType;
        notifyDataSetChanged();
    }

    /**
     * Item是否允许点击
     * @param isItemClickEnable
     */
    public void setItemClickEnable(boolean isItemClickEnable){
        this.isItemClickEnable = isItemClickEnable;
    }
    public void setisSmartChannel(boolean isSmart){
    }
    public interface OnRecodeTypeClickListener{
        void onRecodeTypeClickListener(RecodeType info);
    }

    /**
     * Holder built on BaseViewHolder that keeps only the record type label.
     */
    public class ViewHolder extends BaseViewHolder {
        public TextView tvRecordType;
        public ViewHolder( View view){
            super(view);
            tvRecordType = view.findViewById(R.id.tv_record_type);
        }
    }
    /**
     * One grid entry. name is shown as the label, or as empty text when null or empty, and value
     * identifies the entry for selection.
     */
    public static class RecodeType{
        private String name;
        private int value;

        public RecodeType() {
        }

        public RecodeType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
