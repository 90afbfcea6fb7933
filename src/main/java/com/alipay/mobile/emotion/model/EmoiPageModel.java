package com.alipay.mobile.emotion.model;

import com.alipay.mobile.emotion.manager.EmotionParser;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

import java.util.List;

/**
 * 表情页/贴图包每一页的信息模型
 */
public class EmoiPageModel {
	//每一页显示第几个
	public int cIndex;
	//每一页显示多少个
	public int pageSize;
	//总共有多少个
	public int pageNum;
	//第几页
	public int pageIndex;
	//表情包/贴图包uid
	public String packageId;
	//贴图列表
	public List<EmotionModelVO> chartletEmotionsItems;
	//基本表情列表
	public List<EmotionParser.EmotionIdentifier> basicEmotionsItems;
	//表情类型
	public int faceType;
}
