/*
 * Plugin contract that pairs a match step over a phrase, a key, search words and sort models with
 * a Comparator for ordering SortModel entries.
 */
package com.alipay.android.phone.mobilesearch.biz;

import com.alipay.android.phone.mobilesearch.model.SortModel;

import java.util.Comparator;
import java.util.List;

public interface IWeightMatchPlugin {
	public void match(String phrase, String pkey, List<String> searchWords, List<SortModel> sortedModels);

	public Comparator<SortModel> getComparator();
}
