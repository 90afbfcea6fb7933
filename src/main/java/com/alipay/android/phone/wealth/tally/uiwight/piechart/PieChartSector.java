/*
 * Mutable holder for one slice that PieChart reads while drawing: an icon resource id, an ARGB
 * color and a sweep angle in degrees. The name has a setter but no getter shown.
 */
package com.alipay.android.phone.wealth.tally.uiwight.piechart;

public class PieChartSector {
	protected int iconId;
	protected int color;
	protected float angle;
	protected String name;
	
	public final int getIconId() {
		return iconId;
	}
	public final void setAngle(float angle) {
		this.angle = angle;
	}
	public final void setIconId(int iconId) {
		this.iconId = iconId;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final int getColor() {
		return color;
	}
	public final void setColor(int color) {
		this.color = color;
	}
	public final float getAngle() {
		return angle;
	}

}
