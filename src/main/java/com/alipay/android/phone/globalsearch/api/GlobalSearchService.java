/*
 * Declares the global search API as an abstract ExternalService. It covers index maintenance (add,
 * delete, and hooking and closing encrypted databases) and keyword searches that return
 * IndexResult lists. It also highlights and signs page text and registers the query, decryptor,
 * chat, contact, recent-use and download callbacks defined alongside it. No behaviour is
 * implemented here, and many older entry points are marked deprecated next to their current forms.
 */
package com.alipay.android.phone.globalsearch.api;

import com.alipay.android.phone.mobilesearch.model.HeatModel;
import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.List;

/**
 * 全局搜索系统接口。
 */
@Deprecated
public abstract class GlobalSearchService extends ExternalService {

    /**
     * 执行全局搜索
     */
    @Deprecated
    public abstract void search(String keyword, String index, String type);

    /**
     * 添加事件监听
     */
    @Deprecated
    public abstract void setResultListener(SearchResultListener listener);

    /**
     * 清空所有记录
     */
    @Deprecated
    public abstract void clearData();

    /**
     * 添加索引
     */
    public abstract void addTableIndex(String index, String bizId, String bizName, String content, List<String> encrips,
                                       String imageField);
    
    /**
     * Same as the overload above plus a keywords list. addTableOnly below takes exactly these
     * parameters.
     */
    public abstract void addTableIndex(String index, String bizId, String bizName, String content, List<String> encrips,
                                       List<String> keywords, String imageField);
    
    
    /**
     * 对SQLite进行加解密
     * @param key 密钥
     */
    public abstract boolean hookDB(String probuStr, String key, int secondHook);
    
    
    /**
     * Takes the same leading name string that hookDB takes as probuStr.
     */
    public abstract void closeDbHook(String probuName);

    /**
     * 添加索引，专用于加密的表
     */
    public abstract void addTableIndexForEncrypted(String index, String bizId, String bizName, String content,
                                                   List<String>encrips, String imageField);
    
    /**
     * 添加索引，专用于可搜索表
     */
    public abstract void addTableOnly(String index, String bizId, String bizName, String content, List<String>encrips, 
    		List<String> keywords, String imageField);
    
    /**
     * Takes index, bizId and bizName in the same order as the addTableIndex family, followed by a
     * list of ids.
     */
    public abstract void deleteIndex(String index, String bizId, String bizName, List<String> ids);

    /**
     * Takes a list of keys for one index name.
     */
    public abstract void addSearchIndex(List<String> key, String index);

    /**
     * 注册查询监听
     */
    public abstract void registerQueryListener(QueryListener listener, String index);

    /**
     * 添加记录解密接口
     */
    public abstract void registerDecryptor(Decryptor decryptor,String bizName);

    /**
     * 为page添加高亮
     */
    public abstract String highlightAbstract(String page, String key, int markCount, String index);

    /**
     * The three doSearch overloads that return lists share page, signValue, offset and limit. The
     * third adds an int sort, and doSearchWithSort takes only the four shared parameters.
     */
    public abstract List<IndexResult> doSearch(String page, String signValue, int offset, int limit);
    
    public abstract List<IndexResult> doSearchWithSort(String page, String signValue, int offset, int limit);
    
    public abstract List<IndexResult> doSearch(String page, String signValue, int offset, int limit, int sort);

    /**
     * Returns nothing and takes the same keyword and indexName pair as searchMore and searchLocal.
     */
    public abstract void doSearch(String keyword, String indexName);

    /**
     * 获取page对应的签名后的输出串
     */
    public abstract String signValues(String values);

    /**
     * Shorter form of init. The overload below adds a key and an mHookDb flag, and hookDB above
     * also takes a key.
     */
    public abstract void init(String probuName, String bizId, int version);
    
    public abstract void init(String probuName, String bizId, int version, String key, boolean mHookDb);

    /**
     * Deprecated listener setters. getListeners returns a List of OnSearchListener rather than one
     * listener.
     */
    @Deprecated
    public abstract void setOnSearchListener(OnSearchListener searchListener);

    @Deprecated
    public abstract List<OnSearchListener> getListeners();

    @Deprecated
    public abstract void setMoreClickListener(MoreItemClickListener moreItemClickListener);

    /**
     * Takes a keyword, unlike the deprecated no-argument form below.
     */
    public abstract List<String> getSearchList(String keyword);
    
    @Deprecated
    public abstract List<String> getSearchList();
    
    /**
     * Sets a boolean ellipse flag for one index name.
     */
    public abstract void  ellipseIndex(String index, boolean isEllipse);

    @Deprecated
    public abstract void searchMore(String keyword, String indexName);
    
    @Deprecated
    public abstract void searchLocal(String keyword, String indexName);

    @Deprecated
    public abstract void onSearchResult(List<GlobalSearchDataInterface> output, String keyword);

    /**
     * Takes GlobalSearchModel items and an indexName. The deprecated form above takes
     * GlobalSearchDataInterface items and no index.
     */
    public abstract void onSearchResult(List<GlobalSearchModel> output, String keyword, String indexName);

    /**
     * 根据关键词查询联系人
     */
    public abstract void queryContact(String keyword, String bizName, int limit, List<IndexResult> output);


    /**
     * 根据关键词查询群组
     */
    public abstract void queryContactGroup(String keyword, String bizName, int limit, List<IndexResult> output);

    
    /**
     * Returns an int count looked up by bizName.
     */
    public abstract int getDelNum(String bizName);

    /**
     * The int parameter is named network.
     */
    public abstract void setSearchMode(int network);

    /**
     * Has the same name and shape as the only method of AppDownloadListener, which
     * registerAppDownloadListener accepts.
     */
    public abstract void downLoadApp();

    /**
     * Takes a caller-supplied list of RecentModel and a long lastUseTime.
     */
    public abstract void requestAppRecommend(List<RecentModel> output, long lastUseTime);

    public abstract void destroy();

    public abstract void registerAppDownloadListener(AppDownloadListener listener);

    /**
     * Registers a recent-use listener per bizName. onRecentResult below takes a result list with a
     * templateId and a long id.
     */
    public abstract void registerRecentUseListener(RecentUseQueryListener listener, String bizName);

    public abstract void onRecentResult(List<GlobalSearchModel> list, String templateId, long id);

    /**
     * Takes a single HeatModel. The overload further down takes a List of them.
     */
    public abstract void setUserHeat(HeatModel userHeat);

    @Deprecated
    public abstract void setUserId(String userId);

    /**
     * Takes a key and value scoped to one bizName.
     */
    public abstract void setSearchArg(String bizName, String key, String value);

    /**
     * 重置表
     */
    @Deprecated
    public abstract void resetTableStatus(String tableName, String type, String value);

    /**
     * 重置所有index
     */
    @Deprecated
    public abstract void reInitIndex();

    @Deprecated
    public abstract boolean scanTable(String table, String type, String desc);

    /**
     * List form of setUserHeat.
     */
    public abstract void setUserHeat(List<HeatModel> userHeat);

    public abstract int getFriendNumber();

    /**
     * 注册群消息查询接口
     */
    public abstract void registerChatMsgQueryer(ChatQueryer chatQueryer, String bizName);

    /**
     * 注册联系人查询接口
     */
    public abstract void registerContactQueryer(ContactQueryer contactQueryer, String bizName);

    /**
     * Takes the same parameters in the same order as ChatQueryer.doQuery, whose instances
     * registerChatMsgQueryer accepts per bizName.
     */
    public abstract void queryChatMessage(List<IndexResult> outputCont, String bizName, boolean qry);

    /**
     * Returns the deprecated ChatMessageClickListener type.
     */
    public abstract ChatMessageClickListener getChatMessageClickListener();


}
