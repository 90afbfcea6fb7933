/*
 * Fills the detail screen from one QueryDetailResponse. It picks the default or loaded template,
 * then shows the cash or gold value, the word image, the creator avatar and name, and the wall
 * button. It then either lists each gift flow as a DetailFlowView or, when there are no flows,
 * adds one status description for receivers or creators. Last, it sets the return tip, chooses the
 * bottom actions from creator, receiver and entry-source state, and applies the style that matches
 * the template choice. Nested listeners created here read the activity and response back through
 * this runnable.
 */
package com.alipay.android.phone.wallet.goldword.detail.view;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.wallet.goldword.R;
import com.alipay.android.phone.wallet.goldword.config.ConfigManager;
import com.alipay.android.phone.wallet.goldword.detail.view.widget.DetailDescView;
import com.alipay.android.phone.wallet.goldword.detail.view.widget.DetailFlowView;
import com.alipay.android.phone.wallet.goldword.ui.CircleImagePlugin;
import com.alipay.android.phone.wallet.goldword.util.Misc;
import com.alipay.android.phone.wallet.goldword.util.SharedPreferencesMgr;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.word.crowd.rpc.result.QueryDetailResponse;
import com.alipay.giftprod.biz.word.crowd.vo.WordDetailVO;
import com.alipay.giftprod.biz.word.crowd.vo.WordGiftFlowVO;
import com.alipay.giftprod.biz.word.crowd.vo.WordGiftInstanceVO;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;

import java.text.SimpleDateFormat;
import java.util.List;

final class RenderDetailRunnable
  implements Runnable
{
  final DetailActivity activity;
  /**
   * True renders amounts and messages for cash, false for gold.
   */
  final boolean isCash;
  final boolean isCreator;
  /**
   * The query result being shown; its goldenRecord may be overwritten with a fallback link during
   * run.
   */
  final QueryDetailResponse response;

  RenderDetailRunnable(DetailActivity paramDetailActivity, QueryDetailResponse paramQueryDetailResponse, boolean paramBoolean1, boolean paramBoolean2)
  {
    this.activity = paramDetailActivity;
    this.response = paramQueryDetailResponse;
    this.isCreator = paramBoolean1;
    this.isCash = paramBoolean2;
  }

  /**
   * Sets many views of the activity, so it must run on the UI thread.
   */
  public final void run()
  {
    // Becomes 1 below when the coupon-list action is allowed.
    int i = 0;
    // The same useDefaultTemplate test is repeated at the end to pick the style, so both decisions
    // use the same status and creator flag.
    if (!this.activity.useDefaultTemplate(this.response.status, this.isCreator))
    {
      this.activity.loadTemplate();
    }
    else
    {
      DetailActivity localDetailActivity = this.activity;
      ConfigManager.getInstance();
      // Default-template path: resets the activity to the template ConfigManager returns for an
      // empty key.
      localDetailActivity.resetTemplate(ConfigManager.getTemplate(""));
    }
    List<WordGiftFlowVO> localList = this.response.giftFlowModels;
    WordGiftInstanceVO localWordGiftInstanceVO = this.response.giftInstanceModel;
    WordDetailVO localWordDetailVO = localWordGiftInstanceVO.wordDetail;
    // Cash shows a single text line; gold shows the gold layout plus, when an amount is present,
    // that amount on a second line.
    if (this.isCash)
    {
      this.activity.goldValueLayout.setVisibility(View.GONE);
      this.activity.cashValueText.setVisibility(View.VISIBLE);
      String str1 = String.valueOf(localWordDetailVO.amount);
      String str2 = String.format(this.activity.getString(R.string.detail_value_cash), new Object[] { str1 });
      // buildValueText receives both the bare number and the full formatted sentence that contains
      // it.
      this.activity.cashValueText.setText(this.activity.buildValueText(str1, str2));
    }
    else
    {
      this.activity.goldValueLayout.setVisibility(View.VISIBLE);
      this.activity.cashValueText.setVisibility(View.GONE);
      String str1 = String.valueOf(localWordDetailVO.goldValue);
      String str2 = String.format(this.activity.getString(R.string.detail_value_text_format), new Object[] { str1 });
      this.activity.goldValueText.setText(this.activity.buildValueText(str1, str2));
      // When amount is empty, goldAmountText is not set here and keeps its earlier text.
      if (!TextUtils.isEmpty(localWordGiftInstanceVO.wordDetail.amount))
        this.activity.goldAmountText.setText(this.activity.getString(R.string.detail_gold_value, new Object[] { localWordGiftInstanceVO.wordDetail.amount }));
    }
    // INVISIBLE rather than GONE keeps the remark's space in the layout.
    if (TextUtils.isEmpty(localWordDetailVO.remark))
      this.activity.remarkText.setVisibility(View.INVISIBLE);
    else
      this.activity.remarkText.setText(localWordDetailVO.remark);
    // With a picture URL, the default word drawable shows until loading ends, and a failed
    // download falls back to the unicode word through ImageDownloadCallback; with no URL, the
    // unicode word is shown at once.
    if (!TextUtils.isEmpty(localWordDetailVO.pic))
    {
      this.activity.wordImage.setContentDescription(localWordDetailVO.word);
      Drawable localDrawable = this.activity.getResources().getDrawable(R.drawable.detail_default_word);
      this.activity.imageService.loadOriginalImage(localWordDetailVO.pic, this.activity.wordImage, localDrawable, new ImageDownloadCallback(this, localWordDetailVO), "GoldWord");
    }
    else
    {
      this.activity.showUnicodeWord(localWordDetailVO.unicode);
    }
    String str4 = localWordGiftInstanceVO.userPortraitUrl;
    // Avatar fallback: when the response has no portrait, the contact service is queried by
    // creator id; if that also yields nothing, the avatar is neither loaded nor made visible.
    if (TextUtils.isEmpty(str4))
    {
      ContactAccount localContactAccount = Misc.findExternalService(SocialSdkContactService.class).queryAccountById(localWordGiftInstanceVO.creatorId);
      if (localContactAccount != null)
        str4 = localContactAccount.headImageUrl;
      DetailActivity.logger.info("render() - couponInfo.userPortraitUrl: " + localWordGiftInstanceVO.userPortraitUrl + ", 尝试从SocialSdkContactService中获取头像: " + str4);
    }
    if (!TextUtils.isEmpty(str4))
    {
      Drawable localDrawable2 = this.activity.getResources().getDrawable(R.drawable.default_user_avatar);
      int i1 = this.activity.getResources().getDimensionPixelSize(R.dimen.detail_avatar_size);
      this.activity.avatarImage.setVisibility(View.VISIBLE);
      // Requested at detail_avatar_size for both width and height, and cropped round by
      // CircleImagePlugin.
      this.activity.imageService.loadImage(str4, this.activity.avatarImage, localDrawable2, i1, i1, new CircleImagePlugin(), "20001121");
    }
    // Attached whether or not an avatar was loaded; ProfileClickListener does its own id checks.
    this.activity.avatarImage.setOnClickListener(new ProfileClickListener(this));
    if (!TextUtils.isEmpty(localWordGiftInstanceVO.crowdNo))
      this.activity.crowdNoText.setText(this.activity.resources.getString(R.string.detail_crowd_no, new Object[] { localWordGiftInstanceVO.crowdNo }));
    ConfigManager.getInstance();
    // The config value is compared ignoring case and defaults to "on", so the wall button appears
    // unless the key holds some other value.
    if ("on".equalsIgnoreCase(ConfigManager.getConfig("GoldWord_FuWallStatus", "on")))
    {
      this.activity.titleBar.setRightButtonText(this.activity.getString(R.string.titlebar_right_btn_text));
      this.activity.titleBar.getRightButton().setOnClickListener(new FuWallClickListener(this));
      SpmTracker.expose(this.activity.titleBar.getRightButton(), "a365.b3912.c9286.d16566", "LuckyMoney", this.activity.getSpmExtParams());
      // the wall tip is shown only once
      if (!SharedPreferencesMgr.isWallTipShown())
      {
        this.activity.fuWallTipView.setVisibility(View.VISIBLE);
        this.activity.fuWallTipView.setOnClickListener(new HideDetailDescListener(this));
        // Marked as shown at display time, so leaving the page without tapping the tip still
        // counts.
        SharedPreferencesMgr.setWallTipShown();
      }
    }
    else
    {
      this.activity.fuWallTipView.setVisibility(View.GONE);
    }
    // A non-empty flow list gives one row per flow; a null or empty list goes to the
    // single-description path instead.
    if ((localList != null) && (localList.size() > 0))
    {
      // Declared outside the loop so that, after the loop, the last row added is the one passed to
      // the exposure call.
      DetailFlowView localDetailFlowView = null;
      for (WordGiftFlowVO localWordGiftFlowVO : localList)
      {
        localDetailFlowView = new DetailFlowView(this.activity);
        localDetailFlowView.setBackgroundColor(this.activity.flowBackgroundColor);
        localDetailFlowView.setDateColor(this.activity.dateColor);
        localDetailFlowView.setTextColor(this.activity.textColor);
        String str6 = localWordGiftFlowVO.userPortraitUrl;
        if (TextUtils.isEmpty(str6))
        {
          // Same contact-service fallback as the creator avatar, keyed by receiver id; the row may
          // still receive an empty URL.
          ContactAccount localContactAccount = Misc.findExternalService(SocialSdkContactService.class).queryAccountById(localWordGiftFlowVO.receiverId);
          if (localContactAccount != null)
            str6 = localContactAccount.headImageUrl;
        }
        localDetailFlowView.setReceiverAvatar(str6);
        localDetailFlowView.setReceiverName(localWordGiftFlowVO.nickName);
        localDetailFlowView.setSpmParams(this.activity.getSpmExtParams());
        // A new formatter per row, using the default locale and the pattern year-month-day
        // hour:minute:second.
        localDetailFlowView.setReceiveTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(localWordGiftFlowVO.gmtReceive));
        String str5;
        // Status mapping: RECEIVE_SUCCESS shows success and RECEIVE_FAIL shows fail; INIT,
        // PRE_RECEIVE, any other value and an empty or null status all show receiving. The isEmpty
        // check keeps a null out of the string switch, which would throw on null.
        if (!TextUtils.isEmpty(localWordGiftFlowVO.status))
        {
          switch (localWordGiftFlowVO.status)
          {
          case "RECEIVE_SUCCESS":
            str5 = this.activity.resources.getString(R.string.detail_status_success);
            break;
          case "INIT":
          case "PRE_RECEIVE":
            str5 = this.activity.resources.getString(R.string.detail_status_receiving);
            break;
          case "RECEIVE_FAIL":
            str5 = this.activity.resources.getString(R.string.detail_status_fail);
            break;
          default:
            str5 = this.activity.resources.getString(R.string.detail_status_receiving);
            break;
          }
        }
        else
        {
          str5 = this.activity.resources.getString(R.string.detail_status_receiving);
        }
        localDetailFlowView.setStatus(str5);
        localDetailFlowView.setData(localWordGiftFlowVO);
        // Each row is full width, with a fixed height of detail_flow_height and a
        // detail_flow_margin_top gap above it.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.activity.resources.getDimensionPixelSize(R.dimen.detail_flow_height));
        localLayoutParams.topMargin = this.activity.resources.getDimensionPixelSize(R.dimen.detail_flow_margin_top);
        localDetailFlowView.setLayoutParams(localLayoutParams);
        this.activity.flowContainer.addView(localDetailFlowView);
      }
      SpmTracker.expose(localDetailFlowView, "a365.b3912.c10111", "LuckyMoney", this.activity.getSpmExtParams());
    }
    else
    {
      // No flows: receivers get a status description, and creators get one only for CAN_RECEIVE or
      // CROWD_TIME_OUT; other creator statuses create none here.
      if (this.activity.presenter.isReceiver())
      {
        this.activity.detailDescView = new DetailDescView(this.activity);
        String str8;
        // A null flowStatus becomes "", so the string switch cannot throw and falls through to the
        // receiving text.
        switch (this.response.flowStatus != null ? this.response.flowStatus : "")
        {
        case "RECEIVE_SUCCESS":
          // The save-to row is shown on success either way; its icon and click handler appear only
          // when there is an organization link.
          if (!TextUtils.isEmpty(this.response.organizationLink))
          {
            this.activity.saveToIcon.setVisibility(View.VISIBLE);
            this.activity.saveToLayout.setOnClickListener(new OrganizationClickListener(this));
          }
          else
          {
            this.activity.saveToIcon.setVisibility(View.GONE);
          }
          this.activity.saveToLayout.setVisibility(View.VISIBLE);
          this.activity.saveToText.setTextColor(Color.parseColor(this.activity.saveToTextColor));
          this.activity.saveToText.setText(this.activity.getString(this.isCash ? R.string.detail_save_to_account : R.string.detail_save_to_wealth));
          this.activity.saveToIcon.setIconfontColor(Color.parseColor(this.activity.saveToTextColor));
          SpmTracker.expose(this.activity.saveToLayout, "a365.b3912.c9286.d16567", "LuckyMoney", this.activity.getSpmExtParams());
          // Success leaves str8 null, so no description view is added and the save-to row is shown
          // instead.
          str8 = null;
          break;
        case "INIT":
        case "PRE_RECEIVE":
          str8 = this.activity.resources.getString(R.string.detail_status_receiving);
          break;
        case "RECEIVE_FAIL":
          str8 = this.activity.resources.getString(R.string.detail_status_fail);
          break;
        default:
          str8 = this.activity.resources.getString(R.string.detail_status_receiving);
          break;
        }
        if (!TextUtils.isEmpty(str8))
        {
          this.activity.detailDescView.setDetailDesc(str8);
          this.activity.detailDescView.setBackground(this.activity.descBackground);
          this.activity.detailDescView.setDescColor(this.activity.textColor);
        }
        else
        {
          // Cleared so that the add step below skips it.
          this.activity.detailDescView = null;
        }
      }
      else if (this.isCreator)
      {
        if ("CAN_RECEIVE".equals(this.response.status))
        {
          this.activity.detailDescView = new DetailDescView(this.activity);
          this.activity.detailDescView.setDetailDesc(this.activity.resources.getString(R.string.detail_desc_can_receive));
          this.activity.detailDescView.setDescColor(this.activity.textColor);
          this.activity.detailDescView.setBackground(this.activity.descBackground);
        }
        else if ("CROWD_TIME_OUT".equals(this.response.status))
        {
          this.activity.detailDescView = new DetailDescView(this.activity);
          CharSequence localCharSequence;
          if (this.isCash)
          {
            localCharSequence = this.activity.resources.getString(R.string.detail_desc_expired_cash_return);
            this.activity.detailDescView.setDescColor(this.activity.textColor);
          }
          else if (TextUtils.isEmpty(this.response.singleGoldenRecord))
          {
            localCharSequence = this.activity.resources.getString(R.string.detail_desc_expired_gold_return, new Object[] { this.activity.getString(R.string.detail_desc_expired_gold_record) });
            this.activity.detailDescView.setDescColor(this.activity.textColor);
          }
          else
          {
            localCharSequence = this.activity.buildGoldRecordText(this.response.singleGoldenRecord);
            // LinkMovementMethod is what makes spans in the text respond to taps, and the
            // transparent highlight stops a colored flash on press.
            this.activity.detailDescView.getDescView().setMovementMethod(LinkMovementMethod.getInstance());
            this.activity.detailDescView.getDescView().setHighlightColor(this.activity.getResources().getColor(android.R.color.transparent));
          }
          this.activity.detailDescView.setDetailDesc(localCharSequence);
          this.activity.detailDescView.setBackground(this.activity.descBackground);
        }
      }
      if (this.activity.detailDescView != null)
        this.activity.flowContainer.addView(this.activity.detailDescView);
    }
    // Creators see the "you" string; others see the nickname ellipsized to the text view's max
    // width, or a blank name when the nickname is empty.
    if (this.isCreator)
      this.activity.creatorNameText.setText(this.activity.getString(R.string.detail_creator_you));
    else if (!TextUtils.isEmpty(localWordGiftInstanceVO.nickName))
      Misc.setEllipsizedText(this.activity.creatorNameText, localWordGiftInstanceVO.nickName, this.activity.creatorNameText.getMaxWidth());
    else
      this.activity.creatorNameText.setText("");
    // 4 is View.INVISIBLE; it changes to 0, View.VISIBLE, only where a tip text is set below, so
    // the hidden tip keeps its space.
    int j = 4;
    if (this.isCreator)
    {
      if ("CAN_RECEIVE".equals(this.response.status))
      {
        int k;
        if (this.isCash)
          k = R.string.return_tip;
        else
          k = R.string.return_tip_gold;
        // The refund hour fills the tip format and falls back to "24" when empty; for example,
        // refundHour "48" puts 48 into return_tip or return_tip_gold.
        if (!TextUtils.isEmpty(this.response.refundHour))
        {
          this.activity.returnTipText.setText(this.activity.resources.getString(k, new Object[] { this.response.refundHour }));
          j = 0;
        }
        else
        {
          this.activity.returnTipText.setText(this.activity.resources.getString(k, new Object[] { "24" }));
          j = 0;
        }
      }
      else if ((this.activity.isGoldReturning(localList)) && (!this.isCash))
      {
        // The fallback link is written into the response itself, so later readers of goldenRecord
        // see it too.
        if (TextUtils.isEmpty(this.response.goldenRecord))
          this.response.goldenRecord = "alipays://platformapi/startapp?appId=66666700&url=%2Fwww%2Frecord_list.html%3FproductId%3DW2010500001000001647";
        this.activity.returnTipText.setText(this.activity.resources.getString(R.string.detail_gold_will_return_record));
        j = 0;
      }
    }
    this.activity.returnTipText.setVisibility(j);
    // Continue-sending is offered only to a creator whose gift can still be received and who came
    // from sharing or from the coupon list.
    if ((this.isCreator) && ("CAN_RECEIVE".equals(this.response.status)) && ((TextUtils.equals(this.activity.entrySource, "share")) || (this.activity.isFromCouponList(this.activity.prevBiz))))
    {
      this.activity.bottomActionView.showAction(this.activity.getString(R.string.detail_continue_send), this.activity.continueSendClickListener);
      SpmTracker.expose(this.activity.bottomActionView, "a365.b3912.c9286.d16570", "LuckyMoney", this.activity.getSpmExtParams());
    }
    else
    {
      // m marks the send-coupon action, given to every non-creator; i marks the coupon-list
      // action, given to creators or receivers who did not come from the coupon list. For example,
      // a non-creator receiver opened from elsewhere gets both buttons, while a creator from the
      // coupon list with another status gets neither, so the bar is hidden.
      int m;
      if (!this.isCreator)
        m = 1;
      else
        m = 0;
      if ((!this.activity.isFromCouponList(this.activity.prevBiz)) && ((this.isCreator) || (this.activity.presenter.isReceiver())))
        i = 1;
      if ((i != 0) && (m != 0))
      {
        this.activity.bottomActionView.showAction(this.activity.getString(R.string.detail_send_coupon), this.activity.sendCouponClickListener, this.activity.getString(R.string.detail_go_coupon_list), this.activity.couponListClickListener);
        SpmTracker.expose(this.activity.bottomActionView, "a365.b3912.c9286.d16568", "LuckyMoney", this.activity.getSpmExtParams());
        SpmTracker.expose(this.activity.bottomActionView, "a365.b3912.c9286.d16569", "LuckyMoney", this.activity.getSpmExtParams());
      }
      else if (i != 0)
      {
        this.activity.bottomActionView.showAction(this.activity.getString(R.string.detail_go_coupon_list), this.activity.couponListClickListener);
        SpmTracker.expose(this.activity.bottomActionView, "a365.b3912.c9286.d16569", "LuckyMoney", this.activity.getSpmExtParams());
      }
      else if (m != 0)
      {
        this.activity.bottomActionView.showAction(this.activity.getString(R.string.detail_send_coupon), this.activity.sendCouponClickListener);
        SpmTracker.expose(this.activity.bottomActionView, "a365.b3912.c9286.d16568", "LuckyMoney", this.activity.getSpmExtParams());
      }
      else
      {
        this.activity.bottomActionView.hide();
      }
    }
    // Same test as at the start with the same inputs, so the style matches the template chosen
    // there; it runs after all the views above have been filled.
    if (this.activity.useDefaultTemplate(this.response.status, this.isCreator))
      this.activity.applyDefaultStyle();
    else
      this.activity.applyTemplateStyle();
  }
}
