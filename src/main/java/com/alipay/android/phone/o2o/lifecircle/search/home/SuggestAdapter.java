/*
 * Backs the suggestion ListView with the list inside a SuggestResult, building APSearchItemView
 * rows and reusing recycled ones. When the result holds a single item marked with the "_fake_"
 * key, the row shows the lc_search_find string followed by the quoted word instead of the bare
 * word. setAdapterData swaps in a whole new result and asks the list to redraw.
 */
package com.alipay.android.phone.o2o.lifecircle.search.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.kbsearch.common.service.facade.domain.SuggestInfo;
import com.alipay.kbsearch.common.service.facade.result.SuggestResult;
import com.alipay.mobile.antui.R;

import java.util.List;

public class SuggestAdapter extends BaseAdapter {

    private Context context;
    private SuggestResult suggestResult;
    private View.OnClickListener suggestClickListener;

        public SuggestAdapter(Context context) {
            this.context = context;
        }


        @Override
        public int getCount() {
            // A null result or a null list gives zero rows.
            return (suggestResult == null || suggestResult.suggests == null) ? 0 : suggestResult.suggests.size();
        }

        @Override
        public SuggestInfo getItem(int position) {
            return (suggestResult == null || suggestResult.suggests == null) ? null : suggestResult.suggests.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A row takes the listener that is current when it is created. Recycled rows keep
                // theirs, so setSuggestClick must be called before any rows are built.
                APSearchItemView itemView = new APSearchItemView(context, suggestClickListener);
                itemView.setFocusable(false);
                itemView.setLongClickable(false);
                view = itemView;
            }


            List<SuggestInfo> infos = suggestResult.suggests;

            APSearchItemView itemView = (APSearchItemView) view;
            // With three items, rows 0 and 1 get type 19 and row 2 gets type 18, the bottom
            // background.
            if (position == infos.size() - 1) {//调整分割线
                itemView.setType(18);
            } else {
                itemView.setType(19);
            }

            itemView.setLeftIconFont(R.string.iconfont_search);
            // With typed word "tea" and no server words, the single row reads the lc_search_find
            // string followed by "tea" in quotes.
            if (isFakeSuggestInfo()) {
                itemView.setLeftText(context.getString(com.alipay.android.phone.o2o.lifecircle.ui.R.string.lc_search_find) + "\"" + infos.get(position).word + "\"");
            } else {
                itemView.setLeftText(infos.get(position).word);
            }

            return view;
        }

        /**
         * 是否是假数据（后台没有真实的提示词）
         * @return true表示没有真实数据
         */
        public boolean isFakeSuggestInfo() {
            if (this.suggestResult != null && suggestResult.suggests != null && suggestResult.suggests.size() == 1) {
                SuggestInfo suggestInfo = suggestResult.suggests.get(0);
                // containsKey is used because the marker is stored with a null value, so a get
                // would not find it.
                if (suggestInfo.tempExt != null && suggestInfo.tempExt.containsKey("_fake_") ) {
                    return true;
                }
            }

            return false;
        }

        /**
         * 刷新数据
         * @param suggestResult
         */
        public void setAdapterData(SuggestResult suggestResult) {
            this.suggestResult = suggestResult;
            // Notifying the list makes it call getCount and getView again for the new data.
            notifyDataSetChanged();
        }

        public void setSuggestClick(View.OnClickListener clickListener){
            this.suggestClickListener = clickListener;
        }
    }
