/*
 * Shows a suggestion row from SuggestFakeData, with the rich word as its text and the data's mSpm
 * value set as the row's tag. Tapping the row hands the bound data to SearchActivity's
 * onJumpFakeWord, but only when the row's context is that activity. The holder stores the last
 * bound item, so its click listener, set once at creation, always acts on the current data.
 */
package com.alipay.android.phone.discovery.o2o.search.delegate;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.activity.SearchActivity;
import com.alipay.android.phone.discovery.o2o.search.model.SuggestFakeData;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

public class SuggestFakeDelegate extends DynamicDelegate {

    public SuggestFakeDelegate(int viewType) {
        super(null, viewType);
    }


    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return SuggestFakeData.class;
    }

    @Override
    public void onBindViewHolder(@NonNull List list, int i, @NonNull RecyclerView.ViewHolder holder) {
        FakeHolder fakeHolder = (FakeHolder) holder;
        SuggestFakeData dataModel = (SuggestFakeData) list.get(i);
        if (fakeHolder != null && dataModel != null) {
            fakeHolder.bindData(dataModel);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_suggest_fake, viewGroup, false);
        FakeHolder holder = new FakeHolder(convertView);
        return holder;
    }

    static class FakeHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private SuggestFakeData data;

        public FakeHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.suggest_content);
            // Set once per holder, this listener reads the data field at click time, so a recycled
            // row needs no new listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click before any bind, or from a context that is not SearchActivity
                    // itself, such as a wrapping context, does nothing.
                    if (data != null && view.getContext() instanceof SearchActivity) {
                        ((SearchActivity) view.getContext()).onJumpFakeWord(data);
                    }
                }
            });
        }

        public void bindData(SuggestFakeData item) {
            // Stored before the view is updated, so any later click targets this item.
            data = item;
            contentText.setText(item.mRichWord);
            // The tag is reset on every bind because holders are recycled across items.
            SpmMonitorWrap.setViewSpmTag(item.mSpm, itemView);
        }

    }
}
