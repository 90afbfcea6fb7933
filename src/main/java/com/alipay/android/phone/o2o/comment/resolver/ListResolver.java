/*
 * Binds comment JSON to a templated list item and rebinds it when a reward, like or delete
 * finishes. prepare builds a CommentViewHolder, which finds its child views by tag. resolve then
 * reads the item's ItemContentData: its obj map supplies tab state, position, list type and shop
 * id, which choose a SupportConfig and a listener for the list type. It then calls bindData, and
 * afterwards adjusts the label, question and score-face views. Clicks go from the holder to its
 * CommentBo. CommentBo answers through onAwardCallback, onLikeCallback and onDeleteCallback, which
 * rebind the buttons and forward to the listener; the listener posts update messages through
 * RouteManager. The resolver's fields are overwritten on every resolve and are read later, at
 * click time, by listeners and LabelClickEvent.
 */
package com.alipay.android.phone.o2o.comment.resolver;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.dynamic.adapter.CommentMainAdapter;
import com.alipay.android.phone.o2o.comment.dynamic.delegateData.ItemContentData;
import com.alipay.android.phone.discovery.o2o.dynamic.model.RouteRecordComment;
import com.alipay.android.phone.discovery.o2o.dynamic.util.SpmPrintTool;
import com.alipay.android.phone.o2o.comment.personal.model.msg.CommentDetailMsg;
import com.alipay.android.phone.o2o.comment.personal.model.msg.CommentListMsg;
import com.alipay.android.phone.o2o.comment.personal.model.msg.RouteDetailMsg;
import com.alipay.android.phone.o2o.comment.personal.widget.CommentBo;
import com.alipay.android.phone.o2o.comment.publish.widget.CraftsmanShowView;
import com.alipay.android.phone.o2o.comment.widget.CommentCompareDialog;
import com.alipay.android.phone.o2o.comment.widget.O2OCommentImgGridLayout;
import com.alipay.android.phone.o2o.comment.widget.O2OCommentItemWidget;
import com.alipay.android.phone.o2o.common.view.O2OEllipsisMultiLineTextView;
import com.alipay.android.phone.o2o.common.view.O2OFlowLayout;
import com.alipay.android.phone.o2o.common.widget.O2OFoldFlowLayout;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.commonui.widget.APCircleImageView;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.app.ui.DialogHelper;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobilecsa.common.service.rpc.model.craftsman.BaseCraftsmanInfo;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single resolver instance serves many items. Its fields therefore describe the most recently
 * resolved item, not necessarily the one a user later taps.
 */
public class ListResolver implements IResolver {
    /**
     * context, tabStates, fromPurchase and shopId are read at click time by the anonymous
     * listeners and by LabelClickEvent. They see whatever the last resolve stored, not values
     * captured when the listener was created.
     */
    Context context;
    boolean fromPurchase;
    CommentMainAdapter.TabStates tabStates;
    String shopId;
    private String questionContent;
    /**
     * position and size come from the item's obj map. size is used only to detect the last row of
     * a person_comments list.
     */
    private int position;
    private int size;
    /**
     * listType is forced to an empty string when absent, so the equals checks in resolve can run
     * without a null check. An unknown type builds a default SupportConfig and attaches no
     * list-specific listener.
     */
    private String listType;
    private String rid;

    /**
     * Holds one comment row's views and drives its bind and click flow. bindData fills the views
     * from a comment JSONObject and a SupportConfig. Taps on the reward and like areas go to
     * CommentBo, which reports back through the CommentDoCallback methods below.
     */
    public static class CommentViewHolder extends IResolver.ResolverHolder implements View.OnClickListener, CommentBo.CommentDoCallback {

        /**
         * Passed to CommentBo.isDisplayAction and OnBeforeOperatorCallback to tell the reward
         * button from the like button.
         */
        public static final int OPERATOR_TYPE_REWARD = 1;
        public static final int OPERATOR_TYPE_LIKE = 2;

        /**
         * Compared against supportConfig.business to choose which monitor events and view tags are
         * attached. resolve picks one of these per list type.
         */
        public static final String BUSINESS_FROM_PURCHASE_COMMENT = "purchaseComment";
        public static final String BUSINESS_FROM_MERCHANT_DETAIL = "merchantDetail";
        public static final String BUSINESS_FROM_MY_DETAIL = "myCommentDetail";
        public static final String BUSINESS_FROM_MY_DETAIL_LIST = "myCommentDetailList";
        public static final String BUSINESS_FROM_SHOP_COMMENT = "shopComment";

        public View widget;
        public Context mContext;
        CommentBo mCommentBo;
        DialogHelper mDialogHelper;
        /**
         * Each flag is true when its short view was ellipsized. Only flagged parts are swapped by
         * switchAllAndShort, and resetUnfoldView shows the toggle only if at least one flag is
         * set.
         */
        boolean hasMoreTags = false;
        boolean hasMoreContent = false;
        boolean hasMoreRecommendMenu = false;
        /**
         * true means the collapsed state, with the short views showing and the toggle reading
         * "全文". switchAllAndShort flips it, and resetUnfoldView sets it back to true.
         */
        boolean isCloseMore = true;
        /**
         * Set by bindPraiseAction and bindAwardAction. bindData then hides archSpace only when
         * both buttons are hidden.
         */
        boolean canPrize = true;
        boolean canAward = true;
        /**
         * true when the SupportConfig carries non-empty questionContent. It switches button labels
         * and icons to their question variants.
         */
        boolean questionType;

        private APImageView avatarView;
        private APTextView nameView;
        // 消费金额
        private APTextView amountView;
        private RatingBar ratingBar;
        private TextView timeView;
        private O2OEllipsisMultiLineTextView contentView;
        private TextView longContentView;
        private O2OEllipsisMultiLineTextView recommendMenuShortView;
        private TextView recommendMenuAllView;
        private O2OFoldFlowLayout tagLayout;
        TextView mUnfoldContentView; // 全文/收起
        O2OCommentImgGridLayout uploadImageGridView;

        private APFrameLayout craftsmanAvatarContainer;
        /**
         * Exactly five reusable circular avatars, built once in initAvatarViews.
         * bindCraftsmanNames reveals one per craftsman, which is why that method only accepts
         * lists of up to five.
         */
        private List<APCircleImageView> avatarViews = new ArrayList();

        TextView mTotalImageView;
        private APTextView productNameView;
        private TextView shopNameView;
        private View shopClickArea;
        private View archSpace;
        private View praiseClickArea;
        private View praiseView;
        private AUIconView praiseIcon;
        private TextView praiseValue;
        private View awardClickArea;
        private View awardView;
        private ImageView awardIcon;
        private TextView awardValue;
        private TextView replayView;
        private View bottomLine;
        private Drawable bottomLineBg;
        private View ratingTextView;
        private TextView sourceView;
        private APLinearLayout craftsmansAvatar;
        private APLinearLayout craftsmanShowLayout;

        OnCommentWidgetListener mCommentWidgetListener;

        /**
         * Replaced on every bindData call, with a default instance when null is passed. Click
         * handlers read the current value, so a tap is judged by the config of the latest bind.
         */
        private O2OCommentItemWidget.SupportConfig supportConfig;

        /**
         * Every lookup is by view tag, so the template must tag its views with these exact
         * strings. praiseIcon and bottomLine are dereferenced right here, so those two tags must
         * exist or construction fails.
         */
        public CommentViewHolder(View view) {
            mContext = view.getContext();
            widget = view.findViewWithTag("comment_widget_parent");
            avatarView = ((APImageView) view.findViewWithTag("comment_user_icon"));
            nameView = ((APTextView) view.findViewWithTag("comment_name"));
            amountView = ((APTextView) view.findViewWithTag("comment_amount"));
            ratingBar = ((RatingBar) view.findViewWithTag("comment_rating"));
            timeView = ((TextView) view.findViewWithTag("comment_time"));
            contentView = ((O2OEllipsisMultiLineTextView) view.findViewWithTag("comment_content"));
            longContentView = ((TextView) view.findViewWithTag("long_comment_content"));
            recommendMenuShortView = ((O2OEllipsisMultiLineTextView) view.findViewWithTag("comment_recommend_menu_short"));
            recommendMenuAllView = ((TextView) view.findViewWithTag("comment_recommend_menu_all"));
            tagLayout = ((O2OFoldFlowLayout) view.findViewWithTag("comment_tag"));
            mUnfoldContentView = ((TextView) view.findViewWithTag("comment_unfold_content"));
            uploadImageGridView = ((O2OCommentImgGridLayout) view.findViewWithTag("comment_img_view"));
            mTotalImageView = ((TextView) view.findViewWithTag("comment_img_num"));
            productNameView = ((APTextView) view.findViewWithTag("comment_product_name"));
            shopNameView = ((TextView) view.findViewWithTag("comment_for_shop"));
            shopClickArea = view.findViewWithTag("comment_for_shop_click_area");
            archSpace = view.findViewWithTag("comment_arch_space");
            praiseClickArea = view.findViewWithTag("comment_praise_click_area");
            praiseView = view.findViewWithTag("comment_praise");
            praiseIcon = ((AUIconView) view.findViewWithTag("comment_praise_icon"));
            // Sets the grey unliked icon colour at 12dp. bindPraiseAction recolours it on every
            // bind.
            praiseIcon.setIconfontColor(0xFFA1A1A1);
            praiseIcon.setIconfontSize(CommonUtils.dp2Px(12));
            praiseValue = ((TextView) view.findViewWithTag("comment_praise_value"));

            awardClickArea = view.findViewWithTag("comment_award_click_area");
            awardView = view.findViewWithTag("comment_award");
            awardIcon = ((ImageView) view.findViewWithTag("comment_award_icon"));
            awardValue = ((TextView) view.findViewWithTag("comment_award_value"));

            replayView = ((TextView) view.findViewWithTag("comment_replay"));

            bottomLine = view.findViewWithTag("comment_bottom_line");
            // Keeps the template's own divider background so bindData can restore it after a row
            // was bound with removeBottomLine set to white.
            bottomLineBg = bottomLine.getBackground();


            ratingTextView = view.findViewWithTag("comment_rating_text");
            sourceView = (TextView) view.findViewWithTag("comment_source");
            craftsmansAvatar = ((APLinearLayout) view.findViewWithTag("craftsmans_avatar"));
            craftsmanShowLayout = (APLinearLayout) view.findViewWithTag("craftsman_show");

            // Must run after mContext is set, because the avatar image views are created with it.
            initAvatarViews(view);

            // Default listener used until resolve installs a list-specific one: a tap on the row
            // only toggles the full and short text. The other callbacks are empty here.
            mCommentWidgetListener = new OnCommentWidgetListener() {
                @Override
                public void OnItemClickListener(CommentViewHolder commentViewHolder, JSONObject jsonObject) {
                    CommentViewHolder.this.switchAllAndShort();
                }

                @Override
                public void OnAwardCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
                }

                @Override
                public void OnLikeCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
                }

                @Override
                public void OnDeleteCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
                }
            };
        }

        /**
         * Adds five overlapping 32dp avatar views to the container, hidden, so that binding only
         * has to toggle visibility and load images.
         */
        private void initAvatarViews(View containerView) {
            craftsmanAvatarContainer = (APFrameLayout) containerView.findViewWithTag("craftsman_avatar_container");
            int avatarSize = CommonUtils.dp2Px(24);
            int top = CommonUtils.dp2Px(6);

            for (int i = 0; i < 5; ++i) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(CommonUtils.dp2Px(32), CommonUtils.dp2Px(32));
                APCircleImageView imageView = new APCircleImageView(mContext);
                imageView.setBorderWidth(CommonUtils.dp2Px(2));
                imageView.setBorderColor(Color.WHITE);
                // Each avatar is shifted 24dp further than the one before but is 32dp wide, so
                // neighbours overlap by 8dp. For example, i = 3 gets a left margin of 72dp.
                params.setMargins(avatarSize * i, top, 0, 0);
                imageView.setVisibility(View.GONE);
                craftsmanAvatarContainer.addView(imageView, params);

                avatarViews.add(imageView);
            }
        }

        /**
         * Shows the image grid only when at least one URL exists. When more images exist than the
         * grid shows, it also places a "共N张" total counter aligned with the grid's right edge.
         */
        private void bindImages(JSONArray imageUrls) {
            List<String> imageList = new ArrayList();

            // String.valueOf turns each element into text. A null element becomes the string
            // "null" instead of being skipped.
            for (Object url : imageUrls) {
                imageList.add(String.valueOf(url));
            }

            if (imageList.isEmpty()) {
                uploadImageGridView.setVisibility(View.GONE);
            } else {
                // Caps how many thumbnails the grid renders. The remaining count is shown only
                // through mTotalImageView below.
                uploadImageGridView.setShowNum(supportConfig.supportImageNum);
                uploadImageGridView.setImagesData(imageList);

                // The view tag is attached only for the personal comment list, matching the click
                // event sent from that branch below.
                if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                    SpmMonitorWrap.setViewSpmTag("a13.b47.c117.d190", uploadImageGridView);
                }

                // The callback only records monitor events. Opening the images is left to the grid
                // layout itself.
                uploadImageGridView.setOnClickCallback(new O2OCommentImgGridLayout.OnClickCallback() {
                    @Override
                    public void onClick() {
                        if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                            MonitorLogWrap.behavorClick("UC-KB-151222-32",
                                    "commentarea", "pic", mCommentBo.getShopId());
                        } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                            MonitorLogWrap.behavorClick("UC-KB-151222-126",
                                    "commlist", "pic", mCommentBo.getShopId());

                            Map<String, String> spias = new HashMap();
                            spias.put("shopid", mCommentBo.getShopId());
                            spias.put("objectid", mCommentBo.getCommentId());
                            SpmMonitorWrap.behaviorClick(mContext, "a13.b47.c117.d190", spias);
                        }
                    }
                });

                // 图片总数
                if (supportConfig.imageNumIsShow && supportConfig.supportImageNum < imageList.size()) {
                    // The total is shown only when overflow exists. For example, supportImageNum =
                    // 3 with 5 URLs shows "共5张", while 3 URLs or fewer fall through to hide the
                    // counter.
                    mTotalImageView.setText("共" + imageList.size() + "张");
                    mTotalImageView.setVisibility(View.VISIBLE);

                    // set mTotalImageView margin
                    uploadImageGridView.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Widths are read in a pre-draw pass because they are zero
                                    // before layout. The listener is one-shot and removes itself
                                    // after the first measurement.
                                    int containerWidth = uploadImageGridView.getMeasuredWidth();
                                    int childWidth = uploadImageGridView.getOneLineWidth();

                                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTotalImageView.getLayoutParams();
                                    // A right margin of containerWidth minus the width of one grid
                                    // row lines the counter up with the last thumbnail. For
                                    // example, 300px minus 240px gives a 60px margin.
                                    params.setMargins(params.leftMargin, params.topMargin, containerWidth - childWidth, params.bottomMargin);
                                    mTotalImageView.setLayoutParams(params);
                                    uploadImageGridView.getViewTreeObserver()
                                            .removeOnPreDrawListener(this);
                                    // Returning false cancels the current drawing pass, so the
                                    // frame is drawn again with the new margin instead of once
                                    // with the old one.
                                    return false;
                                }
                            });
                    // Returning here keeps the counter visible. Every other path reaches the hide
                    // below.
                    return;
                }
            }

            // Reached when there are no images, when the counter is disabled, or when all images
            // fit on the grid.
            mTotalImageView.setVisibility(View.GONE);
        }

        /**
         * Renders full craftsman cards from craftsmanInfos. The multi-line mode shows a card for
         * each entry. Otherwise a card appears only when exactly one entry exists, and two or more
         * hide the section.
         */
        private void bindCraftsmen(final JSONObject detail) {
            JSONArray craftsmen = detail.getJSONArray("craftsmanInfos");
            if (craftsmen == null || craftsmen.isEmpty()) {
                craftsmanShowLayout.setVisibility(View.GONE);
                return;
            }

            // Clears cards from a previous bind, since holders are reused across rows.
            craftsmanShowLayout.removeAllViews();

            // In multi-line mode the layout is made visible as soon as the first non-null entry is
            // added. If every entry is null it keeps its old visibility.
            if (supportConfig.supportShowCraftsmanMultiLine) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(45));

                for (int i = 0; i < craftsmen.size(); i++) {

                    Object o = craftsmen.get(i);
                    // Null entries are skipped, but i still advances, so craftsmanPosition keeps
                    // counting original array slots.
                    if (o == null) {
                        continue;
                    }
                    // Each entry is re-serialised and parsed into BaseCraftsmanInfo, so the card
                    // and its click handler read typed fields such as pageUrl and craftsmanId.
                    final BaseCraftsmanInfo craftsmanInfo = JSON.parseObject(craftsmen.get(i).toString(), BaseCraftsmanInfo.class);
                    CraftsmanShowView craftsmanView = new CraftsmanShowView(mContext);
                    craftsmanView.bindData(craftsmanInfo);

                    // One LayoutParams object is shared by all cards, each with the same 10dp
                    // bottom margin.
                    params.setMargins(0, 0, 0, CommonUtils.dp2Px(10));
                    craftsmanShowLayout.addView(craftsmanView, params);
                    craftsmanShowLayout.setVisibility(View.VISIBLE);

                    // 1-based index used as the suffix of the click event id and the view tag. The
                    // first card gets suffix 1.
                    final int craftsmanPosition = i + 1;

                    craftsmanView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // This literal equals BUSINESS_FROM_MY_DETAIL_LIST, so the click event
                            // is sent only in the personal comment list.
                            if (TextUtils.equals(supportConfig.business, "myCommentDetailList")) {
                                Map<String, String> spiAttrs = new HashMap<String, String>();
                                spiAttrs.put("shopid", mCommentBo.getShopId());
                                spiAttrs.put("objectid", detail.getString("commentId"));
                                spiAttrs.put("exinfo", craftsmanInfo.craftsmanId);
                                SpmMonitorWrap.behaviorClick(mContext, "a13.b47.c317." + craftsmanPosition, spiAttrs);
                            }

                            // The listener is told before the craftsman page URL opens, so a
                            // listener can record the click first.
                            if (mCommentWidgetListener != null) {
                                mCommentWidgetListener.onCraftsmanClickCallback(mCommentBo.getCommentDetail(), craftsmanInfo);
                            }
                            AlipayUtils.executeUrl(craftsmanInfo.pageUrl);
                        }
                    });

                    if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                        SpmMonitorWrap.setViewSpmTag("a13.b47.c317." + craftsmanPosition, craftsmanView);
                    }
                }

            } else if (craftsmen.size() == 1) {
                // Single-craftsman mode: one card with no layout params and no monitor tag, whose
                // click only opens the craftsman page.
                CraftsmanShowView craftsmanView = new CraftsmanShowView(mContext);
                final BaseCraftsmanInfo craftsmanInfo =
                        JSON.parseObject(craftsmen.get(0).toString(), BaseCraftsmanInfo.class);
                craftsmanView.bindData(craftsmanInfo);
                craftsmanShowLayout.addView(craftsmanView);
                craftsmanShowLayout.setVisibility(View.VISIBLE);

                craftsmanView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlipayUtils.executeUrl(craftsmanInfo.pageUrl);
                    }
                });

            } else {
                // Two or more craftsmen without multi-line support get no cards.
                // bindCraftsmanNames may show them as avatars instead.
                craftsmanShowLayout.setVisibility(View.GONE);
            }

            // Sends an exposure event for merchant-detail rows whenever the list is non-empty,
            // even if the section ended up hidden.
            if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                Map<String, String> spiAttrs = new HashMap<String, String>();
                spiAttrs.put("shopid", mCommentBo.getShopId());
                SpmMonitorWrap.behaviorExpose(mContext, "a13.b43.c319", spiAttrs);
            }
        }

        /**
         * Used when a reward is refused locally. It shows the toast and reports a failed reward to
         * the listener with the same message.
         */
        private void showAwardMessage(String message) {
            showToast(message);
            if (mCommentWidgetListener != null) {
                mCommentWidgetListener.OnAwardCommentCallback(mCommentBo.getCommentDetail(), false, message);
            }
        }

        // 有可展开内容时重置为收起状态并显示"全文"
        private void resetUnfoldView() {
            if (hasMoreContent || hasMoreRecommendMenu || hasMoreTags) {
                // Resetting to collapsed keeps the toggle label in step with the short views. The
                // next switchAllAndShort call then expands.
                isCloseMore = true;
                mUnfoldContentView.setVisibility(View.VISIBLE);
                mUnfoldContentView.setText("全文");
            }
        }

        /**
         * Shows an overlapping avatar strip for 2 to 5 craftsmen when supportShowCraftsmanNames is
         * set. All other counts hide the strip.
         */
        private void bindCraftsmanNames(JSONObject detail) {
            if (!supportConfig.supportShowCraftsmanNames) {

                craftsmansAvatar.setVisibility(View.GONE);
                return;
            }

            JSONArray jsonArray = detail.getJSONArray("craftsmanInfos");
            // Parsed into a typed list so that craftsmanImg can be read. A missing array leaves
            // the list null, which the check below handles.
            List<BaseCraftsmanInfo> craftsmanInfos = jsonArray == null ? null : JSONArray.parseArray(jsonArray.toString(), BaseCraftsmanInfo.class);

            // 不显示技师
            if (craftsmanInfos == null || craftsmanInfos.isEmpty() || craftsmanInfos.size() == 1 || craftsmanInfos.size() > 5) {
                // A single craftsman or more than 5 gets no avatar strip. Only lists of 2 to 5
                // entries are bound below.
                craftsmansAvatar.setVisibility(View.GONE);
                return;
            }

            // All five avatars are hidden first, so a row that had five craftsmen and is rebound
            // with two shows only two.
            if (craftsmanInfos.size() <= 5) {
                for (int i = 0; i < 5; ++i) {
                    avatarViews.get(i).setVisibility(View.GONE);
                }
                // The placeholder image comes from a shared module and is shown while each avatar
                // loads and if it fails.
                int defaultImage = RUtils.getResource("com.alipay.android.phone.o2o.o2ocommon", widget.getContext(), "@drawable/default_user_icon");
                for (int i = 0, size = craftsmanInfos.size(); i < size; ++i) {
                    avatarViews.get(i).setVisibility(View.VISIBLE);
                    ImageBrowserHelper.getInstance().bindImage(avatarViews.get(i),
                            craftsmanInfos.get(i).craftsmanImg, defaultImage, 96, 96, "O2O_comment_small");
                }
                craftsmansAvatar.setVisibility(View.VISIBLE);

            }
        }

        /**
         * Toasts are shown only when the holder's context is an Activity. With any other context
         * the message is silently dropped. The DialogHelper is created once and reused.
         */
        private void showToast(String message) {
            if (this.mContext instanceof Activity) {
                if (mDialogHelper == null) {
                    mDialogHelper = new DialogHelper((Activity) mContext);
                }
                mDialogHelper.toast(message, 0);
            }
        }

        /**
         * Shows or hides the reward button and styles it from the comment state. The largess flag
         * picks the awarded or plain icon, colour and background.
         */
        private void bindAwardAction(JSONObject detail) {

            // CommentBo decides visibility from the config flag and the comment itself. When
            // mCommentBo is null the button is hidden.
            if (mCommentBo != null && mCommentBo.isDisplayAction(supportConfig.supportAward, OPERATOR_TYPE_REWARD)) {
                awardView.setVisibility(View.VISIBLE);
                awardClickArea.setVisibility(View.VISIBLE);

                if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                    // The view tag depends on both business and commentTabType. Tab types 0, 1 and
                    // 2 come from the tab chosen in resolve, and other businesses get no tag.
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

                // Read by bindData after this method returns to decide whether archSpace is shown.
                this.canAward = true;

                // Counts over 99 are capped for width: 150 shows "99+", 7 shows "7", and 0 shows
                // the word "赏", or "打赏" for question rows.
                int awardNum = mCommentBo.getAwardNum();
                if (awardNum > 99) {
                    this.awardValue.setText("99+");
                } else if (awardNum > 0) {
                    this.awardValue.setText(String.valueOf(awardNum));
                } else {
                    this.awardValue.setText(questionType ? "打赏" : "赏");
                }

                // Plain comments and question rows use different icon pairs. The question variants
                // replace the defaults only when questionType is set.
                int awardSelected = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_award");
                int awardNormal = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_unaward");
                if (questionType) {
                    awardSelected = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_question_award");
                    awardNormal = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_question_unaward");
                }
                // The awarded state is read from the raw detail JSON here, while the touch handler
                // below asks mCommentBo.isAwarded(). After a successful reward, onAwardCallback
                // rebinds so both agree.
                this.awardIcon.setImageResource(detail.getBooleanValue("largess") ? awardSelected : awardNormal);

                String colorHexCode = detail.getBooleanValue("largess") ? "#ff5900" : "#888888";
                this.awardValue.setTextColor(Color.parseColor(colorHexCode));

                int larssessBackgroud = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_done_btn_bg");
                int unlarssessBackgroud = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_btn_bg");
                this.awardView.setBackgroundResource(detail.getBooleanValue("largess") ? larssessBackgroud : unlarssessBackgroud);

                // Taps go to the holder's onClick, which checks for repeated taps and recycling
                // before starting a reward.
                this.awardClickArea.setOnClickListener(this);
                // Swaps in a pressed background on touch down and restores the normal one on up or
                // cancel, choosing the awarded or plain variant from the current state.
                this.awardClickArea.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (mCommentBo != null) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                int larssessBackgroud = RUtils.getResource("com.alipay.android.phone.o2o.comment",
                                        widget.getContext(), "@drawable/comment_widget_done_btn_bg_pressed");
                                int unlarssessBackgroud = RUtils.getResource("com.alipay.android.phone.o2o.comment",
                                        widget.getContext(), "@drawable/comment_widget_btn_bg_pressed");
                                awardView.setBackgroundResource(mCommentBo.isAwarded() ?
                                        larssessBackgroud : unlarssessBackgroud);
                            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                int larssessBackgroud = RUtils.getResource("com.alipay.android.phone.o2o.comment",
                                        widget.getContext(), "@drawable/comment_widget_done_btn_bg");
                                int unlarssessBackgroud = RUtils.getResource("com.alipay.android.phone.o2o.comment",
                                        widget.getContext(), "@drawable/comment_widget_btn_bg");
                                awardView.setBackgroundResource(mCommentBo.isAwarded() ?
                                        larssessBackgroud : unlarssessBackgroud);
                            }
                        }
                        // Returning false lets the click listener still receive the tap.
                        return false;
                    }
                });
            } else {
                // Hiding both the view and its click area stops taps on the invisible region.
                this.awardView.setVisibility(View.GONE);
                this.awardClickArea.setVisibility(View.GONE);

                this.canAward = false;
            }
        }

        /**
         * Mirrors bindAwardAction for likes, reading the appreciate flag from the JSON to pick
         * icon, colour and background.
         */
        private void bindPraiseAction(JSONObject detail) {

            if (mCommentBo != null && mCommentBo.isDisplayAction(supportConfig.supportPraise, OPERATOR_TYPE_LIKE)) {
                praiseView.setVisibility(View.VISIBLE);
                praiseClickArea.setVisibility(View.VISIBLE);

                // The personal list uses one fixed view tag. The merchant, shop and purchase
                // businesses append the row's 1-based spmIdPosition.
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

                this.canPrize = true;

                // Same capping as rewards: 120 shows "99+", and 0 shows "赞", or "有用" for question
                // rows.
                int praiseNum = mCommentBo.getPraiseNum();
                if (praiseNum > 99) {
                    this.praiseValue.setText("99+");
                } else if (praiseNum > 0) {
                    this.praiseValue.setText(String.valueOf(praiseNum));
                } else {
                    this.praiseValue.setText(questionType ? "有用" : "赞");
                }

                // The icon is an iconfont glyph whose resource name is resolved at runtime. It is
                // a heart for comments and a thumbs-up style glyph for question rows.
                int praiseResId = RUtils.getResource("com.alipay.android.phone.o2o.comment",
                        widget.getContext(), "@com.alipay.mobile.antui:string/iconfont_heart");
                if (questionType) {
                    praiseResId = RUtils.getResource("com.alipay.android.phone.o2o.comment",
                            widget.getContext(), "@com.alipay.mobile.antui:string/iconfont_like");
                }
                String iconfontType = widget.getResources().getString(praiseResId);

                this.praiseIcon.setIconfontUnicode(iconfontType);

                // Liked comments get a red icon and orange text. Otherwise the icon returns to the
                // grey set in the constructor.
                praiseIcon.setIconfontColor(detail.getBooleanValue("appreciate") ?
                        0xFFF96268 : 0xFFA1A1A1);

                String colorHexCode = detail.getBooleanValue("appreciate") ? "#ff5900" : "#888888";
                this.praiseValue.setTextColor(Color.parseColor(colorHexCode));

                if (detail.getBooleanValue("appreciate")) {
                    this.praiseView.setBackgroundResource(RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_done_btn_bg"));
                } else {
                    this.praiseView.setBackgroundResource(RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_btn_bg"));
                }

                // Like taps go through onClick, where keepLike can stop a second request.
                this.praiseClickArea.setOnClickListener(this);
                this.praiseClickArea.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (mCommentBo != null) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                int larssessBackgroud = RUtils.getResource("com.alipay.android.phone.o2o.comment",
                                        widget.getContext(), "@drawable/comment_widget_done_btn_bg_pressed");
                                int unlarssessBackgroud = RUtils.getResource("com.alipay.android.phone.o2o.comment",
                                        widget.getContext(), "@drawable/comment_widget_btn_bg_pressed");
                                praiseView.setBackgroundResource(mCommentBo.isPraised() ?
                                        larssessBackgroud : unlarssessBackgroud);
                            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                int larssessBackgroud = RUtils.getResource("com.alipay.android.phone.o2o.comment",
                                        widget.getContext(), "@drawable/comment_widget_done_btn_bg");
                                int unlarssessBackgroud = RUtils.getResource("com.alipay.android.phone.o2o.comment",
                                        widget.getContext(), "@drawable/comment_widget_btn_bg");
                                praiseView.setBackgroundResource(mCommentBo.isPraised() ?
                                        larssessBackgroud : unlarssessBackgroud);
                            }
                        }
                        return false;
                    }
                });
            } else {
                this.praiseView.setVisibility(View.GONE);
                this.praiseClickArea.setVisibility(View.GONE);

                this.canPrize = false;
            }
        }

        /**
         * Fills every part of the row from one comment JSONObject. A null detail hides the whole
         * row and leaves the old CommentBo in place. The order matters: the award and praise binds
         * must run before archSpace reads canPrize and canAward.
         */
        public void bindData(JSONObject detail, O2OCommentItemWidget.SupportConfig item) {
            if (detail == null) {
                widget.setVisibility(View.GONE);
                return;
            }

            // Callers may pass null and get the default config. Click handlers read this field
            // later, so it must be set before any listener fires.
            supportConfig = item == null ? new O2OCommentItemWidget.SupportConfig() : item;
            // A fresh CommentBo is made on every bind and takes this holder as its callback
            // target. Results from a request started under an older CommentBo still come back
            // here.
            mCommentBo = new CommentBo(mContext, detail, this);
            questionType = !TextUtils.isEmpty(supportConfig.questionContent);
            // The toggle starts hidden. Only an ellipsis listener reporting truncated text makes
            // it visible again.
            mUnfoldContentView.setVisibility(View.GONE);

            // 消费金额
            amountView.setText("");
            // An empty or missing orderAmount hides the field. For example, "58" shows "消费58元".
            String orderAmount = detail.getString("orderAmount");
            if(TextUtils.isEmpty(orderAmount)){
                amountView.setVisibility(View.GONE);
            }else {
                amountView.setVisibility(View.VISIBLE);
                amountView.setText("消费" + orderAmount + "元");
            }
            // The avatar falls back to the shared default user icon when the URL is missing or
            // fails to load.
            int defaultUserIcon = RUtils.getResource("com.alipay.android.phone.o2o.o2ocommon", widget.getContext(), "@drawable/default_user_icon");
            ImageBrowserHelper.getInstance().bindThumbImage(avatarView, detail.getString("commentUserImg"), defaultUserIcon, "O2O_comment_small");

            // The real nickname is shown only when readRealNickForMySelf is false and the comment
            // is not anonymous. Every list type in resolve sets that flag to true, so those rows
            // show commentNickName.
            if (!supportConfig.readRealNickForMySelf && !detail.getBooleanValue("anonymous")) {
                nameView.setText(detail.getString("commentRealNickName"));
            } else {
                nameView.setText(detail.getString("commentNickName"));
            }

            // A score of -1 swaps the stars for a text view. Any other value, including 0, is
            // shown as a star rating.
            if(-1 == detail.getIntValue("commentScore")) {
                this.ratingBar.setVisibility(View.GONE);
                this.ratingTextView.setVisibility(View.VISIBLE);
            }else {
                this.ratingBar.setRating(detail.getIntValue("commentScore"));
                this.ratingBar.setVisibility(View.VISIBLE);
                this.ratingTextView.setVisibility(View.GONE);
            }
            this.timeView.setText(detail.getString("commentTime"));
            this.sourceView.setText(detail.getString("source"));

            // Both flags are cleared before rebinding so that state from a previous row cannot
            // keep the toggle or the swap logic active.
            hasMoreRecommendMenu = false;
            hasMoreContent = false;
            if (TextUtils.isEmpty(detail.getString("content"))) {
                contentView.setVisibility(View.GONE);
                longContentView.setVisibility(View.GONE);
            } else {
                // 显示长文本
                if (supportConfig.showAllText) {
                    // In full-text mode the long view is shown directly and no toggle is wired.
                    longContentView.setText(detail.getString("content"));
                    longContentView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                } else {
                    contentView.setText(detail.getString("content"));
                    // The short view's line limit comes from the config. Its ellipsis listener is
                    // what sets hasMoreContent.
                    contentView.setMaxLines(supportConfig.shortContentLine);
                    contentView.setVisibility(View.VISIBLE);
                    longContentView.setVisibility(View.GONE);
                    // 支持文本展开/收起
                    if (supportConfig.supportContentLongAndShort) {
                        // The listener runs after the text is measured. Truncated text shows the
                        // "全文" toggle through resetUnfoldView, and text that fits hides it.
                        contentView.addEllipsizeListener(new O2OEllipsisMultiLineTextView.EllipsisListener() {
                            @Override
                            public void onContentReset() {
                            }

                            @Override
                            public void onContentEllipsized(boolean ellipsized) {
                                if (ellipsized) {
                                    hasMoreContent = true;
                                    resetUnfoldView();
                                } else {
                                    hasMoreContent = false;
                                    mUnfoldContentView.setVisibility(View.GONE);
                                }
                            }
                        });
                        // The long view is filled now, while still hidden, so switchAllAndShort
                        // only has to swap visibility.
                        longContentView.setText(detail.getString("content"));
                    }
                }
            }

            // CommentBo builds the recommended-dish text. An empty result hides both of its views.
            String recommondText = mCommentBo.buildRecommend();
            if (TextUtils.isEmpty(recommondText)) {
                recommendMenuShortView.setVisibility(View.GONE);
                recommendMenuAllView.setVisibility(View.GONE);
            } else {
                // 显示长文本
                if (supportConfig.showAllText) {
                    recommendMenuAllView.setText("推荐菜: " + recommondText);
                    recommendMenuAllView.setVisibility(View.VISIBLE);
                    recommendMenuShortView.setVisibility(View.GONE);
                } else {
                    recommendMenuShortView.setText("推荐菜: " + recommondText);
                    recommendMenuShortView.setMaxLines(supportConfig.recommendMenuLine);
                    recommendMenuShortView.setVisibility(View.VISIBLE);
                    recommendMenuAllView.setVisibility(View.GONE);
                    // 支持文本展开/收起
                    if (supportConfig.supportContentLongAndShort) {
                        recommendMenuShortView.addEllipsizeListener(new O2OEllipsisMultiLineTextView.EllipsisListener() {
                            @Override
                            public void onContentReset() {
                            }

                            @Override
                            public void onContentEllipsized(boolean ellipsized) {
                                if (ellipsized) {
                                    hasMoreRecommendMenu = true;
                                    resetUnfoldView();
                                } else {
                                    hasMoreRecommendMenu = false;
                                    mUnfoldContentView.setVisibility(View.GONE);
                                }
                            }
                        });
                        // Pre-fills the full recommended-dish view so the toggle can swap to it
                        // without rebuilding the text.
                        recommendMenuAllView.setText("推荐菜: " + recommondText);
                    }
                }
            }

            // Both craftsman renderers run. Their config flags decide which one, if either, is
            // visible.
            bindCraftsmanNames(detail);
            bindCraftsmen(detail);

            JSONArray imageUrls = detail.getJSONArray("commentImgs");
            // A missing image array becomes an empty one, so bindImages hides the grid instead of
            // failing on null.
            bindImages(imageUrls == null ? new JSONArray() : imageUrls);

            // The shop link appears only when the config allows it and the comment has a shop
            // name. The name also becomes the click area's content description.
            if (supportConfig.supportShopName && !TextUtils.isEmpty(detail.getString("shopName"))) {
                shopNameView.setText(detail.getString("shopName"));
                shopNameView.setVisibility(View.VISIBLE);
                shopClickArea.setVisibility(View.VISIBLE);
                shopClickArea.setContentDescription(detail.getString("shopName"));
                shopClickArea.setOnClickListener(this);

                if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                    SpmMonitorWrap.setViewSpmTag("a13.b47.c118.d191", shopClickArea);
                } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_PURCHASE_COMMENT)) {
                    if (supportConfig.commentTabType == 0) {
                        SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2100_" + supportConfig.spmIdPosition, shopClickArea);
                    } else if (supportConfig.commentTabType == 1) {
                        SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2099_" + supportConfig.spmIdPosition, shopClickArea);
                    } else if (supportConfig.commentTabType == 2) {
                        SpmMonitorWrap.setViewSpmTag("a13.b532.c1305.d2098_" + supportConfig.spmIdPosition, shopClickArea);
                    }
                }

            } else {
                shopNameView.setVisibility(View.GONE);
                shopClickArea.setVisibility(View.GONE);
            }

            // The merchant reply shows only when supported and non-empty, prefixed with "商家回复: ".
            if (supportConfig.supportMerchantReplay && !TextUtils.isEmpty(detail.getString("merchantReply"))) {
                replayView.setVisibility(View.VISIBLE);
                replayView.setText("商家回复: " + detail.getString("merchantReply"));
            } else {
                replayView.setVisibility(View.GONE);
            }

            // These two calls set canAward and canPrize, which the archSpace line below depends
            // on.
            bindAwardAction(detail);
            bindPraiseAction(detail);

            ((ViewGroup.LayoutParams) praiseView.getLayoutParams()).width = CommonUtils.dp2Px(67);
            ((ViewGroup.LayoutParams) praiseClickArea.getLayoutParams()).width = CommonUtils.dp2Px(67);
            ((ViewGroup.LayoutParams) awardView.getLayoutParams()).width = CommonUtils.dp2Px(67);
            ((ViewGroup.LayoutParams) awardClickArea.getLayoutParams()).width = CommonUtils.dp2Px(67);

            // The product name is hidden on every bind.
            productNameView.setVisibility(View.GONE);
            // The spacer is kept while at least one action button is shown.
            archSpace.setVisibility((canPrize || canAward) ? View.VISIBLE : View.GONE);
            widget.setClickable(true);
            // A row tap goes to the current listener with the CommentBo's detail. Which listener
            // that is depends on the list type set in resolve.
            widget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCommentWidgetListener != null && mCommentBo != null) {
                        mCommentWidgetListener.OnItemClickListener(CommentViewHolder.this, mCommentBo.getCommentDetail());
                    }
                }
            });

            // A white background hides the divider. Otherwise the drawable saved in the
            // constructor is restored, since holders are reused.
            if (supportConfig.removeBottomLine) {
                bottomLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
            } else {
                bottomLine.setBackgroundDrawable(bottomLineBg);
            }

            // Rows with the selector background give press feedback. Others get plain white.
            if (supportConfig.supportCurItemSelectorBg) {
                int resId = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@drawable/comment_widget_layout_bg");
                widget.setBackgroundResource(resId);
            } else {
                int resId = RUtils.getResource("com.alipay.android.phone.o2o.comment", widget.getContext(), "@color/white");
                widget.setBackgroundResource(resId);
            }

            // Visibility is restored last, after everything is bound, because a null detail on an
            // earlier bind may have hidden the row.
            widget.setVisibility(View.VISIBLE);
        }

        /**
         * CommentBo result for a reward. A success restyles the button from the updated detail.
         * The listener is told of every result, success or not.
         */
        @Override
        public void onAwardCallback(boolean success, String toastMsg) {
            if (mCommentBo != null) {
                if (success) {
                    bindAwardAction(mCommentBo.getCommentDetail());
                }
                if (mCommentWidgetListener != null) {
                    mCommentWidgetListener.OnAwardCommentCallback(mCommentBo.getCommentDetail(), success, toastMsg);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Repeated taps in quick succession are dropped before any check or request.
            if (CommonUtils.isFastClick()) {
                return;
            }
            // Taps are ignored when nothing is bound or when CommentBo reports it is recycled.
            if (mCommentBo == null || mCommentBo.isRecycler()) {
                return;
            }

            // A shop tap records an event chosen by business, opens the merchant page when a shop
            // id exists, and then tells the listener.
            if (v.equals(shopClickArea)) {
                if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-32",
                            "commentarea", "shop", mCommentBo.getShopId());
                } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                    MonitorLogWrap.behavorClick("UC-KB",
                            "mycommtoshop", "shop", mCommentBo.getShopId());

                    Map<String, String> spias = new HashMap();
                    spias.put("shopid", mCommentBo.getShopId());
                    spias.put("objectid", mCommentBo.getCommentId());
                    SpmMonitorWrap.behaviorClick(mContext, "a13.b47.c118.d191", spias);
                } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL)) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-126",
                            "commdetail", "shop", mCommentBo.getShopId());
                }

                // Builds a platform scheme URL carrying the shop id and opens it with goScheme. An
                // empty shop id skips the navigation but still reaches the listener call.
                if (!TextUtils.isEmpty(mCommentBo.getShopId())) {
                    String merchantUrl = "alipays://platformapi/startapp?appId=20000238&target=merchant&shopId="
                            + mCommentBo.getShopId() + "&appClearTop=false";
                    AlipayUtils.goScheme(merchantUrl);
                }

                if (mCommentWidgetListener != null) {
                    mCommentWidgetListener.onShopNameClickCallback();
                }
            } else if (v.equals(tagLayout)) {
                // No code here sets tagLayout as a click target, so this branch depends on one
                // being set elsewhere.
                if (mCommentWidgetListener != null) {
                    mCommentWidgetListener.OnItemClickListener(this, mCommentBo.getCommentDetail());
                }
            } else if (v.equals(awardClickArea)) {

                if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-32",
                            "commentarea", "reward", mCommentBo.getShopId());
                } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-126",
                            "commlist", "reward", mCommentBo.getShopId());
                }

                // Refusals are checked in order: already rewarded, own comment, then anonymous
                // author. Each shows its toast and stops before the request.
                if (mCommentBo.isAwarded()) {
                    showAwardMessage("您已经打赏过了");
                    return;
                } else if (mCommentBo.isMySelf()) {
                    showAwardMessage("不能给自己打赏哦");
                    return;
                } else if (mCommentBo.isAnonymous()) {
                    showAwardMessage("不能给匿名用户打赏");
                    return;
                }

                // The listener is told before CommentBo starts the reward request. The result
                // arrives later through onAwardCallback.
                if (mCommentWidgetListener != null) {
                    mCommentWidgetListener.OnBeforeOperatorCallback(mCommentBo.getCommentDetail(), OPERATOR_TYPE_REWARD);
                }
                mCommentBo.doAwardComment();
            } else if (v.equals(praiseClickArea)) {
                // When keepLike returns true the tap does nothing: no listener call, event or
                // request.
                if (mCommentBo.keepLike()) {
                    return;
                }

                if (mCommentWidgetListener != null) {
                    mCommentWidgetListener.OnBeforeOperatorCallback(mCommentBo.getCommentDetail(), OPERATOR_TYPE_LIKE);
                }

                // For likes, the listener is told before the monitor events are sent, while
                // rewards send their events first.
                if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-32",
                            "commentarea", "useful", mCommentBo.getShopId());
                } else if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MY_DETAIL_LIST)) {
                    MonitorLogWrap.behavorClick("UC-KB-151222-126",
                            "commlist", "good", mCommentBo.getShopId());

                    Map<String, String> spias = new HashMap();
                    spias.put("shopid", mCommentBo.getShopId());
                    spias.put("objectid", mCommentBo.getCommentId());
                    SpmMonitorWrap.behaviorClick(mContext, "a13.b47.c119.d192", spias);
                }

                // The result arrives through onLikeCallback, which animates and rebinds.
                mCommentBo.doLikeComment();
            }
        }

        /**
         * A toast is always attempted. The listener receives the fixed local message instead of
         * toastMsg.
         */
        @Override
        public void onDeleteCallback(boolean success, String toastMsg) {
            String toast = success ? "删除成功" : "删除失败";
            showToast(toast);

            if (mCommentWidgetListener != null && mCommentBo != null) {
                mCommentWidgetListener.OnDeleteCommentCallback(mCommentBo.getCommentDetail(), success, toast);
            }
        }

        /**
         * Builds the toast from the state after the toggle. On success, isPraised being true means
         * a like was added and false means it was removed. On failure the state is unchanged, so
         * true means an unlike failed.
         */
        @Override
        public void onLikeCallback(boolean success, String toastMsg) {
            if (mCommentBo != null) {
                String toastTips;
                if (success) {
                    toastTips = mCommentBo.isPraised() ? "点赞成功" : "取消成功";
                } else {
                    toastTips = mCommentBo.isPraised() ? "取消失败" : "点赞失败";
                }

                if (success) {
                    // Scales the icon from 1 to 2 and back to 1 over 500 ms.
                    PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 1f, 2f, 1f);
                    PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 1f, 2f, 1f);
                    ObjectAnimator animatorLikeCallBack = ObjectAnimator.ofPropertyValuesHolder(praiseIcon,
                            holder1, holder2).setDuration(500);
                    animatorLikeCallBack.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The like button is rebound only after the animation ends, so the new
                            // colour and count appear when the pulse finishes.
                            bindPraiseAction(mCommentBo.getCommentDetail());
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                    animatorLikeCallBack.start();
                }

                // A successful like shows no toast, only the animation. Failures show the message.
                if (!success) {
                    showToast(toastTips);
                }

                if (mCommentWidgetListener != null) {
                    mCommentWidgetListener.OnLikeCommentCallback(mCommentBo.getCommentDetail(), success, toastTips);
                }
            }
        }

        /**
         * Replaces the constructor's default listener. Passing null disables all forwarding,
         * including the row-tap toggle.
         */
        public void setOnCommentWidgetListener(OnCommentWidgetListener listener) {
            mCommentWidgetListener = listener;
        }

        /**
         * Flips between collapsed and expanded. Only the parts flagged as truncated are swapped,
         * so untruncated text keeps its one view visible in both states.
         */
        public void switchAllAndShort() {
            isCloseMore = !isCloseMore;
            if (isCloseMore) {
                mUnfoldContentView.setText("全文");
            } else {
                mUnfoldContentView.setText("收起");
            }

            // Collapsed shows the short view and hides the full one. Expanded does the reverse.
            if (hasMoreRecommendMenu) {
                recommendMenuShortView.setVisibility(isCloseMore ? View.VISIBLE : View.GONE);
                recommendMenuAllView.setVisibility(isCloseMore ? View.GONE : View.VISIBLE);
            }

            if (hasMoreContent) {
                contentView.setVisibility(isCloseMore ? View.VISIBLE : View.GONE);
                longContentView.setVisibility(isCloseMore ? View.GONE : View.VISIBLE);
            }

            if (hasMoreTags) {
                tagLayout.switchMoreStatus();
            }

            // This event is sent on every toggle for merchant-detail rows, even when no part was
            // truncated.
            if (TextUtils.equals(supportConfig.business, BUSINESS_FROM_MERCHANT_DETAIL)) {
                MonitorLogWrap.behavorClick("UC_KB_151222-32",
                        "commentarea", "open", mCommentBo.getShopId());
            }
        }
    }

    /**
     * Every callback has an empty default, so each subclass overrides only what it needs.
     */
    abstract static class OnCommentWidgetListener {
        public void OnItemClickListener(CommentViewHolder commentViewHolder, JSONObject jsonObject) {
        }

        public void OnAwardCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
        }

        public void OnLikeCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
        }

        public void OnDeleteCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
        }

        public void OnBeforeOperatorCallback(JSONObject commentJson, int operatorType) {
        }

        public void onCraftsmanClickCallback(JSONObject commentJson, BaseCraftsmanInfo craftsmanInfo){

        }

        public void onShopNameClickCallback() {

        }
    }


    /**
     * Binds one template item. An ItemContentData runs the comment path, a JSONObject runs the
     * compare-dialog label path, and anything else hides the row. The result is false on every
     * path.
     */
    public boolean resolve(View view, IResolver.ResolverHolder resolverHolder, Object data) {
        CommentViewHolder commentViewHolder = (CommentViewHolder) resolverHolder;

        if (data instanceof ItemContentData) {
            // Both obj, which carries list metadata, and itemData, which carries the comment, are
            // required. Missing either hides the row.
            if (((ItemContentData) data).obj == null || ((ItemContentData) data).itemData == null) {
                commentViewHolder.widget.setVisibility(View.GONE);
                return false;
            }
            context = view.getContext();
            // TabStates is read as an object from the map. The shop_comments branch reads its
            // currentTabType, so it must be present for that list type.
            tabStates = (CommentMainAdapter.TabStates) ((ItemContentData) data).obj.get("TabStates");
            fromPurchase = ((ItemContentData) data).obj.getBooleanValue("FromPurchase");
            position = ((ItemContentData) data).obj.getIntValue("position");
            shopId = ((ItemContentData) data).obj.getString("ShopId");
            size = ((ItemContentData) data).obj.getIntValue("size");
            listType = ((ItemContentData) data).obj.getString("list_type");
            if (listType == null) {
                listType = "";
            }
            rid = ((ItemContentData) data).obj.getString("rid");
            // questionContent is read only when itemData is a JSONObject. Otherwise it stays null.
            questionContent = null;
            if (((ItemContentData) data).itemData instanceof JSONObject) {
                questionContent = ((JSONObject) ((ItemContentData) data).itemData).getString("questionContent");
            }
            // Position is copied into a local so that the listeners below capture this item's
            // value, while the shared field keeps changing.
            int tempPosition = position;
            O2OCommentItemWidget.SupportConfig supportConfig = new O2OCommentItemWidget.SupportConfig();
            // Shop comments: the tab type P maps to commentTabType 1, F maps to 2, and anything
            // else to 0. The view tag suffix is position + 1, so position 0 gets suffix 1.
            if (listType.equals("shop_comments")) {
                if (TextUtils.equals("P", tabStates.currentTabType)) {
                    SpmMonitorWrap.setViewSpmTag("a13.b50.c129." + (tempPosition + 1), commentViewHolder.widget);
                    supportConfig.commentTabType = 1;
                } else if (TextUtils.equals("F", tabStates.currentTabType)) {
                    SpmMonitorWrap.setViewSpmTag("a13.b50.c130." + (tempPosition + 1), commentViewHolder.widget);
                    supportConfig.commentTabType = 2;
                } else {
                    SpmMonitorWrap.setViewSpmTag("a13.b50.c128." + (tempPosition + 1), commentViewHolder.widget);
                    supportConfig.commentTabType = 0;
                }

                // Rows opened from a purchase show the shop name and use the purchase business,
                // which changes the button tags in bindAwardAction and bindPraiseAction.
                if (fromPurchase) {
                    supportConfig.supportShopName = true;
                    supportConfig.business = CommentViewHolder.BUSINESS_FROM_PURCHASE_COMMENT;
                } else {
                    supportConfig.business = CommentViewHolder.BUSINESS_FROM_SHOP_COMMENT;
                    supportConfig.supportShopName = false;
                }

                // Shop lists render full craftsman cards with a 1-based spmIdPosition.
                supportConfig.supportShowCraftsmanMultiLine = true;
                supportConfig.readRealNickForMySelf = true;
                supportConfig.spmIdPosition = tempPosition + 1;
                supportConfig.questionContent = questionContent;
            } else if (listType.equals("person_comments")) {
                // The personal list disables the full/short toggle and the merchant reply, shows
                // shop names and craftsman avatars, and uses a selectable background.
                supportConfig.supportContentLongAndShort = false;
                supportConfig.supportExclusiveContentOrTag = true;
                supportConfig.supportMerchantReplay = false;
                supportConfig.supportShopName = true;
                supportConfig.readRealNickForMySelf = true;
                supportConfig.supportCurItemSelectorBg = true;

                // The last row hides its divider. For example, with size 10, position 9 gets
                // removeBottomLine.
                if (tempPosition == size - 1) {
                    supportConfig.removeBottomLine = true;
                } else {
                    supportConfig.removeBottomLine = false;
                }

                supportConfig.supportShowCraftsmanNames = true;
                supportConfig.supportShowCraftsmanMultiLine = false;
                supportConfig.questionContent = questionContent;

                supportConfig.business = CommentViewHolder.BUSINESS_FROM_MY_DETAIL_LIST;
            } else if (listType.equals("comments_detail")) {
                // The detail view shows all text at once, with tagDefaultLine set to -1, and hides
                // its divider.
                supportConfig.tagDefaultLine = -1;
                supportConfig.supportShopName = true;
                supportConfig.supportMerchantReplay = false;
                supportConfig.showAllText = true;
                supportConfig.removeBottomLine = true;
                supportConfig.readRealNickForMySelf = true;

                supportConfig.business = CommentViewHolder.BUSINESS_FROM_MY_DETAIL;
                supportConfig.supportShowCraftsmanNames = false;
                supportConfig.supportShowCraftsmanMultiLine = true;
                supportConfig.questionContent = questionContent;
            }

            // A final copy of the position for the anonymous listeners below.
            final int fPosition = tempPosition;
            if (listType.equals("shop_comments")) {
                // Shop-list listener: successful rewards and likes post a RouteRecordComment
                // carrying the updated comment. Taps toggle the text and record an event.
                commentViewHolder.setOnCommentWidgetListener(new OnCommentWidgetListener() {
                    // This position shadows the resolver's field and is fixed by setPosition when
                    // the listener is built, so each row reports its own index.
                    private int position;
                    @Override
                    public void OnAwardCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
                        if (success) {
                            // 打赏成功后发送评论更新消息
                            RouteRecordComment msg = new RouteRecordComment();
                            msg.setDetail(commentJson);
                            RouteManager.getInstance().post(msg);
                        }
                    }

                    @Override
                    public void OnItemClickListener(final ListResolver.CommentViewHolder commentViewHolder, final JSONObject comment) {
                        commentViewHolder.switchAllAndShort();
                        // The position comes from this listener, but shopId, context and tabStates
                        // are read from the resolver when the tap happens.
                        SpmPrintTool.doSpmPrintItemClickCallback(position, comment, shopId, context, tabStates);
                    }

                    @Override
                    public void OnBeforeOperatorCallback(JSONObject commentJson, int operatorType) {
                        SpmPrintTool.doSpmPrintBeforeOperatorCallback(position, commentJson, operatorType, shopId, fromPurchase, tabStates, context);
                    }

                    @Override
                    public void OnLikeCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
                        if (success) {
                            // 点赞成功后发送评论更新消息
                            RouteRecordComment msg = new RouteRecordComment();
                            msg.setDetail(commentJson);
                            RouteManager.getInstance().post(msg);
                        }
                    }

                    @Override
                    public void onCraftsmanClickCallback(JSONObject commentJson, BaseCraftsmanInfo craftsmanInfo) {
                        SpmPrintTool.doSpmPrintCraftsmanClickCallback(position, commentJson, craftsmanInfo, shopId, tabStates, context);
                    }

                    @Override
                    public void onShopNameClickCallback() {
                        SpmPrintTool.doSpmPrintShopNameClickCallback(position, shopId, fromPurchase, tabStates, context);
                    }

                    // Returns this so the anonymous listener can be configured inline while being
                    // passed to setOnCommentWidgetListener.
                    public OnCommentWidgetListener setPosition(int position) {
                        this.position = position;
                        return this;
                    }
                }.setPosition(fPosition));

            } else if (listType.equals("person_comments")) {
                // Unlike the shop list, this tag uses fPosition with no +1, so position 0 gets
                // suffix 0.
                SpmMonitorWrap.setViewSpmTag("a13.b49.c126." + fPosition, commentViewHolder.widget);
                // Personal-list listener: a tap records an event and posts a RouteDetailMsg. A
                // successful like posts a CommentDetailMsg with the row position.
                commentViewHolder.setOnCommentWidgetListener(new OnCommentWidgetListener() {
                    @Override
                    public void OnItemClickListener(CommentViewHolder commentViewHolder, JSONObject comment) {
                        Map<String, String> params = new HashMap<>();
                        params.put("shopid", comment.getString("shopId"));
                        params.put("objectid", comment.getString("commentId"));
                        SpmMonitorWrap.behaviorClick(context, "a13.b49.c126." + fPosition, params);

                        RouteDetailMsg msg = new RouteDetailMsg(comment, fPosition);
                        RouteManager.getInstance().post(msg);
                    }

                    @Override
                    public void OnLikeCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
                        if (success) {
                            CommentDetailMsg msg = new CommentDetailMsg(commentJson, fPosition);
                            RouteManager.getInstance().post(msg);
                        }
                        // The super call is the empty default, so it adds nothing after posting.
                        super.OnLikeCommentCallback(commentJson, success, toastMsg);
                    }

                    @Override
                    public void OnAwardCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
                        super.OnAwardCommentCallback(commentJson, success, toastMsg);
                    }

                    @Override
                    public void OnDeleteCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
                        super.OnDeleteCommentCallback(commentJson, success, toastMsg);
                    }
                });
            } else if (listType.equals("comments_detail")) {
                // Detail-view listener: row taps do nothing, so the text is not toggled here.
                // Successful likes and rewards post a CommentListMsg tagged LIKE or AWARD with the
                // position.
                commentViewHolder.setOnCommentWidgetListener(new OnCommentWidgetListener() {
                    @Override
                    public void OnItemClickListener(CommentViewHolder commentViewHolder, JSONObject comment) {
                    }

                    @Override
                    public void OnLikeCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
                        if (success) {
                            CommentListMsg.CommendListSrc src = CommentListMsg.CommendListSrc.LIKE;
                            RouteManager.getInstance().post(new CommentListMsg(commentJson, fPosition, src));
                        }
                    }

                    @Override
                    public void OnAwardCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
                        if (success) {
                            CommentListMsg.CommendListSrc src = CommentListMsg.CommendListSrc.AWARD;
                            RouteManager.getInstance().post(new CommentListMsg(commentJson, fPosition, src));
                        }
                    }

                    @Override
                    public void OnDeleteCommentCallback(JSONObject commentJson, boolean success, String toastMsg) {
                    }
                });
            }
            // Any exception in this block is swallowed. Control then leaves the if chain and
            // reaches the final hide and return false.
            try {
                // If itemData is not a JSONObject the cast throws, and the catch then leads to the
                // row being hidden.
                JSONObject comment = (JSONObject) ((ItemContentData) data).itemData;
                if (comment != null) {
                    Context visitorContext = view.getContext();
                    int i = fPosition;
                    // An exposure is merged only for shop lists. Other list types leave SpmId
                    // empty and skip it.
                    if (comment != null) {
                        String SpmId = "";
                        if (listType.equals("shop_comments")) {
                            if (TextUtils.equals("P", tabStates.currentTabType)) {
                                SpmId = "a13.b50.c129";
                            } else if (TextUtils.equals("F", tabStates.currentTabType)) {
                                SpmId = "a13.b50.c130";
                            } else {
                                SpmId = "a13.b50.c128";
                            }
                        }
                        if (!TextUtils.isEmpty(SpmId)) {
                            Map<String, String> params = new HashMap<>();
                            // The exposure uses a 1-based position plus comment id, shop id and
                            // rid. For example, position 4 is sent as pos "5".
                            params.put("pos", String.valueOf(i + 1));
                            params.put("objectid", comment.getString("commentId"));
                            params.put("shopid", comment.getString("shopId"));
                            params.put("rid", rid);
                            SpmMonitorWrap.mergeExpose(visitorContext, SpmId, params);
                        }
                    }
                    // bindData runs before the adjustments below, which override some of the views
                    // it set, such as rating visibility.
                    commentViewHolder.bindData(comment, supportConfig);

                    // These follow-up views are looked up on each bind rather than held by the
                    // holder.
                    if (((ItemContentData) data).itemData instanceof JSONObject) {
                        JSONObject itemData = (JSONObject) ((ItemContentData) data).itemData;
                        View widget = commentViewHolder.widget;
                        JSONObject itemConfig = ((ItemContentData) data).config;
                        View labelView = widget.findViewWithTag("comment_label");
                        View nameView = widget.findViewWithTag("comment_name");
                        View labelClickArea = widget.findViewWithTag("comment_click_label");
                        JSONArray personFeatureList = itemData.getJSONArray("personFeatureList");
                        String orderAmount = itemData.getString("orderAmount");
                        // Holders are reused, so the name's and the label area's click listeners are
                        // cleared first. They are set again only when a label title is present.
                        nameView.setOnClickListener(null);
                        // Holders are reused, so both listeners are cleared before deciding
                        // whether a label applies.
                        labelClickArea.setOnClickListener(null);

                        // 有消费金额时不显示对比标签
                        if (!TextUtils.isEmpty(orderAmount)) {
                            labelView.setVisibility(View.GONE);
                            labelClickArea.setVisibility(View.GONE);
                        } else if (personFeatureList != null && personFeatureList.size() != 0) {
                            // Only the first feature entry's title is shown.
                            String title = personFeatureList.getJSONObject(0).getString("title");
                            if (!TextUtils.isEmpty(title) && labelView instanceof TextView) {
                                ((TextView) labelView).setText(title);
                                labelClickArea.setOnClickListener(new LabelClickEvent(itemData, itemConfig));
                                nameView.setOnClickListener(new LabelClickEvent(itemData, itemConfig));
                            }
                            // The label becomes visible whenever the feature list is non-empty,
                            // even when its title is empty and no click listener was attached.
                            labelView.setVisibility(View.VISIBLE);
                            labelClickArea.setVisibility(View.VISIBLE);
                        } else {
                            labelView.setVisibility(View.GONE);
                            labelClickArea.setVisibility(View.GONE);
                        }

                        // The question line shows "问: " plus the text when questionContent is
                        // non-empty. Otherwise it is hidden, so a reused row does not keep an old
                        // question.
                        boolean hasQuestion = false;
                        String question = itemData.getString("questionContent");
                        View questionView = widget.findViewWithTag("comment_question_content");
                        if (question != null && !TextUtils.isEmpty(question) && questionView instanceof TextView) {
                            questionView.setVisibility(View.VISIBLE);
                            ((TextView) questionView).setText("问: " + question);
                            hasQuestion = true;
                        }
                        if (!hasQuestion) {
                            questionView.setVisibility(View.GONE);
                        }

                        // These two views are found again by tag so the star rating can be
                        // replaced by a face icon for version-2 scores.
                        RatingBar ratingBar = (RatingBar) widget.findViewWithTag("comment_rating");
                        TextView smileView = (TextView) widget.findViewWithTag("comment_smile");
                        int face = itemData.getIntValue("face");
                        int commentScore = itemData.getIntValue("commentScore");
                        // 新版评分用表情代替星级
                        if (itemData.getIntValue("version") == 2) {
                            // Version 2 uses face values 2 to 5, each mapped to its own drawable.
                            // Any other value leaves no drawable.
                            smileView.setCompoundDrawablePadding(CommonUtils.dp2Px(4));
                            Drawable faceDrawable = null;
                            if (face == 2) {
                                faceDrawable = context.getResources().getDrawable(RUtils.getResource(
                                        "com.alipay.android.phone.o2o.comment", context, "@drawable/bad"));
                            } else if (face == 3) {
                                faceDrawable = context.getResources().getDrawable(RUtils.getResource(
                                        "com.alipay.android.phone.o2o.comment", context, "@drawable/common"));
                            } else if (face == 4) {
                                faceDrawable = context.getResources().getDrawable(RUtils.getResource(
                                        "com.alipay.android.phone.o2o.comment", context, "@drawable/satisfy"));
                            } else if (face == 5) {
                                faceDrawable = context.getResources().getDrawable(RUtils.getResource(
                                        "com.alipay.android.phone.o2o.comment", context, "@drawable/recommend"));
                            }
                            // The score-text array is used only as a bounds check for face - 2. No
                            // text from it is applied here.
                            String[] scoreTexts = context.getResources().getStringArray(RUtils.getResource(
                                    "com.alipay.android.phone.o2o.o2ocommon", context, "@array/submit_score_short"));
                            // For example, face 4 gives index 2, and the drawable is applied only
                            // if the array has at least 3 entries. Face 0 or 1 gives a negative
                            // index and is skipped.
                            if (scoreTexts != null && face - 2 >= 0) {
                                if (scoreTexts.length > face - 2 && faceDrawable != null) {
                                    smileView.setCompoundDrawablesWithIntrinsicBounds(faceDrawable, null, null, null);
                                }
                            }
                            // Version-2 rows always hide the stars. The face view shows only when
                            // a score exists, meaning commentScore is not -1.
                            ratingBar.setVisibility(View.GONE);
                            if (-1 != commentScore) {
                                smileView.setVisibility(View.VISIBLE);
                                // Returns early so the star-rating fallback below is not applied
                                // to version-2 rows.
                                return false;
                            }
                            smileView.setVisibility(View.GONE);
                            return false;
                        }
                        // Older rows show stars only for a real score. The face view is always
                        // hidden for them.
                        if (-1 != commentScore) {
                            ratingBar.setVisibility(View.VISIBLE);
                        } else {
                            ratingBar.setVisibility(View.GONE);
                        }
                        smileView.setVisibility(View.GONE);
                    }
                    return false;
                }
                // Reached when itemData is null after the cast. The row is hidden.
                commentViewHolder.widget.setVisibility(View.GONE);
                return false;
            } catch (Exception e) {
            }
        } else if (data instanceof JSONObject) {
            // A JSONObject item is a compare-dialog payload. Labels are bound only when
            // compare_dialog_content is true, and the row is never hidden on this path.
            Boolean show_dialog = ((JSONObject) data).getBoolean("compare_dialog_content");
            if (show_dialog != null && show_dialog) {
                bindCompareLabels(view, (JSONObject) data);
            }
            return false;
        }
        // Reached for unknown data types and after a swallowed exception.
        commentViewHolder.widget.setVisibility(View.GONE);
        return false;
    }

    /**
     * Fills the compare dialog's flow layout with up to six trend tags from the first feature
     * entry. Rows after the first two are hidden.
     */
    private void bindCompareLabels(View rootView, JSONObject data) {
        O2OFlowLayout tagLayout = (O2OFlowLayout) rootView.findViewWithTag("comment_dialog_label_group");
        tagLayout.setFlowAlign(2);

        JSONArray personFeatureList = data.getJSONArray("personFeatureList");
        // The first entry of personFeatureList must exist, because it is read before any null
        // check.
        JSONArray trendTagList = personFeatureList.getJSONObject(0).getJSONArray("trendTagList");

        // With no tags, or no layout found, any existing children are left in place.
        if (trendTagList == null || tagLayout == null || trendTagList.size() <= 0) {

            return;
        }

        tagLayout.removeAllViews();
        // Caps the tag count at six. For example, 9 tags give 6 views, and 4 tags give 4.
        int maxTagNum = trendTagList.size() > 6 ? 6 : trendTagList.size();


        for (int i = 0; i < maxTagNum; i++) {
            // Non-string entries are skipped without taking a slot, so fewer than six views may be
            // added.
            if (trendTagList.get(i) instanceof String) {
                TextView tv = new TextView(rootView.getContext());
                tv.setText((String) trendTagList.get(i));
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                O2OFlowLayout.LayoutParams params = new O2OFlowLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtils.dp2Px(27));
                // Each tag is limited to 280dp minus the layout's side padding and 10dp. For
                // example, with 15dp padding on each side that leaves 240dp.
                tv.setMaxWidth(CommonUtils.dp2Px(280) - tagLayout.getPaddingLeft() - tagLayout.getPaddingRight() - CommonUtils.dp2Px(10));
                tv.setPadding(CommonUtils.dp2Px(10), CommonUtils.dp2Px(5),
                        CommonUtils.dp2Px(10), CommonUtils.dp2Px(6));
                tv.setLayoutParams(params);
                tv.setBackgroundResource(RUtils.getResource("com.alipay.android.phone.o2o.comment",
                        rootView.getContext(), "@drawable/comment_dialog_label"));
                tv.setTextColor(Color.parseColor("#888888"));
                // The row listener is set again for each tag, but every copy does the same thing:
                // rows with a line index of 2 or more are hidden.
                tagLayout.setOnLayoutListener(new O2OFlowLayout.OnRowLayoutListener() {
                    @Override
                    public void onRowLayout(int line, View row, int count) {
                        if (2 <= line) {
                            row.setVisibility(View.GONE);
                        }
                    }
                });
                tagLayout.addView(tv);
            }
        }
    }

    /**
     * Creates the holder once per template view. resolve then reuses it for each item bound there.
     */
    @Override
    public ResolverHolder prepare(View view, Object data) {
        return new CommentViewHolder(view);
    }

    /**
     * Delegates to the view-based resolve using the template's root view and data.
     */
    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder resolverHolder) {
        return resolve(templateContext.rootView, resolverHolder, templateContext.data);
    }

    /**
     * Opens the compare dialog for a comment's feature label. It is an inner class so it can read
     * the resolver's shopId and tabStates when clicked.
     */
    public class LabelClickEvent implements View.OnClickListener {
        private JSONObject commentData;
        private JSONObject configData;

        public LabelClickEvent(JSONObject commentData, JSONObject mConfig) {
            this.commentData = commentData;
            this.configData = mConfig;
        }

        @Override
        public void onClick(View v) {
            // Both the comment and its item config are needed. Without either, the tap does
            // nothing.
            if (this.commentData != null && configData != null) {
                JSONObject dialog_data = new JSONObject();

                // The current user's avatar goes into the payload, or an empty string when no user
                // info is available.
                UserInfo mUserInfo = AlipayUtils.getUserInfo();
                String mMyLogo = mUserInfo != null ? mUserInfo.getUserAvatar() : "";
                dialog_data.put("commentMyImg", mMyLogo);

                dialog_data.put("_config", configData);
                dialog_data.put("_close_spm", "a13.b50.c3208.d4581");
                dialog_data.put("_know_spm", "a13.b50.c3208.d4580");
                dialog_data.put("shopId", shopId);
                dialog_data.put("commentUserImg", commentData.getString("commentUserImg"));

                JSONArray personFeatureList = commentData.getJSONArray("personFeatureList");

                // This event is recorded on every valid tap, before the check that decides whether
                // the dialog opens.
                SpmPrintTool.doSpmPrintCompareLabel(shopId, tabStates, v.getContext());

                boolean hasTrendTagList = false;
                if (personFeatureList != null && personFeatureList.size() > 0) {
                    JSONArray trendTagList = personFeatureList.getJSONObject(0).getJSONArray("trendTagList");
                    if (trendTagList != null && trendTagList.size() > 0) {
                        hasTrendTagList = true;
                    }
                }
                // The dialog opens only when the first feature entry has a non-empty trendTagList.
                // It receives the feature list and the first entry's title.
                if (hasTrendTagList) {
                    dialog_data.put("personFeatureList", personFeatureList);

                    dialog_data.put("title", personFeatureList.getJSONObject(0).getString("title"));

                    Map<String, String> params = new HashMap<>();
                    params.put("shopid", shopId);
                    SpmMonitorWrap.behaviorExpose(v.getContext(), "a13.b43.c3208", params);

                    // show dialog
                    CommentCompareDialog commentCompareDialog = new CommentCompareDialog(v.getContext(), ListResolver.this, dialog_data);
                    // The dialog gets this resolver, whose bindCompareLabels handles the
                    // JSONObject branch of resolve for the dialog's content.
                    commentCompareDialog.show();
                }

            }
        }
    }
}
