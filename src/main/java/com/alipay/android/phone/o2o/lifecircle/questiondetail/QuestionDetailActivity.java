package com.alipay.android.phone.o2o.lifecircle.questiondetail;

import android.os.Bundle;

import com.alipay.mobile.android.mvp.scene.app.presenter.ActivityPresenter;

import java.util.HashMap;

/**
 * Screen for one question and its answers (the life circle app's "question" target, and the dock
 * bar's add-answer entry answers the question shown here). The extras "questionId" and
 * "showAllQaEntry" go to the presenter as they are, like the theme page's.
 */
public class QuestionDetailActivity extends ActivityPresenter<QuestionDetailDelegate> {

    private QuestionDetailPresenter presenter;

    @Override
    protected Class<QuestionDetailDelegate> getDelegateClass() {
        return QuestionDetailDelegate.class;
    }

    @Override
    public HashMap<String, String> getExtParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("objectid", getQuestionId());
        return params;
    }

    /** The question shown; an empty string when the page has no intent. */
    public String getQuestionId() {
        return getIntent() != null ? getIntent().getStringExtra("questionId") : "";
    }

    @Override
    public String getPageSpmId() {
        return "a13.b2148";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new QuestionDetailPresenter(this, viewDelegate);
        viewDelegate.setPresenter(presenter);
        presenter.loadData(getQuestionId(), getIntent().getStringExtra("showAllQaEntry"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
