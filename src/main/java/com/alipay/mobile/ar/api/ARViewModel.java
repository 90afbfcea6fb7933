/*
 * Holds the settings an ARView loads from: a mode, a business type, a source string, three
 * resource lists and extra parameters. The constructor stores each one as given, without copying.
 * toString prints every field unless PatchProxy supplies the text.
 */
package com.alipay.mobile.ar.api;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import java.util.List;
import java.util.Map;

public class ARViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String bizType;
    public Map<String, Object> extParams;
    public int mode;
    /**
     * handleLoadingFinished builds ParModels from this list by djangoId; a null list yields none.
     */
    public List<ResourceModel> parList;
    public List<ResourceModel> recModelList;
    public String sources;
    public List<ResourceModel> trackModelList;
    /**
     * MODE_DEFAULT is 0, while the other three modes, 1, 2 and 4, each occupy a separate bit.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_RENDER = 1;
    public static final int MODE_TRACK = 2;
    public static final int MODE_RECOGNIZE = 4;

    public ARViewModel(int mode, String bizType, String sources, List<ResourceModel> parList, List<ResourceModel> recModelList, List<ResourceModel> trackModelList, Map<String, Object> extParams) {
        this.mode = mode;
        this.bizType = bizType;
        this.sources = sources;
        this.parList = parList;
        this.recModelList = recModelList;
        this.trackModelList = trackModelList;
        this.extParams = extParams;
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "ARViewModel{mode=" + this.mode + ", bizType='" + this.bizType + "', sources='" + this.sources + "', parList=" + this.parList + ", recModelList=" + this.recModelList + ", trackModelList=" + this.trackModelList + ", extParams=" + this.extParams + '}';
    }
}
