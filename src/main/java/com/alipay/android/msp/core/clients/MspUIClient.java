package com.alipay.android.msp.core.clients;

import com.alipay.android.msp.core.frame.MspFrameStack;
import com.alipay.android.msp.core.model.H5PopUpWindowItem;
import com.alipay.android.msp.ui.presenters.MspBasePresenter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cashier business's side of its pages: the presenter of the page on top, which the business's
 * updates go to.
 */
public abstract class MspUIClient {

    protected volatile MspBasePresenter mCurrentPresenter;
    /** The windows the business has shown. */
    private final MspFrameStack mFrameStack = new MspFrameStack();
    /** The web popups of the business's pages, by their token. */
    private final Map<String, H5PopUpWindowItem> mH5PageItemMap = new ConcurrentHashMap<String, H5PopUpWindowItem>();

    public MspFrameStack getFrameStack() {
        return mFrameStack;
    }

    public Map<String, H5PopUpWindowItem> getH5PageItemMap() {
        return mH5PageItemMap;
    }

    public MspBasePresenter getCurrentPresenter() {
        return mCurrentPresenter;
    }
}
