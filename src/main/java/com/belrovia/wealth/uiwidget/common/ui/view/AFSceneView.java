/*
 * Shows a placeholder page made of an image, a title and an action button, themed for day or
 * night. setType picks the image, a title string and the button's visibility for one of three page
 * kinds; the deprecated setSceneCode maps numeric codes to an image only. The view keeps the last
 * code or type it was given in currScene or currType. The theme toggles replay it so the image
 * switches to its night or day variant.
 */
package com.belrovia.wealth.uiwidget.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovia.wealth.stockcommon.R;

public class AFSceneView extends LinearLayout {
    /**
     * Error scene
     */
    public static final int SC_01 = 1;
    /**
     * Page 404 scene
     */
    public static final int SC_02 = 2;
    /**
     * Page no content scene
     */
    public static final int SC_03 = 3;
    public static final int SC_04 = 4;
    public static final int SC_05 = 5;
    public static final int SC_06 = 6;
    public static final int SC_07 = 7;
    public static final int SC_08 = 8;
    public static final int SC_09 = 9;
    public static final int SC_10 = 10;
    public static final int SC_11 = 11;
    public static final int SC_12 = 12;
    public static final int SC_13 = 13;

    public static enum Type {
        /**
         * Page 404 scene
         */
        PAGE_404,
        /**
         * Page no content scene
         */
        PAGE_NO_CONTENT,
        /**
         * Error scene
         */
        PAGE_ERROR
    }

    private LinearLayout mContainer;
    private ImageView mImageView;
    private TextView mActionView;
    private TextView mMainTitleView;
    /**
     * Holds the image last picked by setSceneCode; setType sets its image directly and leaves this
     * field alone.
     */
    private int mBackgroundResId;
    /**
     * -1 means no scene code is active. setType resets it to -1, so the toggles replay whichever
     * of setSceneCode and setType ran last.
     */
    private int currScene = -1;
    private Type currType;
    private boolean isNightMode;

    public AFSceneView(Context context) {
        super(context);
        init();
    }

    public AFSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.af_scene_view, this);
        mContainer = (LinearLayout) findViewById(R.id.af_scene_container);
        mImageView = (ImageView) findViewById(R.id.af_scene_image);
        mActionView = (TextView) findViewById(R.id.af_scene_action);
        mMainTitleView = (TextView) findViewById(R.id.af_scene_title);
    }

    public void hideActionView() {
        mActionView.setVisibility(View.GONE);
    }

    /**
     * Null or empty text hides the button and clears its label.
     */
    public void setAction(String action) {
        if (!TextUtils.isEmpty(action)) {
            mActionView.setVisibility(View.VISIBLE);
            mActionView.setText(action);
        } else {
            mActionView.setVisibility(View.GONE);
            mActionView.setText("");
        }
    }

    /**
     * set listener
     */
    public void setActionListener(View.OnClickListener listener) {
        mActionView.setOnClickListener(listener);
    }

    /**
     * The method has been deprecated,please use {@link AFSceneView#setType(Type)} instead.
     *
     * @deprecated
     */
    @Deprecated
    public void setSceneCode(int sceneCode) {
        {
            currScene = sceneCode;
            // Each group of codes shares one day image and one night image; SC_06 and SC_09 use
            // the same image in both themes.
            switch (currScene) {
                case SC_01:
                case SC_04:
                case SC_10:
                case SC_11:
                case SC_12:
                    if (isNightMode) {
                        mBackgroundResId = R.drawable.af_scene_error1;
                    } else {
                        mBackgroundResId = R.drawable.logo_service_down;
                    }

                    break;
                case SC_02:
                case SC_08:
                    if (isNightMode) {
                        mBackgroundResId = R.drawable.af_scene_error3;
                    } else {
                        mBackgroundResId = R.drawable.logo_page_not_found;
                    }
                    break;
                case SC_03:
                case SC_05:
                case SC_07:
                case SC_13:
                    if (isNightMode) {
                        mBackgroundResId = R.drawable.af_scene_error2;
                    } else {
                        mBackgroundResId = R.drawable.logo_no_content;
                    }
                    break;
                case SC_06:
                case SC_09:
                    mBackgroundResId = R.drawable.logo_user_not_found;
                    break;
                default:
                    // Any unknown code is redirected to SC_03, which also stores 3 in currScene.
                    // So setSceneCode(42) shows the no-content image, and the toggles later replay
                    // it as SC_03.
                    setSceneCode(SC_03);
                    break;
            }
            // Scene codes change only the image; the title and the button keep whatever setTitle
            // and setAction gave them.
            mImageView.setImageResource(mBackgroundResId);
        }
    }

    /**
     * set the main title
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mMainTitleView.setVisibility(View.VISIBLE);
            mMainTitleView.setText(title);
        } else {
            mMainTitleView.setVisibility(View.GONE);
            mMainTitleView.setText("");
        }
    }

    /**
     * set type
     */
    public void setType(Type type) {
        // type must not be null, because a switch on a null enum throws NullPointerException.
        // currScene is cleared, so the theme toggles restore this type.
        currScene = -1;
        currType = type;
        // Both views are made visible again, undoing an earlier empty setTitle.
        mImageView.setVisibility(View.VISIBLE);
        mMainTitleView.setVisibility(View.VISIBLE);
        //show the image and title according to the type
        switch (type) {
            case PAGE_404:
                if (isNightMode) {
                    mImageView.setImageResource(R.drawable.af_scene_error3);
                } else {
                    mImageView.setImageResource(R.drawable.logo_page_not_found);
                }
                mMainTitleView.setText(R.string.page_404);
                mActionView.setVisibility(View.GONE);
                break;
            case PAGE_NO_CONTENT:
                if (isNightMode) {
                    mImageView.setImageResource(R.drawable.af_scene_error2);
                } else {
                    mImageView.setImageResource(R.drawable.logo_no_content);
                }
                mMainTitleView.setText(R.string.page_no_content);
                // Only the no-content page shows the action button; the other two types hide it
                // even if setAction gave it text.
                mActionView.setVisibility(View.VISIBLE);
                break;
            case PAGE_ERROR:
                if (isNightMode) {
                    mImageView.setImageResource(R.drawable.af_scene_error1);
                } else {
                    mImageView.setImageResource(R.drawable.logo_service_down);
                }
                mMainTitleView.setText(R.string.page_error);
                mActionView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * show the action
     */
    public void showActionView() {
        mActionView.setVisibility(View.VISIBLE);
    }

    public void toggleToDay() {
        isNightMode = false;
        mContainer.setBackgroundColor(Color.WHITE);
        if (currScene != -1) {
            // Replaying a type re-applies its title and button visibility, so a custom title or
            // button state set after setType is overwritten when the theme changes. Replaying a
            // scene code only swaps the image.
            setSceneCode(currScene);
        } else if (currType != null) {
            setType(currType);
        }
        mMainTitleView.setTextColor(Color.parseColor("#808080"));
        // The button background changes with the theme only here, never in setType or
        // setSceneCode.
        mActionView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retry));
    }

    public void toggleToNight() {
        isNightMode = true;
        mContainer.setBackgroundColor(Color.parseColor("#101419"));
        if (currScene != -1) {
            setSceneCode(currScene);
        } else if (currType != null) {
            setType(currType);
        }
        mMainTitleView.setTextColor(Color.parseColor("#899198"));
        mActionView.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_retry_black));
    }
}
