package com.lorrezo.android.block;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.android.phone.o2o.comment.personal.adapter.DynamicMyCommentDetailAdapter;
import com.alipay.android.phone.o2o.comment.personal.delegate.DynamicMyCommentDetailsDelegate;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;

/**
 * Turns a block answer made on the page (the comment detail's new reply) into list items: the
 * templates are processed on the calling (worker) thread, then the page shows them on the main
 * thread. One instance serves the process.
 */
public class DynamicTemplateService {
    private static DynamicTemplateService instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DynamicTemplateService getInstance(Context context) {
        if (instance == null) {
            instance = new DynamicTemplateService();
        }
        return instance;
    }

    /**
     * Processes the answer's templates into the adapter, then has the page show them; pushed
     * puts them after the pinned rows at the top, as a reply just sent.
     */
    public void asyncProcessTemplate(final DynamicMyCommentDetailAdapter adapter,
                                     final DynamicMyCommentDetailsDelegate page,
                                     DynamicResponse response, final boolean pushed) {
        adapter.doProcessInWorker(response);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                page.updateView(pushed);
            }
        });
    }
}
