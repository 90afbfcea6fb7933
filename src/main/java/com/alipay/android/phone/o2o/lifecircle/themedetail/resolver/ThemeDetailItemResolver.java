/*
 * Binds one theme-detail question item from a JSON object onto views found by tag, and wires its
 * taps. prepare builds a Holder that looks the views up once, and resolve then reads the fields
 * pics, picNum, desc, title, shopInfo, _label and _position. resolve fills the image grid and
 * count label, prefixes the description and title with an icon drawn by CenteredImageSpan, and
 * sets margins, tracking tags, exposure events and click listeners. Both operation icons open a
 * menu whose second entry calls followAccount. followAccount sends a follow or unfollow RPC and on
 * success flips collectCode in the same JSON object, so the next menu offers the opposite action.
 */
package com.alipay.android.phone.o2o.lifecircle.themedetail.resolver;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.view.O2oPopMenu;
import com.alipay.android.phone.o2o.lifecircle.follow.FollowRpcModel;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.lifecircle.view.DetailImageGridLayout;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kbcontent.prod.biz.rpc.service.request.follow.AdminFollowReq;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.internal.RUtils;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no fields of its own; all per-item state lives in the Holder passed to resolve and in the
 * data JSON captured by the listeners.
 */
public class ThemeDetailItemResolver implements IResolver {

    /**
     * Caches the tagged views of one item layout so that each resolve call reuses them instead of
     * searching the view tree again.
     */
    public static class Holder extends ResolverHolder {

        public DetailImageGridLayout mUploadImageGridView;
        public TextView mTotalImageView;
        public TextView mDesc;
        public ImageView mOperationImg;
        public ImageView mTitleOperationImg;
        public LinearLayout mTitleContainer;
        public TextView mQuestionTitle;
        public LinearLayout mShopView;
        public LinearLayout mItemContainer;
        public APCircleImageView logoWrap;

        public Holder(View rootView) {
            mUploadImageGridView = (DetailImageGridLayout) rootView.findViewWithTag("question_image");
            mTotalImageView = (TextView) rootView.findViewWithTag("detail_img_num");
            mDesc = (TextView) rootView.findViewWithTag("desc");
            mOperationImg = (ImageView) rootView.findViewWithTag("detail_operation");
            mTitleOperationImg = (ImageView) rootView.findViewWithTag("detail_operation_title");
            mTitleContainer = (LinearLayout) rootView.findViewWithTag("title_container");
            mShopView = (LinearLayout) rootView.findViewWithTag("theme_detail_shop");
            mItemContainer = (LinearLayout) rootView.findViewWithTag("theme_detail_item_ll");
            mQuestionTitle = (TextView) rootView.findViewWithTag("theme_question_title");
            logoWrap = (APCircleImageView)rootView.findViewWithTag("question_user_icon");
        }
    }

    // Shows the operation menu: "not interested" plus follow / unfollow depending on collectCode
    private void showOperationMenu(final View view, final JSONObject data) {
        // Entry order matters: the click listener treats position 1 as the follow toggle. For any
        // collectCode other than COLLECTED or UNCOLLECT only "not interested" is added, so
        // position 1 cannot be chosen.
        ArrayList<MessagePopItem> items = new ArrayList<>();
        MessagePopItem notInterested = new MessagePopItem();
        notInterested.title = "不感兴趣";
        items.add(notInterested);
        if ("COLLECTED".equals(data.getString("collectCode"))) {
            MessagePopItem followItem = new MessagePopItem();
            followItem.title = "取消关注";
            items.add(followItem);
        } else if ("UNCOLLECT".equals(data.getString("collectCode"))) {
            MessagePopItem followItem = new MessagePopItem();
            followItem.title = "关注该达人";
            items.add(followItem);
        }
        final O2oPopMenu menu = new O2oPopMenu(view.getContext());
        menu.directionShow(view, items, CommonUtils.dp2Px(150.0F), true);
        menu.setOnClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The menu is dismissed on every tap. Position 0 does nothing more, and the follow
                // call needs an Activity context, so from any other context the tap only closes
                // the menu.
                menu.dismiss();
                // the second entry toggles following the content account
                if (position == 1 && view.getContext() instanceof Activity) {
                    followAccount((Activity) view.getContext(), data);
                }
            }
        });
    }

    // Follows or unfollows the content account depending on the current collectCode
    private void followAccount(final Activity activity, final JSONObject data) {
        // collectCode is read once, before the request, so the success callback flips the value
        // the request was built from.
        final String collectCode = data.getString("collectCode");
        Map spmParam = new HashMap<>();
        if ("COLLECTED".equals(collectCode)) {
            spmParam.put("title", "关注达人");
        } else if ("UNCOLLECT".equals(collectCode)) {
            spmParam.put("title", "取消关注");
        }
        // Tracking runs only for the labels hot (c4745) and new (c4746), with _position appended
        // to the id. For example, hot at position 2 gives "a13.b2147.c4745.d7884_2".
        spmParam.put("starid", data.getString("contentAccountId"));
        spmParam.put("objectid", data.getString("questionId"));
        if ("hot".equals(data.getString("_label"))) {
            SpmMonitorWrap.behaviorClick(activity, "a13.b2147.c4745.d7884_" + data.getString("_position"), spmParam);
        } else if ("new".equals(data.getString("_label"))) {
            SpmMonitorWrap.behaviorClick(activity, "a13.b2147.c4746.d7886_" + data.getString("_position"), spmParam);
        }
        // The request targets the content account with location info filled in. action is 2 when
        // the account is currently COLLECTED and 1 when it is UNCOLLECT; for any other code it is
        // not set here.
        AdminFollowReq req = LifeCircleUtil.initLocationInfo(new AdminFollowReq());
        req.targetId = data.getString("contentAccountId");
        req.targetType = "CONTENT_ACCOUNT";
        if ("COLLECTED".equals(collectCode)) {
            req.action = 2;
        } else if ("UNCOLLECT".equals(collectCode)) {
            req.action = 1;
        }
        FollowRpcModel model = new FollowRpcModel(req);
        RpcExecutor executor = new RpcExecutor(model, activity);
        executor.setListener(new RpcExecutor.OnRpcRunnerListener() {
            @Override
            public void onSuccess(RpcExecutor rpcExecutor, Object result, boolean fromCache) {
                // Skips the state update once the Activity is finishing.
                if (activity.isFinishing()) {
                    return;
                }
                // Flips COLLECTED to UNCOLLECT and anything else to COLLECTED. Only the JSON
                // changes and no view is redrawn; the next menu built from this data shows the
                // other entry.
                data.put("collectCode", "COLLECTED".equals(collectCode) ? "UNCOLLECT" : "COLLECTED");
            }

            @Override
            public void onFailed(RpcExecutor rpcExecutor, String bizCode, String bizMessage, boolean isBizError) {
                // Errors are only logged, and collectCode stays as it was, so the menu keeps
                // offering the same action.
                O2OLog.getInstance().warn("ThemeDetailItemResolver", "follow failed: " + bizCode);
            }

            @Override
            public void onGwException(RpcExecutor rpcExecutor, int errorCode, String errorMsg) {
                O2OLog.getInstance().warn("ThemeDetailItemResolver", "follow gateway error: " + errorCode);
            }
        });
        executor.run();
    }

    @Override
    public ResolverHolder prepare(View view, Object o) {
        return new Holder(view);
    }


    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        final Holder holder = (Holder) resolverHolder;
        final JSONObject data = (JSONObject) templateContext.data;
        // With no data nothing is bound and true is returned; the normal path ends by returning
        // false.
        if (data == null) {
            return true;
        }
        final JSONObject shopInfo = data.getJSONObject("shopInfo");
        final HashMap<String, String> spmParam = new HashMap<>();
        spmParam.put("objectid", data.getString("questionId"));
        if( shopInfo != null) {
            spmParam.put("shopid", shopInfo.getString("shopId"));
        }
        // getInteger yields an Integer, so a missing picNum becomes the text "null" in exinfo
        // rather than 0.
        spmParam.put("exinfo", String.valueOf(data.getInteger("picNum"))) ;

        // Tags the item and reports exposure with the same id. For example, "new" at _position 4
        // gives "a13.b2147.c4746.4" with title "最新". Other labels get neither a tag nor an
        // exposure event.
        if( "hot".equals(data.getString("_label") )) {
            SpmMonitorWrap.setViewSpmTag("a13.b2147.c4745." + data.getString("_position"), holder.mItemContainer);
            spmParam.put("title", "最热");
            SpmMonitorWrap.behaviorExpose(holder.mItemContainer.getContext() ,"a13.b2147.c4745." + data.getString("_position"), spmParam);
        } else if( "new".equals(data.getString("_label") )){
            SpmMonitorWrap.setViewSpmTag("a13.b2147.c4746." + data.getString("_position"), holder.mItemContainer);
            spmParam.put("title", "最新");
            SpmMonitorWrap.behaviorExpose(holder.mItemContainer.getContext() ,"a13.b2147.c4746." + data.getString("_position"), spmParam);
        }

        //图片
        final DetailImageGridLayout mImageGridView = holder.mUploadImageGridView;
        final TextView mTotalImageView = holder.mTotalImageView;
        // The count label uses picNum, not the size of pics. For example, picNum 7 shows "共7张",
        // while 3 or less, or a missing value (getIntValue gives 0), hides it.
        List pics = (List) data.get("pics");
        if (pics != null && !pics.isEmpty()) {
            mImageGridView.setShowNum(3);
            mImageGridView.setImagesData(pics);
            int imageSize = data.getIntValue("picNum");
            if (imageSize > 3) {
                mTotalImageView.setText("共" + imageSize + "张");
                mTotalImageView.setVisibility(View.VISIBLE);
                //约束，四个或者两个布局时，总数和gird需要上下对齐。
                mImageGridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first makes the sizing run once, at the first draw
                        // after binding.
                        mImageGridView.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (mImageGridView.getChildAt(0) != null) {
                            // The label takes the last child's height and 95% of the first child's
                            // width. For example, a width of 300 px becomes 285.
                            int childCount = mImageGridView.getChildCount();
                            int width = mImageGridView.getChildAt(0).getWidth();
                            int height = mImageGridView.getChildAt(childCount - 1).getHeight();
                            mTotalImageView.setHeight(height);
                            mTotalImageView.setWidth((int) (width*0.95));

                        }
                        // Returning true lets the current frame draw with the new size.
                        return true;
                    }
                });

            } else {
                mTotalImageView.setVisibility(View.GONE);
            }

        } else {
            mImageGridView.setVisibility(View.GONE);
            mTotalImageView.setVisibility(View.GONE);
        }


        //问题内容

        Holder mDetailViewHolder = holder;
        // Both icons share showOperationMenu and the same data object, so a follow toggled from
        // either one is seen by the other.
        mDetailViewHolder.mOperationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperationMenu(v, data);
            }
        });

        mDetailViewHolder.mTitleOperationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperationMenu(v, data);
            }
        });
        // The margins depend on whether the title operation icon is visible, and resolve never
        // changes that visibility itself. When it is visible, the top margin is 17 dp and the
        // bottom is 4 dp; otherwise both are 5 dp.
        if( mDetailViewHolder.mTitleOperationImg.getVisibility() == View.VISIBLE ){
            LinearLayout.LayoutParams mTitleContainerLayoutParams = (LinearLayout.LayoutParams)mDetailViewHolder.mTitleContainer.getLayoutParams();
            mTitleContainerLayoutParams.setMargins(CommonUtils.dp2Px(16), CommonUtils.dp2Px(17), 0, CommonUtils.dp2Px(4));
        } else {
            LinearLayout.LayoutParams mTitleContainerLayoutParams = (LinearLayout.LayoutParams)mDetailViewHolder.mTitleContainer.getLayoutParams();
            mTitleContainerLayoutParams.setMargins(CommonUtils.dp2Px(16), CommonUtils.dp2Px(5), 0, CommonUtils.dp2Px(5));
        }

        if(data != null && !StringUtils.isBlank(data.getString("desc"))){
            // Two spaces are prepended and the span covers only index 0. The icon replaces the
            // first space, and the second space remains as a gap before the text.
            SpannableStringBuilder descStr = new SpannableStringBuilder("  ").append(data.getString("desc"));

            Drawable drawable = templateContext.rootView.getContext().getResources().getDrawable(RUtils.getResource(templateContext.env, templateContext.rootView.getContext(), "@drawable/theme_answer_icon"));
            // The description icon has a fixed size of 32×16 dp, and CenteredImageSpan uses these
            // bounds for both its width and its line height.
            drawable.setBounds(0, 0, CommonUtils.dp2Px(32),  CommonUtils.dp2Px(16));
            CenteredImageSpan span = new CenteredImageSpan(drawable);

            descStr.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence c = descStr;
            holder.mDesc.setText(c);
        } else {
            // A blank desc is only logged; mDesc is not updated in this case.
            O2OLog.getInstance().warn("ThemeDetailItemResolver", "desc is null");
        }

        //tilte
        if(data != null && !StringUtils.isBlank(data.getString("title"))){
            SpannableStringBuilder titleStr = new SpannableStringBuilder("  ").append(data.getString("title"));

            Drawable drawable = templateContext.rootView.getContext().getResources().getDrawable(RUtils.getResource(templateContext.env, templateContext.rootView.getContext(), "@drawable/ask_icon"));
            // The title icon keeps its intrinsic size, unlike the fixed-size description icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            CenteredImageSpan span = new CenteredImageSpan(drawable);

            titleStr.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            CharSequence c = titleStr;
            holder.mQuestionTitle.setText(c);
            LinearLayout.LayoutParams mQuestionTitleParams = (LinearLayout.LayoutParams)holder.mQuestionTitle.getLayoutParams();
            // The 16 dp right margin applies only when the title operation icon is hidden, so the
            // text does not reach the edge.
            if( mDetailViewHolder.mTitleOperationImg.getVisibility() == View.VISIBLE ){
                mQuestionTitleParams.setMargins(0, 0,0, 0);
            } else {
                mQuestionTitleParams.setMargins(0, 0, CommonUtils.dp2Px(16), 0);
            }

        } else {
            O2OLog.getInstance().warn("ThemeDetailItemResolver", "title is null");
        }

        holder.mItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the same parameters as the exposure event, so the click and exposure
                // records match for the same label and position.
                HashMap<String, String> spmParam = new HashMap<>();
                spmParam.put("objectid", data.getString("questionId"));
                if( shopInfo != null) {
                    spmParam.put("shopid", shopInfo.getString("shopId"));
                }
                spmParam.put("exinfo", String.valueOf(data.getInteger("picNum")));
                if( "hot".equals(data.getString("_label") )) {
                    spmParam.put("title", "最热");
                    SpmMonitorWrap.behaviorClick(v.getContext() ,"a13.b2147.c4745." + data.getString("_position"), spmParam);
                } else if( "new".equals(data.getString("_label") )){
                    spmParam.put("title", "最新");

                    SpmMonitorWrap.behaviorClick(v.getContext() ,"a13.b2147.c4746." + data.getString("_position"), spmParam );
                }
                // Navigation happens only for a non-blank questionLink; tracking is recorded
                // either way.
                if( StringUtils.isNotBlank(data.getString("questionLink")) ) {
                    AlipayUtils.executeUrl(data.getString("questionLink"));
                }
            }
        });

        holder.mShopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shop taps use the d7474/d7475 ids and omit exinfo and title.
                HashMap<String, String> spmParam = new HashMap<>();
                spmParam.put("objectid", data.getString("questionId"));
                if( shopInfo != null) {
                    spmParam.put("shopid", shopInfo.getString("shopId"));
                }

                if( "hot".equals(data.getString("_label") )) {
                    SpmMonitorWrap.behaviorClick(v.getContext() ,"a13.b2147.c4745.d7474_" + data.getString("_position"), spmParam );
                } else if( "new".equals(data.getString("_label") )){
                    SpmMonitorWrap.behaviorClick(v.getContext() ,"a13.b2147.c4746.d7475_" + data.getString("_position"), spmParam);
                }
                // A missing shopInfo or blank shopLink leaves the tap as tracking only.
                if(shopInfo != null && StringUtils.isNotBlank(shopInfo.getString("shopLink"))) {
                    AlipayUtils.executeUrl(shopInfo.getString("shopLink"));
                }
            }
        });
        // The avatar listener is attached only when a log context exists and its product id
        // matches. Otherwise no listener is set here, and one set by an earlier bind stays on the
        // view.
        if( LoggerFactory.getLogContext() !=null && StringUtils.equals(LoggerFactory.getLogContext().getProductId() , "LORREZO_APP_ANDROID")){
            holder.logoWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String accountLink = data.getString("accountLink");
                    if (StringUtils.isNotBlank(accountLink)) {
                        AlipayUtils.executeUrl(accountLink);
                    }
                }
            });
        }

        //点击埋点
        if( "hot".equals(data.getString("_label") )) {
            // The shop view tags use the same ids as the shop click events above.
            SpmMonitorWrap.setViewSpmTag("a13.b2147.c4745.d7474_" + data.getString("_position"), holder.mShopView);
        } else if( "new".equals(data.getString("_label") )){
            SpmMonitorWrap.setViewSpmTag("a13.b2147.c4746.d7475_" + data.getString("_position"), holder.mShopView);
        }
        return false;
    }

    /**
     * Inner class that centers its drawable vertically on the line and sizes the line's metrics to
     * the drawable's height.
     */
    public class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable drawable) {
            super(drawable);
        }

        /* Update the text line height */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // The bounds must be set before layout; the returned width is rect.right, so the
            // bounds are expected to start at x = 0.
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                // The offsets make descent minus ascent equal the drawable height. For example,
                // with a 16 px drawable and a 40 px font, top = 8 − 10 = −2 and bottom = 8 + 10 =
                // 18, so ascent = −18 and descent = −2. Integer division can drop one pixel for
                // odd heights.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // save/restore keeps the translation from shifting the rest of the text drawn on this
            // canvas.
            canvas.save();
            // Centers the drawable between the line's top and bottom. For example, top 0, bottom
            // 40 and a drawable 16 px high give an offset of 12.
            int transY = (bottom - top - b.getBounds().bottom) / 2 + top ;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }

    }
}
