/*
 * Abstract service that adds a list of string maps to favorites and reports the outcome through
 * OnAddFavoriteCallback, with an Info carrying a code and text.
 */
package com.alipay.mobile.personalbase.service;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;
import java.util.Map;

public abstract class FavoriteService extends ExternalService {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnAddFavoriteCallback {
        void onAddFavoriteFail(Info info);

        void onAddFavoriteSuccess(Info info);
    }

    public abstract void addToFavorite(OnAddFavoriteCallback onAddFavoriteCallback, List<Map<String, String>> list);

    public abstract void removeFavoriteCallback();

    /**
     * Info is an inner, non-static class, so creating one needs an enclosing FavoriteService
     * instance.
     */
    public class Info {
        public int code;
        public String info;

        public Info() {
        }
    }
}
