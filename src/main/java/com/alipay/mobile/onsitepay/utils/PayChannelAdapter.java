/*
 * List adapter that renders payment channels as name and amount rows on a pay-success screen. For
 * stored-value channels with rewards switched on, the row shows a reward button in place of the
 * amount. Clicking the button sends the payer to SocialRewardService. On success the callback
 * toasts and refreshes the host screen: PaySuccessActivity through refreshCutOfChannels,
 * LorrezoPaySuccessActivity by rebuilding its rows with a new adapter whose rewarded flag is set.
 * The context must be a BaseActivity, because the reward callback casts it.
 */
package com.alipay.mobile.onsitepay.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.onsitepay.OnsitePayResources;
import com.alipay.mobile.onsitepay9.payer.LorrezoPaySuccessActivity;
import com.alipay.mobile.onsitepay9.payer.PaySuccessActivity;
import com.alipay.mobile.onsitepay9.utils.ServiceLocator;
import com.alipay.mobile.personalbase.model.RewardResult;
import com.alipay.mobile.personalbase.service.SocialRewardService;

import java.util.List;

public final class PayChannelAdapter extends BaseAdapter {
    /**
     * Raw list; each element must be a PayChannel, since getView casts it.
     */
    List channels;
    String bizNo;
    Context context;
    /**
     * Set to false when the remote switch equals "YES" in any letter case, because the value is
     * upper-cased first.
     */
    boolean rewardEnabled = true;
    /**
     * Public so callers can set it before the rows are drawn. When true, reward rows show a
     * disabled "already rewarded" button.
     */
    public boolean rewarded;
    /**
     * When false, names and amounts are enlarged to 14 dip.
     */
    boolean isCompact = false;
    private LayoutInflater inflater;

    public PayChannelAdapter(Context context, List channels, String bizNo, boolean isCompact) {
        this.inflater = LayoutInflater.from(context);
        this.channels = channels;
        this.context = context;
        this.bizNo = bizNo;
        this.isCompact = isCompact;
        // The switch is read once here, so a later config change does not affect an existing
        // adapter.
        String config = ServiceLocator.getConfigService().getConfig("ONSITEPAY_REWARD_INVALID_SWITCH");
        if (config != null && TextUtils.equals(config.toUpperCase(), "YES")) {
            this.rewardEnabled = false;
        }
    }

    @Override
    public final int getCount() {
        return channels.size();
    }

    /**
     * Rows are read by position straight from channels inside getView. This returns null and
     * getItemId returns 0, so callers cannot fetch a channel or a stable id through the adapter.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final ChannelViewHolder holder;
        // View-holder pattern: a recycled row keeps its holder in its tag, so the three text views
        // are looked up only once per inflated row.
        if (convertView == null) {
            holder = new ChannelViewHolder();
            convertView = this.inflater.inflate(OnsitePayResources.LayoutRes2.pay_chanel_layout, null);
            holder.channelName = (APTextView) convertView.findViewById(OnsitePayResources.IdRes2.channel_name);
            holder.channelAmount = (APTextView) convertView.findViewById(OnsitePayResources.IdRes2.channel_amount);
            holder.rewardButton = (APTextView) convertView.findViewById(OnsitePayResources.IdRes2.reward);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }
        final PayChannel channel = (PayChannel) this.channels.get(position);
        holder.channelName.setText(channel.name);
        holder.channelAmount.setText(channel.amount);
        if (!this.isCompact) {
            holder.channelName.setTextSize(1, 14.0f);
            holder.channelAmount.setTextSize(1, 14.0f);
        }
        // A channel counts as stored value only when its extInfo is non-null and "chBizType" is
        // "SV". This also guarantees a non-null extInfo for the click handler below.
        boolean isStoredValue = channel.extInfo != null && TextUtils.equals("SV", channel.extInfo.get("chBizType"));
        // The listener and touch delegate are cleared because convertView may be a recycled reward
        // row.
        if (!this.rewardEnabled || !isStoredValue) {
            holder.channelAmount.setVisibility(View.VISIBLE);
            holder.rewardButton.setVisibility(View.GONE);
            holder.rewardButton.setOnClickListener(null);
            convertView.setTouchDelegate(null);
        } else if (this.rewarded) {
            holder.channelAmount.setVisibility(View.GONE);
            holder.rewardButton.setVisibility(View.VISIBLE);
            holder.rewardButton.setClickable(false);
            holder.rewardButton.setText(OnsitePayResources.StringRes2.already_rewarded);
            holder.rewardButton.setBackgroundDrawable(this.context.getResources().getDrawable(OnsitePayResources.DrawableRes2.reward_btn_bg_disabled));
        } else {
            holder.channelAmount.setVisibility(View.GONE);
            holder.rewardButton.setVisibility(View.VISIBLE);
            holder.rewardButton.setClickable(true);
            holder.rewardButton.setText(OnsitePayResources.StringRes2.reward_txt);
            holder.rewardButton.setBackgroundDrawable(this.context.getResources().getDrawable(OnsitePayResources.DrawableRes2.reward_btn_bg));
            final View view = convertView;
            // Once laid out, enlarge the reward button's touch area and attach its click handler.
            convertView.post(new Runnable() {
                public final void run() {
                    Rect rect = new Rect();
                    holder.rewardButton.getHitRect(rect);
                    // Grows the touch area by 30 px vertically and 80 px horizontally. For
                    // example, a hit rect of (100,20,200,60) becomes (20,-10,280,90).
                    rect.top -= 30;
                    rect.left -= 80;
                    rect.right += 80;
                    rect.bottom += 30;
                    TouchDelegate touchDelegate = new TouchDelegate(rect, holder.rewardButton);
                    view.setTouchDelegate(touchDelegate);
                    holder.rewardButton.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View v) {
                            final String rewardBizNo = PayChannelAdapter.this.bizNo;
                            // Reward parameters come from the channel's extInfo. portrait may be
                            // null, but the other three values and bizNo are required.
                            final String shareUid = channel.extInfo.get("shareUids");
                            String portrait = channel.extInfo.get("portrait");
                            final String fromType = channel.extInfo.get("rwdBizType");
                            final String fromSubType = channel.extInfo.get("rwdSubBizType");
                            // If any required value is missing, the click is only logged and no
                            // reward request is sent.
                            if (rewardBizNo == null || shareUid == null || fromType == null || fromSubType == null) {
                                LoggerFactory.getTraceLogger().debug("SocialRewardService", "doReward: invalid params.");
                                return;
                            }
                            ContactAccount contactAccount = new ContactAccount();
                            contactAccount.headImageUrl = portrait;
                            contactAccount.userId = shareUid;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("accountInfo", contactAccount);
                            bundle.putString("fromType", fromType);
                            bundle.putString("fromSubType", fromSubType);
                            bundle.putString("bizNO", rewardBizNo);
                            ((SocialRewardService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialRewardService.class.getName())).reward(bundle, new SocialRewardService.RewardResultCallBack() {
                                public final void onRewardResult(RewardResult result) {
                                    // Precondition: the adapter's context is a BaseActivity; any
                                    // other context makes this cast throw inside the callback.
                                    BaseActivity baseActivity = (BaseActivity) PayChannelAdapter.this.context;
                                    // A null result is ignored silently. A non-null failure logs
                                    // its status and memo.
                                    if (result != null && result.success) {
                                        LoggerFactory.getTraceLogger().debug("SocialRewardService", "reward success");
                                        baseActivity.toast(PayChannelAdapter.this.context.getString(OnsitePayResources.StringRes2.reward_success), 0);
                                        if (PayChannelAdapter.this.context instanceof PaySuccessActivity) {
                                            ((PaySuccessActivity) PayChannelAdapter.this.context).refreshCutOfChannels();
                                        } else if (PayChannelAdapter.this.context instanceof LorrezoPaySuccessActivity) {
                                            LorrezoPaySuccessActivity lorrezoPaySuccessActivity = (LorrezoPaySuccessActivity) PayChannelAdapter.this.context;
                                            // A new adapter with rewarded set renders every reward
                                            // row as disabled. Rows are created through getView(i,
                                            // null, null) and added straight to the container, not
                                            // through a ListView.
                                            PayChannelAdapter payChannelAdapter = new PayChannelAdapter(lorrezoPaySuccessActivity, lorrezoPaySuccessActivity.pageInfo.cutoffList, lorrezoPaySuccessActivity.pageInfo.tradeNum, lorrezoPaySuccessActivity.pageInfo.isLorrezoTrade);
                                            payChannelAdapter.rewarded = true;
                                            lorrezoPaySuccessActivity.cutOffLayout.removeAllViews();
                                            for (int i = 0; i < payChannelAdapter.getCount(); i++) {
                                                View channelView = payChannelAdapter.getView(i, null, null);
                                                lorrezoPaySuccessActivity.cutOffLayout.addView(channelView);
                                            }
                                            lorrezoPaySuccessActivity.cutOffContainer.setVisibility(View.VISIBLE);
                                        }
                                    } else if (result != null) {
                                        LoggerFactory.getTraceLogger().debug("SocialRewardService", "reward failed. code=" + result.resultStatus + ", memo=" + result.memo);
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
        // Channels flagged cutOff get the cut-off colour for both name and amount.
        int color = this.context.getResources().getColor(channel.cutOff ? OnsitePayResources.ColorRes2.cutoff_info_color : OnsitePayResources.ColorRes2.pay_info_color);
        holder.channelName.setTextColor(color);
        holder.channelAmount.setTextColor(color);
        // Each row except the first gets a top offset to space the list.
        if (position != 0) {
            convertView.setPadding(0, this.context.getResources().getDimensionPixelOffset(OnsitePayResources.DimenRes.channel_list_migration_top), 0, 0);
        }
        return convertView;
    }

    /**
     * Cached in each row's tag to avoid repeated findViewById calls.
     */
    public final class ChannelViewHolder {
        public APTextView channelAmount;
        public APTextView channelName;
        public APTextView rewardButton;
    }
}
