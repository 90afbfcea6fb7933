package com.alipay.distinguishprod.common.service.pet.response;

import com.alipay.distinguishprod.common.service.pet.model.JournalModel;

import java.util.List;
import java.util.Map;

/**
 * 精灵日志列表响应
 * 
 */
public class JournalListResp {

	/** 是否成功 */
	public boolean success = false;

	/** 错误码 */
	public String resultCode;

	/** 错误描述 */
	public String resultDesc;

	/** 结果文案 */
	public String resultView;

	/** 展示类型 */
	public int showType = 0;

	/** 扩展信息 */
	public Map<String, String> extraInfo;

	/** 下次查询索引 */
	public long nextIndex = 0L;

	/** 是否还有更多 */
	public boolean hasMore = false;

	/** 日志列表 */
	public List<JournalModel> journalList;

}
