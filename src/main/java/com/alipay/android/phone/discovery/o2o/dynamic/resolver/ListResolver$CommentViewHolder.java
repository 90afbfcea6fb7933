/*
 * Binds one comment record into a list row. bindData fills the text, rating, tags, images,
 * craftsman views, shop link, merchant reply and the award and like buttons, guided by a
 * SupportConfig that switches parts on and off and picks analytics tags. Each bind creates a fresh
 * CommentBo, which answers display questions (counts, recommend text, whether an action shows),
 * performs like, award and delete requests, and reports back through this holder's onLikeCallback,
 * onAwardCallback and onDeleteCallback. Taps on the row, tags, shop area and action buttons pass
 * through onClick or small listeners and end in the replaceable
 * ListResolver$OnCommentWidgetListener. The short and full forms of the content, recommend menu
 * and tags share the hasMore flags and isCloseMore, which the ellipsize and fold callbacks set and
 * switchAllAndShort flips. onClick and the like and award callbacks return early while mCommentBo
 * is null, so they do nothing before the first bind.
 */
package com.alipay.android.phone.discovery.o2o.dynamic.resolver;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.comment.widget.CraftsmanShowView;
import com.alipay.android.phone.o2o.common.comment.CommentBo;
import com.alipay.android.phone.o2o.common.view.O2OEllipsisMultiLineTextView;
import com.alipay.android.phone.o2o.comment.widget.O2OCommentImgGridLayout;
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
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobilecsa.common.service.rpc.model.CommentDetail;
import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the views of one comment row and binds a CommentDetail to them. It also receives CommentBo
 * results for like, award and delete operations.
 */
public class ListResolver$CommentViewHolder extends com.lorrezo.android.mist.api.IResolver.ResolverHolder implements View.OnClickListener,
        com.alipay.android.phone.o2o.common.comment.CommentBo.CommentDoCallback {
    /**
     * Operation codes handed to OnBeforeOperatorCallback just before an award or like request
     * starts. bindAwardAction and bindPraiseAction pass the same numbers, 1 and 2, as literals to
     * isDisplayAction.
     */
    public static final int OPERATOR_TYPE_REWARD = 1;
    public static final int OPERATOR_TYPE_LIKE = 2;

    /**
     * Values compared with supportConfig.business to decide which analytics tag goes on a view and
     * which click event is logged. A business value that matches none of them sets no tags and
     * logs nothing, while the row still binds normally.
     */
    public static final String BUSINESS_FROM_MERCHANT_DETAIL = "merchantDetail";
    public static final String BUSINESS_FROM_PURCHASE_COMMENT = "purchaseComment";
    public static final String BUSINESS_FROM_SHOP_COMMENT = "shopComment";
    public static final String BUSINESS_FROM_MY_DETAIL = "myCommentDetail";
    public static final String BUSINESS_FROM_MY_DETAIL_LIST = "myCommentDetailList";
    /**
     * Created lazily by showToast the first time a toast is needed with an Activity context, then
     * reused for every later toast from this holder.
     */
    DialogHelper mDialogHelper;
    /**
     * These three flags record which parts overflowed their short form. The unfold toggle appears
     * when any of them is set.
     */
    boolean hasMoreTags = false;//tags FlowLayout
    boolean hasMoreContent = false;//content textview
    boolean hasMoreRecommendMenu = false;//recommendMenu textview
    /**
     * true means the short form is currently shown. The value is flipped on each toggle.
     */
    boolean isCloseMore = true;//long short
    /**
     * Set on each bind from whether supportConfig.questionContent is non-empty. When true, the
     * award and like buttons use the question icons and zero-count labels instead of the default
     * ones.
     */
    boolean questionType;
    /**
     * comment userIcon view
     */
    private APImageView userIcon;

    /**
     * comment userName view
     */
    private APTextView nameText;

    /**
     * comment timeText view
     */
    private TextView timeText;

    /**
     * rating bar
     */
    private RatingBar ratingBar;

    /**
     * short form ,content view
     */
    private O2OEllipsisMultiLineTextView contentText;

    /**
     * Full, unclipped copy of the content. It is shown in place of contentText when showAllText is
     * set, or when the row is unfolded after the short form overflowed.
     */
    private TextView longContentText;

    /**
     * toggle open or close ,content view
     */
    TextView mUnfoldContentView;

    /**
     * upload images grid view
     */
    O2OCommentImgGridLayout uploadImageGridView;

    /**
     * Label with the total image count, placed beside the grid. Its right margin is computed in a
     * pre-draw pass inside bindData.
     */
    TextView mTotalImageView;

    /**
     * the productName view
     */
    private APTextView productNameText;

    /**
     * the shopName view
     */
    private TextView shopNameText;

    /**
     * shop clickable view
     */
    private View shopClickArea;

    /**
     * the arch space view
     */
    private View archSpace;

    /**
     * the praise Click area view
     */
    private View praiseClickArea;

    /**
     * the praise panel view
     */
    View praiseView;

    /**
     * the praise icon view
     */
    private AUIconView praiseIcon;

    /**
     * the praise value view
     */
    private TextView praiseValue;

    /**
     * the award Click area view
     */
    private View awardClickArea;

    /**
     * the award panel view
     */
    View awardView;

    /**
     * the award icon view
     */
    private ImageView awardIcon;

    /**
     * the award value view
     */
    private TextView awardValue;

    /**
     * the merchant reply view
     */
    private TextView replyText;

    /**
     * the tags view group view
     */
    private O2OFoldFlowLayout tagLayout;

    /**
     * recommend menu view
     */
    private O2OEllipsisMultiLineTextView recommendMenuShortText;
    /**
     * Full recommend-menu text, the counterpart of recommendMenuShortText. switchAllAndShort swaps
     * the two only after the short one has reported overflow.
     */
    private TextView recommendMenuAllText;

    /**
     * craftsman avatars layout
     */
    private APLinearLayout craftsmanAvatarsLayout;

    /**
     * Frame that holds the five overlapping circle avatars created in initCraftsmanAvatars.
     */
    private APFrameLayout craftsmanAvatarContainer;

    /**
     * Filled once in initCraftsmanAvatars with exactly five views. bindCraftsmanAvatars only
     * toggles their visibility and images and never adds or removes entries.
     */
    private List<APCircleImageView> craftsmanAvatarViews = new ArrayList<>();

    /**
     * Container for the CraftsmanShowView cards. bindCraftsmanShows clears it and adds fresh cards
     * on each bind with a non-empty craftsman list.
     */
    private APLinearLayout craftsmanShowLayout;

    /**
     * bottom line view
     */
    private View bottomLine;

    /**
     * The divider's background as inflated. It is captured in the constructor before any bind
     * repaints it, so it can be put back later.
     */
    private Drawable bottomLineBg;

    /**
     * Shows commentDetail.source exactly as given, with no empty check, unlike most other text
     * fields here.
     */
    private TextView sourceText;

    /**
     * Shown instead of the rating bar when commentScore is -1, and hidden for any other score.
     */
    private View ratingText;


    /**
     * Context of the root view. It is used to build avatar views, CommentBo and CraftsmanShowView
     * instances, and as the Activity for toasts when it is one.
     */
    public Context mContext;

    /**
     * Root of the row, found by tag. bindData hides it for a null detail and shows it at the end
     * of a normal bind, and tapping it forwards to OnItemClickListener.
     */
    public View widget;

    /**
     * Null until the first bind with a non-null detail, then replaced on each such bind. The click
     * and result handlers read it for the current comment, its counts and its like or award state.
     */
    CommentBo mCommentBo;

    /**
     * Receives every user action and result. Each call site in this class checks it for null, so
     * setting null turns those callbacks off.
     */
    ListResolver$OnCommentWidgetListener mCommentWidgetListener;//默认点击内容

    /**
     * Settings for the current bind. bindData replaces a null argument with a default instance, so
     * this field is non-null after any bind with a non-null detail.
     */
    com.alipay.android.phone.o2o.common.widget.O2OCommentItemWidget.SupportConfig supportConfig;
    /**
     * These flags are recomputed on every bind. They decide whether the spacing view above the
     * action buttons is shown.
     */
    boolean canPrize = true;//默认可点赞
    boolean canAward = true; //默认可打赏

    /**
     * Looks up every child view by its tag, so the inflated layout must carry each of these tags.
     * praiseIcon and bottomLine are used right away, so if the layout lacks either tag this
     * constructor throws a NullPointerException; other absent tags fail only when bound.
     */
    public ListResolver$CommentViewHolder(View root) {
        mContext = root.getContext();
        // The row root is looked up by tag rather than assumed to be the view passed in, so the
        // holder can sit inside a larger layout.
        widget = root.findViewWithTag("comment_widget_parent");
        userIcon = (APImageView) root.findViewWithTag("comment_user_icon");
        nameText = (APTextView) root.findViewWithTag("comment_name");
        amountText = (APTextView) root.findViewWithTag("comment_amount");
        ratingBar = (RatingBar) root.findViewWithTag("comment_rating");
        timeText = (TextView) root.findViewWithTag("comment_time");
        contentText = (O2OEllipsisMultiLineTextView) root.findViewWithTag("comment_content");
        longContentText = (TextView) root.findViewWithTag("long_comment_content");
        recommendMenuShortText = (O2OEllipsisMultiLineTextView) root.findViewWithTag("comment_recommend_menu_short");
        recommendMenuAllText = (TextView) root.findViewWithTag("comment_recommend_menu_all");
        tagLayout = (O2OFoldFlowLayout) root.findViewWithTag("comment_tag");
        mUnfoldContentView = (TextView) root.findViewWithTag("comment_unfold_content");
        uploadImageGridView = (O2OCommentImgGridLayout) root.findViewWithTag("comment_img_view");
        mTotalImageView = (TextView) root.findViewWithTag("comment_img_num");
        productNameText = (APTextView) root.findViewWithTag("comment_product_name");
        shopNameText = (TextView) root.findViewWithTag("comment_for_shop");
        shopClickArea = root.findViewWithTag("comment_for_shop_click_area");
        archSpace = root.findViewWithTag("comment_arch_space");
        praiseClickArea = root.findViewWithTag("comment_praise_click_area");
        praiseView = root.findViewWithTag("comment_praise");
        praiseIcon = (AUIconView) root.findViewWithTag("comment_praise_icon");
        // The icon color and size are set once at construction. The color is later overwritten in
        // bindPraiseAction depending on the like state.
        praiseIcon.setIconfontColor(0xffa1a1a1);
        praiseIcon.setIconfontSize(CommonUtils.dp2Px(12));
        praiseValue = (TextView) root.findViewWithTag("comment_praise_value");
        awardClickArea = root.findViewWithTag("comment_award_click_area");
        awardView = root.findViewWithTag("comment_award");
        awardIcon = (ImageView) root.findViewWithTag("comment_award_icon");
        awardValue = (TextView) root.findViewWithTag("comment_award_value");
        replyText = (TextView) root.findViewWithTag("comment_replay");
        bottomLine = root.findViewWithTag("comment_bottom_line");
        // Read here, before bindData can replace it, so bottomLineBg holds the layout's own
        // drawable and not a color set by an earlier bind.
        bottomLineBg = bottomLine.getBackground();
        ratingText = root.findViewWithTag("comment_rating_text");
        sourceText = (TextView) root.findViewWithTag("comment_source");
        craftsmanAvatarsLayout = (APLinearLayout) root.findViewWithTag("craftsmans_avatar");
        craftsmanShowLayout = (APLinearLayout) root.findViewWithTag("craftsman_show");
        // Must come after mContext is set, because it builds new views with that context.
        initCraftsmanAvatars(root);

        // This default listener only toggles the text. The resolver usually replaces it through
        // setOnCommentWidgetListener.
        mCommentWidgetListener = new ListResolver$OnCommentWidgetListener() {
            @Override
            public void OnItemClickListener(ListResolver$CommentViewHolder holder, CommentDetail detail) {
                super.OnItemClickListener(holder, detail);
                ListResolver$CommentViewHolder.this.switchAllAndShort();
            }

            // These two overrides only call the base methods and add no behavior of their own.
            @Override
            public void OnLikeCommentCallback(CommentDetail mComment, boolean isSuccess, String resultMessage) {
                super.OnLikeCommentCallback(mComment, isSuccess, resultMessage);
            }

            @Override
            public void OnAwardCommentCallback(CommentDetail mComment, boolean isSuccess, String resultMessage) {
                super.OnAwardCommentCallback(mComment, isSuccess, resultMessage);
            }
        };
    }

    /**
     * Builds the avatar stack once per holder: five circle image views, each 32dp square with a
     * 2dp white border and a 6dp top margin. They are added into craftsmanAvatarContainer and also
     * kept in craftsmanAvatarViews for later binding.
     */
    private void initCraftsmanAvatars(View root) {
        craftsmanAvatarContainer = (APFrameLayout) root.findViewWithTag("craftsman_avatar_container");
        int leftMargin = CommonUtils.dp2Px(24);
        int topMargin = CommonUtils.dp2Px(6);
        // Exactly 5 avatar views are created. bindCraftsmanAvatars relies on that count and
        // indexes them 0 to 4.
        for (int i = 0; i < 5; i++) {
            // A separate LayoutParams is needed for each avatar because each one carries a
            // different left margin.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtils.dp2Px(32), CommonUtils.dp2Px(32));
            APCircleImageView circleImageView = new APCircleImageView(mContext);
            circleImageView.setBorderWidth(CommonUtils.dp2Px(2));
            circleImageView.setBorderColor(Color.WHITE);
            // The avatars overlap in 24dp steps. For example, the third avatar starts at a left
            // margin of 48dp.
            layoutParams.setMargins(leftMargin * i, topMargin, 0, 0);
            // Every avatar starts hidden. Only bindCraftsmanAvatars makes the needed ones visible.
            circleImageView.setVisibility(View.GONE);
            craftsmanAvatarContainer.addView(circleImageView, layoutParams);
            craftsmanAvatarViews.add(circleImageView);
        }
    }

    /**
     * Order amount label. It is filled with the amount between a fixed prefix and suffix, or
     * hidden when orderAmount is empty.
     */
    private APTextView amountText;   //消费金额

    /**
     * Replaces the default listener built in the constructor. After this call a row tap no longer
     * toggles the text unless the new listener does so itself.
     */
    public void setOnCommentWidgetListener(ListResolver$OnCommentWidgetListener listener) {
        mCommentWidgetListener = listener;
    }

    /**
     * Each call flips between full and short text. Only sections flagged as overflowing switch
     * views.
     */
    public void switchAllAndShort() {
        // The flag is flipped first, and every visibility choice below reads the new value. For
        // example, from the short state isCloseMore becomes false, so the short views hide and the
        // long views show.
        isCloseMore = !isCloseMore;
        if (isCloseMore) {
            // These are the same two labels that the overflow callbacks and the tag fold callback
            // write to the toggle.
            mUnfoldContentView.setText("全文");
        } else {
            mUnfoldContentView.setText("收起");
        }
        // Sections that never overflowed keep their current view, since their short form already
        // shows everything.
        if (hasMoreRecommendMenu) {
            recommendMenuShortText.setVisibility(isCloseMore ? View.VISIBLE : View.GONE);
            recommendMenuAllText.setVisibility(isCloseMore ? View.GONE : View.VISIBLE);
        }
        if (hasMoreContent) {
            contentText.setVisibility(isCloseMore ? View.VISIBLE : View.GONE);
            longContentText.setVisibility(isCloseMore ? View.GONE : View.VISIBLE);
        }
        if (hasMoreTags) {
            // Tag folding is left to the layout itself rather than swapped between two views as
            // the text sections are.
            tagLayout.switchMoreStatus();
        }
        // supportConfig and mCommentBo are assigned in bindData. Calling this method before any
        // bind throws.
        if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
            // The open event is logged only for the merchantDetail business, on every toggle in
            // either direction.
            MonitorLogWrap.behavorClick("UC_KB_151222-32", "commentarea", "open", mCommentBo.getShopId());
        }
    }

    /**
     * 绑定数据
     *
     * @param commentDetail
     * @param mConfig
     */
    public void bindData(CommentDetail commentDetail, com.alipay.android.phone.o2o.common.widget.O2OCommentItemWidget.SupportConfig mConfig) {
        // A null detail hides the row and leaves the previous config and CommentBo in place.
        if (commentDetail == null) {
            widget.setVisibility(View.GONE);
            return;
        }

        // A null config falls back to a default SupportConfig, so later code can read its fields
        // without null checks.
        if (null == mConfig) {
            supportConfig = new com.alipay.android.phone.o2o.common.widget.O2OCommentItemWidget.SupportConfig();
        } else {
            supportConfig = mConfig;
        }
        // A new CommentBo is created on each bind. Callbacks from an older CommentBo still arrive
        // at this holder.
        mCommentBo = new CommentBo(mContext, commentDetail, this);
        // questionType must be set before bindAwardAction and bindPraiseAction run further down,
        // since both read it for labels and icons.
        questionType = !TextUtils.isEmpty(supportConfig.questionContent);

        // The toggle starts hidden on every bind. Only an ellipsize or tag overflow callback makes
        // it visible again.
        mUnfoldContentView.setVisibility(View.GONE);
        // Cleared first so a recycled row never keeps the previous amount.
        amountText.setText("");
        String amount = commentDetail.orderAmount;
        if (TextUtils.isEmpty(amount)) {
            amountText.setVisibility(View.GONE);
        } else {
            amountText.setVisibility(View.VISIBLE);
            amountText.setText("消费" + amount + "元");
        }
        // The placeholder drawable is resolved by name from another bundle at run time, not
        // through a compiled resource id.
        int defaultIcon = RUtils.getResource("com.alipay.android.phone.o2o.o2ocommon", widget.getContext(), "@drawable/default_user_icon");
        ImageBrowserHelper.getInstance().bindThumbImage(userIcon, commentDetail.commentUserImg, defaultIcon, "O2O_comment_small");
        // The real nickname is used only when readRealNickForMySelf is off and the comment is not
        // anonymous. Every list type set in the resolver turns this flag on.
        if (!supportConfig.readRealNickForMySelf && !commentDetail.anonymous) {
            nameText.setText(commentDetail.commentRealNickName);
        } else {
            nameText.setText(commentDetail.commentNickName);
        }

        // A score of -1 means there is no rating. Any other value, including 0, is shown on the
        // rating bar.
        if (-1 != commentDetail.commentScore) {
            ratingBar.setRating(commentDetail.commentScore);
            ratingBar.setVisibility(View.VISIBLE);
            ratingText.setVisibility(View.GONE);
        } else {
            ratingBar.setVisibility(View.GONE);
            ratingText.setVisibility(View.VISIBLE);
        }

        // Time and source text are written as given, with no visibility change for empty values.
        timeText.setText(commentDetail.commentTime);
        sourceText.setText(commentDetail.source);

        //内容
        hasMoreRecommendMenu = false;
        hasMoreContent = false;
        if (TextUtils.isEmpty(commentDetail.content)) {
            contentText.setVisibility(View.GONE);
            longContentText.setVisibility(View.GONE);
        } else if (supportConfig.showAllText) {
            longContentText.setText(commentDetail.content);
            longContentText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(commentDetail.content);
            // The short view is clipped to supportConfig.shortContentLine lines, and the ellipsize
            // callback reports when the text does not fit.
            contentText.setMaxLines(supportConfig.shortContentLine);
            contentText.setVisibility(View.VISIBLE);
            longContentText.setVisibility(View.GONE);
            if (supportConfig.supportContentLongAndShort) {
                // A listener is added on every bind. Listeners from earlier binds on the same view
                // may still fire.
                contentText.addEllipsizeListener(new com.alipay.android.phone.o2o.common.view.O2OEllipsisMultiLineTextView.EllipsizeListener() {
                    @Override
                    public void ellipsizeStateChanged(boolean ellipsized) {
                        // The flag is set no matter what the ellipsized argument says. Any state
                        // change therefore counts as overflow.
                        hasMoreContent = true;
                        if (hasMoreContent || hasMoreRecommendMenu || hasMoreTags) {
                            //toggle long and short status
                            isCloseMore = true;
                            mUnfoldContentView.setVisibility(View.VISIBLE);
                            mUnfoldContentView.setText("全文");
                        }
                    }
                });
                // The long view is filled ahead of time so switchAllAndShort only has to swap
                // visibilities.
                longContentText.setText(commentDetail.content);
            }
        }
        //推荐菜
        String recommendMenu = mCommentBo.buildRecommend();
        if (TextUtils.isEmpty(recommendMenu)) {
            recommendMenuShortText.setVisibility(View.GONE);
            recommendMenuAllText.setVisibility(View.GONE);
        } else if (supportConfig.showAllText) {
            recommendMenuAllText.setText("推荐菜: " + recommendMenu);
            recommendMenuAllText.setVisibility(View.VISIBLE);
            recommendMenuShortText.setVisibility(View.GONE);
        } else {
            recommendMenuShortText.setText("推荐菜: " + recommendMenu);
            // Same pattern as the content section, with recommendMenuLine as the line limit and
            // its own overflow flag.
            recommendMenuShortText.setMaxLines(supportConfig.recommendMenuLine);
            recommendMenuShortText.setVisibility(View.VISIBLE);
            recommendMenuAllText.setVisibility(View.GONE);
            if (supportConfig.supportContentLongAndShort) {
                recommendMenuShortText.addEllipsizeListener(new com.alipay.android.phone.o2o.common.view.O2OEllipsisMultiLineTextView.EllipsizeListener() {
                    @Override
                    public void ellipsizeStateChanged(boolean ellipsized) {
                        hasMoreRecommendMenu = true;
                        if (hasMoreContent || hasMoreRecommendMenu || hasMoreTags) {
                            isCloseMore = true;
                            mUnfoldContentView.setVisibility(View.VISIBLE);
                            mUnfoldContentView.setText("全文");
                        }
                    }
                });
                // The full form is prefilled for the same reason as longContentText.
                recommendMenuAllText.setText("推荐菜: " + recommendMenu);
            }
        }
        // Reset before the tag layout is rebound. Only hasMoreCallBack sets it to true.
        hasMoreTags = false;
        // With supportExclusiveContentOrTag, tags are shown only when the text content is empty.
        // The two sections never appear together.
        if (commentDetail.tags == null || commentDetail.tags.isEmpty() ||
                (supportConfig.supportExclusiveContentOrTag && !TextUtils.isEmpty(commentDetail.content))) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
            if (!supportConfig.tagSupportShowMore) {
                // With show-more support off, disableShowMoreWithClick is called and no fold
                // listener is attached. hasMoreTags then stays false for this bind, so tags alone
                // never show the toggle.
                tagLayout.disableShowMoreWithClick();
            } else {
                // hasMoreCallBack marks the tags as overflowing and shows the shared toggle.
                // switchMoreStatusCallback only updates the toggle label to match the state it is
                // given.
                tagLayout.setOnMoreClickListener(new com.alipay.android.phone.o2o.common.widget.O2OFoldFlowLayout.onMoreChildListener() {
                    @Override
                    public void hasMoreCallBack() {
                        hasMoreTags = true;
                        if (hasMoreContent || hasMoreRecommendMenu || hasMoreTags) {
                            isCloseMore = true;
                            mUnfoldContentView.setVisibility(View.VISIBLE);
                            mUnfoldContentView.setText("全文");
                        }
                    }

                    @Override
                    public void switchMoreStatusCallback(boolean ismore) {
                        if (ismore) {
                            mUnfoldContentView.setText("收起");
                        } else {
                            mUnfoldContentView.setText("全文");
                        }
                    }
                });
            }

            // setData is called after the fold listener is attached, with the count flag and
            // default line count taken from the config.
            tagLayout.setData(commentDetail.tags, supportConfig.tagIsShowNum, supportConfig.tagDefaultLine);
            tagLayout.setClickable(true);
            // Tag taps go to onClick, which forwards them to OnItemClickListener just like a row
            // tap.
            tagLayout.setOnClickListener(this);
        }

        //技师
        bindCraftsmanAvatars(commentDetail);
        bindCraftsmanShows(commentDetail);

        //图片
        List images = commentDetail.commentImgs;
        if (null == images || images.isEmpty()) {
            uploadImageGridView.setVisibility(View.GONE);
            mTotalImageView.setVisibility(View.GONE);
        } else {
            // The grid receives its display limit before it gets the data.
            uploadImageGridView.setShowNum(supportConfig.supportImageNum);
            uploadImageGridView.setImagesData(images);
            // Grid tagging applies only to the myCommentDetailList business.
            if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                SpmMonitorWrap.setViewSpmTag("a13.b47.c117.d190", uploadImageGridView);
            }
            // An image tap is reported to the listener as an item click on the current comment.
            uploadImageGridView.setOnClickCallback(new com.alipay.android.phone.o2o.comment.widget.O2OCommentImgGridLayout.OnClickCallback() {
                @Override
                public void onImageClickCallback() {
                    if (mCommentWidgetListener != null) {
                        mCommentWidgetListener.OnItemClickListener(ListResolver$CommentViewHolder.this, mCommentBo.getCommentDetail());
                    }
                }
            });
            // The count label is shown only when images are hidden beyond supportImageNum. For
            // example, 9 images with a limit of 6 shows "共9张".
            if (!supportConfig.imageNumIsShow || supportConfig.supportImageNum >= images.size()) {
                mTotalImageView.setVisibility(View.GONE);
            } else {
                mTotalImageView.setText("共" + images.size() + "张");
                mTotalImageView.setVisibility(View.VISIBLE);

                // The label's right margin can only be set once layout has produced measured
                // widths, so it is done in a one-shot pre-draw listener.
                uploadImageGridView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {

                        int spaceWidth = uploadImageGridView.getMeasuredWidth();
                        int textWidth = uploadImageGridView.getOneLineWidth();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTotalImageView.getLayoutParams();
                        // The right margin is the free space after one row of images. For example,
                        // a width of 1000 with a row width of 700 gives a margin of 300.
                        params.setMargins(params.leftMargin, params.topMargin, spaceWidth - textWidth, params.bottomMargin);

                        mTotalImageView.setLayoutParams(params);

                        // The listener removes itself after one run. Returning false skips that
                        // frame so the new margin is drawn on the next one.
                        uploadImageGridView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
            }
        }

        //商户
        if (!supportConfig.supportShopName || TextUtils.isEmpty(commentDetail.shopName)) {
            shopNameText.setVisibility(View.GONE);
            shopClickArea.setVisibility(View.GONE);
        } else {
            shopNameText.setText(commentDetail.shopName);
            shopNameText.setVisibility(View.VISIBLE);
            shopClickArea.setVisibility(View.VISIBLE);
            // The shop name also serves as the accessibility description of the click area.
            shopClickArea.setContentDescription(commentDetail.shopName);
            shopClickArea.setOnClickListener(this);
            if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                SpmMonitorWrap.setViewSpmTag("a13.b47.c118.d191", shopClickArea);
            } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_PURCHASE_COMMENT)) {
                // commentTabType values 0, 1 and 2 each pick their own tag suffixed with
                // spmIdPosition. Any other value leaves the area untagged.
                if (supportConfig.commentTabType == 0) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2100_" + supportConfig.spmIdPosition, shopClickArea);
                } else if (supportConfig.commentTabType == 1) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2099_" + supportConfig.spmIdPosition, shopClickArea);
                } else if (supportConfig.commentTabType == 2) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2098_" + supportConfig.spmIdPosition, shopClickArea);
                }
            }
        }

        //商户回复
        if (!supportConfig.supportMerchantReplay || TextUtils.isEmpty(commentDetail.merchantReply)) {
            replyText.setVisibility(View.GONE);
        } else {
            replyText.setVisibility(View.VISIBLE);
            replyText.setText("商家回复: " + commentDetail.merchantReply);
        }
        //打赏
        bindAwardAction(commentDetail);
        //点赞
        bindPraiseAction(commentDetail);
        ((ViewGroup.LayoutParams) praiseView.getLayoutParams()).width = CommonUtils.dp2Px(67);
        ((ViewGroup.LayoutParams) praiseClickArea.getLayoutParams()).width = CommonUtils.dp2Px(67);
        ((ViewGroup.LayoutParams) awardView.getLayoutParams()).width = CommonUtils.dp2Px(67);
        ((ViewGroup.LayoutParams) awardClickArea.getLayoutParams()).width = CommonUtils.dp2Px(67);

        //productName
        productNameText.setVisibility(View.GONE);
        if (null != commentDetail.itemInfoList && !commentDetail.itemInfoList.isEmpty() && !TextUtils.equals(supportConfig.business, BUSINESS_FROM_PURCHASE_COMMENT)) {
            productNameText.setText(commentDetail.itemInfoList.get(0).itemName);
            productNameText.setVisibility(View.VISIBLE);
        }

        //arch space
        archSpace.setVisibility(canPrize || canAward ? View.VISIBLE : View.GONE);

        // A fresh row listener is set on each bind. It checks both the listener and mCommentBo, so
        // a tap with either one null does nothing.
        widget.setClickable(true);
        widget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentWidgetListener != null && mCommentBo != null) {
                    mCommentWidgetListener.OnItemClickListener(ListResolver$CommentViewHolder.this, mCommentBo.getCommentDetail());
                }
            }
        });

        // The divider is painted white rather than hidden. Its original background is restored
        // when a later bind on the same view does not set removeBottomLine.
        if (supportConfig.removeBottomLine) {
            bottomLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
        } else {
            bottomLine.setBackgroundDrawable(bottomLineBg);
        }
        // Picks either a selector background or plain white, both resolved by name at run time.
        if (supportConfig.supportCurItemSelectorBg) {
            int bg = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_layout_bg");
            widget.setBackgroundResource(bg);
        } else {
            int bg = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@color/white");
            widget.setBackgroundResource(bg);
        }

        // Made visible last, so a row hidden by an earlier null bind reappears once its new data
        // is in place.
        widget.setVisibility(View.VISIBLE);
    }

    /**
     * A non-empty craftsman list takes one of three paths. With multi-line support, every
     * craftsman gets a 45dp card with a 10dp bottom margin, analytics and a listener callback.
     * Without it, a single craftsman gets one card that only opens its page. Two or more craftsmen
     * without multi-line support hide the section.
     */
    private void bindCraftsmanShows(final CommentDetail detail) {
        final List<BaseCraftsmanInfo> infos = detail.craftsmanInfos;
        if (infos == null || infos.isEmpty()) {
            craftsmanShowLayout.setVisibility(View.GONE);
        } else {
            // Cleared before adding, so cards from the previous bind of this recycled row do not
            // pile up.
            craftsmanShowLayout.removeAllViews();
            if (supportConfig.supportShowCraftsmanMultiLine) {
                // One LayoutParams instance is shared by every craftsman view. The same margins
                // are set on it again on each pass.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(45));
                for (int i = 0; i < infos.size(); i++) {
                    // Each card's click handler captures its own info and position, so taps report
                    // the right craftsman.
                    final BaseCraftsmanInfo info = infos.get(i);
                    CraftsmanShowView showView = new CraftsmanShowView(mContext);
                    showView.bindData(info);
                    params.setMargins(0, 0, 0, CommonUtils.dp2Px(10));
                    craftsmanShowLayout.addView(showView, params);
                    craftsmanShowLayout.setVisibility(View.VISIBLE);
                    // The craftsman tag position is 1-based, matching the 1-based tag positions in
                    // the resolver.
                    final int position = i + 1;
                    showView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click event with shop, comment and craftsman ids is logged only
                            // for the myCommentDetailList business.
                            if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                                Map<String, String> paramMap = new HashMap<>();
                                paramMap.put("shopid", mCommentBo.getShopId());
                                paramMap.put("objectid", detail.commentId);
                                paramMap.put("exinfo", info.craftsmanId);
                                SpmMonitorWrap.behaviorClick(mContext, "a13.b47.c317." + position, paramMap);
                            }
                            if (mCommentWidgetListener != null) {
                                mCommentWidgetListener.onCraftsmanClickCallback(mCommentBo.getCommentDetail(), info);
                            }
                            // The page URL is opened after the analytics event and the listener
                            // callback.
                            AlipayUtils.executeUrl(info.pageUrl);
                        }
                    });
                    // The view tag uses the same 1-based position as the click event.
                    if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                        SpmMonitorWrap.setViewSpmTag("a13.b47.c317." + (position), showView);
                    }
                }
            } else if (infos.size() == 1) {//显示单个技师
                CraftsmanShowView showView = new CraftsmanShowView(mContext);
                final BaseCraftsmanInfo info = infos.get(0);
                showView.bindData(info);
                craftsmanShowLayout.addView(showView);
                craftsmanShowLayout.setVisibility(View.VISIBLE);

                showView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlipayUtils.executeUrl(info.pageUrl);
                    }
                });
            } else {
                craftsmanShowLayout.setVisibility(View.GONE);
            }
            // The exposure event fires for any non-empty list on merchantDetail, including the
            // case where the section was just hidden.
            if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("shopid", mCommentBo.getShopId());
                SpmMonitorWrap.behaviorExpose(mContext, "a13.b43.c319", paramMap);
            }
        }
    }

    /**
     * Shows a row of overlapping avatars for two to five craftsmen, but only when
     * supportShowCraftsmanNames is on. When it is off, the row is hidden before the list is read.
     */
    private void bindCraftsmanAvatars(CommentDetail detail) {
        if (!supportConfig.supportShowCraftsmanNames) {
            craftsmanAvatarsLayout.setVisibility(View.GONE);
            return;
        }
        List<BaseCraftsmanInfo> infos = detail.craftsmanInfos;
        // The avatar row needs at least 2 craftsmen. A list of more than 5 hides the row.
        if (infos == null || infos.isEmpty() || infos.size() == 1 || infos.size() > 5) {
            craftsmanAvatarsLayout.setVisibility(View.GONE);
        } else if (infos.size() <= 5) { //display max 5 craftsman
            // All 5 avatar views are reset first so that extra views from a previous bind are
            // hidden.
            for (int i = 0; i < 5; i++) {
                craftsmanAvatarViews.get(i).setVisibility(View.GONE);
            }

            int defaultIcon = RUtils.getResource("com.alipay.android.phone.o2o.o2ocommon", widget.getContext(), "@drawable/default_user_icon");
            int size = infos.size();
            // Here size is between 2 and 5, so the index never goes past the five prebuilt views.
            // For example, 3 craftsmen show avatars 0 to 2 and leave 3 and 4 hidden.
            for (int i = 0; i < size; i++) {
                craftsmanAvatarViews.get(i).setVisibility(View.VISIBLE);
                // Each avatar image is requested at 96 by 96, with the default user icon as the
                // placeholder.
                ImageBrowserHelper.getInstance().bindImage(craftsmanAvatarViews.get(i),
                        infos.get(i).craftsmanImg, defaultIcon, 96, 96, "O2O_comment_small");
            }
            craftsmanAvatarsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the award button through CommentBo.isDisplayAction with code 1, and sets
     * canAward to match. When shown, it fills the count, icon, colors and background, and attaches
     * the click and touch handlers.
     */
    private void bindAwardAction(CommentDetail detail) {
        if (mCommentBo == null || !mCommentBo.isDisplayAction(supportConfig.supportAward, 1)) {
            awardView.setVisibility(View.GONE);
            awardClickArea.setVisibility(View.GONE);
            canAward = false;
        } else {
            awardView.setVisibility(View.VISIBLE);
            awardClickArea.setVisibility(View.VISIBLE);
            // The analytics tag depends on the business and, for shopComment and purchaseComment,
            // on commentTabType 0, 1 or 2. Other combinations set no tag.
            if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1635_" + supportConfig.spmIdPosition, awardClickArea);
            } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_SHOP_COMMENT)) {
                if (supportConfig.commentTabType == 0) {
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1641_" + supportConfig.spmIdPosition, awardClickArea);
                } else if (supportConfig.commentTabType == 1) {
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1640_" + supportConfig.spmIdPosition, awardClickArea);
                } else if (supportConfig.commentTabType == 2) {
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1639_" + supportConfig.spmIdPosition, awardClickArea);
                }
            } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_PURCHASE_COMMENT)) {
                if (supportConfig.commentTabType == 0) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1306.d2093_" + supportConfig.spmIdPosition, awardClickArea);
                } else if (supportConfig.commentTabType == 1) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1307.d2095_" + supportConfig.spmIdPosition, awardClickArea);
                } else if (supportConfig.commentTabType == 2) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2091_" + supportConfig.spmIdPosition, awardClickArea);
                }
            }
            // Set only once the button is known to be visible. The hidden branch sets it to false.
            canAward = true;
            int awardNum = mCommentBo.getAwardNum();
            String awardValueStr = "";
            // The count shows at most two digits. For example, 150 is shown as "99+", and 0 falls
            // back to a label.
            if (awardNum > 99) {
                awardValueStr = "99+";
            } else if (awardNum > 0) {
                awardValueStr = String.valueOf(awardNum);
            } else {
                awardValueStr = questionType ? "打赏" : "赏";
            }
            awardValue.setText(awardValueStr);
            // Default award icons, swapped below for the question variants when questionType is
            // true.
            int awardRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_award");
            int unawardRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_unaward");
            if (questionType) {
                awardRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_question_award");
                unawardRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_question_unaward");
            }
            // The icon, text color and background follow detail.largess. The touch listener uses
            // mCommentBo.isAwarded() instead.
            awardIcon.setImageResource(!detail.largess ? unawardRes : awardRes);

            // In the awarded state the count uses the accent color; otherwise it is grey.
            String acc = detail.largess ? "#f96268" : "#888888";
            awardValue.setTextColor(Color.parseColor(acc));

            int doneBgRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_done_btn_bg");
            int bgRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_btn_bg");
            // The idle background follows the same largess flag as the icon.
            int realBgRes = !detail.largess ? bgRes : doneBgRes;
            awardView.setBackgroundResource(realBgRes);

            // Taps go to onClick. The touch listener below only swaps the pressed and idle
            // backgrounds.
            awardClickArea.setOnClickListener(this);
            awardClickArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mCommentBo != null) {
                        // On press, the pressed variant of the current state's background is
                        // shown. On release or cancel, the idle variant returns.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int doneBgResPressed = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_done_btn_bg_pressed");
                            int bgResPressed = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_btn_bg_pressed");
                            int pressedBgRes = !mCommentBo.isAwarded() ? bgResPressed : doneBgResPressed;
                            awardView.setBackgroundResource(pressedBgRes);
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            int doneBgRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_done_btn_bg");
                            int bgRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_btn_bg");
                            int newBgRes = !mCommentBo.isAwarded() ? bgRes : doneBgRes;
                            awardView.setBackgroundResource(newBgRes);
                        }
                    }
                    // Not consuming the event is what lets onClick run after the touch feedback.
                    return false;
                }
            });
        }
    }

    /**
     * Package-private and final. Besides bindData, it is called again when the like animation
     * ends, to redraw the button from the comment's updated state.
     */
    final void bindPraiseAction(CommentDetail detail) {
        if (mCommentBo == null || !mCommentBo.isDisplayAction(supportConfig.supportPraise, 2)) {
            praiseView.setVisibility(View.GONE);
            praiseClickArea.setVisibility(View.GONE);
            canPrize = false;
        } else {
            praiseView.setVisibility(View.VISIBLE);
            praiseClickArea.setVisibility(View.VISIBLE);
            // The tag choice mirrors bindAwardAction, plus a fixed tag for myCommentDetailList.
            if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                SpmMonitorWrap.setViewSpmTag("a13.b47.c119.d192", praiseClickArea);
            } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1634_" + supportConfig.spmIdPosition, praiseClickArea);
            } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_SHOP_COMMENT)) {
                if (supportConfig.commentTabType == 0) {
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1638_" + supportConfig.spmIdPosition, praiseClickArea);
                } else if (supportConfig.commentTabType == 1) {
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1637_" + supportConfig.spmIdPosition, praiseClickArea);
                } else if (supportConfig.commentTabType == 2) {
                    SpmMonitorWrap.setViewSpmTag("a13.b43.c91.d1636_" + supportConfig.spmIdPosition, praiseClickArea);
                }
            } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_PURCHASE_COMMENT)) {
                if (supportConfig.commentTabType == 0) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1306.d2092_" + supportConfig.spmIdPosition, praiseClickArea);
                } else if (supportConfig.commentTabType == 1) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1307.d2094_" + supportConfig.spmIdPosition, praiseClickArea);
                } else if (supportConfig.commentTabType == 2) {
                    SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2090_" + supportConfig.spmIdPosition, praiseClickArea);
                }
            }
            // Set to true only in the visible branch. The archSpace decision in bindData reads it.
            canPrize = true;
            int likeNum = mCommentBo.getPraiseNum();
            String likeValueStr = "";
            // Counts are capped at 99+ as in bindAwardAction, and zero shows a text label that
            // differs for question rows.
            if (likeNum > 99) {
                likeValueStr = "99+";
            } else if (likeNum > 0) {
                likeValueStr = String.valueOf(likeNum);
            } else {
                likeValueStr = questionType ? "有用" : "赞";
            }
            praiseValue.setText(likeValueStr);

            // The icon glyph is a string resource from the icon font, looked up by name. Question
            // rows use a different glyph.
            int praiseResId = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@com.alipay.mobile.antui:string/iconfont_heart");
            if (questionType) {
                praiseResId = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@com.alipay.mobile.antui:string/iconfont_like");
            }
            String praiseIconUnicode = widget.getResources().getString(praiseResId);
            praiseIcon.setIconfontUnicode(praiseIconUnicode);
            // Icon color, text color and background all follow detail.appreciate, while the touch
            // feedback below reads mCommentBo.isPraised().
            praiseIcon.setIconfontColor(detail.appreciate ? 0xFFF96268 : 0xFFa1a1a1);

            String pacc = detail.appreciate ? "#f96268" : "#888888";
            praiseValue.setTextColor(Color.parseColor(pacc));

            if (detail.appreciate) {
                int doneBgRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_done_btn_bg");
                praiseView.setBackgroundResource(doneBgRes);
            } else {
                int bgRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_btn_bg");
                praiseView.setBackgroundResource(bgRes);
            }

            praiseClickArea.setOnClickListener(this);
            // Works like the award touch listener, using isPraised to choose the background
            // variant.
            praiseClickArea.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mCommentBo != null) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            int doneBgResPressed = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_done_btn_bg_pressed");
                            int bgResPressed = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_btn_bg_pressed");
                            int pressedBgRes = !mCommentBo.isPraised() ? bgResPressed : doneBgResPressed;
                            praiseView.setBackgroundResource(pressedBgRes);
                        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            int doneBgRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_done_btn_bg");
                            int bgRes = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_btn_bg");
                            int newBgRes = !mCommentBo.isPraised() ? bgRes : doneBgRes;
                            praiseView.setBackgroundResource(newBgRes);
                        }
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // receives the tap.
                    return false;
                }
            });
        }
    }


    /**
     * Routes taps from the shop area, the tag layout and the award and like click areas. Any other
     * view that reaches here does nothing after the guard.
     */
    @Override
    public void onClick(View v) {
        // Rapid taps, an unbound holder and a recycled CommentBo are all ignored before any click
        // branch runs.
        if (CommonUtils.isFastClick() ||
                mCommentBo == null ||
                mCommentBo.isRecycler()) {
            return;
        }
        // Logs a business-specific click event, opens the shop by scheme when a shop id exists,
        // then notifies the listener even when there was no shop id.
        if (v.equals(shopClickArea)) {
            if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                MonitorLogWrap.behavorClick("UC-KB-151222-32", "commentarea", "shop", mCommentBo.getShopId());
            } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                MonitorLogWrap.behavorClick("UC-KB", "mycommtoshop", "shop", mCommentBo.getShopId());
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("shopid", mCommentBo.getShopId());
                paramMap.put("objectid", mCommentBo.getCommentId());
                SpmMonitorWrap.behaviorClick(mContext, "a13.b47.c118.d191", paramMap);
            } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL)) {
                MonitorLogWrap.behavorClick("UC-KB-151222-126", "commdetail", "shop", mCommentBo.getShopId());
            }

            if (!TextUtils.isEmpty(mCommentBo.getShopId())) {//跳转商家页面
                // The shop id is inserted into the scheme through %s. An empty id skips navigation
                // entirely.
                AlipayUtils.goScheme(String.format("alipays://platformapi/startapp?appId=20000238&target=merchant&shopId=%s&appClearTop=false", mCommentBo.getShopId()));
            }
            if (mCommentWidgetListener != null) {
                mCommentWidgetListener.onShopNameClickCallback();
            }
        } else if (v.equals(tagLayout)) {
            if (mCommentWidgetListener != null) {
                mCommentWidgetListener.OnItemClickListener(ListResolver$CommentViewHolder.this, mCommentBo.getCommentDetail());
            }
        } else if (v.equals(awardClickArea)) {
            // The click is logged before the eligibility checks, so rejected attempts are logged
            // too.
            if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                MonitorLogWrap.behavorClick("UC-KB-151222-32", "commentarea", "reward", mCommentBo.getShopId());
            } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                MonitorLogWrap.behavorClick("UC-KB-151222-126", "commlist", "reward", mCommentBo.getShopId());
            }

            // The award checks run in this order: already awarded, own comment, then anonymous.
            // Only the first matching reason is shown.
            if (mCommentBo.isAwarded()) {
                rejectAward("您已经打赏过了");
            } else {
                if (mCommentBo.isMySelf()) {
                    rejectAward("不能给自己打赏哦");
                } else if (mCommentBo.isAnonymous()) {
                    rejectAward("不能给匿名用户打赏");
                } else {
                    // The listener hears about the request before doAwardComment starts it. The
                    // result comes back through onAwardCallback.
                    if (mCommentWidgetListener != null) {
                        mCommentWidgetListener.OnBeforeOperatorCallback(mCommentBo.getCommentDetail(), OPERATOR_TYPE_REWARD);
                    }
                    mCommentBo.doAwardComment();
                }
            }
        } else if (v.equals(praiseClickArea)) {
            // keepLike blocks a repeated like while one is still in progress.
            if (mCommentBo.keepLike()) {//措施防重
                return;
            }
            // The steps run in this order: listener notice, click logging, then the request, whose
            // result arrives in onLikeCallback.
            if (mCommentWidgetListener != null) {
                mCommentWidgetListener.OnBeforeOperatorCallback(mCommentBo.getCommentDetail(), OPERATOR_TYPE_LIKE);
            }
            if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                MonitorLogWrap.behavorClick("UC-KB-151222-32", "commentarea", "useful", mCommentBo.getShopId());
            } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                MonitorLogWrap.behavorClick("UC-KB-151222-126", "commlist", "good", mCommentBo.getShopId());
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("shopid", mCommentBo.getShopId());
                paramMap.put("objectid", mCommentBo.getCommentId());
                SpmMonitorWrap.behaviorClick(mContext, "a13.b47.c119.d192", paramMap);
            }
            mCommentBo.doLikeComment();
        }

    }

    /**
     * Shows the reason as a toast and reports a failed award with that reason to the listener.
     * Only onClick calls it, after mCommentBo has been checked for null.
     */
    private void rejectAward(String str) {
        showToast(str);
        if (mCommentWidgetListener != null) {
            mCommentWidgetListener.OnAwardCommentCallback(mCommentBo.getCommentDetail(), false, str);
        }
    }


    private void showToast(String msg) {
        // A toast needs an Activity context. With any other context it is dropped silently.
        if (mContext instanceof Activity) {
            // One DialogHelper is built for the holder's Activity and reused for later toasts.
            if (mDialogHelper == null) {
                mDialogHelper = new DialogHelper((Activity) mContext);
            }
            mDialogHelper.toast(msg, 0);
        }
    }


    /**
     * Handles the like result from CommentBo. With no mCommentBo it does nothing at all, not even
     * notify the listener.
     */
    @Override
    public void onLikeCallback(boolean isSuccess, String resultMessage) {
        if (mCommentBo != null) {
            String toastMsg = null;
            if (isSuccess) {
                // By the time this callback runs, isPraised already reflects the new state. true
                // means a like was added and false means it was removed.
                if (mCommentBo.isPraised()) {
                    toastMsg = "点赞成功";
                } else {
                    toastMsg = "取消成功";
                }
                //Animation start
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 2f, 1f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 2f, 1f);
                // The icon scales up to twice its size and back over 500ms. The button is rebound
                // only when the animation ends.
                ObjectAnimator mLikeAnimator = ObjectAnimator.ofPropertyValuesHolder(praiseIcon, pvhX, pvhY).setDuration(500);
                // The rebind reads mCommentBo when the animation ends, not the instance present
                // when it started.
                mLikeAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        bindPraiseAction(mCommentBo.getCommentDetail());
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                mLikeAnimator.start();
            } else {
                // On failure, the message is chosen from isPraised as it stands after the attempt:
                // still praised gives the cancel-failed text, and not praised gives the
                // like-failed text.
                if (mCommentBo.isPraised()) {
                    toastMsg = "取消失败";
                } else {
                    toastMsg = "点赞失败";
                }
            }
            // Only failures show a toast. Success is shown through the animation.
            if (!isSuccess) {
                showToast(toastMsg);
            }
            // The listener receives the local toast text rather than resultMessage from CommentBo.
            // On success, that text is never shown here.
            if (mCommentWidgetListener != null) {
                mCommentWidgetListener.OnLikeCommentCallback(mCommentBo.getCommentDetail(), isSuccess, toastMsg);
            }
        }
    }

    /**
     * Unlike likes, award results show no toast here, and the listener gets resultMessage exactly
     * as CommentBo passed it.
     */
    @Override
    public void onAwardCallback(boolean isSuccess, String resultMessage) {
        if (mCommentBo != null) {
            if (isSuccess) {
                // On success the award button is rebound to show the new count and state.
                bindAwardAction(mCommentBo.getCommentDetail());
            }

            if (mCommentWidgetListener != null) {
                mCommentWidgetListener.OnAwardCommentCallback(mCommentBo.getCommentDetail(), isSuccess, resultMessage);
            }
        }
    }


    /**
     * The toast is shown even when mCommentBo is null, while the listener is called only when both
     * it and mCommentBo are non-null.
     */
    @Override
    public void onDeleteCallback(boolean isSuccess, String resultMessage) {
        // Both outcomes show a toast, unlike likes, where only failures do.
        String toastMsg = null;
        if (isSuccess) {
            toastMsg = "删除成功";
        } else {
            toastMsg = "删除失败";
        }
        showToast(toastMsg);
        if (mCommentWidgetListener != null && mCommentBo != null) {
            mCommentWidgetListener.OnDeleteCommentCallback(mCommentBo.getCommentDetail(), isSuccess, toastMsg);
        }
    }
}
