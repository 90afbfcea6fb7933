/*
 * Runnable that saves one comment-list response to the disk cache when an executor runs it, using
 * the response class name as the cache key.
 */
package com.alipay.android.phone.discovery.o2o.personal.presenter;

import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse;

class CommentCacheWriteTask implements Runnable{
    final DynamicMyCommentPresenter presenter;
    final DynamicCommentListQueryResponse response;

    CommentCacheWriteTask(DynamicMyCommentPresenter p, DynamicCommentListQueryResponse r){
        presenter = p;
        response = r;
    }

    @Override
    public void run(){
        // Uses the same key that DynamicMyCommentPresenter.clearCacheData removes, so clearing the
        // cache drops this entry.
        DiskCacheHelper.writeToDisk(response, DynamicCommentListQueryResponse.class.getName());
    }
}
