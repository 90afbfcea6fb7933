/*
 * Renders one row per BatchDetailInfo payer entry, reusing inflated rows through a ViewHolder kept
 * as the row's tag. Each bind compares the entry's userId with currentUserId and reads its status
 * string, billType and readOnly to choose the name, arrow, status line, memo line and whether the
 * row is enabled. Several steps set the enabled state in turn, so the last one reached wins. Row
 * taps go to the public itemClickListener, which callers assign after construction, and head taps
 * open a profile. Avatars load through MultimediaImageService at a square size computed once in
 * the constructor.
 */
package com.alipay.android.phone.personalapp.socialpayee.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.ImageWorkerPlugin;
import com.alipay.android.phone.personalapp.socialpayee.R;
import com.alipay.android.phone.personalapp.socialpayee.rpc.result.BatchDetailInfo;
import com.alipay.android.phone.personalapp.socialpayee.utils.SocialUtils;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.List;

public class PayerListAdapter extends BaseAdapter {
    /**
     * Must be non-null, since getView calls equalsIgnoreCase on it. Matching ignores case.
     */
    private String                  currentUserId = "";
    /**
     * The value "BILL_AVG_COLLECT" switches status lines to fixed texts and hides the arrow and
     * the memo.
     */
    private String billType = "";
    private Context                 context;
    private final LayoutInflater    inflater;
    private java.util.List<BatchDetailInfo> batchDetails;
    private MultimediaImageService  imageService;
    /**
     * Avatar width and height in pixels, derived from 42.6 dp. For example, at density 3 this is
     * about 128 px.
     */
    private int                     headSize;
    /**
     * When true, the current user's row never shows the arrow, and its AVAILABLE row is disabled.
     */
    private boolean readOnly = false;

    public PayerListAdapter(Context context, List<BatchDetailInfo> batchDetails, String userId,String type,boolean readOnly) {
        this.context = context;
        this.batchDetails = batchDetails;
        this.billType = type;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaImageService.class.getName());
        headSize = DensityUtil.dip2px(context, 42.6f);
        this.currentUserId = userId;
        this.readOnly = readOnly;
    }

    public int getCount() {
        // A null list yields an empty adapter, not an error.
        return batchDetails != null ? batchDetails.size() : 0;
    }

    /**
     * Returns the position, not the entry. Code that needs the entry receives it through
     * itemClickListener.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the item root's own layout params are not applied.
            convertView = inflater.inflate(R.layout.social_payerlist_item, null);
            holder = new ViewHolder();
            holder.headImage = (APRoundAngleImageView) convertView.findViewById(com.alipay.android.phone.personalapp.socialpayee.R.id.social_itemPayerHeadImage);
            holder.payerNameText = (APTextView) convertView.findViewById(com.alipay.android.phone.personalapp.socialpayee.R.id.item_payerName);
            holder.moneyText = (APTextView) convertView.findViewById(com.alipay.android.phone.personalapp.socialpayee.R.id.item_payMoney);
            holder.timeStatusText = (APTextView) convertView.findViewById(com.alipay.android.phone.personalapp.socialpayee.R.id.item_payTimeAndStatus);
            holder.memoText = (APTextView) convertView.findViewById(com.alipay.android.phone.personalapp.socialpayee.R.id.item_beizhuMemo);
            holder.arrowImage = (APImageView) convertView.findViewById(com.alipay.android.phone.personalapp.socialpayee.R.id.social_table_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A position beyond the list leaves the row unbound and returns it as is.
        if (position < batchDetails.size()) {
            final BatchDetailInfo batchDetail = batchDetails.get(position);

            // Set again on every bind so the closure holds this position's entry. A recycled row
            // would otherwise report the entry it showed before. Android does not deliver clicks
            // to a disabled view, so only rows left enabled reach the listener.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(batchDetail);
                    }
                }
            });
            holder.headImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Group entries have no profile to open, so tapping their head does nothing.
                    if (!batchDetail.group) {
                        SocialUtils.openProfileApp("20000215", batchDetail.userId, batchDetail.loginId);
                    }
                }
            });
            // The current user's row shows the "myself" string. The arrow appears only for an
            // AVAILABLE status outside average-collect bills when not readOnly. status must be
            // non-null for every entry.
            if (currentUserId.equalsIgnoreCase(batchDetail.userId)) {
                holder.payerNameText.setText(context.getResources().getString(com.alipay.android.phone.personalapp.socialpayee.R.string.myself));
                convertView.setEnabled(true);
                if (batchDetail.status.equalsIgnoreCase("AVAILABLE") && !"BILL_AVG_COLLECT".equalsIgnoreCase(billType) && !readOnly) {
                    holder.arrowImage.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowImage.setVisibility(View.GONE);
                }
            } else {
                convertView.setEnabled(false);
                holder.arrowImage.setVisibility(View.GONE);
                holder.payerNameText.setText(batchDetail.userName);
            }
            if (batchDetail.toper) {
                Drawable drawable = context.getResources().getDrawable(com.alipay.android.phone.personalapp.socialpayee.R.drawable.social_toper);
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.payerNameText.setCompoundDrawables(null, null, drawable, null);
            } else {
                // Cleared explicitly because a recycled row may still carry the badge.
                holder.payerNameText.setCompoundDrawables(null, null, null, null);
            }

            // Reset because the NOTICE branch hides the amount, and a recycled row would otherwise
            // keep it hidden.
            holder.moneyText.setVisibility(View.VISIBLE);
            holder.moneyText.setText(String.format(context.getResources().getString(com.alipay.android.phone.personalapp.socialpayee.R.string.social_detail_total_yuan),
                    batchDetail.payAmount));

            // Generic failure text, used by the FAIL branch when no specific message applies.
            String statusTxt = context.getResources().getString(com.alipay.android.phone.personalapp.socialpayee.R.string.social_detail_pay_fail);
            // The creator check comes first, so the creator's row shows the originator label
            // whatever its status. The remaining statuses are matched in the order SUCCESS, FAIL,
            // AVAILABLE, NOTICE. Any other status sets no status text here.
            if (batchDetail.creator) {
                holder.timeStatusText.setText(context.getResources().getString(com.alipay.android.phone.personalapp.socialpayee.R.string.social_detail_originator));
                holder.timeStatusText.setTextColor(context.getResources().getColor(com.alipay.mobile.ui.R.color.colorLightGray));
            } else if (batchDetail.status.equalsIgnoreCase("SUCCESS")) {
                if (!TextUtils.isEmpty(billType)
                        && "BILL_AVG_COLLECT".equalsIgnoreCase(billType)) {
                    holder.timeStatusText.setText(context.getResources().getString(com.alipay.android.phone.personalapp.socialpayee.R.string.social_detail_has_pay));

                } else {
                    // Formats lastModified relative to now, so lastModified must be non-null for
                    // successful entries outside average-collect bills.
                    holder.timeStatusText.setText(SocialUtils.formatTimeLabel(context, System.currentTimeMillis(), batchDetail.lastModified.getTime()));
                }
                holder.timeStatusText.setTextColor(context.getResources().getColor(com.alipay.mobile.ui.R.color.colorLightGray));

            } else if (batchDetail.status.equalsIgnoreCase("FAIL")) {
                convertView.setEnabled(false);
                if (!TextUtils.isEmpty(billType)
                        && "BILL_AVG_COLLECT".equalsIgnoreCase(billType)) {
                    holder.timeStatusText.setText(statusTxt);

                } else {
                    // Prefers the server's failMessage and falls back to the generic text when it
                    // is null or empty.
                    holder.timeStatusText.setText(TextUtils.isEmpty(batchDetail.failMessage) ? statusTxt : batchDetail.failMessage);
                }
                holder.timeStatusText.setTextColor(context.getResources().getColor(com.alipay.mobile.ui.R.color.colorRed));

            } else if (batchDetail.status.equalsIgnoreCase("AVAILABLE")) {

                holder.timeStatusText.setText(context.getResources().getString(com.alipay.android.phone.personalapp.socialpayee.R.string.social_detail_wait_pay));

                // Only the user's own pending row stays enabled and takes the link color, so it is
                // the one AVAILABLE row that reaches itemClickListener.
                if (currentUserId.equalsIgnoreCase(batchDetail.userId) && !readOnly) {

                    convertView.setEnabled(true);
                    holder.timeStatusText.setTextColor(context.getResources().getColor(com.alipay.android.phone.personalapp.socialpayee.R.color.social_link_textColor));

                } else {
                    convertView.setEnabled(false);
                    holder.timeStatusText.setTextColor(context.getResources().getColor(com.alipay.mobile.ui.R.color.colorLightGray));

                }

            } else if (batchDetail.status.equalsIgnoreCase("NOTICE")) {
                holder.moneyText.setVisibility(View.GONE);
                convertView.setEnabled(false);
                holder.timeStatusText.setText(context.getResources().getString(com.alipay.android.phone.personalapp.socialpayee.R.string.social_detail_has_notified));
                holder.timeStatusText.setTextColor(context.getResources().getColor(com.alipay.mobile.ui.R.color.colorLightGray));
            }

            // This block runs last for SUCCESS and decides the final enabled state. For example,
            // with the current user, an empty message and a non-empty billType other than
            // average-collect, the row is enabled with a "leave message" link. With a message, the
            // row is disabled and the message shows in gray, unless the bill is average-collect.
            if (batchDetail.status.equalsIgnoreCase("SUCCESS")) {
                if (TextUtils.isEmpty(batchDetail.message)) {

                    if (currentUserId.equalsIgnoreCase(batchDetail.userId)
                            && !TextUtils.isEmpty(billType)
                            && !"BILL_AVG_COLLECT".equalsIgnoreCase(billType)) {
                        convertView.setEnabled(true);
                        holder.memoText.setVisibility(View.VISIBLE);
                        holder.memoText.setText(context.getResources().getString(com.alipay.android.phone.personalapp.socialpayee.R.string.social_detail_leave_message));

                        holder.memoText.setTextColor(context.getResources().getColor(com.alipay.android.phone.personalapp.socialpayee.R.color.social_link_textColor));
                    } else {
                        convertView.setEnabled(false);
                        holder.memoText.setVisibility(View.GONE);
                    }

                } else {
                    convertView.setEnabled(false);
                    if (!"BILL_AVG_COLLECT".equalsIgnoreCase(billType)) {
                        holder.memoText.setVisibility(View.VISIBLE);
                        holder.memoText.setText(batchDetail.message);
                        holder.memoText.setTextColor(context.getResources().getColor(com.alipay.mobile.ui.R.color.colorLightGray));
                    } else {
                        holder.memoText.setVisibility(View.GONE);
                    }
                }
            } else {
                // Every non-SUCCESS status hides the memo, including on recycled rows.
                holder.memoText.setVisibility(View.GONE);
            }

        
            // The default head drawable serves as the placeholder, and no worker plugin is passed.
            imageService.loadImage(batchDetail.userHeadUrl, (ImageView) holder.headImage, context.getResources().getDrawable(
                    com.alipay.android.phone.personalapp.socialpayee.R.drawable.social_contact_account_default_head), headSize, headSize, (ImageWorkerPlugin) null);
        }
        return convertView;
    }

    /**
     * When null, row taps are ignored.
     */
    public PayListItemClickListener itemClickListener;

    public interface PayListItemClickListener {
        public void onItemClick(BatchDetailInfo batchDetail);
    }

    /**
     * Caches the six child views, found once per inflated row.
     */
    final class ViewHolder {

        APRoundAngleImageView headImage;

        APTextView payerNameText;

        APTextView moneyText;

        APTextView timeStatusText;

        APTextView memoText;

        APImageView arrowImage;
    }
}
