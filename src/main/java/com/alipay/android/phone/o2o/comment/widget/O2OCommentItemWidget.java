/*
 * Renders one comment record as a reusable list item and carries out its delete, award and like
 * actions. The constructors inflate a fixed layout and cache its children, and bindData fills
 * every section from a CommentDetail according to a SupportConfig: user, rating or face, text,
 * recommended dishes, tags, craftsmen, images, shop entry, reply, question, and the award and
 * praise buttons. Each bind creates a new CommentBo that holds the record, sends the action
 * requests and reports results back through the CommentDoCallback methods. Ellipsize and tag
 * "more" listeners set the hasMore flags after layout, and showUnfoldView then shows the fold
 * toggle that switchAllAndShort flips. bindData must run before clicks or switchAllAndShort,
 * because both read supportConfig and mCommentBo.
 */
package com.alipay.android.phone.o2o.comment.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.o2o.common.comment.CommentBo;
import com.alipay.android.phone.o2o.common.comment.CommentBo$CommentDoCallback;
import com.alipay.android.phone.o2o.comment.publish.widget.CraftsmanShowView;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.common.view.O2OEllipsisMultiLineTextView;
import com.alipay.android.phone.o2o.common.widget.O2OFoldFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobilecsa.common.service.rpc.model.CommentDetail;
import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the shop, tag, award and praise areas through onClick, and receives
 * CommentBo's action results through the CommentDoCallback methods, so one instance serves as both
 * listener and callback.
 */
public class O2OCommentItemWidget extends APRelativeLayout implements View.OnClickListener, CommentBo$CommentDoCallback{

    /**
     * The business value in SupportConfig is compared against these constants to pick tracking
     * tags, click logs and small layout differences; the default value "default" matches none of
     * them, so none of the business-specific branches run for it.
     */
    public static final String BUSINESS_FROM_SHOP_COMMENT = "shopComment";//评价列表页模块
    public static final String BUSINESS_FROM_MY_DETAIL = "myCommentDetail";//我的评价详情
    public static final String BUSINESS_FROM_MY_DETAIL_LIST = "myCommentDetailList";//我的评价列表
    public static final String BUSINESS_FROM_MERCHANT_DETAIL = "merchantDetail";//商户详情评价模块
    public static final String BUSINESS_FROM_PURCHASE_COMMENT = "purchaseComment";//评价列表页模块(带商铺评论)

    /**
     * Passed to CommentBo.isDisplayAction together with the matching config flag to decide whether
     * the award or praise button is shown.
     */
    public static final int OPERATOR_TYPE_REWARD = 1; //赏
    public static final int OPERATOR_TYPE_LIKE = 2; //喜欢

    /**
     * Listener with empty default methods, so callers override only the events they need.
     */
    public static abstract class OnCommentWidgetListener {
        public void OnItemClickListener(O2OCommentItemWidget view, CommentDetail detail) {

        }

        public void OnDeleteCommentCallback(final CommentDetail detail, boolean result, String message) {

        }

        public void OnBeforeOperatorCallback(CommentDetail detail, final int operator) {

        }

        public void OnLikeCommentCallback(final CommentDetail detail, boolean result, String message) {

        }

        public void OnAwardCommentCallback(final CommentDetail detail, boolean result, String message) {

        }
        /**
         * 点击商户名回调
         */
        public void onShopNameClickCallback(O2OCommentItemWidget widget, final CommentDetail detail) {

        }

        /**
         * 点击工匠头像回调
         */
        public void onCraftsmanClickCallback(final CommentDetail detail, BaseCraftsmanInfo craftsmanInfo) {

        }

        /**
         * 点击图片回调
         */
        public void onPictureClickCallback(final CommentDetail detail) {

        }

    }


    /**
     * Per-bind display options. bindData uses a new default instance when it is given null, so
     * each field's initial value is the behaviour of a plain bindData(detail).
     */
    public static class SupportConfig {
        /**
         * Read only when gradeVersion is 2: values 2 to 5 select the face drawable, and the value
         * minus 2 is checked as an index into a string array.
         */
        public int face;
        /**
         * A value of 2 switches the score display from the rating bar to the face view.
         */
        public int gradeVersion;
        /**
         * Tab values 0, 1 and 2 choose among tracking tag variants for the shop-comment and
         * purchase-comment businesses; any other value attaches no tag in those branches.
         */
        public int commentTabType ;
        /**
         * When non-empty, the question view is shown with this text and a wrap drawable on both
         * its left and right.
         */
        public String questionContent;

        public String questionId;
        //图片
        public int spmIdPosition ; // 坑位顺序
        /**
         * Passed to the image grid's setShowNum. The count label appears only when imageNumIsShow
         * is set and this value is below the image count; with the default -1 any non-empty list
         * qualifies, e.g. 3 images gives -1 < 3.
         */
        public int supportImageNum = -1;//最大的图片显示的个数
        public boolean imageNumIsShow = false;//是否需要显示评论图片数量
        //评价内容
        public boolean supportContentLongAndShort = true;//是否显示 评价内容长短的区别
        /**
         * Maximum number of lines for the folded content view; the ellipsize listener reports
         * whether the text went past it.
         */
        public int shortContentLine = 5; //短评价的行数
        // 菜名和评论内容
        public boolean supportExclusiveContentOrTag = true;//菜名和评价内容是否互斥

        /**
         * Default number of tag lines passed to the fold flow layout's setData.
         */
        public int tagDefaultLine = 3;//菜标签的行数
        public boolean tagIsShowNum = false ; //菜标签是否出现赞踩数量
        public boolean tagSupportShowMore = true ; // 标签是否支持展开
        /**
         * Maximum number of lines for the folded recommended-dish view.
         */
        public int recommendMenuLine = 2; //推荐菜的行数
        public boolean supportShopName = false; //是否需要显示商户名称
        public boolean supportMerchantReplay = true; // 支持显示 商家回复信息
        /**
         * When true, content and recommended dishes go straight to their full views and no
         * ellipsize listener is added, so those two sections never set their more flags.
         */
        public boolean showAllText = false; // 默认不是全文显示  UI上的显示的情况
        public boolean removeBottomLine = false;//隐藏底部分隔线
        /**
         * When true, the plain nick name is shown even for a non-anonymous comment; see the name
         * choice in bindData.
         */
        public boolean readRealNickForMySelf = false; //我的评价读取realNick
        public boolean supportAward = true; //是否支持赏按钮
        public boolean supportPraise = true;//是否支持喜欢按钮
        /**
         * Chooses the selector background over the plain white one at the end of bindData.
         */
        public boolean supportCurItemSelectorBg = false; // 支持该item点击事件到某一处显示样式
        /**
         * Enables the overlapping avatar row, which bindData shows only for 2 to 5 craftsmen.
         */
        public boolean supportShowCraftsmanNames = false;//是否显示工匠头像
        /**
         * When true, every craftsman gets its own row view; when false, a single craftsman gets a
         * row and two or more get none.
         */
        public boolean supportShowCraftsmanMultiLine = false;//是否支持工匠多行显示

        /**
         * Compared with the BUSINESS_FROM constants throughout the class.
         */
        public String business = "default"; //业务来源
    }

    /**
     * Null until the first bindData. onClick and switchAllAndShort dereference it, so both need a
     * prior bind.
     */
    SupportConfig supportConfig;
    private O2OEllipsisMultiLineTextView contentView;
    private TextView longContentView;
    private O2OEllipsisMultiLineTextView recommendMenuShortView;
    private TextView recommendMenuAllView;
    private TextView shopView;
    private View shopClickArea;
    private TextView smileView;
    private APImageView userIcon;
    private APTextView nameView;
    private APTextView amountView;
    private TextView timeView;
    private RatingBar ratingBar;
    private View ratingTextView;
    private TextView replayView;
    /**
     * Expand/collapse toggle. bindData hides it and only showUnfoldView makes it visible again.
     */
    TextView mUnfoldContentView ;
    TextView mTotalImageView ;
    private TextView sourceView; //评论来源
    private O2OFoldFlowLayout tagLayout;
    O2OCommentImgGridLayout uploadImageGridView;
    private APTextView productNameView;
    private View questionContentView;
    private View archSpace;

    private View praiseClickArea;
    private View praiseView;
    private AUIconView praiseIcon;
    private TextView praiseValueView;

    private View awardClickArea;
    private View awardView;
    private ImageView awardIcon;
    private TextView awardValueView;

    CommentBo mCommentBo;
    private View bottomLine ; //也可作为隐藏
    /**
     * Fold state: each hasMore flag records that a section is cut short. bindData resets all
     * three, and layout callbacks set them later. isCloseMore true means the short views are
     * showing.
     */
    boolean hasMoreTags = false;
    boolean hasMoreContent = false;
    boolean hasMoreRecommendMenu = false;
    boolean isCloseMore = true;
    /**
     * Set by setPraise and setAward; when both are false bindData hides the spacer view.
     */
    boolean canPrize = true;
    boolean canAward = true;

    private APLinearLayout craftsmansAvatarLayout;//工匠头像容器
    private APFrameLayout craftsmanAvatarContainer;//最多使用容器叠加效果
    private APLinearLayout craftsmanShowLayout; //工匠加载界面
    /**
     * Five avatar views built once in initView and reused on every bind, which only switches their
     * visibility and images.
     */
    private List<APCircleImageView> craftsmanAvatars = new ArrayList<APCircleImageView>();//对应布局capacity为5的帧布局容器

    /**
     * All three constructors funnel into initView, so the layout and child references exist
     * whichever way the view is created.
     */
    public O2OCommentItemWidget(Context context) {
        super(context);
        initView();
    }

    public O2OCommentItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public O2OCommentItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view, caches each child used later, builds the overlapping
     * avatar stack and installs a default widget listener. It runs once per instance, and bindData
     * relies on every reference it sets.
     */
    private void initView() {
        inflate(getContext(), R.layout.comment_widget_layout, this);
        userIcon = (APImageView) findViewById(R.id.comment_user_icon);
        nameView = (APTextView) findViewById(R.id.comment_name);
        amountView = (APTextView) findViewById(R.id.comment_amount);
        ratingBar = (RatingBar) findViewById(R.id.comment_rating);
        timeView = (TextView) findViewById(R.id.comment_time);
        contentView = (O2OEllipsisMultiLineTextView) findViewById(R.id.comment_content);
        longContentView = (TextView)findViewById(R.id.long_comment_content);
        recommendMenuShortView = (O2OEllipsisMultiLineTextView) findViewById(R.id.comment_recommend_menu_short);
        recommendMenuAllView = (TextView) findViewById(R.id.comment_recommend_menu_all);

        tagLayout = (O2OFoldFlowLayout) findViewById(R.id.comment_tag);
        mUnfoldContentView = (TextView) findViewById(R.id.comment_unfold_content);

        uploadImageGridView = (O2OCommentImgGridLayout) findViewById(R.id.comment_img_view);


        mTotalImageView = (TextView) findViewById(R.id.comment_img_num);
        productNameView = (APTextView) findViewById(R.id.comment_product_name);

        shopView = (TextView) findViewById(R.id.comment_for_shop);

        shopClickArea = findViewById(R.id.comment_for_shop_click_area);

        questionContentView = findViewById(R.id.comment_question_content);

        smileView = (TextView) findViewById(R.id.comment_smile);
        archSpace = findViewById(R.id.comment_arch_space);
        praiseClickArea = findViewById(R.id.comment_praise_click_area);
        praiseView = findViewById(R.id.comment_praise);
        praiseIcon = (AUIconView) findViewById(R.id.comment_praise_icon);
        praiseValueView = (TextView) findViewById(R.id.comment_praise_value);
        awardClickArea = findViewById(R.id.comment_award_click_area);
        awardView = findViewById(R.id.comment_award);
        awardIcon = (ImageView) findViewById(R.id.comment_award_icon);
        awardValueView = (TextView) findViewById(R.id.comment_award_value);
        replayView = (TextView) findViewById(R.id.comment_replay);
        bottomLine = findViewById(R.id.comment_bottom_line);
        ratingTextView = findViewById(R.id.comment_rating_text);
        sourceView = (TextView) findViewById(R.id.comment_source);

        //工匠
        craftsmansAvatarLayout = (APLinearLayout) findViewById(R.id.craftsmans_avatar);
        craftsmanShowLayout = (APLinearLayout) findViewById(R.id.craftsman_show);

        craftsmanAvatarContainer = (APFrameLayout) findViewById(R.id.craftsman_avatar_container);

        // Each avatar is 32dp wide but is offset by only 24dp, so each one overlaps the previous
        // one by 8dp; index 3, for example, gets a left margin of 72dp.
        int avatarPos = CommonUtils.dp2Px(24);
        int avatarPosTop = CommonUtils.dp2Px(6);
        for (int i = 0; i < 5; i++) {//最多显示5个工匠头像
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtils.dp2Px(32), CommonUtils.dp2Px(32));
            APCircleImageView avatarView = new APCircleImageView(getContext());
            avatarView.setBorderWidth(CommonUtils.dp2Px(2));
            avatarView.setBorderColor(Color.WHITE);
            layoutParams.setMargins(avatarPos * i, avatarPosTop, 0, 0);
            // Avatars stay hidden until bindData has a craftsman list of the right size.
            avatarView.setVisibility(GONE);
            craftsmanAvatarContainer.addView(avatarView, layoutParams);
            craftsmanAvatars.add(avatarView);
        }


        //设置 默认值 避免空的状态！
        mCommentWidgetListener = new OnCommentWidgetListener() {
            @Override
            public void OnItemClickListener(O2OCommentItemWidget view, CommentDetail detail) {
                switchAllAndShort();
            }

            @Override
            public void OnLikeCommentCallback(final CommentDetail detail, final boolean result, final String message) {
            }

            @Override
            public void OnDeleteCommentCallback(final CommentDetail detail, final boolean result, final String message) {
            }

            @Override
            public void OnAwardCommentCallback(final CommentDetail detail, final boolean result, final String message) {
            }

        };
    }

    /**
     * Resolves the string resource and shows it through showToast.
     */
    private void showToastById(final int id) {
        showToast(getContext().getString(id));
    }

    /**
     * Creates the DialogHelper lazily and keeps it for reuse. The cast requires the widget's
     * context to be an Activity.
     */
    private void showToast(final String text) {
        if (mDialogHelper == null) {
            mDialogHelper = new DialogHelper((Activity) getContext());
        }
        mDialogHelper.toast(text, Toast.LENGTH_SHORT);
    }

    /**
     * 有可展开的内容时显示展开入口
     */
    private void showUnfoldView() {
        // Called from the content, recommended-dish and tag callbacks once any of them finds
        // hidden text. It shows the toggle in its collapsed wording and resets isCloseMore,
        // because freshly laid-out sections start in short form. It never hides the toggle; only
        // bindData does that.
        if (hasMoreContent || hasMoreRecommendMenu || hasMoreTags) {
            isCloseMore = true;
            mUnfoldContentView.setVisibility(VISIBLE);
            mUnfoldContentView.setText(R.string.comment_unfold_close);
        }
    }

    /**
     * 直接初始化参数，防止复用时状态残留
     */
    private void setAward(final CommentDetail detail) {
        // The button is shown only when a CommentBo exists and isDisplayAction accepts the
        // supportAward flag for the reward type. The tracking tag then depends on business and,
        // for the shop-comment and purchase-comment businesses, on commentTabType, suffixed with
        // spmIdPosition.
        if (mCommentBo != null && mCommentBo.isDisplayAction(supportConfig.supportAward,OPERATOR_TYPE_REWARD)) {
            awardView.setVisibility(VISIBLE);
            awardClickArea.setVisibility(VISIBLE);
            if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MERCHANT_DETAIL)){
                SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1635_"+ supportConfig.spmIdPosition,awardClickArea);
            }else if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_SHOP_COMMENT) ){
                if(supportConfig.commentTabType == 0){
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1641_"+ supportConfig.spmIdPosition,awardClickArea);
                }else if(supportConfig.commentTabType == 1){
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1640_"+ supportConfig.spmIdPosition,awardClickArea);
                }else if(supportConfig.commentTabType == 2){
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1639_"+ supportConfig.spmIdPosition,awardClickArea);
                }
            }else if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_PURCHASE_COMMENT) ){
                if (supportConfig.commentTabType == 0) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1306.d2093_" + supportConfig.spmIdPosition, awardClickArea);
                } else if (supportConfig.commentTabType == 1) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1307.d2095_" + supportConfig.spmIdPosition, awardClickArea);
                } else if (supportConfig.commentTabType == 2) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2091_" + supportConfig.spmIdPosition, awardClickArea);
                }
            }

            // Read together with canPrize when bindData decides whether to show the spacer.
            canAward = true;
            int awardNum = mCommentBo.getAwardNum();
            // Count text: above 99 it uses the capped string, from 1 to 99 it shows the digits,
            // and 0 or below shows the award label. For example, 150 gives comment_num_total and 7
            // gives "7".
            if (awardNum > 99) {
                awardValueView.setText(R.string.comment_num_total);
            } else if (awardNum > 0) {
                awardValueView.setText(String.valueOf(awardNum));
            } else {
                awardValueView.setText(getContext().getString(R.string.comment_award));
            }
            // Icon, text colour and background follow detail.largess as it stood at bind time.
            awardIcon.setImageResource(detail.largess ? R.drawable.comment_widget_award : R.drawable.comment_widget_unaward);
            final int textColor = detail.largess ? R.color.comment_operator_color_done : R.color.comment_operator_color;
            awardValueView.setTextColor(getResources().getColor(textColor));
            final int awardBg = detail.largess ? R.drawable.comment_widget_done_btn_bg : R.drawable.comment_widget_btn_bg;
            awardView.setBackgroundResource(awardBg);

            // Listeners are set again on every bind because the same view instance is reused for
            // different records.
            awardClickArea.setOnClickListener(this);
            awardClickArea.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    // The pressed and released backgrounds follow CommentBo's current isAwarded
                    // state rather than detail.largess, so after a successful award the touch
                    // feedback matches the new state.
                    if (mCommentBo != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            final int defaultBg = mCommentBo.isAwarded() ? R.drawable.comment_widget_done_btn_bg_pressed : R.drawable.comment_widget_btn_bg_pressed;
                            awardView.setBackgroundResource(defaultBg);
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            final int defaultBg = mCommentBo.isAwarded() ? R.drawable.comment_widget_done_btn_bg : R.drawable.comment_widget_btn_bg;
                            awardView.setBackgroundResource(defaultBg);
                        }
                    }
                    // Returning false leaves the event unconsumed, so the normal click still
                    // reaches onClick.
                    return false;//这个地方保留原来的回调
                }
            });
        } else {
            // Hidden buttons also clear canAward, which affects the spacer view.
            awardView.setVisibility(GONE);
            awardClickArea.setVisibility(GONE);
            canAward = false;
        }
    }

    /**
     * 直接初始化参数，防止复用时状态残留
     */
    private void setPraise(final CommentDetail detail) {//支持喜欢设置
        // Same pattern as setAward: it is shown only when isDisplayAction accepts supportPraise
        // for the like type, and its tracking tag depends on business and commentTabType.
        if (mCommentBo != null && mCommentBo.isDisplayAction(supportConfig.supportPraise, OPERATOR_TYPE_LIKE)) {
            praiseView.setVisibility(VISIBLE);
            praiseClickArea.setVisibility(VISIBLE);
            if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MY_DETAIL_LIST)){
                SpmMonitorWrap.setViewSpmTag("a13.b47.c119.d192",praiseClickArea);
            }else if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MERCHANT_DETAIL)){
                SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1634_" + supportConfig.spmIdPosition,praiseClickArea);
            }else if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_SHOP_COMMENT)){
                if(supportConfig.commentTabType == 0){
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1638_" + supportConfig.spmIdPosition,praiseClickArea);
                }else if(supportConfig.commentTabType == 1){
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1637_" + supportConfig.spmIdPosition,praiseClickArea);
                }else if(supportConfig.commentTabType == 2){
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1636_" + supportConfig.spmIdPosition,praiseClickArea);
                }
            }else if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_PURCHASE_COMMENT) ){
                if (supportConfig.commentTabType == 0) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1306.d2092_" + supportConfig.spmIdPosition, praiseClickArea);
                } else if (supportConfig.commentTabType == 1) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1307.d2094_" + supportConfig.spmIdPosition, praiseClickArea);
                } else if (supportConfig.commentTabType == 2) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2090_" + supportConfig.spmIdPosition, praiseClickArea);
                }
            }
            canPrize = true;
            // Same count formatting as the award button: above 99 it uses the capped string, from
            // 1 to 99 the number, otherwise the praise label.
            int praiseNum = mCommentBo.getPraiseNum();
            if (praiseNum > 99) {
                praiseValueView.setText(R.string.comment_num_total);
            } else if (praiseNum > 0) {
                praiseValueView.setText(String.valueOf(praiseNum));
            } else {
                praiseValueView.setText(R.string.comment_praise);
            }
            // Two opaque ARGB colours: the first tints the icon when the comment is appreciated,
            // the second otherwise.
            int colorFilter = detail.appreciate ? 0xFFFF5900 : 0xFFA1A1A1;
            praiseIcon.setIconfontColor(colorFilter);
            final int textColor = detail.appreciate ? R.color.comment_operator_color_done : R.color.comment_operator_color;
            praiseValueView.setTextColor(getResources().getColor(textColor));
            if (detail.appreciate) {
                praiseView.setBackgroundResource(R.drawable.comment_widget_done_btn_bg);
            } else {
                praiseView.setBackgroundResource(R.drawable.comment_widget_btn_bg);
            }

            praiseClickArea.setOnClickListener(this);
            // The pressed background follows CommentBo's current isPraised state, so it stays
            // correct after a like toggles without a rebind.
            praiseClickArea.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    if (mCommentBo != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            final int defaultBg = mCommentBo.isPraised() ? R.drawable.comment_widget_done_btn_bg_pressed : R.drawable.comment_widget_btn_bg_pressed;
                            praiseView.setBackgroundResource(defaultBg);
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            final int defaultBg = mCommentBo.isPraised() ? R.drawable.comment_widget_done_btn_bg : R.drawable.comment_widget_btn_bg;
                            praiseView.setBackgroundResource(defaultBg);
                        }
                    }
                    // Not consuming the touch lets the click listener fire.
                    return false;//这个地方保留原来的回调
                }
            });

        } else {
            // Hiding both views and clearing canPrize keeps a reused widget from showing the
            // previous record's button.
            praiseView.setVisibility(GONE);
            praiseClickArea.setVisibility(GONE);
            canPrize = false;
        }
    }

    /**
     * Binds with a default SupportConfig.
     */
    public void bindData(final CommentDetail detail) {
        this.bindData(detail, new SupportConfig());
    }

    /**
     * Resets and fills every section for one record; sections without data are hidden so a reused
     * view carries nothing over. A null detail hides the whole widget and returns before touching
     * anything else, and a null config falls back to defaults.
     */
    public void bindData(final CommentDetail detail, SupportConfig config) {
        if (detail == null) {
            this.setVisibility(GONE);
            return;
        }
        if (config == null) {
            config = new SupportConfig();
        }
        supportConfig = config;
        // A new CommentBo per bind discards the previous record's action state; its results come
        // back to this widget's callbacks.
        mCommentBo = new CommentBo(getContext(), detail, this);
        // The toggle is hidden here and can only reappear through showUnfoldView after a section
        // reports hidden text.
        mUnfoldContentView.setVisibility(GONE);
        amountView.setText("");
        final String price = detail.orderAmount;

        if (TextUtils.isEmpty(price)) {
            amountView.setVisibility(GONE);
        } else {
            amountView.setVisibility(VISIBLE);
            amountView.setText(getContext().getString(R.string.comment_amount, price));
        }
        ImageBrowserHelper.getInstance().bindThumbImage(userIcon, detail.commentUserImg, com.alipay.android.phone.o2o.o2ocommon.R.drawable.default_user_icon, "O2O_comment_small");
        // The real nick name is used only for a non-anonymous comment with readRealNickForMySelf
        // off; an anonymous comment, or the flag set, shows commentNickName.
        if ((!supportConfig.readRealNickForMySelf) && (!detail.anonymous)) {//非匿名且不读取自己的realNick时显示真实昵称
            nameView.setText(detail.commentRealNickName);
        } else {
            nameView.setText(detail.commentNickName);
        }
        // A score of -1 means no score: the rating bar is replaced by the rating text view. The
        // face branch further down may change the rating bar again.
        if (-1 != detail.commentScore ) {
            ratingBar.setRating(detail.commentScore);
            ratingBar.setVisibility(VISIBLE);
            ratingTextView.setVisibility(GONE);
        } else {
            ratingBar.setVisibility(GONE);
            ratingTextView.setVisibility(VISIBLE);
        }
        timeView.setText(detail.commentTime);
        sourceView.setText(detail.source);

        //reset内容
        hasMoreRecommendMenu = false;
        hasMoreContent = false;
        // Empty content hides both content views and leaves hasMoreContent false.
        if (TextUtils.isEmpty(detail.content)) {
            contentView.setVisibility(GONE);
            longContentView.setVisibility(GONE);
        } else {
            if(supportConfig.showAllText){
                longContentView.setText(detail.content);
                longContentView.setVisibility(VISIBLE);
                contentView.setVisibility(GONE);
            }else{
                contentView.setText(detail.content);
                contentView.setMaxLines(supportConfig.shortContentLine);
                contentView.setVisibility(VISIBLE);
                longContentView.setVisibility(GONE);
                // Only with long/short support does the short view report whether it was cut. When
                // this flag is off hasMoreContent stays false, so the toggle never swaps in
                // longContentView.
                if(supportConfig.supportContentLongAndShort){
                    contentView.addEllipsizeListener(new O2OEllipsisMultiLineTextView.EllipsizeListener() {
                        @Override
                        public void onEllipsizeOnce(boolean isEllipsized) {
                            hasMoreContent = isEllipsized;
                            contentView.removeEllipsizeListener(this);
                            showUnfoldView();
                        }
                    });
                    // The full text is loaded in advance so switchAllAndShort only has to swap
                    // visibility.
                    longContentView.setText(detail.content);
                }
            }
        }

        //reset推荐菜
        String recommendMenu = mCommentBo.buildRecommend();
        if(TextUtils.isEmpty(recommendMenu)){
            recommendMenuShortView.setVisibility(GONE);
            recommendMenuAllView.setVisibility(GONE);
        }else{
            if(supportConfig.showAllText){
                recommendMenuAllView.setText(getContext().getString(R.string.comment_recommend_menu, recommendMenu));
                recommendMenuAllView.setVisibility(VISIBLE);
                recommendMenuShortView.setVisibility(GONE);
            }else{
                recommendMenuShortView.setText(getContext().getString(R.string.comment_recommend_menu, recommendMenu));
                recommendMenuShortView.setMaxLines(supportConfig.recommendMenuLine);
                recommendMenuShortView.setVisibility(VISIBLE);
                recommendMenuAllView.setVisibility(GONE);
                if(supportConfig.supportContentLongAndShort){
                    // Works like the content listener: it reports once, records the flag, removes
                    // itself and shows the toggle if needed.
                    recommendMenuShortView.addEllipsizeListener(new O2OEllipsisMultiLineTextView.EllipsizeListener() {
                        @Override
                        public void onEllipsizeOnce(boolean isEllipsized) {
                            hasMoreRecommendMenu = isEllipsized;
                            recommendMenuShortView.removeEllipsizeListener(this);
                            showUnfoldView();
                        }
                    });
                    recommendMenuAllView.setText(getContext().getString(R.string.comment_recommend_menu, recommendMenu));
                }
            }
        }

        //reset 标签
        hasMoreTags = false;
        // Tags are shown only when present and either exclusivity is off or the content is empty;
        // with exclusivity on and content "good", the tags are hidden.
        if (detail.tags != null && !detail.tags.isEmpty()) {
            if(!supportConfig.supportExclusiveContentOrTag || TextUtils.isEmpty(detail.content)){
                tagLayout.setVisibility(VISIBLE);
                if(!supportConfig.tagSupportShowMore){
                    // Tags then stay at their default line count and never set hasMoreTags.
                    tagLayout.disableShowMoreWithClick();
                }else{
                    tagLayout.setOnMoreClickListener(new O2OFoldFlowLayout.OnMoreClickListener() {

                        @Override
                        public void onMoreClick(boolean isMore) {
                            hasMoreTags = true;
                            showUnfoldView();
                        }
                    });
                }
                tagLayout.setData(detail.tags,supportConfig.tagIsShowNum,supportConfig.tagDefaultLine);
                tagLayout.setClickable(true);
                // Tag taps go to onClick under the comment_tag id, after the fast-click and
                // recycle guard.
                tagLayout.setOnClickListener(this);
            }else{
                tagLayout.setVisibility(GONE);
            }
        } else {
            tagLayout.setVisibility(GONE);
        }


        //设置工匠头像数据
        if(!supportConfig.supportShowCraftsmanNames){
            // With the option off, the avatar row is hidden whatever the craftsman list holds.
            craftsmansAvatarLayout.setVisibility(GONE);
        }else {
            //全部工匠
            List<BaseCraftsmanInfo> baseCraftsmanInfos = detail.craftsmanInfos;
            // The avatar row is only for 2 to 5 craftsmen; null, empty, a single entry or more
            // than 5 hide it.
            if (baseCraftsmanInfos == null || baseCraftsmanInfos.isEmpty() || baseCraftsmanInfos.size() == 1) {
                craftsmansAvatarLayout.setVisibility(GONE);
            } else {
                //工匠头像最多只能出现5个
                if (baseCraftsmanInfos.size() <= 5) {
                    // All five avatars are hidden first, so a reused view that had 5 and now binds
                    // 2 shows only the first 2.
                    for (int i = 0; i < 5; i++) {
                        craftsmanAvatars.get(i).setVisibility(GONE);
                    }
                    //设置工匠头像
                    int size = baseCraftsmanInfos.size();
                    // size is at most 5 in this branch, so get(i) stays within the five prebuilt
                    // avatars.
                    for (int i = 0; i < size; i++) {
                        craftsmanAvatars.get(i).setVisibility(VISIBLE);
                        ImageBrowserHelper.getInstance().bindImage(craftsmanAvatars.get(i), baseCraftsmanInfos.get(i).craftsmanImg, com.alipay.android.phone.o2o.o2ocommon.R.drawable.default_user_icon, 96, 96, "O2O_comment_small");
                    }
                    craftsmansAvatarLayout.setVisibility(VISIBLE);
                } else {
                    craftsmansAvatarLayout.setVisibility(GONE);
                }
            }
        }
        // The craftsman rows below are independent of the avatar row above and are driven by
        // supportShowCraftsmanMultiLine alone.
        final List<BaseCraftsmanInfo> craftsmanInfos = detail.craftsmanInfos;
        if (craftsmanInfos != null && !craftsmanInfos.isEmpty()) {
            // Rows are rebuilt from scratch on each bind, so earlier craftsman views do not pile
            // up.
            craftsmanShowLayout.removeAllViews();
            if (supportConfig.supportShowCraftsmanMultiLine) {
                /* 工匠多行展示 */
                LinearLayout.LayoutParams linearLP;
                // One LayoutParams object with the same 45dp height and 10dp bottom margin is
                // shared by every row.
                linearLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(45));
                for (int i = 0; i < craftsmanInfos.size(); i++) {
                    final BaseCraftsmanInfo craftsmanInfo = craftsmanInfos.get(i);
                    CraftsmanShowView craftsmanShowView = new CraftsmanShowView(getContext());
                    craftsmanShowView.bindData(craftsmanInfo);
                    linearLP.setMargins(0,0,0,CommonUtils.dp2Px(10));
                    craftsmanShowLayout.addView(craftsmanShowView,linearLP);
                    craftsmanShowLayout.setVisibility(VISIBLE);
                    // A 1-based position used to build each row's tracking tag for the
                    // my-comment-list business.
                    final int pos= i + 1;
                    craftsmanShowView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A row opens the worker selection page only when the craftsman has a
                            // non-empty control id; it passes the transaction id and the shop id.
                            if(!TextUtils.isEmpty(craftsmanInfo._controlLboId)){
                                CommonUtils.goChooseWorkerS0Scheme(detail.transactionId, craftsmanInfo._controlLboId, mCommentBo.getShopId());
                            }
                        }
                    });

                    if (TextUtils.equals(supportConfig.business,BUSINESS_FROM_MY_DETAIL_LIST)){
                        String id = "a13.b47.c317." + pos;
                        SpmMonitorWrap.setViewSpmTag(id,craftsmanShowView);
                    }
                }
            } else if (craftsmanInfos.size() == 1) {
                //单个工匠
                CraftsmanShowView craftsmanShowView = new CraftsmanShowView(getContext());
                // In single mode exactly one craftsman is present, so index 0 is the only entry.
                final BaseCraftsmanInfo craftsmanInfo = craftsmanInfos.get(0);
                craftsmanShowView.bindData(craftsmanInfo);
                craftsmanShowLayout.addView(craftsmanShowView);
                craftsmanShowLayout.setVisibility(VISIBLE);
                craftsmanShowView.setOnClickListener(new OnClickListener() {//点击直接跳转工匠详情
                    @Override
                    public void onClick(View v) {
                        // The target is an app scheme URL built from the craftsman's url and
                        // craftsman id.
                        String url = "alipays://platformapi/startapp?appId=10000009&showToolbar=NO" +
                                "&url=" + craftsmanInfo._url
                                + "&reqClientParam=lboId&lboId=" + craftsmanInfo._craftsmanId;
                        AlipayUtils.goScheme(url);
                    }
                });
            } else {
                // Two or more craftsmen without multi-line mode get no row view; only the avatar
                // row, if enabled, represents them.
                craftsmanShowLayout.setVisibility(GONE);
            }

            // The exposure event for the merchant-detail business fires whenever the list is
            // non-empty, even if the branch above hid the rows.
            if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MERCHANT_DETAIL)){
                Map<String, String> params = new HashMap<String,String>();
                params.put("shopid", mCommentBo.getShopId());
                SpmMonitorWrap.behaviorExpose(getContext(),
                        "a13.b43.c319", params);
            }
        } else {
            craftsmanShowLayout.setVisibility(GONE);
        }

        // 设置图片信息
        List<String> imageData = detail.commentImgs;
        // A non-empty image list is handed to the grid with the configured display limit.
        if (imageData != null && !imageData.isEmpty()) {
            uploadImageGridView.setShowNum(supportConfig.supportImageNum);
            uploadImageGridView.setImagesData(imageData);
            if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MY_DETAIL_LIST)){
                SpmMonitorWrap.setViewSpmTag("a13.b47.c117.d190",uploadImageGridView);
            }
            // The click callback only records business-specific click logs.
            uploadImageGridView.setOnClickCallback(new O2OCommentImgGridLayout.OnClickCallback() {
                @Override
                public void onClick() {
                    if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MERCHANT_DETAIL)){
                        MonitorLogWrap.behavorClick("UC-KB-151222-32",  "commentarea", "pic", mCommentBo.getShopId());
                    }else if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MY_DETAIL_LIST)){
                        MonitorLogWrap.behavorClick("UC-KB-151222-126",  "commlist", "pic", mCommentBo.getShopId());
                        Map<String, String> params = new HashMap<String,String>();
                        params.put("shopid",mCommentBo.getShopId());
                        params.put("objectid",mCommentBo.getCommentId());
                        SpmMonitorWrap.behaviorClick(getContext(), "a13.b47.c117.d190",params);
                    }
                }
            });
            // With imageNumIsShow set, 9 images and a limit of 6, the label reads the total of 9;
            // with a limit of 9 or more it is hidden.
            if(supportConfig.imageNumIsShow && supportConfig.supportImageNum < imageData.size()){
                mTotalImageView.setText(getContext().getString(R.string.comment_image_num,imageData.size()));
                mTotalImageView.setVisibility(VISIBLE);
                // The label's position depends on the grid's laid-out bounds, so it is computed
                // just before drawing. The listener removes itself first, so it runs once.
                uploadImageGridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    /**
                     * 根据图片网格的位置放置图片数量标签
                     */
                    @Override
                    public boolean onPreDraw() {
                        uploadImageGridView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // The label is pushed to the grid's bottom-right by left and top padding:
                        // for a grid right edge of 600, right padding 0 and label width 80, the
                        // left padding becomes 520.
                        int width = (int) (uploadImageGridView.getRight() + uploadImageGridView.getPaddingRight() - mTotalImageView.getMeasuredWidth());
                        int height = (int) (uploadImageGridView.getBottom() + uploadImageGridView.getPaddingBottom() - mTotalImageView.getMeasuredHeight());
                        mTotalImageView.setPadding(width, height, 0, 0);
                        // Returning false cancels this frame's draw, so the next frame is drawn
                        // with the new padding.
                        return false;
                    }
                });
            }else{
                mTotalImageView.setVisibility(GONE);
            }
        } else {
            // No images hides both the grid and the count label.
            uploadImageGridView.setVisibility(GONE);
            mTotalImageView.setVisibility(GONE);
        }

        // 设置商家入口
        String shopName = detail.shopName;
        // The shop entry needs both the config flag and a non-empty shop name; the click area also
        // gets the name as its accessibility description.
        if (supportConfig.supportShopName && !TextUtils.isEmpty(shopName)) {
            shopView.setText(shopName);
            shopView.setVisibility(VISIBLE);
            shopClickArea.setVisibility(VISIBLE);
            shopClickArea.setContentDescription(shopName);
            shopClickArea.setOnClickListener(this);
            if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MY_DETAIL_LIST)){
                SpmMonitorWrap.setViewSpmTag("a13.b47.c118.d191",shopClickArea);
            }else if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_PURCHASE_COMMENT)){
                // Shop-click tracking tags for the purchase-comment business vary by tab and end
                // with spmIdPosition.
                if(supportConfig.commentTabType == 0){
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2100_" + supportConfig.spmIdPosition, shopClickArea);
                }else if(supportConfig.commentTabType == 1){
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2099_" + supportConfig.spmIdPosition, shopClickArea);
                }else if(supportConfig.commentTabType == 2){
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2098_" + supportConfig.spmIdPosition, shopClickArea);
                }
            }
        } else {
            shopView.setVisibility(GONE);
            shopClickArea.setVisibility(GONE);
        }

        //商家回复
        String replayInfo = detail.merchantReply;
        // The reply appears only when the config allows it and the text is non-empty; it is
        // wrapped in a formatted string resource.
        if (supportConfig.supportMerchantReplay && !TextUtils.isEmpty(replayInfo)) {
            replayView.setVisibility(VISIBLE);
            replayView.setText(getContext().getString(R.string.comment_replay_content, replayInfo));
        } else {
            replayView.setVisibility(GONE);
        }

        // These run after mCommentBo is created because both read it, and they set canAward and
        // canPrize for the spacer below.
        setAward(detail);
        setPraise(detail);

        // 设置问答内容
        boolean isQuestionExist = false;
        // The view is filled only when the text is non-empty and the inflated view is a TextView;
        // otherwise it is hidden below.
        if (supportConfig.questionContent != null && !TextUtils.isEmpty(supportConfig.questionContent) && questionContentView instanceof TextView) {
            isQuestionExist = true;
            Drawable drawable = getContext().getResources().getDrawable(RUtils.getResource(
                    "com.alipay.android.phone.o2o.comment", getContext(), "@drawable/comment_question_wrap"));
            ((TextView) questionContentView).setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawable, null);
            ((TextView) questionContentView).setCompoundDrawablePadding(CommonUtils.dp2Px(3));
            questionContentView.setVisibility(View.VISIBLE);
            ((TextView) questionContentView).setText(supportConfig.questionContent);
        }
        if (!isQuestionExist) {
            questionContentView.setVisibility(View.GONE);
        }

        // 设置表情评分
        int smileType = supportConfig.face;
        // Face mode: the face value picks one of four drawables, and key is its offset from 2.
        // Face 4, for example, gives key 2 and the satisfy drawable.
        if (supportConfig.gradeVersion == 2) {// 表情
            int key = smileType - 2;// 表情从2开始
            smileView.setCompoundDrawablePadding(CommonUtils.dp2Px(4));
            Drawable drawable = null;
            if (smileType == 2) {
                drawable = getContext().getResources().
                        getDrawable(RUtils.getResource("com.alipay.android.phone.o2o.comment", getContext(), "@drawable/bad"));

            } else if (smileType == 3) {
                drawable = getContext().getResources().
                        getDrawable(RUtils.getResource("com.alipay.android.phone.o2o.comment", getContext(), "@drawable/common"));

            } else if (smileType == 4) {
                drawable = getContext().getResources().
                        getDrawable(RUtils.getResource("com.alipay.android.phone.o2o.comment", getContext(), "@drawable/satisfy"));

            } else if (smileType == 5) {
                drawable = getContext().getResources().
                        getDrawable(RUtils.getResource("com.alipay.android.phone.o2o.comment", getContext(), "@drawable/recommend"));
            }
            // The array is used here only for its length, as a bounds check on key.
            String[] faceArray = getContext().getResources().getStringArray(RUtils.getResource("com.alipay.android.phone.o2o.o2ocommon", getContext(), "@array/submit_score_short"));
            // The drawable is applied only when key is in range and a face from 2 to 5 matched;
            // other values apply none.
            if (faceArray != null && key >= 0 && faceArray.length > key && drawable != null) {
                smileView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            // Face mode hides the rating bar set earlier, and shows the face view only for a real
            // score, not -1.
            ratingBar.setVisibility(GONE);
            if (-1 != detail.commentScore) {
                smileView.setVisibility(VISIBLE);
            } else {
                smileView.setVisibility(GONE);
            }

        } else {
            // Outside face mode the rating bar is recomputed from the score and the face view is
            // hidden, so a reused view drops any earlier face.
            if (-1 != detail.commentScore) {
                ratingBar.setVisibility(VISIBLE);
            } else {
                ratingBar.setVisibility(GONE);
            }
            smileView.setVisibility(GONE);
        }
        //商品名称 购物车 业务不需要显示
        productNameView.setVisibility(GONE);
        // The first item's name is shown for every business except purchase comment, where the
        // product name stays hidden.
        if (detail.itemInfoList != null && !detail.itemInfoList.isEmpty()) {
            if (!TextUtils.equals(supportConfig.business, BUSINESS_FROM_PURCHASE_COMMENT)) {
                //默认展示第一个商品
                productNameView.setText(detail.itemInfoList.get(0).itemName);
                productNameView.setVisibility(VISIBLE);

            }
        }

        //设置留空的位置
        archSpace.setVisibility((!canPrize && !canAward) ? GONE : VISIBLE);

        // A clickable root with an empty listener handles taps on the item itself instead of
        // passing them on.
        this.setClickable(true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // 拦截自身点击，不做处理
            }
        });
        // The line is painted white rather than set to GONE, so it still takes its space.
        if(supportConfig.removeBottomLine){
            bottomLine.setBackgroundColor(this.getContext().getResources().
                    getColor(R.color.white));
        }
        //根据是否支持 cell 点击设置切换背景图片的情况
        if(supportConfig.supportCurItemSelectorBg){
            // The selector background gives tap feedback only while the root is clickable, which
            // it is set to just above.
            setBackgroundResource(R.drawable.comment_widget_layout_bg);
        } else{
            setBackgroundResource(R.color.white);
        }
        // Undoes the GONE that a null detail may have set on an earlier bind.
        this.setVisibility(VISIBLE);
    }

    /**
     * Does nothing before the first bind; the result arrives later through onDeleteCallback.
     */
    public void doDelete() {
        if (mCommentBo != null) {
            mCommentBo.doDeleteComment(mCommentBo.getCommentId());
        }
    }

    @Override
    public void onAwardCallback(final boolean result, final String message){
        if (mCommentBo == null) {
            return;
        }
    }

    /**
     * Routes taps from the shop area, tag layout, award area and praise area by view id.
     */
    @Override
    public void onClick(View v) {

        // Ignores rapid repeat taps, taps before any bind, and taps after CommentBo reports itself
        // recycled.
        if (CommonUtils.isFastClick() || mCommentBo == null || mCommentBo.isRecycler()) {
            return;
        }

        final int id = v.getId();
        // A shop tap logs per business and then opens the shop page only when the shop id is
        // non-empty.
        if(R.id.comment_for_shop_click_area == id){
            if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MERCHANT_DETAIL)){//查看 详情
                MonitorLogWrap.behavorClick("UC-KB-151222-32",  "commentarea", "shop", mCommentBo.getShopId());
            }else if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MY_DETAIL_LIST)){
                MonitorLogWrap.behavorClick("UC-KB","mycommtoshop", "shop", mCommentBo.getShopId());
                Map<String, String> params = new HashMap<String,String>();
                params.put("shopid",mCommentBo.getShopId());
                params.put("objectid",mCommentBo.getCommentId());
                SpmMonitorWrap.behaviorClick(getContext(), "a13.b47.c118.d191", params);
            }else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL)) {//查看详情
                MonitorLogWrap.behavorClick("UC-KB-151222-126","commdetail", "shop", mCommentBo.getShopId());
            }
            if (!TextUtils.isEmpty(mCommentBo.getShopId())) {
                AlipayUtils.goScheme(String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s&appClearTop=false",mCommentBo.getShopId()));
            }
        }else if(R.id.comment_tag == id){//点击 标签

        }
        else if(R.id.comment_award_click_area == id){ //点击 赏
            // The checks run in order: already awarded, own comment, then anonymous, each with its
            // own toast. A comment that is both the user's own and already awarded gets the "done"
            // message. Only a comment passing all three sends the award request.
            if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MERCHANT_DETAIL)){
                MonitorLogWrap.behavorClick("UC-KB-151222-32",  "commentarea", "reward", mCommentBo.getShopId());
            }else if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MY_DETAIL_LIST)){
                MonitorLogWrap.behavorClick("UC-KB-151222-126",  "commlist", "reward", mCommentBo.getShopId());
            }
            if (mCommentBo.isAwarded()) {
                showToastById(R.string.comment_award_done);
            } else if (mCommentBo.isMySelf()) {
                showToastById(R.string.comment_award_self);
            } else if (mCommentBo.isAnonymous()) {
                showToastById(R.string.comment_award_anonymous);
            } else {
                mCommentBo.doAwardComment();
            }
        }else if(R.id.comment_praise_click_area == id){  //点击 喜欢

            // When keepLike reports true the tap ends before any logging or request.
            if (mCommentBo.keepLike()) {
                return;
            }
            if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MERCHANT_DETAIL)){
                MonitorLogWrap.behavorClick("UC-KB-151222-32", "commentarea", "useful", mCommentBo.getShopId());
            }else if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MY_DETAIL_LIST)){
                MonitorLogWrap.behavorClick("UC-KB-151222-126",  "commlist", "good", mCommentBo.getShopId());
                Map<String, String> params = new HashMap<String,String>();
                params.put("shopid",mCommentBo.getShopId());
                params.put("objectid",mCommentBo.getCommentId());
                SpmMonitorWrap.behaviorClick(getContext(), "a13.b47.c119.d192", params);

            }
             // The outcome comes back through onLikeCallback.
             mCommentBo.doLikeComment();
        }
    }

    /**
     * 删除结果提示
     */
    @Override
    public void onDeleteCallback(final boolean result, final String message) {
        // Only result chooses the text; the server message is not shown.
        String text = getContext().getString(result ? R.string.comment_delete_success : R.string.comment_delete_fail);
        showToast(text);
    }

    /**
     * 监听点赞、取消点赞回调
     */
    @Override
    public void onLikeCallback(final boolean result, final String message) {
        // Reads isPraised after the request to pick the wording. On success it chooses like or
        // unlike success text; on failure it chooses unlike-fail or like-fail text.
        if (mCommentBo == null) {
            return;
        }
        boolean praised = mCommentBo.isPraised();
        final String text;
        if (result) {
            text = praised ? getContext().getString(R.string.comment_like_success) :
                    getContext().getString(R.string.comment_unlike_success);

            // 成功时图标缩放动画
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f, 1f);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f, 1f);
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(praiseIcon, pvhX, pvhY).setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {

                }

                @Override
                public void onAnimationRepeat(Animator arg0) {

                }

                @Override
                public void onAnimationEnd(Animator arg0) {

                }

                @Override
                public void onAnimationCancel(Animator arg0) {

                }
            });
            animator.start();
        } else {
            text = praised ? getContext().getString(R.string.comment_unlike_fail) :
                    getContext().getString(R.string.comment_like_fail);
        }
        // Only failures are toasted; a success gives just the animation.
        if (!result) {
            showToast(text);
        }
    }

    /**
     * 设置内部监听事件
     */
    OnCommentWidgetListener mCommentWidgetListener;
    /**
     * Created lazily by showToast on the first toast.
     */
    DialogHelper mDialogHelper;

    /**
     * Replaces the default listener installed in initView.
     */
    public void setOnCommentWidgetListener(OnCommentWidgetListener listener) {
        this.mCommentWidgetListener = listener;
    }

    /**
     * 切换全文与缩略显示
     */
    public void switchAllAndShort(){
        // isCloseMore true after the flip means the short views and the collapsed toggle text are
        // showing.
        isCloseMore = !isCloseMore;
        if(isCloseMore){
            mUnfoldContentView.setText(R.string.comment_unfold_close);
        }   else{
            mUnfoldContentView.setText(R.string.comment_unfold_open);
        }
        if(hasMoreRecommendMenu){
            recommendMenuShortView.setVisibility(isCloseMore ? VISIBLE : GONE);
            recommendMenuAllView.setVisibility(isCloseMore ? GONE : VISIBLE);
        }
        if(hasMoreContent){
            contentView.setVisibility(isCloseMore ? VISIBLE : GONE);
            longContentView.setVisibility(isCloseMore ? GONE : VISIBLE);
        }
        if(hasMoreTags){
            tagLayout.switchMoreStatus();
        }
        if(TextUtils.equals(supportConfig.business,BUSINESS_FROM_MERCHANT_DETAIL)){//查看 详情
            MonitorLogWrap.behavorClick("UC_KB_151222-32",  "commentarea", "open", mCommentBo.getShopId());
        }
    }

}
