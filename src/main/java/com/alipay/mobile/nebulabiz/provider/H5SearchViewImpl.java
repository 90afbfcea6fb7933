/*
 * Builds a search bar from a navigation-bar Bundle inside a caller-supplied LinearLayout and
 * passes its user events to an H5InputListen provider, which is looked up through H5Service on
 * each event. showSearch must run first, because it sets the context, auSearchBar and editText
 * fields that every other method uses. A Bundle type of "entrance" makes the bar a tap-only
 * launcher with hidden buttons and no typing. Any other type makes it an editable field whose
 * text, focus, editor actions and button clicks become onChange, onFocus/onBlur, onSubmit and back
 * calls, and it registers an H5InputCallback so page code can focus, read, write, enable or
 * disable the field. The theme and color methods only restyle the bar and do nothing before it
 * exists. Every method first calls PatchProxy.proxy and skips its own body when that reports
 * isSupported.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.search.H5InputCallback;
import com.alipay.mobile.nebula.search.H5InputListen;
import com.alipay.mobile.nebula.search.H5SearchView;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.R;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

public class H5SearchViewImpl implements H5SearchView {
    private static final String TAG = "H5SearchViewImpl";
    /**
     * Set by showSearch from the inflated h5_search_bar layout; it stays null until then, which
     * the theme and color methods check before touching it.
     */
    private AUSearchBar auSearchBar;
    /**
     * The bar's inner edit field; every listener, callback and keyboard helper reads or writes it,
     * so none of them may run before showSearch.
     */
    private EditText editText;
    /**
     * Holds the provider fetched by the latest getH5InputListen call; each call overwrites it, and
     * no method reads it in place of a fresh lookup.
     */
    private H5InputListen inputListen;
    /**
     * In entrance mode, lets only the first touch after showSearch fire entranceClick from the
     * touch listener; showSearch resets it to true.
     */
    private boolean firstClick = true;
    /**
     * Saved by showSearch for the InputMethodManager lookups in showKeyboard and hideKeyboard.
     */
    private Context context;
    /**
     * Read from navSearchBar_searchPlaceholder with a default of false; when true, an empty field
     * can still be submitted and the hint is sent as the value.
     */
    private boolean placeholderEnableSearch = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public H5SearchViewImpl() {
    }

    /**
     * Removes every child of layout and adds a newly inflated bar, so a second call replaces the
     * earlier bar view. It reads the keys navSearchBar_type, _searchPlaceholder, _placeholder,
     * _value and _maxLength from bundle.
     */
    public void showSearch(Context context, LinearLayout layout, Bundle bundle) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, layout, bundle}, this, changeQuickRedirect, false, "showSearch(android.content.Context,android.widget.LinearLayout,android.os.Bundle)", new Class[]{Context.class, LinearLayout.class, Bundle.class}, Void.TYPE);
        if(!patchResult.isSupported) {
            this.context = context;
            String type = H5Utils.getString(bundle, "navSearchBar_type");
            View view = LayoutInflater.from(context).inflate(R.layout.h5_search_bar, (ViewGroup)null);
            layout.removeAllViews();
            layout.addView(view);
            this.auSearchBar = (AUSearchBar)view.findViewById(R.id.h5_search_bar);
            this.placeholderEnableSearch = H5Utils.getBoolean(bundle, "navSearchBar_searchPlaceholder", false);
            this.auSearchBar.setVisibility(View.VISIBLE);
            this.editText = this.auSearchBar.getSearchEditView();
            // 3 is EditorInfo.IME_ACTION_SEARCH, so the keyboard shows a search key, and its
            // action reaches the editor action listener as id 3.
            this.editText.setImeOptions(3);
            this.editText.setEllipsize(TruncateAt.END);
            String placeholder = H5Utils.getString(bundle, "navSearchBar_placeholder");
            String value = H5Utils.getString(bundle, "navSearchBar_value");
            if(!TextUtils.isEmpty(placeholder)) {
                this.editText.setHint(placeholder);
                // Enables the search button at once, so an empty field showing this hint can be
                // submitted before any text change.
                if(this.placeholderEnableSearch) {
                    this.auSearchBar.getSearchButton().setEnabled(true);
                }
            }

            // In entrance mode the initial value, max length and editing listeners are all
            // skipped, and the bar's background drawable is removed.
            if(TextUtils.equals(type, "entrance")) {
                this.firstClick = true;
                this.auSearchBar.setBackgroundDrawable((Drawable)null);
                this.initInputListen();
            } else {
                // The initial value applies only in editable mode, and only when it is non-empty.
                if(!TextUtils.isEmpty(value)) {
                    this.editText.setText(value);
                }

                int maxLength = H5Utils.getInt(bundle, "navSearchBar_maxLength");
                // A value of zero or less leaves the length unlimited. For example, 20 installs
                // LengthFilter(20), which stops input past 20 characters. setFilters replaces the
                // whole filter array.
                if(maxLength > 0) {
                    this.auSearchBar.getSearchEditView().setFilters(new InputFilter[]{new LengthFilter(maxLength)});
                }

                // layout becomes root for the listeners, and its visibility decides whether focus
                // and clear requests act.
                this.initSearchBarListen(layout);
            }
        }

    }

    /**
     * Sets up editable mode. It registers an H5InputCallback with the H5Service provider manager
     * under that interface's class name so page code can drive this bar. It then attaches the
     * back, clear, text, focus, editor-action and search-button listeners, each of which forwards
     * to the current H5InputListen.
     */
    private void initSearchBarListen(final View root) {
        if(PatchProxy.proxy(new Object[]{root}, this, changeQuickRedirect, false, "initSearchBarListen(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ((H5Service)H5Utils.findServiceByInterface(H5Service.class.getName())).getProviderManager().setProvider(H5InputCallback.class.getName(), new H5InputCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void focusInNavSearchBar() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "focusInNavSearchBar()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 0 is View.VISIBLE. Focus and the keyboard are requested only while the bar's
                // layout is visible and the field is enabled, so a hidden or disabled bar never
                // raises the keyboard.
                if(root.getVisibility() == 0 && H5SearchViewImpl.this.editText.isEnabled()) {
                    H5SearchViewImpl.this.editText.setFocusableInTouchMode(true);
                    H5SearchViewImpl.this.editText.requestFocus();
                    H5SearchViewImpl.this.showKeyboard();
                }

            }

            public void focusOutNavSearchBar() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "focusOutNavSearchBar()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Drops focus by making the field unfocusable, then restores touch focusability so
                // a later tap can focus it again, and hides the keyboard.
                H5SearchViewImpl.this.editText.setFocusable(false);
                H5SearchViewImpl.this.editText.setFocusableInTouchMode(true);
                H5SearchViewImpl.this.hideKeyboard();
            }

            public String getNavSearchBarValue() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getNavSearchBarValue()", new Class[0], String.class);
                // Returns the field's current text, which is an empty string after the field is
                // cleared.
                return result.isSupported?(String)result.result:H5SearchViewImpl.this.editText.getText().toString();
            }

            public void setNavSearchBarValue(String value) {
                if(PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, "setNavSearchBarValue(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Setting text here fires afterTextChanged, so the listener also receives onChange
                // with this value.
                H5SearchViewImpl.this.editText.setText(value);
            }

            public void disable() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "disable()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Disables the field together with its clear and search buttons; the back button
                // stays active.
                H5SearchViewImpl.this.editText.setEnabled(false);
                H5SearchViewImpl.this.auSearchBar.getClearButton().setEnabled(false);
                H5SearchViewImpl.this.auSearchBar.getSearchButton().setEnabled(false);
            }

            public void enable() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enable()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                H5SearchViewImpl.this.editText.setEnabled(true);
                H5SearchViewImpl.this.auSearchBar.getClearButton().setEnabled(true);
                // The search button is enabled again whether or not the field holds text.
                H5SearchViewImpl.this.auSearchBar.getSearchButton().setEnabled(true);
            }
        });
        this.auSearchBar.getBackButton().setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                H5Log.d("H5SearchViewImpl", "getBackButton click");
                // Back is passed on only when an H5InputListen provider is registered; otherwise
                // the click is only logged.
                if(H5SearchViewImpl.this.getH5InputListen() != null) {
                    H5SearchViewImpl.this.getH5InputListen().back();
                }

            }
        });
        this.auSearchBar.getClearButton().setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                H5Log.d("H5SearchViewImpl", "getClearButton click");
                // Acts only while the bar is visible and enabled. Clearing fires afterTextChanged,
                // so the listener gets onChange(""), and then focus and the keyboard return to the
                // field.
                if(root.getVisibility() == 0 && H5SearchViewImpl.this.editText.isEnabled()) {
                    H5SearchViewImpl.this.editText.setText("");
                    H5SearchViewImpl.this.editText.requestFocus();
                    H5SearchViewImpl.this.showKeyboard();
                }

            }
        });
        this.auSearchBar.setTextChangedListner(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                if(PatchProxy.proxy(new Object[]{editable}, this, changeQuickRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                String text = editable.toString();
                H5Log.d("H5SearchViewImpl", "onchange:" + text);
                // When the field has just become empty and placeholder search is on with a
                // non-empty hint, this turns on the search button so the hint can still be
                // submitted.
                if(H5SearchViewImpl.this.placeholderEnableSearch && text.equals("") && H5SearchViewImpl.this.editText.getHint() != null && !H5SearchViewImpl.this.editText.getHint().equals("")) {
                    H5SearchViewImpl.this.auSearchBar.getSearchButton().setEnabled(true);
                }

                // Every change, including programmatic setText from setNavSearchBarValue or from
                // clearing, reaches onChange with the full current text.
                if(H5SearchViewImpl.this.getH5InputListen() != null) {
                    H5SearchViewImpl.this.getH5InputListen().onChange(text);
                }

            }
        });
        this.editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onFocusChange(View view, boolean hasFocus) {
                if(PatchProxy.proxy(new Object[]{view, new Byte(hasFocus?(byte)1:(byte)0)}, this, changeQuickRedirect, false, "onFocusChange(android.view.View,boolean)", new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Focus gains map to onFocus and losses to onBlur; with no provider registered,
                // both are dropped.
                if(H5SearchViewImpl.this.getH5InputListen() != null) {
                    if(hasFocus) {
                        H5Log.d("H5SearchViewImpl", "onfocus:");
                        H5SearchViewImpl.this.getH5InputListen().onFocus();
                    } else {
                        H5Log.d("H5SearchViewImpl", "onblur:");
                        H5SearchViewImpl.this.getH5InputListen().onBlur();
                    }
                }

            }
        });
        this.editText.setOnEditorActionListener(new OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(actionId), event}, this, changeQuickRedirect, false, "onEditorAction(android.widget.TextView,int,android.view.KeyEvent)", new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                if(result.isSupported) {
                    return ((Boolean)result.result).booleanValue();
                } else {
                    H5Log.d("H5SearchViewImpl", "actionId:" + actionId);
                    // 3 = IME_ACTION_SEARCH, 6 = IME_ACTION_DONE
                    if(actionId == 3 || actionId == 6) {
                        H5Log.d("H5SearchViewImpl", "editText onsubmit");
                        H5SearchViewImpl.this.onSubmitSearchValue();
                        H5SearchViewImpl.this.hideKeyboard();
                    }

                    return false;
                }
            }
        });
        this.auSearchBar.getSearchButton().setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                H5Log.d("H5SearchViewImpl", "button onsubmit");
                // Submits exactly like the keyboard search key, including the fallback from an
                // empty field to the hint.
                H5SearchViewImpl.this.onSubmitSearchValue();
                H5SearchViewImpl.this.hideKeyboard();
            }
        });
    }

    /**
     * Restores the default icon and hint colors and the h5_search_original background at full
     * opacity. It undoes switchToWhiteTheme and does nothing before showSearch.
     */
    public void switchToOriginal() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "switchToOriginal()", new Class[0], Void.TYPE);
        if(!patchResult.isSupported) {
            if(this.auSearchBar != null) {
                this.auSearchBar.getHintIconView().setIconfontColor(NebulaBiz.getResources().getColor(R.color.H5_AU_COLOR_SEARCH_INPUT_ICON));
                // Resets the alpha to 1.0 because switchToWhiteTheme leaves the background view at
                // 0.15.
                this.auSearchBar.getSearchBackgroundView().setAlpha(1.0F);
                this.auSearchBar.getSearchBackgroundView().setBackgroundResource(R.drawable.h5_search_original);
                this.auSearchBar.getSearchEditView().setHintTextColor(NebulaBiz.getResources().getColor(R.color.H5_AU_COLOR_SEARCH_INPUT_HINT));
            }

        }
    }

    public void switchToWhiteTheme() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "switchToWhiteTheme()", new Class[0], Void.TYPE);
        if(!patchResult.isSupported) {
            if(this.auSearchBar != null) {
                // -1 is opaque white (0xFFFFFFFF), used for both the hint icon and, below, the
                // hint text.
                this.auSearchBar.getHintIconView().setIconfontColor(-1);
                this.auSearchBar.getSearchBackgroundView().setBackgroundResource(R.drawable.h5_search_bg);
                // The alpha applies to the whole background view, so h5_search_bg is drawn at 15%
                // opacity until switchToOriginal restores it.
                this.auSearchBar.getSearchBackgroundView().setAlpha(0.15F);
                this.auSearchBar.getSearchEditView().setHintTextColor(-1);
            }

        }
    }

    /**
     * Example: with placeholder search on and hint "coffee", an empty field sends
     * onSubmit("coffee") and a field holding "tea" sends onSubmit("tea"). With the flag off, an
     * empty field sends onSubmit(""). Nothing is sent when no provider is registered.
     */
    private void onSubmitSearchValue() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onSubmitSearchValue()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String value = this.editText.getText().toString();
        // an empty input submits the placeholder when that is enabled
        if(this.placeholderEnableSearch && this.editText.getHint() != null && value.equals("")) {
            value = this.editText.getHint().toString();
        }

        if(this.getH5InputListen() != null) {
            this.getH5InputListen().onSubmit(value);
        }

    }

    /**
     * Hides the keyboard using editText's window token. Any exception is logged and swallowed, so
     * a keyboard failure never breaks the listener that called it.
     */
    private void hideKeyboard() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideKeyboard()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            InputMethodManager inputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
            inputMethodManager.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        } catch (Exception e) {
            H5Log.e("H5SearchViewImpl", e);
        }

    }

    /**
     * Called right after requestFocus so the keyboard opens for the focused field; flags 0 asks
     * for no special show mode. Exceptions are logged and swallowed.
     */
    private void showKeyboard() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showKeyboard()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        try {
            InputMethodManager inputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
            inputMethodManager.showSoftInput(this.editText, 0);
        } catch (Exception e) {
            H5Log.e("H5SearchViewImpl", e);
        }

    }

    /**
     * Sets up entrance mode. It hides the back, search and clear buttons and turns taps on the
     * field into entranceClick calls instead of editing.
     */
    private void initInputListen() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initInputListen()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.auSearchBar.getBackButton().setVisibility(View.GONE);
        this.auSearchBar.getSearchButton().setVisibility(View.GONE);
        this.auSearchBar.getClearButton().setVisibility(View.GONE);
        // Every completed click on the field fires entranceClick whenever a provider is
        // registered.
        this.editText.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if(PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                if(H5SearchViewImpl.this.getH5InputListen() != null) {
                    H5Log.d("H5SearchViewImpl", "button entranceClick");
                    H5SearchViewImpl.this.getH5InputListen().entranceClick();
                }

            }
        });
        // The touch listener returns false, so the touch still reaches the field and its click
        // listener.
        this.editText.setOnTouchListener(new OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public boolean onTouch(View view, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, event}, this, changeQuickRedirect, false, "onTouch(android.view.View,android.view.MotionEvent)", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if(result.isSupported) {
                    return ((Boolean)result.result).booleanValue();
                } else {
                    H5Log.d("H5SearchViewImpl", "setOnTouchListener");
                    // Only the first touch after showSearch calls entranceClick from here, because
                    // firstClick becomes false; later taps reach it only through the click
                    // listener.
                    if(H5SearchViewImpl.this.firstClick && H5SearchViewImpl.this.getH5InputListen() != null) {
                        H5Log.d("H5SearchViewImpl", "button entranceClick");
                        H5SearchViewImpl.this.getH5InputListen().entranceClick();
                        H5SearchViewImpl.this.firstClick = false;
                    }

                    return false;
                }
            }
        });
        // 0 is InputType.TYPE_NULL, so the field accepts no typed text and works only as a tap
        // target.
        this.editText.setInputType(0);
    }

    /**
     * Looks the provider up again on every call, so a listener registered or replaced after
     * showSearch is picked up. It may return null, and every caller checks for that.
     */
    private H5InputListen getH5InputListen() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getH5InputListen()", new Class[0], H5InputListen.class);
        if(patchResult.isSupported) {
            return (H5InputListen)patchResult.result;
        } else {
            H5Service h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
            this.inputListen = (H5InputListen)h5Service.getProviderManager().getProvider(H5InputListen.class.getName());
            return this.inputListen;
        }
    }

    /**
     * Clears the background drawable first so the flat color replaces it; nothing happens before
     * showSearch creates the bar.
     */
    public void setSearchBarColor(int color) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "setSearchBarColor(int)", new Class[]{Integer.TYPE}, Void.TYPE);
        if(!patchResult.isSupported && this.auSearchBar != null) {
            this.auSearchBar.setBackgroundDrawable((Drawable)null);
            this.auSearchBar.setBackgroundColor(color);
        }

    }
}
