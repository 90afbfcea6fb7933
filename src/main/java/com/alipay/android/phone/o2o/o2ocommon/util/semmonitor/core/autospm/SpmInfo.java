/*
 * Data for one spm tracking target: id, biz code, position, mode, optional area and stay-time
 * thresholds, and an entity map. getParam4 builds the extra-parameter map sent with each event.
 * equals compares the spm id and that map.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.autospm;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SpmInfo {

	public static final int MODE_NORMAL = 0;
	public static final int MODE_MERGE = 1;

	private String spmId;
	private String bizCode;
	/**
	 * -1 marks the value as unset. getParam4 only emits values above zero.
	 */
	private long stayTime = -1;
	private double area = -1;
	private Map<String, String> entityInfo;
	private String pos;

	private int mode = MODE_NORMAL;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SpmInfo)) {
			return false;
		}
		if (this == o) {
			return true;
		}
		SpmInfo other = (SpmInfo) o;
		// bizCode and mode are not compared directly, so two infos with different biz codes can be
		// equal. Mode matters only through the "pos" key it adds.
		return TextUtils.equals(spmId, other.spmId)
				&& getParam4().equals(other.getParam4());
	}

	public double getArea() {
		return area;
	}

	public String getBizCode() {
		return bizCode;
	}

	public Map<String, String> getEntityInfo() {
		return entityInfo;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * A new map is built on each call. Entity entries are copied last, so they override the
	 * built-in keys. For example, MODE_MERGE with pos "3", area 0.5 and entity {pos:"9"} gives
	 * {pos:"9", areaThreshold:"0.5"}.
	 */
	public Map<String, String> getParam4() {
		Map<String, String> param4 = new HashMap<String, String>();
		if (MODE_MERGE == mode) {
			param4.put("pos", pos);
		}
		// Double concatenation prints whole numbers with a decimal, so an area of 1 becomes "1.0".
		if (area > 0) {
			param4.put("areaThreshold", area + "");
		}
		if (stayTime > 0) {
			param4.put("timeThreshold", stayTime + "");
		}
		if (entityInfo != null && !entityInfo.isEmpty()) {
			param4.putAll(entityInfo);
		}
		return param4;
	}

	public String getPos() {
		return pos;
	}

	public String getSpmId() {
		return spmId;
	}

	public long getStayTime() {
		return stayTime;
	}

	public void setArea(double area) {
		this.area = area;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public void setEntityInfo(Map<String, String> entityInfo) {
		this.entityInfo = entityInfo;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public void setSpmId(String spmId) {
		this.spmId = spmId;
	}

	public void setStayTime(long stayTime) {
		this.stayTime = stayTime;
	}

	@Override
	public String toString() {
		// bizCode, the thresholds and the entity map are left out of the text.
		StringBuilder builder = new StringBuilder();
		builder.append("spmId:").append(spmId).append(";");
		builder.append("mode:").append(mode).append(";");
		builder.append("pos:").append(pos);
		return builder.toString();
	}

}
