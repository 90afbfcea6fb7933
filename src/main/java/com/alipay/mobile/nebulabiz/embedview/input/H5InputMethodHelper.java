/*
 * Bridges an embedded native input view in an H5 page to the system input method and to the page's
 * JavaScript. It estimates the soft keyboard height, and from it how far the page must scroll so
 * an input stays visible. It estimates the height by reflection on InputMethodManager and keeps
 * the first nonzero value in memory and in shared preferences. Each method first offers its call
 * to PatchProxy and returns the proxy's result when isSupported is true. Otherwise it runs its own
 * body, which mostly forwards to a lazily created InputMethodManager.
 */
package com.alipay.mobile.nebulabiz.embedview.input;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodManager;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5StatusBarUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class H5InputMethodHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "H5InputMethodHelper";
    private static final String SP_GROUP_ID_NATIVE_INPUT = "h5_nativeInput";
    private static final String SP_KEY_SYSTEM_INPUT_HEIGHT = "systemKeyboardHeight";
    // 默认的键盘高度
    private static final int DEFAULT_SYSTEM_KEYBOARD_HEIGHT_DP = 267;
    // 划动导航栏开关键
    private static final String NAVIGATION_GESTURE = "navigation_gesture_on";
    // 手势导航关闭
    private static final int NAVIGATION_GESTURE_OFF = 0;

    /**
     * Created on first use by getInputMethodManager. Every forwarding method checks the manager
     * for null before calling it.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Keyboard height in pixels, where 0 means not yet known. It is loaded from preferences at
     * construction, so once a height has been saved the reflective lookup is skipped in every
     * later instance.
     */
    private int mCachedSystemInputHeight = 0;
    private APSharedPreferences mPreferences;
    /**
     * Extra scroll for a tab bar. It is recomputed while it is 0 and kept once it becomes nonzero.
     */
    private int mTabBarHeight = 0;
    /**
     * Held weakly so this helper does not keep the web view alive. It stays null when no page was
     * given, which makes hideCustomKeyboard a no-op.
     */
    private WeakReference<APWebView> mWebViewWeakRef = null;

    public H5InputMethodHelper(WeakReference<H5Page> h5PageWeakRef) {
        this.inputMethodManager = null;
        this.mPreferences = null;
        // mPreferences was just set to null, so this call creates the preferences instance before
        // reading the stored height.
        this.mCachedSystemInputHeight =  getKeyBoardHeightFromSP();
        if (h5PageWeakRef != null && h5PageWeakRef.get() != null) {
            this.mWebViewWeakRef = new WeakReference<APWebView>(h5PageWeakRef.get().getWebView());
        }
    }

    /**
     * Asks the hidden window manager service through reflection. Any failure, such as a missing
     * class or method, is logged and yields false.
     */
    private boolean deviceHasNavigationBar() {
        boolean z = false;
        Class[] clsArr = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "deviceHasNavigationBar()", clsArr, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            z = ((Boolean) patchProxyResult.result).booleanValue();
        } else {
            try {
                Method declaredMethod = Class.forName("android.view.WindowManagerGlobal").getDeclaredMethod("getWindowManagerService");
                declaredMethod.setAccessible(true);
                Object invoke = declaredMethod.invoke(null);
                Method declaredMethod2 = invoke.getClass().getDeclaredMethod("hasNavigationBar");
                declaredMethod2.setAccessible(true);
                z = ((Boolean) declaredMethod2.invoke(invoke)).booleanValue();
            } catch (Throwable e) {
                H5Log.e(TAG, "deviceHasNavigationBar: ", e);
            }
        }
        return z;
    }

    private InputMethodManager getInputMethodManager() {
        Class[] clsArr = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getInputMethodManager()", clsArr, InputMethodManager.class);
        if (patchProxyResult.isSupported) {
            return (InputMethodManager) patchProxyResult.result;
        }
        if (this.inputMethodManager == null) {
            this.inputMethodManager = (InputMethodManager) H5Utils.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return this.inputMethodManager;
    }

    private int getKeyBoardHeightFromSP() {
        Class[] clsArr = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getKeyBoardHeightFromSP()", clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        }
        // The same lazy creation as in saveKeyBoardHeightToSP. Whichever method runs first creates
        // the instance. Returns 0 when no height was stored.
        if (this.mPreferences == null) {
            this.mPreferences = SharedPreferencesManager.getInstance(H5Utils.getContext(), "h5_nativeInput");
        }
        return this.mPreferences.getInt(SP_KEY_SYSTEM_INPUT_HEIGHT, 0);
    }

    /**
     * Returns 0 below API 17 or when no value can be measured.
     */
    private int getNavigationBarHeight() {
        Class[] clsArr = new Class[0];
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getNavigationBarHeight()", clsArr, Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Integer) patchProxyResult.result).intValue();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On devices whose brand or manufacturer matches this string, there is no bar to add
            // when the device reports no navigation bar or gesture navigation is on.
            if ((Build.BRAND.toLowerCase().equals("vivo") || Build.MANUFACTURER.toLowerCase().equals("vivo")) && (!deviceHasNavigationBar() || vivoNavigationGestureEnabled(H5Utils.getContext()))) {
                return 0;
            }
            WindowManager windowManager = (WindowManager) H5Utils.getContext().getSystemService("window");
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                if (defaultDisplay != null) {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    defaultDisplay.getRealMetrics(displayMetrics);
                    int i = displayMetrics.heightPixels;
                    defaultDisplay.getMetrics(displayMetrics);
                    int i2 = displayMetrics.heightPixels;
                    Point point = new Point();
                    Point point2 = new Point();
                    defaultDisplay.getSize(point);
                    defaultDisplay.getRealSize(point2);
                    // The bar height is the real display height minus the height available to the
                    // app. For example, 2340 real and 2210 usable gives 130, and anything not
                    // larger gives 0.
                    return i > i2 ? i - i2 : 0;
                }
            }
        }
        return 0;
    }

    private void saveKeyBoardHeightToSP(int i) {
        PatchProxyResult patchProxy2 = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "saveKeyBoardHeightToSP(int)", new Class[]{Integer.TYPE}, Void.TYPE);
        if (!patchProxy2.isSupported) {
            if (this.mPreferences == null) {
                this.mPreferences = SharedPreferencesManager.getInstance(H5Utils.getContext(), "h5_nativeInput");
            }
            this.mPreferences.putInt(SP_KEY_SYSTEM_INPUT_HEIGHT, i);
            // Persists the height so later instances read it through getKeyBoardHeightFromSP.
            this.mPreferences.commit();
        }
    }

    private boolean vivoNavigationGestureEnabled(Context context) {
        boolean z = true;
        PatchProxyResult patchProxy2 = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "vivoNavigationGestureEnabled(android.content.Context)", new Class[]{Context.class}, Boolean.TYPE);
        if (patchProxy2.isSupported) {
            return ((Boolean) patchProxy2.result).booleanValue();
        }
        // The setting defaults to 0 when absent, so gesture navigation counts as off unless the
        // setting is nonzero.
        if (Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_GESTURE, 0) == 0) {
            z = false;
        }
        return z;
    }

    /**
     * Given the input view and its height i, returns how many pixels the page must move so the
     * view's bottom clears the keyboard. It returns 0 when the view is null or already fits.
     */
    public int getShouldScrollHeight(H5Page h5Page, View view, int i) {
        int shouldScrollHeight = 0;
        PatchProxyResult patchProxy2 = PatchProxy.proxy(new Object[]{h5Page, view, Integer.valueOf(i)}, this, changeQuickRedirect, false, "getShouldScrollHeight(com.alipay.mobile.h5container.api.H5Page,android.view.View,int)", new Class[]{H5Page.class, View.class, Integer.TYPE}, Integer.TYPE);
        if (patchProxy2.isSupported) {
            return ((Integer) patchProxy2.result).intValue();
        }
        if (view != null) {
            int[] iArr = new int[2];
            view.getLocationOnScreen(iArr);
            H5Log.d(TAG, "getShouldScrollHeight location : " + iArr[1]);
            H5Log.d(TAG, "getShouldScrollHeight getScreenHeight : " + H5DimensionUtil.getScreenHeight(H5Utils.getContext()));
            H5Log.d(TAG, "getShouldScrollHeight getSystemKeyboardHeight : " + getSystemKeyboardHeight());
            // Only pages whose fragmentType parameter is "subtab" get the 52 dp tab bar allowance.
            boolean equals = h5Page != null ? TextUtils.equals("subtab", H5Utils.getString(h5Page.getParams(), "fragmentType")) : false;
            if (this.mTabBarHeight == 0) {
                this.mTabBarHeight = equals ? H5DimensionUtil.dip2px(H5Utils.getContext(), 52.0f) : 0;
            }
            // delta is the view's bottom on screen minus the top of the keyboard. For example,
            // with the view at y 1500, i 100, a screen of 2000 and a keyboard of 800, the bottom
            // is 1600 and the keyboard starts at 1200, so delta is 400.
            int delta = ((iArr[1] + i) - (H5DimensionUtil.getScreenHeight(H5Utils.getContext()) - getSystemKeyboardHeight()));
            H5Log.d(TAG, "getShouldScrollHeight delta : " + delta);
            if (delta >= 0) {
                // A delta of exactly 0 still scrolls, by the sum of the three allowances. The tab
                // bar, status bar and navigation bar heights are added to delta.
                shouldScrollHeight = delta + this.mTabBarHeight + H5StatusBarUtils.getStatusBarHeight(H5Utils.getContext()) + getNavigationBarHeight();
            }
        }
        return shouldScrollHeight;
    }

    /**
     * The order is the cached value first, then the hidden getInputMethodWindowVisibleHeight
     * method, then a 267 dp default. Only a nonzero reflective result is cached and saved. The
     * default is never stored, so the lookup is retried on the next call.
     */
    public int getSystemKeyboardHeight() {
        PatchProxyResult patchProxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getSystemKeyboardHeight()", new Class[0], Integer.TYPE);
        if (patchProxy2.isSupported) {
            return ((Integer) patchProxy2.result).intValue();
        }
        H5Log.debug(TAG, "getSystemKeyboardHeight mCachedSystemInputHeight : " + this.mCachedSystemInputHeight);
        if (this.mCachedSystemInputHeight != 0) {
            return this.mCachedSystemInputHeight;
        }
        int i = 0;
        try {
            Method method = getInputMethodManager().getClass().getMethod("getInputMethodWindowVisibleHeight", new Class[0]);
            method.setAccessible(true);
            int intValue = ((Integer) method.invoke(getInputMethodManager(), new Object[0])).intValue();
            H5Log.debug(TAG, "getInputMethodWindowVisibleHeight " + intValue);
            // A zero height, for example while the keyboard is hidden, is not stored, so the
            // default does not become permanent.
            if (intValue != 0) {
                this.mCachedSystemInputHeight = intValue;
                saveKeyBoardHeightToSP(intValue);
                i = intValue;
            }
        } catch (Throwable th) {
            H5Log.e(TAG, "getSystemKeyboardHeight exception", th);
        }
        return i == 0 ? H5DimensionUtil.dip2px(H5Utils.getContext(), (float) DEFAULT_SYSTEM_KEYBOARD_HEIGHT_DP) : i;
    }

    public void hideCustomKeyboard() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideCustomKeyboard()", new Class[0], Void.TYPE);
        if (!patchProxyResult.isSupported && this.mWebViewWeakRef != null) {
            APWebView aPWebView = this.mWebViewWeakRef.get();
            if (aPWebView != null) {
                // Asks the page, through the JS bridge, to close its own custom input method. The
                // callback is null, so any result is ignored.
                aPWebView.evaluateJavascript("javascript:" + "AlipayJSBridge.call('hideCustomInputMethod4NativeInput');", null);
            }
        }
    }

    /**
     * Failures from the system call are logged and not rethrown.
     */
    public void hideSoftInputFromWindow(IBinder iBinder, int i, ResultReceiver resultReceiver) {
        if (!PatchProxy.proxy(new Object[]{iBinder, Integer.valueOf(i), resultReceiver}, this, changeQuickRedirect, false, "hideSoftInputFromWindow(android.os.IBinder,int,android.os.ResultReceiver)", new Class[]{IBinder.class, Integer.TYPE, ResultReceiver.class}, Void.TYPE).isSupported) {
            H5Log.d(TAG, "hideSoftInputFromWindow");
            try {
                InputMethodManager inputMethodManager2 = getInputMethodManager();
                if (inputMethodManager2 != null) {
                    inputMethodManager2.hideSoftInputFromWindow(iBinder, i, resultReceiver);
                }
            } catch (Throwable th) {
                H5Log.e(TAG, "hideSoftInputFromWindow : ", th);
            }
        }
    }

    /**
     * Returns false when the manager is unavailable.
     */
    public boolean isActive(View view) {
        boolean z = false;
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "isActive(android.view.View)", new Class[]{View.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        InputMethodManager inputMethodManager2 = getInputMethodManager();
        if (inputMethodManager2 != null) {
            z = inputMethodManager2.isActive(view);
        }
        H5Log.d(TAG, "isActive: " + z);
        return z;
    }

    /**
     * These three values are the input types served by the custom keyboard. TextUtils.equals makes
     * a null type return false.
     */
    public boolean isCustomKeyboardType(String str) {
        PatchProxyResult patchProxy2 = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "isCustomKeyboardType(java.lang.String)", new Class[]{String.class}, Boolean.TYPE);
        if (patchProxy2.isSupported) {
            return ((Boolean) patchProxy2.result).booleanValue();
        }
        if (TextUtils.equals("idcard", str) || TextUtils.equals("digit", str) || TextUtils.equals("number", str)) {
            return true;
        }
        return false;
    }

    public void notifyUserAction() {
        // Runs only on API 23 and below, where notifyUserAction is looked up by reflection. If it
        // is not found or fails, this is only logged.
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "notifyUserAction()", new Class[0], Void.TYPE).isSupported && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            H5Log.d(TAG, "notifyUserAction");
            InputMethodManager inputMethodManager2 = getInputMethodManager();
            if (inputMethodManager2 != null) {
                try {
                    InputMethodManager.class.getMethod("notifyUserAction").invoke(inputMethodManager2);
                } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                    H5Log.d(TAG, "notifyUserAction failed");
                }
            }
        }
    }

    public void restartInput(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "restartInput(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            H5Log.d(TAG, "restartInput");
            InputMethodManager inputMethodManager2 = getInputMethodManager();
            if (inputMethodManager2 != null) {
                inputMethodManager2.restartInput(view);
            }
        }
    }

    /**
     * Like hideSoftInputFromWindow, any Throwable is logged, so a failed show does not reach the
     * caller.
     */
    public void showSoftInput(View view, int i, ResultReceiver resultReceiver) {
        if (!PatchProxy.proxy(new Object[]{view, Integer.valueOf(i), resultReceiver}, this, changeQuickRedirect, false, "showSoftInput(android.view.View,int,android.os.ResultReceiver)", new Class[]{View.class, Integer.TYPE, ResultReceiver.class}, Void.TYPE).isSupported) {
            H5Log.d(TAG, "showSoftInput");
            try {
                InputMethodManager inputMethodManager2 = getInputMethodManager();
                if (inputMethodManager2 != null) {
                    inputMethodManager2.showSoftInput(view, i, resultReceiver);
                }
            } catch (Throwable th) {
                H5Log.e(TAG, "showSoftInput: ", th);
            }
        }
    }

    public void updateCursorAnchorInfo(View view, CursorAnchorInfo cursorAnchorInfo) {
        if (!PatchProxy.proxy(new Object[]{view, cursorAnchorInfo}, this, changeQuickRedirect, false, "updateCursorAnchorInfo(android.view.View,android.view.inputmethod.CursorAnchorInfo)", new Class[]{View.class, CursorAnchorInfo.class}, Void.TYPE).isSupported) {
            H5Log.d(TAG, "updateCursorAnchorInfo");
            // updateCursorAnchorInfo exists only from API 21, so on older releases the call is
            // skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                InputMethodManager inputMethodManager2 = getInputMethodManager();
                if (inputMethodManager2 != null) {
                    inputMethodManager2.updateCursorAnchorInfo(view, cursorAnchorInfo);
                }
            }
        }
    }

    /**
     * Passes i through unchanged as the extraction token, with no check.
     */
    public void updateExtractedText(View view, int i, ExtractedText extractedText) {
        if (!PatchProxy.proxy(new Object[]{view, Integer.valueOf(i), extractedText}, this, changeQuickRedirect, false, "updateExtractedText(android.view.View,int,android.view.inputmethod.ExtractedText)", new Class[]{View.class, Integer.TYPE, ExtractedText.class}, Void.TYPE).isSupported) {
            H5Log.d(TAG, "updateExtractedText");
            InputMethodManager inputMethodManager2 = getInputMethodManager();
            if (inputMethodManager2 != null) {
                inputMethodManager2.updateExtractedText(view, i, extractedText);
            }
        }
    }

    /**
     * Forwards the selection and composing ranges unchanged, with no logging, unlike the other
     * forwarding methods.
     */
    public void updateSelection(View view, int i, int i2, int i3, int i4) {
        if (!PatchProxy.proxy(new Object[]{view, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}, this, changeQuickRedirect, false, "updateSelection(android.view.View,int,int,int,int)", new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            InputMethodManager inputMethodManager2 = getInputMethodManager();
            if (inputMethodManager2 != null) {
                inputMethodManager2.updateSelection(view, i, i2, i3, i4);
            }
        }
    }
}
