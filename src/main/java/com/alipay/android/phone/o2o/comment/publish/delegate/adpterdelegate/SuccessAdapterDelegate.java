/*
 * Renders the success card on the comment result screen for SuccessItem entries. The card holds
 * the shop logo and name, a "my comment" button and a share button, plus one slot that shows
 * either an ad or a tip text. onBindViewHolder first hides sharing when the CommentResultActivity
 * reports the share switch off, then binds the item, then decides between ad and tips from the
 * item's ad data. The click handlers fetch the activity's ShareHelper at tap time, for the shop id
 * and for sharing. The tip text can be replaced from the ConfigService key COMMENT_RESULT_TIP.
 */
package com.alipay.android.phone.o2o.comment.publish.delegate.adpterdelegate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.o2o.comment.personal.model.CdpDataModel;
import com.alipay.android.phone.o2o.comment.publish.activity.CommentResultActivity;
import com.alipay.android.phone.o2o.comment.publish.helper.ShareHelper;
import com.alipay.android.phone.o2o.comment.publish.model.SuccessItem;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.android.mvp.scene.recyclerview.AdapterDelegate;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.commonui.widget.APTextView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuccessAdapterDelegate extends AdapterDelegate<List<SuccessItem>> {

    private LayoutInflater layoutInflater;
    /**
     * Typed as CommentResultActivity because binding and the click handlers call its share switch,
     * ShareHelper, isNotShare flag, toast and finish.
     */
    private CommentResultActivity activity;

    public SuccessAdapterDelegate(CommentResultActivity activity, int viewType) {
        super(viewType);
        this.activity = activity;
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public boolean isForViewType(@NonNull List<SuccessItem> items, int position) {
        // The list's declared element type is SuccessItem, so this check rejects only null
        // entries.
        return items.get(position) instanceof SuccessItem;
    }

    @Override
    public void onBindViewHolder(@NonNull List<SuccessItem> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        SuccessViewHolder vh = (SuccessViewHolder) holder;
        // The share switch is checked on each bind, before the item's data is applied.
        if (activity.isShareSwitchOff()) {
            vh.hideShare();
        }
        SuccessItem data = items.get(position);
        vh.bindData(data);
        // The ad data comes from the same item; null selects the tip text instead of the ad.
        vh.addAdvertisement(data.getAdData());
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new SuccessViewHolder(layoutInflater.inflate(R.layout.list_item_comment_result_success, parent, false));
    }

    /**
     * Not static, because the button listeners reach the delegate's activity through
     * SuccessAdapterDelegate.this.
     */
    class SuccessViewHolder extends RecyclerView.ViewHolder {
        // 网络图片:头像
        ImageView shopLogo;
        // 网络文字:门店名
        TextView shopName;

        /**
         * A single Drawable instance is used as the background of both buttons.
         */
        Drawable btnBlue;
        //按钮
        AUButton myCommentBtn;
        //分享给好友
        AUButton shareCommentBtn;
        //ad
        APAdvertisementView ad_operating;
        //tips
        APTextView tv_success_tips;

        public SuccessViewHolder(View itemView) {
            super(itemView);
            View roundBg = itemView.findViewById(R.id.list_item_comment_result_success_round_bg_layout);
            // White card background with a 5dp corner radius and a 2 px stroke in 0xFFDDDDDD.
            GradientDrawable stateListDrawable =
                    (GradientDrawable) CommonShape.build().setColor(Color.WHITE).setRadius(CommonUtils.dp2Px(5))
                            .setStroke(2, 0xFFDDDDDD).show();
            roundBg.setBackgroundDrawable(stateListDrawable);
            shopLogo = (ImageView) itemView.findViewById(R.id.list_item_comment_result_success_shop_img);
            shopName = (TextView) itemView.findViewById(R.id.list_item_comment_result_success_shop_name);
            // White fill with a 1dp outline and a 30dp radius; both buttons below use the
            // outline's color value as their text color.
            btnBlue = CommonShape.build().setColor(0xFFFFFFFF).setStroke(CommonUtils.dp2Px(1), 0xFFFF5900)
                    .setRadius(CommonUtils.dp2Px(30)).show();
            myCommentBtn = (AUButton) itemView.findViewById(R.id.btn_my_comment);
            myCommentBtn.setBackgroundDrawable(btnBlue);
            myCommentBtn.setTextColor(0xFFFF5900);

            shareCommentBtn = (AUButton) itemView.findViewById(R.id.btn_share_comment);
            shareCommentBtn.setBackgroundDrawable(btnBlue);
            shareCommentBtn.setTextColor(0xFFFF5900);
            // Only the height field of the existing params object is changed, while the view is
            // still unattached right after inflation. The height is 7dp in pixels plus 2: if
            // dp2Px(7) returns 14, the height is 16.
            ViewGroup.LayoutParams layoutParams = (itemView.findViewById(R.id.list_item_comment_result_success_jian_jiao)).getLayoutParams();
            layoutParams.height = CommonUtils.dp2Px(7) + 2;


            // The share button is visible by default; hideShare is the only place in this class
            // that removes it.
            shareCommentBtn.setVisibility(View.VISIBLE);
            SpmMonitorWrap.setViewSpmTag("a13.b46.c1359.d2174", myCommentBtn);
            SpmMonitorWrap.setViewSpmTag("a13.b46.c1359.d2175", shareCommentBtn);

            ad_operating = (APAdvertisementView) itemView.findViewById(R.id.ad_operating);
            tv_success_tips = (APTextView) itemView.findViewById(R.id.tv_success_tips);

            tv_success_tips.setVisibility(View.VISIBLE);
            // These are the defaults. When addAdvertisement gets null ad data it restores them,
            // so the tips are visible and the ad is hidden.
            ad_operating.setVisibility(View.GONE);
        }

        /**
         * Toggles the shared slot. Non-null data shows the ad and hides the tips, and null does
         * the reverse, so a recycled holder follows the current item.
         */
        public void addAdvertisement(Object adData) {
            if (adData != null) {
                O2OLog.getInstance().debug("CommentResultAdapter", adData.toString());
                ad_operating.setVisibility(View.VISIBLE);
                tv_success_tips.setVisibility(View.GONE);
                SpmMonitorWrap.setViewSpmTag("a13.b46.c358.d465", ad_operating);
                // showAd and the exposure report run only for CdpDataModel data with an Activity
                // context. Any other non-null data still makes the ad view visible and tagged, but
                // showAd is not called.
                if (adData instanceof CdpDataModel) {
                    if (itemView.getContext() instanceof Activity) {
                        ad_operating.showAd((Activity) itemView.getContext(), ((CdpDataModel) adData).cdpInfo);
                        // The exposure is reported under a different id from the one tagged on the
                        // view and sent on click.
                        SpmMonitorWrap.behaviorExpose(ad_operating.getContext(), "a13.b46.c7502", null);
                    }
                }
                // The listener is replaced on every bind that has ad data.
                ad_operating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpmMonitorWrap.behaviorClick(itemView.getContext(), "a13.b46.c358.d465");
                    }
                });
            } else {
                ad_operating.setVisibility(View.GONE);
                tv_success_tips.setVisibility(View.VISIBLE);
            }
        }


        public void bindData(final SuccessItem successItem) {
            //设置图片大小
            final int logoSize = CommonUtils.dp2Px(50);
            ImageBrowserHelper.getInstance().bindImage(shopLogo, successItem.getShopLogo(),
                    com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img_fail, logoSize, logoSize, "O2O_common");
            shopName.setText(successItem.getShopName());

            myCommentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        // Navigation and finish run even when there is no ShareHelper; only the
                        // click report, which needs the helper's shop id, is skipped.
                        AlipayUtils.executeUrl(successItem.getScanComment());
                        MonitorLogWrap.behavorClick("UC-KB-151222-153", "mycommresult");
                        ShareHelper shareHelper = SuccessAdapterDelegate.this.activity.getShareHelper();
                        if (shareHelper != null) {
                            Map<String, String> ext = new HashMap<>();
                            ext.put("shopid", shareHelper.getShopId());
                            SpmMonitorWrap.behaviorClick(SuccessAdapterDelegate.this.activity, "a13.b46.c1359.d2174", ext);
                        }
                        activity.finish();
                    }
                }
            });

            shareCommentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()) {
                        ShareHelper shareHelper = SuccessAdapterDelegate.this.activity.getShareHelper();
                        // Without a ShareHelper, a tap on share does nothing, not even report a
                        // click.
                        if (shareHelper != null) {

                            Map<String, String> ext = new HashMap<>();
                            ext.put("shopid", shareHelper.getShopId());
                            SpmMonitorWrap.behaviorClick(SuccessAdapterDelegate.this.activity, "a13.b46.c1359.d2175", ext);
                            // The click is reported first, then either a net_error toast is shown
                            // when the activity reports isNotShare, or the ShareHelper runs with
                            // the tapped view.
                            if (activity.isNotShare()) {
                                activity.toast(activity.getString(R.string.net_error), 0);
                            } else {
                                shareHelper.run(v);
                            }
                        }
                    }
                }
            });

            // The config is read on every bind. A null service, or a null or empty value, leaves
            // the current tip text unchanged. Any exception is only logged, so binding still
            // completes.
            try {
                ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
                if (configService != null) {
                    String tip = configService.getConfig("COMMENT_RESULT_TIP");
                    if (!TextUtils.isEmpty(tip)) {
                        tv_success_tips.setText(tip);
                    }
                }
            } catch (Exception e) {
                O2OLog.getInstance().debug("MyOrderResolver", "parse config error: MyOrderResolver: " + e.getMessage());
            }
        }

        /**
         * The cast needs the button's parent to be a LinearLayout. The 65dp side margins narrow
         * the remaining button, and the share button is removed from layout with GONE.
         */
        public void hideShare() {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myCommentBtn.getLayoutParams();
            layoutParams.leftMargin = CommonUtils.dp2Px(65);
            layoutParams.rightMargin = CommonUtils.dp2Px(65);
            myCommentBtn.setLayoutParams(layoutParams);
            shareCommentBtn.setVisibility(View.GONE);
        }
    }
}
