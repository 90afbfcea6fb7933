package com.alipay.android.phone.o2o.o2ocommon.util.puti;

import com.lorrezo.android.mist.api.IMistBind;

import java.util.Map;

/**
 * 
 * 模板引擎底层数据绑定回调接口
 * 
 */
@Deprecated
public interface IPutiBind extends IMistBind{

	/**
	 * 模板字符串key = {@value}
	 */
	String KEY_TPL_JSON = "_template_json";
    
    /** 绑定底层数据
     * @param bindData 待绑定数据
     */
    @Override
    public void onBind(Map<String, Object> bindData);
}
