/*
 * Builds the row list for a headline feed of shop pages and owns the RecyclerView delegates that
 * render it. Each page's template picks either a cross-platform template row or a tabbed page row,
 * and rows that share a template share one registered delegate. Call init once before any page is
 * appended, because it fills the shared extra parameters and registers the fixed footer, failure,
 * loading and load-more delegates. After that, paging calls append content rows and swap a single
 * trailing placeholder between load-more, loading and failure states, then add a footer once the
 * server reports no more data.
 */
package com.alipay.android.phone.discovery.o2ohome.dynamic.headline;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.LoadMoreDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.MerchantFailedDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.MerchantLoadDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate.PageTabsContentDelegate;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.LoadMoreData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.MerchantFailedData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsLoadingData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageWithTabsData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.mobilecsa.common.service.rpc.model.CityInfo;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.block.TemplateDelegate;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps a trailing-placeholder layout: at most one load-more, loading, failure or footer row sits
 * at the end of the content rows.
 */
public class HeadLineAdapter extends BlockSystemAdapter{
    /**
     * Filled by init with city, location and template type, then copied into every tabbed page row
     * that is created afterwards.
     */
    private Map<String, Object> extraParams = new HashMap<>();
    /**
     * Holds "SimpleClassName@templateKey" strings so each template gets only one delegate, even
     * across several pages.
     */
    private List<String> registeredDelegateKeys = new ArrayList<>();
    /**
     * Next view type to hand out; it goes up for every delegate created, including ones that are
     * then not registered. A fresh adapter uses 0 to 3 in init.
     */
    int viewType = 0;

    public HeadLineAdapter(){

    }
    /**
     * Turns one page of shop details into rows. Each detail's templateId is looked up in the
     * processed templates, and a detail with no template is skipped. For example, after init
     * viewType is 4, and two details with the same template use 4 and 5, but only the first
     * delegate is registered and both rows carry the same template key.
     */
    public void addNewPageDelegate(ShopAreaData data){
        int count = data.labelShops.shopDetails.size();
        for(int i = 0 ; i < count ; i++){
            JSONObject pageData = data.labelShops.shopDetails.get(i);
            String templateId = pageData.getString("templateId");
            TemplateModel templateModel = data._processedTemplates.get(templateId);
            if(templateModel != null){
                if(templateModel.isCrossplatform()){
                    TemplateDelegate delegate = new TemplateDelegate(templateModel, viewType++);
                    String registeredKey = String.format("%s@%s", delegate.getClass().getSimpleName(), delegate.getTemplateKey());
                    if(!registeredDelegateKeys.contains(registeredKey)){
                        registeredDelegateKeys.add(registeredKey);
                        mDelegatesManager.addDelegate(delegate);
                    }
                    TemplateData templateData = new TemplateData();
                    templateData.uniqueKey = delegate.getTemplateKey();
                    // nodeInfo is read at the same index as shopDetails, so the two lists must
                    // line up one to one.
                    templateData.nodeInfo = data.labelShops.nodeInfo.get(i);
                    mItems.add(templateData);
                }else{
                    PageTabsContentDelegate pageTabsContentDelegate = new PageTabsContentDelegate(templateModel, viewType++);
                    String registeredKey = String.format("%s@%s", pageTabsContentDelegate.getClass().getSimpleName(), pageTabsContentDelegate.getTemplateKey());
                    if(!registeredDelegateKeys.contains(registeredKey)){
                        registeredDelegateKeys.add(registeredKey);
                        mDelegatesManager.addDelegate(pageTabsContentDelegate);
                    }
                    PageWithTabsData pageWithTabsData = new PageWithTabsData(pageData, pageTabsContentDelegate.getTemplateKey());
                    pageWithTabsData.mLabelId = data.labelShops.labelId;
                    // Extra params go into the row's obj map, so the template can read city and
                    // location next to the shop fields.
                    Iterator<Map.Entry<String, Object>> iterator = extraParams.entrySet().iterator();
                    while(iterator.hasNext()){
                        Map.Entry<String, Object> entry = iterator.next();
                        pageWithTabsData.obj.put(entry.getKey(), entry.getValue());
                    }
                    mItems.add(pageWithTabsData);
                }
            }
        }
        // Once a footer has been added, later pages add content rows but no second footer and no
        // second "_last_one" mark.
        Object lastItemView = null;
        if(mItems.size() > 0){
            lastItemView = mItems.get(mItems.size() - 1);
            if(lastItemView instanceof HeadLineFooter){
                return;
            }
        }
        if(!data.labelShops.hasMore){
            // Marks the last content row so its template can style the end of the list before the
            // footer is added.
            if(lastItemView instanceof PageData){
                PageData pageData = (PageData)lastItemView;
                pageData.obj.put("_last_one", true);
            }
            mItems.add(new HeadLineFooter());
        }
    }

    /**
     * Drops any trailing placeholder first, so new rows follow the content directly and not a
     * stale load-more or failure row.
     */
    public void appendMerchantItemWrap(ShopAreaData data){
        cleanErrorItem();
        addNewPageDelegate(data);
    }

    /**
     * Only the last row is looked at. A load-more row is just removed. An existing failure row is
     * rewritten only when the label differs, so repeated failures for the same label do not
     * refresh it. A loading row is replaced at the same position by a new failure row. An empty
     * list is left alone.
     */
    public void showMerchantFailed(String labelId, int errCode, String errMsg){
        if(!mItems.isEmpty()){
            int last = mItems.size() - 1;
            if(mItems.get(last) instanceof LoadMoreData){
                mItems.remove(last);
                notifyItemRemoved(last);
            }else if(mItems.get(last) instanceof MerchantFailedData){
                MerchantFailedData data = (MerchantFailedData)mItems.get(last);
                if(!TextUtils.equals(labelId, data.mLabelId)){
                    data.mLabelId = labelId;
                    data.mMessage = errMsg;
                    data.errorCode = errCode;
                    notifyItemChanged(last);
                }
            }else if(mItems.get(last) instanceof PageTabsLoadingData){
                MerchantFailedData data = new MerchantFailedData();
                data.mLabelId = labelId;
                data.mMessage = errMsg;
                data.errorCode = errCode;
                mItems.remove(last);
                mItems.add(data);
                notifyItemChanged(last);
            }
        }
    }

    /**
     * Adds a load-more row only when the list ends with content, so a footer or placeholder
     * already at the end blocks a second request. It is skipped during layout, because
     * RecyclerView rejects change notifications while computing a layout. The return value tells
     * the caller whether to start fetching.
     */
    public boolean changeLoadMoreItem(RecyclerView recyclerView){
        boolean add = false;
        if(!mItems.isEmpty()){
            int last = mItems.size() - 1;
            if((mItems.get(last) instanceof PageData || mItems.get(last) instanceof TemplateData) && !recyclerView.isComputingLayout()){
                mItems.add(new LoadMoreData());
                notifyItemInserted(last + 1);
                add = true;
            }
        }
        return add;
    }

    /**
     * Removes only the last row, and only if it is a placeholder. No notification is sent here.
     */
    public void cleanErrorItem(){
        if(!mItems.isEmpty()){
            int last = mItems.size() - 1;
            Object item = mItems.get(last);
            if(item instanceof LoadMoreData || item instanceof PageTabsLoadingData || item instanceof MerchantFailedData){
                mItems.remove(last);
            }
        }
    }

    /**
     * Ignores positions at or past the end of the list.
     */
    public void removeItem(int position){
        if(mItems.size() > position){
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Releases the MistItem held by each template row before the list is emptied. The view is not
     * notified here.
     */
    public void clear(){
        for(Object object : mItems){
            if(object instanceof TemplateData && ((TemplateData)object).nodeInfo instanceof MistItem){
                ((MistItem)((TemplateData)object).nodeInfo).clear();
            }
        }
        mItems.clear();
    }

    /**
     * The adCode-style city id is wrapped in a CityInfo. The fixed delegates are registered with
     * null templates, taking view types 0 to 3 on a fresh adapter.
     */
    public void init(ShopAreaData data, String cityId, double lon, double lat){
        CityInfo cityInfo = new CityInfo();
        cityInfo.cityId = cityId;
        extraParams.put("cityInfo", cityInfo);
        extraParams.put("cityOpen", true);
        extraParams.put("longitude", lon);
        extraParams.put("latitude", lat);
        extraParams.put("templateType",data.templateType);
        mDelegatesManager.addDelegate(new HeadLineFooterDelegate(null, viewType++));
        mDelegatesManager.addDelegate(new MerchantFailedDelegate(null, viewType++));
        mDelegatesManager.addDelegate(new MerchantLoadDelegate(null, viewType++));
        mDelegatesManager.addDelegate(new LoadMoreDelegate(null, viewType++));
    }

    /**
     * Does nothing if a loading row is already last. Otherwise it throws away every row and leaves
     * one loading row, without notifying the view.
     */
    public void showMerchantLoading(){
        if(mItems.size() > 0){
            int last = mItems.size() - 1;
            if(mItems.get(last) instanceof PageTabsLoadingData){
                return;
            }
        }
        mItems.clear();
        mItems.add(new PageTabsLoadingData());
    }



}
