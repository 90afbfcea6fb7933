/*
 * Read-only source of built-in default values, looked up by fixed string keys. Both typed getters
 * ignore their type argument and return whatever getBuiltIn builds for the key, with an unchecked
 * cast. set and remove do nothing, so writes made through this storage are dropped. Most keys
 * yield a freshly built object on each call, but the 'initRpcResponse' value is built once and
 * kept in a static field shared by every instance; unknown keys give null.
 */
package com.alipay.mobile.blessingcard.data;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.alipay.giftprod.biz.wufu.access.rpc.response.WufuHomeInitResPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.CardTemplateVoPB;
import com.alipay.giftprod.common.service.facade.wufu.vo.HuaWinModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.blessingcard.R;
import com.alipay.mobile.blessingcard.model.ActivityResourceConfigModel;
import com.alipay.mobile.blessingcard.model.CardDescConfigModel;
import com.alipay.mobile.blessingcard.model.CardTemplateConfigModel;
import com.alipay.mobile.blessingcard.model.LotteryTimeKeyConfigModel;
import com.alipay.mobile.blessingcard.model.LotteryTimeValueConfigModel;
import com.alipay.mobile.blessingcard.model.OneDayTipsConfigModel;
import com.alipay.mobile.blessingcard.model.ShareConfigModel;
import com.alipay.mobile.blessingcard.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置默认数据存储
 */
public class BuildInDataStorage extends BaseDataStorage {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Filled by getBuiltIn on the first 'initRpcResponse' lookup and never reset afterwards.
     */
    private static WufuHomeInitResPB initResponse;

    /**
     * Returns null until getBuiltIn has been asked for 'initRpcResponse'; it never builds the
     * response itself.
     */
    public static WufuHomeInitResPB getInitResponse() {
        return initResponse;
    }

    /**
     * Only id, name and serial are set; every other CardTemplateVoPB field keeps its default.
     */
    private CardTemplateVoPB createCardTemplate(String cardTemplateId, String name, int serial) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardTemplateId, name, new Integer(serial)}, this, patchRedirect, false, "createCardTemplate(java.lang.String,java.lang.String,int)", new Class[]{String.class, String.class, Integer.TYPE}, CardTemplateVoPB.class);
        if (proxyResult.isSupported) {
            return (CardTemplateVoPB) proxyResult.result;
        }
        CardTemplateVoPB result = new CardTemplateVoPB();
        result.cardTemplateId = cardTemplateId;
        result.name = name;
        result.serial = serial;
        return result;
    }

    @Override
    public final <T> T getByReference(String name, TypeReference<T> typeReference) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, typeReference}, this, patchRedirect, false, "get(java.lang.String,com.alibaba.fastjson.TypeReference)", new Class[]{String.class, TypeReference.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        // The type token is never consulted, so a wrong type surfaces only as a ClassCastException
        // at the caller's own cast.
        return (T) getBuiltIn(name);
    }

    @Override
    public final <T> T getByClass(String name, Class<T> type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name, type}, this, patchRedirect, false, "get(java.lang.String,java.lang.Class)", new Class[]{String.class, Class.class}, Object.class);
        if (result.isSupported) {
            return (T) result.result;
        }
        return (T) getBuiltIn(name);
    }

    /**
     * No-op, so a value set through a composed storage never replaces a default here.
     */
    @Override
    public final void set(String name, Object model) {
    }

    @Override
    public final void remove(String name) {
    }

    public final Object getBuiltIn(String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{key}, this, patchRedirect, false, "get(java.lang.String)", new Class[]{String.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        if (TextUtils.equals(key, "initRpcResponse")) {
            // A second patch hook can replace the default init response; when it does not handle
            // the call, the shared static instance below is used.
            PatchProxyResult buildInResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "createBuildIn()", new Class[0], WufuHomeInitResPB.class);
            if (buildInResult.isSupported) {
                return (WufuHomeInitResPB) buildInResult.result;
            }
            // The response is built only once, and every later call returns the same object. A
            // caller that mutates it therefore changes what all later callers see.
            if (initResponse == null) {
                WufuHomeInitResPB response = new WufuHomeInitResPB();
                response.canBeg = true;
                response.canSend = true;
                response.canZhan = true;
                response.canHuahuaSendAndBeg = true;
                response.hasSplit = false;
                response.canSplit = false;
                response.canTransfer = true;
                response.hasHuabeiButton = false;
                response.huaWinModelVo = new HuaWinModelVoPB();
                response.huaWinModelVo.isHuahuaOpen = false;
                initResponse = response;
            }
            return initResponse;
        } else if (TextUtils.equals(key, "wufuDetail19")) {
            return ActivityResourceConfigModel.createBuildIn();
        } else {
            if (TextUtils.equals(key, "wufuCardTemplate19")) {
                PatchProxyResult templateResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "createBuildInTemplate()", new Class[0], CardTemplateConfigModel.class);
                if (templateResult.isSupported) {
                    return (CardTemplateConfigModel) templateResult.result;
                }
                // Each call builds a new list of eight templates, with names resolved from
                // resources at that moment. Serial follows the order they are added: '4001' gets 1
                // and '1001' gets 8.
                Resources resources = CommonUtil.getBlessingResources();
                List<CardTemplateVoPB> cardTemplates = new ArrayList<>();
                cardTemplates.add(createCardTemplate("4001", resources.getString(R.string.huahua), 1));
                cardTemplates.add(createCardTemplate("3001", resources.getString(R.string.zhanzhan), 2));
                cardTemplates.add(createCardTemplate("2001", resources.getString(R.string.wanneng), 3));
                cardTemplates.add(createCardTemplate("1002", resources.getString(R.string.aiguo), 4));
                cardTemplates.add(createCardTemplate("1003", resources.getString(R.string.fuqiang), 5));
                cardTemplates.add(createCardTemplate("1004", resources.getString(R.string.hexie), 6));
                cardTemplates.add(createCardTemplate("1005", resources.getString(R.string.youshan), 7));
                cardTemplates.add(createCardTemplate("1001", resources.getString(R.string.jingye), 8));
                CardTemplateConfigModel result = new CardTemplateConfigModel();
                result.models = cardTemplates;
                result.ver = "-1";
                return result;
            }
            // The remaining keys map either to a model's createBuildIn() result or to a flag held
            // as a String ('0', 'true', 'false'), so flags must be read as strings, e.g. via
            // getString. A key not listed here returns null, which ComposeDataStorage treats as
            // absent.
            return TextUtils.equals(key, "wufuCardDesc19") ? CardDescConfigModel.createBuildIn() : TextUtils.equals(key, "lmacspkey19") ? LotteryTimeKeyConfigModel.createBuildIn() : TextUtils.equals(key, "lotteryTime") ? LotteryTimeValueConfigModel.createBuildIn() : TextUtils.equals(key, "lmacshare19") ? ShareConfigModel.createBuildIn() : TextUtils.equals(key, "wufuOneDayTips19") ? OneDayTipsConfigModel.createBuildIn() : TextUtils.equals(key, "guaguatips_shown_resettime") ? "0" : TextUtils.equals(key, "navigation_shown_resettime") ? "0" : TextUtils.equals(key, "client_show_fu_activity_dialog") ? "true" : TextUtils.equals(key, "client_show_auto_fuse_animation") ? "false" : TextUtils.equals(key, "huahua_pop_is_shown") ? "false" : null;
        }
    }
}
