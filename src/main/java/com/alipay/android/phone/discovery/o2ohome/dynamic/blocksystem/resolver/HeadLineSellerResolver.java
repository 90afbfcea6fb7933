/*
 * Binds a seller headline card in a template-driven feed. prepare finds the card's tagged child
 * views and picks the page id used for analytics, and resolve reads the "ext" object from the
 * bound data to fill in text, images, click tracking, the follow button and at most one
 * recommendation sub-card. The sub-card kind comes from ext's cardType: checkItemView reuses or
 * inflates a template inside discountWrap and stores a matching holder in a resolver field, which
 * setDiscount uses straight away, so those two calls must stay together. Following a shop runs
 * AttentionModel as an RPC whose success flips hasCollect in the shared JSON.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.resolver;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.HomeBlockDealer;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadlineActivity;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.model.RouteMsgFollow;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.util.ImageLoader;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobilecsa.common.service.rpc.request.share.ShopIdOptionRequest;
import com.alipay.mobilecsa.common.service.rpc.response.BaseRpcResponse;
import com.alipay.mobilecsa.common.service.rpc.service.CommentService;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.MistLayoutInflater;
import com.lorrezo.android.mist.core.MistViewBinder;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 头条卖家卡片解析器：渲染内容、图片、关注按钮以及推荐的宝贝/优惠券/手艺人卡片。
 */
public class HeadLineSellerResolver implements IResolver {

    /**
     * Set in prepare from the view's activity. The follow RPC callbacks toast through it, so
     * prepare must have run before any follow click.
     */
    private DialogHelper mDialogHelper;
    /**
     * Set by the first matching branch in prepare; if none match, it keeps its earlier value, or
     * stays null and formats as "null". Every SPM string built here starts with it.
     */
    String pageId;

    /**
     * The three sub-card holders are replaced by checkItemView on each bind. They are shared by
     * every card this resolver serves, so each refers to the view bound most recently.
     */
    CraftsHolder mCraftsHolder;
    GoodsHolder mGoodsHolder;
    VoucherHolder mVoucherHolder;

    /**
     * Newlines become spaces so the text reads as one flowing paragraph. Null or empty content
     * goes straight to setText, which clears whatever the view showed before.
     */
    private void setContent(Holder mHolder, final JSONObject obj) {
        String content = obj.getString("content");
        if(!TextUtils.isEmpty(content)) {
            content = content.replace("\n", " ");
        }
        mHolder.content.setText(content);
    }

    /**
     * Rebuilds the cells only when the child count differs from count, so a card bound again with
     * the same number of images keeps its views and only reloads the pictures.
     */
    private void addShopImages(JSONArray array, LinearLayout mLayout, int imageSize, int imgDefault, int count) {
        if (mLayout.getChildCount() != count) {
            // The square cell side is the screen width minus 38dp, split three ways. For example,
            // on a 1080px screen where 38dp is 114px, each cell is (1080 - 114) / 3 = 322px.
            int forSinglePx = (CommonUtils.getScreenWidth() - CommonUtils.dp2Px(32 + 3*2)) / 3;
            mLayout.removeAllViews();
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(forSinglePx, forSinglePx);
            int padding = CommonUtils.dp2Px(3);
            for (int i = 0; i < count; i++) {
                FrameLayout frameLayout = new FrameLayout(mLayout.getContext());
                ImageView imageView = new ImageView(mLayout.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frameLayout.addView(imageView, imageParams);
                // The 3dp left and right padding on each frame gives the gap between images.
                frameLayout.setPadding(padding, 0, padding, 0);
                mLayout.addView(frameLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // Relies on each child being a FrameLayout whose first child is the ImageView, which the
        // rebuild above guarantees. It also needs array to hold at least count entries. imageSize
        // is the decode size passed to the loader, separate from the cell size.
        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) ((FrameLayout) mLayout.getChildAt(i)).getChildAt(0);
            ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", imageView, String.valueOf(array.get(i)), imgDefault, imageSize, imageSize, "O2O_HomePage");
        }
    }

    private void setImage(Holder mHolder, final JSONObject obj) {
        JSONArray array = obj.getJSONArray("images");
        // Resolves the placeholder drawable by name from another package at runtime; getIdentifier
        // returns 0 when the name is not found.
        int imgDefault = mHolder.singlePic.getResources().getIdentifier("com.alipay.android.phone.o2o.o2ocommon" + ":" + "drawable" + "/" + "loading_img", null, null);
        int count = 0;
        if (array != null) {
            // Caps at three thumbnails: an array of five images gives count 3, and a null array
            // gives 0.
            count = array.size() > 3 ? 3 : array.size();
        }
        if (count == 0) {
            mHolder.multiPicWrap.setVisibility(View.GONE);
            mHolder.singlePic.setVisibility(View.GONE);
        } else if (count == 1) {
            int singlePx = CommonUtils.dp2Px(180);
            mHolder.multiPicWrap.setVisibility(View.GONE);
            mHolder.singlePic.setVisibility(View.VISIBLE);
            ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", mHolder.singlePic, String.valueOf(array.get(0)), imgDefault, singlePx, singlePx, "O2O_HomePage");
        } else{
            int imageSize = CommonUtils.dp2Px(105);
            mHolder.multiPicWrap.setVisibility(View.VISIBLE);
            mHolder.singlePic.setVisibility(View.GONE);
            // The total comes from imageNum, not the array length. For example, imageNum 7 shows
            // "共7张" while only three thumbnails are drawn; an imageNum of 3 or less hides the
            // label.
            if (obj.getIntValue("imageNum") > 3) {
                mHolder.picCount.setVisibility(View.VISIBLE);
                mHolder.picCount.setText(String.format("共%s张", obj.getString("imageNum")));
            } else {
                mHolder.picCount.setVisibility(View.GONE);
            }
            addShopImages(array, mHolder.multiPic, imageSize, imgDefault, count);
        }
    }

    /**
     * Builds two SPM ids per card that differ only in the d segment: one for the card body and one
     * for the shop logo. For example, pageId "a13.b1681", labelIndex "2" and index "5" give
     * "a13.b1681.c300_2.d5341_5".
     */
    private void setSpm(final Holder mHolder, final JSONObject obj, final String index, final String labelIndex) {
        final String clickSpm = String.format("%s.c300_%s.d5341_%s", pageId, labelIndex, index);
        final String jumpSpm = String.format("%s.c300_%s.d4555_%s", pageId, labelIndex, index);
        final Map<String, String> monitorParam = new HashMap<String, String>();
        monitorParam.put("shopid", obj.getString("shopId"));
        monitorParam.put("objectid", obj.getString("contentId"));
        monitorParam.put("exinfo", obj.getString("abTest"));
        SpmMonitorWrap.setViewSpmTag(clickSpm, mHolder.content);
        SpmMonitorWrap.setViewSpmTag(jumpSpm, mHolder.logoWrap);
        // The exposure is reported on every resolve, so a card bound again reports again.
        SpmMonitorWrap.behaviorExpose(mHolder.parent.getContext(), clickSpm, monitorParam);
        // A tap on the whole card opens jumpUrl. When jumpUrl is empty, it falls back to a detail
        // URL built from shopId and contentId.
        mHolder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops a tap that comes too soon after the previous one, so the
                // target does not open twice.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                String url = obj.getString("jumpUrl");
                if (TextUtils.isEmpty(url)) {
                    url = String.format("alipays://platformapi/startapp?appId=20000991&url=/www/detail.html&shopId=%s&feedId=%s&showOptionMenu=YES&canPullDown=NO&appClearTop=false&startMultApp=YES", obj.getString("shopId"), obj.getString("contentId"));
                }
                AlipayUtils.executeUrl(url);
                SpmMonitorWrap.behaviorClick(v.getContext(), clickSpm, monitorParam);
            }
        });
        // A tap on the logo opens the shop page for this card's shopId and logs the jump SPM.
        mHolder.logoWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                AlipayUtils.executeUrl("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId="+obj.getString("shopId"));
                SpmMonitorWrap.behaviorClick(v.getContext(), jumpSpm, monitorParam);
            }
        });
        // Only tags the follow button here. Its click event is logged in setFollow with the same
        // id, rebuilt there.
        SpmMonitorWrap.setViewSpmTag(String.format("%s.c300_%s.d4543_%s", pageId, labelIndex, index), mHolder.followBtn);
    }

    /**
     * Stores obj as the follow button's tag so doAttention can later check, by identity, whether
     * the button still shows this same card when the RPC returns.
     */
    private void setFollow(final Holder mHolder, final JSONObject obj, final String index, final String labelIndex){
        mHolder.updateFollowStatus(obj.getBooleanValue("hasCollect"));
        mHolder.followBtn.setTag(obj);
        mHolder.followBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isFastClick()) {
                    return;
                }
                final Map<String, String> monitorParam = new HashMap<String, String>();
                monitorParam.put("shopid", obj.getString("shopId"));
                monitorParam.put("objectid", obj.getString("contentId"));
                String spmTag = String.format("%s.c300_%s.d4543_%s", pageId, labelIndex, index);
                SpmMonitorWrap.behaviorClick(v.getContext(), spmTag, monitorParam);
                // Passes the same obj that was tagged on the button, so the success callback can
                // compare the two.
                doAttention(obj, mHolder);
            }
        });
    }

    /**
     * Chooses the sub-card by cardType: ITEM, VOUCHER or CRAFTSMAN. A missing or unknown value
     * hides both the title and the wrapper. Each branch gets its view from checkItemView, binds
     * the data through MistViewBinder, and then adjusts state that the template does not cover.
     */
    private void setDiscount(Holder mHolder, JSONObject ext, TemplateModel model, String labelIndex) {
        String cardType = ext.getString("cardType");
        if ("ITEM".equals(cardType)) {
            mHolder.items_title.setVisibility(View.VISIBLE);
            mHolder.discountWrap.setVisibility(View.VISIBLE);
            mHolder.items_title.setText("推荐宝贝");
            // Must run before mGoodsHolder is used, because this call assigns the holder for the
            // current view.
            View itemView = checkItemView(mHolder.discountWrap, "1", model.getTemplateConfig());
            // Only the first element of items is shown, so the array needs at least one entry.
            JSONObject goodsData = ext.getJSONArray("items").getJSONObject(0);
            MistViewBinder.from().bind(HomeBlockDealer.getBlockConfig(), model, goodsData, itemView, null);
            mGoodsHolder.setGoodsData(goodsData, ext.getString("shopId"), labelIndex, ext.getString("contentId"), pageId);
        } else if ("VOUCHER".equals(cardType)) {
            mHolder.items_title.setVisibility(View.VISIBLE);
            mHolder.discountWrap.setVisibility(View.VISIBLE);
            mHolder.items_title.setText("推荐优惠券");
            View itemView = checkItemView(mHolder.discountWrap, "2", model.getTemplateConfig());
            JSONObject voucherData = ext.getJSONArray("vouchers").getJSONObject(0);
            MistViewBinder.from().bind(HomeBlockDealer.getBlockConfig(), model, voucherData, itemView, null);
            final String shopId = ext.getString("shopId");
            final String contentId = ext.getString("contentId");
            final String action = voucherData.getString("action");
            final String itemId = voucherData.getString("itemId");
            // getLongValue returns 0 when currentStock is absent, and 0 counts as out of stock in
            // the VIEW branch.
            final long stock = voucherData.getLongValue("currentStock");

            // Made visible first because the previous voucher bound to this view may have hidden
            // it. Each branch below then fills or hides it.
            mVoucherHolder.descView.setVisibility(View.VISIBLE);
            if ("GET".equals(action))  {
                mVoucherHolder.btnWrap.setVisibility(View.VISIBLE);
                mVoucherHolder.descView.setTextColor(0xfffb6165);
                // The remaining count appears only from 1 to 99. For example, 12 shows "仅剩12张",
                // while 0 or 150 hides the line.
                if (stock > 0 && stock <= 99) {
                    mVoucherHolder.descView.setText(String.format("仅剩%s张", stock));
                } else {
                    mVoucherHolder.descView.setVisibility(View.GONE);
                }
                mVoucherHolder.btnLine.setVisibility(View.VISIBLE);
                mVoucherHolder.btnLine.setImageResource(mVoucherHolder.styles.dashRed);
                mVoucherHolder.rootView.setBackgroundDrawable(mVoucherHolder.styles.drawableRed);
                mVoucherHolder.setButtonState(mVoucherHolder.styles.BUTTON_RED, "立即领取", shopId, itemId, labelIndex, contentId, pageId);
            } else if ("VIEW".equals(action)) {
                mVoucherHolder.btnWrap.setVisibility(View.VISIBLE);
                if (stock > 0) {
                    if (stock <= 99) {
                        mVoucherHolder.descView.setText(String.format("仅剩%s张", stock));
                        mVoucherHolder.descView.setTextColor(0xfffb6165);
                    } else {
                        mVoucherHolder.descView.setVisibility(View.GONE);
                    }
                } else {
                    // totalStock fills the sold-out text: 500 shows "限量500张已领光".
                    mVoucherHolder.descView.setText(String.format("限量%s张已领光", voucherData.getLongValue("totalStock")));
                    mVoucherHolder.descView.setTextColor(0xff888888);
                }
                mVoucherHolder.btnLine.setVisibility(View.VISIBLE);
                mVoucherHolder.btnLine.setImageResource(mVoucherHolder.styles.dashRed);
                mVoucherHolder.setButtonState(mVoucherHolder.styles.BUTTON_POWDER, "立即查看", shopId, itemId, labelIndex, contentId, pageId);
                mVoucherHolder.rootView.setBackgroundDrawable(mVoucherHolder.styles.drawableRed);
            } else if ("GET_OUT".equals(action)) {
                // 已领光
                mVoucherHolder.descView.setText(String.format("限量%s张已领光", voucherData.getLongValue("totalStock")));
                mVoucherHolder.descView.setTextColor(0xff888888);
                mVoucherHolder.btnWrap.setVisibility(View.VISIBLE);
                mVoucherHolder.setButtonState(mVoucherHolder.styles.BUTTON_GRAY, "已领光", shopId, itemId, labelIndex, contentId, pageId);
                mVoucherHolder.btnLine.setVisibility(View.VISIBLE);
                mVoucherHolder.btnLine.setImageResource(mVoucherHolder.styles.dashGray);
                mVoucherHolder.rootView.setBackgroundDrawable(mVoucherHolder.styles.drawableGray);
            } else {
                // Any other action, null included, is shown as ended. The button area is hidden.
                mVoucherHolder.descView.setText("活动已结束");
                mVoucherHolder.descView.setTextColor(0xff888888);
                mVoucherHolder.btnWrap.setVisibility(View.GONE);
                mVoucherHolder.btnLine.setVisibility(View.GONE);
                // Still calls setButtonState with the gray state so that the listener left by an
                // earlier voucher is cleared and the card is disabled.
                mVoucherHolder.setButtonState(mVoucherHolder.styles.BUTTON_GRAY, "", shopId, itemId, labelIndex, contentId, pageId);
                mVoucherHolder.rootView.setBackgroundDrawable(mVoucherHolder.styles.drawableGray);
            }
        } else if ("CRAFTSMAN".equals(cardType)) {
            mHolder.items_title.setVisibility(View.VISIBLE);
            mHolder.discountWrap.setVisibility(View.VISIBLE);
            mHolder.items_title.setText("推荐手艺人");
            View itemView = checkItemView(mHolder.discountWrap, "3", model.getTemplateConfig());

            // The craftsman data is a single object, unlike the item and voucher arrays.
            JSONObject craftsmanData = ext.getJSONObject("craftsman");
            MistViewBinder.from().bind(HomeBlockDealer.getBlockConfig(), model, craftsmanData, itemView, null);
            mCraftsHolder.setCraftsData(craftsmanData, labelIndex, ext.getString("shopId"), ext.getString("contentId"), pageId);
        } else {
            mHolder.items_title.setVisibility(View.GONE);
            mHolder.discountWrap.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the existing child when its tag equals type. Otherwise it clears discountWrap and
     * inflates the template named in templateConfig under "goods", "voucher" or "craftsman".
     * Either way, it wraps the view in a new holder for type "1", "2" or any other value, in that
     * order.
     */
    private View checkItemView(FrameLayout parent, String type, JSONObject templateConfig) {
        if (parent.getChildCount() > 0) {
            View childView = parent.getChildAt(0);
            // The tag is set just after inflation below, so switching a card from goods to voucher
            // fails this check and forces a new inflation.
            if (type.equals(childView.getTag())) {
                if ("1".equals(type)) {
                    // A fresh holder is built even when the view is reused. The GoodsHolder
                    // constructor reapplies the strike-through flags and creates new style
                    // drawables.
                    mGoodsHolder = new GoodsHolder(childView);
                } else if ("2".equals(type)) {
                    mVoucherHolder = new VoucherHolder(childView);
                } else {
                    mCraftsHolder = new CraftsHolder(childView);
                }
                return childView;
            }
        }
        parent.removeAllViews();
        String templateName = "1".equals(type) ? templateConfig.getString("goods")
                : ("2".equals(type) ? templateConfig.getString("voucher") : templateConfig.getString("craftsman"));
        // Inflates without attaching, then adds the view by hand so it can be tagged first.
        View view = MistLayoutInflater.from(parent.getContext()).inflate(templateName, parent, false, "LORREZO@home_headline_seller_words_"+type);
        view.setTag(type);
        parent.addView(view);

        if ("1".equals(type)) {
            mGoodsHolder = new GoodsHolder(view);
        } else if ("2".equals(type)) {
            mVoucherHolder = new VoucherHolder(view);
        } else {
            mCraftsHolder = new CraftsHolder(view);
        }

        return view;
    }

    /**
     * Sends option 0 when the shop is already followed, to unfollow, and 1 otherwise. hasCollect
     * is captured at click time, so the callbacks flip exactly the state the request acted on.
     */
    private void doAttention(final JSONObject obj, final Holder mHolder) {
        final boolean hasCollect = obj.getBooleanValue("hasCollect");
        ShopIdOptionRequest request = new ShopIdOptionRequest();
        request.shopId = obj.getString("shopId");
        request.option = hasCollect ? 0 : 1;
        final AttentionModel model = new AttentionModel(request);
        RpcExecutor<BaseRpcResponse> executor = new RpcExecutor<BaseRpcResponse>(model,
                (Activity)mHolder.followBtn.getContext());
        executor.setListener(new RpcExecutor.OnRpcRunnerListener(){
            @Override
            public void onSuccess(RpcExecutor rpcExecutor, Object response, boolean isCache) {
                // Writes the new state into the shared JSON so later binds of this data show it.
                obj.put("hasCollect", !hasCollect);
                mDialogHelper.toast(hasCollect?"已取消关注":"关注成功", 0);
                // If the button is still tagged with this obj, it is updated in place. Otherwise
                // the view has been rebound to another card, so the data is marked with
                // __force_refresh__ and a RouteMsgFollow is posted for listeners to refresh.
                if (mHolder.followBtn.getTag() == obj) {
                    mHolder.updateFollowStatus(!hasCollect);
                } else {
                    obj.put("__force_refresh__", true);
                    RouteManager.getInstance().post(new RouteMsgFollow());
                }
            }

            @Override
            public void onFailed(RpcExecutor rpcExecutor, String code, String msg, boolean isCache) {
                // An empty server message falls back to a generic failure toast.
                if(TextUtils.isEmpty(msg)) {
                    mDialogHelper.toast("操作失败", 0);
                } else {
                    mDialogHelper.toast(msg, 0);
                }
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int i, String s) {
                // Gateway exceptions are only logged; no toast is shown.
                O2OLog.getInstance().debug("HeadLineSellerResolver", "onGwException");
            }
        });
        executor.run();
    }

    /**
     * Picks the page id in this order: a HeadlineActivity context, then a log product id
     * containing "Android-container", then one equal to "LORREZO_APP_ANDROID". The view's context
     * must be an Activity for the DialogHelper cast.
     */
    @Override
    public ResolverHolder prepare(View view, Object data) {
        if (view.getContext() instanceof HeadlineActivity) {
            pageId = "a13.b1681";
        } else if (null != LoggerFactory.getLogContext() && StringUtils.contains(LoggerFactory.getLogContext().getProductId(), "Android-container")) {
            pageId = "a13.b42";
        } else if (null != LoggerFactory.getLogContext() && StringUtils.equals(LoggerFactory.getLogContext().getProductId(), "LORREZO_APP_ANDROID")) {
            pageId = "a13.b4184";
        }
        // A new helper replaces the field on each prepare, so follow callbacks toast through the
        // most recently prepared activity.
        mDialogHelper = new DialogHelper((Activity)view.getContext());
        return new Holder(view);
    }

    /**
     * Reads ext, _index and _labelIndex from the bound data, then runs the setters in a fixed
     * order. Returns false in every case.
     */
    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        JSONObject ext = ((JSONObject)context.data).getJSONObject("ext");
        final Holder mHolder = (Holder) holder;
        String index = ((JSONObject) context.data).getString("_index");
        String labelIndex = ((JSONObject) context.data).getString("_labelIndex");
        setContent(mHolder, ext);
        setSpm(mHolder, ext, index, labelIndex);
        setFollow(mHolder, ext, index, labelIndex);
        setImage(mHolder, ext);
        setDiscount(mHolder, ext, context.model, labelIndex);
        return false;
    }

    /**
     * Finds each child view by its string tag. A tag missing from the template leaves that field
     * null.
     */
    public static class Holder extends ResolverHolder {
        View parent;
        CheckedTextView followBtn;
        View multiPicWrap;
        TextView picCount;
        TextView content;
        LinearLayout multiPic;
        ImageView singlePic;
        FrameLayout discountWrap;
        TextView items_title;
        View logoWrap;

        public Holder(View view) {
            this.parent = view;
            followBtn = (CheckedTextView) view.findViewWithTag("followBtn");
            multiPicWrap = view.findViewWithTag("multiPicWrap");
            multiPic = (LinearLayout) view.findViewWithTag("multiPic");
            picCount = (TextView) view.findViewWithTag("picCount");
            singlePic = (ImageView) view.findViewWithTag("singlePic");
            discountWrap = (FrameLayout) view.findViewWithTag("discountWrap");
            items_title = (TextView) view.findViewWithTag("items_title");
            logoWrap = view.findViewWithTag("logoWrap");
            content = (TextView) view.findViewWithTag("content");
        }

        /**
         * Keeps the checked state, text colour and label in step for the followed and unfollowed
         * states.
         */
        public void updateFollowStatus(boolean collected) {
            followBtn.setChecked(collected);
            if (collected) {
                followBtn.setTextColor(0xffff5800);
                followBtn.setText("已关注");
            } else {
                followBtn.setTextColor(0xffffffff);
                followBtn.setText("+ 关注");
            }
        }
    }

    /**
     * Wraps an inflated goods template and applies sold-out or buy styling, click tracking and the
     * price and sales lines that the binder does not decide.
     */
    public static class GoodsHolder{
        private View rootView;
        private TextView buyBtn;
        private TextView originalPriceView;
        private TextView originalPriceUnitView;
        private TextView salesView;
        private ImageView buyBtnLine;
        private CommonUtil styles;

        public GoodsHolder(View view) {
            this.rootView = view;
            buyBtn =  (TextView) view.findViewWithTag("goods_btn");
            originalPriceView = (TextView) view.findViewWithTag("originalPrice");
            // setFlags replaces every paint flag with strike-through plus anti-aliasing, for both
            // the original price and its unit.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            originalPriceUnitView = (TextView) view.findViewWithTag("originalPriceUnit");
            originalPriceUnitView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            salesView = (TextView) view.findViewWithTag("salesView");
            buyBtnLine = (ImageView)view.findViewWithTag("goods_btn_line");
            styles = new CommonUtil(view.getContext());
        }

        /**
         * The SELL_OUT action switches to the gray style. The click listener is set in both cases
         * and opens the goods detail page with itemId and shopId.
         */
        public void setGoodsData(final JSONObject obj, final String shopId, String labelIndex, String objectId, String pageId) {
            if ("SELL_OUT".equals(obj.getString("action"))) {
                styles.setButton(styles.BUTTON_GRAY, "已抢光", buyBtn);
                buyBtnLine.setImageResource(styles.dashGray);
                rootView.setBackgroundDrawable(styles.drawableGray);
            } else {
                styles.setButton(styles.BUTTON_POWDER, "立即购买", buyBtn);
                buyBtnLine.setImageResource(styles.dashRed);
                rootView.setBackgroundDrawable(styles.drawableRed);
            }

            // This id has no index suffix and is built the same way for goods, craftsman and
            // voucher. rectype tells them apart: 2 for goods, 3 for craftsman, 1 for voucher.
            // Example: "a13.b1681.c300_2.d4556".
            final String clickSpm = String.format("%s.c300_%s.d4556", pageId, labelIndex);
            SpmMonitorWrap.setViewSpmTag(clickSpm, rootView);
            final Map<String, String> params = new HashMap<String, String>();
            params.put("rectype", "2");
            params.put("shopid", shopId);
            params.put("objectid", objectId);
            SpmMonitorWrap.behaviorExpose(rootView.getContext(), clickSpm, params);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CommonUtils.isFastClick()) {
                        return;
                    }
                    SpmMonitorWrap.behaviorClick(v.getContext(), clickSpm, params);
                    String itemId = obj.getString("itemId");
                    String url = String.format("alipays://platformapi/startapp?appId=20001039&target=goodsDetail&itemId=%s&shopId=%s", itemId, shopId);
                    AlipayUtils.executeUrl(url);
                }
            });

            // Hides the original price when it is empty or equal to price. For example, 99 and 99
            // hides it, while 129 against 99 shows it. The price text itself comes from the
            // binder.
            if (TextUtils.equals(obj.getString("originalPrice"), obj.getString("price"))
                    || TextUtils.isEmpty(obj.getString("originalPrice"))) {
                originalPriceView.setVisibility(View.GONE);
                originalPriceUnitView.setVisibility(View.GONE);
            } else {
                originalPriceView.setVisibility(View.VISIBLE);
                originalPriceUnitView.setVisibility(View.VISIBLE);
            }
            // Sales above zero show, for example, "已售35份"; zero or absent hides the line.
            if (obj.getLongValue("sales") > 0) {
                salesView.setVisibility(View.VISIBLE);
                salesView.setText(String.format("已售%s份", obj.getLongValue("sales")));
            } else {
                salesView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps a craftsman template. The constructor gives the root a white rounded background with a
     * thin border.
     */
    public static class CraftsHolder {
        private View rootView;
        private AUCircleImageView avatarView;

        public CraftsHolder(View view) {
            this.rootView = view;
            this.rootView.setBackgroundDrawable(CommonShape.build().setColor(0xffffffff).setRadius(CommonUtils.dp2Px(3)).setStroke(1, 0xffdddddd).show());

            avatarView = (AUCircleImageView) view.findViewWithTag("craftsman_avatar");
        }

        public void setCraftsData(final JSONObject obj, String labelIndex, final String shopId, String objectId, String pageId) {
            String craftsmanAvatar = obj.getString("avatar");
            // Only http URLs are resized, by swapping "zoom=original" for a pixel size. For
            // example, if 48dp is 144px, the URL gets "zoom=144x144xz". A null avatar goes to the
            // loader unchanged.
            if (craftsmanAvatar != null && craftsmanAvatar.startsWith("http")) {
                craftsmanAvatar = craftsmanAvatar.replace("zoom=original", "zoom="+CommonUtils.dp2Px(48)+"x"+CommonUtils.dp2Px(48)+"xz");
            }

            int imgDefault = rootView.getResources().getIdentifier("@com.alipay.android.phone.o2o.o2ocommon:drawable/dynamic_detail_craftsman_def_avatar", null, null);
            ImageLoader.loadImage("com.alipay.android.phone.discovery.o2ohome", avatarView, craftsmanAvatar, imgDefault, CommonUtils.dp2Px(45), CommonUtils.dp2Px(45), "O2O_HomePage");

            // Same id pattern as the goods card; the params carry rectype "3" to mark the
            // craftsman card.
            final String clickSpm = String.format("%s.c300_%s.d4556", pageId, labelIndex);
            SpmMonitorWrap.setViewSpmTag(clickSpm, rootView);
            final Map<String, String> params = new HashMap<String, String>();
            params.put("rectype", "3");
            params.put("shopid", shopId);
            params.put("objectid", objectId);
            SpmMonitorWrap.behaviorExpose(rootView.getContext(), clickSpm, params);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other listeners here, this one has no isFastClick check before
                    // opening the craftsman page.
                    SpmMonitorWrap.behaviorClick(v.getContext(), clickSpm, params);
                    String craftsmanId = obj.getString("craftsmanId");
                    String url = String.format("alipays://platformapi/startapp?appId=60000008&url=/www/detail.html&craftsmanId=%s&transparentTitle=auto&startMultApp=YES&appClearTop=false", craftsmanId);
                    AlipayUtils.executeUrl(url);
                }
            });
        }
    }

    /**
     * Wraps a voucher template. setDiscount changes its fields directly for text, colour, divider
     * line and background, and setButtonState handles the button and click behaviour.
     */
    public static class VoucherHolder {
        private View rootView;
        private View btnWrap;
        private TextView descView;
        private ImageView btnLine;
        private TextView btnText;
        private ProgressBar progressBar;
        private CommonUtil styles;

        public VoucherHolder(View view) {
            this.rootView = view;

            btnWrap = view.findViewWithTag("voucher_btn_wrap");
            descView = (TextView) view.findViewWithTag("voucher_desc");
            btnLine = (ImageView) view.findViewWithTag("voucher_btn_line");
            btnText = (TextView) view.findViewWithTag("voucher_btn_text");
            progressBar = (ProgressBar) view.findViewWithTag("voucher_btn_progress");

            // The progress drawable is looked up by name from another package and set as the
            // indeterminate drawable.
            int resid = progressBar.getResources().getIdentifier("@com.alipay.android.phone.o2o.o2ocommon:drawable/detail_first_progree", null, null);
            progressBar.setIndeterminateDrawable(progressBar.getResources().getDrawable(resid));

            styles = new CommonUtil(view.getContext());
        }

        /**
         * Hides the progress bar, styles the button and reports exposure on every call. Red and
         * powder states open the same commodity URL; any other state disables the root and removes
         * its listener, so a recycled view does not keep an earlier voucher's click.
         */
        private void setButtonState(int state, CharSequence title, final String shopId,
                                    final String itemId, String labelIndex, String contentId, String pageId) {
            progressBar.setVisibility(View.GONE);
            styles.setButton(state, title, btnText);
            final String spm = String.format("%s.c300_%s.d4556", pageId, labelIndex);
            SpmMonitorWrap.setViewSpmTag(spm, rootView);
            final Map<String, String> monitorParam = new HashMap<String, String>();
            monitorParam.put("rectype", "1"); //券
            monitorParam.put("shopid", shopId);
            monitorParam.put("objectid", contentId);
            SpmMonitorWrap.behaviorExpose(rootView.getContext(), spm, monitorParam);
            // Compares against the holder's own CommonUtil constants, which match the values
            // setDiscount passes in.
            if (state == styles.BUTTON_RED) {
                rootView.setEnabled(true);
                rootView.setClickable(true);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(CommonUtils.isFastClick()) {
                            return;
                        }
                        SpmMonitorWrap.behaviorClick(v.getContext(), spm, monitorParam);
                        String url = String.format("alipays://platformapi/startapp?appId=20000238&target=commodity&shopId=%s&itemId=%s", shopId, itemId);
                        AlipayUtils.executeUrl(url);
                    }
                });
            } else if (state == styles.BUTTON_POWDER) {
                rootView.setEnabled(true);
                rootView.setClickable(true);
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(CommonUtils.isFastClick()) {
                            return;
                        }
                        SpmMonitorWrap.behaviorClick(v.getContext(), spm, monitorParam);
                        String url = String.format("alipays://platformapi/startapp?appId=20000238&target=commodity&shopId=%s&itemId=%s", shopId, itemId);
                        AlipayUtils.executeUrl(url);
                    }
                });
            }else {
                rootView.setEnabled(false);
                rootView.setClickable(false);
                rootView.setOnClickListener(null);
            }
        }
    }

    /**
     * Holds the three button states as 0, 1 and 2, plus rounded background drawables and
     * dashed-line resource ids. Each holder builds its own instance, so the drawables are not
     * shared between views.
     */
    public static class CommonUtil {
        /**
         * The filled background is used only by the red button state.
         */
        Drawable btnRedBg = CommonShape.build().setColor(0xfffb6165).setRadius(CommonUtils.dp2Px(30)).show();
        final int BUTTON_RED = 0;
        final int BUTTON_POWDER = 1;
        final int BUTTON_GRAY = 2;
        Drawable drawableRed;
        Drawable drawableGray;
        int dashGray;
        int dashRed;

        /**
         * The red and gray card backgrounds and both dashed-line drawables are created or looked
         * up here, using the given context's resources.
         */
        public CommonUtil(Context context) {
            drawableRed = CommonShape.build().setColor(0xfffff7f7).setRadius(CommonUtils.dp2Px(3)).setStroke(CommonUtils.dp2Px(1), 0xfffed9d9).show();
            drawableGray = CommonShape.build().setColor(0xfff8f8f8).setRadius(CommonUtils.dp2Px(3)).setStroke(CommonUtils.dp2Px(1), 0x1A666666).show();
            dashGray = context.getResources().getIdentifier("@com.alipay.android.phone.o2o.o2ocommon:drawable/detail_trend_btn_line_gray", null, null);
            dashRed = context.getResources().getIdentifier("@com.alipay.android.phone.o2o.o2ocommon:drawable/detail_trend_btn_line_red", null, null);
        }

        /**
         * Red gets white text on the filled background. Powder and gray clear the background and
         * differ only in text colour. Any other value sets the title and leaves the styling as it
         * was.
         */
        public void setButton(int btnState, CharSequence title, TextView btnText) {
            btnText.setText(title);
            if (btnState == BUTTON_RED) {
                btnText.setTextColor(0xffffffff);
                btnText.setBackgroundDrawable(btnRedBg);
                return;
            }

            if (btnState == BUTTON_POWDER) {
                btnText.setTextColor(0xfffb6165);
                btnText.setBackgroundDrawable(null);
                return;
            }

            if (btnState == BUTTON_GRAY) {
                btnText.setTextColor(0xff888888);
                btnText.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Runs CommentService.attentionShop with the wrapped shop id and option request, and returns
     * its BaseRpcResponse to the RpcExecutor listener.
     */
    public static class AttentionModel extends BaseRpcModel<CommentService, BaseRpcResponse, ShopIdOptionRequest> {

        public AttentionModel(ShopIdOptionRequest request) {
            super(CommentService.class, request);
        }

        @Override
        protected BaseRpcResponse requestData(CommentService service) {
            // mRequest is the request passed to the constructor and kept by the base model.
            return service.attentionShop(mRequest);
        }

        @Override
        public RpcRunConfig getRpcRunConfig() {
            RpcRunConfig config = super.getRpcRunConfig();
            // Changes the inherited run config to LoadingMode.SILENT before returning it.
            config.loadingMode = LoadingMode.SILENT;
            return config;
        }
    }

}
