/*
 * Builds the second merchant-review page: the shop logo and name, an optional hint, a switchable
 * tag layout for review tags, and a good/bad button pair for rating a single dish. setTagsView
 * stores the tag list, fills the tag layout, posts the dish-tag list as a sticky route event and
 * picks which of the two tag areas is visible. The business type given to the constructor decides
 * both whether dish tags are built and whether the page counts as a one-dish case, and the good
 * button and isOneDish read the list that setTagsView stores.
 */
package com.alipay.android.phone.o2o.comment.publish.businessobject;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.widget.O2OSwitchTagLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilecsa.common.service.rpc.model.voucher.CommentTagInfo;
import com.lorrezo.android.component.photo.message.CommentTagInfoMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交对商户评价的第二屏的bo，包含好评、差评标签以及对商品的标签
 */
public class NewSubmitCommentMerchantSecondBO {

    /**
     * 提交对商户评价的第二屏的bo
     * @param context context
     * @param parent parent
     * @param merchantName merchantName
     * @param logoUrl logoUrl
     * @param bizType 业务类型
     * @param onTagListener onTagListener
     * @param onDishListener onDishListener
     */
    public NewSubmitCommentMerchantSecondBO(Context context, ViewGroup parent, String merchantName,
                                            String logoUrl, String bizType, O2OSwitchTagLayout.OnSwitchTagListener onTagListener,
                                            final OnDishTagListener onDishListener) {
        // 初始化视图
        mRootView = LayoutInflater.from(context).inflate(R.layout.new_submit_comment_merchant_second, parent, false);

        mRootView.setPivotX(0);
        mRootView.setPivotY(0);

        ImageView shopImg = (ImageView) mRootView.findViewById(R.id.shop_img);

        int imgSize = CommonUtils.dp2Px(50);

        ImageBrowserHelper.getInstance().bindImage(shopImg,
                logoUrl,
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img,
                imgSize,
                imgSize,
                "O2O_common");

        // 商户名称
        TextView shopNameTv = (TextView) mRootView.findViewById(R.id.shop_name);
        shopNameTv.setText(merchantName);

        // 提示文字
        mHintTv = (TextView) mRootView.findViewById(R.id.hint_tv);

        // 标签容器
        mTagsContainer = (O2OSwitchTagLayout) mRootView.findViewById(R.id.tags_container);

        mTagsContainer.setFlowAlign(2);
        mTagsContainer.setOnSwitchTagListener(onTagListener);

        // 对商品的评价
        mDishTagContainer = (LinearLayout) mRootView.findViewById(R.id.new_comment_dish_tag);
        mDishGood = (TextView) mRootView.findViewById(R.id.new_comment_dish_good_tv);
        // Tapping good toggles it and always clears bad, so at most one of the pair is selected;
        // selected text turns opaque orange and unselected text reverts to dark gray.
        mDishGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<CommentTagInfo> dishTagInfo = new ArrayList<CommentTagInfo>();
                v.setSelected(!v.isSelected());
                mDishBad.setSelected(false);
                if (v.isSelected()) {
                    mDishGood.setTextColor(0xFFFF5900);
                    mDishBad.setTextColor(0xFF333333);
                    // Only the single-tag case sends a tag: with exactly one stored tag the list
                    // carries it; otherwise, or after deselecting, the listener gets an empty
                    // list.
                    if (mTagInfos != null && mTagInfos.size() == 1) {
                        dishTagInfo.add(mTagInfos.get(0));
                    }
                } else {
                    mDishGood.setTextColor(0xFF333333);
                }
                // onDishListener comes from the constructor and is called on every tap, so it must
                // be non-null.
                onDishListener.onSelected(dishTagInfo);
            }
        });
        mDishBad = (TextView) mRootView.findViewById(R.id.new_comment_dish_bad_tv);
        mDishBad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                mDishGood.setSelected(false);
                if (v.isSelected()) {
                    mDishBad.setTextColor(0xFFFF5900);
                    mDishGood.setTextColor(0xFF333333);
                } else {
                    mDishBad.setTextColor(0xFF333333);
                }
                // Unlike the good button, the bad button always reports null rather than a list,
                // whether it was just selected or deselected.
                onDishListener.onSelected(null);
            }
        });

        // Stored at the end of construction, before any setTagsView or isOneDish call can run;
        // both compare it against the two dish business types.
        mBizType = bizType;
    }

    private O2OSwitchTagLayout mTagsContainer; // 标签容器
    private TextView mHintTv;
    private TextView mDishGood; // 好评(菜品)
    private TextView mDishBad; // 差评(菜品)
    private LinearLayout mDishTagContainer; // 对商品的评价
    private View mRootView;
    private String mBizType;
    /**
     * Last list passed to setTagsView, possibly null; read by the good button and by isOneDish.
     */
    private List<CommentTagInfo> mTagInfos;
    /**
     * True when the most recent non-empty setTagsView built at least one dish tag; left unchanged
     * by a null or empty list.
     */
    private boolean needEditAfterTakePhoto;

    public interface  OnDishTagListener {
        /**
         * OnDishTagListener
         *
         * @param tags tag infos
         */
        void onSelected(ArrayList<CommentTagInfo> tags);
    }

    /**
     * get rootview
     *
     * @return view
     */
    public View getView() {
        return mRootView;
    }

    /**
     * 设置标签信息
     *
     * @param tagInfos 标签列表
     * @param defTag   默认选择（能有的）
     */
    public void setTagsView(List<CommentTagInfo> tagInfos, int defTag, boolean refresh, int dishTag) {
        mTagInfos = tagInfos;

        // A null or empty list skips filling the tag layout and posting the event, but mTagInfos
        // is already overwritten and the visibility choice below still runs.
        if (tagInfos != null && !tagInfos.isEmpty()) {

            List<O2OSwitchTagLayout.TagInfo> more = new ArrayList<O2OSwitchTagLayout.TagInfo>();
            List<O2OSwitchTagLayout.TagInfo> dishTags = new ArrayList<O2OSwitchTagLayout.TagInfo>();

            for (CommentTagInfo tmpInfo : tagInfos) {
                // With refresh false only tags whose emotion equals defTag are shown, so defTag 1
                // keeps only tags with emotion 1; with refresh true every tag is shown.
                if (refresh || defTag == tmpInfo.emotion) {
                    // A positive count is appended in parentheses: content Tasty with count 3
                    // gives Tasty(3), while count 0 gives Tasty because format ignores the unused
                    // extra argument.
                    String content = tmpInfo.count > 0 ? "%s(%s)" : "%s";
                    content = String.format(content, tmpInfo.content, tmpInfo.count);
                    O2OSwitchTagLayout.TagInfo tmpTagInfo = new O2OSwitchTagLayout.TagInfo(tmpInfo.tagId, content, tmpInfo); // 使用Tag的ID设置ID
                    more.add(tmpTagInfo);
                }
                // Dish tags ignore the emotion filter: for the two dish business types every tag
                // is copied, and for any other type the list stays empty.
                if (StringUtils.equals(mBizType, "KB_ORDER_DISHES") || StringUtils.equals(mBizType, "KB_RESERVATION")) {
                    String contentTemp = tmpInfo.count > 0 ? "%s(%s)" : "%s";
                    contentTemp = String.format(contentTemp, tmpInfo.content, tmpInfo.count);
                    O2OSwitchTagLayout.TagInfo tagInfoTemp = new O2OSwitchTagLayout.TagInfo(tmpInfo.tagId, contentTemp, tmpInfo);
                    dishTags.add(tagInfoTemp);
                }
            }

            mTagsContainer.setData(more, 2);

            if(dishTags.size() != 0){
                needEditAfterTakePhoto = true;
            }else{
                needEditAfterTakePhoto = false;
            }
            // 对商品的评价标签
            RouteManager.getInstance().postStickyEvent(new CommentTagInfoMsg(dishTags));
        }

        // In the one-dish case the tag layout is hidden and the good/bad pair shows only when
        // dishTag is 2 or 3; otherwise the tag layout shows and the pair is hidden.
        if (isOneDish()) {
            mTagsContainer.setVisibility(View.GONE);
            if (dishTag == 2 || dishTag == 3) {
                mDishTagContainer.setVisibility(View.VISIBLE);
            } else {
                mDishTagContainer.setVisibility(View.GONE);
            }
        } else {
            mTagsContainer.setVisibility(View.VISIBLE);
            mDishTagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * get good view
     *
     * @return view
     */
    public TextView getDishGood() {
        return this.mDishGood;
    }

    /**
     * get bad view
     *
     * @return view
     */
    public TextView getDishBad() {
        return this.mDishBad;
    }

    /**
     * get tag view
     *
     * @return view
     */
    public View getTagsContainer(){
        return this.mTagsContainer;
    }

    /**
     * True only for the two dish business types with exactly one stored tag; a null list or any
     * other size gives false.
     */
    public boolean isOneDish(){
        return (StringUtils.equals(mBizType, "KB_ORDER_DISHES") || StringUtils.equals(mBizType, "KB_RESERVATION"))
                && mTagInfos != null&& mTagInfos.size() == 1;
    }

    /**
     * set hint
     *
     * @param hint
     */
    public void setHintText(CharSequence hint) {
        // A null or empty hint hides the line instead of showing blank text, and a later non-empty
        // hint makes it visible again.
        if (mHintTv != null) {
            if (TextUtils.isEmpty(hint)) {
                mHintTv.setVisibility(View.GONE);
            } else {
                mHintTv.setText(hint);
                mHintTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isNeedEditAfterTakePhoto() {
        return needEditAfterTakePhoto;
    }
}
