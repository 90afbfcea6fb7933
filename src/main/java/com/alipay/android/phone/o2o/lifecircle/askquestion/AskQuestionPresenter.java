/*
 * Reads the question type from the launching activity's "type" intent extra and passes it to the
 * delegate's bindData when loadData is called; the type stays null if the activity or its intent
 * is null.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion;

import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

/**
 * 问题Presenter
 *
 */
public class AskQuestionPresenter {

    private AskQuestionDelegate delegate;
    
    private String questionType;

    /**
     * Constructor
     */
    public AskQuestionPresenter(
            BaseFragmentActivity activity,
            AskQuestionDelegate appDelegate) {
        this.delegate = appDelegate;
        if (activity != null && activity.getIntent() != null) {
        	questionType = activity.getIntent().getStringExtra("type");
        }
    }

    public void loadData() {
        delegate.bindData(questionType);
    }

    public void onDestroy() {
    	questionType = null;
    }
}
