/*
 * Shows a list of toggleable search types, one text label per row, styled by each entry's
 * selection state and by the orientation flag. A click flips the clicked entry's selection and
 * then scans the whole list. It tells the listener which entry to search with and whether any
 * entry is selected, then redraws every row. setSelectedSearchType applies a selection from
 * outside, by numeric value. Selection lives in the isSelect field of each SearchType in the list
 * the caller passed in, so that list's entries are changed in place.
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
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.tiandy.bclstring.BCLStringUtils;

import java.util.List;

public class PBSearchTypeAdapter extends RecyclerView.Adapter<PBSearchTypeAdapter.ViewHolder> {

    private Context mContext;
    private List<SearchType> mData;


    private OnSearchTypeClickListener onSearchTypeClickListener;

    /**
     * Changes only the unselected look; selected rows use the same background and theme color in
     * either mode.
     */
    private boolean isHor;

    public PBSearchTypeAdapter(Context context, List<SearchType> data) {
        mContext = context;
        mData = data;
    }

    /**
     * The two-argument constructor leaves this flag false, which gives the regular unselected
     * style.
     */
    public PBSearchTypeAdapter(Context context, boolean isHor, List<SearchType> data) {
        mContext = context;
        mData = data;
        this.isHor = isHor;
    }

    /**
     * No notify call is made here, so rows show the new list only after a later notify or rebind.
     */
    public void setData(List<SearchType> data) {
        mData = data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cw_recode_type_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Guards against a missing list or a position beyond a list that has since been replaced.
        if (mData == null) return;
        if (position >= mData.size()) return;

        final SearchType item = mData.get(position);
        if (item == null) return;


        if (item.isSelect) {
            //设置按钮主题色
            holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_selected);
            // Selected text takes the color resolved from the theme attribute, not a fixed color
            // resource.
            holder.tvRecordType.setTextColor(ThemeUtils.getThemeColor(mContext, R.attr.Style_Color));
        } else {
            if (isHor) {
                holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_hor_unselect);
                holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.white));

            } else {
                holder.tvRecordType.setBackgroundResource(R.drawable.cw_bg_record_type_unselect);
                holder.tvRecordType.setTextColor(ColorUtils.getColor(R.color.colorTextContent));
            }
        }
        // A null or empty name is shown as an empty label.
        holder.tvRecordType.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        holder.tvRecordType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_record_type) {
                        // Without a listener the click is ignored and the selection does not flip.
                        if (onSearchTypeClickListener != null) {

                            //反选
                            item.setSelect(!item.isSelect());

                            int selectCount = 0;
                            SearchType searchType = null;
                            boolean hasSub = false;
                            // The loop keeps the last selected entry, so with several selected
                            // only the latest in list order is reported; with none, the result is
                            // null and hasSub stays false.
                            for (SearchType type : mData) {
                                if (type != null && type.isSelect) {
                                    selectCount++;
                                    hasSub = true;
                                    searchType = type;
                                }
                            }
                            // When every entry is selected, a combined person-and-car entry is
                            // reported instead. For example, person is selected and car is just
                            // toggled on: selectCount is 2, which equals the list size of 2, so
                            // the combined value goes out rather than car.
                            if(selectCount == mData.size()) {
                                searchType = new SearchType(BCLStringUtils.getString(R.string.cw_target_search_type_person_car), TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue(), true);
                            }

                            onSearchTypeClickListener.onSearchTypeClickListener(searchType, hasSub);
                            // Every row is rebound so each label's style matches its current
                            // isSelect.
                            notifyDataSetChanged();
                        }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class ViewHolder extends BaseViewHolder {

        public TextView tvRecordType;

        public ViewHolder(View view) {
            super(view);
            tvRecordType = view.findViewById(R.id.tv_record_type);
        }
    }


    //点击事件
    public void setOnSearchTypeClickListener(OnSearchTypeClickListener onSearchTypeClickListener) {
        this.onSearchTypeClickListener = onSearchTypeClickListener;
    }

    /**
     * The reported type may be null when nothing is selected; hasSub is true exactly when at least
     * one entry is selected.
     */
    public interface OnSearchTypeClickListener {

        void onSearchTypeClickListener(SearchType type, boolean hasSub);
    }

    /**
     * The combined person-and-car value selects every entry. Any other value selects the entries
     * with that value and clears the rest, so an unknown value clears all. A null or empty list
     * triggers no redraw.
     */
    public void setSelectedSearchType(int type) {
        if (mData != null && !mData.isEmpty()) {
            if(type == TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue()) {
                for (SearchType searchType : mData) {
                    searchType.isSelect = true;
                }
            } else {
                for (SearchType searchType : mData) {
                    if (searchType.getValue() == type) {
                        searchType.isSelect = true;
                    } else {
                        searchType.isSelect = false;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A label with its numeric record-type value and a selection flag that the adapter reads and
     * flips.
     */
    public static class SearchType {

        private String name;//名称

        private int value;//值

        private boolean isSelect;

        public SearchType() {
        }


        public SearchType(String name, int value, boolean isSelect) {
            this.name = name;
            this.value = value;
            this.isSelect = isSelect;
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

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }


}
