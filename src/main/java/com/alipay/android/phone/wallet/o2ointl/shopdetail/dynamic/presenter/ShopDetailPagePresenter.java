package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.presenter;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.BaseImplDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.ShopDetailPageRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.ShopDetailPageResponse;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oShopDetailPageService;

/**
 * The shop detail page's data: the shop's page content (O2oShopDetailPageService), a successful
 * answer kept on disk under the shop id, and the kept answer read back before the query. The
 * listener hears each answer on the main thread, with true for one read from the disk.
 */
public class ShopDetailPagePresenter extends BaseImplDataProvider<ShopDetailPageRequest, ShopDetailPageResponse> {

    private final ShopDetailPagePresenter.Listener listener;

    /** rpcProxy: the page the RPC runs for. */
    public ShopDetailPagePresenter(Object rpcProxy, ShopDetailPagePresenter.Listener listener) {
        this.page = rpcProxy;
        this.listener = listener;
    }

    /** For example, shop "123" gives "o2o_intl_shop_detail_123"; no shop id, no cache. */
    static String generateCacheKey(String shopId) {
        return TextUtils.isEmpty(shopId) ? null : String.format("%s_%s", "o2o_intl_shop_detail", shopId);
    }

    /** Reads the answer last kept for the shop. */
    public void getShopDetailDataFromCache(String shopId) {
        fetchFromCache(generateCacheKey(shopId), ShopDetailPageResponse.class,
                new DataProviderCallback<ShopDetailPageResponse>() {
                    @Override
                    public void onFailure(O2oError error) {
                        listener.onFailure(error, true);
                    }

                    @Override
                    public void onSuccess(ShopDetailPageResponse response) {
                        listener.onSuccess(response, true);
                    }
                });
    }

    /** Asks for the shop's page; a successful answer is kept for the next opening. */
    public void getShopDetailData(ShopDetailPageRequest request) {
        fetchFromRpc(request, generateCacheKey(request.shopId), new DataProviderCallback<ShopDetailPageResponse>() {
            @Override
            public void onFailure(O2oError error) {
                listener.onFailure(error, false);
            }

            @Override
            public void onSuccess(ShopDetailPageResponse response) {
                listener.onSuccess(response, false);
            }
        });
    }

    @Override
    protected void handleResponseInternal(String cacheKey, ShopDetailPageResponse response) {
        // Only a successful answer replaces the kept one.
        if (response == null || !response.success) {
            return;
        }
        super.handleResponseInternal(cacheKey, response);
    }

    @Override
    protected ShopDetailPageResponse fetchRpcInternal(ShopDetailPageRequest param) {
        return getService(O2oShopDetailPageService.class, page).queryShopDetail(param);
    }

    /**
     * Callback for a shop detail page request; isNewQuery tells a fresh query from a follow-up load.
     */
    public interface Listener {
    	public void onSuccess(ShopDetailPageResponse response, boolean isNewQuery);

    	void onFailure(O2oError error, boolean isNewQuery);

    }
}
