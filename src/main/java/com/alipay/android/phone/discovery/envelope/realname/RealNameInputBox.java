/*
 * Builds one row of a form: an EditText between optional left and right labels, set up from the
 * input_box XML attributes. The attribute constructor inflates the row layout into this view and
 * reads the left, right and hint texts and the keyboard flag. It then shows each label only when
 * its text is non-empty. Callers read the entry through getEditText or getInputText.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class RealNameInputBox extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    private EditText editText;
    private String hintText;
    private TextView leftView;
    private String leftText;
    private TextView rightView;
    private String rightText;
    private boolean showKeyboard;

    /**
     * Inflates nothing, so the child views stay null. The attribute constructor is the one that
     * makes the getters usable.
     */
    public RealNameInputBox(Context context) {
        super(context);
    }

    public RealNameInputBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (PatchProxy.proxy(new Object[]{context, attributeSet}, this, patchRedirect, false, "init(android.content.Context,android.util.AttributeSet)", new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
            return;
        }
        // -1 as an ARGB int is opaque white. The 16 side padding is in raw pixels, not dp.
        setBackgroundColor(-1);
        setGravity(Gravity.CENTER);
        setPadding(16, 0, 16, 0);
        LayoutInflater from = LayoutInflater.from(context);
        int i = ResourceIds.LayoutRes.real_input_box;
        ViewGroup viewGroup = this;
        // With attachToRoot true, the layout is added to this view and inflate returns this view,
        // so the lookups below search this box.
        View inflate = from.inflate(i, viewGroup, true);
        this.leftView = (TextView) inflate.findViewById(ResourceIds.IdRes.left);
        this.rightView = (TextView) inflate.findViewById(ResourceIds.IdRes.right);
        this.editText = (EditText) inflate.findViewById(ResourceIds.IdRes.edit);
        // Every attribute is read before recycle(), which the TypedArray requires once reading is
        // done.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ResourceIds.Styleable.input_box);
        this.leftText = obtainStyledAttributes.getString(ResourceIds.Styleable.input_box_left);
        this.rightText = obtainStyledAttributes.getString(ResourceIds.Styleable.input_box_right);
        this.hintText = obtainStyledAttributes.getString(ResourceIds.Styleable.input_box_hint);
        if (!TextUtils.isEmpty(this.hintText)) {
            this.editText.setHint(this.hintText);
        }
        this.showKeyboard = obtainStyledAttributes.getBoolean(ResourceIds.Styleable.input_box_isShowKeyboard, false);
        obtainStyledAttributes.recycle();
        // Without the keyboard flag, the box itself becomes focusable in touch mode, so it can
        // hold focus in place of the EditText.
        if (!this.showKeyboard) {
            inflate.setFocusable(true);
            inflate.setFocusableInTouchMode(true);
        }
        // If the redirect handles setInitial, the labels keep their layout defaults.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setInitial()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty or missing label text hides that side with GONE, so it takes no space.
        if (TextUtils.isEmpty(this.leftText)) {
            this.leftView.setVisibility(View.GONE);
        } else {
            this.leftView.setText(this.leftText);
            this.leftView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(this.rightText)) {
            this.rightView.setVisibility(View.GONE);
            return;
        }
        this.rightView.setText(this.rightText);
        this.rightView.setVisibility(View.VISIBLE);
    }

    public EditText getEditText() {
        return this.editText;
    }

    public Editable getInputText() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getInputText()", new Class[0], Editable.class);
        // Returns the EditText's live Editable, which changes as the user types; take toString()
        // for a snapshot.
        return proxy.isSupported ? (Editable) proxy.result : this.editText.getText();
    }
}
