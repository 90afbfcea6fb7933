/*
 * Fetches a short market description with IndexDescRequest on each resume and shows it in a single
 * text row. Each non-null result replaces descResult and is stored in the disk cache under a key
 * built in onCreate, which also preloads the cached copy. The callbacks then report to the refresh
 * manager. The row disappears only once a request has finished and no result has ever been held.
 */
package com.belrovia.wealth.stock.stockplate.cell;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.secuprod.biz.service.gw.market.result.lego.StockMarketDescResult;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.common.Utils.StockDiskCacheManager;
import com.belrovia.wealth.stock.stockplate.request.IndexDescRequest;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.themeuiwidget.StockTextView;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;

import java.util.Map;

public class IndexDescChildCell extends BaseChildCell implements ResponseCallBack {

    /**
     * onCreate appends the template id and the cell id, giving each template and cell pair its own
     * cache entry.
     */
    private String cacheKey = "index_desc_cache_key";
    private IndexDescRequest refreshRequest;
    private StockMarketDescResult descResult;
    /**
     * False until the first response arrives, so the row count stays 1 while the cell waits.
     */
    private boolean requestFinished;

    @Override
    public final void onFailure(Exception e, RpcTask rpcTask) {
        requestFinished = true;
        updateDataState();
    }

    @Override
    public final void onSuccess(Object object) {
        StockMarketDescResult result = (StockMarketDescResult) object;
        requestFinished = true;

        if (result != null) {
            // A first result after an empty state makes the group visible again.
            if (descResult == null) {
                setGroupVisibility(true);
            }
            descResult = result;
            StockDiskCacheManager.INSTANCE.put(cacheKey, descResult);
        }

        // Unlike the index strip, this cell redraws after every success, with no scroll check.
        mTransformerRefreshManager.dataReceived(mCellId);
        mTransformerRefreshManager.doNotifyDataSetChange();
    }

    @Override
    public final void onUpdate(Object object) {
        requestFinished = true;
        updateDataState();
    }

    private void updateDataState() {
        // Acts only when no result is held: it then reports a failed receive, hides the group and
        // redraws so the row count becomes 0. When an older result is held, nothing is reported
        // here.
        if (isDescEmpty()) {
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            setGroupVisibility(false);
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    private boolean isDescEmpty() {
        // Only a null result counts as empty. A result whose desc is blank still keeps the row,
        // and onDisplay hides just the text.
        if (descResult == null) {
            return true;
        }
        return false;
    }

    @Override
    public int getChildCellItemCount() {
        return (isDescEmpty() && requestFinished) ? 0 : 1;
    }

    @Override
    public void onCreate(Context cellContext, CellBasicInfo basicInfo, Map<String, String> extParams) {
        super.onCreate(cellContext, basicInfo, extParams);
        mTag = "IndexDescChildCell";
        cacheKey += "_" + TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId() + "_" + mCellId;

        descResult = StockDiskCacheManager.INSTANCE.get(cacheKey, StockMarketDescResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRefreshRequest();
    }

    @Override
    public View onDisplay(View convertView, int position) {
        DescViewHolder holderView;
        if (convertView != null && convertView.getId() == R.id.index_desc_root_container) {
            holderView = (DescViewHolder) convertView.getTag();
        } else {
            holderView = new DescViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.stockplate_cell_index_desc_view, null);
            holderView.descText = (StockTextView) convertView.findViewById(R.id.index_desc_tips);
            convertView.setTag(holderView);
        }

        // The text color is applied on every bind, reused views included.
        holderView.descText.setTextColor(ContextCompat.getColor(mContext, R.color.stock_plate_cell_hk_pull_refresh));
        if (!isDescEmpty()) {
            if (TextUtils.isEmpty(descResult.desc)) {
                holderView.descText.setText("");
                holderView.descText.setVisibility(View.GONE);
            } else {
                // Leading and trailing whitespace is trimmed before display.
                holderView.descText.setText(descResult.desc.trim());
                holderView.descText.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public void onRefresh() {
        cancelRefreshRequest();
        mTransformerRefreshManager.registerRefresh(mCellId);
        refreshRequest = new IndexDescRequest(mCellId, TransformerEngine.INSTANCE.getTemplateInfo(mTemplateTag).getTemplateId(), mRequestPara);
        refreshRequest.setResponseCallBack(this);
        refreshRequest.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume fetches again; this cell has no polling loop.
        onRefresh();
    }

    private void cancelRefreshRequest() {
        if (refreshRequest != null) {
            refreshRequest.cancel();
            refreshRequest = null;
        }
    }

    /**
     * Holds the single text view, kept on the root view as its tag for reuse.
     */
    static final class DescViewHolder {
        StockTextView descText;
    }
}
