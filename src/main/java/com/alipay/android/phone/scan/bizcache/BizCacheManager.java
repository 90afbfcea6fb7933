/*
 * Keeps an in-memory map of scan cache items, keyed by item code, in step with a per-user database
 * reached through ScanBizCacheDbHelper. A caller gets an instance from forkOneManager, supplies a
 * context and BizCacheConfig through refreshConfig, then calls loadCaches, which cleans overtime
 * rows and then fills the map; until that succeeds the map stays null and lookups return null.
 * getCache resolves a code against the map, additions and invalidations write to the database and
 * then mirror the change in the map, and adjustCacheStore trims prioritized items above the
 * configured size. Most methods first offer the call to PatchProxy and return its result when it
 * reports the call as supported.
 */
package com.alipay.android.phone.scan.bizcache;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.android.phone.scan.bizcache.cache.CacheItemManager;
import com.alipay.android.phone.scan.bizcache.cache.CacheType;
import com.alipay.android.phone.scan.bizcache.db.CacheItem;
import com.alipay.android.phone.scan.bizcache.db.ScanBizCacheDbHelper;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.phone.scancode.logging.CacheRecorder;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class BizCacheManager {
	public static final String TAG = "BizCacheManager";
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	/**
	 * Methods that call valid() on this config skip all database work when its user or session id
	 * is empty.
	 */
	private BizCacheConfig mCacheConfig;
	/**
	 * Created lazily on first use from the config current at that moment and kept afterwards;
	 * neither refreshConfig nor clearUp resets it.
	 */
	private ScanBizCacheDbHelper mBizCacheHelper;
	/**
	 * Null means the caches are not loaded, and operations then skip in-memory updates; volatile
	 * so a reference replaced by loadCaches or clearUp is seen by other threads.
	 */
	private volatile LinkedHashMap<String, CacheItem> mCaches;

	/**
	 * Each call builds a new manager with no context, config or map; refreshConfig and loadCaches
	 * must follow before lookups return anything.
	 */
	public static BizCacheManager forkOneManager() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "forkOneManager()", new Class[0], BizCacheManager.class);
		if (proxy.isSupported) {
			return ((BizCacheManager) proxy.result);
		}
		return new BizCacheManager();
	}

	private BizCacheManager() {
	}

	/**
	 * Replaces only the config; the context stays as it was, so on a new manager this alone leaves
	 * every context-checked method returning early.
	 */
	public void refreshConfig(BizCacheConfig conf) {
		this.mCacheConfig = conf;
	}

	public void refreshConfig(Context context, BizCacheConfig config) {
		this.mContext = context;
		this.mCacheConfig = config;
	}

	/**
	 * Calls the helper's static clearUp first, then drops this manager's map, context and config;
	 * afterwards loadCaches does nothing until refreshConfig supplies a context again.
	 */
	public void clearUp() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearUp()", new Class[0], Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		ScanBizCacheDbHelper.clearUp();
		if (this.mCaches != null) {
			this.mCaches.clear();
			this.mCaches = null;
		}
		this.mContext = null;
		this.mCacheConfig = null;
	}

	public BizCacheConfig getCacheConfig() {
		return this.mCacheConfig;
	}

	/**
	 * Cleaning runs before the read, so the map is filled from the table as it stands after
	 * overtime rows are removed.
	 */
	public void loadCaches() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadCaches()", new Class[0], Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		if (this.mContext == null) {
			return;
		}
		cleanOvertimeDataFromDB();
		// loadCachesFromDB already assigns the map; this assignment repeats that value, or sets
		// null when the config is missing or invalid.
		this.mCaches = loadCachesFromDB();
	}

	/**
	 * Skipped when the config is missing or invalid, so no user database is opened without a user
	 * and session id.
	 */
	private void cleanOvertimeDataFromDB() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cleanOvertimeDataFromDB()", new Class[0], Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		if ((this.mCacheConfig == null) || (!(this.mCacheConfig.valid()))) {
			return;
		}
		if (this.mBizCacheHelper == null) {
			this.mBizCacheHelper = ScanBizCacheDbHelper.getUserInstance(this.mContext, this.mCacheConfig);
		}
		this.mBizCacheHelper.cleanOvertimeCaches();
	}

	private LinkedHashMap<String, CacheItem> loadCachesFromDB() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadCachesFromDB()", new Class[0], LinkedHashMap.class);
		if (proxy.isSupported) {
			return ((LinkedHashMap) proxy.result);
		}
		if ((this.mCacheConfig == null) || (!(this.mCacheConfig.valid()))) {
			return null;
		}
		LinkedHashMap caches = null;
		if (this.mBizCacheHelper == null) {
			this.mBizCacheHelper = ScanBizCacheDbHelper.getUserInstance(this.mContext, this.mCacheConfig);
		}
		caches = this.mBizCacheHelper.loadAllCaches();
		// An empty map rather than null marks the caches as loaded, so addCaches and getCache
		// still work for a user with no stored rows.
		this.mCaches = ((caches == null) ? new LinkedHashMap() : caches);
		return this.mCaches;
	}

	/**
	 * Records the current map size, then deletes from the database the items chosen by
	 * collectCacheNeedRemovedFromMap and records how many were replaced; the in-memory map keeps
	 * those entries.
	 */
	public void adjustCacheStore() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "adjustCacheStore()", new Class[0], Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		if (this.mContext == null) {
			return;
		}
		if ((this.mCacheConfig == null) || (this.mCaches == null)) {
			return;
		}
		// Returns early when mCaches is not loaded, since there is nothing to adjust.
		CacheRecorder.recordCacheInformation2("cache_size", this.mCacheConfig.currentSeconds, this.mCacheConfig.cacheSize, this.mCaches.size());

		// A null or empty result means the prioritized items fit the limit, so no replace record
		// is written.
		List removedItems = collectCacheNeedRemovedFromMap();
		if ((removedItems == null) || (removedItems.isEmpty())) {
			return;
		}
		CacheRecorder.recordCacheInformation2("cache_replace", this.mCacheConfig.currentSeconds, this.mCacheConfig.cacheSize, removedItems.size());
		removeCachesFromDB(removedItems);
	}

	// Picks prioritized items, highest priority first, until the count fits the configured cache size.
	private List<CacheItem> collectCacheNeedRemovedFromMap() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "collectCacheNeedRemovedFromMap()", new Class[0], List.class);
		if (proxy.isSupported) {
			return ((List) proxy.result);
		}
		if ((this.mCaches == null) || (this.mCaches.isEmpty())) {
			return null;
		}
		ArrayList removedItems = new ArrayList();
		int i = 0;
		ArrayList priorities = new ArrayList();

		SparseArray itemsByPriority = new SparseArray();

		// Items with priority 0 are neither counted nor eligible for removal; i counts the rest,
		// each distinct priority is listed once, and items are grouped per priority in map
		// insertion order.
		for (String key : this.mCaches.keySet()) {
			CacheItem item = this.mCaches.get(key);
			if (item.priority != 0) {
				i++;
				int j = item.priority;
				if (!(priorities.contains(Integer.valueOf(j)))) {
					priorities.add(Integer.valueOf(j));
				}

				List itemList = (List) itemsByPriority.get(j);
				if (itemList == null) {
					itemList = new ArrayList();
					itemList.add(item);
					itemsByPriority.put(j, itemList);
				} else {
					itemList.add(item);
				}
			}
		}
		// Nothing is trimmed unless prioritized items exceed cacheSize; with the default of 30,
		// exactly 30 such items keep everything.
		if (i <= this.mCacheConfig.cacheSize) {
			return null;
		}
		final Comparator<Integer> comparator = new Comparator<Integer>() {
			@Override
			public int compare(Integer lhs, Integer rhs) {
				PatchProxyResult proxy = PatchProxy.proxy(new Object[] { lhs, rhs },
						this, changeQuickRedirect, false, "compare(java.lang.Integer,java.lang.Integer)",
						new Class[] { Integer.class, Integer.class }, Integer.TYPE);

				if (proxy.isSupported)
					return ((Integer) proxy.result).intValue();
				// Reversed arguments sort the priorities in descending order.
				return rhs.compareTo(lhs);
			}
		};
		Collections.sort(priorities, comparator);
		Logger.d("BizCacheManager", "Cache4 collectCacheNeedRemovedFromMap priorityList: " + priorities);
		// Example: cacheSize 30, 33 prioritized items, two at priority 3 and five at 2: sorted [3,
		// 2, 1], both priority-3 items are taken (i goes 33 to 31), then one priority-2 item
		// brings i to 30 and both loops stop, so three items are removed.
		Iterator iterator = priorities.iterator();
		while (iterator.hasNext()) {
			List list = (List) itemsByPriority.get(((Integer) iterator.next()).intValue());
			boolean bool = false;
			if (list != null) {
				Iterator iterator1 = list.iterator();
				while (iterator1.hasNext()) {
					removedItems.add((CacheItem) iterator1.next());
					// The count drops after each item is added, so collection stops as soon as the
					// remaining prioritized items equal cacheSize.
					if (--i > this.mCacheConfig.cacheSize)
						continue;
					bool = true;
					break;
				}
			}
			if (bool) {
				break;
			}
		}
		return removedItems;
	}

	/**
	 * Clears the database through the helper, then empties the map without nulling it, so the
	 * manager stays loaded and can accept new items.
	 */
	public void invalidAllCache() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "invalidAllCache()", new Class[0], Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		if (this.mContext == null) {
			return;
		}
		if (this.mBizCacheHelper == null) {
			this.mBizCacheHelper = ScanBizCacheDbHelper.getUserInstance(this.mContext, this.mCacheConfig);
		}
		this.mBizCacheHelper.clearCache();
		if (this.mCaches != null)
			this.mCaches.clear();
	}

	/**
	 * Deletes the given items from the database, then drops map entries by each item's code; codes
	 * absent from the map are simply ignored there.
	 */
	public void invalidCaches(List<CacheItem> list) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { list }, this, changeQuickRedirect,
				false, "invalidCaches(java.util.List)", new Class[] { List.class }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		if (this.mContext == null) {
			return;
		}
		if ((list == null) || (list.isEmpty())) {
			return;
		}
		if (this.mBizCacheHelper == null) {
			this.mBizCacheHelper = ScanBizCacheDbHelper.getUserInstance(this.mContext, this.mCacheConfig);
		}
		this.mBizCacheHelper.removeCaches(list);
		if (this.mCaches != null) {
			for (int i = 0; i < list.size(); i++) {
				CacheItem cache = list.get(i);
				this.mCaches.remove(cache.code);
			}
		}
	}

	public void invalidTypeCache(List<String> list) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { list }, this,
				changeQuickRedirect, false, "invalidTypeCache(java.util.List)", new Class[] { List.class }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		Logger.d("BizCacheManager", "invalidTypeCache:" + list);
		if (this.mContext == null) {
			return;
		}
		if ((list == null) || (list.isEmpty())) {
			return;
		}
		if (this.mBizCacheHelper == null) {
			this.mBizCacheHelper = ScanBizCacheDbHelper.getUserInstance(this.mContext, this.mCacheConfig);
		}
		this.mBizCacheHelper.removeCachesOfType(list);
		// Items are matched by bizType; matching keys are gathered first and removed afterwards,
		// because removing from the map while iterating its keySet would throw
		// ConcurrentModificationException.
		if ((this.mCaches != null) && (this.mCaches.size() > 0)) {
			List<String> removedKeys = new ArrayList<>();
			for (String cache : this.mCaches.keySet()) {
				CacheItem item = this.mCaches.get(cache);
				if (!list.contains(item.bizType))
					continue;
				removedKeys.add(cache);
			}
			for (String cache : removedKeys)
				this.mCaches.remove(cache);
		}
	}

	/**
	 * Passes a one-element type list to the helper's cleanDBCaches; only the database is touched,
	 * so the map keeps its match-replace entries.
	 */
	public void cleanMatchReplaceDataFromDB() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cleanMatchReplaceDataFromDB()", new Class[0], Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		if (this.mContext == null) {
			return;
		}
		if ((this.mCacheConfig == null) || (!(this.mCacheConfig.valid()))) {
			return;
		}
		if (this.mBizCacheHelper == null) {
			this.mBizCacheHelper = ScanBizCacheDbHelper.getUserInstance(this.mContext, this.mCacheConfig);
		}
		List list = new ArrayList();
		list.add(CacheType.MATCHREPLACE.getType());
		this.mBizCacheHelper.cleanDBCaches(list);
	}

	/**
	 * Same flow as cleanMatchReplaceDataFromDB, with the direct cache type.
	 */
	public void cleanDirectDataFromDB() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cleanDirectDataFromDB()", new Class[0], Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		if (this.mContext == null) {
			return;
		}
		if ((this.mCacheConfig == null) || (!(this.mCacheConfig.valid()))) {
			return;
		}
		if (this.mBizCacheHelper == null) {
			this.mBizCacheHelper = ScanBizCacheDbHelper.getUserInstance(this.mContext, this.mCacheConfig);
		}
		List list = new ArrayList();
		list.add(CacheType.DIRECT.getType());
		this.mBizCacheHelper.cleanDBCaches(list);
	}

	/**
	 * Unlike invalidAllCache, this neither checks the context nor touches the map, so only stored
	 * rows are cleared.
	 */
	public void clearCache() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearCache()", new Class[0], Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		if (this.mBizCacheHelper == null) {
			this.mBizCacheHelper = ScanBizCacheDbHelper.getUserInstance(this.mContext, this.mCacheConfig);
		}
		this.mBizCacheHelper.clearCache();
	}

	/**
	 * Returns true without writing when the context is missing, the map is not loaded, or the list
	 * is null or empty; otherwise returns the helper's result, and the map is updated only when
	 * that write succeeded.
	 */
	public boolean addCaches(List<CacheItem> list) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { list }, this, changeQuickRedirect,
				false, "addCaches(java.util.List)", new Class[] { List.class }, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		if (this.mContext == null) {
			return true;
		}
		if (this.mCaches == null) {
			return true;
		}
		if ((list != null) && (list.size() != 0)) {
			if (this.mBizCacheHelper == null) {
				this.mBizCacheHelper = ScanBizCacheDbHelper.getUserInstance(this.mContext, this.mCacheConfig);
			}
			boolean bool = this.mBizCacheHelper.addCaches(list);
			if (bool) {
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					CacheItem cacheItem = (CacheItem) iterator.next();
					// updateCache skips invalid items, so the map may take fewer entries than were
					// written; an item whose code is already present replaces the earlier one.
					updateCache(cacheItem);
				}
			}
			return bool;
		}
		return true;
	}

	private void removeCachesFromDB(List<CacheItem> list) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { list }, this,
				changeQuickRedirect, false, "removeCachesFromDB(java.util.List)", new Class[] { List.class }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		if ((list == null) || (list.isEmpty())) {
			return;
		}
		if (this.mBizCacheHelper == null) {
			this.mBizCacheHelper = ScanBizCacheDbHelper.getUserInstance(this.mContext, this.mCacheConfig);
		}
		this.mBizCacheHelper.removeCaches(list);
	}

	private void updateCache(CacheItem item) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { item }, this,
				changeQuickRedirect, false, "updateCache(com.alipay.android.phone.scan.bizcache.db.CacheItem)", new Class[] { CacheItem.class }, Void.TYPE);
		if (proxy.isSupported) {
			return;
		}
		if (this.mContext == null) {
			return;
		}
		if ((item == null) || (!(item.valid()))) {
			return;
		}
		if (this.mCaches == null) {
			return;
		}
		this.mCaches.put(item.code, item);
	}

	/**
	 * Returns null when the context is missing, the item is invalid, the config has no sha1Key, or
	 * the update throws NoSuchAlgorithmException; otherwise returns the same item, changed in
	 * place.
	 */
	public CacheItem updateCacheItemWithConfig(CacheItem item) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { item }, this,
				changeQuickRedirect, false, "updateCacheItemWithConfig(com.alipay.android.phone.scan.bizcache.db.CacheItem)",
				new Class[] { CacheItem.class }, CacheItem.class);
		if (proxy.isSupported) {
			return ((CacheItem) proxy.result);
		}
		if (this.mContext == null) {
			return null;
		}
		if ((item == null) || (!(item.valid()))) {
			return null;
		}
		if (TextUtils.isEmpty(this.mCacheConfig.sha1Key)) {
			return null;
		}
		try {
			item.updateItemWithConfig(this.mCacheConfig);
		} catch (NoSuchAlgorithmException e) {
			Logger.e("BizCacheManager", "getCache(" + item.code + ")", e);
			return null;
		}
		return item;
	}

	public CacheItem getCache(String code) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[] { code }, this, changeQuickRedirect, false, "getCache(java.lang.String)", new Class[] { String.class }, CacheItem.class);
		if (proxy.isSupported) {
			return ((CacheItem) proxy.result);
		}
		if (this.mContext == null) {
			return null;
		}
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		// The reserved key holds the host entry consulted below, so it is never accepted as a
		// lookup code.
		if (TextUtils.equals(code, "__alex_morgan__")) {
			return null;
		}
		if ((this.mCaches == null) || (this.mCacheConfig == null)) {
			return null;
		}
		// Lookup order: match-replace entries first, then the host entry stored under the reserved
		// key, then a direct match by code; the first non-null result wins.
		CacheItem item = CacheItemManager.getMatchReplaceCacheItem(this.mCacheConfig, this.mCaches, CacheType.MATCHREPLACE.getType(), code);
		if (item != null) {
			Logger.d("BizCacheManager", "Cache3 is hitted, code: " + code);
		}

		if (item == null) {
			item = CacheItemManager.getHostCacheItem(this.mCaches.get("__alex_morgan__"), code);
		}
		if (item == null) {
			item = CacheItemManager.getCacheItemByCode(this.mCacheConfig, this.mCaches, code);
		}
		if (item == null) {
			return null;
		}
		try {
			// The found item is flagged cacheShot and refreshed from the config before it is
			// returned; a NoSuchAlgorithmException turns the hit into null.
			item.cacheShot = true;
			item.updateItemWithConfig(this.mCacheConfig);
		} catch (NoSuchAlgorithmException e) {
			Logger.e("BizCacheManager", "getCache(" + code + ")", e);
			return null;
		}
		return item;
	}
}
