/*
 * A Mist resolver for result-page templates. prepare captures the hosting Activity from the view,
 * and resolve casts the template data to ResultPageModel and wires the rendered views through
 * initWidget. initWidget finds the activity's title bar views by resource id and the template's
 * views by tag. It then fills in the icon, description, up to two buttons, a detail list aligned
 * to its longest title, and an ad view. Subclasses supply the ad space code, ad extras and spm
 * ids; prepare must run before resolve because initWidget uses mContext.
 */
package com.alipay.android.phone.o2o.purchase.resultPage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.HashMap;
import java.util.Map;

public abstract class O2oCommonResultPageResolver implements IResolver {
    private APImageView successIconView = null;
    protected APTextView mDescView = null;
    protected APTextView mTipView = null;
    protected APTextView mRefundAmountView = null;
    protected APTextView mRefundDescView = null;
    private View detailLayout = null;
    private View buttonsLayout = null;
    private Button leftButton = null;
    private Button rightButton = null;
    /**
     * Set in prepare from the view's context, which must be an Activity or the cast throws; used
     * for resource lookups, view lookups and finishing the page.
     */
    public Activity mContext;
    private ResultPageModel resultModel;
    private APAdvertisementView adView;
    private View adsLayout;
    protected APTextView mTitleView;
    private APTextView actionView;


    @Override
    public ResolverHolder prepare(View view, Object o) {
        mContext = (Activity) view.getContext();
        return null;
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder resolverHolder) {
        // Stored before initWidget because the action button's click listener reads it later.
        resultModel = (ResultPageModel) context.data;
        initWidget(context.rootView);
        return true;
    }

    /**
     * Supplies the adCode entry of the default ad extras.
     */
    protected String getCityCode() {
        return CityHelper.getHomeDistrictCode();
    }

    public abstract String getSpaceCode();

    public abstract Map<String, String> getExtraMap();

    /**
     * adCode is always present, while longitude and latitude are added only when a last known
     * location exists.
     */
    public Map<String, String> getDefaultExtraMap() {
        Map<String, String> extra = new HashMap<>();
        extra.put("adCode", getCityCode()); // 所在城市id
        LBSLocation lbsLocation = LBSLocationWrap.getInstance().getLastLocation("o2oPurchase", false);
        if (lbsLocation != null) {
            extra.put("longitude", String.valueOf(lbsLocation.getLongitude()));
            extra.put("latitude", String.valueOf(lbsLocation.getLatitude()));
        }
        return extra;
    }

    /**
     * Builds a one-entry map from the given pair.
     */
    protected Map<String, String> getSpmExtMap(String key, String value) {
        Map<String, String> ext = new HashMap<>();
        ext.put(key, value);
        return ext;
    }

    public abstract String getViewSpmId(String viewKey);

    /**
     * Non-empty text wins over defaultValue, and the view is hidden only when both are empty.
     * Example: text null and defaultValue "0" shows "0", and both empty hides it. Visibility is
     * reset first so a view hidden earlier shows again.
     */
    protected void initText(APTextView textView, String text, String defaultValue) {
        textView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        if (TextUtils.isEmpty(defaultValue)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(defaultValue);
        }
    }

    protected void initWidget(View rootView) {
        // The title and action button live in the activity layout, not the template, so they are
        // found through the Activity by ids resolved against the purchase package.
        int titleId = RUtils.getResource("com.alipay.android.phone.o2o.purchase", mContext, "@id/title");
        int actionBtnId = RUtils.getResource("com.alipay.android.phone.o2o.purchase", mContext, "@id/actionBtn");
        mTitleView = (APTextView) mContext.findViewById(titleId);
        actionView = (APTextView) mContext.findViewById(actionBtnId);
        // The action button is wired even when resultModel is null.
        actionView.setText("完成");
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty closeUrl is run before the page is finished, and the spm click is
                // logged after finish is requested.
                if (resultModel != null && !TextUtils.isEmpty(resultModel.closeUrl)) {
                    AlipayUtils.executeUrl(resultModel.closeUrl);
                }
                mContext.finish();
                SpmMonitorWrap.behaviorClick(v.getContext(), getViewSpmId("actionBtn"));
            }
        });
        // The template views are touched only when a model exists; otherwise only the title bar
        // button is set up.
        if (resultModel != null) {
            if (!TextUtils.isEmpty(resultModel.title)) {
                mTitleView.setText(resultModel.title);
            }
            successIconView = (APImageView) rootView.findViewWithTag("result_success_icon");
            ImageView iconFontIv = (ImageView) rootView.findViewWithTag("success_iconfont");
            // An icon URL loads a 240x240 image and hides the iconfont view; with no URL, the
            // iconfont view shows the bundled checked drawable.
            if (!TextUtils.isEmpty(resultModel.icon)) {
                successIconView.setVisibility(View.VISIBLE);
                iconFontIv.setVisibility(View.GONE);
                ImageBrowserHelper.getInstance().bindImage(successIconView, resultModel.icon, 0, 240, 240, "o2o_purchase");
            } else {
                successIconView.setVisibility(View.GONE);
                iconFontIv.setVisibility(View.VISIBLE);
                int successCheckedId = RUtils.getResource("com.alipay.android.phone.o2o.purchase", mContext, "@drawable/result_success_checked");
                iconFontIv.setImageResource(successCheckedId);
            }

            mDescView = (APTextView) rootView.findViewWithTag("result_success_desc");
            if (!TextUtils.isEmpty(resultModel.resultDesc)) {
                mDescView.setText(resultModel.resultDesc);
            }

            mRefundAmountView = (APTextView) rootView.findViewWithTag("result_refund_amount");
            mTipView = (APTextView) rootView.findViewWithTag("result_success_tips");
            mRefundDescView = (APTextView) rootView.findViewWithTag("result_refund_desc");

            buttonsLayout = rootView.findViewWithTag("result_success_btns");
            leftButton = (Button) rootView.findViewWithTag("btn_left");
            rightButton = (Button) rootView.findViewWithTag("btn_right");
            // Only the first two entries are used. Each button's tag holds its contractInfo, which
            // buttonClickListener runs as a URL and passes to getViewSpmId. A null or empty list
            // leaves the buttons layout as the template set it.
            if (resultModel.buttons != null) {
                int buttonSize = resultModel.buttons.size();
                if (buttonSize > 0) {
                    buttonsLayout.setVisibility(View.VISIBLE);
                    ButtonInfo info = resultModel.buttons.get(0);
                    leftButton.setText(info.buttonName);
                    leftButton.setTag(info.contractInfo);
                    leftButton.setOnClickListener(buttonClickListener);

                    // The right button stays hidden unless a second entry exists.
                    rightButton.setVisibility(View.GONE);
                    if (buttonSize > 1) {
                        rightButton.setVisibility(View.VISIBLE);
                        info = resultModel.buttons.get(1);
                        rightButton.setText(info.buttonName);
                        rightButton.setTag(info.contractInfo);
                        rightButton.setOnClickListener(buttonClickListener);
                    }
                }
            }

            detailLayout = rootView.findViewWithTag("result_success_detail");
            // Nothing happens when either the list or the container is missing, and an empty list
            // hides the container.
            if (resultModel.itemInfos != null && detailLayout != null) {
                int itemSize = resultModel.itemInfos.size();
                if (itemSize > 0) {
                    int inflateId = RUtils.getResource("com.alipay.android.phone.o2o.purchase", mContext, "@layout/o2o_result_detail_item");
                    int nameId = RUtils.getResource("com.alipay.android.phone.o2o.purchase", mContext, "@id/detail_item_name");
                    int descId = RUtils.getResource("com.alipay.android.phone.o2o.purchase", mContext, "@id/detail_item_desc");

                    // -2 equals WRAP_CONTENT, so name views keep wrap_content until the longest
                    // title measures a positive width. Example: titles "Time" and "Order No." with
                    // "Order No." measuring 120px give every name view width 120, which lines up
                    // the descriptions.
                    int max = -2;
                    String longest = null;
                    for (int i = 0; i < itemSize; i++) {
                        ItemInfo item = resultModel.itemInfos.get(i);
                        // The longest title is picked by character count, not measured width, and
                        // ties keep the earlier title; each item title must be non-null.
                        if (longest == null || longest.length() < item.title.length()) {
                            longest = item.title;
                        }
                    }
                    for (int i = 0; i < itemSize; i++) {
                        ItemInfo item = resultModel.itemInfos.get(i);
                        View itemView = LayoutInflater.from(mContext).inflate(inflateId, null);
                        TextView nameTv = (TextView) itemView.findViewById(nameId);
                        // Measuring happens once, on the first name view's paint; later views
                        // reuse max.
                        if (max < 0) {
                            // keep wrap_content until the longest title has a positive width
                            int measured = (int) nameTv.getPaint().measureText(longest);
                            if (measured > 0) {
                                max = measured;
                            }
                        }
                        ViewGroup.LayoutParams params = nameTv.getLayoutParams();
                        params.width = max;
                        nameTv.setText(item.title);
                        TextView descTv = (TextView) itemView.findViewById(descId);
                        descTv.setText(item.detail);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        ((LinearLayout) detailLayout).addView(itemView, params2);
                    }
                } else {
                    detailLayout.setVisibility(View.GONE);
                }
            }

            adsLayout = rootView.findViewWithTag("result_ads_layout");
            adView = (APAdvertisementView) rootView.findViewWithTag("result_ads_view");

            // The listener captures these local copies, so it is unaffected when onDestroy nulls
            // the fields.
            final APAdvertisementView adView = this.adView;
            String spaceCode = getSpaceCode();
            Map<String, String> extra = getExtraMap();
            final View adsLayout = this.adsLayout;
            adView.setOnShowNotify(new APAdvertisementView.IonShowNotify() {
                @Override
                public void onShow(boolean show) {
                    // A false notification leaves the ad layout as it was.
                    if (show) {
                        adsLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The ad request is sent only when the subclass gives a non-empty space code, though
            // the extras are fetched either way.
            if (!TextUtils.isEmpty(spaceCode)) {
                adView.updateSpaceCode(spaceCode, extra, false);
            }
        }
    }

    /**
     * The clicked button's tag serves both as the URL to run and as the key for its spm id.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlipayUtils.executeUrl((String) v.getTag());
            String viewSpmId = getViewSpmId((String) v.getTag());
            // A click is logged only when the subclass returns a non-empty spm id.
            if (!TextUtils.isEmpty(viewSpmId)) {
                SpmMonitorWrap.behaviorClick(v.getContext(), viewSpmId);
            }
        }
    };


    /**
     * Releases the held views, the model and the shared listener; buttons that were already wired
     * keep their own listener reference.
     */
    protected void onDestroy() {
        mDescView = null;
        mTipView = null;
        mRefundDescView = null;
        resultModel = null;
        mTitleView = null;
        actionView = null;
        buttonsLayout = null;
        detailLayout = null;
        leftButton = null;
        rightButton = null;
        buttonClickListener = null;
        adsLayout = null;
        adView = null;
    }
}
