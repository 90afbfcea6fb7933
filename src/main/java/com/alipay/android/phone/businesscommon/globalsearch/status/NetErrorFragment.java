/*
 * Shows a network-error page whose content depends on the error code passed to showError. Codes
 * 1002 and 1003 get a message, a subtitle and a retry action that reruns the same search through
 * the controller's searcher. Any other code gets a plain error message with no subtitle and no
 * action. The error view starts invisible in initViews and becomes visible only once an error is
 * shown.
 */
package com.alipay.android.phone.businesscommon.globalsearch.status;

import android.view.View;

import com.alipay.android.phone.businesscommon.globalsearch.SearchResourceIds;
import com.alipay.android.phone.businesscommon.globalsearch.base.BaseSearchFragment;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.ui.R;

/**
 * (1) 如果是限流，则显示限流提示 + 点击重新加载
 * (2) 其他错误，则只显示网络错误提示
 */
public final class NetErrorFragment extends BaseSearchFragment {
    private AUNetErrorView netErrorView;
    private boolean firstStart = true;

    @Override
    public final void onReset() {

    }

    @Override
    protected final int getLayoutId() {
        return SearchResourceIds.LayoutIds.fragment_error_net;
    }

    @Override
    protected final void initViews(View content) {
        netErrorView = (AUNetErrorView) content.findViewById(SearchResourceIds.ViewIds.no_net);
        // Hidden until showError runs, so the page is blank before any error arrives.
        netErrorView.setVisibility(View.INVISIBLE);
    }

    @Override
    public final int getSearchType() {
        return 2;
    }

    public final void showError(final int errorType, final int retryType, final String keyword,
                                final SearchRequest2 request) {
        // The update is deferred through enqueue and skipped when the fragment has no activity,
        // since the strings are loaded from it.
        enqueue(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    String tips;
                    switch (errorType) {
                        // 限流
                        case 1002:
                        case 1003:
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.resetNetErrorType(19);
                            tips = getActivity().getString(SearchResourceIds.StringIds.network_limited);
                            final String retryText = getActivity().getString(SearchResourceIds.StringIds.network_retry);

                            netErrorView.setTips(tips);
                            netErrorView.setSubTips(getString(R.string.limit_rpc_subtitle));
                            netErrorView.setAction(retryText, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Retries with the retryType, keyword and request captured
                                    // when this error was shown.
                                    controller.getSearcher().search(retryType, keyword, request);
                                }
                            });
                            break;

                        default:
                            netErrorView.setVisibility(View.VISIBLE);
                            netErrorView.resetNetErrorType(18);
                            tips = getActivity().getString(SearchResourceIds.StringIds.network_error);
                            netErrorView.setTips(tips);
                            // Clears the subtitle and the retry action that an earlier 1002/1003
                            // error may have left on the same view.
                            netErrorView.setSubTips("");
                            netErrorView.setNoAction();
                            break;
                    }
                    netErrorView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Drops the view reference along with the fragment's views.
        netErrorView = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (firstStart) {
            firstStart = false;
        }
    }
}
