package com.alipay.mobile.notification;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.locale.LocaleHelper;

/**
 * Localized notification strings.
 *
 */
public final class Strings
{
    /** Map language ID to corresponding notification title. */
    static final SparseArray<String> titles = new SparseArray<String>(5);
    
    static {
        titles.put(1, "支付宝通知");
        titles.put(2, "支付寶通知");
        titles.put(3, "支付寶通知");
        titles.put(4, "Alipay Notification");
    }
    
    /** 
     * @return  User's preferred language ID as given by {@link LocaleHelper#getCurrentLanguage()}, limited to
     *          1 to 4; any other value, or a context that is no {@link Application}, yields 1.
     */
    static int resolveLanguage() {
        Context context = LoggerFactory.getLogContext().getApplicationContext();
        int lang;
        // initSavedLocale takes an Application, so any other context falls back to ID 1.
        if (!(context instanceof Application)) {
            lang = 1;
        }
        else {
            LocaleHelper resolver = LocaleHelper.getInstance();
    
            // Called before getCurrentLanguage on the same helper instance.
            resolver.initSavedLocale((Application) context);
        
            lang = resolver.getCurrentLanguage();
            // Keeps the result a key present in titles, which holds IDs 1 to 4 only; 0 or 5 become
            // 1.
            if (lang <=0 || lang > 4) {
                lang = 1;
            }
        }
        
        return lang;
    }
}
