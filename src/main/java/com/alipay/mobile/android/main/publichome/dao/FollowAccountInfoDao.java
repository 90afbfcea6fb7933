/*
 * Declares the per-user data-access contract for followed public accounts. It covers display rows
 * (show infos and show models), base account records, unread counts, the top and do-not-disturb
 * flags, and follow counts. The int constants give codes 0 to 5 for tabs and scopes that the int
 * showLocation parameters take. Most methods are keyed by a user id plus a public or follow id,
 * and a few overloads also accept a SQLiteDatabase handle.
 */
package com.alipay.mobile.android.main.publichome.dao;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowInfo;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;
import com.alipay.mobile.android.main.publichome.dao.impl.UnreadCount;

import java.util.List;

public interface FollowAccountInfoDao {

	/**
	 * 服务窗tab
	 * 
	 */
	public static final int SHOW_LOCATION_PPLIST = 0;

	/**
	 * 朋友tab
	 */
	public static final int SHOW_LOCATION_FRIEND_TAB = 1;

	/**
	 * 全部
	 */
	public static final int SHOW_LOCATION_ALL = 2;

	/**
	 * 订阅号tab
	 */
	public static final int SHOW_LOCATION_SUBSCRIBE_LIST = 3;

	/**
	 * 未关注tab
	 */
	public static final int SHOW_LOCATION_NO_FOLLOW_LIST = 4;

	/**
	 * 已关注tab
	 */
	public static final int SHOW_LOCATION_FOLLOWED_LIST = 5;

	/**
	 * A fixed tag string shared by implementers and callers of this interface.
	 */
	public final static String SUBSCRIPTION_TAG = "LIFE_SUBSCRIPTION";

	/**
	 * Takes a user id and a list of show infos to set up that user's display rows.
	 */
	public void initFollowAccountShowInfos(String userId,
			List<FollowAccountShowInfo> followInfos);

	/**
	 * Takes the candidate follow ids and returns a list of ids drawn from that user's show info.
	 */
	public List<String> getFollowsFromShowInfoWithNewMsg(
			List<String> allFollows, String userId);

	public void initWhenDbUpgrade();

	public FollowAccountShowInfo getFollowAccountShowInfo(String userId,
			String publicId);

	public FollowAccountBaseInfo getFollowAccountBaseInfo(String userId,
			String publicId);

	/**
	 * Works like the two-argument lookup, but reads through the SQLiteDatabase handle the caller
	 * passes in.
	 */
	public FollowAccountBaseInfo getFollowAccountBaseInfo(String userId,
			String publicId, SQLiteDatabase db);

	/**
	 * 缓存显示的表格
	 * 
	 * @param userId
	 */
	public List<FollowAccountShowModel> getFollowAccountShowModels(
			String userId, int showlocation);

	/**
	 * 查询个数
	 * 
	 * @param userId
	 */
	public long getFollowAccountShowModelCount(String userId, int showLocation);

	/**
	 * vip卡 使用 注重 活动状态
	 * 
	 * @param user
	 * @param showLoaction
	 */
	public List<FollowAccountShowModel> getUserVipFollowAccountShowModels(
			String user, int showLoaction);

	/**
	 * Returns the biz type string for a single followed account as a plain String.
	 */
	public String getFollowAccountPublicBizType(String userId, String publicId);

	public List<FollowAccountShowInfo> getPPListUnreadShowInfoList(String userId);

	/**
	 * Returns only the ids for the given show location instead of full models.
	 */
	public List<String> getFollowAccountPublicIds(String userId, int showLocation);

	public FollowAccountShowModel getFollowAccountShowModel(String userId,
			String accountId);

	public List<FollowAccountBaseInfo> getFollowAccountBaseInfos(String userId,
			int showLocation);

	/**
	 * The int here is named type, not showLocation.
	 */
	public FollowAccountBaseInfo getLatestFollowAccountBaseInfo(String userId,
			int type);

	/**
	 * 从已有的公众生活号的中选择出没关注的
	 * 
	 * @param userId
	 * @param allFollowList
	 *            所有的公众生活号的Id，包含已关注和未关注
	 * @return 未关注
	 */
	public List<String> getNoFollowAccounts(String userId,
			List<String> allFollowList);

	/**
	 * The count is given as an absolute int value for one follow id.
	 */
	public void updateUnreadMsgCount(String userId, String followId, int count);

	/**
	 * 更新公众生活号的第三方获取的最新消息
	 * 
	 * @param userId
	 * @param followId
	 * @param msgTime
	 * @param desc
	 */
	public void updateThirdPartyLastMsg(String userId, String followId,
			long msgTime, String desc);

	/**
	 * The flag is set per user and follow id as a boolean.
	 */
	public void setVipStatus(String userid, String followId, boolean status);

	public void saveFollowBaseAccountInfo(String userId,
			FollowAccountBaseInfo baseInfo);

	public void updateFollowAccountShowInfo(String user, FollowAccountShowInfo showInfo);

	/**
	 * Both deletes return an int result instead of void.
	 */
	public int deleteFollowAccountBaseInfo(String userId, String followId);

	public int deleteFollowAccountShowInfo(String userId, String followId);

	public void updatePPListUnreadTemplateAndReplyToFeeds(
			List<FollowAccountShowInfo> followAccountInfo);

	public List<FollowAccountShowInfo> getFollowAccountShowInfoList(
			String userId);

	public List<FollowAccountShowInfo> getFollowAccountShowInfoList(
			String userId, SQLiteDatabase db);

	/**
	 * 置顶一个公众生活号
	 * 
	 * @param userId
	 * @param followId
	 */
	public void setTop(String userId, String followId, long topTime);

	/**
	 * 取消置顶
	 * 
	 * @param userId
	 * @param followId
	 */
	public void calcelTop(String userId, String followId);

	/**
	 * 更新免打扰字段
	 * 
	 * @param switchON
	 *            true为开启 false为关闭
	 */
	public void updateDisturb(String userId, String followId, boolean switchON);

	/**
	 * 计算未读消息数
	 * 
	 * @param userId
	 *            账户
	 * @param followId
	 * @return 未读消息数
	 */
	public UnreadCount calculateUnreadMsgCount(String userId, String followId);

	/**
	 * An overload that adds an int sourceType to the user and follow id.
	 */
	public UnreadCount calculateUnreadMsgCount(String userId, int sourceType,
			String followId);
	
	/**
	 * 最后类型
	 * @param userId
	 * @param showLocation
	 * @param bizType
	 */
	public FollowAccountShowModel getLatestFollowAccountShowModel(
			final String userId, final int showLocation,final String bizType);

	/**
	 * Takes a public id and a database handle but no user id, and returns a boolean.
	 */
	public boolean handleNoSummaryShowInfo(String publicId, SQLiteDatabase db);
	
	/**
	 * 获取公众生活号关注总数
	 */
	public long getFollowCount(String userId);
	
	/**
	 * 订阅号总数
	 * 
	 * @param userId
	 */
	public long getSubcribeFollowCount(String userId);
	
	
	/**
	 * A separate count method from getFollowCount and getSubcribeFollowCount; it takes the same
	 * user id argument.
	 */
	public long getFollowCountExcludeSinaNews(String userId);
	
}
