/*
 * Starts following a recommended account when its follow button is tapped. onClick puts the row
 * into loading state, hands the network work to AddFollowTask on a background executor and logs
 * the click with the one-based position. The row leaves loading state later through the
 * FollowResultTask that AddFollowTask posts.
 */
package com.alipay.mobile.pubsvc.life.view.adapter;

import android.view.View;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.LifeLogUtil;

import com.googlecode.androidannotations.api.BackgroundExecutor;

final class FollowButtonClickListener implements View.OnClickListener {
    final FollowFeedsAdapter adapter;
    final FollowAccountShowModel model;
    final FollowFeedsAdapter.RecommendViewHolder2 holder;
    final int position;

    FollowButtonClickListener(FollowFeedsAdapter adapter, FollowAccountShowModel model, FollowFeedsAdapter.RecommendViewHolder2 holder, int position) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
        this.position = position;
    }

    public final void onClick(View v) {
        LogCatUtil.debug("PP_FollowFeedsAdapter", "AddFollowResult = ");
        // The empty label shown while the progress bar spins is replaced by FollowResultTask with
        // either the view-account or the follow label.
        this.holder.addButton.setText("");
        this.holder.progressBar.setVisibility(View.VISIBLE);
        BackgroundExecutor.execute(new AddFollowTask(this.adapter, this.model.followObjectId, this.holder));
        LifeLogUtil.reportMsgTypeClick(this.adapter.activity, this.position + 1, this.model.followObjectId.replace("_rec", ""), this.model.latestMsgBox, Boolean.toString(this.model.isFollow()), LifeLogUtil.resolveBizTypeName(this.model.latestMsgBox));
    }
}
