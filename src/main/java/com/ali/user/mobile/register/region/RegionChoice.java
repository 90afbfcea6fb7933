package com.ali.user.mobile.register.region;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ali.user.mobile.rpc.facade.MobileRegFacade;
import com.ali.user.mobile.rpc.vo.mobilegw.GwCommonReq;
import com.ali.user.mobile.rpc.vo.mobilegw.register.CountryCodeInfo;
import com.ali.user.mobile.rpc.vo.mobilegw.register.RegMixRes;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;

import java.util.ArrayList;
import java.util.List;

/**
 * Choosing the region (country code) of a phone number: the registration gateway's list of
 * regions (MobileRegFacade.getCountyCode, asked once and kept), then a list to pick one from.
 */
public class RegionChoice {

    /** What the choice tells its caller. */
    public interface RegionCallback {
        /** Before the gateway is asked. */
        void preRpc();

        /** After the gateway answered (or the call failed). */
        void postRpc();

        /** The region the user picked. */
        void onSelect(RegionInfo regionInfo);

        /** The gateway gave no regions: its status and message. */
        void onFail(int failCode, String msg);
    }

    private static final RegionChoice INSTANCE = new RegionChoice();

    private volatile List<RegionInfo> regions;

    public static RegionChoice getInstance() {
        return INSTANCE;
    }

    /**
     * Called on a worker thread: asks the gateway (the first time), then shows the list on the main
     * thread. An RpcException of the call passes to the caller (after postRpc).
     */
    public void chooseRegion(final Context context, final RegionCallback callback) {
        List<RegionInfo> list = regions;
        if (list == null) {
            callback.preRpc();
            RegMixRes res;
            try {
                RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .findServiceByInterface(RpcService.class.getName());
                res = rpcService.getRpcProxy(MobileRegFacade.class).getCountyCode(new GwCommonReq());
            } finally {
                callback.postRpc();
            }
            if (res == null || res.countryCodeRes == null || res.countryCodeRes.countryCodeList == null
                    || res.countryCodeRes.countryCodeList.isEmpty()) {
                callback.onFail(res == null || res.resultStatus == null ? -1 : res.resultStatus,
                        res == null || res.memo == null ? "" : res.memo);
                return;
            }
            list = toRegions(res.countryCodeRes.countryCodeList);
            regions = list;
        }
        final List<RegionInfo> shown = list;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String[] names = new String[shown.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = shown.get(i).mRegionName + " " + shown.get(i).mRegionNumber;
                }
                new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSelect(shown.get(which));
                    }
                }).show();
            }
        });
    }

    private static List<RegionInfo> toRegions(List<CountryCodeInfo> codes) {
        List<RegionInfo> list = new ArrayList<RegionInfo>();
        for (CountryCodeInfo code : codes) {
            if (code == null || TextUtils.isEmpty(code.countryCode)) {
                continue;
            }
            RegionInfo region = new RegionInfo();
            region.mRegionName = code.country;
            region.mRegionNumber = code.countryCode.startsWith("+") ? code.countryCode : "+" + code.countryCode;
            region.mRegularExpression = code.regular;
            region.mDomain = code.domain;
            region.mCharacter = TextUtils.isEmpty(code.pinyin) ? "" : code.pinyin.substring(0, 1).toUpperCase();
            list.add(region);
        }
        return list;
    }
}
