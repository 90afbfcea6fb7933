/*
 * Process-wide in-memory cache of tally categories, held in a string-keyed map, and of account
 * rows, held in a list; both are loaded through the DAO from TallyDaoImpl.create2().
 * notifyDataChanged drives first-time setup on a background thread. It seeds default system
 * categories, builds the category map, seeds default accounts, reloads the account list, sets
 * initialized and then fires the listener. Later calls skip that work and notify at once, until
 * destroyInstance clears both collections and the flag. Each DAO failure is logged and leaves the
 * previously cached collection in place.
 */
package com.alipay.android.phone.wealth.tally.app;

import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.SystemCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyCategory;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.interfaces.IDataChangeListen;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Memory cache
 * 
 */
public class TallyMemoryCacheSingleton {
    /**
     * Null until the first category load and again after destroyInstance; getCategory returns null
     * in that state rather than failing.
     */
    public HashMap<String, TallyCategory> categoryMap;

    /**
     * Account Information Cache. The corresponding table accountinfo table
     */
    public List<AccountInfo> accountList;
    
    /**
     * Volatile, so a background run's write of true is seen by the next notifyDataChanged caller
     * on another thread. It becomes true even when some loading step only logged an exception.
     */
    public volatile boolean initialized;

    private TallyMemoryCacheSingleton() {
    }

    /*
     * Singleton initialization
     */
    private static class SingletonHolder {
    	/**
    	 * Holder idiom: the instance is created when getInstance first touches SingletonHolder,
    	 * and class initialization makes that happen once.
    	 */
    	private static TallyMemoryCacheSingleton instance = new TallyMemoryCacheSingleton();
    }

    public static TallyMemoryCacheSingleton getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Releases the cache with the tally page that owns it: the categories and accounts are dropped
     * and the next page to open loads them again.
     */
    public final synchronized void destroyInstance() {
        // Afterwards lookups return null, and the next notifyDataChanged repeats the full
        // initialization because initialized is false again.
        categoryMap = null;
        accountList = null;
        initialized = false;
    }

    // By type of account app outside the account accountOutKey query AccountInfo
    private synchronized AccountInfo findAccountByTypeAndOutKey(String accountType, String accountOutKey) {
        // if AccountList has not been loaded to the initialization
        if (accountList == null) {
            // Until accounts are loaded, every lookup misses instead of throwing.
            return null;
        }

        if (accountType != null) {
            for (AccountInfo tmpInfo : accountList) {
                // Both the type and the out key compare ignoring case, and the first match in list
                // order wins.
                if (accountType.equalsIgnoreCase(tmpInfo.getAccountType()) &&
                		accountOutKey.equalsIgnoreCase(tmpInfo.getAccountOutKey())) {
                    return tmpInfo;
                }
            }
            // Reached only when a non-null type matched no account; a null type returns null
            // without this warning.
            TallyLog.logWarn("getTallyAccountByType:" + accountType + " u shoudn't reach here~~!!!");
        }
        return null;
    }

    private synchronized void setCategoryMap(HashMap<String, TallyCategory> categoryMap) {
        // The old map is cleared before being replaced, so a caller still holding the previous map
        // sees it emptied.
        if (this.categoryMap != null) {
            this.categoryMap.clear();
        }
        this.categoryMap = categoryMap;
    }

    private synchronized void setAccountList(List<AccountInfo> accountList) {
        // As with the category map, the previous list is emptied, so references taken from
        // accountList earlier turn into empty lists.
        if (this.accountList != null) {
            this.accountList.clear();
        }
        this.accountList = accountList;
    }

    /**
     * Reloads every stored account into the cache without seeding defaults. On any exception the
     * old list stays cached and the error is only logged.
     */
    public static void loadAccounts() {
        try {
	        // Memory cached account information
            List<AccountInfo> accountList = TallyDaoImpl.create2().getAllAccounts();
            SingletonHolder.instance.setAccountList(accountList);
        } catch (IllegalStateException e) {
            TallyLog.logException(e);
        } catch (SQLException e) {
            TallyLog.logException(e);
        } catch (Exception e) {
            TallyLog.logException(e);
        }
    }

    
    /**
     * A null listener is accepted and ignored. The event name is fixed, and the two extra
     * arguments are empty strings.
     */
    private static void notifyListener(IDataChangeListen listener) {
        if (listener != null) {
            listener.onDataChange("ClientInitAccountAndCategory", "", "");
        }
    }

    public static void initDefaultAccounts(String accountsString) {
        // Null for an empty string, or an empty list when the account JSON fails to parse; both
        // skip seeding, but the cache is still reloaded below.
        List<AccountInfo> defaultAccounts = AccountInfo.createDefaultAccoutInfos(accountsString);
        try {
            TallyDao dao = TallyDaoImpl.create2();
            String userId = dao.getUserId5();
            if (defaultAccounts != null && !defaultAccounts.isEmpty()) {
                for (int i = 0; i < defaultAccounts.size(); i++) {
                    AccountInfo tmpInfo = defaultAccounts.get(i);
                    // New default accounts start with a balance and initial balance of "0", stored
                    // as strings.
                    tmpInfo.setBalance("0");
                    tmpInfo.setOtherBalance("0");
                    tmpInfo.setUserId(userId);
                    // The uuid comes from the user id and the position, so repeated runs produce
                    // the same keys. For example, user id "u1" gives "u1-1" for the first default
                    // account and "u1-3" for the third, and hasAccount then skips rows already
                    // stored.
                    tmpInfo.setUuid(userId + "-" + (i + 1));
                    if (!dao.hasAccount(tmpInfo.getUuid())) {
                        dao.insertAccount(tmpInfo);
                    }
                }
            }

            // Memory cached account information
            List<AccountInfo> accountList = dao.getAllAccounts();
            SingletonHolder.instance.setAccountList(accountList);
        } catch (IllegalStateException e) {
            TallyLog.logException(e);
        } catch (SQLException e) {
            TallyLog.logException(e);
        } catch (Exception e) {
            TallyLog.logException(e);
        }
    }

    public static String getDefaultAccountUuid() {
        AccountInfo tmpInfo =
                SingletonHolder.instance.findAccountByTypeAndOutKey(TallyConst.ACCOUNTTYPE.CASH, "DEFAULT");
        if (tmpInfo != null) {
            return tmpInfo.getUuid();
        } else {
            TallyLog.logWarn("Default AccountInfo can't be null~~");
            return null;
        }

    }

    public final TallyCategory getCategory(String category) {
        // Returns null before categories are loaded, after destroyInstance, and for keys absent
        // from the map.
        if(categoryMap == null) {
            return null;
        }
        return categoryMap.get(category);
    }

    public final synchronized AccountInfo getAccountByUuid(String uuid) {
        if (accountList == null) {
            return null;
        }

        if (uuid != null) {
            for (AccountInfo tmpInfo : accountList) {
                // The uuid match ignores case; a null uuid or no match returns null.
                if (uuid.equalsIgnoreCase(tmpInfo.getUuid())) {
                    return tmpInfo;
                }
            }
        }
        return null;
    }

	/**
	 * Rebuilds the category map from stored system and user categories, passing an empty string to
	 * both queries, without inserting defaults. Failures are logged and keep the old map.
	 */
	public final void reloadCategories() {
		try {
			TallyDao dao = TallyDaoImpl.create2();
			setCategoryMap(TallyUtil.buildCategoryMap(dao.getSystemCategories(""), dao
					.getUserCategories("")));
		} catch (IllegalStateException e) {
			TallyLog.logException(e);
		} catch (SQLException e) {
			TallyLog.logException(e);
		} catch (Exception e) {
			TallyLog.logException(e);
		}
	}
	
    /**
     * init categories,accounts, then notify the listener
     */
    public final void notifyDataChanged(final IDataChangeListen listener) {
    	// Each call that still sees initialized as false starts its own background run, so calls
    	// made before the first run finishes repeat the seeding. The hasSystemCategory and
    	// hasAccount checks skip rows whose uuid is already stored.
    	if(!initialized) {
    		TallyUtil.executeInBackground(new Runnable() {

    			@Override
    			public void run() {
    				TallyLog.logInfo("initDefaultCategoryAndAccount: trigger reload");
    				// Names are given to the category JSON entries by position, so the order of
    				// this list decides which name each default category receives.
    				List<SystemCategory> defaultCategories = SystemCategory.createDefaultCategories("\u4e00\u822c,\u9910\u996e,\u4ea4\u901a,\u8d2d\u7269,\u793e\u4ea4,\u5a31\u4e50,\u5c45\u5bb6,\u901a\u8baf,\u670d\u9970,\u7406\u8d22,\u7406\u8d22\u8d4e\u56de,\u8fd8\u6b3e,\u5145\u503c,\u63d0\u73b0,\u5176\u4ed6,\u5de5\u8d44,\u7406\u8d22\u6536\u76ca,\u5176\u4ed6,\u96f6\u98df,\u7f8e\u5bb9,\u533b\u7597,\u4e66\u7c4d,\u5ba0\u7269,\u5f69\u7968,\u6c7d\u8f66,\u529e\u516c,\u4f4f\u623f,\u7ef4\u4fee,\u8fd8\u94b1,\u6350\u8d60,\u7406\u8d22,\u8fd0\u52a8,\u65c5\u884c,\u6570\u7801,\u5b66\u4e60,\u5b69\u5b50,\u957f\u8f88,\u793c\u7269,\u793c\u91d1,\u517c\u804c,\u793c\u91d1");
    				try {
		                TallyDao dao = TallyDaoImpl.create2();
		                for (SystemCategory defaultCategory : defaultCategories) {
		                    // Only missing system categories are inserted, keyed by the uuid from
		                    // the category JSON, so existing rows keep their stored values.
		                    if (!dao.hasSystemCategory(defaultCategory.getUuid())) {
		                        dao.insertSystemCategory(defaultCategory);
		                    }
		                }
		                setCategoryMap(TallyUtil.buildCategoryMap(dao.getSystemCategories(""), dao.getUserCategories("")));
		            } catch (IllegalStateException e) {
		                TallyLog.logException(e);
		            } catch (SQLException e) {
		                TallyLog.logException(e);
		            } catch (Exception e) {
		                TallyLog.logException(e);
		            }
    				
    				// Runs even if category loading failed, because those exceptions are caught
    				// above and this call handles its own.
    				initDefaultAccounts("\u652f\u4ed8\u5b9d,\u4f59\u989d+\u4f59\u989d\u5b9d,\u4f59\u989d, ,\u4f59\u989d\u5b9d, ,\u73b0\u91d1,\u6211\u7684\u73b0\u91d1\u4f59\u989d,\u94f6\u884c\u5361, ,\u9ed8\u8ba4\u8d26\u6237, ");
    				// Set before the listener hears the event, so a listener that calls
    				// notifyDataChanged again is answered at once.
    				initialized = true;
    				// In this branch the listener runs on the background thread, not on the
    				// caller's thread.
    				notifyListener(listener);
    			}
    		});
    	} else {
    		// Already initialized: the listener is called synchronously on the caller's thread.
    		notifyListener(listener);
    	}
    }
}
