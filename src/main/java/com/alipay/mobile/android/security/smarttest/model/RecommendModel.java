/*
 * Top-level recommendation payload that bundles experiment and lot identifiers, background styles,
 * the item list, pass-through chain info, a boxed rotation time that may be null, and a display
 * type.
 */
package com.alipay.mobile.android.security.smarttest.model;

import java.util.List;

public class RecommendModel {
	
	public String expId;
	
	public String type ;

	public String lotNumber ;
	
	public DynamicBgModel dynamicBg ;

	public List<RecommendItemModel> recommendList ;

	public FullChainInfoModel fullChainInfo;

	public Long rotationTime;
	/**
	 *  back: 保存到 RecommendServiceImpl
	 *  tempsave:临时保存静态文件
	 */
	public String displayType ;

	public DynamicContent dynamicContent ;

	public String deviceType;
}
