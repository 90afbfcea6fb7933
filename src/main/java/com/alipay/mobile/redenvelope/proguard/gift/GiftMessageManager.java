/*
 * Keeps paged lists of received and sent gift messages for one user and one year, filled from a
 * local database cache and from a remote query service, with the database, the lists and the
 * red-dot flags kept in step. Each pager holds one reusable request whose gmtClientShow cursor,
 * taken from the end of the sorted list, marks where the next page starts; a null cursor asks for
 * the first page. The page methods send that request, store fetched items in the database, read
 * red-dot state back, merge the items into the pager's results list and move the cursor, reporting
 * the outcome as an int code plus error text in errors. Code that changes a results list holds
 * that list's own lock, and most methods first let PatchProxy handle the call, running their own
 * body only when the proxy reports it unsupported.
 */
package com.alipay.mobile.redenvelope.proguard.gift;

import android.text.TextUtils;

import com.alipay.android.phone.discovery.envelope.biz.dao.DBHelperManager;
import com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel;
import com.alipay.giftprod.biz.shared.gw.model.CouponQueryReq;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.redenvelope.proguard.rpc.RpcErrorChecker;
import com.alipay.mobile.redenvelope.proguard.items.GiftItemConverter;
import com.alipay.mobile.redenvelope.proguard.items.ItemListUtils;
import com.alipay.mobilepromo.biz.service.coupon.GiftMessageQueryService;
import com.alipay.mobilepromo.biz.service.coupon.requst.GiftMessageDeleteRequest;
import com.alipay.mobilepromo.biz.service.coupon.requst.GiftMessageQueryRequst;
import com.alipay.mobilepromo.biz.service.coupon.result.GiftMessageDeleteResult;
import com.alipay.mobilepromo.biz.service.coupon.result.GiftMessageQueryResult;
import com.alipay.mobilepromo.biz.service.coupon.result.GiftMessageSumResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class GiftMessageManager {
    /**
     * Passed as the redirect target to this class's PatchProxy.proxy calls.
     */
    public static ChangeQuickRedirect redirectTarget;
    private static String TAG = "RPC_Client";
    /**
     * Callbacks for deleteItem: onDeleteStart2 runs on the calling thread before the request is
     * sent, and onDeleteResult runs on the background thread with the success flag and the
     * server's sum result, which is null after an exception or an empty reply.
     */
    public static interface OnItemDeleteListener {
      void onDeleteResult(ItemModel item, boolean result, GiftMessageSumResult giftMessageSumResult);

      void onDeleteStart2(ItemModel item);
    }
    public final String userId;
    private final GiftMessageQueryService queryService;
    public final ReceivePager receivePager;
    public final SendPager sendPager;
    public final CouponPager couponPager;
    /**
     * Overwritten by every successful page fetch of either list, so it holds the summary from
     * whichever fetch finished last, and it may be null.
     */
    public GiftMessageSumResult sumResult;
    /**
     * Receives the result description of the latest failed receive or send fetch; a successful
     * fetch does not clear it.
     */
    public final QueryErrors errors;
    /** 查询的年份 */
    public int year;
    public DBHelperManager dbHelper;

    public GiftMessageManager(String userId, int type) {
        super();
        // Must be set before the pagers are built, because each pager's resetReqest copies year
        // into its request.
        this.year = type;
        this.errors = new QueryErrors();
        this.dbHelper = DBHelperManager.getInstance(AlipayApplication.getInstance().getApplicationContext());
        // An RPC proxy: calls on it run on the caller's thread, wait for a network round trip and
        // can throw RpcException.
        this.queryService = ((RpcService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(GiftMessageQueryService.class);
        this.receivePager = new ReceivePager();
        this.sendPager = new SendPager();
        this.couponPager = new CouponPager();
        this.userId = userId;
    }

    /**
     * Sets each item's red-dot flag from the red record the database holds for it, so freshly
     * fetched items keep the red state stored locally; a null or empty list is left alone.
     */
    private void adjustRedPointsForList(List<ItemModel> items) {
        if(!PatchProxy.proxy(new Object[]{items}, this, GiftMessageManager.redirectTarget, false, "adjustRedPointsForList(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported && (items != null) && !items.isEmpty()) {
            Iterator<ItemModel> iterator = items.iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    break;
                }

                ItemModel item = iterator.next();
                // Each item is first offered to a patch of isHasRed; only without one does
                // dbHelper.queryRedSpecificItem decide.
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{item}, this, GiftMessageManager.redirectTarget, false, "isHasRed(com.alipay.android.phone.discovery.envelope.biz.dao.ItemModel)", new Class[]{ItemModel.class}, Boolean.TYPE);
                item.setShowRed(proxyResult.isSupported?((Boolean)proxyResult.result).booleanValue():this.dbHelper.queryRedSpecificItem(item));
            }
        }
    }

    /**
     * For each update, drops the first target item with the same id and appends the update only if
     * it is visible and dated in year, so a hidden or other-year update works as a removal.
     * Example: target [A, B] with update B' visible this year gives [A, B'], and then update A
     * hidden gives [B']. Order is not kept, so callers sort afterwards; updates must not be null.
     */
    private void combineTwoList(List<ItemModel> target, List<ItemModel> updates) {
        if(!PatchProxy.proxy(new Object[]{target, updates}, this, GiftMessageManager.redirectTarget, false, "combineTwoList(java.util.List,java.util.List)", new Class[]{List.class, List.class}, Void.TYPE).isSupported) {
            Iterator<ItemModel> iterator = updates.iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    break;
                }

                ItemModel update = iterator.next();
                int index;
                for(index = 0; index < target.size(); ++index) {
                    // TextUtils.equals counts two null ids as equal.
                    if(TextUtils.equals(update.getId(), target.get(index).getId())) {
                        break;
                    }
                }

                // index equals size when no id matched, and then nothing is removed.
                if(index < target.size()) {
                    target.remove(index);
                }

                if(update.visible && this.isCurrentYear(update.gmtClientShow)) {
                    target.add(update);
                }
            }
        }
    }
    // 从数据库读取指定类型的缓存数据, 超过20条时从末尾移除非本地数据
    private List<ItemModel> getDataInDB(String type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Integer.valueOf(2), Integer.valueOf(20), type}, this, GiftMessageManager.redirectTarget, false, "getDataInDB(int,int,java.lang.String)", new Class[]{Integer.TYPE, Integer.TYPE, String.class}, List.class);
        if(proxyResult.isSupported) {
            return (List<ItemModel>) proxyResult.result;
        }

        if(TextUtils.equals(((CharSequence)type), "receive")) {
            this.receivePager.results.size();
        }
        else if(TextUtils.equals(((CharSequence)type), "send")) {
            this.sendPager.results.size();
        }
        else {
            this.couponPager.results.size();
        }

        List<ItemModel> items = new ArrayList<>();
        // Asks the database for rows of this type for this user and year, with 20 as the count
        // argument.
        items = this.dbHelper.getNumsItemsSpecificType(type, 20, this.userId, this.year);
        // Sorting first makes the trim below drop the items that sort last.
        ItemListUtils.sortInList(items);
        // Walks backward from the end and stops as soon as 20 or fewer items remain; items marked
        // local are stepped over and kept. Example: 23 items whose last three lack extInfo lose
        // those three and end at 20, while a list of 20 or fewer never enters the loop.
        for(ListIterator<ItemModel> iterator = items.listIterator(items.size()); iterator.hasPrevious() && items.size() > 20;) {
            ItemModel item = iterator.previous();
            String extInfo = item.getExtInfo();

            // 没有扩展信息的数据直接移除
            if(TextUtils.isEmpty(((CharSequence)item.getExtInfo()))) {
                iterator.remove();
            }
            else {
                try {
                    // isLocal is compared as the string "true"; extInfo that is not valid JSON is
                    // removed like any non-local item.
                    if("true".equals(new JSONObject(extInfo).optString("isLocal"))) {
                        continue;
                    }

                    iterator.remove();
                }
                catch(JSONException e) {
                    iterator.remove();
                }
            }
        }
        return items;
    }
    // 用数据库缓存填充第一页数据
    public final void showFirstPageFromDBCache(String type) {
        if(!PatchProxy.proxy(new Object[]{type}, this, GiftMessageManager.redirectTarget, false, "showFirstPageFromDBCache(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Only "receive" and "send" fill a list; any other type reads the database and then
            // leaves both lists untouched.
            List<ItemModel> items = this.getDataInDB(type);
            if(TextUtils.equals(((CharSequence)type), "receive")) {
                // Locks the list itself, the same lock the paging, merge and delete code takes
                // before changing it.
                synchronized(this.receivePager.results) {
                    // Cleared even when the cache is empty, so an empty database leaves an empty
                    // list.
                    this.receivePager.results.clear();
                    if(items != null) {
                        if(!items.isEmpty()) {
                            this.receivePager.results.addAll(items);
                        }
                    }
                    int lastIndex = this.receivePager.results.size() - 1;
                }
            }
            else {
                if(!TextUtils.equals(((CharSequence)type), "send")) {
                    return;
                }

                synchronized(this.sendPager.results) {
                    this.sendPager.results.clear();
                    if(items != null) {
                        if(!items.isEmpty()) {
                            this.sendPager.results.addAll(items);
                        }
                    }

                    this.sendPager.results.size();
                }
            }
        }
    }

    /**
     * Reads the item at position, reports the start, then on BackgroundExecutor sends a delete
     * request built from the item's couponId, bizType, resourceType and year. On server success
     * the item is updated in the database and removed from items; the listener hears the result in
     * every case. position must be a valid index into items, or get throws on the calling thread.
     */
    public final void deleteItem(final List<ItemModel> items, int position, final OnItemDeleteListener listener) {
        if(!PatchProxy.proxy(new Object[]{items, Integer.valueOf(position), listener}, this, GiftMessageManager.redirectTarget, false, "deleteItem(java.util.List,int,com.alipay.android.phone.discovery.envelope.biz.Client$OnItemDeleteListener)", new Class[]{List.class, Integer.TYPE, OnItemDeleteListener.class}, Void.TYPE).isSupported) {
            listener.onDeleteStart2(items.get(position));
            // Captured now, so list changes made before the task runs do not change which item is
            // deleted.
            final ItemModel item = items.get(position);
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect redirectTarget;

                @Override
                public final void run() {
                    if(!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        GiftMessageDeleteRequest request = new GiftMessageDeleteRequest();
                        request.couponId = item.getCouponId();
                        request.bizType = item.getBizType();
                        request.resourceType = item.getResourceType();
                        request.year = String.valueOf(GiftMessageManager.this.year);
                        GiftMessageDeleteResult deleteResult = null;
                        try {
                            deleteResult = GiftMessageManager.this.queryService.deleteFromList(request);
                        }
                        catch(Throwable e) {
                            if(listener != null) {
                                listener.onDeleteResult(item, false, null);
                            }

                            throw e;
                        }

                        if(listener != null) {
                            // An empty reply counts as failure with no sum.
                            if(deleteResult == null) {
                                listener.onDeleteResult(item, false, null);
                            }
                            else {
                                if(deleteResult.success) {
                                    // The database and the list change only when the server
                                    // reports success; an unsuccessful reply still reaches the
                                    // listener with its sum result.
                                    GiftMessageManager.this.dbHelper.handleItem(item, 3, false);
                                    // Removal is by object under the caller's list lock, so the
                                    // right item goes even if positions shifted meanwhile.
                                    synchronized(items) {
                                        items.remove(item);
                                    }
                                }

                                listener.onDeleteResult(item, deleteResult.success, deleteResult.giftMessageSumResult);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * True only for a non-null date whose calendar year equals year. The calendar uses the
     * device's default time zone, so a time near midnight on New Year's Eve can fall on either
     * side depending on that zone.
     */
    private boolean isCurrentYear(Date date) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{date}, this, GiftMessageManager.redirectTarget, false, "isCurrentYear(java.util.Date)", new Class[]{Date.class}, Boolean.TYPE);
        if(proxyResult.isSupported) {
            return ((Boolean)proxyResult.result).booleanValue();
        }

        boolean currentYear = false;
        if(date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Field 1 is Calendar.YEAR.
            if(calendar.get(1) == this.year) {
                currentYear = true;
            }
        }

        return currentYear;
    }

    /**
     * Swaps the given items for the rows dbHelper returns for them, merges those into the receive
     * or send list and re-sorts; a null or empty lookup, or any other type, changes nothing.
     */
    public final void syncUpdate(List<ItemModel> items, String type) {
        if(!PatchProxy.proxy(new Object[]{items, type}, this, GiftMessageManager.redirectTarget, false, "syncUpdate(java.util.List,java.lang.String)", new Class[]{List.class, String.class}, Void.TYPE).isSupported) {
            items = this.dbHelper.getNumsItemsSpecficIds(items);
            if(items != null) {
                if(items.isEmpty()) {
                }
                else if(TextUtils.equals(((CharSequence)type), "receive")) {
                    if(this.receivePager == null) {
                    }
                    else {
                        synchronized(this.receivePager.results) {
                            this.combineTwoList(this.receivePager.results, items);
                            // Needed because combineTwoList appends updates at the end.
                            ItemListUtils.sortInList(this.receivePager.results);
                        }
                    }
                }
                else if(!TextUtils.equals(((CharSequence)type), "send") || this.sendPager == null) {
                }
                else {
                    synchronized(this.sendPager.results) {
                        this.combineTwoList(this.sendPager.results, items);
                        ItemListUtils.sortInList(this.sendPager.results);
                    }
                }
            }
        }
    }

    /**
     * True until a fetch reports noMore, and again after resetReceivedQuest.
     */
    public final boolean hasMoreReceived() {
        return (this.receivePager != null) && (this.receivePager.hasMore);
    }

    public final void resetReceivedQuest() {
        if(!PatchProxy.proxy(new Object[0], this, GiftMessageManager.redirectTarget, false, "resetReceivedQuest()", new Class[0], Void.TYPE).isSupported) {
            // Returns paging to the first page with hasMore true; the results list itself is kept.
            this.receivePager.resetReqest();
        }
    }

    // 返回值: 1 成功, 0 没有更多, -2 请求失败, -3 汇总结果失败; 请求异常时按错误码返回 -1 或 -2
    public final int getNextReceivedPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, GiftMessageManager.redirectTarget, false, "getNextReceivedPage()", new Class[0], Integer.TYPE);
        if(proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }

        // After a page reports noMore, no request is sent until resetReceivedQuest.
        if(!this.receivePager.hasMore) {
            return 0;
        }

        // For pages after the first, the cursor is rebuilt from the last non-local item in
        // results, so locally added items never become the cursor.
        if(this.receivePager.request.gmtClientShow != null) {
            this.setReceivedRequestArgs();
        }

        GiftMessageQueryResult queryResult = null;
        try {
            queryResult = this.queryService.queryGiftReceiveMessage(this.receivePager.request);
            if((queryResult == null) || (!queryResult.success)) {
                String resultDesc = queryResult == null ? null : queryResult.resultDesc;
                this.errors.receiveError = resultDesc;
                return -2;
            }

            // Set even when the reply carries no sum, which leaves sumResult null.
            this.sumResult = queryResult.giftMessageSumResult;
            this.receivePager.hasMore = !queryResult.noMore;
            if((queryResult.giftMessageInfos != null) && (!queryResult.giftMessageInfos.isEmpty())) {
                List<ItemModel> newItems = GiftItemConverter.batchGiftsToItemModels(queryResult.giftMessageInfos);
                // Items are written to the database before red dots are read back from it.
                this.dbHelper.batchUpdateItems(newItems);
                this.adjustRedPointsForList(newItems);
                synchronized(this.receivePager.results) {
                    // After merging and sorting, the last item's time becomes the cursor for the
                    // next page.
                    ItemListUtils.combineData2List(this.receivePager.results, newItems);
                    ItemListUtils.sortInList(this.receivePager.results);
                    if(this.receivePager.results.size() > 0) {
                        ItemModel lastItem = this.receivePager.results.get(this.receivePager.results.size() - 1);
                        // This may be a local item; the next call replaces it through
                        // setReceivedRequestArgs before sending.
                        this.receivePager.request.gmtClientShow = lastItem.getGmtClientShow();
                    }
                }
            }

            // A failed sum gives -3 only while the cursor is still null, meaning no items were
            // merged into an empty first page. On a later page the failure is ignored and 1 is
            // returned.
            if((queryResult.giftMessageSumResult != null) && (!queryResult.giftMessageSumResult.success)
                    && (this.receivePager.request.gmtClientShow == null)) {
                this.errors.receiveError = queryResult.giftMessageSumResult.resultDesc;
                return -3;
            }

            return 1;
        }
        catch(RpcException e) {
            // The cursor is rebuilt from the current list so a retry goes on from the last
            // non-local item.
            this.setReceivedRequestArgs();
            String resultDesc = queryResult == null ? null : queryResult.resultDesc;
            this.errors.receiveError = resultDesc;
            // Network error codes give -1 and all other codes give -2.
            return RpcErrorChecker.isNetworkError(e.getCode()) ? -1 : -2;
        }
    }

    /**
     * Walks results backward to the last item that is not marked local; empty extInfo, the string
     * "null" or unreadable JSON all count as non-local. That item's time and sortLevel become the
     * cursor. Example: [A, B, L] where only L is local makes B the cursor. With an empty list or
     * only local items the cursor is null with sortLevel 0, which asks for the first page again.
     * hasMore is not changed.
     */
    public final void setReceivedRequestArgs() {
        if(!PatchProxy.proxy(new Object[0], this, GiftMessageManager.redirectTarget, false, "setReceivedRequestArgs()", new Class[0], Void.TYPE).isSupported) {
            ItemModel lastItem;
            synchronized(this.receivePager.results) {
                ListIterator<ItemModel> iterator = this.receivePager.results.listIterator(this.receivePager.results.size());
                while(true) {
                    if(!iterator.hasPrevious()) {
                        // Reached only when no non-local item exists.
                        lastItem = null;
                        break;
                    }

                    lastItem = iterator.previous();
                    if((TextUtils.isEmpty(lastItem.getExtInfo())) || ("null".equals(lastItem.getExtInfo()))) {
                        break;
                    }

                    try {
                        if("true".equals(new JSONObject(lastItem.getExtInfo()).optString("isLocal"))) {
                            continue;
                        }

                        break;
                    }
                    catch(JSONException e) {
                        break;
                    }
                }
            }

            if(lastItem == null) {
                this.receivePager.setRequest(null, 0);
            }
            else {
                this.receivePager.setRequest(lastItem.getGmtClientShow(), lastItem.getSortLevel());
            }
        }
    }

    public final void resetSentQuest() {
        if(!PatchProxy.proxy(new Object[0], this, GiftMessageManager.redirectTarget, false, "resetSentQuest()", new Class[0], Void.TYPE).isSupported) {
            // Returns sent paging to the first page with hasMore true; the list is kept.
            this.sendPager.resetReqest();
        }
    }

    // 返回值: 1 成功, 0 没有更多, -2 请求失败, -3 汇总结果失败; 请求异常时按错误码返回 -1 或 -2
    public final int getNextSentPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, GiftMessageManager.redirectTarget, false, "getNextSentPage()", new Class[0], Integer.TYPE);
        if(proxyResult.isSupported) {
            return ((Integer)proxyResult.result).intValue();
        }

        if(!this.sendPager.hasMore) {
            return 0;
        }

        if(this.sendPager.request.gmtClientShow != null) {
            // Unlike the receive side, the cursor is rebuilt from the very last item, local or
            // not.
            this.setSentRequestArgs();
        }

        GiftMessageQueryResult queryResult = null;
        try {
            queryResult = this.queryService.queryGiftSendMessage(this.sendPager.request);
            if((queryResult == null) || (!queryResult.success)) {
                String resultDesc = queryResult == null ? null : queryResult.resultDesc;
                this.errors.sendError = resultDesc;
                return -2;
            }

            this.sumResult = queryResult.giftMessageSumResult;
            this.sendPager.hasMore = !queryResult.noMore;
            if(queryResult.giftMessageInfos != null) {
                // A first-page reply with a non-null list, even an empty one, clears the sent list
                // before merging, so the server's first page replaces what was cached. The receive
                // side merges into existing items instead.
                if(this.sendPager.request.gmtClientShow == null) {
                    synchronized(this.sendPager.results) {
                        this.sendPager.results.clear();
                    }
                }

                if(!queryResult.giftMessageInfos.isEmpty()) {
                    List<ItemModel> newItems = GiftItemConverter.batchGiftsToItemModels(queryResult.giftMessageInfos);
                    this.dbHelper.batchUpdateItems(newItems);
                    this.adjustRedPointsForList(newItems);
                    synchronized(this.sendPager.results) {
                        ItemListUtils.combineData2List(this.sendPager.results, newItems);
                        ItemListUtils.sortInList(this.sendPager.results);
                        // The request is locked as well while its cursor changes.
                        synchronized(this.sendPager.request) {
                            if(this.sendPager.results.size() > 0) {
                                ItemModel lastItem = this.sendPager.results.get(this.sendPager.results.size() - 1);
                                this.sendPager.request.gmtClientShow = lastItem.getGmtClientShow();
                            }
                        }
                    }
                }
            }

            // As on the receive side, a failed sum gives -3 only while the cursor stays null.
            if((queryResult.giftMessageSumResult != null) && (!queryResult.giftMessageSumResult.success)
                    && (this.sendPager.request.gmtClientShow == null)) {
                this.errors.sendError = queryResult.giftMessageSumResult.resultDesc;
                return -3;
            }

            return 1;
        }
        catch(RpcException e) {
            this.setSentRequestArgs();
            String resultDesc = queryResult == null ? null : queryResult.resultDesc;
            this.errors.sendError = resultDesc;
            // Network error codes give -1 and all other codes give -2.
            if(RpcErrorChecker.isNetworkError(e.getCode())) {
                e.getMessage();
                return -1;
            }

            return -2;
        }
    }

    /**
     * Takes the cursor from the last item whatever its isLocal mark; an empty list asks for the
     * first page with sortLevel 0.
     */
    public final void setSentRequestArgs() {
        if(!PatchProxy.proxy(new Object[0], this, GiftMessageManager.redirectTarget, false, "setSentRequestArgs()", new Class[0], Void.TYPE).isSupported) {
            synchronized(this.sendPager.results) {
                int lastIndex = this.sendPager.results.size() - 1;
                if(lastIndex >= 0) {
                    ItemModel lastItem = this.sendPager.results.get(lastIndex);
                    this.sendPager.setRequest(lastItem.getGmtClientShow(), lastItem.getSortLevel());
                }
                else {
                    this.sendPager.setRequest(null, 0);
                }
            }
        }
    }

    /**
     * Paging state for the sent list: its results, the hasMore flag and one request reused and
     * changed in place from page to page.
     */
    public final class SendPager {
        public static ChangeQuickRedirect redirectTarget;
        public List<ItemModel> results;
        public boolean hasMore;
        GiftMessageQueryRequst request;

        /**
         * Sets up the request before the results list, and runs the resetResult patch check
         * inline, making an empty list.
         */
        public SendPager() {
            super();
            this.resetReqest();
            if(!PatchProxy.proxy(new Object[0], this, SendPager.redirectTarget, false, "resetResult()", new Class[0], Void.TYPE).isSupported) {
                if(this.results == null) {
                    this.results = new ArrayList<>();
                }

                synchronized(this.results) {
                    this.results.clear();
                }
            }
        }

        /**
         * Resets the request to the first page with the defaults below and year taken from the
         * manager; results are not touched.
         */
        public final void resetReqest() {
            if(!PatchProxy.proxy(new Object[0], this, SendPager.redirectTarget, false, "resetReqest()", new Class[0], Void.TYPE).isSupported) {
                this.hasMore = true;
                if(this.request == null) {
                    this.request = new GiftMessageQueryRequst();
                }

                this.request.pageSize = 20;
                this.request.sortLevel = 10;
                this.request.gmtClientShow = null;
                this.request.year = String.valueOf(GiftMessageManager.this.year);
                this.request.type = "new";
            }
        }

        /**
         * Moves the cursor and sortLevel and rewrites the other fields to their defaults; hasMore
         * is left as it is.
         */
        public final void setRequest(Date gmtClientShow, int sortLevel) {
            if(!PatchProxy.proxy(new Object[]{gmtClientShow, Integer.valueOf(sortLevel)}, this, SendPager.redirectTarget, false, "setRequest(java.util.Date,int)", new Class[]{Date.class, Integer.TYPE}, Void.TYPE).isSupported) {
                this.request.gmtClientShow = gmtClientShow;
                this.request.pageSize = 20;
                this.request.sortLevel = sortLevel;
                this.request.year = String.valueOf(GiftMessageManager.this.year);
                this.request.type = "new";
            }
        }
    }


// Receive类型的分页器, 存有请求和结果
    final public class ReceivePager {
        public static ChangeQuickRedirect redirectTarget;
        public List<ItemModel> results;
        /**
         * Package-visible; read outside the pager by hasMoreReceived and getNextReceivedPage.
         */
        boolean hasMore;
        GiftMessageQueryRequst request;

        public ReceivePager() {
            super();
            // 查找或新建GiftMessageQueryRequst, 设定请求分页大小
            this.resetReqest();
            if(!PatchProxy.proxy(new Object[0], this, ReceivePager.redirectTarget, false, "resetResult()", new Class[0], Void.TYPE).isSupported) {
                if(this.results == null) {
                    this.results = new ArrayList<>();
                }
                synchronized(this.results) {
                    this.results.clear();
                }
            }
        }

        /**
         * Same defaults as the sent pager; results are not touched.
         */
        public final void resetReqest() {
            if(!PatchProxy.proxy(new Object[0], this, ReceivePager.redirectTarget, false, "resetReqest()", new Class[0], Void.TYPE).isSupported) {
                this.hasMore = true;
                if(this.request == null) {
                    this.request = new GiftMessageQueryRequst();
                }
                this.request.pageSize = 20;
                this.request.sortLevel = 10;
                this.request.gmtClientShow = null;
                this.request.year = String.valueOf(GiftMessageManager.this.year);
                this.request.type = "new";
            }
        }
        // 设置请求参数
        public final void setRequest(Date gmtClientShow, int sortLevel) {
            // Moves the cursor and sortLevel only; hasMore is left as it is.
            if(!PatchProxy.proxy(new Object[]{gmtClientShow, Integer.valueOf(sortLevel)}, this, ReceivePager.redirectTarget, false, "setRequest(java.util.Date,int)", new Class[]{Date.class, Integer.TYPE}, Void.TYPE).isSupported) {
                this.request.gmtClientShow = gmtClientShow;
                this.request.pageSize = 20;
                this.request.sortLevel = sortLevel;
                this.request.year = String.valueOf(GiftMessageManager.this.year);
                this.request.type = "new";
            }
        }
    }

    /**
     * Paging state kept with a CouponQueryReq using the same page size, sortLevel and null cursor
     * as the other pagers.
     */
    public final class CouponPager {
      public static ChangeQuickRedirect redirectTarget;
      public List<ItemModel> results;
      boolean hasMore;
      CouponQueryReq request;

      public CouponPager() {
          super();
          this.resetReqest();
          if(!PatchProxy.proxy(new Object[0], this, CouponPager.redirectTarget, false, "resetResult()", new Class[0], Void.TYPE).isSupported) {
              if(this.results == null) {
                  this.results = new ArrayList<>();
              }

              // Unlike the other pagers, clears the list without taking its lock.
              this.results.clear();
          }
      }

      private void resetReqest() {
          if(!PatchProxy.proxy(new Object[0], this, CouponPager.redirectTarget, false, "resetReqest()", new Class[0], Void.TYPE).isSupported) {
              this.hasMore = true;
              if(this.request == null) {
                  this.request = new CouponQueryReq();
              }

              this.request.pageSize = 20;
              this.request.sortLevel = 10;
              this.request.gmtClientShow = null;
              // The extInfo map is made once and emptied on later resets.
              if(this.request.extInfo == null) {
                  this.request.extInfo = new HashMap<>();
              }
              else {
                  this.request.extInfo.clear();
              }
          }
      }
    }


    /** Clears the red dots of one list ("receive" or "send"): in the database and on the manager's own items. */
    public final void clearSpecificTypeRedPoints(String resourceType) {
        // Clears the red records in the database for this user first, then the flags on the items
        // held in memory.
        this.dbHelper.cleanAllSpceificTypeReds(this.userId, resourceType);
        // Any type other than "receive" selects the sent list.
        List<ItemModel> items = "receive".equals(resourceType) ? this.receivePager.results : this.sendPager.results;
        synchronized (items) {
            for (ItemModel item : items) {
                item.setShowRed(false);
            }
        }
    }
}
