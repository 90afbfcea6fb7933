/*
 * Shows a contact preview card (avatar, name, gender icon, location line, an optional tip area and
 * a row of up to three action buttons) and reports taps on it as integer operation codes. The
 * constructors inflate the layout and bind every child view. Before any refresh call, either
 * initViews or initTypeSimpleProfileViews must run, because they store the image service and the
 * listener and register the click targets. The refresh methods then fill the card from a
 * ContactAccount, and the setOperation overloads set up one, two or three buttons. onClick turns
 * the tapped child into an OPERATION_* code for SimpleViewClickListener.
 */
package com.alipay.mobile.personalbase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

public class SimpleView extends APRelativeLayout implements View.OnClickListener {

    /**
     * Codes that onClick passes to onClickOperation: LEFT, CENTER and RIGHT come from the three
     * buttons, BACK from either back view, OTHER from the outer card and KICK from kick_view.
     */
    public static final int OPERATION_LEFT = 0;
    public static final int OPERATION_CENTER = 1;
    public static final int OPERATION_RIGHT = 2;
    public static final int OPERATION_BACK = 3;
    public static final int OPERATION_OTHER = 4;
    public static final int OPERATION_KICK = 5;
    /**
     * Every guarded method below passes this field to PatchProxy.proxy and returns at once,
     * skipping its own body, when the result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface SimpleViewClickListener {
        /**
         *
         * @param operation OPERATION_LEFT/OPERATION_CENTER...
         */
        public void onClickOperation(int operation);
    }

    /**
     * Both this view and backIcon map to OPERATION_BACK in onClick.
     */
    public APTextView button_back_hot;

    private AUIconView backIcon;

    public APTextView operation_top_item_line_life;
    public APTextView operation_top_item_line_right;
    public APRoundAngleImageView head_icon;
    private MultimediaImageService imageService;
    public APImageView user_gender_icon;
    public APTextView preview_user_name;
    public APTextView preview_user_lbs;
    public APImageView preview_user_lbs_icon;

    public APTextView preview_user_lable;
    public APLinearLayout preview_operation;
    public APTextView operation_left;
    public APTextView operation_center;
    public APTextView operation_right;
    public APImageView kick_view;     //踢人

    /**
     * Made visible only by refreshViewForXiuyixiu when isEmpty is true; nothing in this class
     * hides it again.
     */
    public APTextView empty;

    public APRelativeLayout perview_content;
    public APRelativeLayout perview_relativelayout;
    /**
     * Holds the tip area that getDisplayView returns: either the caller's view from initViews or
     * the inflated addfriend_display_layout from initTypeSimpleProfileViews.
     */
    public APRelativeLayout add_display_view;
    /**
     * Assigned only in initTypeSimpleProfileViews, so refreshViewForXiuyixiu's friend and wait
     * branches, which set its text, need that method to have run first.
     */
    public APTextView displayTextView;
    /**
     * While this is null, onClick reports nothing for any tap.
     */
    private SimpleViewClickListener clickListener;

    /**
     * Loaded once in inflateLayout; mUserIconDefaultImage is the placeholder drawable passed to
     * every avatar loadImage call.
     */
    protected Drawable mUserIconDefaultImage;
    protected Drawable mGenderDefaultImage;

    public View getDisplayView() {
        return add_display_view;
    }

    public SimpleView(Context context) {
        // Inflating in each constructor binds all view fields before any init or refresh method
        // can touch them.
        super(context);
        inflateLayout(context);
    }

    public SimpleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateLayout(context);
    }

    //初始化布局

    public void inflateLayout(Context context){
        // The layout is inflated with this view as root and attachToRoot true, so its children
        // become children of this view and the findViewById calls below find them. Each cast
        // assumes the layout declares that id with that widget type, or a ClassCastException is
        // thrown.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "inflateLayout(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.perview_layout, this, true);
        perview_relativelayout = (APRelativeLayout) findViewById(R.id.perview_relativelayout);
        perview_content = (APRelativeLayout) findViewById(R.id.perview_content);

        add_display_view = (APRelativeLayout) findViewById(R.id.add_display_view);

        button_back_hot = (APTextView) findViewById(R.id.button_back_hot);
        backIcon = (AUIconView) findViewById(R.id.button_back);

        empty = (APTextView) findViewById(R.id.empty);

        head_icon = (APRoundAngleImageView) findViewById(R.id.head_icon);
        user_gender_icon = (APImageView) findViewById(R.id.user_gender_icon);
        preview_user_name = (APTextView) findViewById(R.id.preview_user_name);
        preview_user_lbs = (APTextView) findViewById(R.id.preview_user_lbs);
        preview_user_lbs_icon = (APImageView) findViewById(R.id.preview_user_lbs_icon);
        preview_user_lable = (APTextView) findViewById(R.id.preview_user_lable);

        preview_operation = (APLinearLayout) findViewById(R.id.preview_operation);
        operation_left = (APTextView) findViewById(R.id.operation_left);
        operation_center = (APTextView) findViewById(R.id.operation_center);
        operation_right = (APTextView) findViewById(R.id.operation_right);
        operation_top_item_line_life = (APTextView) findViewById(R.id.operation_top_item_line_life);
        operation_top_item_line_right = (APTextView) findViewById(R.id.operation_top_item_line_reght);

        kick_view= (APImageView) findViewById(R.id.kick_btn);

        mUserIconDefaultImage = getResources().getDrawable(R.drawable.contact_account_icon);
        mGenderDefaultImage = getResources().getDrawable(R.drawable.gender_male);
    }

    //显示新用户的Profile
    public void initTypeSimpleProfileViews(Context context, MultimediaImageService imageService, SimpleViewClickListener clickListener, String status) {
        // Prepares the card for a new user's profile. When status equals "0", only the left button
        // shows, labelled as an add action. Any other value, including null because
        // TextUtils.equals is null-safe, shows the wait tip instead. Name and location stay
        // INVISIBLE and the gender icon GONE until a refresh method fills them.
        if (PatchProxy.proxy(new Object[]{context, imageService, clickListener, status}, this, changeQuickRedirect, false, "initTypeSimpleProfileViews(android.content.Context,com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,com.alipay.mobile.personalbase.view.SimpleView$SimpleViewClickListener,java.lang.String)", new Class[]{Context.class, MultimediaImageService.class, SimpleViewClickListener.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The whole card stays hidden until refreshView or refreshViewForXiuyixiu makes it
        // visible.
        perview_relativelayout.setVisibility(View.GONE);
        setOnClick(clickListener);
        perview_content.setOnClickListener(this);
        perview_relativelayout.setOnClickListener(this);
        button_back_hot.setOnClickListener(this);
        this.imageService = imageService;

        operation_top_item_line_life.setVisibility(View.GONE);
        operation_top_item_line_right.setVisibility(View.GONE);

        // The tip layout is inflated without a parent and then appended, so each call adds another
        // child to add_display_view.
        View displayView = LayoutInflater.from(context).inflate(R.layout.addfriend_display_layout, null);
        displayTextView = (APTextView) displayView.findViewById(R.id.add_friend_tips);
        add_display_view.addView(displayView);

        preview_user_lable.setVisibility(View.GONE);
        add_display_view.setVisibility(View.GONE);
        preview_operation.setVisibility(View.GONE);

        // Example: status "0" shows preview_operation with only operation_left visible; status "1"
        // or null shows add_display_view with the wait text.
        if (TextUtils.equals("0", status)) {
            preview_operation.setVisibility(View.VISIBLE);
            operation_left.setVisibility(View.VISIBLE);
            operation_center.setVisibility(View.GONE);
            operation_right.setVisibility(View.GONE);
            operation_left.setText(R.string.addfriend_simple_add);
        } else {
            preview_operation.setVisibility(View.GONE);
            operation_left.setVisibility(View.GONE);
            add_display_view.setVisibility(View.VISIBLE);
            displayTextView.setText(R.string.addfriend_simple_wait);
        }
        // Runs in both branches, so the left button keeps this background even while it is hidden.
        operation_left.setBackgroundResource(R.drawable.per_simple_button_radius_selector);

        // INVISIBLE, unlike GONE, keeps these views' space in the layout, so the card keeps its
        // size until a refresh fills them.
        preview_user_name.setVisibility(View.INVISIBLE);
        preview_user_lbs.setVisibility(View.INVISIBLE);
        preview_user_lbs_icon.setVisibility(View.INVISIBLE);
        this.imageService.loadImage("", head_icon, mUserIconDefaultImage, MultiCleanTag.ID_ICON);
        user_gender_icon.setVisibility(View.GONE);

    }

    /**
     * General setup: stores the image service and listener and registers every view that onClick
     * can map, including all three buttons. A non-null displayView is shown in the tip area and a
     * null one hides that area. The button row starts hidden until a setOperation overload shows
     * it.
     */
    public void initViews(Context context, MultimediaImageService imageService, SimpleViewClickListener clickListener, View displayView) {
        if (PatchProxy.proxy(new Object[]{context, imageService, clickListener, displayView}, this, changeQuickRedirect, false, "initViews(android.content.Context,com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,com.alipay.mobile.personalbase.view.SimpleView$SimpleViewClickListener,android.view.View)", new Class[]{Context.class, MultimediaImageService.class, SimpleViewClickListener.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        this.imageService = imageService;
        perview_relativelayout.setVisibility(View.GONE);
        setOnClick(clickListener);
        perview_content.setOnClickListener(this);
        perview_relativelayout.setOnClickListener(this);
        kick_view.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        button_back_hot.setOnClickListener(this);

        if (displayView != null) {
            // Under Android's rules, addView throws IllegalStateException if displayView already
            // has a parent.
            add_display_view.addView(displayView);
            add_display_view.setVisibility(View.VISIBLE);
        } else {
            add_display_view.setVisibility(View.GONE);
        }
        preview_operation.setVisibility(View.GONE);
        operation_left.setOnClickListener(this);
        operation_center.setOnClickListener(this);
        operation_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity, and the back views are tested first. perview_content has
        // a listener but no branch here, so its taps are taken by that view and produce no
        // operation.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (clickListener != null) {
            if (view == button_back_hot || view == backIcon) {
                clickListener.onClickOperation(OPERATION_BACK);
            } else if (view == perview_relativelayout) {
                clickListener.onClickOperation(OPERATION_OTHER);
            } else if (operation_left == view) {
                clickListener.onClickOperation(OPERATION_LEFT);
            } else if (operation_center == view) {
                clickListener.onClickOperation(OPERATION_CENTER);
            } else if (operation_right == view) {
                clickListener.onClickOperation(OPERATION_RIGHT);
            } else if ( kick_view== view) {
                clickListener.onClickOperation(OPERATION_KICK);
            }
        }
    }

    /**
     * A null account leaves the card untouched. Otherwise it shows the card, hides the button row
     * and fills in name, location, avatar and gender. It reads imageService, so initViews or
     * initTypeSimpleProfileViews must have run first or the load throws a NullPointerException.
     */
    public void refreshView(ContactAccount account) {
        if (PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, "refreshView(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            return;
        }
        if (account != null) {
            perview_relativelayout.setVisibility(View.VISIBLE);

            // The button row is hidden here, so any setOperation call has to come after the
            // refresh or its buttons stay hidden.
            preview_operation.setVisibility(View.GONE);

            preview_user_name.setVisibility(View.VISIBLE);
            preview_user_lbs.setVisibility(View.VISIBLE);
            preview_user_lbs_icon.setVisibility(View.VISIBLE);

            preview_user_name.setText(account.getDisplayName());
            // Missing parts become "". For example, province null and area "A" gives " A", which
            // trims to "A". With both null the result " " trims to empty, so the text and its icon
            // are hidden.
            String userLbs = (account.province == null ? "" : account.province) + " " + (account.area == null ? "" : account.area);
            if (TextUtils.isEmpty(userLbs.trim())) {
                preview_user_lbs.setVisibility(View.GONE);
                preview_user_lbs_icon.setVisibility(View.GONE);
            } else {
                preview_user_lbs.setVisibility(View.VISIBLE);
                preview_user_lbs_icon.setVisibility(View.VISIBLE);
                preview_user_lbs.setText(userLbs.trim());
            }


            // Unlike refreshViewForXiuyixiu, this call passes no MultiCleanTag.
            this.imageService.loadImage(account.headImageUrl, head_icon, mUserIconDefaultImage);
            user_gender_icon.setVisibility(View.VISIBLE);


            // Only "m" and "f" pick an icon. Any other value, null included, hides the icon that
            // was made visible just above.
            if (TextUtils.equals(account.gender, "m")) {
                ImgResLoadUtil.loadRes(user_gender_icon ,R.drawable.gender_male_simple);
            } else if (TextUtils.equals(account.gender, "f")) {
                ImgResLoadUtil.loadRes(user_gender_icon, R.drawable.gender_female_simple);
            } else {
                user_gender_icon.setVisibility(View.GONE);
            }

        }

    }


    /**
     *搜索-----点击刷新视图

     *
     * @param account
     * @param flag                    "1": request already sent, waiting
     * @param isEmpty                 show the empty view
     */
    public void refreshViewForXiuyixiu(ContactAccount account, String flag, boolean isEmpty) {
        // Fills the profile exactly as refreshView does, then picks one bottom state in priority
        // order: isEmpty shows the empty view, then a friend gets the is-friend tip, then flag "1"
        // gets the wait tip, and otherwise the left button is shown. Views made visible by an
        // earlier call are not hidden here, so a tip or empty view from a previous account can
        // stay on screen.
        if (PatchProxy.proxy(new Object[]{account, flag, new Byte(isEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "refreshViewForXiuyixiu(com.alipay.mobile.framework.service.ext.contact.ContactAccount,java.lang.String,boolean)", new Class[]{ContactAccount.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (account != null) {
            perview_relativelayout.setVisibility(View.VISIBLE);

            preview_operation.setVisibility(View.GONE);

            preview_user_name.setVisibility(View.VISIBLE);
            preview_user_lbs.setVisibility(View.VISIBLE);
            preview_user_lbs_icon.setVisibility(View.VISIBLE);

            preview_user_name.setText(account.getDisplayName());
            String userLbs = (account.province == null ? "" : account.province) + " " + (account.area == null ? "" : account.area);
            if (TextUtils.isEmpty(userLbs.trim())) {
                preview_user_lbs.setVisibility(View.GONE);
                preview_user_lbs_icon.setVisibility(View.GONE);
            } else {
                preview_user_lbs.setVisibility(View.VISIBLE);
                preview_user_lbs_icon.setVisibility(View.VISIBLE);
                preview_user_lbs.setText(userLbs.trim());
            }

            this.imageService.loadImage(account.headImageUrl, head_icon, mUserIconDefaultImage, MultiCleanTag.ID_ICON);
            user_gender_icon.setVisibility(View.VISIBLE);

            if (TextUtils.equals(account.gender, "m")) {
                ImgResLoadUtil.loadRes(user_gender_icon ,R.drawable.gender_male_simple);
            } else if (TextUtils.equals(account.gender, "f")) {
                ImgResLoadUtil.loadRes(user_gender_icon, R.drawable.gender_female_simple);
            } else {
                user_gender_icon.setVisibility(View.GONE);
            }
            // When isEmpty is true, the friend check and the flag are never consulted.
            if (isEmpty) {
                empty.setVisibility(View.VISIBLE);
            } else {
                // Friendship is checked before flag, so a friend sees the is-friend tip even when
                // flag is "1".
                if (account.isMyFriend()) {
                    add_display_view.setVisibility(View.VISIBLE);
                    displayTextView.setText(R.string.addfriend_simple_is_friend);
                } else {
                    if (TextUtils.equals("1", flag)) {
                        add_display_view.setVisibility(View.VISIBLE);
                        displayTextView.setText(R.string.addfriend_simple_wait);
                    } else {
                        preview_operation.setVisibility(View.VISIBLE);
                        operation_left.setVisibility(View.VISIBLE);
                        // Registering here means the left button reports OPERATION_LEFT even when
                        // only initTypeSimpleProfileViews set up the card, since that method
                        // registers no button listeners.
                        operation_left.setOnClickListener(this);
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener; both init methods route through this.
     */
    public void setOnClick(SimpleViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置一个按钮的效果
     */
    public void setOperation(String darwing) {
        // One-button mode: only operation_left shows, labelled with darwing, and both divider
        // views are hidden.
        if (PatchProxy.proxy(new Object[]{darwing}, this, changeQuickRedirect, false, "setOperation(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        preview_operation.setVisibility(View.VISIBLE);
        preview_operation.setBackgroundResource(R.drawable.perview_back);
        operation_left.setBackgroundResource(R.drawable.per_simple_button_radius_selector_one);
        operation_left.setText(darwing);

        operation_left.setVisibility(View.VISIBLE);
        operation_center.setVisibility(View.GONE);
        operation_right.setVisibility(View.GONE);

        operation_top_item_line_life.setVisibility(View.GONE);
        operation_top_item_line_right.setVisibility(View.GONE);
    }

    /**
     * 设置两个按钮的效果
     */
    public void setOperation(String darwingLine, String simpleUserLable) {
        if (PatchProxy.proxy(new Object[]{darwingLine, simpleUserLable}, this, changeQuickRedirect, false, "setOperation(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        preview_operation.setVisibility(View.VISIBLE);
        preview_operation.setBackgroundResource(R.drawable.perview_back);
        // 150 dp converted to pixels for this screen's density; setWidth then fixes each of the
        // two buttons at exactly that pixel width.
        int width = DensityUtil.dip2px(preview_operation.getContext(), 150f);
        operation_left.setBackgroundResource(R.drawable.per_simple_button_radius_selector_left);
        operation_center.setBackgroundResource(R.drawable.per_simple_button_radius_selector_right);
        operation_left.setWidth(width);
        operation_center.setWidth(width);
        operation_left.setText(darwingLine);
        operation_center.setText(simpleUserLable);
        operation_left.setVisibility(View.VISIBLE);
        operation_center.setVisibility(View.VISIBLE);
        operation_right.setVisibility(View.GONE);

        // Only the first divider shows, the one between the left and center buttons.
        operation_top_item_line_life.setVisibility(View.VISIBLE);
        operation_top_item_line_right.setVisibility(View.GONE);

    }

    /**
     * 设置三个按钮
     */
    public void setOperation(String darwingLine, String simpleUserLable, String addLable) {
        // Three-button mode: each button is fixed at 100 dp converted to pixels, each gets its own
        // label and background, and both dividers are shown.
        if (PatchProxy.proxy(new Object[]{darwingLine, simpleUserLable, addLable}, this, changeQuickRedirect, false, "setOperation(java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        preview_operation.setVisibility(View.VISIBLE);
        preview_operation.setBackgroundResource(R.drawable.perview_back);
        operation_left.setBackgroundResource(R.drawable.per_simple_button_radius_selector_left);
        operation_center.setBackgroundResource(R.drawable.per_simple_button_selector);
        operation_right.setBackgroundResource(R.drawable.per_simple_button_radius_selector_right);
        int width = DensityUtil.dip2px(preview_operation.getContext(), 100f);
        operation_left.setWidth(width);
        operation_center.setWidth(width);
        operation_right.setWidth(width);
        operation_left.setText(darwingLine);
        operation_center.setText(simpleUserLable);
        operation_right.setText(addLable);

        operation_left.setVisibility(View.VISIBLE);
        operation_center.setVisibility(View.VISIBLE);
        operation_right.setVisibility(View.VISIBLE);

        operation_top_item_line_life.setVisibility(View.VISIBLE);
        operation_top_item_line_right.setVisibility(View.VISIBLE);
    }
}
