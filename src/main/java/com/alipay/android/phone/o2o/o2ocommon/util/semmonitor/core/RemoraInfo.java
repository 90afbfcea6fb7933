/*
 * Holds an optional SemInfo and an optional SpmInfo as one object, so both trackers can share the
 * single SEM tag slot on a view. Equality compares only the parts this instance has set.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core;

import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.autospm.SpmInfo;
import com.alipay.android.phone.o2o.o2ocommon.util.semmonitor.core.sem.SemInfo;

public class RemoraInfo {

	private SemInfo semInfo;
	private SpmInfo spmInfo;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RemoraInfo)) {
			return false;
		}
		if (this == o) {
			return true;
		}
		RemoraInfo other = (RemoraInfo) o;
		// With both parts set, both must match. With only one set, only that part is compared and
		// the other object's remaining part is ignored. For example, an instance with only semInfo
		// equals one with the same semInfo plus any spmInfo.
		if (semInfo != null && spmInfo != null) {
			return semInfo.equals(other.getSemInfo())
					&& spmInfo.equals(other.getSpmInfo());
		} else if (semInfo != null) {
			return semInfo.equals(other.getSemInfo());
		} else if (spmInfo != null) {
			return spmInfo.equals(other.getSpmInfo());
		} else if (other.getSemInfo() == null) {
			return true;
		}
		return false;
	}

	public SemInfo getSemInfo() {
		return semInfo;
	}

	public SpmInfo getSpmInfo() {
		return spmInfo;
	}

	public boolean isEmpty() {
		return semInfo == null && spmInfo == null;
	}

	public void setSemInfo(SemInfo semInfo) {
		this.semInfo = semInfo;
	}

	public void setSpmInfo(SpmInfo spmInfo) {
		this.spmInfo = spmInfo;
	}

	@Override
	public String toString() {
		// An empty holder falls back to Object's identity string. Otherwise the output is
		// "semInfo:…" followed by "spmInfo:…", with empty text for a missing part.
		if (semInfo == null && spmInfo == null) {
			return super.toString();
		}
		StringBuilder builder = new StringBuilder();
		String semStr = semInfo != null ? semInfo.toString() + "\n" : "";
		String spmStr = spmInfo != null ? spmInfo.toString() : "";
		builder.append("semInfo:" + semStr).append("spmInfo:" + spmStr);
		return builder.toString();
	}
}
