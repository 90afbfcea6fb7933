package com.alipay.mobile.nebulax.app.point.view;

import com.alipay.mobile.nebulax.kernel.extension.Extension;

/** Extension point: the page's title bar shows (true) or hides its favorites button. */
public interface TitleBarShowFavoritesPoint extends Extension {

    void showFavorites(boolean show);
}
