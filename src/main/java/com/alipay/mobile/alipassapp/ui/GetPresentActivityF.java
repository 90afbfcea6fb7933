/*
 * Handles one shared pass link. The screen starts as an almost invisible window and reads the pass
 * id, relation id, tip text and sender id from the intent, then asks the server what to show. When
 * the current user is the sender, one query loads the pass and renderPassInfo picks between the
 * detail screen and a status card. Otherwise a status query decides whether to ask for
 * confirmation before the apply request runs, and doRender dispatches on the pass status that
 * request returns. Result handlers pass their work through runOnUiThread before changing views,
 * and most paths end by finishing the activity.
 */
package com.alipay.mobile.alipassapp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.result.MsgPassInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassStatusResult;
import com.alipay.kabaoprod.core.model.model.PassBaseInfo;
import com.alipay.kabaoprod.core.model.model.PassInfo;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.ListUtils;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.biz.rpc.ApplyPresentRpcOperation;
import com.alipay.mobile.alipassapp.biz.rpc.MsgPassInfoModel;
import com.alipay.mobile.alipassapp.biz.rpc.PresentStatusRpcOperation;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassMsgPassInfoRequest;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassPresentStatusRequest;
import com.alipay.mobile.alipassapp.biz.wrapper.request.AlipassRequestParam;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassApplyPresentPassResult;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassMsgPassInfoResult;
import com.alipay.mobile.alipassapp.biz.wrapper.result.AlipassPresentStatusResult;
import com.alipay.mobile.alipassapp.ui.common.LoadingDotsDrawable;
import com.alipay.mobile.alipassapp.ui.common.NoticeDialogUtil;
import com.alipay.mobile.alipassapp.ui.common.PassStatusResources;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.TelviLixActivity_;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;

import java.util.List;

public class GetPresentActivityF extends O2oBaseActivity {
  /**
   * Log tag for the gateway-error trace written in requestGetPresent.
   */
  private static final String TAG                     = GetPresentActivityF.class.getSimpleName();
  /**
   * 卡券ID
   */
  private String              passId;
  /**
   * 卡券关联ID
   */
  private String              relationId;
  /**
   * 领取卡券的提示文案
   */
  private String              tips;
  /**
   * Sender's user id from the "fuid" extra. initData compares it with the current user id to
   * choose which query runs, and refreshUi(PassInfoResult) looks it up for the name and avatar
   * shown on the card.
   */
  private String              fromUserId;

  /**
   * Set by doReceive just before the apply request. It is true only after the user confirms in the
   * dialog, and doToast shows the success toast only in that case.
   */
  private boolean             isReceive               = false;
  /**
   * Assigned in showDeletedView and null until that runs, so any code that uses it must call
   * showDeletedView first.
   */
  private APTitleBar          titleBar;
  /**
   * Holds the error dialog built in the fallback branch of onRequestFinish. A new dialog replaces
   * it each time that branch runs.
   */
  private APNoticePopDialog   apNoticePopDialog;
  /**
   * Copy of the "show_delete" extra. back() finishes with RESULT_OK only while this is true.
   */
  private boolean             showDelete              = false;

  /**
   * The page id is the class's simple name, "GetPresentActivityF".
   */
  @Override
  public String getPageSpmId() {
    return GetPresentActivityF.class.getSimpleName();
  }

  /**
   * The placeholder view, the decor view and the content root all get #01000000, which is black
   * with alpha 1 of 255. The window stays nearly see-through until a result replaces it with
   * present_status or closes the page. init runs last, after the window is set up.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    View view = new View(this);
    view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    view.setBackgroundColor(Color.parseColor("#01000000"));
    setContentView(view);
    Window window = getWindow();
    View container = window.getDecorView();
    container.setBackgroundColor(Color.parseColor("#01000000"));
    container.findViewById(android.R.id.content).setBackgroundColor(Color.parseColor("#01000000"));
    init();
  }

  /**
   * Intent params must be read first, because initData's branch choice and every request body use
   * passId, relationId and fromUserId.
   */
  protected void init() {
    initIntentParams();
    initData();
  }

  /**
   * No request is sent when the deleted view is shown. If the current user id matches fromUserId,
   * the viewer is the sender and the MsgPassInfoModel query runs. Any other value takes the
   * present-status query.
   */
  private void initData() {
    if (!this.showDeleteViewFromTelviLix()) {
      if (StringUtils.equals(AlipassHelper.getUserId(),this.fromUserId)) {
        queryZSStatus();
      } else {
        queryJSStatus();
      }
    }
  }

  /**
   * Returns the "show_delete" flag so that initData can skip both queries. With no intent it
   * returns false and leaves showDelete unchanged.
   */
  private boolean showDeleteViewFromTelviLix() {
    boolean flag = false;

    Intent intent = getIntent();
    if (intent != null) {
      showDelete = intent.getBooleanExtra("show_delete", false);
      if (showDelete == true) {
        // This call must come before the listener below, because it is what assigns titleBar.
        showDeletedView(this.getString(R.string.alipass_delete_failed_msg));
        titleBar.setBackButtonListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            back();
          }
        });
      }

      flag = this.showDelete;
    }
    return flag;
  }

  /**
   * Reports RESULT_OK to the caller and closes, but only while showDelete is true. Otherwise a
   * back-button tap does nothing here.
   */
  private void back() {
    if (showDelete == true) {
      GetPresentActivityF.this.setResult(Activity.RESULT_OK);
      GetPresentActivityF.this.finish();
    }
  }

  /**
   * Reads the keys "p", "rid", "tips" and "fuid". A missing intent or bundle leaves all four
   * fields null.
   */
  private void initIntentParams() {
    Intent intent = this.getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        this.passId = bundle.getString("p");
        this.relationId = bundle.getString("rid");
        this.tips = bundle.getString("tips");
        this.fromUserId = bundle.getString("fuid");
      }
    }
  }

  /**
   * Sends the apply request keyed by relationId only. All three callbacks end in onRequestFinish:
   * a business failure passes whatever response the executor holds, and a gateway error passes
   * null so the page closes.
   */
  protected void requestGetPresent() {
    AlipassRequestParam alipassRequestParam = new AlipassRequestParam();
    alipassRequestParam.value = relationId;
    ApplyPresentRpcOperation operation = new ApplyPresentRpcOperation(alipassRequestParam);
    RpcExecutor<AlipassApplyPresentPassResult> executor = new RpcExecutor<AlipassApplyPresentPassResult>(operation, this);
    executor.setListener(new RpcResultHandler<AlipassApplyPresentPassResult>() {
      @Override
      public void onFailedDetail(RpcExecutor<AlipassApplyPresentPassResult> executor, String resultCode, String resultDes) {
        AlipassApplyPresentPassResult result = (AlipassApplyPresentPassResult) executor.getResponse();
        onRequestFinish(result);
      }

      @Override
      public void onSuccessResult(AlipassApplyPresentPassResult result) {
        onRequestFinish(result);
      }

      @Override
      public void onGwException(RpcExecutor executor, int errorCode, String serverMemo) {
        onRequestFinish(null);
        LoggerFactory.getTraceLogger().error(TAG, "RPC领取券出错。");
      }
    });
    executor.run();
  }

  /**
   * Asks for the present status of relationId. Success and business failure both go to
   * showRpcResult, while a gateway error closes the page at once.
   */
  private void queryJSStatus() {
    AlipassPresentStatusRequest request = new AlipassPresentStatusRequest();
    request.relationId = relationId;
    PresentStatusRpcOperation operation = new PresentStatusRpcOperation(request);
    RpcExecutor<AlipassPresentStatusResult> executor = new RpcExecutor<AlipassPresentStatusResult>(operation, this);
    executor.setListener(new RpcResultHandler<AlipassPresentStatusResult>() {
      @Override
      public void onFailedDetail(RpcExecutor<AlipassPresentStatusResult> executor, String resultCode, String resultDes) {
        AlipassPresentStatusResult result = (AlipassPresentStatusResult) executor.getResponse();
        showRpcResult(result);
      }

      @Override
      public void onSuccessResult(AlipassPresentStatusResult result) {
        showRpcResult(result);
      }

      @Override
      public void onGwException(RpcExecutor executor, int errorCode, String serverMemo) {
        finish();
      }
    });
    executor.run();
  }

  /**
   * Sends both passId and relationId. Success and business failure go to refreshData, and a
   * gateway error closes the page.
   */
  private void queryZSStatus() {
    AlipassMsgPassInfoRequest request = new AlipassMsgPassInfoRequest();
    request.passId = passId;
    request.relationId = relationId;
    MsgPassInfoModel msgPassInfoModel = new MsgPassInfoModel(request);
    RpcExecutor<AlipassMsgPassInfoResult> executor = new RpcExecutor<AlipassMsgPassInfoResult>(msgPassInfoModel, this);
    executor.setListener(new RpcResultHandler<AlipassMsgPassInfoResult>() {
      @Override
      public void onFailedDetail(RpcExecutor<AlipassMsgPassInfoResult> executor, String resultCode, String resultDes) {
        AlipassMsgPassInfoResult result = (AlipassMsgPassInfoResult) executor.getResponse();
        refreshData(result);
      }

      @Override
      public void onSuccessResult(AlipassMsgPassInfoResult result) {
        refreshData(result);
      }

      @Override
      public void onGwException(RpcExecutor executor, int errorCode, String serverMemo) {
        finish();
      }
    });
    executor.run();
  }

  /**
   * Empty tips are replaced by the default receive text and saved back into the field. Confirming
   * runs doReceive(true), which sends the apply request. Cancelling closes the page.
   */
  private void showMessageDialog() {
    if (StringUtils.isEmpty(tips)) {
      tips = this.getString(R.string.alipass_receive_tips);
    }
    NoticeDialogUtil.createNoticeDialog(GetPresentActivityF.this, new APNoticePopDialog.OnClickPositiveListener() {
      @Override
      public void onClick() {
        doReceive(true);
      }
    }, new APNoticePopDialog.OnClickNegativeListener() {
      @Override
      public void onClick() {
        finish();
      }
    }, tips, false);
  }

  private void doReceive(boolean isReceive) {
    this.isReceive = isReceive;
    requestGetPresent();
  }

  /**
   * The checks run in a set order, so a result that carries passInfo is rendered even when its
   * resultCode is 1535. Traces: null finishes; passInfo present goes to doRender; code "1501"
   * shows the deleted view with resultView; "1509" finishes; any other code opens a dialog showing
   * resultView.
   */
  protected void onRequestFinish(final PassInfoResult result) {
    // The progress dialog is dismissed before the UI work is posted.
    dismissProgressDialog();

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (result == null) {
          finish();
        } else if (result.passInfo != null) {
          doRender(result.passInfo, result);
        } else if (StringUtils.equals(result.resultCode, "1535") || StringUtils.equals(result.resultCode, "1501")) {
          showDeletedView(result.resultView);
        } else if (StringUtils.equals(result.resultCode, "1509")){
          finish();
        } else {
          // The only button here is the negative one with the "known" text, and its listener below
          // closes the page.
          apNoticePopDialog = new APNoticePopDialog(GetPresentActivityF.this, "", result.resultView, null, getString(R.string.submit_dialog_known));
          apNoticePopDialog.setNegativeListener(new APNoticePopDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
              finish();
            }
          });
          apNoticePopDialog.show();
        }
      }
    });
  }

  /**
   * Code 1509 closes the page only when success is false. A successful result with that code still
   * goes through doRenderJob.
   */
  private void refreshData(final MsgPassInfoResult result) {
    dismissProgressDialog();

    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // A null result closes the page, so the nearly transparent placeholder does not stay on screen.
        if (result != null) {
          if (!result.success && StringUtils.equals(result.resultCode, "1509")) {
            finish();
          } else {
            doRenderJob(result);
          }
        } else {
          finish();
        }
      }
    });
  }

  /**
   * The branch order matches onRequestFinish, so passInfo wins over the deleted-pass codes. In the
   * last branch resultView is shown as a long toast and the page is not closed.
   */
  private void doRenderJob(MsgPassInfoResult msgPassInfoResult) {
    if (msgPassInfoResult.passInfo != null) {
      renderPassInfo(msgPassInfoResult);
    } else if (StringUtils.equals(msgPassInfoResult.resultCode, "1535") || StringUtils.equals(msgPassInfoResult.resultCode, "1501")) {
      showDeletedView(msgPassInfoResult.resultView);
    } else {
      toast(msgPassInfoResult.resultView, Toast.LENGTH_LONG);
    }
  }

  /**
   * This is the sender-side mapping. "presented" and "init" draw the status card; "presenting",
   * "used", "commented", "un_commented" and "expired" open the detail; "deleted" or "closed" show
   * the deleted view. Any other status changes nothing. passBaseInfo is read without a check, so
   * it must be present.
   */
  private void renderPassInfo(MsgPassInfoResult msgPassInfoResult) {
    String status = msgPassInfoResult.passInfo.passBaseInfo.status;

    if (StringUtils.equals(status, "presenting")) {
      gotoDetail(msgPassInfoResult);
    } else if (StringUtils.equals(status, "presented")) {
      refreshUi(msgPassInfoResult);
    } else if (StringUtils.equals(status, "init")) {
      refreshUi(msgPassInfoResult);
    } else if (StringUtils.equals(status, "used")) {
      gotoDetail(msgPassInfoResult);
    } else if (StringUtils.equals(status, "commented")) {
      gotoDetail(msgPassInfoResult);
    } else if (StringUtils.equals(status, "un_commented")) {
      gotoDetail(msgPassInfoResult);
    } else if (StringUtils.equals(status, "expired")) {
      gotoDetail(msgPassInfoResult);
    } else if (StringUtils.equals(status, "deleted") || StringUtils.equals(status, "closed")) {
      showDeletedView(msgPassInfoResult.resultView);
    }
  }

  /**
   * 根据RPC返回结果，刷新View
   */
  public void doRender(PassInfo passInfo, PassInfoResult pResult) {
    // doToast runs before any navigation, so the success toast still shows when gotoDetail then
    // closes this page.
    doToast(passInfo, pResult);

    // The status comes from pResult.passInfo while presentStatus comes from the passInfo argument.
    // onRequestFinish passes result.passInfo, so both read the same object.
    String status = pResult.passInfo.passBaseInfo.status;

    // isUsable is checked first, so any status it accepts opens the detail before the specific
    // branches below are reached. For example, "used" with presentStatus "presented" opens the
    // detail, and "used" with any other presentStatus draws the card.
    if (PassStatusResources.isUsable(status)) {
      gotoDetail(pResult);
    } else if (StringUtils.equals(status,"used")) {
      if (StringUtils.equals(passInfo.passBaseInfo.presentStatus, "presented")) {
        gotoDetail(pResult);
      } else {
        refreshUi(pResult);
      }
    } else if (StringUtils.equals(status, "expired")) {
      if (StringUtils.equals(passInfo.passBaseInfo.presentStatus,"presented")) {
        gotoDetail(pResult);
      } else {
        refreshUi(pResult);
      }
    } else if (StringUtils.equals(status, "timeout")) {
      refreshUi(pResult);
    } else if (StringUtils.equals(status, "commented")) {
      gotoDetail(pResult);
    } else if (StringUtils.equals(status, "un_commented")) {
      gotoDetail(pResult);
    } else if (StringUtils.equals(status, "deleted") || StringUtils.equals(status, "closed")) {
      showDeletedView(pResult.resultView);
    } else if (StringUtils.equals(status,"presenting")) {
      gotoDetail(pResult);
    } else if (StringUtils.equals(status,"presented")) {
      refreshUi(pResult);
    } else if (StringUtils.equals(status, "init")) {
      refreshUi(pResult);
    }
  }

  /**
   * This is the receiver-side card, reached from doRender. It replaces the placeholder with
   * present_status and picks status text: "timeout" and "init" share the unreceived text,
   * "expired" gives invalid, and "used", "un_commented" and "commented" give used. Any other
   * status leaves the text null.
   */
  private void refreshUi(PassInfoResult result) {
    setContentView(R.layout.present_status);

    AURelativeLayout statusLayout = (AURelativeLayout) findViewById(R.id.status_layout);
    AUTextView userName = (AUTextView) findViewById(R.id.user_name);
    AUImageView userAvatar = (AUImageView) findViewById(R.id.user_avatar);
    AUTextView couponStatus = (AUTextView) findViewById(R.id.coupon_status);
    View dividerView = findViewById(R.id.divider_layout);

    statusLayout.setVisibility(View.VISIBLE);
    PassBaseInfo passBaseInfo = result.passInfo.passBaseInfo;
    String status = passBaseInfo.status;

    String couponStatusStr = null;

    if (StringUtils.equals(status, "timeout")) {//领取已截止
      couponStatusStr = getString(R.string.alipass_present_coupon_unreceived);
    } else if (StringUtils.equals(status, "expired")) {//已过期
      couponStatusStr = getString(R.string.alipass_present_coupon_invalid);
    } else if (StringUtils.equals(status,"used") || StringUtils.equals(status,"un_commented") || StringUtils.equals(status, "commented")) {//已使用
      couponStatusStr = getString(R.string.alipass_present_coupon_used);
    } else if ( StringUtils.equals(status, "presented")) {//已领取
      String userId = AlipassHelper.getUserId();
      // The current user is looked up as the receiver, because on this path the viewer is not the
      // sender. A missing account gives an empty name in the formatted text.
      ContactAccount cAccount = AlipassServiceProvider.getContactService().queryAccountById(userId);
      couponStatusStr = String.format(this.getString(R.string.alipass_present_coupon_received_by_user), cAccount == null ? "" : cAccount.getDisplayName());
    } else if (StringUtils.equals(status, "init")) {//待领取
      couponStatusStr = getString(R.string.alipass_present_coupon_unreceived);
    }

    // The sender's name and avatar come from fromUserId. The avatar loads only when headImageUrl
    // is non-empty; otherwise the layout's own image stays.
    ContactAccount account = AlipassServiceProvider.getContactService().queryAccountById(fromUserId);
    userName.setText(account == null ? "" : account.getDisplayName());

    if (account != null && StringUtils.isNotEmpty(account.headImageUrl)) {
      AlipassHelper.loadImage3(this, userAvatar, account.headImageUrl, R.drawable.default_avatar, 80);
    }

    couponStatus.setText(couponStatusStr);

    // The wrapper's resolved background colour tints the dotted divider here, and
    // refreshCouponInfo uses it again for the coupon area.
    AlipassInfo.AliPassBaseInfo tempInfo = new AlipassInfo.AliPassBaseInfo(passBaseInfo);
    LoadingDotsDrawable loadingDotsDrawable = new LoadingDotsDrawable(tempInfo.getDisplayInfo().getResolveBackgroundColor(0), false, true);
    loadingDotsDrawable.alignBottom = false;
    dividerView.setBackgroundDrawable(loadingDotsDrawable);

    refreshCouponInfo(tempInfo);
  }

  /**
   * This is the sender-side card. Only "presented" (which names the receiver from toUserId) and
   * "init" get status text. The sender name comes from the result's fromUserId, and the avatar
   * comes from the current user's own info, since the viewer is the sender.
   */
  private void refreshUi(MsgPassInfoResult msgPassInfoResult) {
    setContentView(R.layout.present_status);

    AURelativeLayout statusLayout = (AURelativeLayout) findViewById(R.id.status_layout);
    AUTextView userName = (AUTextView) findViewById(R.id.user_name);
    AUImageView userAvatar = (AUImageView) findViewById(R.id.user_avatar);
    AUTextView couponStatus = (AUTextView) findViewById(R.id.coupon_status);
    View dividerView = findViewById(R.id.divider_layout);

    statusLayout.setVisibility(View.VISIBLE);
    String status = msgPassInfoResult.passInfo.passBaseInfo.status;

    String couponStatusStr = null;

    if (StringUtils.equals(status, "presented")) {//已领取
      ContactAccount cAccount = AlipassServiceProvider.getContactService().queryAccountById(msgPassInfoResult.toUserId);
      couponStatusStr = String.format(this.getString(R.string.alipass_present_coupon_received_by_user), cAccount == null ? "" : cAccount.getDisplayName());
    } else if (StringUtils.equals(status, "init")) {//待领取
      couponStatusStr = getString(R.string.alipass_present_coupon_unreceived);
    }

    ContactAccount account = AlipassServiceProvider.getContactService().queryAccountById(msgPassInfoResult.fromUserId);
    userName.setText(account == null ? "" : account.getDisplayName());

    if (StringUtils.isNotEmpty(AlipassHelper.getUserInfo().getUserAvatar())) {
      AlipassHelper.loadImage3(this, userAvatar, AlipassHelper.getUserInfo().getUserAvatar(), R.drawable.default_avatar, 80);
    }

    couponStatus.setText(couponStatusStr);

    AlipassInfo.AliPassBaseInfo baseInfo = new AlipassInfo.AliPassBaseInfo(msgPassInfoResult.passInfo.passBaseInfo);

    LoadingDotsDrawable loadingDotsDrawable = new LoadingDotsDrawable(baseInfo.getDisplayInfo().getResolveBackgroundColor(0), false, true);
    loadingDotsDrawable.alignBottom = false;
    dividerView.setBackgroundDrawable(loadingDotsDrawable);

    refreshCouponInfo(baseInfo);
  }

  /**
   * Draws the shared coupon block: the logo, the title and description, the status icon and the
   * background colour. A null baseInfo leaves the block as laid out.
   */
  private void refreshCouponInfo(AlipassInfo.AliPassBaseInfo baseInfo) {
    AUImageView statusIconIV = (AUImageView) findViewById(R.id.status_iv);

    AURelativeLayout couponInfoLayout = (AURelativeLayout) findViewById(R.id.coupon_info_layout);

    if (baseInfo != null) {
      downloadLogo(baseInfo);
      //设置标题
      refreshInfo(baseInfo);

      String status = baseInfo.getStatus();
      // "used" is set outside the chain below, and the chain has no "used" branch, so the
      // status_used icon stays. "init" reuses the status_timeout drawable. Other statuses keep the
      // layout's icon.
      if (StringUtils.equals(status,"used")) {
        statusIconIV.setImageResource(R.drawable.status_used);
      }

      if (StringUtils.equals(status,"expired")) {
        statusIconIV.setImageResource(R.drawable.status_expired);
      } else if (StringUtils.equals(status,"timeout")) {
        statusIconIV.setImageResource(R.drawable.status_timeout);
      } else if (StringUtils.equals(status,"presented")) {
        statusIconIV.setImageResource(R.drawable.status_been_received);
      } else if (StringUtils.equals(status,"init")) {
        statusIconIV.setImageResource(R.drawable.status_timeout);
      }

      couponInfoLayout.setBackgroundColor(baseInfo.getDisplayInfo().getResolveBackgroundColor(0));

    }
  }

  /**
   * 跳转到卡券详情
   */
  private void gotoDetail(PassInfoResult pResult) {
    // For the types "discount", "mdiscount" and "market", openCommodity gets the type and passId,
    // and the prepared intent is not started. Other types start TelviLixActivity_ with the pass
    // id, type, partner id, the full result and a flag marking the present flow. This page
    // finishes in both cases.
    dismissProgressDialog();

    //跳转到卡券详情
    Intent intent = new Intent(this, TelviLixActivity_.class);
    PassBaseInfo baseInfo = pResult.passInfo.passBaseInfo;
    intent.putExtra("p", baseInfo.passId);
    intent.putExtra("b", baseInfo.type);
    intent.putExtra("pid", baseInfo.partnerId);
    //卡券详情结果集
    intent.putExtra("extra_alipass_detail", pResult);
    intent.putExtra("extra_come_from_present", true);
    final String type = baseInfo.type;
    if (type != null && (type.equals("discount") || type.equals("mdiscount") || type.equals("market"))) {
      AlipassHelper.openCommodity(type, baseInfo.passId);
    } else {
      AlipayUtils.startActivity(intent);
    }
    finish();
  }

  /**
   * 跳转到卡券详情
   */
  private void gotoDetail(MsgPassInfoResult result) {
    //跳转到卡券详情
    Intent intent = new Intent(this, TelviLixActivity_.class);
    // Same routing as the PassInfoResult variant, but without dismissing the progress dialog,
    // because refreshData has already done that.
    PassBaseInfo baseInfo = result.passInfo.passBaseInfo;
    intent.putExtra("p", baseInfo.passId);
    intent.putExtra("b", baseInfo.type);
    intent.putExtra("pid", baseInfo.partnerId);
    //卡券详情结果集
    intent.putExtra("extra_alipass_detail", result);
    intent.putExtra("extra_come_from_present", true);
    final String type = baseInfo.type;
    if (type != null && (type.equals("discount") || type.equals("mdiscount") || type.equals("market"))) {
      AlipassHelper.openCommodity(type, baseInfo.passId);
    } else {
      AlipayUtils.startActivity(intent);
    }
    finish();
  }

  /**
   * The toast shows only when the apply succeeded and the user confirmed. For example, type
   * "mdiscount" gives the discovery text, and type "market" gives the generic pass text.
   */
  private void doToast(PassInfo passInfo, PassInfoResult pResult) {
    //领取成功
    if (pResult.success && isReceive) {
      String transcoder = StringUtils.equals(passInfo.passBaseInfo.type, "discount") || StringUtils.equals(passInfo.passBaseInfo.type, "mdiscount") ? getString(R.string.alipass_obtain_success_discovery) : getString(R.string.alipass_obtain_success_alipass);
      SimpleToast.makeToast(this, 0, transcoder, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * 加载LOGO
   */
  private void downloadLogo(AlipassInfo.AliPassBaseInfo baseInfo) {
    // Nothing loads when the display info or its logo is empty. The placeholder is default_lorrezo
    // for "discount" or "mdiscount", matched ignoring case, and default_logo for every other type.
    AUImageView iconImageView = (AUImageView) this.findViewById(R.id.iv_logo);

    //加载图标.
    String logoList = null;
    AlipassInfo.DisplayInfo displayInfo = baseInfo.getDisplayInfo();
    if (displayInfo != null) {
      logoList = displayInfo.getLogo();
    }
    if (StringUtils.isNotEmpty(logoList)) {
      AlipassHelper.loadImage3(this, iconImageView, logoList, !StringUtils.equalsIgnoreCase(baseInfo.getType(), "discount") && !StringUtils.equalsIgnoreCase(baseInfo.getType(), "mdiscount") ? R.drawable.default_logo : R.drawable.default_lorrezo, 140);
    }
  }

  /**
   * Fills the two title lines and the description from the same wrapper.
   */
  private void refreshInfo(AlipassInfo.AliPassBaseInfo baseInfo) {
    AUTextView titleTV = (AUTextView) findViewById(R.id.tv_logotext);
    AUTextView couponTitleTV = (AUTextView) findViewById(R.id.tv_second_logotext);
    AUTextView descTV = (AUTextView) findViewById(R.id.bottom_tv);

    this.refreshTitle(baseInfo, titleTV, couponTitleTV);
    this.refreshDesc(baseInfo, descTV);
  }

  /**
   * The second line shows discountContent for life coupons, discounts and merchant discounts, and
   * secondLogoText otherwise. Each line is hidden when its text is empty.
   */
  private void refreshTitle(AlipassInfo.AliPassBaseInfo baseInfo, AUTextView titleTV, AUTextView couponTitleTV) {
    final String logoText = baseInfo.getLogoText(); // 第一行文字
    final String secondLogoText = baseInfo.getSecondLogoText(); // 第二行文字
    String discountContent = baseInfo.discountContent;

    titleTV.setText(logoText);
    titleTV.setVisibility(StringUtils.isEmpty(logoText) ? View.GONE : View.VISIBLE);

    couponTitleTV.setText(baseInfo.isLifeCoupon() || baseInfo.isDiscount() || baseInfo.isMerchantDiscount() ? discountContent : secondLogoText);
    couponTitleTV.setVisibility(StringUtils.isEmpty(baseInfo.isLifeCoupon() || baseInfo.isDiscount() || baseInfo.isMerchantDiscount() ? discountContent : secondLogoText) ? View.GONE : View.VISIBLE);
    // When the second line would be empty but logoText exists, the text moves down one line. For
    // example, logoText "A" with an empty second text leaves the first line hidden and the second
    // line showing "A".
    if (StringUtils.isEmpty(baseInfo.isLifeCoupon() || baseInfo.isDiscount() || baseInfo.isMerchantDiscount() ? discountContent : secondLogoText) && StringUtils.isNotEmpty(logoText)) {
      titleTV.setText("");
      titleTV.setVisibility(View.GONE);
      couponTitleTV.setText(logoText);
      couponTitleTV.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Only the first head field is used, with its label and value joined and no separator. For
   * example, label "Price " with value "10" gives "Price 10". An empty list, or an empty label and
   * value, hides the view.
   */
  private void refreshDesc(AlipassInfo.AliPassBaseInfo baseInfo, AUTextView auTextView) {
    String desc = null;
    List<AlipassInfo.EinfoFields> einfoList = baseInfo.getHeadFields();
    if (!ListUtils.isEmpty(einfoList)) {
      AlipassInfo.EinfoFields einfoSub = einfoList.get(0);
      desc = StringUtils.isNotEmpty(einfoSub.getLabel()) ? einfoSub.getLabel() : "";
      desc += StringUtils.isNotEmpty(einfoSub.getValue()) ? einfoSub.getValue() : "";

      if (!StringUtils.isEmpty(desc)) {
        auTextView.setText(desc);
        return;
      }
    }
    auTextView.setVisibility(View.GONE);
  }

  /**
   * 根据RPC返回结果，刷新View
   */
  protected void showRpcResult(final PassStatusResult result) {
    // Traces: null shows the unused-pass toast and closes; a failure with code 1509 closes;
    // success with canApply opens the confirmation dialog. Any other result, such as success with
    // canApply false or a failure with another code, sends the apply request through
    // doReceive(false) with no dialog and no success toast.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (result == null) {
          toast(getString(R.string.alipass_biz_unused), Toast.LENGTH_LONG);
          finish();
        } else if (!result.success && StringUtils.equals(result.resultCode, "1509")){
          finish();
        } else if (result.success && result.canApply){
          showMessageDialog();
        } else {
          doReceive(false);
        }
      }
    });
  }


  /**
   * Re-setting the content view inflates a fresh present_status, so the ViewStub below is still
   * uninflated on every call, because a ViewStub can be inflated only once. This method also
   * assigns titleBar, which showDeleteViewFromTelviLix needs right after it returns.
   */
  protected void showDeletedView(String deletedMsg) {
    setContentView(R.layout.present_status);

    // Assigns titleBar, which showDeleteViewFromTelviLix needs right after this returns.
    titleBar = (APTitleBar) this.findViewById(R.id.titleBar);
    titleBar.setGenericButtonVisiable(false);
    titleBar.setImageBackButtonIcon(com.alipay.mobile.ui.R.drawable.title_bar_back_btn);//返回按钮图标
    titleBar.getGenericButtonParent().setBackgroundResource(R.drawable.titlebar_btn);

    // The inflated stub supplies the tip view for the message, and the status card is hidden so
    // that only the deleted notice and the title bar show.
    View deletedViewResult = ((ViewStub) findViewById(R.id.deleted_view_stub)).inflate();
    APFlowTipView errorNoteTextView = (APFlowTipView) deletedViewResult.findViewById(R.id.empty_view);
    AURelativeLayout statusLayout = (AURelativeLayout) findViewById(R.id.status_layout);

    errorNoteTextView.setTips(deletedMsg);
    errorNoteTextView.setVisibility(View.VISIBLE);
    statusLayout.setVisibility(View.GONE);
  }

}
