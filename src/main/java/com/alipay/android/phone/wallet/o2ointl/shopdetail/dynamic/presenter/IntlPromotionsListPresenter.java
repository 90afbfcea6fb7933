package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.presenter;

import com.alipay.android.phone.wallet.o2ointl.base.data.model.O2oError;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.DataProviderCallback;
import com.alipay.android.phone.wallet.o2ointl.base.data.provider.impl.BaseImplDataProvider;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlPromotionsListRequest;
import com.alipay.android.phone.wallet.o2ointl.base.data.rpc.IntlPromotionsListResponse;
import com.alipay.android.phone.wallet.o2ointl.base.rpc.service.O2oPromotionsListService;

/**
 * The promotions list page's data: the promo list query (O2oPromotionsListService), its answer
 * handed to the listener on the main thread.
 */
public class IntlPromotionsListPresenter extends BaseImplDataProvider<IntlPromotionsListRequest, IntlPromotionsListResponse> {

    private final Listener listener;

    /** rpcProxy: the page the RPC runs for. */
    public IntlPromotionsListPresenter(Object rpcProxy, Listener listener) {
        this.page = rpcProxy;
        this.listener = listener;
    }

    /** Asks for the promotions of the request (no cache). */
    public void getPromotionsList(IntlPromotionsListRequest request) {
        fetchFromRpc(request, new DataProviderCallback<IntlPromotionsListResponse>() {
            @Override
            public void onFailure(O2oError error) {
                listener.onFailure(error);
            }

            @Override
            public void onSuccess(IntlPromotionsListResponse response) {
                listener.onSuccess(response);
            }
        });
    }

    @Override
    protected IntlPromotionsListResponse fetchRpcInternal(IntlPromotionsListRequest param) {
        return getService(O2oPromotionsListService.class, page).queryDynamicContent(param);
    }

    /** What the page hears of the query. */
    public interface Listener {
        void onSuccess(IntlPromotionsListResponse promotionsListResponse);

        void onFailure(O2oError error);
    }
}
