/*
 * Keeps one process-wide table that gives each template id a small int, in order of first
 * registration, starting at 0. Entries are only ever added, never changed or removed. The first
 * 499 distinct ids other than "multiCard" get 0 to 498, later ids and "multiCard" get -1, and
 * getMappingValue returns -1 for empty or unregistered ids. The instance methods synchronize on
 * the single instance.
 */
package com.alipay.mobile.recyclabilitylist.template;

import android.text.TextUtils;

import com.alipay.mobile.recyclabilitylist.helper.TypeHelper;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class TemplateIdMappingTable {
	private static TemplateIdMappingTable instance;
	private final ConcurrentHashMap<String, Integer> mappingValues = new ConcurrentHashMap<>();
	/**
	 * The next value to hand out. It only grows and is read and changed only inside synchronized
	 * methods.
	 */
	private int nextMappingValue = 0;

	private TemplateIdMappingTable() {
	}

	public static synchronized TemplateIdMappingTable getInstance() {
		if (instance == null) {
			instance = new TemplateIdMappingTable();
		}

		return instance;
	}

	//为新的TemplateID分配映射值，multiCard及超出上限的ID映射为-1
	public synchronized void fillMappingTable(String templateId) {
		// Empty ids are ignored, and known ids keep their first value, so repeated ids do not use
		// up a number.
		if (TextUtils.isEmpty(templateId) || mappingValues.containsKey(templateId)) {
			return;
		}

		// "multiCard" always maps to -1 and does not use up a number.
		if (TextUtils.equals(templateId, "multiCard")) {
			mappingValues.put(templateId, -1);
			return;
		}

		// Example: once 499 ids hold 0 to 498, nextMappingValue is 499 and the 500th id is stored
		// as -1. getMappingValue then returns -1 for it, the same as for an unregistered id.
		if (nextMappingValue < TypeHelper.SPLITTING_TYPE_COUNT) {
			mappingValues.put(templateId, nextMappingValue++);
		} else {
			mappingValues.put(templateId, -1);
		}
	}

	public synchronized void fillMappingTable(List<String> templateIds) {
		if (templateIds != null && templateIds.size() > 0) {
			for (String templateId : templateIds) {
				// The nested call takes the same lock again, which Java's reentrant monitors
				// allow.
				fillMappingTable(templateId);
			}
		}
	}

	/**
	 * @see TypeHelper#SPLITTING_TYPE_COUNT
	 * 未映射的TemplateID返回-1
	 */
	public synchronized int getMappingValue(String templateId) {
		if (TextUtils.isEmpty(templateId)) {
			return -1;
		}

		// A null result means the id was never registered.
		Integer mappingValue = mappingValues.get(templateId);
		if (mappingValue == null) {
			return -1;
		}

		return mappingValue;
	}
}
