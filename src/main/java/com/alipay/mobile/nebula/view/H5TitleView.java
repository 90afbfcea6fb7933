package com.alipay.mobile.nebula.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;

/** The title bar of a page: title, back and close buttons, option menu. */
public interface H5TitleView {

    View getContentView();

    TextView getMainTitleView();

    TextView getSubTitleView();

    View getDivider();

    View getPopAnchor();

    View getOptionMenuContainer();

    ColorDrawable getContentBgView();

    View getHdividerInTitle();

    String getTitle();

    void setTitle(String title);

    /** Shows a view of its own in the title area; null shows the normal title again. */
    void setTitleView(View titleView);

    void setSubTitle(String subTitle);

    void setImgTitle(Bitmap bitmap);

    void setImgTitle(Bitmap bitmap, String contentDescription);

    void setTitleTxtColor(int color);

    void resetTitleColor(int color);

    void setBackCloseBtnImage(String image);

    void setBtIcon(Bitmap icon, int index);

    void setButtonIcon(Bitmap icon, int menuIndex);

    void setOptionMenu(JSONObject param);

    void setOptionType(H5Param.OptionType type);

    void setOptionType(H5Param.OptionType type, int menuIndex, boolean change);

    void showCloseButton(boolean show);

    void showBackButton(boolean show);

    void showTitleLoading(boolean show);

    void showTitleDisclaimer(boolean show);

    void showOptionMenu(boolean show);

    View setTitleBarSearch(Bundle param);

    View switchToSearchBar(Bundle param);

    void switchToTitleBar();

    void setH5Page(H5Page h5Page);

    void setIH5TinyPopMenu(IH5TinyPopMenu tinyPopMenu);

    void openTranslucentStatusBarSupport(int alpha);

    void releaseViewList();
}
