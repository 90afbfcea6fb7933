/*
 * Fills in the result page shown after a purchase has been used, working on a view tree and a
 * UseResultPageModel. The template entry point runs the base resolver, then hands the root view
 * and data to the view-based resolve. That method posts a refresh-mark message and hides the
 * refund views. When the model carries a comment link, it also requests an ad space to fill a
 * banner above the comment area. It arms the smile rating view so that a rating opens the comment
 * URL and then swaps the page title for an animated confirmation. Last, it fills default title and
 * description text.
 */
package com.alipay.android.phone.o2o.purchase.resultPage.resolver;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.o2o.common.view.O2OCommentSmileGradeView;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.android.phone.o2o.purchase.orderdetail.message.ChangeRefreshMarkMessage;
import com.alipay.android.phone.o2o.purchase.resultPage.O2oCommonResultPageResolver;
import com.alipay.android.phone.o2o.purchase.resultPage.UseResultPageModel;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.Map;

public class O2oUsedResultResolver extends O2oCommonResultPageResolver {

    /**
     * Shared between resolve and the asynchronous ad callback: it is hidden when the comment area
     * is shown and made visible again only once the ad space returns at least one object.
     */
    View smileTopView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Passed as the extra parameters of the ad-space request in resolve.
     */
    @Override
    public Map<String, String> getExtraMap() {
        return getDefaultExtraMap();
    }

    /**
     * The data argument must be a UseResultPageModel, since it is cast without a check. The method
     * always returns true.
     */
    public boolean resolve(final View view, Object data) {

        final UseResultPageModel resultModel = (UseResultPageModel) data;

        // Posted on every resolve, whether or not a comment link is present.
        RouteManager.getInstance().post(new ChangeRefreshMarkMessage());
        // 写评价
        if (resultModel.comment != null && !TextUtils.isEmpty(resultModel.comment.jumpUrl)) {


            // Both tagged views must exist in the layout whenever a comment link is present,
            // because they are used without null checks.
            View commentView = view.findViewWithTag("new_result_success_tocomment");
            smileTopView = view.findViewWithTag("cdp_smile_top");
            smileTopView.setVisibility(View.GONE);
            commentView.setVisibility(View.VISIBLE);


            Map<String, String> extraMap = getExtraMap();

            // The literal is non-empty, so the ad request below is made every time a comment link
            // exists.
            String spaceCode = "kb_hexiao_success_comment";
            if (!StringUtils.isEmpty(spaceCode)){
                AdvertisementService advertisementservice = (AdvertisementService) AlipayUtils.
                        getExtServiceByInterface(AdvertisementService.class);
                // The callback may arrive off the main thread, which is why onSuccess switches to
                // the UI thread before touching views.
                advertisementservice.getSpaceInfoByCode(spaceCode, extraMap, false, new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {

                    @Override
                    public void onSuccess(final SpaceInfo info) {
                        // Exits early when the activity is already finishing. The same check is
                        // repeated inside the Runnable because the activity can start finishing
                        // between this callback and the UI-thread run.
                        if (mContext != null && mContext.isFinishing()) {
                            return;
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mContext && mContext.isFinishing()) {
                                    return;
                                }

                                // Only the first space object is used: its hrefUrl is the banner
                                // icon and its content is the banner title. An empty or null list
                                // leaves the banner hidden.
                                if (null != info.spaceObjectList && info.spaceObjectList.size() > 0) {
                                    String icon = info.spaceObjectList.get(0).hrefUrl;
                                    String title = info.spaceObjectList.get(0).content;

                                    smileTopView.setVisibility(View.VISIBLE);
                                    APImageView imageView = (APImageView) view.findViewWithTag("cdp_icon");
                                    ImageBrowserHelper.getInstance().bindOriginalImage(imageView,
                                            icon, 0, "o2o_purchase");
                                    APTextView textView = (APTextView) view.findViewWithTag("cdp_title");
                                    textView.setText(title);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        O2OLog.getInstance().debug(getClass().getName(), "getSpaceInfoByCode  onFail");
                    }
                });
            }

            // The shimmer runs until a rating is chosen, and is stopped inside the delayed rating
            // handler.
            final O2OCommentSmileGradeView gradeView = (O2OCommentSmileGradeView) view.findViewWithTag("smileGradeView");
            gradeView.startShimmerAnimation();
            gradeView.setOnSmileGradeChangeListener(new O2OCommentSmileGradeView.OnSmileGradeChangeListener() {
                @Override
                public void onRatingChanged(View parentView, final int ratingValue) {
                    // Rating change sequence: after 200 ms the shimmer stops and the comment URL
                    // opens. After another 200 ms the title is rewritten and animated. When that
                    // animation ends, the same URL is opened again 500 ms later.
                    gradeView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext.isFinishing()) {
                                return;
                            }
                            gradeView.stopShimmerAnimation();
                            // The score is read from the view at run time rather than taken from
                            // ratingValue; for example, jumpUrl "path?id=7" with score 4 gives
                            // "path?id=7&starValue=4&appClearTop=false".
                            String url = resultModel.comment.jumpUrl + "&starValue=" + gradeView.getCurrentCommentScore() + "&appClearTop=false";
                            AlipayUtils.executeUrl(url);
                            // Without a title view or context the confirmation text cannot be
                            // shown, so the sequence stops after opening the URL.
                            if(mTitleView == null || mContext == null){
                                return;
                            }
                            mTitleView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mContext.isFinishing()) {
                                        return;
                                    }
                                    String title = "感谢你的评价\n";
                                    String desc = "点评将在「生活号」开课12小时内展示";
                                    // A single-character string whose one character is replaced by
                                    // the drawable through the ImageSpan over range [0,1), so the
                                    // icon sits inline between the title line and the description.
                                    SpannableString spannableString = new SpannableString(" ");
                                    final Drawable mDrawable;
                                    mDrawable = mContext.getResources().getDrawable(R.drawable.success_smile);
                                    // ImageSpan draws using the drawable's bounds, so without
                                    // setting them to the intrinsic size the icon would have no
                                    // size.
                                    mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight()); // 设置边界
                                    ImageSpan span = new ImageSpan(mDrawable, ImageSpan.ALIGN_BASELINE);
                                    spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                    mTitleView.setText(title);
                                    mTitleView.append(spannableString);
                                    mTitleView.append("\n");
                                    mTitleView.append(desc);
                                    Animation scale = AnimationUtils.loadAnimation(mContext, R.anim.mcashier_in_from_alpha);
                                    AnimationListener todo = new AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation arg0) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation arg0) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation arg0) {
                                            if (mContext != null && !mContext.isFinishing()) {

                                                // Checked again here because the activity may be
                                                // finishing by the time the animation ends.
                                                mTitleView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String url = resultModel.comment.jumpUrl + "&starValue=" + gradeView.getCurrentCommentScore() + "&appClearTop=false";
                                                        AlipayUtils.executeUrl(url);
                                                    }
                                                }, 500);
                                            }
                                        }


                                    };

                                    scale.setAnimationListener(todo);
                                    mTitleView.startAnimation(scale);
                                    // Visibility is set after the animation starts, and the view
                                    // stays visible after the animation ends.
                                    mTitleView.setVisibility(View.VISIBLE);

                                }
                            }, 200);

                        }
                    }, 200);
                }
            });
        }

        // The refund views are hidden for every used result, whether or not a comment link exists.
        mRefundAmountView.setVisibility(View.GONE);
        mRefundDescView.setVisibility(View.GONE);

        initText(mTipView, resultModel.shopDesc, "");

        // Default text is written only when the model field is empty; otherwise this method leaves
        // the title and description views as they are.
        if (TextUtils.isEmpty(resultModel.title)) {
            mTitleView.setText("使用结果");
        }

        if (TextUtils.isEmpty(resultModel.resultDesc)) {
            mDescView.setText("使用成功");
        }

        return true;
    }

    @Override
    public boolean resolve(TemplateContext context, IResolver.ResolverHolder holder) {
        super.resolve(context, holder);

        return resolve(context.rootView, context.data);
    }

    @Override
    public String getSpaceCode() {
        return "FAN_RESULT_BANNER";
    }

    @Override
    public String getViewSpmId(String name) {
        String spmId = null;

        if (TextUtils.equals(name, "actionBtn")) {
            spmId = "a13.b222.c509.d774";
        } else if (TextUtils.equals(name, "btn_left")) {
            spmId = "a13.b224.c510.1";
        } else if (TextUtils.equals(name, "btn_right")) {
            spmId = "a13.b224.c510.2";
        } else if (TextUtils.equals(name, "comment_ratingbar")) {
            spmId = "a13.b222.c511.d776";
        } else if (TextUtils.equals(name, "result_ads_view")) {
            spmId = "a13.b224.c515.1";
        }

        return spmId;
    }
}
