/*
 * Process-wide store of stock search history per user: an in-memory map from user id to list,
 * backed by one file per user written as JSON and, by default, encrypted through StockFileStorage.
 * loadHistory fills the map lazily from the file and hands out the cached list itself. The
 * package's add and clear runnables edit that list or map, and saveHistory writes the map's list
 * back. One lock object guards the map, the list contents and file access for all of these.
 */
package com.belrovia.wealth.stock.search.manager;

import com.alibaba.fastjson.JSON;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.belrovia.wealth.stock.search.FileUtil;
import com.belrovia.wealth.stock.search.model.StockSearchItem;
import com.belrovia.wealth.stock.search.storage.StockFileStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class StockSearchHistoryManager {
    private static StockSearchHistoryManager instance;
    /**
     * Package-private so AddHistoryRunnable and ClearHistoryRunnable can synchronize on the same
     * monitor as loadHistory and saveHistory.
     */
    final Object lock = new Object();
    /**
     * Each value is the very list loadHistory returned, so edits made by callers are what
     * saveHistory serializes.
     */
    HashMap<String, ArrayList<StockSearchItem>> searchHistoryMap = new HashMap();
    /**
     * Files are named user id plus "_search_history" in the app files directory; encryption is on
     * unless the storage flag is changed.
     */
    StockFileStorage<ArrayList<StockSearchItem>> storage = new StockFileStorage("_search_history");

    private StockSearchHistoryManager() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Removes in place every entry whose stockCodeInfo is null or has an empty stockId; a null or
     * empty list is left alone. If NoSuchElementException is thrown it is logged, and entries
     * removed before that point stay removed.
     */
    private static void removeInvalidItems(ArrayList<StockSearchItem> list) {
        if (list != null && list.size() > 0) {
            try {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    StockSearchItem stockSearchItem = (StockSearchItem) iterator.next();
                    if (stockSearchItem.stockCodeInfo == null || StringUtils.isEmpty(stockSearchItem.stockCodeInfo.stockId)) {
                        iterator.remove();
                    }
                }
            } catch (NoSuchElementException e) {
                LoggerFactory.getTraceLogger().warn("StockSearchHistoryManager", e);
            }
        }
    }

    /**
     * Creates the single instance on first call; the synchronized method and the inner block use
     * the same class monitor, so only one instance is ever made.
     */
    public static synchronized StockSearchHistoryManager getInstance() {
        StockSearchHistoryManager stockSearchHistoryManager;
        synchronized (StockSearchHistoryManager.class) {
            if (instance == null) {
                instance = new StockSearchHistoryManager();
            }
            stockSearchHistoryManager = instance;
        }
        return stockSearchHistoryManager;
    }

    /**
     * Returns the cached list when present. Otherwise it reads the user's file, decrypts it if
     * storage.encrypted is set, parses the JSON into a list and filters invalid entries. An
     * IOException, including an empty decrypt result, is logged and leaves the list null. With
     * createIfAbsent an empty list replaces null; without it the result can be null. Any non-null
     * result is cached, so later calls return the same instance.
     */
    public final ArrayList<StockSearchItem> loadHistory(String userId, boolean createIfAbsent) {
        Object loaded = null;
        synchronized (lock) {
            ArrayList<StockSearchItem> list = searchHistoryMap.get(userId);
            if (list == null) {
                try {
                    StockFileStorage<ArrayList<StockSearchItem>> storage = this.storage;
                    // Passed to JSON.parseObject as the target type for the parsed history list.
                    HistoryListTypeReference typeReference = new HistoryListTypeReference(this);
                    String filePath = storage.getFilePath(userId);
                    if (FileUtil.exists(filePath)) {
                        byte[] bytes = FileUtil.readBytes(filePath);
                        if (bytes != null) {
                            String json;
                            if (storage.encrypted) {
                                json = storage.decrypt(bytes);
                                if (StringUtils.isEmpty(json)) {
                                    throw new IOException("loadFromFile decrypt fail");
                                }
                            } else {
                                // Decoded with the platform default charset, matching the
                                // getBytes() used when saving.
                                json = new String(bytes);
                            }
                            loaded = JSON.parseObject(json, typeReference);
                        }
                    }
                    // When the file is missing or readBytes returns null, loaded is still null
                    // here, so list is null.
                    list = (ArrayList<StockSearchItem>) loaded;
                    removeInvalidItems(list);
                } catch (IOException e) {
                    LoggerFactory.getTraceLogger().warn("SearchHistoryManager", e);
                }
            }
            if (list == null && createIfAbsent) {
                list = new ArrayList<>();
            }
            // Storing the list is what lets the runnables and saveHistory later see edits made to
            // it.
            if (list != null && searchHistoryMap != null && searchHistoryMap.get(userId) == null) {
                searchHistoryMap.put(userId, list);
            }
            return list;
        }
    }

    /**
     * Writes the user's cached list to the file after filtering it. It returns true after a write,
     * when serialization fails and nothing is written, and when no list is cached and the file
     * path is touched instead. It returns false only on IOException, such as an encryption
     * failure, which leaves the file as it was.
     */
    boolean saveHistory(String userId) {
        synchronized (lock) {
            try {
                ArrayList<StockSearchItem> list = searchHistoryMap.get(userId);
                // Filtering happens in place, so invalid entries are also dropped from the
                // in-memory list, not only from the file.
                removeInvalidItems(list);
                StockFileStorage<ArrayList<StockSearchItem>> storage = this.storage;
                String filePath = storage.getFilePath(userId);
                if (list != null) {
                    byte[] bytes;
                    try {
                        bytes = JSON.toJSONString(list).getBytes();
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().warn("stock", e);
                        bytes = null;
                    }
                    if (bytes != null) {
                        if (storage.encrypted) {
                            bytes = storage.encrypt(bytes);
                            // encrypt reports failure as null; turning that into IOException makes
                            // the method return false without writing.
                            if (bytes == null) {
                                LoggerFactory.getTraceLogger().warn("stock", "encrypt fail");
                                throw new IOException("saveToFile encrypt fail");
                            }
                        }
                        FileUtil.writeBytes(filePath, bytes);
                    }
                } else {
                    // no history in memory: remove the stored file
                    LoggerFactory.getTraceLogger().warn("stock", "save null data, clear file: " + filePath);
                    FileUtil.touch(filePath);
                }
                return true;
            } catch (IOException e) {
                LoggerFactory.getTraceLogger().warn("SearchHistoryManager", e);
                return false;
            }
        }
    }
}
