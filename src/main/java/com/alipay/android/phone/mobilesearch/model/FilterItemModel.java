package com.alipay.android.phone.mobilesearch.model;

import java.util.List;
import java.util.Map;

/**
 * 单组件数据实体类
 */
public class FilterItemModel {

	public int count;

	public String name;																	// 组件
	// name

	public String dname;																// 组件
	// name,
	// new以后为dname
	// else
	// name
	public String code;																	// 组件

	public Map<String, String> config;													// 组件

	public List<String> icons;															// icon列表，服务端下载时输出list实体，避免传输list时序列化java.lang.long，api层反序列化失败

	public boolean isSelected;

	public List<FilterItemModel> list;												// 子item列表

	/**
	 * Boxed Integer, so order can be null when unset. Unboxing it without a null check throws.
	 */
	public Integer order;																// 排序大于1000时无效，高亮效果；大于10000且icon为空，表明第一子节点，标签类组件；按排序大小呈现顺序

}
