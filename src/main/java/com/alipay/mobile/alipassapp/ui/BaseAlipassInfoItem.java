/*
 * Models the rows of a pass list as items that each build or refill their own Android row view.
 * The row kinds are a date header, a coupon or member card held as AliPassBaseInfo, and an
 * obtainable member card built from a CardModel. A caller asks an item for getType and then calls
 * getView with a possibly recycled convertView. Every getView inflates its layout only when
 * convertView is null, keeps the looked-up child views in a holder stored as the view's tag, and
 * on later calls rebinds through that holder. Pass and obtainable rows give position 0 a top
 * padding from a dimension resource and every other position zero. The listener kept in the base
 * class is attached to the button of received-pass rows, with the row position as that button's
 * tag.
 */
package com.alipay.mobile.alipassapp.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.alipay.kabaoprod.biz.mwallet.card.model.CardModel;
import com.alipay.kabaoprod.core.model.model.PassBaseInfo;
import com.alipay.kabaoprod.core.model.model.PassPresentInfo;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo.AliPassBaseInfo;
import com.alipay.mobile.alipassapp.biz.model.MemberCardObtainableInfo;
import com.alipay.mobile.alipassapp.ui.common.AlipassHeaderLayout;
import com.alipay.mobile.alipassapp.ui.common.LoadingDotsDrawable;
import com.alipay.mobile.alipassapp.ui.widget.MemberCardHeaderLayout;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public abstract class BaseAlipassInfoItem {
    /**
     * Row view types returned by getType; the shown subclasses return ITEM_TYPE_PASS_INFO (0) or
     * ITEM_TYPE_DATE (1), two distinct values, matching ITEM_TYPE_COUNT.
     */
    public static final int ITEM_TYPE_PASS_INFO = 0;
    public static final int ITEM_TYPE_DATE = 1;
    public static final int ITEM_TYPE_OBTAINABLE_CARD = 3;
    public static final int ITEM_TYPE_COUNT = 2;
    /**
     * Origin markers for setItemFrom; the value is kept for callers through getItemFrom, and the
     * row-building code here does not read it.
     */
    public static final int ITEM_FROM_NORMAL = 0;
    public static final int ITEM_FROM_OFFLINE = 1;

    /**
     * Listener set by callers; AlipassInfoItem attaches it to the button of received-pass rows.
     * MemberCardObtainableInfoItem keeps its own separate listener field, so setting this one does
     * not reach its card layout.
     */
    private OnClickListener mOnClickListener;
    private int itemFrom = ITEM_FROM_NORMAL;

    public abstract int getType();

    /**
     * Implementations reuse convertView when it is not null and assume it carries the holder they
     * set as its tag, casting getTag to their own holder type.
     */
    public abstract View getView(Context context, int position, View convertView);

    /**
     * Returns the pass data behind the row, or null for rows that have none, as date and
     * obtainable-card rows do.
     */
    public abstract AliPassBaseInfo getBaseInfo();

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    public OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public int getItemFrom() {
        return itemFrom;
    }

    public void setItemFrom(int from) {
        itemFrom = from;
    }

    /**
     * Header row that shows one date string and carries no pass data.
     */
    public static class DateInfoItem extends BaseAlipassInfoItem {
        private final String mDate;

        public DateInfoItem(String date) {
            mDate = date;
        }

        @Override
        public int getType() {
            return ITEM_TYPE_DATE;
        }

        @Override
        public View getView(Context context, int position, View convertView) {
            DateItemViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent; the holder is created once per new view and reused
                // through the tag, so findViewById runs only on inflation.
                convertView = LayoutInflater.from(context).inflate(R.layout.sub_list_item_date_info, null);
                holder = new DateItemViewHolder();
                holder.text = (AUTextView) convertView.findViewById(R.id.date_text);
                convertView.setTag(holder);
            } else {
                holder = (DateItemViewHolder) convertView.getTag();
            }
            // Text is set on every call, so a recycled view never keeps an earlier row's date.
            holder.text.setText(mDate);
            return convertView;
        }

        @Override
        public AliPassBaseInfo getBaseInfo() {
            return null;
        }

        class DateItemViewHolder {
            AUTextView text;
        }

    }

    // 展示的是优惠券和会员卡
    public static class AlipassInfoItem extends BaseAlipassInfoItem {

        /**
         * Selects which layout getView builds; getType still reports ITEM_TYPE_PASS_INFO for all
         * three.
         */
        public static final int INFO_ITEM_TYPE_ALIPASS = 0;
        public static final int INFO_ITEM_TYPE_MEMBERCARD = 1;
        public static final int INFO_ITEM_TYPE_ALIPASS_RECEIVED = 2;
        private final AliPassBaseInfo mPassInfo;
        private final int infoItemType;

        public AlipassInfoItem(AliPassBaseInfo info, int type) {
            mPassInfo = info;
            infoItemType = type;
        }

        /**
         * Wraps a server pass record; isDemo is passed through to the AliPassBaseInfo constructor.
         */
        public AlipassInfoItem(PassBaseInfo info, boolean isDemo, int type) {
            mPassInfo = new AliPassBaseInfo(info, isDemo);
            infoItemType = type;
        }

        public AlipassInfoItem(PassPresentInfo info, boolean isDemo, int type) { //received alipass
            mPassInfo = new AliPassBaseInfo(info, isDemo);
            infoItemType = type;
        }

        @Override
        public int getType() {
            return ITEM_TYPE_PASS_INFO;
        }

        @Override
        public View getView(final Context context, final int position, View convertView) {
            LoggerFactory.getTraceLogger().debug("SD_PERFORMACE", "getView infoItemType=" + infoItemType);
            LoggerFactory.getTraceLogger().debug("SD_PERFORMACE",
                    String.format("getView %s, %s", position, convertView == null));
            View view = convertView;
            // Dispatches on the infoItemType fixed at construction; an unknown value falls back to
            // the coupon layout, e.g. type 5 renders like INFO_ITEM_TYPE_ALIPASS.
            switch (infoItemType) {
                case INFO_ITEM_TYPE_ALIPASS:
                    view = getAlipassView(context, position, view);
                    break;
                case INFO_ITEM_TYPE_MEMBERCARD:
                    view = getMemberCardView(context, position, view);
                    break;
                case INFO_ITEM_TYPE_ALIPASS_RECEIVED:
                    view = getReceivedAlipassView(context, position, view);
                    break;
                default:
                    view = getAlipassView(context, position, view);
                    break;
            }
            return view;
        }

        protected class PassItemViewHolder {
            AlipassHeaderLayout mAlipassHeaderLayout;
        }

        /**
         * 获得展示优惠券的item viewholder
         *
         * @param context     静态传递
         * @param position    静态传递
         * @param convertView 静态传递
         */
        private View getAlipassView(final Context context, final int position, View convertView) {
            PassItemViewHolder holder;
            View view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.sub_list_item_pass_info, null);
                holder = new PassItemViewHolder();
                holder.mAlipassHeaderLayout = (AlipassHeaderLayout) view
                        .findViewById(R.id.layout_alipass_header);
                view.setTag(holder);
            } else {
                holder = (PassItemViewHolder) view.getTag();
            }
            // Both branches set the top padding because views are recycled: a view first built for
            // position 0 would otherwise keep the extra top gap when reused at position 3. Left,
            // right and bottom padding are kept as read from the view.
            if (position == 0) {
                Resources resource = context.getResources();
                float paddingTop = resource.getDimension(R.dimen.alipass_listview_padding_top);
                view.setPadding(view.getPaddingLeft(), (int) paddingTop, view.getPaddingRight()
                        , view.getPaddingBottom());
            } else {
                view.setPadding(view.getPaddingLeft(), 0,
                        view.getPaddingRight(), view.getPaddingBottom());
            }

            // Called on every bind, before bindData reads the pass fields.
            mPassInfo.CheckLazyParse();
            holder.mAlipassHeaderLayout.bindData(mPassInfo);
            return view;
        }

        protected class MemberCardViewHolder {
            MemberCardHeaderLayout memberCardHeaderLayout;
        }

        /**
         * 获得展示会员卡的item viewholder
         */
        private View getMemberCardView(final Context context, final int position, View convertView) {
            MemberCardViewHolder holder;
            View view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.sub_list_item_membercard_info, null);
                holder = new MemberCardViewHolder();
                holder.memberCardHeaderLayout = (MemberCardHeaderLayout) view
                        .findViewById(R.id.layout_membercard_header);
                view.setTag(holder);
            } else {
                holder = (MemberCardViewHolder) view.getTag();
            }
            // Same first-row rule as coupons, but with the member card padding dimension.
            if (position == 0) {
                Resources resource = context.getResources();
                float paddingTop = resource.getDimension(R.dimen.membercard_listview_padding_top);
                view.setPadding(view.getPaddingLeft(), (int) paddingTop, view.getPaddingRight()
                        , view.getPaddingBottom());
            } else {
                view.setPadding(view.getPaddingLeft(), 0,
                        view.getPaddingRight(), view.getPaddingBottom());
            }

            mPassInfo.CheckLazyParse();
            holder.memberCardHeaderLayout.bindData(mPassInfo);
            return view;
        }

        /**
         * Child views of a received-pass row, looked up once when the layout is inflated.
         */
        private static class ReceivedViewHolder {

            AURelativeLayout itemLayout;

            /**
             * 领取人名字
             */
            AUTextView mPresentUsername;

            /**
             * 领取时间
             */
            AUTextView mPresentTime;

            /**
             * 优惠券logo
             */
            AUImageView mIvLogo;

            /**
             * logo字
             */
            AUTextView mTvLogoText;

            /**
             * 二级logo字
             */
            AUTextView mTvSecondLogoText;

            /**
             * Button whose tag becomes the row position and whose click listener is the base-class
             * listener.
             */
            AUButton mReceivedBtn;


        }

        private View getReceivedAlipassView(final Context context, final int position, View convertView) {
            ReceivedViewHolder holder;
            View view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.sub_list_item_received_pass_info, null);
                holder = new ReceivedViewHolder();
                holder.mPresentUsername = (AUTextView) view.findViewById(R.id.present_username);
                holder.mPresentTime = (AUTextView) view.findViewById(R.id.present_time);
                holder.mIvLogo = (AUImageView) view.findViewById(R.id.iv_obtainable_logo);
                holder.mTvLogoText = (AUTextView) view.findViewById(R.id.tv_obtainable_logotext);
                holder.mTvSecondLogoText = (AUTextView) view.findViewById(R.id.tv_obtainable_second_logotext);
                holder.mReceivedBtn = (AUButton) view.findViewById(R.id.btn_obtainable);
                holder.itemLayout = (AURelativeLayout) view.findViewById(R.id.received_item_content);
                view.setTag(holder);
            } else {
                holder = (ReceivedViewHolder) view.getTag();
            }
            if (position == 0) {
                Resources resource = context.getResources();
                float paddingTop = resource.getDimension(R.dimen.alipass_listview_padding_top);
                view.setPadding(view.getPaddingLeft(), (int) paddingTop, view.getPaddingRight()
                        , view.getPaddingBottom());
            } else {
                view.setPadding(view.getPaddingLeft(), 0,
                        view.getPaddingRight(), view.getPaddingBottom());
            }

            mPassInfo.CheckLazyParse();
            // A new drawable is created and set on each bind from the display info's background
            // color, so a recycled row takes this pass's color.
            LoadingDotsDrawable topBackground = new LoadingDotsDrawable(mPassInfo.getDisplayInfo().getResolveBackgroundColor(0), true, true);
            holder.itemLayout.setBackgroundDrawable(topBackground);
            // Logo, texts and button state are filled by refreshReceivedItem with the same
            // position.
            refreshReceivedItem(mPassInfo, holder, position);
            return view;
        }

        /**
         * Binds a received pass into an existing holder; if baseInfo is null nothing is changed,
         * so the views keep whatever they last showed.
         */
        public void refreshReceivedItem(AliPassBaseInfo baseInfo, ReceivedViewHolder viewHolder, int position) {
            if (baseInfo != null) {

                // logoUrl stays null when there is no display info, and then no image load starts.
                String logoUrl = null;
                if (baseInfo.getDisplayInfo() != null) {
                    logoUrl = baseInfo.getDisplayInfo().getLogo();
                }

                String logoText = baseInfo.getLogoText();
                String secondLogoText = baseInfo.getSecondLogoText();
                // Final copies let the background Runnable capture the holder and the pass.
                final ReceivedViewHolder holder = viewHolder;
                final AliPassBaseInfo passBaseInfo = baseInfo;
                // Clears the previous bitmap first so a recycled row does not show the last pass's
                // logo while the new one loads.
                holder.mIvLogo.setImageBitmap(null);
                if (logoUrl != null) {
                    // Types other than discount and mdiscount, compared ignoring case, load
                    // through AlipassHelper with R.drawable.default_logo and a size of 140; the
                    // two discount types go to the image service on a background executor at 140
                    // by 140.
                    if (!StringUtils.equalsIgnoreCase(baseInfo.getType(), "discount") && !StringUtils.equalsIgnoreCase(baseInfo.getType(), "mdiscount")) {
                        AlipassHelper.loadImage3(holder.mIvLogo.getContext(), holder.mIvLogo,
                                logoUrl,
                                R.drawable.default_logo, 140);
                        LoggerFactory.getTraceLogger().debug("SD_PERFORMACE", ":image2==" + holder.mIvLogo.getMeasuredWidth() + ","
                                + "allsize," + holder.mIvLogo.getMeasuredHeight());
                    } else {
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The logo URL is read again from passBaseInfo when the task runs,
                                // not taken from the logoUrl read earlier.
                                AlipassServiceProvider.getImageService().loadImage(passBaseInfo.getDisplayInfo().getLogo(), holder.mIvLogo
                                        , 140, 140, "ALPPass");
                                LoggerFactory.getTraceLogger().debug("SD_PERFORMACE", ":imagesize==" + holder.mIvLogo.getMeasuredWidth() + ","
                                        + holder.mIvLogo.getMeasuredHeight());
                            }
                        });
                    }
                }
                holder.mTvLogoText.setText(logoText);
                holder.mTvSecondLogoText.setText(secondLogoText);
                // Empty logo texts are hidden with GONE so they take no space; visibility is set
                // both ways because the row may be recycled from one whose text was empty or not.
                if (StringUtils.isEmpty(logoText)) {
                    holder.mTvLogoText.setVisibility(View.GONE);
                } else {
                    holder.mTvLogoText.setVisibility(View.VISIBLE);
                }
                if (StringUtils.isEmpty(secondLogoText)) {
                    holder.mTvSecondLogoText.setVisibility(View.GONE);
                } else {
                    holder.mTvSecondLogoText.setVisibility(View.VISIBLE);
                }
                //赠送人
                holder.mPresentUsername.setText(baseInfo.getPresentUserName());
                //赠送时间
                holder.mPresentTime.setText(baseInfo.getGmtCreate());
                // The position tag lets the one shared listener tell which row's button was
                // pressed.
                holder.mReceivedBtn.setTag(position);
                holder.mReceivedBtn.setOnClickListener(getOnClickListener());
            }
        }

        @Override
        public AliPassBaseInfo getBaseInfo() {
            return mPassInfo;
        }

        /**
         * These accessors return null when the item was built with a null AliPassBaseInfo through
         * the first constructor.
         */
        public String getPassId() {
            return mPassInfo != null ? mPassInfo.getPassId() : null;
        }

        public String getPartnerID() {
            return mPassInfo != null ? mPassInfo.getPartnerId() : null;
        }

        public String getSerialNumber() {
            return mPassInfo != null ? mPassInfo.getSerialNumber() : null;
        }

        /**
         * The pass's modification time is what is returned as its cache version.
         */
        public String getPassCacheVersion() {
            return mPassInfo != null ? mPassInfo.getGmtModified() : null;
        }
        public String getRelationId() {
            return mPassInfo != null ? mPassInfo.getRelationId() : null;
        }


    }

    /**
     * Row for a member card the user can obtain; it is built from a CardModel converted into
     * MemberCardObtainableInfo and reports ITEM_TYPE_PASS_INFO as its type.
     */
    public static class MemberCardObtainableInfoItem extends BaseAlipassInfoItem {

        private final MemberCardObtainableInfo mObtainableInfo;
        /**
         * Listener handed to the card layout through bindData; it is separate from the base
         * class's private listener and from setOnClickListener.
         */
        private final ShopListAdapter.LoadStateListener2 mOnClickListener;

        public MemberCardObtainableInfoItem(CardModel membercardinfo, ShopListAdapter.LoadStateListener2 cardListener) {
            // Created here with new, so mObtainableInfo is never null after construction, which
            // getView relies on when it reads action directly.
            mObtainableInfo = new MemberCardObtainableInfo(membercardinfo);
            mOnClickListener = cardListener;
        }

        public String getLogo() {
            return mObtainableInfo != null ? mObtainableInfo.logo : null;

        }

        public String getLogoText() {
            return mObtainableInfo != null ? mObtainableInfo.logoText : null;

        }

        public String getSecondLogoText() {
            return mObtainableInfo != null ? mObtainableInfo.secondLogoText : null;

        }

        public String getPartnerId() {
            return mObtainableInfo != null ? mObtainableInfo.partnerId : null;
        }

        public String getCardType() {
            return mObtainableInfo != null ? mObtainableInfo.cardType : null;
        }

        public String getAction() {
            return mObtainableInfo != null ? mObtainableInfo.action : null;
        }

        public String getTid() {
            return mObtainableInfo != null ? mObtainableInfo.tid : null;
        }

        @Override
        public int getType() {
            return ITEM_TYPE_PASS_INFO;
        }

        @Override
        public View getView(Context context, int position, View convertView) {
            CardObtainableViewHolder holder;
            View view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.sub_list_item_membercard_obtainable, null);
                holder = new CardObtainableViewHolder();
                holder.cardObtainableLayout = (MemberCardHeaderLayout) view.findViewById(R.id.layout_obtainable_card_header);
                view.setTag(holder);
            } else {
                holder = (CardObtainableViewHolder) view.getTag();
            }

            // The add button is shown only for a non-blank action, on inflation and on reuse.
            if (StringUtils.isNotBlank(mObtainableInfo.action)) {
                holder.cardObtainableLayout.getBtnAddCard().setVisibility(View.VISIBLE);
            } else {
                holder.cardObtainableLayout.getBtnAddCard().setVisibility(View.GONE);
            }

            // apply and buy both get the same button text; any other non-blank action leaves the
            // text as the layout or an earlier bind set it.
            if (StringUtils.equals(mObtainableInfo.action, "apply")) {
                holder.cardObtainableLayout.getBtnAddCard().setText(context.getString(R.string.member_card_obtainable_list_button));
            } else if (StringUtils.equals(mObtainableInfo.action, "buy")) {
                holder.cardObtainableLayout.getBtnAddCard().setText(context.getString(R.string.member_card_obtainable_list_button));
            }
            // bindData receives the card info together with this item's own listener.
            holder.cardObtainableLayout.bindData(mObtainableInfo, mOnClickListener);
            // Uses the coupon list's top padding dimension for the first row, not the member card
            // one.
            if (position == 0) {
                Resources resource = context.getResources();
                float paddingTop = resource.getDimension(R.dimen.alipass_listview_padding_top);
                view.setPadding(view.getPaddingLeft(), (int) paddingTop, view.getPaddingRight()
                        , view.getPaddingBottom());
            } else {
                view.setPadding(view.getPaddingLeft(), 0,
                        view.getPaddingRight(), view.getPaddingBottom());
            }
            return view;
        }

        @Override
        public AliPassBaseInfo getBaseInfo() {
            return null;
        }

        protected class CardObtainableViewHolder {

            MemberCardHeaderLayout cardObtainableLayout;
        }
    }

}
