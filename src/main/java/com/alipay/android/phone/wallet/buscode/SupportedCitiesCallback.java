/*
 * Receives the supported cities query. Each returned sub-scene becomes a StringTriple of name,
 * code and pinyin, and the list is stored on the presenter before flag 8 is reported to the
 * completion gate. Unsuccessful replies go to handleResponse and RPC errors go to handleRpcError,
 * and each is followed by the flag.
 */
package com.alipay.android.phone.wallet.buscode;

import android.text.TextUtils;

import com.alipay.android.phone.wallet.buscode.dao.StringTriple;
import com.alipay.android.phone.wallet.buscode.network.CompletionGate;
import com.alipay.android.phone.wallet.buscode.network.SimpleRpcHelper;
import com.alipay.android.phone.wallet.buscode.dao.response.QuerySupportedCitiesResponse;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

final class SupportedCitiesCallback implements SimpleRpcHelper.ResultCallback {
    final BusCodePresenter presenter;
    final CompletionGate gate;

    SupportedCitiesCallback(BusCodePresenter presenter, CompletionGate gate) {
        this.presenter = presenter;
        this.gate = gate;
    }

    @Override
    public final void onError(int code, String msg) {
        LoggerFactory.getTraceLogger().error("BusCodePresenter",
                "Query supported cities error, code: " + code + ", msg: " + msg);
        presenter.handleRpcError(code, msg);
        gate.addFlag(8);
    }

    @Override
    public final void onSuccess(Object response) {
        QuerySupportedCitiesResponse querySupportedCitiesResponse =
                (QuerySupportedCitiesResponse) response;
        // Success needs a non-null base info with its success flag set. Otherwise subScenes is
        // never read.
        if (querySupportedCitiesResponse.baseRPCResponseInfo != null
                && querySupportedCitiesResponse.baseRPCResponseInfo.success) {
            try {
                // The list is sized to the sub-scene count. A null subScenes or a null extInfo
                // throws inside this block and is caught, which leaves supportedCities unchanged.
                List supportedCities = new ArrayList(
                        querySupportedCitiesResponse.subScenes.size());
                for (QuerySupportedCitiesResponse.SubScene subScene : querySupportedCitiesResponse.subScenes) {
                    supportedCities.add(new StringTriple(subScene.subCodeName, subScene.subSceneCode,
                            TextUtils.isEmpty(subScene.extInfo.subCodePinYin) ? "#"
                                    : subScene.extInfo.subCodePinYin));
                }
                presenter.supportedCities = supportedCities;
                gate.addFlag(8);
                return;
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("BusCodePresenter", t);
                return;
            } finally {
                gate.addFlag(8);
            }
        }
        presenter.handleResponse(querySupportedCitiesResponse);
        gate.addFlag(8);
    }
}
