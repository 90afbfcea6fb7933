/*
 * Drives a comment-detail list through an O2OBlockSystem. doProcessInWorker clears the block
 * system, and fetchModels splits the response into one template per name plus one data model per
 * non-empty block. The block system then processes both, and its callback writes the download
 * result into processResult. setAdapterData takes the parsed items from blockSystem.parseInUI and
 * merges them into mItems, appending them or placing them after the leading pinned rows. It keeps
 * one trailing empty-state row when replyCount is zero and stamps position data into each template
 * row. fetchModels also captures commentDetail, which setAdapterData reads, so a response with a
 * comment_detail block must be fetched before setAdapterData.
 */
package com.alipay.android.phone.o2o.comment.personal.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.publish.delegate.adpterdelegate.CommentEmptyDelegate;
import com.alipay.android.phone.o2o.comment.publish.model.CommentEmptyData;
import com.alipay.android.phone.o2o.comment.publish.model.ReplyInfo;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbcomment.common.service.facade.model.common.DynamicBlockInstance;
import com.alipay.kbcomment.common.service.rpc.response.DynamicResponse;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicMyCommentDetailAdapter extends BlockSystemAdapter<IDelegateData> {
    private Env env;
    private O2OBlockSystem<DynamicModel> blockSystem;
    /**
     * volatile because the block-system callback writes it while getProcessResult may read it on
     * another thread; it starts true, so it reports success before any download has finished.
     */
    private volatile boolean  processResult = true;
    /**
     * Set only by the first fetchModels call that meets a comment_reply_list block and not cleared
     * by recycle; it is the first such block's instance, while modelMap keeps the last one.
     */
    private TemplateModel replyTempModel;
    /**
     * Captured once, together with commentDetail, from the first comment_detail block seen.
     */
    private TemplateModel commentDetailTempModel;
    private DynamicMyCommentDetailAdapter.CommentDetailListener commentDetailListener;
    /**
     * Source for replyCount in setAdapterData and for fallback shopInfo, commentId and
     * rewardAmount values in fetchModels.
     */
    private JSONObject commentDetail;

    public DynamicMyCommentDetailAdapter(Activity activity) {
        env = getBlockConfig();
        blockSystem = new O2OBlockSystem<>(activity, env, mDelegatesManager);
        // The empty-state delegate is registered with number 100 next to the block delegates, so
        // CommentEmptyData rows can be shown.
        CommentEmptyDelegate delegate = new CommentEmptyDelegate(null, 100);
        mDelegatesManager.addDelegate(delegate);
    }

    public static Env getBlockConfig() {
        Env env = new O2OEnv();
        env.bundleName = "android-phone-wallet-o2ocomment";
        env.bizCode = "O2O_CommentPage";
        env.packageName  = "com.alipay.android.phone.o2o.comment";
        env.put("templateType", "DynamicDeployment");
        return env;
    }

    public void setAdapterData(boolean isTop) {
        final List<IDelegateData> items = blockSystem.parseInUI();
        if (items != null) {
            // Pinned rows are the first row plus any TemplateData whose bizData has needToTop set.
            // Example: [detail, A(needToTop), B, empty] gives insertAt 2, so the new items go
            // between A and B. If every row is pinned, insertAt stays at size and the items are
            // appended.
            if (isTop && mItems.size() > 1) {
                int insertAt = mItems.size();
                for (int i = 0; i < mItems.size(); i++) {
                    boolean istop = i == 0;

                    IDelegateData data = mItems.get(i);
                    if (data instanceof TemplateData) {
                        istop |= ((TemplateData) data).bizData.getBooleanValue("needToTop");
                    }

                    if (!istop) {
                        insertAt = i;
                        break;
                    }
                }
                mItems.addAll(insertAt, items);
            } else {
                mItems.addAll(items);
            }
            // Any trailing empty row is dropped first, so the row added below never doubles up
            // across calls.
            int listSize = mItems.size();
            if (mItems.get(listSize - 1) instanceof CommentEmptyData) {
                mItems.remove(listSize - 1);
            }
            // getIntValue gives 0 for a missing key, so a detail without replyCount also gets the
            // empty row.
            if (commentDetail.getIntValue("replyCount") <= 0) {
                mItems.add(new CommentEmptyData());
            }
            // Positions are stamped again on every call because an insertion shifts the indices of
            // later rows. When the empty row is last, no template row gets isLast true.
            if (mItems != null) {
                for (int i = 0; i < mItems.size(); i++) {
                    IDelegateData data = mItems.get(i);
                    if (data instanceof TemplateData) {
                        JSONObject templateData = ((TemplateData) data).bizData;
                        if (templateData != null) {
                            templateData.put("_position", i);
                            templateData.put("replyCount", commentDetail.getIntValue("replyCount"));
                            templateData.put("isLast", (i == mItems.size() - 1) ? true : false);
                        }
                    }
                }
            }
        }
    }

    public void fetchModels(DynamicResponse response, List<TemplateModel> templateList, List<DynamicModel> dynamicModelList) {
        if (response != null) {
            final List<DynamicBlockInstance> dynamicBlockInstances = response.blockList;
            if (dynamicBlockInstances != null && !dynamicBlockInstances.isEmpty()) {
                // Keyed by template name, so later blocks with the same name overwrite earlier
                // ones. For example, blocks [comment_detail, reply, reply] give two templates but
                // three data models. The values come out in HashMap order, not response order.
                Map<String, TemplateModel> modelMap = new HashMap<>();
                for (int i = 0; i < dynamicBlockInstances.size(); i++) {
                    DynamicBlockInstance dynamicBlockInstance = dynamicBlockInstances.get(i);
                    TemplateModel templateInfo = new TemplateModel(dynamicBlockInstance.templateName, dynamicBlockInstance.templateInfo, null);
                    modelMap.put(dynamicBlockInstance.templateName, templateInfo);
                    if ("LORREZO@comment_detail".equals(dynamicBlockInstance.templateName) && this.commentDetailTempModel == null) {
                        this.commentDetailTempModel = templateInfo;
                        this.commentDetail = ((JSONObject) dynamicBlockInstance.data).getJSONObject("commentDetail");
                    }
                    if ("LORREZO@comment_reply_list".equals(dynamicBlockInstance.templateName) && this.replyTempModel == null) {
                        this.replyTempModel = templateInfo;
                    }
                }
                templateList.addAll(modelMap.values());

                // A second pass is needed because the first loop must finish setting commentDetail
                // before the fallbacks below read it; a comment_detail block anywhere in the list
                // is enough.
                for (final DynamicBlockInstance dynamicBlockInstance : dynamicBlockInstances) {
                    TemplateModel templateInfo = modelMap.get(dynamicBlockInstance.templateName);
                    if (templateInfo != null) {
                        final JSONObject jsonObject = (JSONObject) dynamicBlockInstance.data;
                        // Blocks with null or empty data produce no model, although their template
                        // is still listed.
                        if (jsonObject != null && jsonObject.size() > 0) {
                            DynamicModel model = new DynamicModel();
                            model.templateModel = templateInfo;
                            // Passes the listener to the templates through their data; it is null
                            // unless setCommentDetailListener ran before this call.
                            jsonObject.put("commentDetailListener", commentDetailListener);
                            // Each of the next three fields is copied from commentDetail only when
                            // the block lacks it, so a value in the block itself takes precedence.
                            if (!jsonObject.containsKey("shopInfo") && commentDetail.containsKey("shopInfo")) {
                                jsonObject.put("shopInfo", commentDetail.getJSONObject("shopInfo"));
                            }
                            if (!jsonObject.containsKey("commentId") && commentDetail.containsKey("commentId")) {
                                ((JSONObject) dynamicBlockInstance.data).put("commentId", commentDetail.getString("commentId"));
                            }
                            if (!jsonObject.containsKey("rewardAmount") && commentDetail.containsKey("rewardAmount")) {
                                ((JSONObject) dynamicBlockInstance.data).put("rewardAmount", commentDetail.getString("rewardAmount"));
                            }
                            model.bizData = (JSONObject) dynamicBlockInstance.data;
                            dynamicModelList.add(model);
                        }
                    }
                }
            }
        }
    }

    public synchronized void doProcessInWorker(DynamicResponse response) {
        // Cleared first so results from an earlier response are not mixed with this one.
        blockSystem.clear();
        List<TemplateModel> templateList = new ArrayList<>();
        List<DynamicModel> modelList = new ArrayList<>();
        fetchModels(response, templateList, modelList);

        // With no templates nothing is processed, and processResult keeps its previous value.
        if (templateList.size() > 0) {
            env.put("templateType", "DynamicDeployment");
            blockSystem.processInWorker(templateList, modelList, false, new BlockSystem.BlockSystemCallback() {
                @Override
                public void afterDownloadTemplate(boolean result) {
                    processResult = result;
                }
            });
        }
    }

    public boolean getProcessResult() {
        return processResult;
    }

    /**
     * Releases block-system state and delegates, but the captured template models and
     * commentDetail are kept.
     */
    public void recycle() {
        if (blockSystem != null) {
            blockSystem.clear();
        }
        if (mDelegatesManager != null) {
            mDelegatesManager.truncateDelegate();
        }
    }

    public DynamicMyCommentDetailAdapter.CommentDetailListener getCommentDetailListener() {
        return commentDetailListener;
    }

    public TemplateModel getCommentDetailTempModel() {
        return commentDetailTempModel;
    }

    public TemplateModel getReplyTempModel() {
        return replyTempModel;
    }

    public void setCommentDetailListener(DynamicMyCommentDetailAdapter.CommentDetailListener listener) {
        this.commentDetailListener = listener;
    }

    /**
     * Implemented by the host screen and placed into each block's data by fetchModels, so
     * templates can report keyboard changes, reply and bottom-button clicks and outside touches.
     */
    public interface CommentDetailListener {
        void onKeyboardHChanged(int keyboardHeight);
        void onReplyItemClick(int position, ReplyInfo itemInfo, View view);
        void onCommentBottonClick(View view);
        boolean onTouchSpaceOutside(MotionEvent ev);
    }
}
