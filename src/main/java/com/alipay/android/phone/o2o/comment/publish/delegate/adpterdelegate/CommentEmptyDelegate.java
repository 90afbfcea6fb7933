package com.alipay.android.phone.o2o.comment.publish.delegate.adpterdelegate;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.comment.publish.model.CommentEmptyData;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.delegate.DynamicAdapterDelegate;

import java.util.List;

/** Shows the "no replies yet" row (CommentEmptyData) of a comment's detail list. */
public class CommentEmptyDelegate extends DynamicAdapterDelegate<List<IDelegateData>> {
    private final Activity activity;

    /** activity may be null: the row is then inflated with its list's context. */
    public CommentEmptyDelegate(Activity activity, int viewType) {
        super(viewType);
        this.activity = activity;
    }

    @Override
    public boolean isForViewType(@NonNull List<IDelegateData> items, int position) {
        return items.get(position) instanceof CommentEmptyData;
    }

    @Override
    public void onBindViewHolder(@NonNull List<IDelegateData> items, int position, @NonNull RecyclerView.ViewHolder holder) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(activity != null ? activity : parent.getContext());
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.comment_empty, parent, false)) {
        };
    }
}
