/*
 * Base for config models: it declares an isValid check and a default ranking. compareTo returns 1
 * when the argument is not a model or when this one is valid; otherwise it returns -1 if the other
 * is valid and 0 if neither is.
 */
package com.alipay.mobile.blessingcard.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public abstract class BaseConfigModel {
	public static ChangeQuickRedirect changeQuickRedirect;

    // 是否是有效数据
    public abstract boolean isValid();

    // 两个model对比，版本号等规则，谁比较新，来决定如何存更新。
    public int compareTo(Object o){
		PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, "compareTo(java.lang.Object)", new Class[]{Object.class}, Integer.TYPE);
		if(result.isSupported){
			return ((Integer) result.result).intValue();
		}
    	if (!(o instanceof BaseConfigModel)) return 1;
    	// 自身有效即视为较新
    	if (isValid()) return 1;
    	return ((BaseConfigModel)o).isValid() ? -1 : 0;
    }
}
