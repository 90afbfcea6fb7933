/*
 * View holder for one trade row of the bill list. The constructor inflates the layout named by
 * getLayoutId, looks up each child view once and stores itself as the root view's tag; bindData
 * later copies a BillListItemModel into those views. Subclasses change the layout by overriding
 * getLayoutId, which runs inside this constructor, so an override must not depend on subclass
 * fields. Because adapters recover the holder from a recycled view, bindData sets the visibility
 * of each optional view explicitly instead of relying on layout defaults.
 */
package com.alipay.mobile.bill.list.common.newList;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.antui.amount.AUAmountTextView;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.ui.widget.SingleLineWrapLayout;
import com.alipay.mobile.bill.list.utils.BillListItemUtils;
import com.alipay.mobile.bill.list.utils.BillListUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;

public class BillBaseCellHolder{
    /**
     * Category label; it stays null if the inflated layout has no categoryTextView, hence the null
     * check in bindData.
     */
    public APTextView   categoryView;

    public BillBaseCellHolder(Context context) {
        int layoutId = getLayoutId();
        // Inflated without a parent, so the root layout parameters of the XML are not applied
        // here.
        View itemLayoutView = LayoutInflater.from(context).inflate(layoutId, null);
        nameView =  (TextView) itemLayoutView.findViewById(R.id.billName);
        avatarView = (ImageView) itemLayoutView.findViewById(R.id.avatarIcon);
        amountView = (AUAmountTextView) itemLayoutView.findViewById(R.id.billAmount);
        timeInfo2View = (TextView) itemLayoutView.findViewById(R.id.timeInfo2);
        timeInfo1View = (TextView) itemLayoutView.findViewById(R.id.timeInfo1);
        statusView = (TextView) itemLayoutView.findViewById(R.id.billStatus);
        listItemView = itemLayoutView.findViewById(R.id.listItem);
        separateLineView = itemLayoutView.findViewById(R.id.separateLine);
        tipView = (TextView) itemLayoutView.findViewById(R.id.billTipInfo);
        memberLevelView = (APCircleImageView)itemLayoutView.findViewById(R.id.memberLevelIcon);
        tagsLayout = (SingleLineWrapLayout) itemLayoutView.findViewById(R.id.item_tags);
        categoryView = (APTextView) itemLayoutView.findViewById(R.id.categoryTextView);
        // The tag lets an adapter turn a recycled view back into this holder instead of inflating
        // again.
        itemLayoutView.setTag(this);
        this.itemView = itemLayoutView;
    }

    /**
     * Base trade-row layout; BillCheckableCellHolder returns its checkable variant.
     */
    protected int getLayoutId() {
        return R.layout.bill_list_trade_item;
    }

    public TextView nameView;
    public ImageView avatarView;
    public AUAmountTextView amountView;
    public TextView timeInfo2View;
    public TextView timeInfo1View;
    public TextView statusView;
    public View listItemView;
    public View separateLineView;
    public TextView tipView;
    public APCircleImageView memberLevelView;
    public SingleLineWrapLayout tagsLayout;

    /**
     * Root of the inflated layout; this is the view handed to the list.
     */
    public View itemView;

    /**
     * Fills the views only for records whose recordType value is 1, a single trade; any other
     * record type leaves the views unchanged. isLast controls the separator line.
     */
    public void bindData(Context context, BillListItemModel mItem, boolean isLast) {
        if (mItem.recordType.getValue() == 1){//具体的交易
            nameView.setText(mItem.consumeTitle);
            BillListItemUtils.setTextOrEmpty(amountView, mItem.consumeFee);
            timeInfo1View.setText(mItem.createDesc);
            timeInfo2View.setText(mItem.createTime);
            // The status text color is chosen from consumeStatus before the status text and its
            // visibility are decided.
            BillListUtils.setStatusTextColor(context, mItem.consumeStatus, statusView);
            if (StringUtils.isNotEmpty(mItem.bizStateDesc)){
                statusView.setText(mItem.bizStateDesc);
                statusView.setVisibility(View.VISIBLE);
            } else{
                statusView.setVisibility(View.GONE);
            }

            if (StringUtils.isNotEmpty(mItem.memo)) {
                tipView.setText(mItem.memo);
                tipView.setVisibility(View.VISIBLE);
            }else{
                tipView.setVisibility(View.GONE);
            }
            // The separator is shown when isLast is true and made INVISIBLE otherwise, which hides
            // it but keeps its space so row heights stay the same.
            separateLineView.setVisibility(View.VISIBLE);

            if (!isLast) {
                separateLineView.setVisibility(View.INVISIBLE);
            }

            // Reset to the default picture first, so a recycled row never keeps the previous
            // item's logo while the new one loads or when this item has none.
            avatarView.setImageResource(R.drawable.billlist_default);
            if (StringUtils.isNotEmpty(mItem.oppositeLogo)){
                
                // The image service is looked up on each bind. The request is sized to
                // bill_list_image_size on both sides and shows the default picture while loading;
                // no load happens if the service is missing.
                MultimediaImageService mis = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(MultimediaImageService.class.getName());
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .width(context.getResources().getDimensionPixelOffset(R.dimen.bill_list_image_size))
                        .height(context.getResources().getDimensionPixelOffset(R.dimen.bill_list_image_size))
                        .showImageOnLoading(context.getResources().getDrawable(R.drawable.billlist_default)).build();
                if (null != mis) {
                    mis.loadImage(mItem.oppositeLogo, avatarView, options, null, "bill_list_avatar");
                }
            }

            // A non-empty grade shows the badge with a white border; primary, golden, platinum and
            // diamond map to their member drawables.
            if (StringUtils.isNotEmpty(mItem.oppositeMemGrade)){
                memberLevelView.setBorderColor(Color.WHITE);
                memberLevelView.setVisibility(View.VISIBLE);

                if(StringUtils.equals(mItem.oppositeMemGrade, "primary")){
                    memberLevelView.setImageResource(com.alipay.mobile.ui.R.drawable.member_primary);
                }else if(StringUtils.equals(mItem.oppositeMemGrade, "golden")){
                    memberLevelView.setImageResource(com.alipay.mobile.ui.R.drawable.member_golden);
                }else if(StringUtils.equals(mItem.oppositeMemGrade, "platinum")){
                    memberLevelView.setImageResource(com.alipay.mobile.ui.R.drawable.member_platinum);
                }else if(StringUtils.equals(mItem.oppositeMemGrade, "diamond")){
                    memberLevelView.setImageResource(com.alipay.mobile.ui.R.drawable.member_diamond);
                }
            }else{
                memberLevelView. setVisibility(View.GONE);
            }
            //判断是否显示标签
            if (mItem.tagNameList != null && mItem.tagNameList.size()>0 ){
                tagsLayout.setTags(mItem.tagNameList);
                tagsLayout.setVisibility(View.VISIBLE);
            }else{
                tagsLayout.setVisibility(View.GONE);
            }
            //设置新分类信息
            String showCategoryName = null ;
            // subCategoryName takes priority over categoryName; when both are empty, the label is
            // hidden.
            if (!StringUtils.isEmpty(mItem.subCategoryName)){
                showCategoryName = mItem.subCategoryName;
            }else if (!StringUtils.isEmpty(mItem.categoryName)){
                showCategoryName = mItem.categoryName;
            }

            if (null != categoryView){
                if (StringUtils.isEmpty(showCategoryName)){
                    categoryView.setVisibility(View.GONE);
                }else{
                    categoryView.setVisibility(View.VISIBLE);
                    categoryView.setText(showCategoryName);
                }
            }

            // A contentRender of 1 draws the amount in bill_status_light; null or any other value
            // uses money_expense.
            if (mItem.contentRender != null && mItem.contentRender.intValue()==1){
                amountView.setTextColor(context.getResources().getColor(R.color.bill_status_light));
            }else{
                amountView.setTextColor(context.getResources().getColor(R.color.money_expense));
            }
        }
    }
}
