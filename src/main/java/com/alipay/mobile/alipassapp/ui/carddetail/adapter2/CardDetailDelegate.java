/*
 * Renders a member card or fund card detail screen from a CardInfoResult and handles its
 * interactions. initWidget binds the view fields once. refreshUi then derives the card color,
 * title and fund flag from the primary field, styles the title bar and fills the header. When a
 * card face image exists, refreshUi makes the header tappable, so onClick, FlipAnimationListener
 * and FlipEndRunnable can turn it between the image and the header segment. adjustPadding builds
 * the auxiliary rows and routes each row or privilege tag to a dialer, a native detail screen, a
 * scheme, a web launch or another app. The cardColor and isFundCard values set by refreshUi are
 * read later by the drawable builders and the click tracking, so refreshUi must run before those.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.adapter2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.Size;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.AuxiliaryItem;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PrimiryField;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.util.AlipassLogUtil;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.JsonUtil2;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.ui.MemberFirstDetailActivity;
import com.alipay.mobile.alipassapp.ui.util.DeviceModelUtil;
import com.alipay.mobile.alipassapp.ui.common.ActivityLauncher;
import com.alipay.mobile.alipassapp.ui.common.PhoneDialer;
import com.alipay.mobile.alipassapp.ui.common.PrivilegeTagViewFactory;
import com.alipay.mobile.alipassapp.ui.widget.KbCardHeaderSegment;
import com.alipay.mobile.alipassapp.ui.widget.MarqueeView;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUScrollView;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.animation.Rotate3dAnimation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APRoundedImageView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for both the card face wrapper and the header container, so a click
 * on either starts the same flip.
 */
public class CardDetailDelegate extends AppDelegate implements View.OnClickListener{
    protected ViewGroup headerContainer;
    protected APFlowTipView emptyView;

    protected AURelativeLayout cardFaceWrap;
    protected APRoundedImageView cardFaceImage;
    protected KbCardHeaderSegment headerSegment;
    protected AURelativeLayout operationStub;
    protected View buttonWrap;
    protected AUTextView purchaseButton;
    protected AUTextView rechargeButton;
    protected AUTextView opButton;
    protected AUTextView statusText;

    protected APTitleBar titleBar;

    protected AULinearLayout tableViewList;
    protected AUScrollView scrollView;
    protected MarqueeView privilegeMarquee;

    /**
     * Card color resolved in refreshUi; it is also the base for the stroke and pressed-state
     * drawables, so those must be built after refreshUi.
     */
    protected int cardColor;
    protected String cardTitle;
    /**
     * Chooses which of two tracking prefixes the rows and their clicks use.
     */
    protected boolean isFundCard;

    /**
     * Host application taken from the activity in initWidget; openSchema tags use it to start
     * another package's launch intent.
     */
    ActivityApplication activityApplication;

    @Override
    public int getRootLayoutId() {
        return R.layout.kb_card_detail;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // The cast requires the hosting context to be a BaseFragmentActivity; any other host
        // throws a ClassCastException here.
        activityApplication = ((BaseFragmentActivity)getContext()).getActivityApplication();
        // Every view field below must be bound before refreshUi, adjustPadding or showEmptyTip
        // touches it.
        headerContainer = (ViewGroup) get(R.id.card_header_container);
        emptyView = (APFlowTipView) get(R.id.empty_view);
        cardFaceWrap = (AURelativeLayout) get(R.id.card_face_img_wrap);
        cardFaceImage = (APRoundedImageView) get(R.id.card_face_img);
        headerSegment = (KbCardHeaderSegment) get(R.id.card_header_segment);
        operationStub = (AURelativeLayout) get(R.id.operation_stub);
        buttonWrap = get(R.id.btn_wrap);
        purchaseButton = (AUTextView) get(R.id.purchase_or_buy_btn);
        rechargeButton = (AUTextView) get(R.id.recharge_btn);
        opButton = (AUTextView) get(R.id.op_btn);
        statusText = (AUTextView) get(R.id.status_tv);
        titleBar = (APTitleBar) get(R.id.kab_card_detail_titlebar);
        tableViewList = (AULinearLayout) get(R.id.table_view_list);
        scrollView = (AUScrollView) get(R.id.card_scrollview_wrap);
        privilegeMarquee = (MarqueeView) get(R.id.discount_privileges_txt);
    }

    protected void refreshUi(CardInfoResult result){
        // A missing result or primary field leaves the screen untouched, so the header keeps
        // whatever it showed before.
        if(result == null || result.primiryField ==null){
            return;
        }
        if(result.primiryField != null){
            String bgColor = result.primiryField.backgroundColor;
            if(StringUtils.isNotEmpty(bgColor)){
                // Only a non-empty backgroundColor is resolved; an empty one falls back to the
                // fixed color below.
                this.cardColor = CommonUtils.resolveBgColor(bgColor);
            }else{
                this.cardColor = Color.parseColor("#D5D8DA");
            }

            String type = result.primiryField.type;
            // Matching ignores case, so MFUNDCARD also counts as a fund card; a null type means a
            // member card.
            boolean isFundCard = type == null ? false : type.equalsIgnoreCase("mFundCard");
            if (isFundCard){
                this.isFundCard = true;
                this.cardTitle = getContext().getString(R.string.fund_card);
            }else {
                this.cardTitle = getContext().getString(R.string.member_card);
                this.isFundCard = isFundCard;
            }

            // Runs after cardTitle is set because setupGenericButton copies cardTitle into the
            // title bar.
            setupGenericButton(result);
        }
        headerSegment.setHeaderBackground(cardColor);
        PrimiryField primiryField = result.primiryField;
        headerSegment.nameText.setText(primiryField.name);
        headerSegment.cardTypeText.setText(this.cardTitle);
        headerSegment.unitText.setText(primiryField.unitContext);
        headerSegment.integralText.setText(primiryField.integral);
        AlipassHelper.loadImage3(headerSegment.getContext(), headerSegment.logoView, primiryField.logo, R.drawable.default_logo, 140);

        if (StringUtils.isNotEmpty(result.backgroupImg)){
            ImageBrowserHelper helper = ImageBrowserHelper.getInstance();
            // Requests the supported image size nearest to a 340 by 214.3 dp face converted to
            // pixels, and loads the background image at that size.
            Size defaultSize = helper.getNearestImageSize(DensityUtil2.dip2px(getContext(), 340f), DensityUtil2.dip2px(getContext(), 214.3f));
            cardFaceWrap.setVisibility(View.VISIBLE);
            cardFaceImage.setVisibility(View.VISIBLE);
            AlipassHelper.loadImageSized(getContext(), cardFaceImage, result.backgroupImg, R.drawable.default_card_bg, defaultSize.getWidth(), defaultSize.getHeight());
            this.cardFaceWrap.setOnClickListener(this);

            // The card face is the side shown first; flipCount starts at 0, and FlipEndRunnable
            // maps even counts back to this view.
            currentFaceView = this.cardFaceWrap;
            // Keeps the drawing cache during animations so the rotating header can redraw from it.
            headerContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
            headerContainer.setOnClickListener(this);
        }else{
            // Without a card face image only the header segment is shown and no flip listener is
            // attached here.
            headerSegment.setVisibility(View.VISIBLE);
        }
    }

    //////////////////////////////////////   翻转控制   ///////////////////////////
    private boolean clickable = true ;

    /**
     * Milliseconds per half-turn, so a full flip takes 400 ms.
     */
    int flipDuration = 200;

    float pivotX = 0.0F ;
    float pivotY = 0.0F ;
    float pivotZ = 0.0F ;

    /**
     * Counts completed half-turns; odd values show the header segment, even values show the card
     * face.
     */
    int flipCount = 0;
    View currentFaceView = null;
    @Override
    public void onClick(View v) {
        if(!clickable){
            return;
        }
        // Rotates around the container's center at a depth of half its width. For example, a 1080
        // by 680 px container gives pivots 540, 340 and 540. The second half-turn reuses the same
        // pivots.
        pivotX = headerContainer.getWidth() / 2.0F;
        pivotY = headerContainer.getHeight() / 2.0F;
        pivotZ = headerContainer.getWidth() / 2.0F;

        // The first half turns the visible face from 0 to 90 degrees, edge-on, while accelerating;
        // fillAfter holds it at 90 degrees until it is hidden.
        final Rotate3dAnimation rotate = new Rotate3dAnimation(0, 90F, pivotX, pivotY, pivotZ, false);
        rotate.setDuration(flipDuration);
        rotate.setFillAfter(true);
        rotate.setInterpolator(new AccelerateInterpolator());

        rotate.setAnimationListener(new FlipAnimationListener());

        currentFaceView.startAnimation(rotate);
    }

    private final class FlipAnimationListener implements Animation.AnimationListener{
        @Override
        public void onAnimationStart(Animation animation) {
            clickable = false;
        }
        @Override
        public void onAnimationRepeat(Animation animation) {

        }
        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting runs the face swap on a later pass of the UI thread instead of inside this
            // end callback.
            headerContainer.post(new FlipEndRunnable());
        }
    }

    private final class FlipEndRunnable implements Runnable{
        @Override
        public void run() {
            // Both faces are hidden first and only the chosen one is shown again, so exactly one
            // face is visible after each swap.
            headerSegment.setVisibility(View.GONE);
            cardFaceWrap.setVisibility(View.GONE);

            flipCount ++;

            // For example, the first tap raises flipCount to 1 and shows the header segment; the
            // second tap raises it to 2 and shows the card face again.
            if(flipCount % 2 == 0){
                currentFaceView = cardFaceWrap;
            }else{
                currentFaceView = headerSegment;
            }

            currentFaceView.setVisibility(View.VISIBLE);
            currentFaceView.requestFocus();

            // The second half turns the new face in from -90 to 0 degrees while decelerating,
            // which completes the apparent flip.
            Rotate3dAnimation anim = new Rotate3dAnimation(-90.0F, 0.0F, pivotX, pivotY, pivotZ, false);
            anim.setDuration(flipDuration);
            anim.setFillAfter(true);
            anim.setInterpolator(new DecelerateInterpolator());

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Re-enables taps only after the whole flip has finished.
                    clickable = true;
                }
            });

            currentFaceView.startAnimation(anim);
        }
    }

    //////////////////////////////////////////////
    protected final GradientDrawable createCardBackground(){
        // Builds a rounded outline with 10 px corners and a 2 px stroke in the card color, and
        // copies the state array from a freshly built pressed drawable.
        GradientDrawable bg = new GradientDrawable();
        bg.setState(this.createPressedBackground().getState());
        float cornerRaduis = 10.0F;
        bg.setCornerRadius(cornerRaduis);
        // A fill color is set only on this one device model; on other devices the shape has only
        // its stroke.
        if (DeviceModelUtil.isDevice("SAMSUNG", "SCH-I739")){
            bg.setColor(-1);
        }
            bg.setStroke(2, this.cardColor);

        return bg;
    }
    protected final StateListDrawable createPressedBackground() {
        // Returns a rounded state list that shows the card color normally and a darker copy while
        // pressed.
        final StateListDrawable d = new StateListDrawable();
        float cornerRaduis = 10.0F;
        float[] backgroundRadii = new float[]{cornerRaduis, cornerRaduis, cornerRaduis, cornerRaduis, cornerRaduis, cornerRaduis, cornerRaduis, cornerRaduis};
        // Both shape drawables share one rounded shape; the eight radius values give each of the
        // four corners an x and a y radius of 10 px.
        RoundRectShape rr = new RoundRectShape(backgroundRadii, null, null);
        ShapeDrawable normal = new ShapeDrawable(rr);
        ShapeDrawable selected = new ShapeDrawable(rr);
        // 按下状态颜色：RGB 各通道乘以 0.8，保留透明度
        int grayColor = (int)((float)(this.cardColor >> 16 & 255) * 0.8F) << 16 | (int)((float)(this.cardColor >> 8 & 255) * 0.8F) << 8 | (int)((float)(this.cardColor & 255) * 0.8F) | this.cardColor & -16777216;
        // For example, cardColor 0xFF6496C8 has channels 100, 150 and 200, which scale to 80, 120
        // and 160, so the pressed color is 0xFF5078A0; the int casts truncate fractions.
        int selectedColor = grayColor;
        selected.getPaint().setColor(selectedColor);
        int normalColor = this.cardColor;
        normal.getPaint().setColor(normalColor);
        // A negated state id matches when that state is off and the plain id matches when it is
        // on, so exactly one of the two shapes applies at any time.
        d.addState(new int[]{-16842919}, normal);
        d.addState(new int[]{16842919}, selected);
        return d;
    }

    /**
     * 设置标题栏样式
     */
    protected void setupGenericButton(CardInfoResult cardInfoResult) {
        // Styles the title bar with a white background, black title text and shared button
        // backgrounds; the title comes from cardTitle, so cardTitle must already be set.
        titleBar.getTitlebarBg().setBackgroundColor(Color.WHITE);
        titleBar.getImageBackButton().setImageDrawable(getContext().getResources().getDrawable(com.alipay.mobile.ui.R.drawable.title_bar_back_btn));
        titleBar.getImageBackButton().setBackgroundResource(R.drawable.titlebar_btn);
        titleBar.getGenericButtonParent().setBackgroundResource(R.drawable.titlebar_btn);
        titleBar.getLeftLine().setBackgroundColor(getContext().getResources().getColor(R.color.black_10));
        titleBar.setTitleText(cardTitle);
        titleBar.getTitleTextView().setTextColor(getContext().getResources().getColor(R.color.black));
    }

    /**
     * 根据 url 类型绑定条目点击事件
     */
    private void bindItemClick(final View tableView, final AuxiliaryItem auxiliaryItem, final int position){
        // Chooses the click action from the item's url field: "tel" dials the number held in more,
        // "openNative" parses more as JSON, and anything else treats url itself as the target.
        if (StringUtils.equals("tel", auxiliaryItem.url)) {
            tableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fast repeated taps are dropped, so a double tap neither dials twice nor logs
                    // twice.
                    if (!CommonUtils.isFastClick()){
                        PhoneDialer.dial(getContext(), auxiliaryItem.more);
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("title", auxiliaryItem.left);
                        // Each click is logged with the row's 1-based position after a prefix
                        // chosen by isFundCard, and with the row's left text as the title.
                        if (CardDetailDelegate.this.isFundCard)
                            SpmMonitorWrap.behaviorClick(getContext(), "a5.b17.c26." + position , param);
                        else
                            SpmMonitorWrap.behaviorClick(getContext(), "a5.b16.c23." + position, param);
                    }
                }
            });
        }else if (StringUtils.equals("openNative", auxiliaryItem.url)) {
            tableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isFastClick()){
                        // Here more holds a JSON object, and the parsed More is passed to
                        // openMoreDetail.
                        AlipassInfo.More more = JsonUtil2.parseObject(auxiliaryItem.more, AlipassInfo.More.class);
                        openMoreDetail(more);
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("title", auxiliaryItem.left);
                        if (CardDetailDelegate.this.isFundCard)
                            SpmMonitorWrap.behaviorClick(getContext(), "a5.b17.c26." + position , param);
                        else
                            SpmMonitorWrap.behaviorClick(getContext(), "a5.b16.c23." + position, param);
                    }
                }
            });
        }else{
                tableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CommonUtils.isFastClick()){
                            AlipassInfo.More more = new AlipassInfo.More();
                            more.setUrl(auxiliaryItem.url);
                            // The Intent carries the url wrapped in a More under the "more" key,
                            // the same key that openMoreDetail and the privilege tags use.
                            Intent in = new Intent();
                            in.putExtra("more", more);
                            // URLs that start with alipays: go through the scheme handler; any
                            // other url, including an empty one, is handed to ActivityLauncher.
                            if(StringUtils.isNotEmpty(auxiliaryItem.url) && auxiliaryItem.url.startsWith("alipays:")){
                                AlipayUtils.goScheme(auxiliaryItem.url);
                            }else {
                                ActivityLauncher.getInstance().launch(in);
                            }
                            HashMap<String, String> param = new HashMap<String, String>();
                            param.put("title", auxiliaryItem.left);
                            if (CardDetailDelegate.this.isFundCard)
                                SpmMonitorWrap.behaviorClick(getContext(), "a5.b17.c26." + position , param);
                            else
                                SpmMonitorWrap.behaviorClick(getContext(), "a5.b16.c23." + position, param);
                        }
                    }
                });
        }
    }

    /**
     * 填充辅助信息条目列表
     */
    public void adjustPadding(CardInfoResult cardInfoResult, ViewGroup tableViewList) {
        // With no auxiliary items the method returns before clearing, so rows from an earlier call
        // stay on screen.
        if(cardInfoResult.auxiliaryField == null || cardInfoResult.auxiliaryField.size() == 0){
            return;
        }
        tableViewList.removeAllViews();
        boolean hasprivilege = false;
        // The counter is incremented before use, so the first item is tracked as position 1;
        // hidden privilege rows still use up a position.
        int indexSpm = 0;
        for (final AuxiliaryItem auxiliaryItem : cardInfoResult.auxiliaryField) {
            indexSpm++;
            // Items with privilegeData become a privilege row holding a flow of tags; all other
            // items become a plain table row further down.
            if (StringUtils.isNotEmpty(auxiliaryItem.privilegeData)) {
                final List<AlipassInfo.EinfoFields> eInfoFieldsList = JsonUtil2.parseList(auxiliaryItem.privilegeData, AlipassInfo.EinfoFields.class);
                // Inflated without a parent, then added to tableViewList at the end of this
                // branch.
                View tps =  LayoutInflater.from(getContext()).inflate(R.layout.kb_card_detail_tq_tableview_item,null);
                AUTextView leftLabel = (AUTextView) tps.findViewById(R.id.left_label);
                AUTextView rightLabel = (AUTextView) tps.findViewById(R.id.right_label);
                AUImageView arrow = (AUImageView) tps.findViewById(R.id.arrow);
                O2OFlowLayout layout = (O2OFlowLayout)tps.findViewById(R.id.flowlayout_benefits_mdtq);
                layout.setVisibility(View.VISIBLE);

                boolean hasData = eInfoFieldsList != null && !eInfoFieldsList.isEmpty();
                // A null or empty tag list hides the whole row, but the row is still added and
                // still counts as a privilege row.
                if (hasData) {
                    layout.removeAllViews();
                    tps.setVisibility(View.VISIBLE);
                    for (final AlipassInfo.EinfoFields eInfoFields : eInfoFieldsList) {
                        String label = eInfoFields.getLabel();
                        // Tags with an empty label are skipped; tags with no More are shown but
                        // cannot be clicked.
                        if (StringUtils.isEmpty(label))
                            continue;
                        AUTextView text = PrivilegeTagViewFactory.createTagView(getContext());
                        text.setText(eInfoFields.getLabel());
                        final AlipassInfo.More more = eInfoFields.getMore();
                        if(more == null) {
                            text.setClickable(false);
                            layout.addView(text);
                            continue;
                        }

                        final String type = eInfoFields.getType();

                        text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tag tap is logged and then dispatched on the tag type:
                                // openWeb launches the More through ActivityLauncher, openNative
                                // opens the detail screen, and openSchema opens a URL or an app.
                                // Any other type only logs.
                                AlipassLogUtil.log(1, "UC-HYK-12", "offerDetails");
                                if (StringUtils.equals("openWeb", type)) {
                                    Intent in = new Intent();
                                    in.putExtra("more", more);
                                    ActivityLauncher.getInstance().launch(in);
                                } else if (StringUtils.equals("openNative", type)) {
                                    openMoreDetail(more);
                                } else if (StringUtils.equals("openSchema", type)) {
                                    if (more == null || StringUtils.isBlank(more.getUrl())) {
                                        return;
                                    }
                                    String packageName = more.getUrl();
                                    String text = more.getUrl();
                                    // A value with a URI scheme is opened as an ACTION_VIEW
                                    // intent. A value without one is treated as a package name,
                                    // and that package's launch intent is started through the host
                                    // application; if no launch intent exists, nothing happens.
                                    if (StringUtils.isNotEmpty(text == null ? "" : Uri.parse(text).getScheme())) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
                                        AlipayUtils.startActivity(intent);
                                    } else {
                                        PackageManager packageManager = getContext().getPackageManager();
                                        Intent intent = null;
                                        if (packageManager != null) {
                                            intent = packageManager.getLaunchIntentForPackage(packageName);
                                        }
                                        if (intent != null) {
                                            activityApplication.getMicroApplicationContext().startActivity(activityApplication, intent);
                                        }
                                    }
                                }
                            }
                        });
                        layout.addView(text);
                    }

                } else {
                    tps.setVisibility(View.GONE);
                }

                leftLabel.setText(auxiliaryItem.left);
                rightLabel.setText(auxiliaryItem.right);
                // The arrow is shown whenever the item has a url, even if the row itself ends up
                // hidden.
                arrow.setVisibility(StringUtils.isNotEmpty(auxiliaryItem.url)?View.VISIBLE:View.GONE);

                // The whole privilege row also gets the item's url action, separate from the
                // per-tag actions.
                bindItemClick(tps, auxiliaryItem, indexSpm);

                tableViewList.addView(tps);
                if (isFundCard)
                    SpmMonitorWrap.setViewSpmTag("a5.b17.c26." + indexSpm, tps);
                else
                    SpmMonitorWrap.setViewSpmTag("a5.b16.c23." + indexSpm, tps);
                // Records that the last row added was a privilege row; the next plain row checks
                // this when it picks its type.
                hasprivilege = true;
                continue;
            }


            APTableView tableView = new APTableView(tableViewList.getContext());
            tableView.setLeftText(auxiliaryItem.left);
            tableView.setRightText(auxiliaryItem.right);
            // Type 18 is used only when a row already comes before this one and that row was a
            // plain row; the first row, and any row right after a privilege row, get type 16.
            if(tableViewList.getChildCount() != 0 && !hasprivilege){
                tableView.setType(18);
            }else{
                tableView.setType(16);
            }


            // A row with neither more nor url gets extra right padding in place of the arrow and
            // no click action.
            if(!StringUtils.isNotEmpty(auxiliaryItem.more) && !StringUtils.isNotEmpty(auxiliaryItem.url)){
                if (tableView.getRightTextView() != null)
                    tableView.getRightTextView().setPadding(0, 0, 10, 0);
                tableView.setArrowImageVisibility(View.GONE);
                tableView.setClickable(false);
            }else {
                bindItemClick(tableView, auxiliaryItem, indexSpm);
            }
            tableViewList.addView(tableView);
            if (isFundCard)
                SpmMonitorWrap.setViewSpmTag("a5.b17.c26." + indexSpm, tableView);
            else
                SpmMonitorWrap.setViewSpmTag("a5.b16.c23." + indexSpm, tableView);
            hasprivilege = false;
        }
    }

    /**
     * 打开优惠详情 时的activity
     */
    public final void openMoreDetail(Serializable more) {
        // Opens MemberFirstDetailActivity with the given value under the "more" key; openNative
        // rows and openNative tags both use it.
        Intent in = new Intent(getContext(), MemberFirstDetailActivity.class);
        in.putExtra("more", more);
        AlipayUtils.startActivity(in);
    }

    /**
     * 显示空 布局， 同时显示 提示语
     */
    public final void showEmptyTip(String tip) {
        // Only the empty view is made visible; the other content keeps its visibility, and
        // setNoAction leaves the tip with no action attached.
        emptyView.setVisibility(View.VISIBLE);
        emptyView.resetFlowTipType(17);
        emptyView.setTips(tip);
        emptyView.setNoAction();
    }
}
