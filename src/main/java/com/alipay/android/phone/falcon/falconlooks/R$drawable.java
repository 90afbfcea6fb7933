/*
 * Lists integer ids for the falconlooks drawable resources, all in one 0x6e02xxxx block.
 */
package com.alipay.android.phone.falcon.falconlooks;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R$drawable {
	public static final int beauty_3=0x6e020000;
	public static final int charmcolor=0x6e020001;
	public static final int icecolor = 0x6e020003;
	public static final int inkwellmap = 0x6e020004;
	public static final int lomomap_new = 0x6e020005;
	public static final int orangecolor = 0x6e020006;
	public static final int sunshinecolor = 0x6e020007;
	public static final int vignette_map = 0x6e020008;
	public static final int walden_map = 0x6e020009;
	/**
	 * color takes 0x6e020002, filling the gap between charmcolor and icecolor, so the ids stay
	 * unique and contiguous from 0x6e020000 to 0x6e020009.
	 */
	public final static int color=0x6e020002;

	public R$drawable() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}
}
