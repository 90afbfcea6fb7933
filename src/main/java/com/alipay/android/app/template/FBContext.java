package com.alipay.android.app.template;

import android.view.View;
import android.view.ViewGroup;

/** A rendered template page: its view, its script and its title bar parts. */
public interface FBContext {
    /** The parts of the page's title bar; a part is null when the page has none. */
    interface NavbarInterface {
        ViewGroup getLeftElement();

        ViewGroup getMiddleElemenet();

        ViewGroup getRightElement();
    }

    View getContentView();

    NavbarInterface getNav();

    TemplateKeyboardService getDefaultKeyboardService();

    /** Runs script code in the page. */
    void executeJs(String js);

    /** Runs script code in the page and gives its result, null when there is none. */
    String executeJsWithResult(String js);

    /** Ends the page; the argument is passed on to the engine's clean-up (null for none). */
    void destroy(Object arg);
}
