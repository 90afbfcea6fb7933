/*
 * Searches a list of items by a typed word. The second field is matched as a plain substring, and
 * the first field is matched by characters and by pinyin initials or spellings.
 * loadAndPrepareSearchIndex must run first: it keeps the list and builds firstCharIndex, which
 * maps each character code held in an item's own index to the positions of the items that have it.
 * search then resets every item's match state and collects second-field hits. It converts the word
 * to uppercase pinyin, picks candidate positions from matchCache or firstCharIndex, and keeps
 * those whose first field matches. Public methods are synchronized, so the shared index, cache and
 * item flags change under one lock.
 */
package com.alipay.mobile.personalbase.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PinyinItemSearchEngine<H extends PinyinSearchableItem> {
    
    private List<H> items = null;
    /**
     * Once matchCache holds this many entries it is emptied before the next entry is stored, so it
     * never holds more than 20 keys.
     */
    private final int maxCacheSize = 20;
    //首字符索引, key: 字符编码, value: 条目下标
    private ConcurrentHashMap<Integer, List<Integer>> firstCharIndex = new ConcurrentHashMap<Integer, List<Integer>>();

    //搜索词到匹配条目下标的缓存
    private ConcurrentHashMap<String, List<Integer>> matchCache = null;

    public PinyinItemSearchEngine() {
        super();
    }
    
    // 先在缓存中按最长前缀查找, 找不到时按首字符索引查找
    private List<Integer> getMatchedContacts(String ssw) {
        // 输入只有空白时转换结果为空
        if (ssw.length() == 0) {
            return null;
        }
        if (matchCache != null) {
            // Tries prefixes from the whole word down to its first character, e.g. for "ABC" the
            // keys "ABC", "AB", "A". The first non-empty cached list wins, so candidates can be a
            // superset that genMatchedList still filters.
            for (int i = 0; i < ssw.length(); i++) {
                String key = ssw.substring(0, ssw.length() - i);
                List<Integer> list = matchCache.get(key);
                if (list != null && list.size() > 0) {
                    return list;
                }
            }
        }
        // Falls back to every item indexed under the first character; null when none, which
        // genMatchedList turns into no result.
        Integer ch = (int) ssw.charAt(0);
        List<Integer> tmpList = firstCharIndex.get(ch);
        return tmpList;
    }

    /**
     *
     * @param ch 候选条目下标
     * @param ssw 搜索词
     * @return 第一字段匹配的条目, 剩余字数少的在前面
     */
    private List<H> genMatchedList(List<Integer> ch, String ssw) {
        if (ch == null || ch.size() <= 0) {
            return null;
        }
        //符合输入的结果
        List<H> result = new ArrayList<H>();

        List<Integer> matchedIndexList = new ArrayList<Integer>();
        // Walks a copy of the candidate list, which is a list held by firstCharIndex or
        // matchCache.
        ArrayList<Integer> tmpItemList = new ArrayList<Integer>(ch);
        Iterator<Integer> it = tmpItemList.iterator();
        while (it.hasNext()) {
            int id = it.next();
            H item = this.items.get(id);
            // The raw search word is passed; isFirstFieldMatch uppercases it itself.
            if (item.isFirstFieldMatch(ssw)) {
                // Every first-field hit is cached, but items already listed by the second-field
                // pass are left out so no item appears twice.
                matchedIndexList.add(id);
                if (!item.mIsSecondSearch) {
                    result.add(item);
                }
            }
        }

        if (matchCache == null) {
            matchCache = new ConcurrentHashMap<String, List<Integer>>();
        } else {
            if (matchCache.size() >= this.maxCacheSize) {
                matchCache.clear();
            }
        }
        matchCache.put(ssw, matchedIndexList);

        // Collections.sort is stable: items sort by how many first-field characters lie outside
        // the matched word, and ties keep index order. A 3-character name matching 2 (1 left)
        // comes before a 4-character name matching 2 (2 left).
        Collections.sort(result, new ComparatorMatchedContact());
        tmpItemList.clear();
        return result;
    }

    /**
     *
     * @return 第二字段匹配的条目
     */
    private List<H> genPhoneNumMatchedList(String ssw) {
        List<H> result = new ArrayList<H>();
        for (H item : this.items) {
            if (item.isSecondFieldMatch(ssw)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 将输入字符串转换成搜索Key
     */
    private String convertToSearchWord(String inputWord) {
        List<String> pyList = getFullPY(inputWord);
        StringBuilder ssw = new StringBuilder(20);
        for (String s : pyList) {
            ssw.append(s.toUpperCase());
        }

        return ssw.toString();
    }

    public static PinyinItemSearchEngine createSearchEngine() {
        return new PinyinItemSearchEngine();
    }

    /**
     * Maps each non-whitespace character to its first reading from ZiResource, or to itself when
     * there is none. A character whose first reading is null adds nothing.
     */
    public static List<String> getFullPY(String str) {
        char[] chars = str.toCharArray();
        List<String> pyList = new ArrayList<String>();
        for (int i = 0; i < chars.length; i++) {
            char chr = chars[i];
            if (Character.isWhitespace(chr)) {
                continue;
            }
            String[] rs = ZiResource.getInstance().getZiStringArray(chr);
            if (rs == null) {
                pyList.add(String.valueOf(chr));
            } else {
                if (rs[0] != null) {
                    pyList.add(rs[0]);
                }
            }
        }
        return pyList;
    }


    /**
     * Empties the very list object passed to loadAndPrepareSearchIndex, because that list is kept
     * as is. Also releases the shared ZiResource instance.
     */
    public synchronized void clearSearchIndex() {
        if (null != items) {
            items.clear();
            items = null;
        }

        if (null != matchCache) {
            matchCache.clear();
            matchCache = null;
        }

        firstCharIndex.clear();
        ZiResource.clearInstance();
    }

    public synchronized void loadAndPrepareSearchIndex(List<H> items) {
        // Null or empty input leaves the previous items, index and cache in place.
        if (items == null || items.size() == 0) {
            return;
        }

        this.items = items;

        // Cached lists hold positions in the old list, so the cache is dropped along with the old
        // index.
        if (null != matchCache) {
            matchCache.clear();
            matchCache = null;
        }

        //清空数据
        firstCharIndex.clear();
        // Items contribute only keys already in their own firstCharIndex, so each item needs
        // initSearchInfo before loading or it is never a candidate.
        for (int i = 0; i < this.items.size(); i++) {
            H tmpUser = this.items.get(i);
            genIndexForContractForMulityPy(tmpUser, i);
        }
    }

    /**
     * Positions are appended in load order, so each list is ascending. An item appears at most
     * once per key because its keys come from a key set.
     */
    private void addToIndexTree(Integer key, int itemIndex) {
        if (firstCharIndex.containsKey(key)) {
            firstCharIndex.get(key).add(itemIndex);
        } else {
            List<Integer> hits = new ArrayList<Integer>();
            hits.add(itemIndex);
            firstCharIndex.put(key, hits);
        }
	}

    private void genIndexForContractForMulityPy(H contact, int colLine) {
        for (Integer ch : contact.firstCharIndex.keySet()) {
            addToIndexTree(ch, colLine);
        }
    }

    public synchronized void resetSearchResult() {
        if (null != items) {
            for (H item : items) {
                item.mIsFirstSearch = false;
                item.mIsSecondSearch = false;
                item.mMatchedWord = "";
                item.mMatchedStartIndex = -1;
                item.mMatchedEndIndex = -1;
                item.mMatchedStartIndex2 = -1;
                item.mMatchedEndIndex2 = -1;
            }
        }
    }

    public synchronized List<H> search(String searchWord) {
        // Earlier results are cleared first, since first-field matching writes the highlight
        // fields only on a hit.
        resetSearchResult();
        List<H> result = new ArrayList<H>();

        if (TextUtils.isEmpty(searchWord)
                || null == items) {
            return result;
        }

        // The second field is compared with the raw word, and its hits come first in the result.
        List<H> phoneMatch = genPhoneNumMatchedList(searchWord);
        if (phoneMatch != null && phoneMatch.size() > 0) {
            result.addAll(phoneMatch);
        }

        String ssw = convertToSearchWord(searchWord);
        List<Integer> match = getMatchedContacts(ssw);
        List<H> sortedMatch = genMatchedList(match, searchWord);
        if (null != sortedMatch) {
            result.addAll(sortedMatch);
        }

        return result;
    }

    private static class ComparatorMatchedContact<H extends PinyinSearchableItem> implements Comparator<H> {
        public int compare(H object1, H object2) {
            int restWord1 = object1.getFirstField().length() - object1.mMatchedWord.length();
            int restWord2 = object2.getFirstField().length() - object2.mMatchedWord.length();
            return Integer.compare(restWord1, restWord2);
        }
    }
}
