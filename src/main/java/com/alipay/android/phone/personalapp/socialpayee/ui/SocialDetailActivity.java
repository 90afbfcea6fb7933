/*
 * Shows one collection batch to the signed-in user and lets them pay into it, leave a note on
 * their own paid entry, or share it with contacts or a group. onCreate gets the RPC proxies and
 * services and reads the batch keys from the launch intent. initViews then builds the list header
 * and footer and either renders a result passed in the intent or starts a query. Every query ends
 * in renderDetail on the UI thread, and for payers that calls initPayLayout, whose buttons call
 * createPayOrder; the created order goes to the cashier and its callbacks query again. Background
 * and UI-thread methods share batchDetailResult, batchNo, token, orderNo and loaded, so the keys
 * must be set before any query or order runs.
 */
package com.alipay.android.phone.personalapp.socialpayee.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.adapter.PayerListAdapter;
import com.alipay.android.phone.personalapp.socialpayee.extframework.SocialPhoneCashierImpl;
import com.alipay.android.phone.personalapp.socialpayee.fragment.FrontPayChannelFragment_;
import com.alipay.android.phone.personalapp.socialpayee.model.ShareUserInfo;
import com.alipay.android.phone.personalapp.socialpayee.rpc.GroupAppCollectRpc;
import com.alipay.android.phone.personalapp.socialpayee.rpc.req.BatchDetailQueryReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.req.CreateBatchPayOrderReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.req.CreateDetailMsgReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.req.ShareAndRiskCheckReq;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchDetailInfo;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchDetailInfoQueryResult;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchPayOrderCreateResult;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchPayOrderInfo;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.DetailMessageCreateResult;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.ShareAndRiskCheckRes;
import com.alipay.android.phone.personalapp.socialpayee.utils.KeyBoardUtil;
import com.alipay.android.phone.personalapp.socialpayee.utils.SocialUtils;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.AppLoadException;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOpWithActionCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobileprod.biz.transfer.TransferService;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardReq;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@EActivity(resName = "social_detail_new")
public class SocialDetailActivity extends SocialBaseFragmentActivity implements PayerListAdapter.PayListItemClickListener,
        PhoneCashierCallback {
    @ViewById(resName = "detail_parentView")
    protected APRelativeLayout parentView;

    @ViewById(resName = "title_bar")
    protected APTitleBar titleBar;

    /**
     * The header views come from a separate header layout that initViews inflates and adds as the
     * list header, so they are null until initViews has run.
     */
    protected APLinearLayout headerView;
    protected APRoundAngleImageView receiverHeadImage;
    protected APTextView receiverNameView;
    protected APTextView createTimeView;
    protected APTextView memoView;
    protected APTextView detailInfoView;
    protected APImageView statusIconView;

    @ViewById(resName = "detaiL_payLayout")
    protected APLinearLayout payLayout;

    @ViewById(resName = "detail_addfriends_check_boxLayout")
    protected APLinearLayout addFriendsCheckBoxLayout;
    
    @ViewById(resName = "detail_addfriends_check_box")
    protected APCheckBox addFriendsCheckBox;

    @ViewById(resName = "detail_payBtn")
    protected APButton payButton;

    @ViewById(resName = "detail_sosMoneyInputLayout")
    protected APRelativeLayout sosMoneyInputLayout;

    @ViewById(resName = "detail_sosPayButton")
    protected APButton sosPayButton;

    @ViewById(resName = "detai_sosMoneyInput")
    protected APInputBox sosMoneyInput;

    /**
     * Lives in the inflated header and holds the summary of who has paid when the payer list is
     * not empty.
     */
    protected APTextView hasPayInfoTipView;

    @ViewById(resName = "detail_payerListView")
    protected APListView payerListView;

    /**
     * The footer views come from a separate footer layout that initViews adds to the list;
     * renderDetail removes this footer again when the batch already has payers.
     */
    protected APLinearLayout footerView;
    protected APButton selectPeopleButton;
    protected APButton scanCodeButton;

    /**
     * Part of the footer layout; shown to a non-creator when the batch has no payers yet.
     */
    protected APTextView noPayTipView;

    @ViewById(resName = "detail_messageLayout")
    protected APRelativeLayout messageLayout;

    @ViewById(resName = "detail_messageSendButton")
    protected APButton messageSendButton;

    @ViewById(resName = "detail_messageInputBox")
    protected APInputBox messageInputBox;

    /**
     * Looked up in initViews. initPayLayout gives it the product name and amount, and
     * handlePayOrderResult reads its assigned channel when it boots the cashier.
     */
    protected FrontPayChannelFragment_ frontPayChannelFragment;
    private MultimediaImageService imageService;
    private SocialSdkContactService contactService;

    private TransferService transferService;
    private GroupAppCollectRpc collectRpc;
    private UserInfo userInfo;
    /**
     * Holds the last successful query result, or the one passed in the intent. Click listeners,
     * initPayLayout, the share dialog and getPayAmount read it, and it stays null until one of
     * these two sources sets it.
     */
    private BatchDetailInfoQueryResult batchDetailResult;
    private SocialPhoneCashierImpl phoneCashier;
    private PayerListAdapter payerListAdapter;

    /**
     * Set to true only after initViews renders a result taken from the intent. It is passed to
     * every PayerListAdapter, and while it is true onItemClick will not open bill details for a
     * pending entry.
     */
    private boolean loaded = false;
    /**
     * batchNo and token together select the batch for queries, share requests and pay orders.
     * initViews overwrites them with the intent-supplied result's own values when there is one.
     */
    private String batchNo = "";
    private String token = "";
    /**
     * Used by loadBatchDetail only when batchNo or token is empty.
     */
    private String transferNo = "";
    private String shareObjId = "";
    private String shareObjType = "";
    /**
     * Set from each successfully created pay order and never cleared. onPayFailed uses a non-empty
     * value to decide whether to delete the transfer, and deleteTransfer sends it as the transfer
     * number.
     */
    private String orderNo = "";
    /**
     * True when the intent's sourceId equals "qrcode" in any letter case; sent with every batch
     * query.
     */
    private boolean fromScanCode = false;
    /**
     * Set just before the bill-details app is opened from onItemClick. onResume clears it and
     * queries once, so the list refreshes when the user comes back.
     */
    private boolean billDetailPending = false;

    /**
     * Read from the intent. When true, onKeyDown swallows the back key and onResume replaces the
     * back button with a close button.
     */
    private boolean showComplete = false;

    /**
     * Both flags start true and are changed in initPayLayout only when the remote config value is
     * exactly "Y" or "N", ignoring case; any other value keeps the previous setting.
     */
    private boolean showAddFriendCheckBox = true; //是否显示加好友的checkBox
    private boolean addFriendCheckBoxChecked = true;//checkBox是否默认选中
    /**
     * Filled from the contact service in initPayLayout and sent with each pay order.
     */
    private String friendSource = "";
    /**
     * Copied from each successful result; when above zero it caps how many contacts the picker
     * allows.
     */
    private int remainShareCount = 0;

    /**
     * Runs on the UI thread. A successful result is stored and drives the header, the list, the
     * footers and the payment controls, chosen by whether there are payers, the batch type, and
     * whether the viewer created the batch. A failed result shows the server message, and
     * confirming it closes the activity. Any exception is only logged, so the screen can be left
     * partly updated.
     */
    @UiThread
    protected void renderDetail(final BatchDetailInfoQueryResult result) {
        try {
            if (result.success) {
                remainShareCount = result.remainShareCount;
                batchDetailResult = result;
                // Decode size for the creator's head image: 42.6 dp in pixels, so on a density-2
                // screen about 85 pixels square.
                int width = DensityUtil.dip2px(SocialDetailActivity.this, 42.6f);
                // Compares user ids ignoring case; the creator sees the localized "myself" label
                // instead of their own name.
                if (batchDetailResult.createrUserId.equalsIgnoreCase(userInfo.getUserId())) {
                    receiverNameView.setText(getResources().getString(R.string.myself));
                } else {
                    receiverNameView.setText(result.createUserName);
                }
                imageService.loadImage(result.createUserHeadUrl, (ImageView) receiverHeadImage,
                        getResources().getDrawable(R.drawable.social_contact_account_default_head),
                        width, width, (ImageWorkerPlugin) null);
                // Tapping the head image opens the creator's profile through SocialUtils, using
                // both the creator's user id and login id.
                receiverHeadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SocialUtils.openProfileApp("20000215", result.createrUserId,
                                result.createrLoginId);
                    }
                });
                // The time label is built from the current clock and the batch's creation date, so
                // it reads relative to the moment of rendering.
                createTimeView.setText(SocialUtils.formatTimeLabel(this, System.currentTimeMillis(),
                        result.createDate.getTime()));
                memoView.setText(result.batchMemo);
                detailInfoView.setText(SocialUtils.createMemoText(this, result).toString());

                // Status is matched ignoring case: SUCCESS and TIMEOUT each get their own icon,
                // and any other status hides the icon.
                if (result.batchStatus.equalsIgnoreCase("SUCCESS")) {
                    statusIconView.setVisibility(View.VISIBLE);
                    statusIconView.setBackgroundResource(R.drawable.social_complete_icon);
                } else if (result.batchStatus.equalsIgnoreCase("TIMEOUT")) {
                    statusIconView.setVisibility(View.VISIBLE);
                    statusIconView.setBackgroundResource(R.drawable.social_timeout_icon);
                } else {
                    statusIconView.setVisibility(View.GONE);
                }

                headerView.setVisibility(View.VISIBLE);

                List<BatchDetailInfo> detailList = result.detailList;
                // The two branches split on whether anyone has joined the batch; both dismiss the
                // progress dialog shown by loadBatchDetail.
                if (detailList != null && !detailList.isEmpty()) {
                    dismissProgressDialog();
                    // When the user starts dragging the list with a finger, the keyboard helper is
                    // called against the money input.
                    payerListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                KeyBoardUtil.toggleSoftInput(SocialDetailActivity.this, sosMoneyInput);
                            }
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem,
                                             int visibleItemCount, int totalItemCount) {
                        }
                    });
                    hasPayInfoTipView.setVisibility(View.VISIBLE);
                    hasPayInfoTipView.setText(SocialUtils.createListTipText(this, batchDetailResult));

                    // Replaces the empty placeholder adapter from initViews with one built from
                    // the payer rows, the viewer's id, the batch type and the loaded flag, and
                    // routes its row clicks to onItemClick.
                    payerListAdapter = new PayerListAdapter(SocialDetailActivity.this, detailList,
                            userInfo.getUserId(), batchDetailResult.batchType, loaded);
                    payerListAdapter.itemClickListener = SocialDetailActivity.this;

                    // With payers present the static footer is not used, so it is removed before
                    // any other footer is added.
                    payerListView.removeFooterView(footerView);

                    // Batches of type BILL_AVG_COLLECT get no footer and no payment controls, both
                    // here and in the empty-list branch.
                    if ("BILL_AVG_COLLECT".equalsIgnoreCase(batchDetailResult.batchType)) {
                    } else {
                        if (batchDetailResult.createrUserId.equalsIgnoreCase(userInfo.getUserId())) {
                            sosMoneyInputLayout.setVisibility(View.GONE);

                            // Checks existing footers so repeated renders do not stack buttons:
                            // the first render of an AVAILABLE batch has count 0 and adds one
                            // select-people footer, and a later reload sees count 1 and adds
                            // nothing.
                            int count = payerListView.getFooterViewsCount();
                            if (batchDetailResult.batchStatus.equalsIgnoreCase("AVAILABLE")
                                    && count == 0) {
                                LayoutInflater inflater = (LayoutInflater) SocialDetailActivity.this
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View listFootView = inflater.inflate(R.layout.payerlist_footview,
                                        null);
                                APButton footSelBtn = (APButton) listFootView
                                        .findViewById(R.id.listView_footSelectPeopleButton);
                                footSelBtn.setOnClickListener(addFriendClickListener);
                                payerListView.addFooterView(listFootView);
                            }

                        } else {
                            // A viewer who did not create the batch gets the payment controls,
                            // which initPayLayout shows only for AVAILABLE batches the viewer has
                            // not joined.
                            initPayLayout();
                        }

                    }
                    // The adapter is set after the footers have been changed; ListView on older
                    // platform versions needs footers added before setAdapter.
                    payerListView.setAdapter(payerListAdapter);

                } else {
                    dismissProgressDialog();

                    if ("BILL_AVG_COLLECT".equalsIgnoreCase(batchDetailResult.batchType)) {
                    } else {
                        // With no payers, the creator gets the select-people and scan-code buttons
                        // unless the batch has timed out; any other viewer sees the no-payment tip
                        // and the payment controls.
                        if (batchDetailResult.createrUserId.equalsIgnoreCase(userInfo.getUserId())) {
                            payLayout.setVisibility(View.GONE);
                            noPayTipView.setVisibility(View.GONE);
                            if (!batchDetailResult.batchStatus.equalsIgnoreCase("TIMEOUT")) {
                                footerView.setVisibility(View.VISIBLE);
                                selectPeopleButton.setOnClickListener(addFriendClickListener);
                                scanCodeButton.setOnClickListener(qrCodeClickListener);
                                selectPeopleButton.setVisibility(View.VISIBLE);
                                scanCodeButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            footerView.setVisibility(View.VISIBLE);
                            noPayTipView.setVisibility(View.VISIBLE);
                            selectPeopleButton.setVisibility(View.GONE);
                            scanCodeButton.setVisibility(View.GONE);
                            payLayout.setVisibility(View.VISIBLE);

                            initPayLayout();
                        }
                    }
                }
            } else {
                // A failed query cannot be shown, so the alert's only action closes the activity.
                dismissProgressDialog();
                alert("", result.message,
                        getResources().getString(R.string.social_button_sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                SocialDetailActivity.this.finish();
                            }
                        }, null, null);
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("toBill ", e);
        }
    }

    /**
     * Runs on the UI thread after createPayOrder. On success it stores the order number and boots
     * the cashier with the order, both business types, the payer id, the fragment's assigned
     * channel and the creator id; the outcome then comes back to onPaySuccess or onPayFailed.
     * Every failure path re-enables the pay buttons, which were disabled when the user tapped
     * them.
     */
    @UiThread
    protected void handlePayOrderResult(BatchPayOrderCreateResult result) {
        if (result.success) {
            BatchPayOrderInfo info = result.batchPayOrderInfo;
            orderNo = info.orderNo;
            try {
                phoneCashier.boot(orderNo, info.bizType, info.subBizType, userInfo.getUserId(), frontPayChannelFragment.getAssignedChannel(), batchDetailResult.createrUserId);
            } catch (Exception e) {
                enableButtons();
                // If the cashier cannot start, a short toast is shown and the buttons are enabled
                // again so the user can retry.
                toast("调用快捷失败", 0);
            }
        } else if (result.code.equalsIgnoreCase("AE0310514329")) {
            enableButtons();
            alert("", result.message, getString(R.string.social_detail_authentication),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mApp.getMicroApplicationContext().startApp(mApp.getAppId(), "20000038",
                                    null);
                        }
                    }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // DO NOTHING
                        }
                    });
        } else {
            enableButtons();
            toast(result.message, 1);
        }
    }

    /**
     * Acts only on the viewer's own row: a null row or a row with another user id, compared
     * ignoring case, is ignored.
     */
    @Override
    public final void onItemClick(final BatchDetailInfo info) {
        if (info == null || !info.userId.equalsIgnoreCase(userInfo.getUserId())) {
            return;
        }

        // A paid row without a note, in any batch type except BILL_AVG_COLLECT, opens the note
        // composer and hides the money input while it is open.
        if (info.status.equalsIgnoreCase("SUCCESS") && TextUtils.isEmpty(info.message) &&
        // 群AA收款 没有单笔留言功能
                !"BILL_AVG_COLLECT".equalsIgnoreCase(batchDetailResult.batchType)) {
            final String detailNo = info.detailNo;
            messageLayout.setVisibility(View.VISIBLE);
            messageSendButton.setEnabled(false);
            sosMoneyInputLayout.setVisibility(View.GONE);
            messageInputBox.setBackgroundResource(R.drawable.social_inptu_bg);
            messageInputBox.requestFocus();
            // Notes are limited to 24 characters.
            messageInputBox.getEtContent().setFilters(
                    new InputFilter[] { new InputFilter.LengthFilter(24) });
            // Back hides the composer. The listener returns false, so the key event still goes on
            // to the activity.
            messageInputBox.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View arg0, int keyCode, KeyEvent arg2) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        messageLayout.setVisibility(View.GONE);
                        KeyBoardUtil.toggleSoftInput((Context) SocialDetailActivity.this,
                                (View) messageInputBox.getEtContent());
                    }
                    return false;
                }
            });
            // Send is enabled only while the note is non-empty.
            messageInputBox.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        messageSendButton.setEnabled(true);
                    } else {
                        messageSendButton.setEnabled(false);
                    }
                }
            });
            KeyBoardUtil.toggleSoftInput(this, messageInputBox.getEtContent());

            // Sending closes the composer, shows the money input again and passes the captured
            // detail number to sendDetailMessage, which runs in the background.
            messageSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageLayout.setVisibility(View.GONE);
                    sosMoneyInputLayout.setVisibility(View.VISIBLE);
                    KeyBoardUtil.toggleSoftInput((Context) SocialDetailActivity.this,
                            (View) messageInputBox.getEtContent());
                    sendDetailMessage(detailNo);
                }
            });
        } else if (info.status.equalsIgnoreCase("AVAILABLE") && !TextUtils.isEmpty(info.orderNo)
                && !loaded) {// 待支付
            final String orderNo = info.orderNo;
            try {
                billDetailPending = true;
                Bundle extra = new Bundle();
                extra.putString("actionType", "toBillDetails");
                extra.putString("tradeNO", orderNo);
                AlipayApplication.getInstance().getMicroApplicationContext()
                        .startApp("20000215", "20000090", extra);
            } catch (AppLoadException e) {
                billDetailPending = false;
                LoggerFactory.getTraceLogger().error("toBill ", e);
            }
        }
    }

    /**
     * Request code 10 is the one used to start the QR code screen; coming back from it always
     * reloads, whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            reload();
        }
    }

    /**
     * Gets the RPC proxies and services and reads the launch data before any view is injected. A
     * missing intent, or an exception while reading the string extras, finishes the activity. The
     * pre-fetched result is optional: if the extras or that key are missing the failure is only
     * logged, batchDetailResult stays null and initViews will query instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RpcService serviceByInterface = (RpcService) mApp.getServiceByInterface(RpcService.class.getName());
        transferService = serviceByInterface.getRpcProxy(TransferService.class);
        collectRpc = serviceByInterface.getRpcProxy(GroupAppCollectRpc.class);
        phoneCashier = new SocialPhoneCashierImpl(this);
        imageService = (MultimediaImageService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
        contactService = (SocialSdkContactService) mApp.getMicroApplicationContext()
                .getExtServiceByInterface(SocialSdkContactService.class.getName());
        userInfo = UserInfoHelper.getInstance().getUserInfo(mApp);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        } else {
            try {
                batchNo = intent.getStringExtra("batchNo");
                token = intent.getStringExtra("token");
                transferNo = intent.getStringExtra("transferNo");
                shareObjId = intent.getStringExtra("shareObjId");
                shareObjType = intent.getStringExtra("shareObjType");
                showComplete = intent.getBooleanExtra("showComplete", false);
                String sourceId = intent.getStringExtra("sourceId");
                // Only a non-empty sourceId equal to "qrcode", ignoring case, marks the visit as
                // coming from a scan.
                if (!TextUtils.isEmpty(sourceId) && sourceId.equalsIgnoreCase("qrcode")) {
                    fromScanCode = true;
                } else {
                    fromScanCode = false;
                }
            } catch (Exception e) {
                finish();
                return;
            }
            try {
                batchDetailResult = (BatchDetailInfoQueryResult) (intent.getExtras()
                        .getSerializable("BatchDetailInfoQueryResult"));
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("SocialDetailActivity", e);
            }
        }
    }

    /**
     * Runs after view injection. The null checks inflate the header and footer only once. Both are
     * added to the list before the empty placeholder adapter is set, and the fragment is located
     * here so initPayLayout can use it.
     */
    @AfterViews
    protected final void initViews() {
        if (headerView == null) {
            LayoutInflater inflater = (LayoutInflater) SocialDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            headerView = (APLinearLayout) inflater.inflate(
                    R.layout.social_detail_new_header, null);
            receiverHeadImage = (APRoundAngleImageView) headerView.findViewById(R.id.social_receicerHeadImage);
            receiverNameView = (APTextView) headerView.findViewById(R.id.detail_receicerName);
            createTimeView = (APTextView) headerView.findViewById(R.id.detail_creatTime);
            memoView = (APTextView) headerView.findViewById(R.id.detail_beizhuMemo);
            detailInfoView = (APTextView) headerView.findViewById(R.id.detail_detailInfo);
            statusIconView = (APImageView) headerView.findViewById(R.id.detail_status_icon);
            hasPayInfoTipView = (APTextView) headerView.findViewById(R.id.detail_hasPayInfoTip);
            headerView.setEnabled(false);
        }

        if (footerView == null) {
            LayoutInflater mInflater = (LayoutInflater) SocialDetailActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            footerView = (APLinearLayout) mInflater.inflate(R.layout.social_detail_new_footer, null);
            selectPeopleButton = (APButton) footerView.findViewById(R.id.detail_selectPeopleButton);
            scanCodeButton = (APButton) footerView.findViewById(R.id.detail_ScanCodeButton);
            noPayTipView = (APTextView) footerView.findViewById(R.id.listBottomHasNoPayTip);
        }

        payerListView.addHeaderView(headerView);
        payerListView.addFooterView(footerView);

        payerListAdapter = new PayerListAdapter(SocialDetailActivity.this, null,
                userInfo.getUserId(), null, loaded);
        payerListView.setAdapter(payerListAdapter);

        frontPayChannelFragment = (FrontPayChannelFragment_) getSupportFragmentManager()
                .findFragmentById(R.id.SocialFrontPayChannelFragment);

        // Touching the page closes an open note composer and restores the payment controls. The
        // listener returns false so child views still get the touch.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (messageLayout.getVisibility() == View.VISIBLE) {
                    messageLayout.setVisibility(View.GONE);
                    initPayLayout();
                }
                KeyBoardUtil.toggleSoftInput((Context) SocialDetailActivity.this, (View) messageInputBox.getEtContent());
                return false;
            }
        });
        // An intent-supplied result replaces the intent's batch keys and share target with the
        // batch's own values, so later queries and pay orders use them; otherwise the first load
        // is fetched in the background.
        if (batchDetailResult != null) {
            batchNo = batchDetailResult.batchNo;
            token = batchDetailResult.token;
            shareObjId = batchDetailResult.shareObjId;
            shareObjType = batchDetailResult.shareObjType;
            renderDetail(batchDetailResult);
            loaded = true;
        } else {
            reload();
        }

    }

    @Override
    public void onInstallFailed() {
    }

    /**
     * While showComplete is set, back is consumed, and the user leaves through the close button
     * that onResume installs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && showComplete) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-enables the pay buttons. If an order was created it is deleted in the background, and
     * deleteTransfer queries again afterwards; otherwise the batch is queried again directly.
     */
    @Override
    public void onPayFailed(PhoneCashierPaymentResult result) {
        enableButtons();

        LoggerFactory.getTraceLogger().error("SocialDetailActivity", "onPayFailed " + result.getMemo());
        if (!TextUtils.isEmpty(orderNo)) {
            showProgressDialog("");
            deleteTransfer();
        } else {
            loadBatchDetail();
        }
    }

    /**
     * Re-enables the pay buttons, then queries the batch again only for result codes 9000, 8000
     * and 6004, logging for 9000; any other code leaves the screen as it is.
     */
    @Override
    public void onPaySuccess(PhoneCashierPaymentResult result) {
        enableButtons();
        switch (result.getResultCode()) {
            case 9000:
                LoggerFactory.getTraceLogger().debug("SocialDetailActivity", "onPaySuccess " + result);
                loadBatchDetail();
                break;
            case 8000:
            case 6004:
                loadBatchDetail();
                break;
            default:
                break;
        }
    }

    /**
     * With showComplete, the back arrow is hidden and a close button destroys the whole app
     * through mApp. A pending return from bill details triggers exactly one reload because the
     * flag is cleared first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (showComplete) {
            titleBar.getImageBackButton().setVisibility(View.GONE);
            titleBar.setGenericButtonVisiable(true);
            titleBar.setGenericButtonText(getResources().getString(R.string.social_payee_close));
            titleBar.setGenericButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mApp.destroy(null);
                }
            });
        }

        if (billDetailPending) {
            billDetailPending = false;
            reload();
        }
    }

    /**
     * Opens the QR code screen with request code 10 and passes the current batch. The bundle uses
     * mApp's class loader so the serialized result can be read back on the other side.
     */
    private View.OnClickListener qrCodeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            {
                Intent intent = new Intent(SocialDetailActivity.this, SocialQRCodeActivity_.class);
                Bundle bundle = new Bundle(mApp.getClass().getClassLoader());
                bundle.putString("batchType", batchDetailResult.batchType);
                bundle.putSerializable("BatchDetailInfoQueryResult", batchDetailResult);
                bundle.putString("shareObjType", shareObjType);
                bundle.putString("shareObjId", shareObjId);
                intent.putExtras(bundle);
                AlipayApplication.getInstance().getMicroApplicationContext()
                        .startActivityForResult(mApp, intent, 10);
            }
        }
    };

    /**
     * Opens the contact picker for friends only and tags it with the batch source. multiMax is set
     * only when remainShareCount is above zero: with 3 left the picker allows up to 3, and with 0
     * the picker's own limit applies.
     */
    private View.OnClickListener addFriendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Bundle bundle = new Bundle();
            bundle.putInt("select_type", 1);
            bundle.putString("dataType", "onlyFriend");
            bundle.putInt("drawer_type", 1);
            bundle.putString("caller_source",
                    SocialUtils.getBatchSource(batchDetailResult));
            if (remainShareCount > 0) {
                bundle.putInt("multiMax", 
                        remainShareCount);
            }
            // The callback logs each action. Only a GO_NEXT_CLICK opens the share dialog, over the
            // picker activity rather than this one, and the callback returns true for every
            // operation.
            contactService.selectMultiCombinedWithRecent(bundle, new NextOpWithActionCallback() {
                @Override
                public boolean handleNextOperation(UserOperation userOperation, Activity activity,
                        SendNextAction sendNextAction) {

                    if (sendNextAction != null) {
                        LoggerFactory.getTraceLogger().info("socialpayeeAddFriens",
                                "handleNextOperation: " + ",sendNextAction.isRequestChecked="
                                        + sendNextAction.isRequestChecked
                                        + " ,sendNextAction.showRequestCheck="
                                        + sendNextAction.showRequestCheck
                                        + " ,sendNextAction.requestCheckText="
                                        + sendNextAction.requestCheckText + " ,sendNextAction.hasFriend="
                                        + sendNextAction.hasFriend + " ,sendNextAction.selectItemType="
                                        + sendNextAction.selectItemType);
                    }

                    if (userOperation == UserOperation.GO_NEXT_CLICK) {
                        LoggerFactory.getTraceLogger().info("socialpayeeAddFriens",
                                "userOperation == UserOperation.GO_NEXT_CLICK");
                        showShareDialog(sendNextAction, activity);
                    }
                    return true;
                }
            });
        }
    };

    /**
     * Builds a dialog over the picker activity that the user cannot cancel by back or by tapping
     * outside. It shows the batch title, icon, memo and detail text. Cancel only closes the dialog
     * and leaves the picker open. Send logs the add-friend choice, but only when that checkbox is
     * shown, then starts shareAndCheckRisk in the background with a null memo and closes the
     * dialog.
     */
    @UiThread
    protected void showShareDialog(final NextOpWithActionCallback.SendNextAction sendNextAction, final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View dialogView = SocialDetailActivity.this.getLayoutInflater().inflate(
                R.layout.social_share_allert_view, null);
        APTextView titleView = (APTextView) dialogView
                .findViewById(R.id.socila_DialogTitle);
        NextOpWithActionCallback.SelectItemType selectItemType = sendNextAction.selectItemType;
        String title = SocialUtils.buildShareTitle(SocialDetailActivity.this, batchDetailResult);
        titleView.setText(title);
        APImageView typeIcon = (APImageView) dialogView
                .findViewById(R.id.social_typeIcon);
        Drawable d = SocialUtils.getBatchIcon(SocialDetailActivity.this,
                batchDetailResult);
        typeIcon.setImageDrawable(d);
        APTextView memoView = (APTextView) dialogView
                .findViewById(R.id.socila_DialogMemo);
        memoView.setText(batchDetailResult.batchMemo);
        APTextView detailInfoView = (APTextView) dialogView
                .findViewById(R.id.socila_DialogDetailInfo);
        detailInfoView.setText(SocialUtils
                .createMemoText(SocialDetailActivity.this, batchDetailResult)
                .toString());

        APLinearLayout addfriendLayout = (APLinearLayout) dialogView.findViewById(R.id.addFriendsCheckBoxLayout);
        final APCheckBox addfriendcheckbox = (APCheckBox) dialogView.findViewById(R.id.addfriends_check_box);
        APTextView addFriendsCheckText = (APTextView) dialogView.findViewById(R.id.addfriends_check_box_text);

        // The picker decides whether the add-friend option appears, whether it starts checked, and
        // its text; the layout's own text is kept when no text is supplied.
        if (sendNextAction.showRequestCheck) {
            addfriendLayout.setVisibility(View.VISIBLE);
            addfriendcheckbox.setVisibility(View.VISIBLE);
            if (sendNextAction.isRequestChecked) {
                addfriendcheckbox.setChecked(true);
            } else {
                addfriendcheckbox.setChecked(false);
            }
            if (!TextUtils.isEmpty(sendNextAction.requestCheckText)) {
                addFriendsCheckText.setText(sendNextAction.requestCheckText);
            }
        } else {
            addfriendLayout.setVisibility(View.GONE);
            addfriendcheckbox.setVisibility(View.GONE);
        }

        APButton canelButton = (APButton) dialogView
                .findViewById(R.id.socila_DialogCancelButton);
        canelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        APButton sendButton = (APButton) dialogView
                .findViewById(R.id.socila_DialogSendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addfriendcheckbox.getVisibility() == View.VISIBLE) {
                    SocialUtils.logShareLinkAddFriendsClick(batchDetailResult.batchType);
                    if (addfriendcheckbox.isChecked()) {
                        SocialUtils.logShareLinkAddFriendsSelect(batchDetailResult.batchType);
                    } else {
                        SocialUtils.logShareLinkAddFriendsDelete(batchDetailResult.batchType);
                    }
                }
                shareAndCheckRisk(sendNextAction, null, addfriendcheckbox, activity);
                dialog.dismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // Checked again before showing, because the picker activity may have finished while the
        // dialog was being built.
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Clears the progress dialog and closes the picker activity. The flag stops the BaseActivity
     * branch from running again when the activity already matched BaseFragmentActivity; an
     * activity of neither type is left open.
     */
    private static void dismissAndFinish(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        boolean dismiss = false;
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity)activity).dismissProgressDialog();
            dismiss = true;
            activity.finish();
        }
        if (!dismiss && activity instanceof BaseActivity) {
            ((BaseActivity)activity).dismissProgressDialog();
            activity.finish();
        }
    }
    
    /**
     * Runs in the background with a progress dialog on the picker activity. A personal selection
     * adds one entry per contact, and a group selection adds one entry holding the group id; a
     * personal selection with no contacts sends an empty list. The picker is closed in every
     * outcome before the result is read: an RpcException is rethrown, other exceptions and a null
     * result end quietly, success shows a toast and queries again, and failure shows the server
     * message.
     */
    @Background
    protected void shareAndCheckRisk(final NextOpWithActionCallback.SendNextAction sendNextAction,
            final String memo, APCheckBox addFriendcheckBox, final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            boolean show = false;
            if (activity instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) activity).showProgressDialog("");
                show = true;
            }
            if (!show && activity instanceof BaseActivity) {
                ((BaseActivity) activity).showProgressDialog("");
            }
        }
        LoggerFactory.getTraceLogger().info("socialpayeeAddFriens",
                "shareAndRiskCheckNew " + ",isChecked=" + addFriendcheckBox.isChecked());

        NextOpWithActionCallback.SelectItemType selectItemType = sendNextAction.selectItemType;
        boolean isGroup = false;
        if (selectItemType == NextOpWithActionCallback.SelectItemType.GROUP) {
            isGroup = true;
        }
        String objType = "personal";
        List<ContactAccount> selectAccountList = null; // 保存选择的联系人
        if (selectItemType == NextOpWithActionCallback.SelectItemType.GROUP) {
            objType = "group";
        } else {
            objType = "personal";
        }
        ShareAndRiskCheckReq request = new ShareAndRiskCheckReq();
        request.batchNo = batchNo;

        ArrayList<ShareUserInfo> shareUsers = new ArrayList<ShareUserInfo>();
        selectAccountList = sendNextAction.accounts;
        if (isGroup == false && selectAccountList != null && !selectAccountList.isEmpty()) {
            // friendSource is sent only when the selection includes someone the picker marked as a
            // stranger.
            if(sendNextAction.hasStranger){
            	request.friendSource = SocialUtils.getBatchSource(batchDetailResult);
            }
            for (ContactAccount contactAccount : selectAccountList) {
                ShareUserInfo user = new ShareUserInfo();
                user.objId = contactAccount.getUserId();
                user.objType = objType;
                //add friend only when contactAccount is not
                //myfriend and checkbox is checked and visible.
                user.applyAddFriend = !contactAccount.isMyFriend()
                        && addFriendcheckBox.isChecked() && 
                        addFriendcheckBox.getVisibility() == View.VISIBLE;
                shareUsers.add(user);
            }
        } else if (isGroup) {
            ShareUserInfo shareUser = new ShareUserInfo();
            shareUser.applyAddFriend = false;// group no addFriend
            shareUser.objId = sendNextAction.groupId;
            shareUser.objType = objType;
            shareUsers.add(shareUser);
        }
        request.shareUsers = shareUsers;
        ShareAndRiskCheckRes res = null;
        try {
            res = collectRpc.shareAndRiskCheck(request);
            dismissAndFinish(activity);
            if (res == null) {
                return;
            }
        } catch (RpcException e) {
            dismissAndFinish(activity);
            throw e;
        } catch (Exception e){
            dismissAndFinish(activity);
            return;
        }
        if (res.success) {
            String tipString = SocialDetailActivity.this.getString(R.string.social_detail_share_success);
            toast(tipString, 0);
            loadBatchDetail();
        } else {
            alert(
                    "",
                    res.message,
                    getResources().getString(R.string.social_button_sure),
                    null, null, null);
        }
    }

    /**
     * Not annotated itself, so it runs on the caller's thread; reload, sendDetailMessage,
     * deleteTransfer and shareAndCheckRisk call it from the background, and the cashier callbacks
     * call it directly. Querying by batchNo and token is preferred over transferNo; with neither,
     * there is no result and only the progress dialog is dismissed. A failed query closes the
     * activity, and an RpcException is rethrown after that.
     */
    private void loadBatchDetail() {
        showProgressDialog("");
        BatchDetailInfoQueryResult result = null;
        try {
            if (!TextUtils.isEmpty(batchNo) && !TextUtils.isEmpty(token)) {
                BatchDetailQueryReq req = new BatchDetailQueryReq();
                req.batchNo = batchNo;
                req.token = token;
                req.fromScanCode = fromScanCode;
                result = collectRpc.queryBatchDetails(req);
            } else if (!TextUtils.isEmpty(transferNo)) {
                result = collectRpc.queryBatchDetailsByTransferNo(transferNo);
            }
        } catch (RpcException e) {
            dismissProgressDialog();
            finish();
            throw e;
        } catch (Exception e) {
            dismissProgressDialog();
            finish();
            return;
        }
        if (result != null) {
            // renderDetail dismisses the progress dialog itself in both its success and failure
            // branches.
            renderDetail(result);
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Sends the note text from the input box's getUbbStr for the given detail number. On success
     * the input is cleared on the UI thread and the batch is queried again, which leaves the
     * progress dialog open until the new result has been rendered; a failure shows the server
     * message.
     */
    @Background
    protected void sendDetailMessage(String detailNo) {
        showProgressDialog(getString(R.string.social_detail_sending));
        CreateDetailMsgReq request = new CreateDetailMsgReq();
        request.batchNo = batchNo;
        request.detailNo = detailNo;
        request.message = messageInputBox.getUbbStr();
        DetailMessageCreateResult result = null;
        try {
            result = collectRpc.createDetailMsg(request);
        } catch (RpcException e) {
            dismissProgressDialog();
            throw e;
        } catch (Exception e) {
            dismissProgressDialog();
            return;
        }
        if (result != null && result.success) {
            clearMessageInput();
            loadBatchDetail();
        } else if(result != null) {
            dismissProgressDialog();
            alert("", result.message,
                    getString(R.string.social_button_sure), null, null, null);
        }
    }

    /**
     * Background wrapper that keeps the blocking query off the main thread for UI-thread callers
     * such as initViews, onResume and onActivityResult.
     */
    @Background
    protected void reload() {
        loadBatchDetail();
    }

    /**
     * Logs the add-friend analytics only when the checkbox is shown and checked, then shows a
     * progress dialog that cannot be cancelled. The request carries the batch keys, the share
     * target, the payee label from the header, friendSource and the checkbox's checked state as it
     * is. Every failure, and a null result, re-enables the pay buttons; a result is handed to
     * handlePayOrderResult on the UI thread.
     */
    @Background
    protected void createPayOrder(String amount) {
    	
    	if(addFriendsCheckBox.getVisibility()==View.VISIBLE && addFriendsCheckBox.isChecked()) {
    		if(batchDetailResult != null)  SocialUtils.logAddNewFriend(batchDetailResult.batchType);
    	}
    	
        showProgressDialog("", false, null);
        CreateBatchPayOrderReq request = new CreateBatchPayOrderReq();
        request.batchNo = batchNo;
        request.payAmount = amount;
        request.shareObjId = shareObjId;
        request.shareObjType = shareObjType;
        request.token = token;
        request.payeeName = receiverNameView.getText().toString();
        request.toFriends = addFriendsCheckBox.isChecked();
        request.friendSource = friendSource;
        BatchPayOrderCreateResult result = null;
        try {
            result = collectRpc.createBatchPayOrder(request);
            dismissProgressDialog();
        } catch (RpcException e) {
            dismissProgressDialog();
            enableButtons();
            throw e;
        } catch (Exception e) {
            dismissProgressDialog();
            enableButtons();
            return;
        }
        if (result != null) {
            handlePayOrderResult(result);
        } else {
            enableButtons();
        }
    }

    /**
     * Deletes the transfer stored under the last order number after a failed payment, then queries
     * again; failures only dismiss the progress dialog, and an RpcException is rethrown.
     */
    @Background
    protected void deleteTransfer() {
        DeleteToCardReq request = new DeleteToCardReq();
        request.transferNo = orderNo;
        try {
            transferService.deleteToCard(request);
            dismissProgressDialog();
        } catch (RpcException e) {
            dismissProgressDialog();
            throw e;
        } catch (Exception e) {
            dismissProgressDialog();
            return;
        }
        loadBatchDetail();
    }

    /**
     * Undoes the disabling done by both pay-button click handlers; called on every path where an
     * order or a payment attempt ends.
     */
    @UiThread
    protected void enableButtons() {
        sosPayButton.setEnabled(true);
        payButton.setEnabled(true);
    }

    @UiThread
    protected void clearMessageInput() {
        messageInputBox.setText("");
    }

    /**
     * Shows payment controls only for an AVAILABLE batch the viewer has not joined yet; in every
     * other case it hides the pay layout. It also decides whether the add-friend checkbox is shown
     * and checked, tells the channel fragment the product and amount, and sets up either a
     * fixed-amount button or a free-amount input, depending on the batch type.
     */
    private void initPayLayout() {
        if (batchDetailResult.batchStatus.equalsIgnoreCase("AVAILABLE")) {
            if (!SocialUtils.isUserInBatch(batchDetailResult, userInfo.getUserId())) {
                payLayout.setVisibility(View.VISIBLE);
                //由配置决定页面是否显示checkBox
                String show_addfriendcheckbox_config=null;
                String onoff_addfriendcheckbox_config=null;
                JSONObject config = SocialConfigManager
                        .getInstance().getJSONObject("socialpayee_addFriends");
                // Reads the add-friend flags from the "socialpayee_addFriends" remote config; with
                // no config both values stay null and the field defaults are kept.
                if (config != null) {
                	show_addfriendcheckbox_config = config.optString("showAddFriendCheckBox");
                	onoff_addfriendcheckbox_config = config.optString("addFriendCheckBoxChecked");
                }

                if (!TextUtils.isEmpty(show_addfriendcheckbox_config) && show_addfriendcheckbox_config.equalsIgnoreCase("Y")) {
                    showAddFriendCheckBox = true;
                } else if (!TextUtils.isEmpty(show_addfriendcheckbox_config) && show_addfriendcheckbox_config.equalsIgnoreCase("N")) {
                    showAddFriendCheckBox = false;
                }
                
                if (!TextUtils.isEmpty(onoff_addfriendcheckbox_config) && onoff_addfriendcheckbox_config.equalsIgnoreCase("Y")) {
                    addFriendCheckBoxChecked = true;
                } else if(!TextUtils.isEmpty(onoff_addfriendcheckbox_config) && onoff_addfriendcheckbox_config.equalsIgnoreCase("N")) {
                	addFriendCheckBoxChecked = false;
                }

            	Boolean mIsShowAddFriendsBySocial = false;
                // Only a four-element reply is used: element 0 decides whether the contact service
                // allows the add-friend option, and element 3 becomes friendSource for the pay
                // order.
                Object[] mAddFriendsList = contactService.hasAddFriendRequest(batchDetailResult.createrUserId);
                if (mAddFriendsList != null && mAddFriendsList.length == 4) {
                	mIsShowAddFriendsBySocial = (Boolean) mAddFriendsList[0];
                	friendSource = (String) mAddFriendsList[3];
                }
                LoggerFactory.getTraceLogger().info("socialpayeeAddFriens",
                		"initPayLayout AddfriendsCheckBox: " + ",mIsShowAddFriends=" + showAddFriendCheckBox + " ,mShareObjType=" + shareObjType + " ,mIsShowAddFriendsBySocial=" + mIsShowAddFriendsBySocial + " ,mFriendSource=" + friendSource);

                // All three conditions must hold for the checkbox to appear: the config allows it,
                // the share target is "personal", and the contact service agrees.
                if (showAddFriendCheckBox && !TextUtils.isEmpty(shareObjType) && shareObjType.equalsIgnoreCase("personal") && mIsShowAddFriendsBySocial) {
                	addFriendsCheckBoxLayout.setVisibility(View.VISIBLE);
                	addFriendsCheckBox.setVisibility(View.VISIBLE);
                	addFriendsCheckBox.setChecked(addFriendCheckBoxChecked);
                } else {
                	addFriendsCheckBoxLayout.setVisibility(View.GONE);
                	addFriendsCheckBox.setVisibility(View.GONE);
                }
                

                payLayout.setBackgroundColor(getResources().getColor(R.color.TextColorWhite));
                // GENERAL_COLLECT maps to RE_FR_ACC_FIX and AA_COLLECT to RE_FR_ACC_AA; any other
                // type sends an empty product code. The single-payer amount is sent in every case.
                frontPayChannelFragment.setProductName(
                        "TO_ACCOUNT",
                        "GENERAL_COLLECT".equalsIgnoreCase(batchDetailResult.batchType) ? "RE_FR_ACC_FIX"
                                : ("AA_COLLECT".equalsIgnoreCase(batchDetailResult.batchType) ? "RE_FR_ACC_AA"
                                        : ""), batchDetailResult.payAmountSingle);
                // Group collection types charge the fixed per-person amount shown on the button;
                // the button disables itself on tap so that only one order is created until
                // enableButtons runs.
                if ("AA_COLLECT".equalsIgnoreCase(batchDetailResult.batchType)
                        || "GENERAL_COLLECT".equalsIgnoreCase(batchDetailResult.batchType)) { // 群收款

                    selectPeopleButton.setVisibility(View.GONE);
                    sosMoneyInputLayout.setVisibility(View.GONE);
                    payButton.setText(String.format(
                            getString(R.string.social_detail_pay_money), batchDetailResult.payAmountSingle));
                    payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            payButton.setEnabled(false);
                            createPayOrder(SocialDetailActivity.this.batchDetailResult.payAmountSingle);
                        }
                    });
                } else { // 个人收款
                    // Other batch types let the payer type an amount and hide the fixed-amount
                    // button.
                    selectPeopleButton.setVisibility(View.GONE);
                    sosMoneyInputLayout.setVisibility(View.VISIBLE);
                    payButton.setVisibility(View.GONE);
                    sosMoneyInput.setBackgroundResource(R.drawable.social_inptu_bg);
                    sosMoneyInput.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Enables pay only for text that parses to a non-zero number: "12.5"
                            // enables it, while "0.00" parses to zero and "" or "abc" throw, and
                            // all of those disable it.
                            Double amount = 0.0;
                            try {
                                amount = Double.parseDouble(s.toString());
                            } catch (Exception e) {
                                sosPayButton.setEnabled(false);
                                return;
                            }

                            if (!TextUtils.isEmpty(s.toString()) && amount != 0.0) {
                                sosPayButton.setEnabled(true);
                            } else {
                                sosPayButton.setEnabled(false);
                            }

                        }
                    });
                    sosMoneyInput.setTextFormatter(new APMoneyFormatter());
                    // The input is cleared after the formatter is set, which also runs the watcher
                    // and leaves the pay button disabled.
                    sosMoneyInput.setText("");
                    sosPayButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sosPayButton.setEnabled(false);
                            createPayOrder(SocialUtils.formatAmount(sosMoneyInput.getInputedText()));
                        }
                    });
                }

            } else {
                payLayout.setVisibility(View.GONE);
            }
        } else {
            payLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns the fixed per-person amount for group collection types, and otherwise the formatted
     * amount from the money input.
     */
    public final String getPayAmount(){
        if ("AA_COLLECT".equalsIgnoreCase(batchDetailResult.batchType)
                || "GENERAL_COLLECT".equalsIgnoreCase(batchDetailResult.batchType)) { // 群收款
        	if (batchDetailResult != null) {
        		return batchDetailResult.payAmountSingle;
        	} else {
        		return "";
        	}
        } else {//个人收款
        	return SocialUtils.formatAmount(this.sosMoneyInput.getInputedText());
        }
    }
}
