/*
 * Binds a template-driven item that, when tapped, opens a bottom sheet listing a shop's business
 * hours, extra info and a grid of services. The resolver reads the "detail_layout" name from the
 * template config. Each Holder keeps the item's latest JSON and, on its first click, inflates that
 * layout into a PopDetailDialog, passes it to setmContentView and fills it with setData; later
 * clicks show the same dialog again. The dialog slides its content up from the bottom while fading
 * in a dark backdrop. On dismiss it plays both in reverse before the real close, and
 * setmContentView must run before setData because setData finds its views inside mContentView.
 */
package com.alipay.android.phone.discovery.o2o.detail.resolver;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.ReusableBitmapDrawable;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.MistLayoutInflater;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 详情点击营业时间和缺失服务弹层
 */
public class DynamicBusinessInfoResolver implements IResolver{
    /**
     * Layout name shared by all holders of this resolver; filled on a resolve call that finds it
     * empty, and set to "" when the config lacks "detail_layout", so later resolve calls look
     * again.
     */
    private String detailLayout;
    /**
     * Per-item state: the bound view, the most recently bound JSON, and a dialog created lazily on
     * first click.
     */
    public class Holder extends ResolverHolder{
        PopDetailDialog detailDialog;
        View mItemView;
        JSONObject bizData;

        public Holder(View view) {
            mItemView = view;
            SpmMonitorWrap.setViewSpmTag("a13.b43.c19138.d34683",mItemView);
        }

        /**
         * Called on every resolve, so each bind records one exposure event and replaces the click
         * listener; the listener reads bizData when clicked, so tracking uses the latest bound
         * shop.
         */
        public void bindData(JSONObject data){
            bizData = data;
            SpmMonitorWrap.behaviorExpose(mItemView.getContext(), "a13.b43.c19138",getSpmParams());
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setData runs only here, on the first click, so the dialog keeps the content
                    // from the data bound at that moment.
                    if(detailDialog == null){
                        // The cast requires the item view's context to be an Activity; it becomes
                        // the owner that dismiss checks for isFinishing.
                        detailDialog = new PopDetailDialog((Activity) view.getContext());
                        MistLayoutInflater inflater = MistLayoutInflater.from(view.getContext());
                        // mItemView is passed only to generate layout params (attachToRoot is
                        // false); the view is handed to the dialog instead.
                        View rootView = inflater.inflate(detailLayout,(ViewGroup) mItemView,false);
                        detailDialog.setmContentView(rootView);
                        detailDialog.setData(bizData);
                    }
                    detailDialog.show();
                    SpmMonitorWrap.behaviorClick(mItemView.getContext(), "a13.b43.c19138.d34683",getSpmParams());
                }
            });
        }

        /**
         * Expects bizData to hold a "_shopInfo" object; its "shopId" is sent under the key
         * "shopid".
         */
        HashMap<String,String> getSpmParams(){
            String shopId = bizData.getJSONObject("_shopInfo").getString("shopId");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("shopid", shopId);
            return hashMap;
        }
    }

    /**
     * A null view yields no holder.
     */
    @Override
    public ResolverHolder prepare(View view, Object o) {
        if(view == null){
            return null;
        }
        return new Holder(view);
    }

    /**
     * Calls with a null context or a holder of another type do nothing; every call returns false.
     */
    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        if(templateContext!=null && (resolverHolder instanceof Holder)){
            if(StringUtils.isEmpty(detailLayout)){
                detailLayout = templateContext.model.getTemplateConfig().containsKey("detail_layout") ?
                        templateContext.model.getTemplateConfig().getString("detail_layout"):"";
            }
            ((Holder) resolverHolder).bindData((JSONObject) templateContext.data);
        }
        return false;
    }

    /**
     * Full-screen translucent dialog: mRootView is the window's content frame and serves as the
     * dimmed backdrop, and mContentView is the sheet pinned to its bottom.
     */
    public class PopDetailDialog extends Dialog{
        protected View mContentView ;
        public View mRootView; //ALPHA
        /**
         * The animator fades the backdrop; animating blocks a second exit animation from starting
         * while one is running.
         */
        private ValueAnimator animator;
        private boolean animating = false;

        public PopDetailDialog(Activity context) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
            setOwnerActivity(context);
        }
        /**
         * Without mContentView this does nothing, so a dialog that never got content cannot be
         * closed here. Otherwise it slides the sheet out and reverses the backdrop fade, and the
         * real Dialog.dismiss runs after the slide ends.
         */
        @Override
        public void dismiss() {
            if (mContentView!=null){
                final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The close is posted 10 ms after the slide ends, and is skipped if the
                        // owner activity is gone or finishing, or the dialog is no longer showing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getOwnerActivity() != null && !getOwnerActivity().isFinishing()){
                                    if (PopDetailDialog.super.isShowing()){
                                        PopDetailDialog.super.dismiss();
                                    }
                                }
                                // Cleared whether or not the real dismiss ran, so a later dismiss
                                // can animate again.
                                animating = false;
                            }
                        }, 10);

                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                if (!animating){
                    mContentView.startAnimation(animation);
                    if (animator !=null){
                        animator.reverse();
                    }
                }
            }


        }
        /**
         * Puts the animated value into the alpha byte of black: 153 << 24 gives 0x99000000, about
         * 60% opaque, and 0 gives fully transparent.
         */
        private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int opacity = (Integer) valueAnimator.getAnimatedValue();
                mRootView.setBackgroundColor((opacity << 24) );
            }
        };

        /**
         * 点击透明背景dismiss
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The content frame receives only taps that fall outside the sheet, because setData
            // gives the sheet its own click listener that absorbs them.
            mRootView = findViewById(android.R.id.content);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            if (mRootView !=null){
                // Fades from 0 to alpha 153 over the platform's medium animation time; reverse()
                // in dismiss runs the same range back down.
                animator = ValueAnimator.ofInt(0,153 );
                animator.addUpdateListener(animatorUpdateListener);
                animator.setDuration(getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
            }
        }

        /**
         * Runs on each show, so every reopen replays the slide-in and restarts the fade from 0.
         */
        @Override
        protected void onStart() {
            super.onStart();
            if (mContentView!=null){
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
                mContentView.startAnimation(animation);
                if (animator != null){
                    animator.start();
                }
            }

        }

        /**
         * Finds its views by tag, so the inflated layout must provide all seven tags. Each section
         * is shown only when it has data.
         */
        public void setData(JSONObject jsonObject){
            ImageView ivClose = (ImageView) mContentView.findViewWithTag("close_btn");
            TextView businessHourTitleTv = (TextView) mContentView.findViewWithTag("business_hour_title");
            LinearLayout businessHourLy = (LinearLayout) mContentView.findViewWithTag("business_hour");
            View dividerLine = mContentView.findViewWithTag("divider_line");
            TextView servieListTitleTv = (TextView) mContentView.findViewWithTag("service_list_title");
            TextView othersInfoTv = (TextView) mContentView.findViewWithTag("other_info");
            TableLayout servieListTableLayout = (TableLayout) mContentView.findViewWithTag("service_list");
            // 阻断点击冒泡
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            ivClose.setImageResource(RUtils.getResource("com.alipay.android.phone.discovery.o2o", mContentView.getContext(), "@drawable/dialog_choose_close"));
            String otherShopInfo = jsonObject.getString("otherShowInfo");
            JSONArray servieListJSONArray = jsonObject.getJSONArray("serviceDataList");
            JSONArray businessHourList = jsonObject.getJSONArray("businessHourList");
            // Clears earlier rows so a repeated call does not stack duplicate hour lines.
            businessHourLy.removeAllViews();
            if (businessHourList != null && businessHourList.size() > 0){
                for (int i = 0;i < businessHourList.size();i++){
                    String timeDeta = businessHourList.getString(i);
                    // Empty entries are skipped, and only the first added line has no top margin:
                    // three non-empty entries get margins 0, 8dp and 8dp.
                    if (!StringUtils.isEmpty(timeDeta)){
                        TextView tvTime = new TextView(mContentView.getContext());
                        LinearLayout.LayoutParams rl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (businessHourLy.getChildCount() > 0){
                            rl.topMargin = CommonUtils.dp2Px(8);
                        }
                        tvTime.setLayoutParams(rl);
                        tvTime.setText(timeDeta);
                        tvTime.setTextColor(0xff333333);
                        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                        businessHourLy.addView(tvTime);
                    }
                }
            }
            // Depends on lines actually added, so a list holding only empty strings hides both the
            // title and the list.
            if (businessHourLy.getChildCount() > 0){
                businessHourLy.setVisibility(View.VISIBLE);
                businessHourTitleTv.setVisibility(View.VISIBLE);
            }else{
                businessHourLy.setVisibility(View.GONE);
                businessHourTitleTv.setVisibility(View.GONE);
            }
            if(!StringUtils.isEmpty(otherShopInfo)){
                othersInfoTv.setText(otherShopInfo);
                othersInfoTv.setVisibility(View.VISIBLE);
            }else{
                othersInfoTv.setVisibility(View.GONE);
            }
            // With no services, the table, its title and the divider are all hidden.
            if(servieListJSONArray == null || servieListJSONArray.size() <= 0){
                servieListTableLayout.setVisibility(View.GONE);
                servieListTitleTv.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
            else{
                servieListTitleTv.setVisibility(View.VISIBLE);
                servieListTableLayout.setVisibility(View.VISIBLE);
                int length = servieListJSONArray.size();
                TableRow tableRow = null;
                // The dot icon is decoded once here and shared as the left drawable of every
                // service cell.
                int resource = RUtils.getResource("com.alipay.android.phone.discovery.o2o", mContentView.getContext(), "@drawable/detail_dot");
                InputStream iconBitmap;
                iconBitmap = mContentView.getContext().getResources().openRawResource(resource);
                ReusableBitmapDrawable iconDrawable = new ReusableBitmapDrawable(iconBitmap);
                try {
                    iconBitmap.close();
                } catch (IOException e) {
                    // the drawable is already decoded; nothing more to do
                }
                servieListTableLayout.setStretchAllColumns(true);
                // A new TableRow starts at indices 0, 4, 8 and so on: six services give rows of
                // four and two, and stretched columns spread the cells evenly.
                for(int i = 0;i<length; i++){
                    JSONObject insDetails = servieListJSONArray.getJSONObject(i);
                    String showName = insDetails.getString("showName");
                    if(i % 4 == 0){
                        tableRow = new TableRow(mContentView.getContext());
                        servieListTableLayout.addView(tableRow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    TextView tv = new TextView(mContentView.getContext());
                    tv.setTextColor(0xff333333);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    tv.setCompoundDrawablePadding(CommonUtils.dp2Px(6));
                    tv.setText(showName);
                    tv.setCompoundDrawablesWithIntrinsicBounds(iconDrawable,null,null,null);
                    tableRow.addView(tv);
                }
                // The divider shows only when both the hours section and the services section are
                // visible.
                if (businessHourLy.getChildCount() > 0){
                    dividerLine.setVisibility(View.VISIBLE);
                }else{
                    dividerLine.setVisibility(View.GONE);
                }
            }
        }
        /**
         * Installs the view as the dialog content and then edits its FrameLayout params to a
         * height of 339dp, full width and bottom gravity. The cast relies on setContentView having
         * placed the view in the window's FrameLayout content frame.
         */
        public void setmContentView(View mContentView){
            this.mContentView = mContentView;
            setContentView(this.mContentView );
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mContentView.getLayoutParams();
            layoutParams.height = CommonUtils.dp2Px(339);
            layoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;

        }
    }
}
