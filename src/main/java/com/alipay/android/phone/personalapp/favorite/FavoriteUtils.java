/*
 * Conversion and formatting helpers for favorites. They turn dates into relative labels and
 * seconds into HH:MM:SS, check Wi-Fi, and map between the server's CollectionVO and the local
 * MyCollectionVO. On the way in from the server, each item gets date labels and then sender
 * details through fillSenderInfo. fillSenderInfo queries the public-platform, social-contact and
 * contact-data services, and later lookups overwrite earlier ones. Chat and stranger display names
 * are resolved through the same services.
 */
package com.alipay.android.phone.personalapp.favorite;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.contact.data.ContactDataManager;
import com.alipay.mobilechat.biz.outservice.rpc.response.CollectionVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class FavoriteUtils {

    /**
     * 格式化日期 (yyyy/MM/dd)
     *
     * @param date
     * @return
     */
    public static String formatDateLabel(Date date) {
        // A null date returns null. The comparisons use the default calendar, while the full-date
        // formats are fixed to GMT+8.
        String str = null;
        if (date != null) {
            Calendar fragVal = Calendar.getInstance();
            fragVal.setTime(date);
            Calendar cal = Calendar.getInstance();
            // A different calendar year always gets the full date, even if it was only a day ago,
            // such as 31 Dec seen on 1 Jan.
            if (cal.get(Calendar.YEAR) != fragVal.get(Calendar.YEAR)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                str = sdf.format(date);
            } else if (cal.get(Calendar.DAY_OF_YEAR) == fragVal.get(Calendar.DAY_OF_YEAR)) {
                str = AlipayUtils.getResourceString(R.string.today);
            } else {
                // With today as day 100 of the year: day 99 gives "yesterday", day 95 gives "5"
                // plus the days-before text, and day 90 (difference 10) gives the full date. A
                // later date in the same year gives a negative difference, which Math.abs turns
                // positive.
                int day = cal.get(Calendar.DAY_OF_YEAR)
                        - fragVal.get(Calendar.DAY_OF_YEAR);
                if (day == 1) {
                    str = AlipayUtils.getResourceString(R.string.yesterday);
                } else if (day >= 10) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                    str = sdf.format(date);
                } else {
                    str = Math.abs(day) + AlipayUtils.getResourceString(R.string.days_before);
                }
            }
        }
        return str;
    }

    /**
     * 格式化长整型日期
     *
     * @return
     */
    public static long getTimeMillis(Date date) {
        // The date must not be null, since getTime is called on it directly.
        return date.getTime();
    }

    /**
     * 格式化时间长度
     *
     * @param position 时间长度
     * @return
     */
    public static String formatDuration(int position) {
        // The input is a count of seconds, and negative values are clamped to 0. For example, 3725
        // becomes "01:02:05". Hours are not capped, so 360000 gives "100:00:00".
        if (position < 0)
            position = 0;
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", position / 3600)).append(":");
        sb.append(String.format("%02d", (position % 3600) / 60)).append(":");
        sb.append(String.format("%02d", position % 60));
        return sb.toString();
    }

    /**
     * 判断是否连接WiFi
     *
     * @param context 上下文
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        boolean connected = false;
        // Only the active network is checked, so Wi-Fi that is connected but not active counts as
        // false, as does having no network at all.
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connManager.getActiveNetworkInfo();

        if (mNetworkInfo != null && (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
            connected = true;
        }
        return connected;
    }

    /**
     * 本地收藏对象转化为客户端收藏对象
     *
     * @param myCollectionVOs 本地收藏对象列表
     * @return
     */
    public static List<CollectionVO> toCollectionList(List<MyCollectionVO> myCollectionVOs) {
        List<CollectionVO> collectionVOList = new ArrayList<CollectionVO>();
        // Each element goes through toCollectionVO, so only the fields that method copies reach
        // the result. The input list must not be null.
        for (MyCollectionVO myCollectionVO : myCollectionVOs) {
            collectionVOList.add(toCollectionVO(myCollectionVO));
        }
        return collectionVOList;
    }

    /**
     * 服务端收藏对象转化为本地收藏对象
     *
     * @param collectionVOs 收藏对象列表
     * @return
     */
    public static List<MyCollectionVO> toMyCollectionList(List<CollectionVO> collectionVOs) {
        List<MyCollectionVO> myCollectionVOList = new ArrayList<MyCollectionVO>();
        for (CollectionVO collectionVO : collectionVOs) {
            // A fresh local object is built for each server item. Its id, content, size, date and
            // link fields are copied, and the display-only fields are filled in below.
            MyCollectionVO myCollectionVO = new MyCollectionVO();
            myCollectionVO.objId = collectionVO.objId;
            myCollectionVO.type = collectionVO.type;
            myCollectionVO.objUid = collectionVO.objUid;
            myCollectionVO.objGid = collectionVO.objGid;
            myCollectionVO.objTitle = collectionVO.objTitle;
            myCollectionVO.objContent = collectionVO.objContent;
            myCollectionVO.objSource = collectionVO.objSource;
            myCollectionVO.objImg = collectionVO.objImg;
            myCollectionVO.objLId = collectionVO.objLid;
            myCollectionVO.width = collectionVO.width;
            myCollectionVO.height = collectionVO.height;
            myCollectionVO.gmtCreateDate = collectionVO.gmtCreate;
            myCollectionVO.gmtModifiedDate = collectionVO.gmtModified;
            // Items built from server data are marked as not added locally.
            myCollectionVO.isLoc = false; // 描述是否为本地添加收藏
            myCollectionVO.ctrlType = null;
            // The readable labels are derived from the copied dates, so a null server date leaves
            // its label null.
            myCollectionVO.gmtCreate = formatDateLabel(myCollectionVO.gmtCreateDate);
            myCollectionVO.gmtModified = formatDateLabel(myCollectionVO.gmtModifiedDate);
            myCollectionVO.fromSource = collectionVO.fromSource;
            // The final control type for every converted item is "normal".
            myCollectionVO.ctrlType = "normal";
            myCollectionVO.link = collectionVO.link;
            myCollectionVO.extra = collectionVO.extra;
            // Runs the sender lookups once per item, so converting a long list makes that many
            // calls into the contact and platform services.
            fillSenderInfo(myCollectionVO);
            myCollectionVOList.add(myCollectionVO);
        }
        return myCollectionVOList;
    }

    /**
     * 客户端收藏对象转化为服务端收藏对象
     *
     * @param myCollectionVO 收藏对象
     * @return
     */
    public static CollectionVO toCollectionVO(MyCollectionVO myCollectionVO) {
        // Only the server-side fields are copied back. Local-only data such as isLoc, ctrlType,
        // the date label strings and the sender name and icon does not reach the server object.
        CollectionVO collectionVO = new CollectionVO();

        collectionVO.objId = myCollectionVO.objId;
        collectionVO.type = myCollectionVO.type;
        collectionVO.objUid = myCollectionVO.objUid;
        collectionVO.objGid = myCollectionVO.objGid;
        collectionVO.objTitle = myCollectionVO.objTitle;
        collectionVO.objContent = myCollectionVO.objContent;
        collectionVO.objSource = myCollectionVO.objSource;
        collectionVO.objImg = myCollectionVO.objImg;
        collectionVO.objLid = myCollectionVO.objLId;
        collectionVO.width = myCollectionVO.width;
        collectionVO.height = myCollectionVO.height;
        collectionVO.gmtCreate = myCollectionVO.gmtCreateDate;
        collectionVO.gmtModified = myCollectionVO.gmtModifiedDate;
        collectionVO.fromSource = myCollectionVO.fromSource;
        collectionVO.link = myCollectionVO.link;
        collectionVO.extra = myCollectionVO.extra;
        return collectionVO;
    }

    /**
     * 根据ChatID和ChatType获取聊天对象的显示名称
     *
     * @param chatId   ChatID
     * @param chatType ChatType
     * @return
     */
    public static String getChatDisplayName(String chatId, String chatType) {
        String name = null;
        // Only "GROUP" and "CHATROOM" chat types are looked up. Any other type, an empty id or a
        // missing ContactDataManager returns null.
        if (!TextUtils.isEmpty(chatId)) {
            ContactDataManager manager = ContactDataManager.getInstance();
            if (manager == null) {
                LogCatLog.d("favorite", "manager is null");
            } else {
                List<String> idList = new ArrayList<String>();
                idList.add(chatId);
                if (TextUtils.equals(chatType, "GROUP")) {
                    // The batch query takes a list, so the single id is wrapped. The result is
                    // read back by the same id, and a missing entry leaves the name null.
                    Map<String, GroupInfo> map = manager.queryAndLoadGroupProfile(idList, true);
                    if (map != null && map.get(chatId) != null) {
                        name = map.get(chatId).getDisplayName();
                    }
                } else if (TextUtils.equals(chatType, "CHATROOM")) {
                    Map<String, DiscussionInfo> map = manager.queryAndLoadDiscussionInfo(idList, true);
                    if (map != null && map.get(chatId) != null) {
                        name = map.get(chatId).getDisplayName();
                    }
                }
            }
        }

        return name;
    }

    /**
     * 根据Uid、Lid和来源获取陌生人的显示名称
     *
     * @param uid        uid
     * @param lid        lid
     * @param fromSource 来源
     * @param objId      聊天对象ID
     * @return
     */
    public static String getStrangerDisplayName(String uid, String lid, String fromSource, String objId) {
        String name = null;
        // Returns null unless the contact service exists and both uid and lid are non-empty.
        SocialSdkContactService service = AlipayUtils.getExtService(SocialSdkContactService.class);
        if (service != null) {
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(lid)) {
                List<String[]> uidLids = new ArrayList<String[]>();
                if (TextUtils.equals(fromSource, "CHATROOM")) {
                    // For chatroom sources the discussion id objId goes with uid and lid in a
                    // three-element array, and a single account comes back.
                    DiscussionAccount discussionAccount = service.queryAndLoadStrangerDiscussionProfile(new String[]{uid, lid, objId});
                    if (discussionAccount != null) {
                        name = discussionAccount.displayName;
                    }
                } else {
                    uidLids.add(new String[]{uid, lid});
                    // Other sources use the batch stranger query with one {uid, lid} pair, and the
                    // result map is keyed by uid.
                    Map<String, ContactAccount> map = service.queryAndLoadStrangerProfile(uidLids);
                    if (map != null && map.get(uid) != null) {
                        ContactAccount contactAccount = map.get(uid);
                        name = contactAccount.displayName;
                        // Falls back to the nickname only when the display name is empty and a
                        // nickname exists, so for example displayName "" and nickName "Lee" gives
                        // "Lee".
                        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(contactAccount.nickName)) {
                            name = contactAccount.nickName;
                        }
                    }
                }
            }
        }
        return name;
    }

    /**
     * 填充发送者信息
     *
     * @param myCollectionVO 收藏对象
     */
    public static void fillSenderInfo(MyCollectionVO myCollectionVO) {
        // Public-platform items take name and avatar from the locally stored follow data for the
        // current user and the account in objUid. If nothing is found, both fields stay unchanged.
        if (TextUtils.equals(myCollectionVO.fromSource, "PLATFORM")) {
            String userLoginId = SecurityCacheUtil.getCurrentUserId();
            String publicId = myCollectionVO.objUid;
            if (!TextUtils.isEmpty(userLoginId) && !TextUtils.isEmpty(publicId)) {
                PublicPlatformService service = AlipayUtils.getExtService(PublicPlatformService.class);
                if (service != null) {
                    FollowAccountBaseInfo account = service.getUserFollowAccountFromLocal(userLoginId, publicId);
                    if (account != null) {
                        myCollectionVO.objUserName = account.name;
                        myCollectionVO.objUserIcon = account.avatar;
                    }
                }
            }
        } else {
            String uid = SecurityCacheUtil.getCurrentUserId();
            // An item sent by the current user takes the cached own name and avatar. It returns
            // early only when both are non-empty; otherwise the lookups below run and may
            // overwrite them.
            if (TextUtils.equals(myCollectionVO.objUid, uid)) {
                myCollectionVO.objUserName = SecurityCacheUtil.getCurrentShowName();
                myCollectionVO.objUserIcon = SecurityCacheUtil.getCurrentUserAvatar();
                if (!TextUtils.isEmpty(myCollectionVO.objUserName) && !TextUtils.isEmpty(myCollectionVO.objUserIcon)) {
                    return;
                }
            }

            SocialSdkContactService service = AlipayUtils.getExtService(SocialSdkContactService.class);
            Map<String, ContactAccount> strangerMap = null;
            DiscussionAccount discussionAccount = null;
            List<String[]> uidLids = new ArrayList<String[]>();
            // A missing contact service skips the sender lookup but not the group or discussion
            // lookup below, so objUserName can still end up as objGid or the group name.
            if (service == null) {
                LogCatLog.d("favorite", "service is null");
            } else if (TextUtils.equals(myCollectionVO.fromSource, "CHATROOM")) {
                // Chatroom items query the sender as a discussion member with {objUid, objLId,
                // objGid}. All other sources use the plain stranger query keyed by objUid.
                discussionAccount = service.queryAndLoadStrangerDiscussionProfile(new String[]{myCollectionVO.objUid, myCollectionVO.objLId, myCollectionVO.objGid});
            } else {
                uidLids.add(new String[]{myCollectionVO.objUid, myCollectionVO.objLId});
                strangerMap = service.queryAndLoadStrangerProfile(uidLids);
            }
            ContactDataManager manager = ContactDataManager.getInstance();
            Map<String, GroupInfo> objGroupInfoMap = null;
            Map<String, DiscussionInfo> objDiscussionInfoMap = null;
            List<String> idList = new ArrayList<String>();
            // The group or discussion query for objGid runs only when a contact-data manager
            // exists and objGid is non-empty.
            idList.add(myCollectionVO.objGid);
            if (!TextUtils.equals(myCollectionVO.fromSource, "CHATROOM")) {
                if (manager != null && !TextUtils.isEmpty(myCollectionVO.objGid)) {
                    objGroupInfoMap = manager.queryAndLoadGroupProfile(idList, true);
                }
            } else {
                if (manager != null && !TextUtils.isEmpty(myCollectionVO.objGid)) {
                    objDiscussionInfoMap = manager.queryAndLoadDiscussionInfo(idList, true);
                }
            }
            // 默认为objGid(群ID)
            myCollectionVO.objUserName = myCollectionVO.objGid;
            if (!TextUtils.equals(myCollectionVO.fromSource, "CHATROOM")) {
                if (strangerMap != null && strangerMap.get(myCollectionVO.objUid) != null) {
                    ContactAccount contactAccount = strangerMap.get(myCollectionVO.objUid);
                    // The sender's display name is used, with the nickname as fallback. Its head
                    // image becomes the icon even if the group name replaces the name below.
                    myCollectionVO.objUserName = contactAccount.displayName;
                    if (TextUtils.isEmpty(contactAccount.displayName) && !TextUtils.isEmpty(contactAccount.nickName)) {
                        myCollectionVO.objUserName = contactAccount.nickName;
                    }
                    myCollectionVO.objUserIcon = contactAccount.headImageUrl;
                }
                if (objGroupInfoMap != null && objGroupInfoMap.get(myCollectionVO.objGid) != null) {
                    GroupInfo groupInfo = objGroupInfoMap.get(myCollectionVO.objGid);
                    // The group's display name replaces the sender's name, so a group item shows
                    // the group name together with the sender's avatar.
                    myCollectionVO.objUserName = groupInfo.getDisplayName();
                }
            } else {
                if (discussionAccount != null) {
                    myCollectionVO.objUserName = discussionAccount.displayName;
                    // In a chatroom the sender's discussion account sets both name and icon. The
                    // discussion's own display name below then replaces the name only.
                    myCollectionVO.objUserIcon = discussionAccount.headImageUrl;
                }
                if (objDiscussionInfoMap != null && objDiscussionInfoMap.get(myCollectionVO.objGid) != null) {
                    DiscussionInfo discussionInfo = objDiscussionInfoMap.get(myCollectionVO.objGid);
                    myCollectionVO.objUserName = discussionInfo.getDisplayName();
                }
            }
        }
    }
}
