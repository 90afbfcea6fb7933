/*
 * Validates an amount typed into an EditText, acting as its TextWatcher. afterTextChanged either
 * accepts the new text into lastAmountText or restores the last accepted text, putting the cursor
 * back where onTextChanged saw the edit begin. getAmount and getAmountStr read only that accepted
 * text, and setMaxMount resets both the value cap and the length cap. The constructor does not
 * register the watcher, so the caller must add it to the EditText.
 */
package com.alipay.mobile.socialchatsdk.chat.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 输入金额的check
 * 
 */
public class TLMoneyChecker implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

	private EditText editText;
	private String lastAmountText = "";
	private int cursorPosition = 0;
	/**
	 * Upper bound checked in afterTextChanged; the default maxLength of 10 matches
	 * String.valueOf(1000000.0f), "1000000.0", length 9, plus one.
	 */
	private float maxAmount = 1000000.0f;
	private int maxLength = 10;

	public TLMoneyChecker(EditText edit) {
		editText = edit;
		lastAmountText = editText.getText().toString().trim();
		cursorPosition = lastAmountText.length();
		filterEditText();
	}

	/**
	 * 限制输入长度
	 */
	private void filterEditText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "filterEditText()", new Class[0], void.class).isSupported)
            return ;
		InputFilter filter = new InputFilter.LengthFilter(maxLength);
		// setFilters replaces any filters already on the EditText with this single length limit.
		editText.setFilters(new InputFilter[] { filter });
	}

	/**
	 * 还原文本框内容
	 */
	private void revertText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "revert()", new Class[0], void.class).isSupported)
            return ;
        if (editText == null)
			return;
		// The watcher is detached while the old text is put back, so setText does not re-enter
		// afterTextChanged; it is attached again afterwards.
		editText.removeTextChangedListener(this);
		editText.setText(lastAmountText);
		editText.setSelection(cursorPosition);
		editText.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable amount) {
        if (PatchProxy.proxy(new Object[]{amount}, this, changeQuickRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, void.class).isSupported)
            return ;
		String amountStr = amount.toString();
		if (!TextUtils.isEmpty(amountStr)) {
			if (amountStr.startsWith(".")) {
				revertText();
				return;
			}
			// Rejects a leading zero followed by anything but a dot: "05" is reverted, while "0"
			// and "0.5" pass.
			if (amountStr.startsWith("0") && amountStr.length() > 1
					&& !amountStr.startsWith(".", 1)) {
				revertText();
				return;
			}
			// 小数点最多后两位
			if (amountStr.contains(".")
					&& (amountStr.indexOf(".") < amountStr.length() - 3)) {
				// Example: "1.234" has its dot at index 1, below 5 - 3 = 2, so it reverts; "1.23"
				// gives 1 < 1, false, so it stays.
				revertText();
				return;
			}
			// 只允许有一个小数点
			if (amountStr.indexOf(".") != amountStr.lastIndexOf(".")) {
				revertText();
				return;
			}
			try {
				Double inputAmount = Double.valueOf(amountStr);
				// The comparison is done as a double against the decimal text of maxAmount, and any
				// value above maxAmount brings back the previous text.
				if (inputAmount > Double.valueOf(String.valueOf(maxAmount))) {
					revertText();
					return;
				}
			} catch (NumberFormatException e) {
				// Unparsable text returns without reverting and without becoming lastAmountText.
				return;
			}
		}
		// Empty text skips every check and is stored as "", which getAmount then reads as 0.
		lastAmountText = amount.toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

    /**
     * 获取输入金额
     */
	public double getAmount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAmount()", new Class[0], double.class);
        if (result.isSupported)
            return (Double) result.result;
		Double amount = 0d;
		// An empty or unparsable lastAmountText throws here, is logged, and 0 is returned.
		try {
			amount = Double.valueOf(lastAmountText);
		} catch (Exception e) {
			LoggerFactory.getTraceLogger().warn("RewardActivity", e);
			// ignore
		}
		return amount;
	}

    /**
     * 获取string金额
     */
	public String getAmountStr() {
		return lastAmountText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// start is the offset where the edit began; revertText uses it as the restored cursor
		// position.
		cursorPosition = start;
	}

    /**
     * 设置最大输入
     */
	public void setMaxMount(float amountAllow) {
        if (PatchProxy.proxy(new Object[]{new Float(amountAllow)}, this, changeQuickRedirect, false, "setMaxMount(float)", new Class[]{float.class}, void.class).isSupported)
            return ;
		maxAmount = amountAllow;
		// Example: 500f gives "500.0", length 5, so maxLength becomes 6.
		maxLength = String.valueOf(maxAmount).length() + 1;
		filterEditText();
	}
}
