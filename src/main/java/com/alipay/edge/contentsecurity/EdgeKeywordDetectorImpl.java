/*
 * Keeps the keyword set for text matching in the secure store under two keys: keywordFull holds a
 * full set, and keywordCur holds that set with one incremental patch applied. update downloads a
 * new full set when its timestamp differs from the stored one, then a patch whose src matches the
 * stored full timestamp, and finally reloads activeKeywords. detect checks the content first
 * against "words" (any one contained) and then against "and" entries (every caret-separated part
 * contained), and records the outcome on the content. Until loadKeywords or update has loaded a
 * set, detect reports 21102.
 */
package com.alipay.edge.contentsecurity;

import com.alipay.apmobilesecuritysdk.secstore.bridge.SecStoreResult;
import com.alipay.apmobilesecuritysdk.secstore.face.SecStore;
import com.alipay.edge.incremental.EdgeResourceDownloader;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class EdgeKeywordDetectorImpl implements EdgeKeywordDetector {
    // 存储的关键词
    // keywordFull：ts(全量时间戳), data(全量关键词)
    // keywordCur：src(所基于的全量时间戳), ts(增量时间戳), data(应用patch后的关键词)

    private final TraceLogger logger = LoggerFactory.getTraceLogger();
    /**
     * Guards activeKeywords: loadActiveKeywords may assign it twice in a row (patch, then full),
     * and holding the lock keeps detect from seeing the in-between value.
     */
    private final Lock lock = new ReentrantLock();

    // 运行时匹配使用的关键词
    private JSONObject activeKeywords;

    /**
     * Stays null until a stored set is loaded; while null, detect records and returns 21102.
     */
    public EdgeKeywordDetectorImpl() {
        activeKeywords = null;
    }

    /**
     * Applies a patch shaped like {"add":{"words":[..],"and":[..]},"del":{..}} to keywords in
     * place, additions before deletions, so a word that is both added and deleted ends up removed.
     * Saves {src, ts, data} under keywordCur and returns the store's error code. Returns 21100 for
     * an empty timestamp or null patch bytes, 21103 for null keywords, the merge or remove code on
     * their failure, and 21106 for any exception such as unparsable JSON.
     */
    private int patchKeywords(final String KWSrcTime, final String KWDstTime,
                              final JSONObject keywords, final byte[] keywordPatch) {
        // 应用关键字更新

        // 检查参数
        if (KWSrcTime.isEmpty() || KWDstTime.isEmpty()) {
            logger.error("EdgeKwDet", "patch keyword failed, invalid keyword patch timestamp: src["
                    + KWSrcTime + "], dst[" + KWDstTime + "]");
            return 21100;
        } else if (keywords == null) {
            logger.error("EdgeKwDet", "patch keyword failed, src keyword is null");
            return 21103;
        } else if (keywordPatch == null) {
            logger.error("EdgeKwDet", "patch keyword failed, invalid patch data, null");
            return 21100;
        }

        try {
            // 新keyword对象
            final String patchStr = new String(keywordPatch);
            final JSONObject patch = new JSONObject(patchStr);

            int errCode;

            // 应用keyword更新
            // 合并
            if (patch.has("add")) {
                final JSONObject patchAdd = patch.getJSONObject("add");

                // keyword对象
                errCode = mergeKeywordArray("words", keywords, patchAdd);
                if (errCode != 0) {
                    // 更新失败
                    return errCode;
                }

                // 与逻辑keyword
                errCode = mergeKeywordArray("and", keywords, patchAdd);
                if (errCode != 0) {
                    // 更新失败
                    return errCode;
                }
            }

            // 移除
            if (patch.has("del")) {
                final JSONObject patchDel = patch.getJSONObject("del");

                // keyword对象
                errCode = removeKeywordArray("words", keywords, patchDel);
                if (errCode != 0) {
                    // 移除失败
                    return errCode;
                }

                // 与逻辑keyword
                errCode = removeKeywordArray("and", keywords, patchDel);
                if (errCode != 0) {
                    // 移除失败
                    return errCode;
                }
            }

            // 保存应用patch后的关键词
            final JSONObject result = new JSONObject();
            result.put("src", KWSrcTime);
            result.put("ts", KWDstTime);
            result.put("data", keywords);
            final int err = SecStore.setSafeStore("keywordCur", result.toString(),
                    "ContentSecurity");

            return err;

        } catch (Exception e) {
            logger.error("EdgeKwDet", "patch keyword failed, exception: " + e.getMessage());
        }

        return 21106;
    }

    /**
     * Parses the bytes as JSON and saves {ts, data} under keywordFull. Returns 21100 for an empty
     * timestamp or null or empty data, 21109 when the store refuses, and 21101 for an exception
     * such as invalid JSON. keywordCur is left as is, so a patch stored earlier remains.
     */
    private int updateFullKeywords(final String KWFullTime, final byte[] fullKW) {
        // 替换全量关键字

        if (KWFullTime.isEmpty()) {
            logger.error("EdgeKwDet", "update keyword failed, invalid keyword update timestamp: empty");
            return 21100;
        } else if (fullKW == null) {
            logger.error("EdgeKwDet", "update keyword failed, invalid update data, null");
            return 21100;
        }

        try {
            // 新keyword对象
            final String keywordStr = new String(fullKW);
            if (keywordStr.isEmpty()) {
                logger.error("EdgeKwDet", "update keyword failed, invalid keyword update data: empty");
                return 21100;
            }

            final JSONObject keywords = new JSONObject(keywordStr);

            // 保存全量keyword
            final JSONObject result = new JSONObject();
            result.put("ts", KWFullTime);
            result.put("data", keywords);

            final int err = SecStore.setSafeStore("keywordFull", result.toString(),
                    "ContentSecurity");
            if (err != 0) {
                logger.error("EdgeKwDet", "update keyword failed, save to storage failed: " + err);
                return 21109;
            }

            return 0;

        } catch (Exception e) {
            logger.error("EdgeKwDet", "update keyword failed, exception: " + e.getMessage());
        }

        return 21101;
    }

    /**
     * Wraps the stored string in ResultJson2 only when the store returns errCode 0. A missing key,
     * a store error or an exception all give null, so callers must null-check.
     */
    private ResultJson2 loadStoredKeyword(final String key) {
        // 加载存储的关键词内容，异常或不存在均返回null
        ResultJson2 retData = null;

        try {
            final SecStoreResult storeResult = SecStore.getSafeStore(key, "ContentSecurity");
            if (storeResult != null && storeResult.errCode == 0) {
                retData = new ResultJson2(storeResult.value);
            }

        } catch (Exception e) {
            logger.error("EdgeKwDet", "load stored keyword exception: " + e.getMessage());
        }

        return retData;
    }

    /**
     * Appends each patch entry not already in dst, keeping the order; for example, dst ["a","b"]
     * plus ["b","c"] gives ["a","b","c"]. When dst lacks the key, the patch array is put in as is,
     * duplicates included. On an exception, entries added before it stay, and 21107 is returned.
     */
    private int mergeKeywordArray(final String key, final JSONObject dst, final JSONObject patch) {
        // keyword 合并

        try {
            // keyword对象
            if (patch.has(key)) {
                final JSONArray patchAdd = patch.getJSONArray(key);

                if (!dst.has(key)) {
                    dst.put(key, patchAdd);
                } else {
                    final JSONArray dstWords = dst.getJSONArray(key);
                    for (int indAdd = 0; indAdd < patchAdd.length(); indAdd++) {
                        final String wordNeedAdd = patchAdd.getString(indAdd);
                        boolean bAdd = true;

                        for (int indDst = 0; indDst < dstWords.length(); indDst++) {
                            if (wordNeedAdd.equals(dstWords.getString(indDst))) {
                                // 已存在不需要添加
                                bAdd = false;
                                break;
                            }
                        }

                        if (bAdd) {
                            dstWords.put(wordNeedAdd);
                        }
                    }
                }
            }

        } catch (Exception e) {
            logger.error("EdgeKwDet", "add keyword failed, exception: " + e.getMessage());
            return 21107;
        }

        return 0;
    }

    /**
     * Builds a new array of the dst entries not listed in the patch and swaps it in only at the
     * end, so dst is unchanged if anything throws (21108). For example, ["a","b","c"] minus
     * ["b","x"] gives ["a","c"]. Deleting a key that dst lacks is a no-op.
     */
    private int removeKeywordArray(final String key, final JSONObject dst, final JSONObject patch) {
        // keyword 移除

        try {
            if (patch.has(key)) {
                final JSONArray patchDel = patch.getJSONArray(key);

                if (dst.has(key)) {
                    final JSONArray dstWords = dst.getJSONArray(key);

                    final JSONArray tmpWords = new JSONArray();

                    for (int indDst = 0; indDst < dstWords.length(); indDst++) {
                        final String wordDst = dstWords.getString(indDst);
                        boolean bReserve = true;

                        for (int indAdd = 0; indAdd < patchDel.length(); indAdd++) {
                            final String wordDel = patchDel.getString(indAdd);

                            if (wordDst.equals(wordDel)) {
                                // 移除
                                bReserve = false;
                                break;
                            }
                        }

                        if (bReserve) {
                            tmpWords.put(wordDst);
                        }
                    }

                    dst.put(key, tmpWords);
                }
            }
        } catch (Exception e) {
            logger.error("EdgeKwDet", "del keyword failed, exception: " + e.getMessage());
            return 21108;
        }

        return 0;
    }

    /**
     * Called with the lock held. Array order decides the reported word: the first entry contained
     * in the content is recorded with status 3. Empty content returns false without recording
     * anything, and a null content or null activeKeywords throws inside the try and yields false.
     */
    private boolean matchWords(final BaseEdgeContent textContent) {
        // 关键词检测，关键词为或逻辑

        boolean hit = false;
        try {
            final String content = textContent.getContent();
            if (content.isEmpty()) {
                return hit;
            }

            if (activeKeywords.has("words")) {
                final JSONArray words = activeKeywords.getJSONArray("words");
                for (int i = 0; i < words.length(); ++i) {
                    String word = words.getString(i);
                    if (content.contains(word)) {
                        textContent.setKeywordResult(0, 3, words.getString(i));
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("EdgeKwDet", e.getMessage());
        }

        return hit;
    }

    /**
     * Picks keywordCur over keywordFull only when the current set's ts sorts after the full
     * timestamp. If no full set is stored, it returns 21103 and leaves activeKeywords as it was.
     * It returns 21102 when neither stored object yields data.
     */
    private int loadActiveKeywords() {
        // 加载存储的关键词，增量关键词比全量新时优先使用增量

        // 1. 获取全量关键字
        final ResultJson2 fullKW = loadStoredKeyword("keywordFull");
        if (fullKW == null || fullKW.getString("ts").isEmpty()) {
            // 全量关键字不存在
            logger.error("EdgeKwDet", "load keyword failed: not found last full");
            return 21103;
        }

        // 2. 判断增量关键字是否比全量新
        final ResultJson2 curKW = loadStoredKeyword("keywordCur");
        String curKWSrc = "";

        String shouldActiveWords = "full";
        if (curKW != null) {
            curKWSrc = curKW.getString("ts");
        }

        final String lastFullTime = fullKW.getString("ts");
        logger.info("EdgeKwDet", "load keyword: last full[" + lastFullTime + "], current[" + curKWSrc + "]");

        // The comparison is String.compareTo on the timestamps, so for example full "100" and
        // current "200" choose the patch. It compares the current set's own ts, not its src.
        if (!curKWSrc.isEmpty() && lastFullTime.compareTo(curKWSrc) < 0) {
            // curKWSrc比全量新，使用patch
            logger.info("EdgeKwDet", "load keyword: use current keyword");
            shouldActiveWords = "patch";
        }

        // 3. 加载关键字
        try {
            lock.lock();

            if (shouldActiveWords.equals("patch")) {
                activeKeywords = curKW.getData();
            }

            // Falls back to the full set when the patch is not newer or its data came back null.
            if (!shouldActiveWords.equals("patch") || activeKeywords == null) {
                logger.info("EdgeKwDet", "load keyword: not found current keyword, try use full");
                activeKeywords = fullKW.getData();
            }

            if (activeKeywords != null) {
                // 成功
                return 0;
            }

            logger.error("EdgeKwDet", "load keyword failed: not found keyword");
        } catch (Exception e) {
            logger.error("EdgeKwDet", "load keyword exception: " + e.getMessage());
        } finally {
            lock.unlock();
        }

        return 21102;
    }

    /**
     * Each "and" entry is split on '^', escaped because ^ is a regex anchor, and hits only if
     * every part occurs in the content. For example, "foo^bar" hits "bar and foo" but not "foo
     * only". The first entry that hits is recorded whole with status 3. Called with the lock held,
     * after matchWords found nothing.
     */
    private boolean matchAllWords(final BaseEdgeContent textContent) {
        // 关键词检测，关键词为与逻辑

        boolean hit = false;
        try {
            final String content = textContent.getContent();
            if (content.isEmpty()) {
                return hit;
            }

            if (activeKeywords.has("and")) {
                final JSONArray allWords = activeKeywords.getJSONArray("and");
                for (int indAll = 0; indAll < allWords.length(); ++indAll) {
                    final String allWord = allWords.getString(indAll);
                    logger.debug("EdgeKwDet", "detect keyword: " + allWord);

                    // 为与逻辑，所有单词必须存在才命中
                    boolean allHit = true;
                    final String[] parts = allWord.split("\\^");
                    for (final String part : parts) {
                        if (!content.contains(part)) {
                            allHit = false;
                            logger.debug("EdgeKwDet", "detect word[" + part + "], not hit");
                            break;
                        }
                        logger.debug("EdgeKwDet", "detect word[" + part + "], hit");
                    }

                    if (allHit) {
                        // 全部命中
                        textContent.setKeywordResult(0, 3, allWord);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("EdgeKwDet", e.getMessage());
        }

        return hit;
    }

    @Override
    public final int loadKeywords() {
        // 加载关键词
        return loadActiveKeywords();
    }

    /**
     * The order is single words first, then "and" entries; a hit in either returns 0 with the
     * result already recorded. Returning 0 with status 2 means no hit.
     */
    @Override
    public final int detect(final BaseEdgeContent textContent) {
        // 检测关键词

        int retCode = 0;

        try {
            lock.lock();

            // With no loaded set, the content gets code 21102 and status 0, which the report
            // prints as "关键词库缺失21102".
            if (activeKeywords == null) {
                textContent.setKeywordResult(21102, 0, "");
                return 21102;
            }

            // 关键词检测
            if (matchWords(textContent)) {
                // 文字类关键词命中
                return 0;
            }

            if (matchAllWords(textContent)) {
                return 0;
            }

            // 没有命中关键词
            textContent.setKeywordResult(0, 2, "");

        } catch (Exception e) {
            textContent.setKeywordResult(21101, 0, "");

            retCode = 21101;

        } finally {
            lock.unlock();
        }

        return retCode;
    }

    /**
     * Returns the patch step's code, 21103 when no full set is stored after the full step, or
     * 21105 on an exception. The reload's own result is not returned.
     */
    @Override
    public final int update(final JSONObject config) {
        // 更新关键词配置
        int retCode = 0;
        try {
            // 只检查full和patch的时间戳来更新关键词，不检查配置文件中自带的内容
            // 更新顺序 full-patch

            final ResultJson2 lastFullStore = loadStoredKeyword("keywordFull");
            String lastFullTimestamp = ""; // 上一个全量keyword时间戳
            if (lastFullStore != null) {
                lastFullTimestamp = lastFullStore.getString("ts");
            }

            // 1. full
            String fullNewTimestamp = "";
            if (config.has("full")) {
                final JSONObject full = config.getJSONObject("full");

                if (full.has("ts")) {
                    fullNewTimestamp = full.getString("ts");
                }

                // Any timestamp that differs from the stored one triggers a download, whether or
                // not it is newer.
                if (!fullNewTimestamp.isEmpty() && !lastFullTimestamp.equals(fullNewTimestamp)) {
                    logger.info("EdgeKwDet", "update, try update full from " + lastFullTimestamp + " to " + fullNewTimestamp);

                    final byte[] keywordFull = EdgeResourceDownloader.downloadResource(full);

                    // 有新的keyword
                    updateFullKeywords(fullNewTimestamp, keywordFull);
                }
            }

            // Read again after the full step, so a patch is matched against the full set that was
            // just saved.
            final ResultJson2 curFullStore = loadStoredKeyword("keywordFull");
            if (curFullStore == null) {
                logger.error("EdgeKwDet", "update, patch failed, not found last full keyword");
                return 21103;
            }
            final String lastFullTime = curFullStore.getString("ts");

            final ResultJson2 lastPatchStore = loadStoredKeyword("keywordCur");
            String lastPatchTimestamp = ""; // 上一个patch keyword时间戳
            if (lastPatchStore != null) {
                lastPatchTimestamp = lastPatchStore.getString("ts");
            }

            // 2. patch
            String patchKWSrc = "";
            String patchKWDst = "";

            if (config.has("patch")) {
                final JSONObject patch = config.getJSONObject("patch");

                if (patch.has("src")) {
                    patchKWSrc = patch.getString("src");
                }
                if (patch.has("ts")) {
                    patchKWDst = patch.getString("ts");
                }

                // A patch is applied only when it was built on the stored full timestamp and its
                // ts differs from the stored patch ts, so the same patch is not downloaded twice.
                if (!patchKWSrc.isEmpty() && !patchKWDst.isEmpty() && lastFullTime.equals(patchKWSrc)
                        && !lastPatchTimestamp.equals(patchKWDst)) { // patch基于当前全量且为新版本
                    logger.info("EdgeKwDet", "update, try patch from " + patchKWSrc + " to " + patchKWDst);

                    // 下载patch
                    final byte[] keywordPatched = EdgeResourceDownloader.downloadResource(patch);

                    // 应用patch
                    retCode = patchKeywords(patchKWSrc, patchKWDst, curFullStore.getData(), keywordPatched);
                }
            }

            // 3. 重新加载关键词
            loadActiveKeywords();

        } catch (Exception e) {
            logger.error("EdgeKwDet", "update exception: " + e.getMessage());

            return 21105;
        }

        return retCode;
    }

    /**
     * Exports only the stored timestamps, never the keyword data, as
     * {"full":{"ts"},"patch":{"src","ts"}}. A missing store entry gives empty strings, and an
     * exception gives null.
     */
    @Override
    public final JSONObject exportConfig() {
        // 导出关键词配置
        JSONObject resultJSON = null;
        try {
            // full
            final ResultJson2 fullStored = loadStoredKeyword("keywordFull");
            String fullTs = "";
            if (fullStored != null) {
                fullTs = fullStored.getString("ts");
            }

            final JSONObject full = new JSONObject();
            full.put("ts", fullTs);

            // patch
            final ResultJson2 patchStored = loadStoredKeyword("keywordCur");
            String patchSrc = "";
            String patchTs = "";
            if (patchStored != null) {
                patchSrc = patchStored.getString("src");
                patchTs = patchStored.getString("ts");
            }

            final JSONObject patch = new JSONObject();
            patch.put("src", patchSrc);
            patch.put("ts", patchTs);

            resultJSON = new JSONObject();
            resultJSON.put("full", full);
            resultJSON.put("patch", patch);

        } catch (Exception e) {
            logger.error("EdgeKwDet", e.getMessage());
        }

        return resultJSON;
    }
}
