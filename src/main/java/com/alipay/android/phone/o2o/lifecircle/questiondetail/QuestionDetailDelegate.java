package com.alipay.android.phone.o2o.lifecircle.questiondetail;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2OLoadMoreRecyclerView;
import com.alipay.android.phone.o2o.lifecircle.addanswer.AddAnswerActivity;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.QuestionDetailShareUtil;
import com.alipay.android.phone.o2o.lifecircle.widget.LcDockBar;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentListQueryResp;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUTitleBar;

import java.util.Map;

/**
 * View side of the question page: the title bar (back, and share once the question is loaded),
 * the answer list, the progress view, the add-answer button and the dock bar. Built like the theme
 * page's delegate.
 */
public class QuestionDetailDelegate extends AppDelegate {

    private AUTitleBar titleBar;
    public O2OLoadMoreRecyclerView mRecyclerView;
    private LinearLayout progressBar;
    public View mAddAnswerBtn;
    public LcDockBar mDockBar;
    private QuestionDetailAdapter adapter;
    private QuestionDetailPresenter presenter;
    private QuestionDetailShareUtil shareUtil;
    /** The question's title and region (brief block, as the dock bar gets them) for the answer page. */
    private String title = "";
    private String region = "";

    @Override
    public int getRootLayoutId() {
        return R.layout.question_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        if (rootView == null) {
            return;
        }

        titleBar = (AUTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitleText(getContext().getString(R.string.question_title));
        titleBar.getBackButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRecyclerView = (O2OLoadMoreRecyclerView) rootView.findViewById(R.id.question_detail_container);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setVerticalScrollBarEnabled(false);
        // The footer stays off until bindData sets it from hasMore.
        mRecyclerView.setFooterEnable(false);
        mRecyclerView.setAutoLoadMoreEnable(true);

        progressBar = (LinearLayout) rootView.findViewById(R.id.progress_bar);
        // Shown once the question has loaded (the presenter's onSuccess).
        mAddAnswerBtn = rootView.findViewById(R.id.question_detail_button_ll);
        mAddAnswerBtn.setVisibility(View.GONE);
        mAddAnswerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDetailActivity activity = (QuestionDetailActivity) getContext();
                Intent intent = new Intent(activity, AddAnswerActivity.class);
                intent.putExtra("questionId", activity.getQuestionId());
                intent.putExtra("title", title);
                intent.putExtra("region", region);
                AlipayUtils.startActivity(intent);
            }
        });
        mDockBar = (LcDockBar) rootView.findViewById(R.id.dockBar);
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    void setPresenter(QuestionDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroy() {
        titleBar = null;
        mRecyclerView = null;
        progressBar = null;
        adapter = null;
        presenter = null;
        if (shareUtil != null) {
            shareUtil.onDestroy();
            shareUtil = null;
        }
    }

    /**
     * A first load replaces the rows and any other load appends them; the footer and the finish
     * state then follow hasMore.
     */
    public void bindData(boolean hasMore, boolean firstLoad) {
        if (adapter != null) {
            if (firstLoad) {
                adapter.firstLoadData();
            } else {
                adapter.loadMoreData();
            }
        }
        if (firstLoad) {
            mRecyclerView.notifyClear();
        }
        mRecyclerView.setFooterEnable(hasMore);
        mRecyclerView.notifyMoreFinish(hasMore);
    }

    /**
     * An adapter set before initWidget is stored and attached there.
     */
    public void setAdapter(QuestionDetailAdapter adapter) {
        this.adapter = adapter;
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
        }
    }

    public LinearLayout getProgressView() {
        return progressBar;
    }

    /** Puts the quote id on the answer row of itemId and redraws that row. */
    public void changeItem(String itemId, String quoteId) {
        if (adapter == null || mRecyclerView == null) {
            return;
        }
        int position = adapter.changeItem(itemId, quoteId);
        if (position >= 0) {
            mRecyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    /**
     * The question's brief (details.brief.block) gives the share's title and text; the title
     * bar's right button then shares the question.
     */
    public void initShareView(ContentListQueryResp resp) {
        if (titleBar == null || resp == null || resp.data == null) {
            return;
        }
        Object details = resp.data.get("details");
        if (!(details instanceof Map)) {
            return;
        }
        Object brief = ((Map) details).get("brief");
        if (!(brief instanceof JSONObject)) {
            return;
        }
        JSONObject block = ((JSONObject) brief).getJSONObject("block");
        if (block == null) {
            return;
        }
        title = block.getString("title") == null ? "" : block.getString("title");
        region = block.getString("region") == null ? "" : block.getString("region");
        QuestionDetailActivity activity = (QuestionDetailActivity) getContext();
        if (shareUtil != null) {
            shareUtil.onDestroy();
        }
        shareUtil = new QuestionDetailShareUtil(block.getString("title"), block.getString("content"), activity, activity.getQuestionId());
        titleBar.setRightButtonText(getContext().getString(R.string.question_share));
        titleBar.getRightButton().setVisibility(View.VISIBLE);
        titleBar.getRightButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareUtil != null) {
                    shareUtil.run(v);
                }
            }
        });
    }
}
