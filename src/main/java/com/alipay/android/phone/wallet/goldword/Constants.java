package com.alipay.android.phone.wallet.goldword;

import com.alipay.android.phone.wallet.goldword.util.Misc;

public interface Constants {
	/**
	 * Each value is decoded by Misc from a hex code point string.
	 */
	public static final String ENCODED_KEY_A = Misc.decodeHexCodePoint("0xe612");
	public static final String ENCODED_KEY_B = Misc.decodeHexCodePoint("0xe628");
	public static final String ENCODED_KEY_C = Misc.decodeHexCodePoint("0xe6eb");

	/**
	 * The protocol check box's marks, drawn with the icon font: checked and unchecked.
	 */
	public static final String CHECKBOX_CHECKED = "\u2713";
	public static final String CHECKBOX_UNCHECKED = "\u25cb";
	public static final String ICON_set_notChecked = CHECKBOX_UNCHECKED;
}
