package com.alipay.android.phone.o2o.comment.dynamic.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A list row that is only its template view; the template binds everything on it. */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
