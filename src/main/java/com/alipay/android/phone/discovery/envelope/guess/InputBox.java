/*
 * Builds a rounded input row from the input_box layout: an optional left label, an EditNumber
 * field and an optional right label. The XML attributes left, right, hint and isShowKeyboard
 * supply the initial labels, hint and focus behaviour, which setInitial applies once. Only the
 * two-argument constructor inflates the children, so the getters and setters depend on that
 * constructor having run.
 */
package com.alipay.android.phone.discovery.envelope.guess;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.ui.EditNumber;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class InputBox extends LinearLayout {

    public static ChangeQuickRedirect patchRedirect;

    public InputBox(Context context) {
        super(context);
    }

    private TextView leftView;
    private EditNumber editView;
    private TextView rightView;
    private String leftTitle;
    private String rightTitle;
    private String hintText;
    private boolean showKeyboard;

    public InputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!(PatchProxy.proxy(new Object[]{context, attrs}, this, patchRedirect, false, "init(android.content.Context,android.util.AttributeSet)", new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported)){
            setBackgroundResource(ResourceIds.DrawableRes2.bg_input_box);
            setGravity(Gravity.CENTER_VERTICAL);
            // Converts 13 dp to pixels, rounding to nearest. At density 2.0, 0.5 + 26 = 26.5
            // truncates to 26; at density 1.5 it gives exactly 20.
            int padding = (int) (0.5f + 13.0f * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding, padding, padding);
            // Passing this as the root attaches the inflated children directly to this layout, so
            // the findViewById calls below can locate them.
            inflate(context, ResourceIds.LayoutRes2.input_box, this);
            leftView = (TextView) findViewById(ResourceIds.IdRes2.left);
            rightView = (TextView) findViewById(ResourceIds.IdRes2.right);
            editView = (EditNumber) findViewById(ResourceIds.IdRes2.edit);
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.input_box);
            leftTitle = a.getString(ResourceIds.Styleable.input_box_left);
            rightTitle = a.getString(ResourceIds.Styleable.input_box_right);
            hintText = a.getString(ResourceIds.Styleable.input_box_hint);
            // isShowKeyboard defaults to false when the attribute is absent.
            showKeyboard =  a.getBoolean(ResourceIds.Styleable.input_box_isShowKeyboard, false);
            // The TypedArray is recycled right after the last read, so none of its values may be
            // read after this point.
            a.recycle();
            // When the keyboard is not meant to show, the container itself becomes focusable,
            // including in touch mode.
            if (!showKeyboard) {
                setFocusable(true);
                setFocusableInTouchMode(true);
            }
            // Must follow the attribute reads, since it uses the three strings just loaded.
            setInitial();
        }
    }

    
    public EditNumber getEditText() {
        return editView;
    }

    /**
     * Returns the field's live Editable, so later edits show through the same object.
     */
    public Editable getInputText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "getInputText()", new Class[0], Editable.class);
        if (proxyResult.isSupported) {
            return (Editable) proxyResult.result;
        }
        return this.editView.getText();
    }

    public TextView getLeftTextView() {
        return leftView;
    }

    public void setInputHint(String str) {
        if(!(PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "setInputHint(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported)){
            this.editView.setHint(str);
        }

    }

    public void setInputText(String str) {
        if(!(PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "setInputText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported)){
            this.editView.setText(str);
        }

    }

    /**
     * Unlike setInitial, this always makes the left label visible, even for a null or empty title.
     */
    public void setLeftTitle(String leftTitle) {
        if(!(PatchProxy.proxy(new Object[]{leftTitle}, this, patchRedirect, false, "setLeftTitle(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported)){
            this.leftTitle = leftTitle;
            this.leftView.setVisibility(VISIBLE);
            this.leftView.setText(leftTitle);
        }

    }

    /**
     * A null or empty title hides its label with GONE, so it takes no space. The hint is applied
     * only when non-empty, otherwise the layout's own hint stays.
     */
    private void setInitial() {
        if(!(PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setInitial()", new Class[0], Void.TYPE).isSupported)){
            if (TextUtils.isEmpty(leftTitle)) {
                leftView.setVisibility(View.GONE);
            } else {
                leftView.setText(leftTitle);
                leftView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(rightTitle)) {
                rightView.setVisibility(View.GONE);
            } else {
                rightView.setText(rightTitle);
                rightView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(hintText)) {
                editView.setHint(hintText);
            }
        }

    }
}
