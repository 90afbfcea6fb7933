/*
 * Plain data holder for one filter group: its identifiers, a signature, a name, a config map and
 * the selectable FilterItemModel entries that IFilterCreator.onShow receives.
 */
package com.alipay.android.phone.mobilesearch.model;

import java.util.List;
import java.util.Map;

/**
 * 组件数据实体类
 */
public class FilterGroupModel {

    public String grouId;             // 当前站点编号
    public String signature;          // 来自数据服务签名, 内容诸如：多内容点分法按code升序排序md5
    public String name;               // 组名称
    public String code;               // 组编号
    public String templateId;
    public Map<String, String> config; // 可以导致本次生成结果的参数，比例说公司，省份。用于按导致过滤导致本含义
    public List<FilterItemModel> list; // 包含可选项

}
