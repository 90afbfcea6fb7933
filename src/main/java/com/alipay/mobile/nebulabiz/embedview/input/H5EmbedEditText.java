package com.alipay.mobile.nebulabiz.embedview.input;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.keyboard.H5KeyboardManager;
import com.alipay.mobile.nebula.provider.H5AlipayFontProvider;
import com.alipay.mobile.nebula.util.H5DimensionUtil;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The embed view registers itself as the listener for the edit text's text changes, clicks, editor
 * actions and keyboard callbacks, and for the page container's touches and layout changes, so a
 * single instance serves as the target for all of these callbacks.
 */
public class H5EmbedEditText extends H5BaseEmbedView implements TextWatcher, View.OnClickListener,
        View.OnFocusChangeListener, View.OnLayoutChangeListener, View.OnTouchListener,
        TextView.OnEditorActionListener, H5OnSoftKeyboardListener {

    /**
     * Static, so it is shared by every instance; renderEditText and destroy both set it back to 0,
     * so the render runnable is posted with no delay.
     */
    private static int mDelayTime = 0;
    /**
     * Read by every PatchProxy.proxy call in this class; while it is null or reports no support,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * The page's web view, captured in initEditText; it is scrolled up to make room for the
     * keyboard and scrolled back by mScrollY in resetViewState.
     */
    private View mWebView;
    private String mViewId;
    /**
     * The page content view, captured on each focus; clearFocusAndHideKeyboard does nothing except
     * clear the keyboard flag while this is null, so before the first focus no blur event is sent.
     */
    private View mContainer;
    /**
     * Built inside a runnable posted by init and left null if initEditText returns early, so
     * getView can hand back null; destroy sets it back to null, which lets init run again.
     */
    private H5EmbedBaseEditText mEditText;
    /**
     * Running total of the pixels the web view was scrolled for the keyboard; setScrollY adds to
     * it and resetViewState scrolls back by it and then zeroes it.
     */
    private int mScrollY = 0;
    /**
     * Height handed to getView, later given to getShouldScrollHeight through getInputHeight.
     */
    private int mHeight = 0;
    /**
     * Screen rect of the edit text captured on the first click of an editing session; onTouch
     * blurs on an ACTION_DOWN outside it, and it is null again after resetViewState or destroy.
     */
    private RectF mOldRectF = null;
    /**
     * Bridge context from the latest onReceivedRender, passed with every event sent to the web; it
     * is still null if events fire before the first render.
     */
    private H5BridgeContext mBridgeContext;
    private H5InputMethodHelper mH5InputMethodHelper;
    private H5ResultReceiver mResultReceiver;
    private H5EmbedEditTextEventDispatcher mEventDispatcher;
    private H5HideInPageInputReceiver mHideInPageInputReceiver;

    /**
     * When true, renderEditText removes the click listener, so a tap no longer focuses the field.
     */
    private boolean mDisabled = false;
    private boolean mCanPaste = true;
    /**
     * Mirrors the current text: render JSON sets it and onTextChanged overwrites it, so a later
     * render without a "value" key keeps what the user typed.
     */
    private String mTextValue = "";
    /**
     * Colour and size values stay strings here and are handed as they are to the edit text's
     * string setters in renderEditText.
     */
    private String mTextSize = "17px";
    private String mFontFamily = "";
    private String mTextColor = "rgb(0, 0, 0)";
    private String mTextHint = "";
    private String mHintColor = "rgb(0, 0, 0)";
    private String mHintSize = "17px";
    /**
     * -1 until render JSON supplies "maxlength"; it is passed to setMaxLength as is on every
     * render.
     */
    private int mMaxLength = -1;
    private String mTextAlign = "start";
    /**
     * Both -1 by default; when both are 0 or below, renderEditText places the cursor with
     * setCursor instead of applying a selection.
     */
    private int mSelectStart= -1;
    private int mSelectEnd = -1;
    /**
     * Passed to setImeOption on each render; the action the keyboard then reports is checked in
     * onEditorAction.
     */
    private String mReturnType = "done";
    /**
     * Parsed on every render from the "cursor" key, which defaults to "-1", so unlike the other
     * fields it does not keep its previous value when the key is absent.
     */
    private int mCursor = -1;
    /**
     * When false, an accepted editor action still sends keydown 13 but leaves focus and keyboard
     * in place.
     */
    private boolean mCanReturn = true;
    /**
     * Gates the linechange event in onTextChanged; while it is false, line-count changes are not
     * reported.
     */
    private boolean mIsTextArea = false;
    /**
     * Last line count reported to the web, compared against getLineCount after every edit so
     * linechange fires only when the count differs.
     */
    private int mTextLineCounts = 1;

    /**
     * Keys read from the render JSON in onReceivedRender.
     */
    private static final String TEXT_VALUE = "value";
    private static final String TEXT_COLOR = "color";
    private static final String TEXT_DISABLED = "disabled";
    private static final String TEXT_SIZE = "fontSize";
    private static final String TEXT_FONT_FAMILY = "fontFamily";
    private static final String TEXT_HINT_TEXT = "placeHolderValue";
    private static final String TEXT_HINT_SIZE = "placeHolderSize";
    private static final String TEXT_HINT_COLOR = "placeHolderColor";
    private static final String TEXT_MAX_LENGTH = "maxlength";
    private static final String TEXT_ALIGN = "textAlign";
    private static final String TEXT_SELECT_START = "selectionStart";
    private static final String TEXT_SELECT_END = "selectionEnd";
    private static final String TEXT_RETURN_TYPE = "returnType";
    private static final String TEXT_CURSOR = "cursor";
    private static final String TEXT_CAN_PASTE = "canPaste";
    private static final String TEXT_CAN_RETURN = "canReturn";

    private static final String TAG = "H5EmbedEditText";

    /**
     * When true, the next onLayoutChange only resets this to false and returns without checking
     * the visible height.
     */
    private boolean mReceivedKeyDown = false;

    /**
     * Starts at the screen height, which onLayoutChange treats like 0: in both cases the first
     * layout change only records the visible height and cannot blur.
     */
    private int mLastContainerVisibleHeight = H5DimensionUtil.getScreenHeight(H5Utils.getContext());

    /**
     * Guards the one-time cursor or selection placement in renderEditText; it is set after the
     * first placement and cleared in resetViewState, so re-renders while editing don't move the
     * cursor.
     */
    private boolean mIsEditing = false;

    /**
     * Accepts exactly five IME actions: done, go, search, send and next; any other action id makes
     * onEditorAction return false so default handling goes on.
     */
    private boolean isValidEnterType(int enterType) {
        return EditorInfo.IME_ACTION_DONE == enterType || EditorInfo.IME_ACTION_GO == enterType
                || EditorInfo.IME_ACTION_SEARCH == enterType || EditorInfo.IME_ACTION_SEND == enterType
                || EditorInfo.IME_ACTION_NEXT == enterType;
    }


    @Override
    public View getView(int width, int height, String viewID, String type, Map<String, String> params) {
        // When the redirect supports this signature, its result is returned and nothing below
        // runs.
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{Integer.valueOf(width), Integer.valueOf(height), viewID, type, params},
                this, changeQuickRedirect, false, "getView(int,int,java.lang.String,java.lang.String,java" +
                        ".util.Map)",
                new Class[]{int.class, int.class, String.class, String.class, Map.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        H5Log.d(TAG, "getView viewId: " + viewID + ", type : " + type + ", width: " + width + ", height: " + height);
        mViewId = viewID;
        if (mEditText == null) {
            init(height, viewID, params);
        }

        return mEditText;
    }

    @Override
    public View getSpecialRestoreView(int width, int height, String viewID, String types,
                                      Map<String, String> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{Integer.valueOf(width), Integer.valueOf(height), viewID, types, params},
                this, changeQuickRedirect, false, "getSpecialRestoreView(int,int,java.lang.String," +
                        "java.lang.String,java.util.Map)",
                new Class[]{int.class, int.class, String.class, String.class, Map.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }

        H5Log.d(TAG, "getSpecialRestoreView viewId: " + viewID + ", type : " + types + ", width: " + width + ", height:" +
                " " + height + ", params: " + params);

        destroy();
        if (mEditText == null) {
            init(height, viewID, params);
        }
        renderEditText();

        return mEditText;
    }

    @Override
    public Bitmap getSnapshot(int width, int height, String viewId, String type, Map<String, String> params) {
        return null;
    }

    @Override
    public void triggerPreSnapshot() {
    }

    /**
     * Attach, detach, param-change and visibility callbacks only log and leave state unchanged.
     */
    @Override
    public void onEmbedViewAttachedToWebView(int width, int height, String viewID, String type,
                                             Map<String, String> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{Integer.valueOf(width), Integer.valueOf(height), viewID, type, params}, this,
                changeQuickRedirect, false, "onEmbedViewAttachedToWebView(int,int,java.lang.String,java.lang" +
                        ".String,java.util.Map)",
                new Class[]{int.class, int.class, String.class, String.class, Map.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "onEmbedViewAttachedToWebView viewId " + viewID);
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int width, int height, String viewID, String type,
                                               Map<String, String> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{Integer.valueOf(width), Integer.valueOf(height), viewID, type, params}, this,
                changeQuickRedirect, false, "onEmbedViewDetachedFromWebView(int,int,java.lang.String,java" +
                        ".lang.String,java.util.Map)",
                new Class[]{int.class, int.class, String.class, String.class, Map.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "onEmbedViewDetachedFromWebView");
    }

    @Override
    public void onEmbedViewParamChanged(int width, int height, String viewID, String type, Map<String, String> params,
                                        String[] keys, String[] values) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{Integer.valueOf(width), Integer.valueOf(height), viewID, type, params, keys, values},
                this, changeQuickRedirect, false, "onEmbedViewParamChanged(int,int,java.lang" +
                        ".String,java.lang.String,java.util.Map,java.lang.String[],java.lang.String[])",
                new Class[]{int.class, int.class, String.class, String.class, Map.class, String[].class,
                        String[].class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "onEmbedViewParamChanged");
    }

    @Override
    public void onEmbedViewVisibilityChanged(int width, int height, String viewID, String type,
                                             Map<String, String> params, int visibility) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{Integer.valueOf(width), Integer.valueOf(height), viewID, type, params,
                        Integer.valueOf(visibility)}, this, changeQuickRedirect, false, "onEmbedViewVisibilityChanged(int,int,java.lang" +
                        ".String,java.lang.String,java.util.Map,int)",
                new Class[]{int.class, int.class, String.class, String.class, Map.class, int.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "onEmbedViewVisibilityChanged viewId " + viewID);
    }

    @Override
    public void onEmbedViewDestory(int width, int height, String viewID, String type, Map<String, String> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{Integer.valueOf(width), Integer.valueOf(height), viewID, type, params}, this,
                changeQuickRedirect, false, "onEmbedViewDestory(int,int,java.lang.String,java.lang.String," +
                        "java.util.Map)",
                new Class[]{int.class, int.class, String.class, String.class, Map.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "onEmbedViewDestroy");

        destroy();
    }

    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{jsonObject, bridgeContext}, this, changeQuickRedirect, false,
                "onReceivedRender(com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api" +
                        ".H5BridgeContext)",
                new Class[]{JSONObject.class, H5BridgeContext.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "onReceivedRender, data : " + jsonObject);

        if (jsonObject != null) {
            // Read without a fallback, so the view id is replaced on every render.
            mViewId = H5Utils.getString(jsonObject, "element");
            String canReturn = H5Utils.getString(jsonObject, TEXT_CAN_RETURN, null);
            // A missing key keeps the previous flag; otherwise only "Y", in any case, gives true,
            // so "N" or "yes" gives false.
            mCanReturn = canReturn == null ? mCanReturn : "Y".equalsIgnoreCase(canReturn);
            mTextColor = H5Utils.getString(jsonObject, TEXT_COLOR, mTextColor);
            String cursor = H5Utils.getString(jsonObject, TEXT_CURSOR, "-1");
            mCursor = H5Utils.parseInt(cursor);
            mDisabled = H5Utils.getBoolean(jsonObject, TEXT_DISABLED, mDisabled);
            mTextSize = H5Utils.getString(jsonObject, TEXT_SIZE, mTextSize);
            mFontFamily = H5Utils.getString(jsonObject, TEXT_FONT_FAMILY, mFontFamily);
            mMaxLength = H5Utils.getInt(jsonObject, TEXT_MAX_LENGTH, mMaxLength);
            mTextHint = H5Utils.getString(jsonObject, TEXT_HINT_TEXT, mTextHint);
            mReturnType = H5Utils.getString(jsonObject, TEXT_RETURN_TYPE, mReturnType);
            mSelectStart = H5Utils.getInt(jsonObject, TEXT_SELECT_START, mSelectStart);
            mSelectEnd = H5Utils.getInt(jsonObject, TEXT_SELECT_END, mSelectEnd);
            mTextAlign = H5Utils.getString(jsonObject, TEXT_ALIGN, mTextAlign);
            mTextValue = H5Utils.getString(jsonObject, TEXT_VALUE, mTextValue);
            mCanPaste = H5Utils.getBoolean(jsonObject, TEXT_CAN_PASTE, mCanPaste);
            mHintColor = H5Utils.getString(jsonObject, TEXT_HINT_COLOR, mHintColor);
            mHintSize = H5Utils.getString(jsonObject, TEXT_HINT_SIZE, mHintSize);
            // Every key read above falls back to the current field except "element" and "cursor",
            // so a partial JSON changes only what it names.
            renderEditText();
        }
        mBridgeContext = bridgeContext;
        JSONObject outObject = new JSONObject();
        outObject.put("success", "YES");
        bridgeContext.sendBridgeResult(outObject);
    }

    /**
     * Applies every style field to the edit text on the main thread; the text listener is detached
     * during the update and attached again at the end.
     */
    private void renderEditText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,
                false, "renderEditText()", new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Length of the text being set, taken before posting; for "hello" it is 5, and setCursor
        // or setSelection receives it as the text length.
        final int index = mTextValue == null ? 0 : mTextValue.length();

        mDelayTime = 0;

        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                        "run()", new Class[]{}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                if (mEditText == null) {
                    return;
                }
                // Detached so the programmatic replace below doesn't reach onTextChanged and echo
                // keydown, keyup and input events back to the web.
                mEditText.removeTextChangedListener(H5EmbedEditText.this);
                mEditText.setTextColor(mTextColor);
                // Replaces the whole editable in place with mTextValue instead of calling setText.
                mEditText.getText().replace(0, mEditText.getText().length(), mTextValue);
                mEditText.setTextSize(mTextSize);
                // Only the exact value "AlipayNumber" loads a font, from the asset path the
                // provider returns; any other family leaves the current typeface unchanged.
                if ("AlipayNumber".equals(mFontFamily)) {
                    H5AlipayFontProvider alipayFontProvider = (H5AlipayFontProvider)H5Utils.getProvider(
                            H5AlipayFontProvider.class.getName());
                    if (alipayFontProvider != null) {
                        String fontFilePath = alipayFontProvider.getAlipayNumberTtfPath();
                        if (!TextUtils.isEmpty(fontFilePath)) {
                            // A failure to load or apply the typeface is logged and rendering goes
                            // on with the previous typeface.
                            try {
                                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), fontFilePath);
                                mEditText.setTypeface(typeface);
                            } catch (Throwable th) {
                                H5Log.e(TAG, "setTypeface : ", th);
                            }
                        }
                    }
                }
                mEditText.setHint(mTextHint);
                mEditText.setHintTextColor(mHintColor);
                mEditText.setImeOption(mReturnType);
                mEditText.setMaxLength(mMaxLength);
                mEditText.setTextAlign(mTextAlign);
                mEditText.setBackgroundColor(Color.WHITE);
                if (!mIsEditing) {
                    // For example, start 0 and end 0 place the cursor through setCursor with
                    // mCursor, while start 2 and end 5 select that range through setSelection.
                    if (mSelectStart <= 0 && mSelectEnd <= 0) {
                        mEditText.setCursor(index, mCursor);
                    } else {
                        mEditText.setSelection(index, mSelectStart, mSelectEnd);
                    }
                    mIsEditing = true;
                }
                // A disabled field has no click listener, so it can be focused only through a
                // "focus" message.
                if (!mDisabled) {
                    mEditText.setOnClickListener(H5EmbedEditText.this);
                } else {
                    mEditText.setOnClickListener(null);
                }
                mEditText.addTextChangedListener(H5EmbedEditText.this);
            }
        }, mDelayTime);
    }

    /**
     * The int argument is the view height, stored in mHeight; helpers are created here against
     * mH5Page, and the view itself is built later on the main thread.
     */
    private void init(int index, String viewID, Map<String, String> params) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{Integer.valueOf(index), viewID, params}, this, changeQuickRedirect, false,
                "init(int,java.lang.String,java.util.Map)",
                new Class[]{int.class, String.class, Map.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        mHeight = index;
        if (params != null) {
            for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
                H5Log.d(TAG, "getView, params,  " + stringStringEntry.getKey() + " : " + stringStringEntry.getValue());
            }
        }
        mContext = H5Utils.getContext();
        mH5InputMethodHelper = new H5InputMethodHelper(mH5Page);
        // The handler is bound to the main looper, so keyboard show and hide results reach
        // H5ResultReceiver on the main thread.
        mResultReceiver = new H5ResultReceiver(this, new Handler(Looper.getMainLooper()));
        mEventDispatcher = new H5EmbedEditTextEventDispatcher(mH5Page);

        H5Utils.runOnMain(new Runnable() {
            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                        "run()", new Class[]{}, Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }
                initEditText(viewID);
            }
        });
    }

    @SuppressWarnings("ResourceType")
    private void initEditText(String tag) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false,
                "initEditText(java.lang.String)", new Class[]{String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        if(mH5Page == null){
            H5Log.e(TAG, "initEditText mH5Page is NULL!");
            return;
        }
        H5Page h5Page = mH5Page.get();
        if (h5Page == null || h5Page.getContext() == null || !(h5Page.getContext().getContext() instanceof Activity)) {
            H5Log.e(TAG, "initEditText, h5Page is NULL or Context is NULL or Context is not Activity");
            return;
        }
        mWebView = h5Page.getWebView().getView();
        mEditText = new H5EmbedBaseEditText(h5Page.getContext().getContext());
        mEditText.setTag(tag);
        // Starts unfocusable so taps reach onClick instead of focusing directly; handleFocusEvent
        // makes it focusable and resetViewState reverts it.
        mEditText.setFocusable(false);
        mEditText.setBackgroundDrawable(null);
        mEditText.setBackgroundColor(Color.WHITE);
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        // A single-line text input with a small left padding and a white background.
        mEditText.setMaxLines(1);
        mEditText.setCursorVisible(true);
        mEditText.setPadding(2, 0, 0, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)},
                this, changeQuickRedirect, false,
                "onTextChanged(java.lang.CharSequence,int,int,int)",
                new Class[]{CharSequence.class, int.class, int.class, int.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.debug(TAG, "onTextChanged s " + s + " start " + start + " before " + before + " count " + count);
        try {
            String textValue = s.toString();
            mTextValue = textValue;
            int keyCode = -1;
            String keyChar = "";
            // count 0 means characters were removed with none inserted, so keydown, keyup and
            // input are all sent with the deletion code and an empty key.
            if (count == 0) {
                // deletion is reported as key code 46
                keyCode = 46;
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, "keydown",
                        keyCode, "", "", textValue);
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, "keyup",
                        keyCode, "", "", textValue);
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, "input",
                        keyCode, "", "", textValue);
            } else if (count == 1) {
                keyCode = s.charAt(start);
                if (keyCode == '.') {
                    keyCode = 190;
                }
                keyChar = String.valueOf(s.charAt(start));
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, "keydown",
                        keyCode, keyChar, "", textValue);
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, "keyup",
                        keyCode, keyChar, "", textValue);
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, "input",
                        keyCode, keyChar, "", textValue);
            } else if (count > 1) {
                keyChar = s.subSequence(start, start + count).toString();
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, "input",
                        keyCode, keyChar, "", textValue);
            }

            // Line changes are reported with the new count and the measured height as JSON in the
            // extra field, and the count is stored so the same count is not sent twice.
            if (mEditText != null && mIsTextArea && mTextLineCounts != mEditText.getLineCount()) {
                mTextLineCounts = mEditText.getLineCount();
                JSONObject info = new JSONObject();
                info.put("lineCount", mTextLineCounts);
                info.put("height", mEditText.getMeasuredHeight());
                mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, "linechange",
                        keyCode, keyChar, info.toString(), textValue);
            }
        } catch (Throwable e) {
            H5Log.e(TAG, "onTextChanged exception ", e);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false,
                "onTouch(android.view.View,android.view.MotionEvent)",
                new Class[]{View.class, MotionEvent.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        float rawX = event.getRawX();
        float rawY = event.getRawY();

        H5Log.d(TAG, "onTouch mEditText hashCode : " + mEditText.hashCode());

        H5Log.d(TAG, "event.getRawX() : " + rawX);
        H5Log.d(TAG, "event.getRawY() : " + rawY);
        H5Log.d(TAG, "webView.scrollY : " + mWebView.getScrollY());

        // The rect was captured before the web view scrolled up by mScrollY, so the raw y is
        // shifted by that amount before the containment test.
        rawY += mScrollY;

        // With no rect captured nothing happens; only an ACTION_DOWN outside the rect blurs, so
        // moves and ups don't.
        if (mOldRectF != null && !mOldRectF.contains(rawX, rawY)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                H5Log.d(TAG, "onTouch ACTION_DOWN");
                clearFocusAndHideKeyboard(false);
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "onFocusChange(android.view.View,boolean)",
                new Class[]{View.class, boolean.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "onFocusChange : " + hasFocus);
        if (!hasFocus) {
            clearFocusAndHideKeyboard(false);
        }
    }

    @Override
    public void onClick(View v) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{v}, this,
                changeQuickRedirect, false, "onClick(android.view.View)",
                new Class[]{View.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        if (mOldRectF == null) {
            mOldRectF = calcViewScreenLocation(mEditText);
        }
        H5Log.d(TAG, "onClick : " + mOldRectF.left + ", " + mOldRectF.top + ", " + mOldRectF.right + ", " + mOldRectF
                .bottom);
        handleFocusEvent();
    }

    /**
     * Calculate a view's coordinates in screen.
     *
     * @param view The view whose coordinates we want to calculate.
     * @return The Rect of the view in screen.
     */
    public static RectF calcViewScreenLocation(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view},
                null, changeQuickRedirect, true, "calcViewScreenLocation(android.view.View)",
                new Class[]{View.class}, RectF.class);
        if (proxyResult.isSupported) {
            return (RectF) proxyResult.result;
        }

        // get the location at which the view is displayed on the screen
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For example, a view at screen position (20, 300) that is 200 wide and 40 high gives the
        // rect (20, 300, 220, 340).
        return new RectF(location[0], location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{v, Integer.valueOf(actionId), event},
                this, changeQuickRedirect, false,
                "onEditorAction(android.widget.TextView,int,android.view.KeyEvent)",
                new Class[]{TextView.class, int.class, KeyEvent.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        if (mEditText != null && isValidEnterType(actionId)) {
            String textValue = mEditText.getText().toString();
            H5Log.debug(TAG, "onEditorAction actionId isValidEnterType");
            mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, "keydown",
                    13, "", "", textValue);
            if (mCanReturn) {
                clearFocusAndHideKeyboard(true);
            } else {
                H5Log.d(TAG, "onEditorAction prevent hide ime");
            }
            // Returning true consumes the action, so the platform's default handling for it
            // doesn't run.
            return true;
        }
        return false;
    }

    @Override
    public void onCustomKeyboardHide() {

    }

    @Override
    public boolean displaySoftKeyboard(String action, int keyCode) {
        return false;
    }

    /**
     * Starts an editing session unless the field already has focus, so a repeated "focus" message
     * or click doesn't register listeners or the receiver a second time.
     */
    private void handleFocusEvent() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},
                this, changeQuickRedirect, false, "handleFocusEvent()",
                new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Other keyboards are hidden first, before the check below, so this runs even when the
        // field already has focus.
        hideCustomKeyboardAndNativeInput();
        if (mEditText != null && !mEditText.hasFocus()) {
            mEditText.setOnEditorActionListener(H5EmbedEditText.this);
            mEditText.setOnSoftKeyboardListener(H5EmbedEditText.this);
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();

            mContainer = mH5Page.get().getContentView();

            // Marks the in-page input as showing; clearFocusAndHideKeyboard clears the flag.
            H5KeyboardManager.getInstance().setInPageRenderInputShowing(true);//表示正在显示仿原生的输入法
            // The result receiver gets RESULT_SHOWN from this call and only then starts the
            // delayed scroll and the layout listener.
            mH5InputMethodHelper.showSoftInput(mEditText, 0, mResultReceiver);
            mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, "focus", 0, "0", "", "");

            if (mContainer != null) {
                mContainer.setOnTouchListener(H5EmbedEditText.this);
            }

            // A new receiver is registered on each session start; resetViewState unregisters it,
            // and destroy uses its presence to decide whether to blur.
            registerHideInPageRenderInputReceiver();
        }
    }

    /**
     * Asks the page through the JS bridge to hide its custom input method and tells the keyboard
     * manager to hide the native input.
     */
    private void hideCustomKeyboardAndNativeInput() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},
                this, changeQuickRedirect, false, "hideCustomKeyboardAndNativeInput()",
                new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        if (mH5Page != null && mH5Page.get().getWebView() != null) {
            String javascript = "javascript:" + "AlipayJSBridge.call('hideCustomInputMethod4NativeInput');";
            mH5Page.get().getWebView().evaluateJavascript(javascript, null);
        }
        H5KeyboardManager.getInstance().hideNativeInput();
    }


    @SuppressWarnings("ResourceType")
    public void clearFocusAndHideKeyboard(boolean succed) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(succed ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, "clearFocusAndHideKeyboard(boolean)",
                new Class[]{boolean.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Needs both views, since mContainer is set only by a focus; without it no blur event is
        // sent and the web view is not scrolled back.
        if (mEditText != null && mContainer != null) {
            resetViewState();
            mH5InputMethodHelper.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS, mResultReceiver);
            mEventDispatcher.sendEventToWeb(mBridgeContext, mViewId, "blur",
                    0, succed ? "r" : "0", "", mEditText.getText().toString());
        }

        // Cleared on every call, even when nothing above ran.
        H5KeyboardManager.getInstance().setInPageRenderInputShowing(false);//表示完成显示仿原生的输入法
    }

    /**
     * Undoes what focusing set up: listeners, focusability, scroll offset, captured rect, receiver
     * and the one-time cursor guard.
     */
    private void resetViewState() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},
                this, changeQuickRedirect, false, "resetViewState()",
                new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        if (mEditText != null) {
            // The text listener is dropped too, so edits are not reported again until the next
            // renderEditText attaches it.
            mEditText.removeTextChangedListener(this);
            mEditText.setOnTouchListener(null);
            mEditText.setOnFocusChangeListener(null);
            mEditText.setOnSoftKeyboardListener(null);
            mEditText.setOnEditorActionListener(null);
            mEditText.setFocusableInTouchMode(false);
            mEditText.setFocusable(false);
            mEditText.clearFocus();
        }

        if (mWebView != null) {
            mWebView.setOnTouchListener(null);
            // Scrolls back by the accumulated offset; if two results added 120 and 80, this
            // scrolls by -200 before mScrollY is zeroed.
            mWebView.scrollBy(0, -mScrollY);
        }

        if (mContainer != null) {
            mContainer.removeOnLayoutChangeListener(this);
        }

        mOldRectF = null;
        mIsEditing = false;
        H5Log.d(TAG, "onTouch scrollBy : " + mScrollY);
        mScrollY = 0;

        if (mHideInPageInputReceiver != null) {
            LocalBroadcastManager.getInstance(H5Utils.getContext()).unregisterReceiver(mHideInPageInputReceiver);
            mHideInPageInputReceiver = null;
        }

        // 0 makes the next onLayoutChange only record the visible height and skip the hide check.
        mLastContainerVisibleHeight = 0;//表示下次页面可见区域高度只需要第一次的数据
    }

    /**
     * Adds to the running offset instead of replacing it, so each keyboard-shown result stacks its
     * scroll and resetViewState can undo the total.
     */
    public void setScrollY(int scrollY) {
        mScrollY += scrollY;
    }

    public View getContainer() {
        return mContainer;
    }

    public H5Page getH5page() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,
                false, "getH5page()", new Class[]{}, H5Page.class);
        if (proxyResult.isSupported) {
            return (H5Page) proxyResult.result;
        }

        return mH5Page != null ? mH5Page.get() : null;
    }

    public int getInputHeight() {
        return mHeight;
    }

    public H5EmbedBaseEditText getEditText() {
        return mEditText;
    }

    public View getWebView() {
        return mWebView;
    }

    public H5InputMethodHelper getH5InputMethodHelper() {
        return mH5InputMethodHelper;
    }

    /**
     * Holds the embed view only weakly so a pending keyboard result doesn't keep it alive; a
     * cleared reference makes both result cases do nothing.
     */
    private static class H5ResultReceiver extends ResultReceiver {

        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<H5EmbedEditText> mEditTextRef;

        public H5ResultReceiver(H5EmbedEditText editText, Handler handler) {
            super(handler);
            mEditTextRef = new WeakReference<>(editText);
        }

        @Override
        public void onReceiveResult(int resultCode, final Bundle resultData) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(resultCode), resultData},
                    this, changeQuickRedirect, false, "onReceiveResult(int,android.os.Bundle)",
                    new Class[]{int.class, Bundle.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }

            super.onReceiveResult(resultCode, resultData);
            H5Log.d(TAG, "onReceiveResult : " + resultCode + ", " + (resultData == null
                    ? "" : resultData.toString()));
            switch (resultCode) {
                // On a shown keyboard it starts listening for container layout changes and, 200 ms
                // later, scrolls the web view by the height the helper computes and adds it to
                // mScrollY.
                case InputMethodManager.RESULT_SHOWN:
                    H5Log.d(TAG, "onReceiveResult, keyboard show success");
                    H5EmbedEditText editText = null;
                    if (mEditTextRef != null) {
                        editText = mEditTextRef.get();
                    }

                    if (editText != null) {
                        final View finalWebView = editText.getWebView();
                        View container = editText.getContainer();
                        if (container != null) {
                            container.addOnLayoutChangeListener(editText);
                        }
                        final H5EmbedBaseEditText finalEditText = editText.getEditText();
                        final H5EmbedEditText finalEmbedEditText = editText;
                        H5Utils.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},
                                        this, changeQuickRedirect, false, "run()",
                                        new Class[]{}, Void.TYPE);
                                if (proxyResult.isSupported) {
                                    return;
                                }

                                // The helper is read again inside the delayed runnable because
                                // destroy sets it to null during the 200 ms wait.
                                if (finalWebView != null && finalEditText != null
                                        && finalEmbedEditText.getH5InputMethodHelper() != null) {
                                    int scrollY = finalEmbedEditText.getH5InputMethodHelper().getShouldScrollHeight
                                            (finalEmbedEditText.getH5page(), finalEditText,finalEmbedEditText.getInputHeight());
                                    finalEmbedEditText.setScrollY(scrollY);
                                    finalWebView.scrollBy(0, scrollY);
                                    H5Log.d(TAG, "getShouldScrollHeight scrollBy : " + scrollY);
                                }
                            }
                        }, 200L);
                    }
                    break;
                // On a hidden keyboard only the layout listener is removed; the scroll is undone
                // in resetViewState instead.
                case InputMethodManager.RESULT_HIDDEN:
                    H5Log.d(TAG, "onReceiveResult, keyboard hide success");
                    editText = null;
                    if (mEditTextRef != null) {
                        editText = mEditTextRef.get();
                    }

                    if (editText != null) {
                        View container = editText.getContainer();
                        if (container != null) {
                            container.removeOnLayoutChangeListener(editText);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPushWindow() {

    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onWebViewDestory() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                "onWebViewDestory()", new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "onWebViewDestory");

        destroy();
    }

    @Override
    public void onWebViewPause() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                "onWebViewPause()", new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "onWebViewPause");
    }

    @Override
    public void onWebViewResume() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                "onWebViewResume()", new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "onWebViewResume");
    }

    @Override
    public void onReceivedMessage(String action, JSONObject jsonObject, H5BridgeContext bridgeContext) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{action, jsonObject, bridgeContext}, this, changeQuickRedirect, false,
                "onReceivedMessage(java.lang.String,com.alibaba.fastjson.JSONObject,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{String.class, JSONObject.class, H5BridgeContext.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "onReceivedMessage, action: " + action + ", jsonObject : " + jsonObject);

        if (action.equals("focus")) {
            handleFocusEvent();
        } else if (action.equals("blur")) {
            clearFocusAndHideKeyboard(false);
        }
    }

    @Override
    public void onKeyPreIme() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,
                "onKeyPreIme()", new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        clearFocusAndHideKeyboard(false);
    }

    /**
     * 监听页面可见高度变化
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{v, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right),
                        Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop),
                        Integer.valueOf(oldRight), Integer.valueOf(oldBottom)}, this, changeQuickRedirect, false,
                "onLayoutChange(android.view.View,int,int,int,int,int,int,int,int)",
                new Class[]{View.class, int.class, int.class, int.class, int.class, int.class, int.class,
                        int.class, int.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // A pending flag swallows exactly one layout change and is cleared.
        if (mReceivedKeyDown) {
            mReceivedKeyDown = false;
            return;
        }

        if (mContainer != null) {
            Rect visibleR = new Rect();
            mContainer.getWindowVisibleDisplayFrame(visibleR);
            // The bottom of the window's visible frame serves as the visible height; it grows when
            // the keyboard closes.
            int currentContainerVisibleHeight = visibleR.bottom;
            H5Log.d(TAG, "onLayoutChange current visible height : " + currentContainerVisibleHeight);
            H5Log.e(TAG, "onLayoutChange last visible height : " + mLastContainerVisibleHeight);
            // A last height of 0 or the full screen height is only recorded. Otherwise, on API 28
            // and up, a rise of more than 500 pixels blurs, e.g. 1200 to 2000 is 800; failing
            // that, a rise of at least the system keyboard height blurs.
            if (mLastContainerVisibleHeight != 0 && mLastContainerVisibleHeight != H5DimensionUtil.getScreenHeight(mContext)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (currentContainerVisibleHeight - mLastContainerVisibleHeight) > 500) {
                    clearFocusAndHideKeyboard(false);
                } else if (currentContainerVisibleHeight - mLastContainerVisibleHeight >= mH5InputMethodHelper.getSystemKeyboardHeight()) {
                    clearFocusAndHideKeyboard(false);
                }
            } else {
                H5Log.e(TAG, "onLayoutChange not hide");
            }
            // Stored after every check so the next layout change compares against this one.
            mLastContainerVisibleHeight = currentContainerVisibleHeight;
        }
    }

    @SuppressWarnings("ResourceType")
    private void registerHideInPageRenderInputReceiver() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},
                this, changeQuickRedirect, false, "registerHideInPageRenderInputReceiver()",
                new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        mHideInPageInputReceiver = new H5HideInPageInputReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("alipay.intent.action.HIDE_IN_PAGE_RENDER_KEYBOARD");
        LocalBroadcastManager.getInstance(H5Utils.getContext()).registerReceiver(mHideInPageInputReceiver, filter);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void destroy() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{},
                this, changeQuickRedirect, false, "destroy()",
                new Class[]{}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        H5Log.d(TAG, "destroy");

        // A registered hide receiver exists only between handleFocusEvent and resetViewState, so
        // it marks an active editing session.
        if (mHideInPageInputReceiver != null) {
            clearFocusAndHideKeyboard(false);
        }

        if (mEditText != null) {
            mEditText.setOnTouchListener(null);
            mEditText.setOnFocusChangeListener(null);
            mEditText.setOnClickListener(null);
            mEditText.setOnSoftKeyboardListener(null);
            mEditText.setOnEditorActionListener(null);
            mEditText = null;
        }

        if (mContainer != null) {
            mContainer.setOnTouchListener(null);
            mContainer.removeOnLayoutChangeListener(this);
            mContainer = null;
        }

        mOldRectF = null;
        // The helper is nulled here, which the delayed scroll runnable checks before using it.
        mResultReceiver = null;
        mH5InputMethodHelper = null;
        mDelayTime = 0;
    }

    /**
     * Receives the hide broadcast and ends the session with an unsuccessful blur; like the result
     * receiver it holds the embed view only weakly and does nothing once that view is gone.
     */
    private static class H5HideInPageInputReceiver extends BroadcastReceiver {

        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<H5EmbedEditText> editTextWeakReference;

        public H5HideInPageInputReceiver(H5EmbedEditText editText) {
            editTextWeakReference = new WeakReference<>(editText);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, intent},
                    this, changeQuickRedirect, false, "onReceive(android.content.Context,android.content.Intent)",
                    new Class[]{Context.class, Intent.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }

            if (editTextWeakReference != null) {
                H5EmbedEditText editText = editTextWeakReference.get();
                if (editText != null) {
                    editText.clearFocusAndHideKeyboard(false);
                }
            }
        }
    }
}
