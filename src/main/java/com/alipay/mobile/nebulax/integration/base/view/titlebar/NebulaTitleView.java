/*
 * Builds and drives a web-page title bar: the constructor inflates one layout, keeps references to
 * its back, close, title, disclaimer and two option-menu slots, and registers itself as the click
 * listener for all of them. Callers then change the bar by setting the title, subtitle or image
 * title, the option menus, the theme, or by switching to a search bar; the option and red-dot
 * state lives in parallel per-slot view lists plus optionTypes and optionMenuCount. Clicks are
 * turned into extension-point calls on the bound Page and then sent to it as named events. Nearly
 * every method first offers the call to PatchProxy and skips its own body when the proxy reports
 * the call as supported.
 */
package com.alipay.mobile.nebulax.integration.base.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.search.H5SearchView;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5StateListUtils;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5TypefaceCache;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.util.H5ViewStubUtil;
import com.alipay.mobile.nebula.view.H5TitleBarFrameLayout;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.nebulax.app.Page;
import com.alipay.mobile.nebulax.app.point.page.BackPressedPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarCloseClickPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarDisclaimerClickPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarOptionClickPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarTitleClickPoint;
import com.alipay.mobile.nebulax.app.ui.titlebar.TinyPopMenu;
import com.alipay.mobile.nebulax.app.ui.titlebar.TitleView;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.integration.base.api.INebulaPage;
import com.alipay.mobile.nebulax.kernel.extension.ExtensionPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both the H5TitleView and TitleView contracts, so several methods come in pairs where one
 * simply delegates to the other, and it listens to clicks on its own child views.
 */
public final class NebulaTitleView implements View.OnClickListener, H5TitleView, TitleView {
    /**
     * Passed to every PatchProxy.proxy call; when the returned result has isSupported set, the
     * method returns the proxy's result or does nothing instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Page that receives click callbacks and events; while it is null, onClick does nothing at
     * all.
     */
    private Page page;

    public H5TitleBarFrameLayout contentView;
    public TextView mainTitleView;
    public TextView subTitleView;
    public TextView disclaimerView;
    public TextView buttonLeft;
    public TextView closeButton;
    public TextView backToHomeButton;
    public ImageView imgTitleView;
    /**
     * Only receives theme changes from switchTheme; it is set only through setTinyPopMenu and may
     * stay null.
     */
    private TinyPopMenu tinyPopMenu;
    /**
     * How many option slots showOptionMenu(true) reveals: 0 shows none, 1 only the first
     * container, 2 both; it is written by the setOptionMenu overloads.
     */
    private int optionMenuCount;
    private Context context;
    /**
     * Each of these lists holds the first slot's view at index 0 and the second slot's at index 1,
     * so a menu index or tag picks the same slot across all lists.
     */
    public List<View> optionMenuViews = new ArrayList();
    public List<TextView> menuTextViews = new ArrayList();
    public List<ImageButton> iconButtons = new ArrayList();
    public List<TextView> textButtons = new ArrayList();
    public List<View> dotViews = new ArrayList();
    public List<ImageView> dotBackgrounds = new ArrayList();
    public List<TextView> dotNumberViews = new ArrayList();
    /**
     * True once switchToSearchBar has run; the theme switches only restyle the search view while
     * it is set.
     */
    private boolean inSearchBar;
    /**
     * Records per slot which kind of option button was last made visible; entries start as null
     * and are read by adjustBadgePosition to place the red dot.
     */
    private H5Param.OptionType[] optionTypes = new H5Param.OptionType[2];
    @DrawableRes
    private int progressDrawableRes = R.drawable.h5_title_bar_progress;
    private View statusBarAdjustView;
    private H5SearchView searchView;
    /**
     * Remembers the last showCloseButton request so showBackButton can restore the close button
     * when the back button returns.
     */
    private boolean closeButtonShown;
    public RelativeLayout titleLayout;
    public LinearLayout titleContainer;
    public View optionMenuContainer;
    public View secondOptionMenuContainer;
    public View firstDotView;
    public View secondDotView;
    public ImageButton firstIconButton;
    public TextView firstTextButton;
    public TextView firstMenuTextView;
    public ImageView firstDotBackground;
    public TextView firstDotNumberView;
    public ImageButton secondIconButton;
    public TextView secondTextButton;
    public TextView secondMenuTextView;
    public ImageView secondDotBackground;
    public TextView secondDotNumberView;
    private View dividerView;
    /**
     * Wrapper for a custom title view, created on the first non-null setTitleView and removed
     * again when a null view is set.
     */
    private ViewGroup titleViewContainer;
    private RelativeLayout titleBarLayout;

    /**
     * Wires up every view once; after construction the inflated bar is not attached anywhere, so
     * callers must add getContentView() to their own hierarchy.
     */
    public NebulaTitleView(Context context) {
        this.context = context;
        ViewGroup parentView = null;
        // A parent is looked up only for an Activity context, and only so inflation can produce
        // matching layout params; other contexts inflate with a null parent.
        if (this.context instanceof Activity) {
            parentView = (ViewGroup)((Activity)this.context).findViewById(16908290);
        }

        // attachToRoot is false, so the parent is used for layout params only and the bar is not
        // added to it here.
        this.contentView = (H5TitleBarFrameLayout)LayoutInflater.from(context).inflate(R.layout.h5_navigation_bar, parentView, false);
        this.mainTitleView = (TextView)this.contentView.findViewById(R.id.h5_tv_title);
        this.subTitleView = (TextView)this.contentView.findViewById(R.id.h5_tv_subtitle);
        this.disclaimerView = (TextView) this.contentView.findViewById(R.id.h5_nav_disclaimer);
        this.imgTitleView = (ImageView)this.contentView.findViewById(R.id.h5_tv_title_img);
        this.statusBarAdjustView = this.contentView.findViewById(R.id.h5_status_bar_adjust_view);
        // Subtitle and image title start hidden; setSubTitle and setImgTitle decide later whether
        // they appear.
        this.subTitleView.setVisibility(8);
        this.imgTitleView.setVisibility(8);
        this.mainTitleView.setOnClickListener(this);
        this.subTitleView.setOnClickListener(this);
        this.imgTitleView.setOnClickListener(this);
        this.buttonLeft = (TextView)this.contentView.findViewById(R.id.h5_tv_nav_back);
        this.closeButton = (TextView) this.contentView.findViewById(R.id.h5_nav_close);
        this.backToHomeButton = (TextView) this.contentView.findViewById(R.id.h5_tv_nav_back_to_home);
        // The back, close, disclaimer and menu buttons draw glyphs from this icon font rather than
        // images, which is why they are colored with setTextColor.
        Typeface iconTypeface = H5TypefaceCache.getTypeface(context, "h5iconfont", "h5iconfont" + File.separator + "h5titlebar.ttf");
        this.buttonLeft.setTypeface(iconTypeface);
        // getStateColor builds a color state list from one base color, so pressed and other states
        // are derived from it.
        this.buttonLeft.setTextColor(H5StateListUtils.getStateColor(-15692055));
        this.closeButton.setTypeface(iconTypeface);
        this.closeButton.setTextColor(H5StateListUtils.getStateColor(-15692055));
        this.disclaimerView.setTypeface(iconTypeface);
        this.disclaimerView.setTextColor(H5StateListUtils.getStateColor(-6710887));
        this.dividerView = this.contentView.findViewById(R.id.h5_h_divider_intitle);
        this.titleLayout = (RelativeLayout)this.contentView.findViewById(R.id.h5_rl_title);
        this.titleContainer = (LinearLayout)this.contentView.findViewById(R.id.h5_ll_title);
        this.optionMenuContainer = this.contentView.findViewById(R.id.h5_nav_options);
        this.firstDotView = this.contentView.findViewById(R.id.h5_bt_dot);
        this.firstIconButton = (ImageButton)this.contentView.findViewById(R.id.h5_bt_image);
        this.firstTextButton = (TextView)this.contentView.findViewById(R.id.h5_bt_text);
        this.firstMenuTextView = (TextView)this.contentView.findViewById(R.id.h5_bt_options);
        this.firstMenuTextView.setTypeface(iconTypeface);
        this.firstMenuTextView.setTextColor(H5StateListUtils.getStateColor(-15692055));
        this.firstDotBackground = (ImageView)this.contentView.findViewById(R.id.h5_bt_dot_bg);
        this.firstDotNumberView = (TextView)this.contentView.findViewById(R.id.h5_bt_dot_number);
        this.secondOptionMenuContainer = this.contentView.findViewById(R.id.h5_nav_options1);
        this.secondDotView = this.contentView.findViewById(R.id.h5_bt_dot1);
        this.secondIconButton = (ImageButton)this.contentView.findViewById(R.id.h5_bt_image1);
        this.secondTextButton = (TextView)this.contentView.findViewById(R.id.h5_bt_text1);
        this.secondMenuTextView = (TextView)this.contentView.findViewById(R.id.h5_bt_options1);
        this.secondMenuTextView.setTypeface(iconTypeface);
        this.secondMenuTextView.setTextColor(H5StateListUtils.getStateColor(-15692055));
        this.secondDotBackground = (ImageView)this.contentView.findViewById(R.id.h5_bt_dot_bg1);
        this.secondDotNumberView = (TextView)this.contentView.findViewById(R.id.h5_bt_dot_number1);
        // Adding the first-slot views before the second-slot views is what makes list index 0 the
        // first slot and index 1 the second.
        this.optionMenuViews.add(this.optionMenuContainer);
        this.optionMenuViews.add(this.secondOptionMenuContainer);
        this.dotViews.add(this.firstDotView);
        this.dotViews.add(this.secondDotView);
        this.iconButtons.add(this.firstIconButton);
        this.iconButtons.add(this.secondIconButton);
        this.textButtons.add(this.firstTextButton);
        this.textButtons.add(this.secondTextButton);
        this.menuTextViews.add(this.firstMenuTextView);
        this.menuTextViews.add(this.secondMenuTextView);
        this.dotBackgrounds.add(this.firstDotBackground);
        this.dotBackgrounds.add(this.secondDotBackground);
        this.dotNumberViews.add(this.firstDotNumberView);
        this.dotNumberViews.add(this.secondDotNumberView);
        // Until a setOptionMenu call says otherwise, showOptionMenu(true) reveals only the first
        // option container.
        this.optionMenuCount = 1;
        ((RelativeLayout)this.contentView.findViewById(R.id.adView)).setTag("adView");
        ((RelativeLayout)this.contentView.findViewById(R.id.h5_custom_view)).setTag("h5_custom_view");
        // Every click goes to onClick below, which tells the views apart by equality.
        this.buttonLeft.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.disclaimerView.setOnClickListener(this);
        this.firstTextButton.setOnClickListener(this);
        this.firstIconButton.setOnClickListener(this);
        this.secondTextButton.setOnClickListener(this);
        this.secondIconButton.setOnClickListener(this);
        this.firstMenuTextView.setOnClickListener(this);
        this.secondMenuTextView.setOnClickListener(this);

        // titleBarLayout is hidden for the full search bar and shown again by switchToTitleBar.
        titleBarLayout = (RelativeLayout) this.contentView.findViewById(R.id.h5_title_bar_layout);
        inSearchBar = false;
    }

    @Override
    public final void openTranslucentStatusBarSupport(int alpha) {
        // Runs only when the status bar helper reports support; otherwise the spacer view keeps
        // its layout size and visibility.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(alpha)}, this, changeQuickRedirect, false, "openTranslucentStatusBarSupport(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported && H5StatusBarUtils.isSupport()) {
            int height = H5StatusBarUtils.getStatusBarHeight(this.context);
            // A zero height leaves the spacer untouched and skips the color change.
            if (height != 0) {
                // The spacer is grown to exactly the status bar height so the title content sits
                // below a translucent status bar.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.statusBarAdjustView.getLayoutParams();
                params.height = height;
                this.statusBarAdjustView.setLayoutParams(params);
                this.statusBarAdjustView.setVisibility(View.VISIBLE);

                try {
                    // The Activity cast sits inside the try, so a context that is not an Activity
                    // is logged and not thrown.
                    H5StatusBarUtils.setTransparentColor((Activity)this.context, alpha);
                } catch (Exception e) {
                    NXLogger.e("NebulaXInt:NebulaTitleView", (Throwable)e);
                }
            }
        }

    }

    /**
     * True when the list is empty or the index is greater than the size; with the two-slot lists,
     * index 0 or 1 passes and index 3 is rejected.
     */
    private static boolean isIndexOutOfRange(int index, int size) {
        return size == 0 || size < index;
    }

    /**
     * Applies one option entry to slot tag (0 or 1): text color, then text or icon content, then
     * the red dot. The lists are indexed without a range check, so tag must be 0 or 1 and the
     * lists must not have been cleared by releaseViewList.
     */
    private void setOptionMenuInternal(String title, String icon, String iconType, String reddot, String contentDesc, String color, int tag) {
        if (!PatchProxy.proxy(new Object[]{title, icon, iconType, reddot, contentDesc, color, tag}, this, changeQuickRedirect, false, "setOptionMenuInternal(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,int)", new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {

            // Fallback used when color is set but cannot be parsed.
            int iColor = -15692055;
            if (!TextUtils.isEmpty(color)) {
                try {
                    iColor = Color.parseColor(color);
                } catch (Throwable var19) {
                }

                // OR-ing in the top byte forces full alpha, so a parsed color is always drawn
                // opaque; only this slot's text button gets the explicit color.
                iColor |= -16777216;
                ((TextView)this.textButtons.get(tag)).setTextColor(iColor);
            } else {
                // With no color given, both text buttons follow the current title color: if the
                // opaque title color differs from the one switchToBlueTheme gives titles, both
                // become white (-1); otherwise they take the blue theme's button color.
                int titleColor = this.mainTitleView.getCurrentTextColor();
                iColor = titleColor | -16777216;
                H5Log.d("NebulaXInt:NebulaTitleView", "setOptionMenuInternal currentColor is " + iColor);
                if (iColor != -15658735) {
                    this.firstTextButton.setTextColor(-1);
                    this.secondTextButton.setTextColor(-1);
                } else {
                    this.firstTextButton.setTextColor(-15692055);
                    this.secondTextButton.setTextColor(-15692055);
                }
            }

            // A non-empty title wins over an icon; the trimmed text is shown and setOptionType
            // switches this slot to the text button and records TEXT in optionTypes.
            if (!TextUtils.isEmpty(title)) {
                dotViews.get(tag).setVisibility(View.GONE);
                // Trimming means a title of only spaces ends up as empty text on a visible button.
                title = title.trim();
                this.textButtons.get(tag).setText(title);
                setOptionType(TitleView.OptionType.TEXT, tag, true);
                this.textButtons.get(tag).setContentDescription(title);

            } else if (!TextUtils.isEmpty(icon) || !TextUtils.isEmpty(iconType)) {
                // For icons only the accessibility description is set here; the bitmap arrives
                // later through setButtonIcon and the icon button is not made visible here.
                dotViews.get(tag).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(contentDesc)) {
                    this.iconButtons.get(tag).setContentDescription(contentDesc);
                }
            }

            // Any reddot that is not an integer, including null, stays -1 and hides the dot.
            int redNumber = -1;

            try {
                redNumber = Integer.parseInt(reddot);
            } catch (NumberFormatException var20) {
            }

            // The badge visibility set here overrides the hiding done in the title and icon
            // branches above. Example: reddot "3" shows the dot, reddot "abc" hides it.
            int redVisibility = redNumber >= 0 ? View.VISIBLE : View.GONE;
            dotViews.get(tag).setVisibility(redVisibility);
            // adjustBadgePosition then decides between the plain dot and the number badge.
            adjustBadgePosition(tag, redNumber);

        }
    }

    /**
     * JSON form of the slot setter, reading title, icon, icontype, redDot, contentDesc and color
     * from option; same rules for tag and list contents as the string form.
     */
    private void setOptionMenuInternal(JSONObject option, int tag) {
        if (!PatchProxy.proxy(new Object[]{option, tag}, this, changeQuickRedirect, false, "setOptionMenuInternal(com.alibaba.fastjson.JSONObject,int)", new Class[]{JSONObject.class, Integer.TYPE}, Void.TYPE).isSupported) {
            String title = H5Utils.getString(option, "title");
            String icon = H5Utils.getString(option, "icon");
            String iconType = H5Utils.getString(option, "icontype");
            String reddot = H5Utils.getString(option, "redDot");
            String contentDesc = H5Utils.getString(option, "contentDesc");
            int redNumber;
            // When redDot is not present as a non-empty string, the integer form is read with
            // default -1 and turned into text, so both "5" and 5 are accepted.
            if (TextUtils.isEmpty(reddot)) {
                redNumber = H5Utils.getInt(option, "redDot", -1);
                reddot = "" + redNumber;
            }

            // redNumber first holds the text color, with the same fallback value as the string
            // form, and is reused for the badge count further down.
            redNumber = -15692055;
            String color = H5Utils.getString(option, "color");
            if (!TextUtils.isEmpty(color)) {
                try {
                    redNumber = Color.parseColor(color);
                } catch (Throwable var19) {
                }

                // Forces full alpha on the parsed color and applies it only to this slot's text
                // button.
                redNumber |= -16777216;
                ((TextView)this.textButtons.get(tag)).setTextColor(redNumber);
            } else {
                // Same title-color rule as the string form: a title color other than the blue
                // theme's makes both text buttons white.
                int titleColor = this.mainTitleView.getCurrentTextColor();
                redNumber = titleColor | -16777216;
                H5Log.d("NebulaXInt:NebulaTitleView", "setOptionMenuInternal currentColor is " + redNumber);
                if (redNumber != -15658735) {
                    this.firstTextButton.setTextColor(-1);
                    this.secondTextButton.setTextColor(-1);
                } else {
                    this.firstTextButton.setTextColor(-15692055);
                    this.secondTextButton.setTextColor(-15692055);
                }
            }

            // Text takes priority over icon; setOptionType shows the text button for this slot and
            // marks it TEXT.
            if (!TextUtils.isEmpty(title)) {
                dotViews.get(tag).setVisibility(View.GONE);
                title = title.trim();
                this.textButtons.get(tag).setText(title);
                setOptionType(H5Param.OptionType.TEXT, tag, true);
                this.textButtons.get(tag).setContentDescription(title);

            } else if (!TextUtils.isEmpty(icon) || !TextUtils.isEmpty(iconType)) {
                dotViews.get(tag).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(contentDesc)) {
                    this.iconButtons.get(tag).setContentDescription(contentDesc);
                }
            }

            // reddot was filled in above whenever it was empty, so this block runs for every
            // option; a value below zero hides the dot.
            if (!TextUtils.isEmpty(reddot)) {
                redNumber = -1;

                try {
                    redNumber = Integer.parseInt(reddot);
                } catch (NumberFormatException var20) {
                }

                int redVisibility = redNumber >= 0 ? View.VISIBLE : View.GONE;
                dotViews.get(tag).setVisibility(redVisibility);
                adjustBadgePosition(tag, redNumber);
            }

        }
    }

    /**
     * Shows either a plain dot (reddot 0) or a number badge (reddot above 0) for slot tag;
     * negative values change neither badge child, since the caller has already hidden the whole
     * dot view.
     */
    private void adjustBadgePosition(int tag, int reddot) {
        if (!PatchProxy.proxy(new Object[]{tag, reddot}, this, changeQuickRedirect, false, "adjustBadgePosition(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            // optionTypes[tag] may still be null, in which case none of these branches match and
            // no padding is applied.
            if (optionTypes[tag] == H5Param.OptionType.MENU) {
                H5Log.debug("NebulaXInt:NebulaTitleView", "adjust menu");
            } else if (optionTypes[tag] == H5Param.OptionType.ICON) {
                H5Log.debug("NebulaXInt:NebulaTitleView", "adjust icon");
            } else if (optionTypes[tag] == H5Param.OptionType.TEXT) {
                H5Log.debug("NebulaXInt:NebulaTitleView", "adjust text");
                // Only a text button with a plain dot gets extra top and right padding so the dot
                // sits at the text's corner.
                if (reddot == 0) {
                    dotBackgrounds.get(tag).setPadding(0, H5DimensionUtil.dip2px(this.context, 7.8F), H5DimensionUtil.dip2px(this.context, 6.0F), 0);
                }
            }

            // Zero means a dot with no number: the dot background is shown and the number hidden.
            if (reddot == 0) {
                dotBackgrounds.get(tag).setVisibility(View.VISIBLE);
                dotNumberViews.get(tag).setVisibility(View.GONE);
            } else if (reddot > 0) {
                dotNumberViews.get(tag).setVisibility(View.VISIBLE);
                dotBackgrounds.get(tag).setVisibility(View.GONE);
                // Counts above 99 are replaced by an ellipsis so the badge stays narrow. Example:
                // 7 shows "7", 150 shows "···".
                String txt = reddot > 99 ? "···" : String.valueOf(reddot);
                dotNumberViews.get(tag).setText(txt);
            }

        }
    }

    /**
     * BLUE selects the blue theme; any other value, including null, selects the white theme, and
     * the pop menu is told afterwards so it can match.
     */
    @Override
    public final void switchTheme(TitleView.Theme theme) {
        if (!PatchProxy.proxy(new Object[]{theme}, this, changeQuickRedirect, false, "switchTheme(com.alipay.mobile.nebulax.app.ui.titlebar.TitleView$Theme)", new Class[]{TitleView.Theme.class}, Void.TYPE).isSupported) {
            if (TitleView.Theme.BLUE == theme) {
                this.switchToBlueTheme();
            } else {
                this.switchToWhiteTheme();
            }

            if (this.tinyPopMenu != null) {
                this.tinyPopMenu.onSwitchTheme(theme);
            }

        }
    }

    /**
     * Turns titles and icon buttons white; the progress drawable switches to the white variant for
     * the next loading spinner.
     */
    @Override
    public final void switchToWhiteTheme() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "switchToWhiteTheme()", new Class[0], Void.TYPE).isSupported) {
            this.mainTitleView.setTextColor(-1);
            this.subTitleView.setTextColor(-1);
            // Text buttons are recolored only if they still have the default blue color, so a
            // custom color set through setOptionMenu survives the theme change.
            if (this.firstTextButton.getCurrentTextColor() == -15692055) {
                this.firstTextButton.setTextColor(-1);
            }

            if (this.secondTextButton.getCurrentTextColor() == -15692055) {
                this.secondTextButton.setTextColor(-1);
            }

            // Icon-font buttons use state lists so pressed feedback still works in the new color.
            this.buttonLeft.setTextColor(H5StateListUtils.getStateColor(-1));
            this.closeButton.setTextColor(H5StateListUtils.getStateColor(-1));
            this.firstMenuTextView.setTextColor(H5StateListUtils.getStateColor(-1));
            this.secondMenuTextView.setTextColor(H5StateListUtils.getStateColor(-1));
            this.disclaimerView.setTextColor(H5StateListUtils.getStateColor(-1));
            this.progressDrawableRes = R.drawable.h5_title_bar_progress_white;
            // The search view is restyled only after switchToSearchBar has been called.
            if (this.inSearchBar && this.getH5SearchView() != null) {
                this.getH5SearchView().switchToWhiteTheme();
            }

        }
    }

    /**
     * Mirror of the white theme: titles take the dark title color and icon buttons the blue color;
     * the disclaimer returns to its grey.
     */
    @Override
    public final void switchToBlueTheme() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "switchToBlueTheme()", new Class[0], Void.TYPE).isSupported) {
            this.mainTitleView.setTextColor(-15658735);
            this.subTitleView.setTextColor(-15658735);
            // Only text buttons that are plain white are turned back to blue, so custom option
            // colors are kept.
            if (this.firstTextButton.getCurrentTextColor() == -1) {
                this.firstTextButton.setTextColor(-15692055);
            }

            if (this.secondTextButton.getCurrentTextColor() == -1) {
                this.secondTextButton.setTextColor(-15692055);
            }

            this.buttonLeft.setTextColor(H5StateListUtils.getStateColor(-15692055));
            this.closeButton.setTextColor(H5StateListUtils.getStateColor(-15692055));
            this.firstMenuTextView.setTextColor(H5StateListUtils.getStateColor(-15692055));
            this.secondMenuTextView.setTextColor(H5StateListUtils.getStateColor(-15692055));
            this.disclaimerView.setTextColor(H5StateListUtils.getStateColor(-6710887));
            // Restores the default progress drawable for the next loading spinner.
            this.progressDrawableRes = R.drawable.h5_title_bar_progress;
            if (this.inSearchBar && this.getH5SearchView() != null) {
                this.getH5SearchView().switchToOriginal();
            }

        }
    }

    /**
     * Only pages that are also Page instances are stored; any other value leaves the current page
     * unchanged.
     */
    @Override
    public final void setH5Page(H5Page h5Page) {
        if (h5Page instanceof Page) {
            this.page = (Page)h5Page;
        }

    }

    @Override
    public final void setPage(Page page) {
        this.page = page;
    }

    @Override
    public final View getContentView() {
        return this.contentView;
    }

    @Override
    public final TextView getMainTitleView() {
        return this.mainTitleView;
    }

    @Override
    public final TextView getSubTitleView() {
        return this.subTitleView;
    }

    @Override
    public final View getDivider() {
        return this.dividerView;
    }

    /**
     * The first menu text view is the anchor for pop-ups, whether or not it is currently visible.
     */
    @Override
    public final View getPopAnchor() {
        return this.firstMenuTextView;
    }

    @Override
    public final View getOptionMenuContainer() {
        return this.optionMenuContainer;
    }

    /**
     * Returns the color drawable behind the bar, as exposed by the inflated frame layout.
     */
    @Override
    public final ColorDrawable getContentBackgroundView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getContentBackgroundView()", new Class[0], ColorDrawable.class);
        return proxyResult.isSupported ? (ColorDrawable)proxyResult.result : this.contentView.getContentBgView();
    }

    /**
     * Unless the patch proxy handles the call, this always throws; the pop menu field is only
     * filled through setTinyPopMenu.
     */
    @Override
    public final void setIH5TinyPopMenu(IH5TinyPopMenu tinyPopMenu) {
        if (!PatchProxy.proxy(new Object[]{tinyPopMenu}, this, changeQuickRedirect, false, "setIH5TinyPopMenu(com.alipay.mobile.nebula.view.IH5TinyPopMenu)", new Class[]{IH5TinyPopMenu.class}, Void.TYPE).isSupported) {
            throw new RuntimeException("wtf setIH5TinyPopMenu");
        }
    }

    @Override
    public final void setTinyPopMenu(TinyPopMenu tinyPopMenu) {
        this.tinyPopMenu = tinyPopMenu;
    }

    /**
     * Null titles are ignored and the current text stays; a shown text title also hides the image
     * title.
     */
    @Override
    public final void setTitle(String title) {
        if (!PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, "setTitle(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && title != null) {
            boolean isLegalTitle = true;
            // A patch registered under this signature can decide whether the title is accepted;
            // otherwise the built-in rule below is used.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false,
                    "enableSetTitle(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
            if (proxyResult.isSupported) {
                isLegalTitle = (Boolean) proxyResult.result;
            } else {
                if (title.startsWith("http://") || title.startsWith("https://")) {
                    isLegalTitle = false;
                }
            }

            if (isLegalTitle) {
                this.mainTitleView.setText(title);
                this.mainTitleView.setVisibility(View.VISIBLE);
                this.imgTitleView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * A non-null view replaces the text titles with a custom view; null removes the custom view
     * and shows the text titles again.
     */
    @Override
    public final void setTitleView(View titleView) {
        if (!PatchProxy.proxy(new Object[]{titleView}, this, changeQuickRedirect, false, "setTitleView(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            if (titleView == null) {
                if (this.titleViewContainer != null) {
                    // The wrapper is detached, emptied and dropped, so the next non-null call
                    // creates a fresh one.
                    this.titleLayout.removeView(this.titleViewContainer);
                    this.titleContainer.setVisibility(View.VISIBLE);
                    this.titleViewContainer.removeAllViews();
                    this.titleViewContainer = null;
                }
            } else {
                if (this.titleViewContainer == null) {
                    // The wrapper is created once and added to titleLayout with full width and
                    // content height.
                    this.titleViewContainer = new LinearLayout(this.context);
                    RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-1, -2);
                    containerParams.addRule(15);
                    this.titleLayout.addView(this.titleViewContainer, containerParams);
                } else {
                    // Reusing the wrapper means only one custom title view is ever shown at a
                    // time.
                    this.titleViewContainer.removeAllViews();
                }

                ViewGroup.LayoutParams titleParams = titleView.getLayoutParams();
                // A view without layout params is added with content size in both directions.
                ViewGroup.LayoutParams contentParams = titleParams == null ? new LinearLayout.LayoutParams(-2, -2) : titleParams;
                this.titleViewContainer.addView(titleView, contentParams);
                // INVISIBLE rather than GONE keeps the text title block's space in the layout
                // while the custom view is shown.
                this.titleContainer.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * A null bitmap is ignored; otherwise the image replaces both text titles until setTitle or
     * setSubTitle shows text again.
     */
    @Override
    public final void setImgTitle(Bitmap bitmap) {
        if (!PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, "setImgTitle(android.graphics.Bitmap)", new Class[]{Bitmap.class}, Void.TYPE).isSupported && bitmap != null) {
            H5Log.d("NebulaXInt:NebulaTitleView", "imgTitle width " + bitmap.getWidth() + ", imgTitle height " + bitmap.getHeight());
            this.imgTitleView.setImageBitmap(bitmap);
            this.imgTitleView.setVisibility(View.VISIBLE);
            this.mainTitleView.setVisibility(View.GONE);
            this.subTitleView.setVisibility(View.GONE);
            H5Log.d("NebulaXInt:NebulaTitleView", "ivImageTitle width " + this.imgTitleView.getWidth() + ", ivImageTitle height " + this.imgTitleView.getHeight());
        }
    }

    @Override
    public final void setImgTitle(Bitmap bitmap, String content) {
        if (!PatchProxy.proxy(new Object[]{bitmap, content}, this, changeQuickRedirect, false, "setImgTitle(android.graphics.Bitmap,java.lang.String)", new Class[]{Bitmap.class, String.class}, Void.TYPE).isSupported) {
            // An empty description keeps the previous content description on the image view.
            if (!TextUtils.isEmpty(content)) {
                this.imgTitleView.setContentDescription(content);
            }

            this.setImgTitle(bitmap);
        }
    }

    @Override
    public final void setBackCloseBtnImage(String img) {
        if (!PatchProxy.proxy(new Object[]{img}, this, changeQuickRedirect, false, "setBackCloseBtnImage(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            this.setBackCloseButtonImage(img);
        }
    }

    /**
     * Only "yellow" and "black", in any letter case, change anything; other values leave the
     * colors and progress drawable as they are.
     */
    @Override
    public final void setBackCloseButtonImage(String img) {
        if (!PatchProxy.proxy(new Object[]{img}, this, changeQuickRedirect, false, "setBackCloseButtonImage(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            if ("yellow".equalsIgnoreCase(img)) {
                // Yellow recolors back and close and picks the gold progress drawable for the next
                // loading spinner.
                this.buttonLeft.setTextColor(H5StateListUtils.getStateColor(-2109303));
                this.closeButton.setTextColor(H5StateListUtils.getStateColor(-2109303));
                this.progressDrawableRes = R.drawable.h5_title_bar_progress_gold;
            }

            if ("black".equalsIgnoreCase(img)) {
                // Black recolors back and close and restores the default progress drawable.
                this.buttonLeft.setTextColor(H5StateListUtils.getStateColor(-16777216));
                this.closeButton.setTextColor(H5StateListUtils.getStateColor(-16777216));
                this.progressDrawableRes = R.drawable.h5_title_bar_progress;
            }

        }
    }

    @Override
    public final void setBtIcon(Bitmap icon, int index) {
        if (!PatchProxy.proxy(new Object[]{icon, Integer.valueOf(index)}, this, changeQuickRedirect, false, "setBtIcon(android.graphics.Bitmap,int)", new Class[]{Bitmap.class, Integer.TYPE}, Void.TYPE).isSupported) {
            this.setButtonIcon(icon, index);
        }
    }

    @Override
    public final void setTitleTxtColor(int color) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, "setTitleTxtColor(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.setTitleTextColor(color);
        }
    }

    /**
     * Paints the bar background and, when a search view provider exists, the search bar in the
     * same color.
     */
    @Override
    public final void resetTitleColor(int color) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(color)}, this, changeQuickRedirect, false, "resetTitleColor(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported && this.contentView != null) {
            this.contentView.getContentBgView().setColor(color);
            if (this.getH5SearchView() != null) {
                this.getH5SearchView().setSearchBarColor(color);
            }

        }
    }

    /**
     * OR-ing in the top byte forces full alpha, so a color passed with zero alpha is still drawn
     * opaque; an already opaque color is unchanged.
     */
    @Override
    public final void setTitleTextColor(int alpha) {
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(alpha)}, this, changeQuickRedirect, false, "setTitleTextColor(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            this.mainTitleView.setTextColor(-16777216 | alpha);
            this.subTitleView.setTextColor(-16777216 | alpha);
        }
    }

    /**
     * Index 0 sets the first slot's icon and 1 the second; the bitmap is set but the icon button's
     * visibility is not changed.
     */
    @Override
    public final void setButtonIcon(Bitmap icon, int menuIndex) {
        if (!PatchProxy.proxy(new Object[]{icon, menuIndex}, this, changeQuickRedirect, false, "setButtonIcon(android.graphics.Bitmap,int)", new Class[]{Bitmap.class, Integer.TYPE}, Void.TYPE).isSupported && !isIndexOutOfRange(menuIndex, this.iconButtons.size())) {
            this.iconButtons.get(menuIndex).setImageBitmap(icon);
        }
    }

    /**
     * Fetches the search view provider lazily and caches it; if the provider lookup gives null, it
     * is tried again on the next call.
     */
    private H5SearchView getH5SearchView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5SearchView()", new Class[0], H5SearchView.class);
        H5SearchView var3;
        if (proxyResult.isSupported) {
            var3 = (H5SearchView)proxyResult.result;
        } else {
            if (this.searchView == null) {
                this.searchView = (H5SearchView) H5Utils.getProvider(H5SearchView.class.getName());
            }

            var3 = this.searchView;
        }

        return var3;
    }

    /**
     * Same as switchToSearchBar, exposed under the H5 interface name.
     */
    @Override
    public final View setTitleBarSearch(Bundle param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, "setTitleBarSearch(android.os.Bundle)", new Class[]{Bundle.class}, View.class);
        return proxyResult.isSupported ? (View) proxyResult.result : this.switchToSearchBar(param);
    }

    /**
     * Shows a search bar built from param and returns its container, or null when no search view
     * provider exists.
     */
    @Override
    public final View switchToSearchBar(Bundle param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, "switchToSearchBar(android.os.Bundle)", new Class[]{Bundle.class}, View.class);
        if (proxyResult.isSupported) {
            return (View)proxyResult.result;
        } else {
            // The flag is set before the provider check, so the theme methods treat the bar as in
            // search mode even when null is returned.
            this.inSearchBar = true;
            if (this.getH5SearchView() != null) {
                String type = H5Utils.getString(param, "navSearchBar_type");
                this.getH5SearchView().switchToWhiteTheme();
                LinearLayout targetView;
                // Any navSearchBar_type other than "entrance", including a missing one, gives the
                // full-width search bar.
                if (!TextUtils.equals(type, "entrance")) {
                    // The full search bar replaces the whole title bar layout, back button
                    // included.
                    this.titleBarLayout.setVisibility(View.GONE);
                    H5ViewStubUtil.setViewVisibility(this.contentView, R.id.h5_full_search_bar_stub, R.id.h5_full_search_bar, View.VISIBLE);
                    targetView = (LinearLayout) H5ViewStubUtil.getView(this.contentView, R.id.h5_full_search_bar_stub, R.id.h5_full_search_bar);
                    this.getH5SearchView().showSearch(this.context, targetView, param);
                    return targetView;
                } else {
                    // The "entrance" style hides only the title text block, so back, close and
                    // option buttons stay usable.
                    this.titleContainer.setVisibility(View.GONE);
                    H5ViewStubUtil.setViewVisibility(this.contentView, R.id.h5_embed_title_search_stub, R.id.h5_embed_title_search, View.VISIBLE);
                    targetView = (LinearLayout) H5ViewStubUtil.getView(this.contentView, R.id.h5_embed_title_search_stub, R.id.h5_embed_title_search);
                    targetView.setVisibility(View.VISIBLE);
                    this.getH5SearchView().showSearch(this.context, targetView, param);
                    // Any non-empty transparentTitle makes the back button white so it stays
                    // visible over the page behind.
                    String transparentTitle = H5Utils.getString(param, "transparentTitle");
                    if (!TextUtils.isEmpty(transparentTitle)) {
                        this.buttonLeft.setTextColor(H5StateListUtils.getStateColor(-1));
                    }

                    return targetView;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Hides the full-width search bar, shows the title bar layout again and then closes the soft
     * keyboard.
     */
    @Override
    public final void switchToTitleBar() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "switchToTitleBar()", new Class[0], Void.TYPE).isSupported) {
            H5ViewStubUtil.setViewVisibility(this.contentView, R.id.h5_full_search_bar_stub, R.id.h5_full_search_bar, View.GONE);
            this.titleBarLayout.setVisibility(View.VISIBLE);

            // Failures while getting or using the input method service are logged and do not stop
            // the switch.
            try {
                InputMethodManager imm = (InputMethodManager)this.context.getSystemService("input_method");
                if (imm != null) {
                    imm.hideSoftInputFromWindow(this.contentView.getWindowToken(), 0);
                }
            } catch (Exception var2) {
                H5Log.e("NebulaXInt:NebulaTitleView", (Throwable)var2);
            }

        }
    }

    /**
     * Maps the clicked view to an extension-point call on the page and then sends a named event;
     * with no page bound the click is dropped.
     */
    @Override
    public final void onClick(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            NXLogger.d("NebulaXInt:NebulaTitleView", "onClick " + view);
            String behavior = null;
            JSONObject param = null;
            if (this.page != null) {
                // Back is handled by the page's back handler, the same route a back press would
                // use.
                if (view.equals(this.buttonLeft)) {
                    BackPressedPoint handler = (BackPressedPoint) ExtensionPoint.as(BackPressedPoint.class).node(this.page).create();
                    handler.handleBackPressed(this.page);
                    behavior = "h5ToolbarBack";
                } else if (view.equals(this.closeButton)) {
                    TitleBarCloseClickPoint extension = (TitleBarCloseClickPoint) ExtensionPoint.as(TitleBarCloseClickPoint.class).node(this.page).create();
                    extension.onCloseClick();
                    behavior = "h5ToolbarClose";
                } else {
                    int index;
                    TitleBarOptionClickPoint extension;
                    // The checks go from first option, second option and menu views to titles,
                    // subtitle and disclaimer; a view matching none of them sends no event.
                    if (!view.equals(this.firstIconButton) && !view.equals(this.firstTextButton)) {
                        if (!view.equals(this.secondIconButton) && !view.equals(this.secondTextButton)) {
                            if (!view.equals(this.firstMenuTextView) && !view.equals(this.secondMenuTextView)) {
                                if (!view.equals(this.mainTitleView) && !view.equals(this.imgTitleView)) {
                                    TitleBarTitleClickPoint extension;
                                    if (view.equals(this.subTitleView)) {
                                        extension = (TitleBarTitleClickPoint) ExtensionPoint.as(TitleBarTitleClickPoint.class).node(this.page).create();
                                        extension.onSubTitleClick();
                                        behavior = "subtitleClick";
                                    } else if (view.equals(this.disclaimerView)) {
                                        TitleBarDisclaimerClickPoint extension1 = (TitleBarDisclaimerClickPoint) ExtensionPoint.as(TitleBarDisclaimerClickPoint.class).node(this.page).create();
                                        extension1.onDisclaimerClick();
                                        behavior = "disClaimerClick";
                                    }
                                } else {
                                    extension = (TitleBarTitleClickPoint) ExtensionPoint.as(TitleBarTitleClickPoint.class).node(this.page).create();
                                    extension.onTitleClick();
                                    behavior = "titleClick";
                                }
                            } else {
                                // Menu views send fromMenu true and the slot index: 0 for the
                                // first menu view, 1 for the second.
                                behavior = "optionMenu";
                                param = new JSONObject();
                                param.put("fromMenu", true);
                                param.put("index", view.equals(this.firstMenuTextView) ? 0 : 1);
                                extension = (TitleBarOptionClickPoint) ExtensionPoint.as(TitleBarOptionClickPoint.class).node(this.page).create();
                                index = view.equals(this.firstMenuTextView) ? 0 : 1;
                                extension.onOptionClick(index, true);
                            }
                        } else {
                            // The second icon or text button reports index 1 with fromMenu false.
                            behavior = "optionMenu";
                            param = new JSONObject();
                            param.put("index", 1);
                            extension = (TitleBarOptionClickPoint) ExtensionPoint.as(TitleBarOptionClickPoint.class).node(this.page).create();
                            extension.onOptionClick(1, false);
                        }
                    } else {
                        // The first icon or text button reports index 0 with fromMenu false.
                        behavior = "optionMenu";
                        param = new JSONObject();
                        param.put("index", 0);
                        extension = (TitleBarOptionClickPoint) ExtensionPoint.as(TitleBarOptionClickPoint.class).node(this.page).create();
                        extension.onOptionClick(0, false);
                    }

                    // Clicking any view of a slot hides that slot's red dot, so a badge is cleared
                    // once the user has tapped it.
                    if (view.equals(this.firstIconButton) || view.equals(this.firstTextButton) || view.equals(this.firstMenuTextView)) {
                        this.firstDotView.setVisibility(View.GONE);
                    }

                    if (view.equals(this.secondIconButton) || view.equals(this.secondTextButton) || view.equals(this.secondMenuTextView)) {
                        this.secondDotView.setVisibility(View.GONE);
                    }
                }

                // Only clicks that matched a view send an event; the page must also implement
                // INebulaPage or this cast throws.
                if (!TextUtils.isEmpty(behavior)) {
                    ((INebulaPage) this.page).sendEvent(behavior, param);
                }

            }
        }
    }

    /**
     * Applies option menu settings to the two slots and sets optionMenuCount; nothing here shows
     * the containers, that is left to showOptionMenu.
     */
    @Override
    public final void setOptionMenu(String option, String optionImage, String redDot, boolean reset, String optionColor,
                              boolean override, JSONArray menus, String iconType, String contentDesc, String bizType) {
        if (!PatchProxy.proxy(new Object[]{option, optionImage, redDot, reset, optionColor, override, menus, iconType, contentDesc, bizType}, this, changeQuickRedirect, false, "setOptionMenu(java.lang.String,java.lang.String,java.lang.String,boolean,java.lang.String,boolean,com.alibaba.fastjson.JSONArray,java.lang.String,java.lang.String,java.lang.String)", new Class[]{String.class, String.class, String.class, Boolean.TYPE, String.class, Boolean.TYPE, JSONArray.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            // "tiny" business type changes the rules: reset is ignored and single options go to
            // the second slot.
            boolean isTiny = TextUtils.equals("tiny", bizType);
            int i;
            // Reset returns to one menu-style button in the first slot with its dot hidden and the
            // second container hidden.
            if (reset && !isTiny) {
                this.secondOptionMenuContainer.setVisibility(View.GONE);
                this.hideFirstOptionDot();
                this.setOptionType(TitleView.OptionType.MENU, 0, true);
                this.optionMenuCount = 1;
            } else {
                // A non-empty menus array takes precedence over the single option arguments.
                if (menus != null && !menus.isEmpty()) {
                    this.optionMenuCount = 0;
                    // Without override, or for tiny, only the first array entry is used and it
                    // fills the second slot, leaving the first slot as it was; both slots then
                    // count.
                    if (!override || isTiny) {
                        this.optionMenuCount = 2;
                        // Array entries with no redDot default to "-1", which hides the dot.
                        JSONObject menu = menus.getJSONObject(0);
                        this.setOptionMenuInternal(H5Utils.getString(menu, "title"), H5Utils.getString(menu, "icon"), H5Utils.getString(menu, "icontype"), H5Utils.getString(menu, "redDot", "-1"), H5Utils.getString(menu, "contentDesc"), H5Utils.getString(menu, "color"), 1);
                    } else {
                        // At most two entries are used. Example: three entries with override fill
                        // slots 0 and 1 and set the count to 2; one entry sets it to 1.
                        i = menus.size() > 2 ? 2 : menus.size();

                        for(int i2 = 0; i2 < i; ++i2) {
                            JSONObject menu = menus.getJSONObject(i2);
                            this.setOptionMenuInternal(H5Utils.getString(menu, "title"), H5Utils.getString(menu, "icon"), H5Utils.getString(menu, "icontype"), H5Utils.getString(menu, "redDot", "-1"), H5Utils.getString(menu, "contentDesc"), H5Utils.getString(menu, "color"), i2);
                            ++this.optionMenuCount;
                        }
                    }
                } else if (isTiny) {
                    // Tiny with no menu array puts the single option into the second slot, so both
                    // slots count.
                    this.setOptionMenuInternal(option, optionImage, iconType, redDot, contentDesc, optionColor, 1);
                    this.optionMenuCount = 2;
                } else {
                    // Default case: the single option fills the first slot and only it is counted.
                    this.setOptionMenuInternal(option, optionImage, iconType, redDot, contentDesc, optionColor, 0);
                    this.optionMenuCount = 1;
                }
            }

        }
    }

    /**
     * JSON form of setOptionMenu, reading reset, override, bizType and menus from param; the slot
     * rules and counts are the same as the argument form.
     */
    @Override
    public final void setOptionMenu(JSONObject param) {
        if (!PatchProxy.proxy(new Object[]{param}, this, changeQuickRedirect, false, "setOptionMenu(com.alibaba.fastjson.JSONObject)", new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
            boolean reset = H5Utils.getBoolean(param, "reset", false);
            boolean override = H5Utils.getBoolean(param, "override", false);
            String bizType = H5Utils.getString(param, "bizType");
            boolean isTiny = TextUtils.equals("tiny", bizType);
            int i;
            if (reset && !isTiny) {
                this.secondOptionMenuContainer.setVisibility(View.GONE);
                this.hideFirstOptionDot();
                this.setOptionType(TitleView.OptionType.MENU, 0, true);
                this.optionMenuCount = 1;
            } else {
                // An absent menus key gives null, which falls through to treating param itself as
                // the single option.
                JSONArray menus = H5Utils.getJSONArray(param, "menus", null);
                if (menus != null && !menus.isEmpty()) {
                    this.optionMenuCount = 0;
                    if (!override || isTiny) {
                        this.optionMenuCount = 2;
                        // Without override, or for tiny, the first entry fills the second slot and
                        // the count becomes 2.
                        this.setOptionMenuInternal(menus.getJSONObject(0), 1);
                    } else {
                        i = menus.size() > 2 ? 2 : menus.size();

                        for(int i2 = 0; i2 < i; ++i2) {
                            JSONObject menu = menus.getJSONObject(i2);
                            this.setOptionMenuInternal(menu, i2);
                            ++this.optionMenuCount;
                        }
                    }
                } else if (isTiny) {
                    // For tiny, param itself becomes the second slot's option, otherwise it fills
                    // the first slot.
                    this.setOptionMenuInternal(param, 1);
                    this.optionMenuCount = 2;
                } else {
                    this.setOptionMenuInternal(param, 0);
                    this.optionMenuCount = 1;
                }
            }

        }
    }

    /**
     * Changes only the first slot's button kind.
     */
    @Override
    public final void setOptionType(H5Param.OptionType type) {
        if (!PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, "setOptionType(com.alipay.mobile.h5container.api.H5Param$OptionType)", new Class[]{H5Param.OptionType.class}, Void.TYPE).isSupported) {
            this.setOptionType(type, 0, true);
        }

    }

    /**
     * Shows the one button kind that matches for slot menuIndex and hides the other two; change
     * false applies it to every slot from 0 up to menuIndex.
     */
    @Override
    public final void setOptionType(H5Param.OptionType optionType, int menuIndex, boolean change) {
        if (!PatchProxy.proxy(new Object[]{optionType, menuIndex, change}, this, changeQuickRedirect, false, "setOptionType(com.alipay.mobile.h5container.api.H5Param$OptionType,int,boolean)", new Class[]{H5Param.OptionType.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            boolean isText = false;
            boolean isIcon = false;
            boolean isMenu = false;
            // A type that is none of ICON, TEXT or MENU hides all three buttons and leaves
            // optionTypes unchanged.
            if (optionType == H5Param.OptionType.ICON) {
                isIcon = true;
            } else if (optionType == H5Param.OptionType.TEXT) {
                isText = true;
            } else if (optionType == H5Param.OptionType.MENU) {
                isMenu = true;
            }

            // 0, 4 and 8 are the View visibility values VISIBLE, INVISIBLE and GONE: a hidden text
            // button gives up its space, while hidden icon and menu buttons keep theirs.
            this.controlButtonText(menuIndex, isText ? 0 : 8, change);
            this.controlButtonIcon(menuIndex, isIcon ? 0 : 4, change);
            this.controlButtonMenu(menuIndex, isMenu ? 0 : 4, change);
        }
    }

    /**
     * Changes only the first slot's button kind, using the NebulaX option type.
     */
    @Override
    public final void setOptionType(com.alipay.mobile.nebulax.app.ui.titlebar.TitleView.OptionType optionType) {
        if (!PatchProxy.proxy(new Object[]{optionType}, this, changeQuickRedirect, false, "setOptionType(com.alipay.mobile.nebulax.app.ui.titlebar.TitleView$OptionType)", new Class[]{com.alipay.mobile.nebulax.app.ui.titlebar.TitleView.OptionType.class}, Void.TYPE).isSupported) {
            this.setOptionType(optionType, 0, true);
        }

    }

    /**
     * Same as the H5Param form: one button kind visible per slot, the others hidden; what gets
     * recorded in optionTypes is the matching H5Param value.
     */
    @Override
    public final void setOptionType(com.alipay.mobile.nebulax.app.ui.titlebar.TitleView.OptionType optionType, int index, boolean change) {
        if (!PatchProxy.proxy(new Object[]{optionType, index, change}, this, changeQuickRedirect, false, "setOptionType(com.alipay.mobile.nebulax.app.ui.titlebar.TitleView$OptionType,int,boolean)", new Class[]{com.alipay.mobile.nebulax.app.ui.titlebar.TitleView.OptionType.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            boolean isText = false;
            boolean isIcon = false;
            boolean isMenu = false;
            if (optionType == com.alipay.mobile.nebulax.app.ui.titlebar.TitleView.OptionType.ICON) {
                isIcon = true;
            } else if (optionType == com.alipay.mobile.nebulax.app.ui.titlebar.TitleView.OptionType.TEXT) {
                isText = true;
            } else if (optionType == com.alipay.mobile.nebulax.app.ui.titlebar.TitleView.OptionType.MENU) {
                isMenu = true;
            }

            this.controlButtonText(index, isText ? 0 : 8, change);
            this.controlButtonIcon(index, isIcon ? 0 : 4, change);
            this.controlButtonMenu(index, isMenu ? 0 : 4, change);
        }
    }

    /**
     * With change true only slot menuIndex is updated; with change false every slot from 0 to
     * menuIndex is, so (1, VISIBLE, false) shows both text buttons and marks both TEXT.
     */
    private void controlButtonText(int menuIndex, int visibility, boolean change) {
        if (!PatchProxy.proxy(new Object[]{menuIndex, visibility, change}, this, changeQuickRedirect, false, "controlButtonText(int,int,boolean)", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && !isIndexOutOfRange(menuIndex, this.textButtons.size())) {
            // optionTypes is written only when the button becomes visible, so hiding never clears
            // the recorded kind.
            if (change) {
                this.textButtons.get(menuIndex).setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    this.optionTypes[menuIndex] = H5Param.OptionType.TEXT;
                }
            } else {
                for(int i = 0; i <= menuIndex; ++i) {
                    this.textButtons.get(i).setVisibility(visibility);
                    if (visibility == View.VISIBLE) {
                        this.optionTypes[i] = H5Param.OptionType.TEXT;
                    }
                }
            }
        }
    }

    /**
     * Icon counterpart of controlButtonText, with the same single-slot and cumulative modes and
     * the same rule of recording ICON only on show.
     */
    private void controlButtonIcon(int menuIndex, int visibility, boolean change) {
        if (!PatchProxy.proxy(new Object[]{menuIndex, visibility, change}, this, changeQuickRedirect, false, "controlButtonIcon(int,int,boolean)", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && !isIndexOutOfRange(menuIndex, this.iconButtons.size())) {
            if (change) {
                this.iconButtons.get(menuIndex).setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    this.optionTypes[menuIndex] = H5Param.OptionType.ICON;
                }
            } else {
                for(int i = 0; i <= menuIndex; ++i) {
                    this.iconButtons.get(i).setVisibility(visibility);
                    if (visibility == View.VISIBLE) {
                        this.optionTypes[i] = H5Param.OptionType.ICON;
                    }
                }
            }
        }
    }

    /**
     * Menu counterpart of controlButtonText; it records MENU for each slot it makes visible.
     */
    private void controlButtonMenu(int menuIndex, int visibility, boolean change) {
        if (!PatchProxy.proxy(new Object[]{menuIndex, visibility, change}, this, changeQuickRedirect, false, "controlButtonMenu(int,int,boolean)", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported && !isIndexOutOfRange(menuIndex, this.menuTextViews.size())) {
            if (change) {
                this.menuTextViews.get(menuIndex).setVisibility(visibility);
                if (visibility == View.VISIBLE) {
                    this.optionTypes[menuIndex] = H5Param.OptionType.MENU;
                }
            } else {
                for(int i = 0; i <= menuIndex; ++i) {
                    this.menuTextViews.get(i).setVisibility(visibility);
                    if (visibility == View.VISIBLE) {
                        this.optionTypes[i] = H5Param.OptionType.MENU;
                    }
                }
            }
        }
    }

    /**
     * Showing close also hides the back-to-home button; hiding close leaves that button as it is.
     */
    @Override
    public final void showCloseButton(boolean show) {
        if (!PatchProxy.proxy(new Object[]{show}, this, changeQuickRedirect, false, "showCloseButton(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.closeButtonShown = show;
            this.closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && this.backToHomeButton != null) {
                this.backToHomeButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The back button's state also gates the close button: close is visible only while both back
     * and the last showCloseButton(true) apply.
     */
    @Override
    public final void showBackButton(boolean show) {
        if (!PatchProxy.proxy(new Object[]{show}, this, changeQuickRedirect, false, "showBackButton(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.buttonLeft.setVisibility(show ? View.VISIBLE : View.GONE);

            this.closeButton.setVisibility(show && this.closeButtonShown ? View.VISIBLE : View.GONE);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.titleLayout.getLayoutParams();
            // Without a back button the title block gets a 16 dp left margin so it does not touch
            // the screen edge; with one the margin is zero.
            int offset = show ? 0 : H5DimensionUtil.dip2px(this.context, 16.0F);
            params.setMargins(offset, 0, 0, 0);
            // Showing back also hides the back-to-home button.
            if (show && this.backToHomeButton != null) {
                this.backToHomeButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The spinner view is set up only when showing; hiding just changes visibility and leaves the
     * drawable alone.
     */
    @Override
    public final void showTitleLoading(boolean show) {
        if (!PatchProxy.proxy(new Object[]{show}, this, changeQuickRedirect, false, "showTitleLoading(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (show) {
                // The progress bar comes from a view stub through the helper, using the stub id
                // and the inflated view id.
                ProgressBar mProgressBar = (ProgressBar) H5ViewStubUtil.getView(this.contentView, R.id.h5_nav_loading_stub, R.id.h5_nav_loading);
                // progressDrawableRes reflects the latest theme or back-button image call at this
                // point.
                Drawable progressDrawable = this.context.getResources().getDrawable(this.progressDrawableRes);
                int dimen = H5DimensionUtil.dip2px(this.context, 17.0F);
                // The drawable is bounded to a 17 dp square before use as the indeterminate
                // drawable.
                progressDrawable.setBounds(0, 0, dimen, dimen);
                mProgressBar.setIndeterminateDrawable(progressDrawable);
            }

            H5ViewStubUtil.setViewVisibility(this.contentView, R.id.h5_nav_loading_stub, R.id.h5_nav_loading, show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or hides the disclaimer button; a null disclaimer view makes this a no-op.
     */
    @Override
    public final void showTitleDisclaimer(boolean show) {
        if (!PatchProxy.proxy(new Object[]{show}, this, changeQuickRedirect, false, "showTitleDisclaimer(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported && this.disclaimerView != null) {
            if (show) {
                this.disclaimerView.setVisibility(View.VISIBLE);
            } else {
                this.disclaimerView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Showing depends on optionMenuCount, so setOptionMenu must run first to reveal the second
     * container; hiding always hides both containers.
     */
    @Override
    public final void showOptionMenu(boolean show) {
        if (!PatchProxy.proxy(new Object[]{show}, this, changeQuickRedirect, false, "showOptionMenu(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (show) {
                switch(this.optionMenuCount) {
                    case 0:
                        break;
                    case 1:
                        this.optionMenuContainer.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        this.optionMenuContainer.setVisibility(View.VISIBLE);
                        this.secondOptionMenuContainer.setVisibility(View.VISIBLE);
                }
            } else {
                this.optionMenuContainer.setVisibility(View.GONE);
                this.secondOptionMenuContainer.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 隐藏第一个Option红点
     */
    private void hideFirstOptionDot() {
        // Proxy check and range guard cover index 1, but only the first slot's dot view is hidden.
        if (!PatchProxy.proxy(new Object[]{Integer.valueOf(1), Integer.valueOf(8)}, this, changeQuickRedirect, false, "controlButtonDotView(int,int)", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported && !isIndexOutOfRange(1, this.dotViews.size())) {
            for(int i = 0; i <= 0; ++i) {
                dotViews.get(i).setVisibility(View.GONE);
            }

        }
    }

    /**
     * Empty or null text hides the subtitle without clearing its old text; non-empty text sets it
     * and shows it.
     */
    @Override
    public final void setSubTitle(String subTitle) {
        if (!PatchProxy.proxy(new Object[]{subTitle}, this, changeQuickRedirect, false, "setSubTitle(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            boolean hasSubTitle = false;
            if (!TextUtils.isEmpty(subTitle)) {
                this.subTitleView.setText(subTitle);
                hasSubTitle = true;
            }

            this.subTitleView.setVisibility(hasSubTitle ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the visible title text, which still holds the old text if a web address was rejected
     * by setTitle.
     */
    @Override
    public final String getTitle() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getTitle()", new Class[0], String.class);
        return proxyResult.isSupported ? (String) proxyResult.result :
                this.mainTitleView != null ? this.mainTitleView.getText().toString() : null;
    }

    /**
     * Empties every per-slot list while the direct slot fields keep their views; afterwards
     * methods guarded by isIndexOutOfRange do nothing, since size 0 counts as out of range.
     */
    @Override
    public final void releaseViewList() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "releaseViewList()", new Class[0], Void.TYPE).isSupported) {
            if (this.optionMenuViews != null) {
                this.optionMenuViews.clear();
            }

            if (this.dotViews != null) {
                this.dotViews.clear();
            }

            if (this.iconButtons != null) {
                this.iconButtons.clear();
            }

            if (this.textButtons != null) {
                this.textButtons.clear();
            }

            if (this.menuTextViews != null) {
                this.menuTextViews.clear();
            }

            if (this.dotBackgrounds != null) {
                this.dotBackgrounds.clear();
            }

            if (this.dotNumberViews != null) {
                this.dotNumberViews.clear();
            }

        }
    }

    /**
     * Delegates to getContentBackgroundView, so both names return the same drawable.
     */
    @Override
    public final ColorDrawable getContentBgView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getContentBgView()", new Class[0], ColorDrawable.class);
        return proxyResult.isSupported ? (ColorDrawable) proxyResult.result : this.getContentBackgroundView();
    }

    /**
     * Same divider as getDivider, under the H5 interface name.
     */
    @Override
    public final View getHdividerInTitle() {
        return this.dividerView;
    }
}
