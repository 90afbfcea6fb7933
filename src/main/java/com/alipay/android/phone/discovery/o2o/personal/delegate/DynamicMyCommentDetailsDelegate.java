/*
 * Drives a screen that shows one of the user's own comments, loaded by the commentId passed in the
 * launching intent, and lets the user delete it. initWidget reads the extras, wires the title bar
 * and the delete dialog, and asks the presenter for data. Results come back through the
 * view-interface callbacks: beforeLoading, afterLoading, doDynamicProcessInWork, onDataChanged,
 * showError, deleteResult and deleteMsgResult. onDataChanged renders the comment body into a
 * TemplateView and fills the award, praise and reply rows from cached name and count fields. Those
 * fields are updated later by intents given to doAppreciateOrLargessBroadcast and by route
 * messages received between onStart and onStop. A non-null commentDetail is the flag that a
 * comment has been loaded.
 */
package com.alipay.android.phone.discovery.o2o.personal.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.dynamic.delegateData.ItemContentData;
import com.alipay.android.phone.discovery.o2o.personal.activity.DynamicMyCommentDetailsActivity;
import com.alipay.android.phone.o2o.comment.personal.adapter.DynamicMyCommentDetailAdapter;
import com.alipay.android.phone.discovery.o2o.personal.model.msg.CommentDetailMsg;
import com.alipay.android.phone.o2o.comment.personal.presenter.DynamicMyCommentDetailsPresenter;
import com.alipay.android.phone.discovery.o2o.personal.util.FormatterUtils;
import com.alipay.android.phone.discovery.o2o.personal.view.IDynamicCommentDetailsView;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilecsa.common.service.rpc.model.CommentDetail;
import com.alipay.mobilecsa.common.service.rpc.model.CsaUserInfo;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentDetailResponse;
import com.lorrezo.android.block.TemplateView;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.utils.O2OUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements IRouteCallback<Object> so RouteManager can deliver CommentDetailMsg objects to
 * onRouteMessage while subscribed.
 */
public class DynamicMyCommentDetailsDelegate extends AppDelegate implements IDynamicCommentDetailsView, IRouteCallback<Object> {

    /**
     * 点赞/打赏最多显示的昵称数
     * 人数超过该值时在昵称后追加总人数提示
     * */
    private static int maxDisplayCount = 10;

    APTitleBar titleBar;
    private APScrollView contentScrollView;
    private APFlowTipView errorTipView;
    DynamicMyCommentDetailsPresenter presenter;
    ArrayList<String> menuItems;
    /**
     * Created on the first tap of the delete button and reused for later taps; onDestroy dismisses
     * it.
     */
    AUListDialog actionDialog;
    private DynamicMyCommentDetailAdapter adapter;
    private TemplateView templateView;
    private LinearLayout commentWrapLayout;
    private APRelativeLayout replyLayout;
    private APRelativeLayout praiseLayout;
    private APRelativeLayout awardLayout;
    private APTextView praiseText;
    private APTextView replyText;
    private APTextView awardText;

    private List<CsaUserInfo> appreciatePeople; //点赞
    private List<CsaUserInfo> largessPeople;   //打赏
    private String appreciateNames;
    private String largessNames;
    private int appreciateCount;
    private int largessCount;

    /**
     * Stays null when the extra is missing or empty; initWidget then shows the error state but
     * still passes this value to requestData.
     */
    String commentId; //评论id
    /**
     * Written only by doAppreciateOrLargessBroadcast, holding the last broadcast's comment id so
     * it can be matched against commentId.
     */
    private String broadcastCommentId;
    private String merchantReply;   //商家回复
    /**
     * Non-null once a comment has been parsed; showError, doAppreciateOrLargessBroadcast and
     * onRouteMessage all use it as the loaded flag.
     */
    private CommentDetail commentDetail;
    /**
     * Raw commentDetail JSON from the first block, kept so the template view is bound to the
     * unparsed data.
     */
    private Object commentDetailJson;
    private String shopName;
    /**
     * onDataChanged checks for the values my_comment_item and message; any other value leaves the
     * delete button as it was.
     */
    private String source;    //from my or message

    @Override
    public int getRootLayoutId() {
        return R.layout.dynamic_activity_my_comment_details;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        Intent intent = getContext().getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Each extra overwrites its field only when non-empty, so a missing key leaves the
                // field null.
                if (!TextUtils.isEmpty(bundle.getString("commentId"))) {
                    commentId = bundle.getString("commentId");
                }
                if (!TextUtils.isEmpty(bundle.getString("source"))) {
                    source = bundle.getString("source");
                }
            }
        }
        // Order matters: the dialog listener treats index 0 as delete and every other index as
        // cancel.
        menuItems = new ArrayList<>();
        menuItems.add(getContext().getString(R.string.kb_delete_comment_single));
        menuItems.add(getContext().getString(R.string.kb_cancel));

        titleBar = (APTitleBar) get(R.id.title_bar);
        titleBar.setTitleText(getContext().getString(R.string.kb_personal_comment_details));
        SpmMonitorWrap.setViewSpmTag("a13.b47.c115.d188", titleBar.getImageBackButton());

        titleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().finish();
            }
        });
        // The delete button starts hidden and only appears once a comment has loaded, through
        // onDataChanged or showError.
        titleBar.getGenericButtonLeftLine().setVisibility(View.GONE);
        titleBar.setGenericButtonVisiable(false);
        titleBar.setGenericButtonIconResource(com.alipay.mobile.ui.R.drawable.titlebar_del_normal);
        titleBar.getGenericButton().setContentDescription(getContext().getString(R.string.kb_delete));
        titleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionDialog == null) {
                    actionDialog = new AUListDialog(getContext(), menuItems);
                    actionDialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            switch (position) {
                                case 0:
                                    // Deletion is asynchronous; the presenter answers through
                                    // deleteResult.
                                    presenter.deleteComment(commentId);
                                    MonitorLogWrap.behavorClick("UC-KB-151222-155", "commdel");
                                    SpmMonitorWrap.behaviorClick(getContext(), "a13.b47.c116.d189");
                                    break;

                                case 1:
                                default:
                                    break;
                            }

                            // Dismissed for every choice, including cancel.
                            actionDialog.dismiss();

                        }
                    });
                }
                actionDialog.show();
                SpmMonitorWrap.setViewSpmTagForDialog(actionDialog, 0, "a13.b47.c116.d189");
            }
        });

        contentScrollView = (APScrollView) get(R.id.comment_details_content);
        // Kept hidden until loading ends or data arrives, so an empty layout is never shown first.
        contentScrollView.setVisibility(View.GONE);
        errorTipView = (APFlowTipView) get(R.id.comment_details_error);
        // Without a comment id, the error state is shown before any request is made.
        if (TextUtils.isEmpty(commentId)) {
            showError(17);
        }

        commentWrapLayout = (LinearLayout) this.get(R.id.layout_comment_wrap);

        awardLayout = (APRelativeLayout) get(R.id.layout_comment_details_award);
        awardText = (APTextView) get(R.id.tv_comment_details_award);
        praiseLayout = (APRelativeLayout) get(R.id.layout_comment_details_praise);
        praiseText = (APTextView) get(R.id.tv_comment_details_praise);
        replyLayout = (APRelativeLayout) get(R.id.layout_comment_details_reply);
        replyText = (APTextView) get(R.id.tv_comment_detail_reply);
        adapter = new DynamicMyCommentDetailAdapter();


        //fetch data
        presenter = new DynamicMyCommentDetailsPresenter((DynamicMyCommentDetailsActivity) getContext(), this);
        // Runs after every view lookup, so the callbacks find their views assigned.
        presenter.requestData(commentId);

    }

    /**
     * Shows the award row only when largessNames is non-empty. body is measured before the count
     * suffix is appended, so it marks where the names end in the final string given to
     * formatStrStyle with its two styles. The suffix is added only when largessCount, parsed from
     * largessNum, exceeds maxDisplayCount. For example, a count of 12 gives up to ten names plus
     * the formatted count 12, while a count of 10 gives the names alone.
     */
    private void refreshAward() {
        if (!TextUtils.isEmpty(largessNames)) {
            awardLayout.setVisibility(View.VISIBLE);
            int body = largessNames.length();
            if (largessCount > maxDisplayCount) {
                largessNames += String.format(getContext().getString(R.string.kb_personal_comment_details_award_or_praise), largessCount);
            }
            awardText.setText(FormatterUtils.formatStrStyle(getContext(), largessNames, body, R.style.mykoubei_comment_details_style1, R.style.mykoubei_comment_details_style2));

        } else {
            awardLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Follows the same rules as refreshAward, applied to appreciateNames and appreciateCount.
     */
    private void refreshPraise() {
        if (!TextUtils.isEmpty(appreciateNames)) {
            praiseLayout.setVisibility(View.VISIBLE);
            int body = appreciateNames.length();
            if (appreciateCount > maxDisplayCount) {
                appreciateNames += String.format(getContext().getString(R.string.kb_personal_comment_details_award_or_praise), appreciateCount);
            }
            praiseText.setText(FormatterUtils.formatStrStyle(getContext(), appreciateNames, body, R.style.mykoubei_comment_details_style1, R.style.mykoubei_comment_details_style2));
        } else {
            praiseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the reply row when there is no merchant reply. With a shop name, the text is the shop
     * name followed by the formatted reply template, and body is the shop name's length. Without a
     * shop name, the reply stands alone with body 0.
     */
    private void refreshReply() {
        if (TextUtils.isEmpty(merchantReply)) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            int body = 0;
            String replyDisplay = merchantReply;
            if (!TextUtils.isEmpty(shopName)) {
                body = shopName.length();
                // The prefixed text is built locally, so merchantReply keeps the raw value and
                // refreshing again does not repeat the shop name.
                replyDisplay = shopName + String.format(getContext().getString(R.string.kb_personal_comment_details_reply), merchantReply);
            }
            replyText.setText(FormatterUtils.formatStrStyle(getContext(), replyDisplay, body, R.style.mykoubei_comment_details_style1, R.style.mykoubei_comment_details_style2));
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric input. For example, "12" gives 12, while "abc" or a
     * value too large for an int throws NumberFormatException, which is swallowed, and gives 0.
     */
    private static int parseCount(String num) {
        int count = 0;
        if (!TextUtils.isEmpty(num)) {
            try {
                count =  Integer.parseInt(num);
            } catch (NumberFormatException nfe) {
                //do nothing
            }
        }
        return count;
    }

    /**
     * Returns an empty string for a null or empty list, otherwise the usable nicks separated by
     * full-width commas.
     */
    private static String joinNames(List<CsaUserInfo> peoples) {
        String result = "";
        if (peoples != null && !peoples.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int count = peoples.size();
            // Takes at most maxDisplayCount entries: 3 people give 3, and 15 people give the first
            // 10. Null entries and empty nicks are skipped without another person taking their
            // place, so fewer names can result.
            int size = count >= maxDisplayCount ? maxDisplayCount : count;
            for (int i = 0; i < size; i++) {
                CsaUserInfo item = peoples.get(i);
                if (item != null && !TextUtils.isEmpty(item.nick)) {
                    sb.append(item.nick).append('，');
                }
            }
            // Drops the trailing comma; if no nick was usable the result stays empty, which makes
            // the refresh methods hide the row.
            if (sb.length() > 0) {
                result = sb.toString().substring(0, sb.toString().length() - 1);
            }
        }
        return result;
    }

    @Override
    public void beforeLoading() {
        setProgressVisible(true);
    }

    @Override
    public void afterLoading() {
        // Switches from the error view to the content view and stops the title bar spinner.
        showContent(false);
        contentScrollView.setVisibility(View.VISIBLE);
        setProgressVisible(false);
    }
    private void showContent(boolean isError) {
        // Looks the views up again when the fields are still null.
        if (errorTipView == null) {
            errorTipView = (APFlowTipView) get(R.id.comment_details_error);
        }
        if (contentScrollView == null) {
            contentScrollView = (APScrollView) get(R.id.comment_details_content);
        }
        if (isError) {
            errorTipView.setVisibility(View.VISIBLE);
            contentScrollView.setVisibility(View.GONE);
        } else {
            errorTipView.setVisibility(View.GONE);
            contentScrollView.setVisibility(View.VISIBLE);
        }
    }

    private void setProgressVisible(final boolean visible) {
        // Posted through runOnUiThread so callers need not be on the UI thread; the null check
        // covers a title bar that is not yet assigned.
        getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (titleBar != null) {
                    if (visible)
                        titleBar.startProgressBar();
                    else
                        titleBar.stopProgressBar();
                }
            }
        });
    }

    @Override
    public void showError(int failedType) {
        // The error view replaces the content only while no comment is loaded, and the delete
        // button is hidden with it.
        if (commentDetail == null) {
            showContent(true);

            titleBar.setGenericButtonVisiable(false);
            errorTipView.resetFlowTipType(failedType);
            // Only type 18 offers a retry, which repeats requestData with the same commentId;
            // every other type is reset to 17 with the empty-state text and no action.
            if (failedType == 18) {
                errorTipView.setTips(getContext().getString(R.string.system_error_msg));
                errorTipView.setAction(getContext().getString(R.string.try_once_again), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.requestData(commentId);
                    }
                });
            } else {
                errorTipView.resetFlowTipType(17);
                errorTipView.setTips(getContext().getString(R.string.lorrezo_empty));
                errorTipView.setNoAction();
            }
        } else {
            // Once a comment is loaded, a failure leaves the content in place and only shows the
            // delete button.
            titleBar.setGenericButtonVisiable(true);
        }
    }

    @Override
    public void deleteResult(boolean isSuccess) {
        // A successful comment delete is followed by deleting the related messages, whose answer
        // arrives in deleteMsgResult; a failed delete only shows a toast and keeps the screen
        // open.
        if (isSuccess) {
            presenter.deleteMessageByCommentId(commentId);
        } else {
            toast(getContext().getString(R.string.lorrezo_delete_fail));
        }
    }

    @Override
    public void deleteMsgResult(boolean isSuccess) {
        // Runs whatever isSuccess is: result code 1 with refresh set to true and the commentId is
        // handed back to the caller, then the screen closes.
        Intent intent = new Intent();
        intent.putExtra("refresh", true);
        intent.putExtra("commentId", commentId);
        getContext().setResult(1, intent);
        getContext().finish();
    }

    //点赞打赏回调
    public void doAppreciateOrLargessBroadcast(Intent data) {
        // Returns quietly on a null intent or when reading the extras throws, for example when
        // commentDetail is not a CommentDetail.
        if (data == null) return;
        boolean fromCommentDetail;
        CommentDetail commentDetailBroadcast;
        try {
            broadcastCommentId = data.getStringExtra("commentId");
            fromCommentDetail = data.getBooleanExtra("fromCommentDetail", false);
            commentDetailBroadcast = (CommentDetail) data.getSerializableExtra("commentDetail");
        } catch (Exception e) {
            return;
        }
        // Applies only to a loaded comment whose id matches the broadcast's id; a broadcast
        // carrying fromCommentDetail true, as onRouteMessage sends, is ignored.
        if (TextUtils.isEmpty(commentId)
                || TextUtils.isEmpty(broadcastCommentId)
                || !TextUtils.equals(commentId, broadcastCommentId)
                || commentDetail == null
                || fromCommentDetail) {
            return;
        }
        // merchantReply and shopName are not taken from the broadcast, so refreshReply redraws the
        // reply from the values last loaded.
        if (commentDetailBroadcast != null) {
            commentDetail = commentDetailBroadcast;

            appreciateCount = parseCount(commentDetailBroadcast.appreciateNum);
            largessCount = parseCount(commentDetailBroadcast.largessNum);

            appreciatePeople = commentDetailBroadcast.appreciatePeople;
            largessPeople = commentDetailBroadcast.largessPeople;

            appreciateNames = joinNames(appreciatePeople);
            largessNames = joinNames(largessPeople);

            refreshAward();
            refreshPraise();
            refreshReply();

        } else {
            // A matching broadcast without a CommentDetail goes to showError, which, with a
            // comment already loaded, only shows the delete button.
            showError(17);
        }
    }
    public void onResume() {
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog, lets the presenter release its work, then recycles the adapter and
        // nulls it, so a second call skips the recycle.
        if (actionDialog != null) {
            actionDialog.dismiss();
        }
        presenter.onDestroy();
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }
    }

    @Override
    public void toast(CharSequence text) {
        super.toast(text);
    }

    @Override
    public void onDataChanged(DynamicCommentDetailResponse data) {
        // Requires the adapter's processing result to be true and a non-empty block list whose
        // first block has data; otherwise the error path runs.
        if (!adapter.getProcessResult() || data == null || data.blockList == null || data.blockList.size() == 0 || data.blockList.get(0).data == null) {
            showError(17);
            return;
        }
        // The first block's data is cast to JSONObject. If commentDetail is missing or is not an
        // object, commentDetailTmp stays null and the method returns without showing an error.
        commentDetailJson = ((JSONObject) data.blockList.get(0).data).getJSONObject("commentDetail");
        CommentDetail commentDetailTmp = null;
        if(commentDetailJson instanceof JSONObject) {
            commentDetailTmp = JSONObject.parseObject(commentDetailJson.toString(), CommentDetail.class);
        }
        if (commentDetailTmp == null) {
            return;
        }
        commentDetail = commentDetailTmp;
        merchantReply = commentDetailTmp.merchantReply;
        shopName = commentDetailTmp.shopName;
        appreciateCount = parseCount(commentDetailTmp.appreciateNum);
        largessCount = parseCount(commentDetailTmp.largessNum);
        appreciatePeople = commentDetailTmp.appreciatePeople;
        largessPeople = commentDetailTmp.largessPeople;
        appreciateNames = joinNames(appreciatePeople);
        largessNames = joinNames(largessPeople);

        // my_comment_item shows the delete button and message hides it.
        if(commentDetail != null) {
            if ("my_comment_item".equals(source)) {
                titleBar.setGenericButtonVisiable(true);
            } else if ("message".equals(source)) {
                titleBar.setGenericButtonVisiable(false);
            }
            contentScrollView.setVisibility(View.VISIBLE);

            // replace the previous template view, if any
            int childCount = commentWrapLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (commentWrapLayout.getChildAt(i) instanceof TemplateView) {
                    commentWrapLayout.removeViewAt(i);
                    break;
                }
            }
            TemplateModel templateModel = adapter.getTemplateModel();
            templateView = new TemplateView(getContext());

            // Inserted as the wrapper's first child, then initialised with the adapter's template
            // model before its layout params are set.
            commentWrapLayout.addView(templateView, 0);
            templateView.init( templateModel);
            templateView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Built from the raw JSON rather than the parsed CommentDetail; list_type is set to
            // comments_detail on its obj before bind.
            ItemContentData itemContentData = new ItemContentData(commentDetailJson, null);
            itemContentData.config = templateModel.getTemplateConfig();
            itemContentData.obj.put("list_type", "comments_detail");
            templateView.bind(itemContentData);

            // The name and count fields were filled above, so the three rows reflect this
            // response.
            refreshAward();
            refreshPraise();
            refreshReply();
        } else {
            showError(17);
        }
    }

    @Override
    public void doDynamicProcessInWork(DynamicCommentDetailResponse data) {
        // Hands the response to the adapter's worker-side processing; onDataChanged later checks
        // adapter.getProcessResult before using any data.
        adapter.doProcessInWorker(data);
    }

    @Override
    public void initDynamicProcessInWork(DynamicCommentDetailResponse reponse) {
    }

    /**
     * Paired with onStop, so route messages reach onRouteMessage only while the screen is started.
     */
    public void onStart() {
        RouteManager.getInstance().subscribe(CommentDetailMsg.class, this);
    }

    public void onStop() {
        RouteManager.getInstance().unSubscribe(CommentDetailMsg.class, this);
    }

    @Override
    public void onRouteMessage(Object object) {
        if (object instanceof CommentDetailMsg) {
            CommentDetail commentDetailResult = ((CommentDetailMsg) object).commentDetail;
            // Ignores messages that arrive before a comment is loaded or that carry no
            // CommentDetail.
            if (commentDetail == null || commentDetailResult == null) {
                return;
            }
            // Only the appreciate flag and count are copied; the people list is edited locally
            // below.
            commentDetail.appreciate = commentDetailResult.appreciate;
            commentDetail.appreciateNum = commentDetailResult.appreciateNum;

            CsaUserInfo csaUserInfo = new CsaUserInfo();
            UserInfo userInfo = AlipayUtils.getUserInfo();
            csaUserInfo.uid = userInfo.getUserId();
            // Falls back to the real name when the nick is empty.
            csaUserInfo.nick = TextUtils.isEmpty(userInfo.getNick()) ? userInfo.getRealName() : userInfo.getNick();

            // Liking puts the current user at the front of the list and creates the list if
            // needed; unliking removes every entry with the same uid.
            if(commentDetail.appreciate) {
                if (commentDetail.appreciatePeople == null ) {
                    commentDetail.appreciatePeople = new ArrayList<CsaUserInfo>();
                }
                commentDetail.appreciatePeople.add(0, csaUserInfo);
            } else {
                if (commentDetail.appreciatePeople != null) {
                    Iterator<CsaUserInfo> iterator = commentDetail.appreciatePeople.iterator();
                    while (iterator.hasNext()) {
                        CsaUserInfo userInfoTemp = iterator.next();
                        if (csaUserInfo.uid.equals(userInfoTemp.uid)) {
                            iterator.remove();
                        }
                    }
                }
            }

            // Sent with fromCommentDetail true, so doAppreciateOrLargessBroadcast on a matching
            // screen skips it.
            Intent intent = new Intent();
            intent.setAction("com.alipay.android.phone.lorrezo.appreciate_or_largess.change");
            intent.putExtra("commentId", commentId);
            intent.putExtra("commentDetail", commentDetail);
            intent.putExtra("fromCommentDetail", true);
            LocalBroadcastManager.getInstance(O2OUtils.getInstance().getApplicationContext()).sendBroadcast(intent);

            // Only praise state is recomputed and redrawn; award names and counts are left as they
            // were.
            appreciateCount = parseCount(commentDetail.appreciateNum);
            appreciatePeople = commentDetail.appreciatePeople;
            appreciateNames = joinNames(appreciatePeople);

            refreshPraise();
        }
    }

}
