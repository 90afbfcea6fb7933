/*
 * Models a discussion group as a GroupInfo subtype that ORMLite persists, built either empty or
 * from a server GroupVO together with the current user's id. The VO constructor fills the base
 * fields through initGroupBreif, parses the tip JSON through initTip, and then turns each member
 * into a DiscussionAccount while collecting member ids. Menus and delRoles are kept as lists in
 * memory and stored as strings through getter and setter pairs: a JSON array for menus and a
 * comma-joined list for delRoles. memberAccounts is not a database field. Equality and the hash
 * use groupId only.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.group.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobilechat.biz.group.rpc.response.pb.GroupMemberVO;
import com.alipay.mobilechat.biz.group.rpc.response.pb.GroupVO;
import com.alipay.mobilechat.biz.group.rpc.response.pb.Menu;
import com.alipay.mobilechat.biz.group.rpc.response.pb.PersonalGroupConfig;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class DiscussionInfo extends GroupInfo {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = -8470159506289500361L;
    /**
     * Used as the starting alias in initGroupBreif before the alias is set to its final fixed
     * text.
     */
    public static final String DEFAULT_DISCUSSION_NAME = "讨论组";
    /**
     * 该讨论组属于的第三方号
     */
    @DatabaseField
    public String thirdNo;
    /**
     * 第三方业务类型
     */
    @DatabaseField
    public String thirdBizType;

    /**
     * With useGetSet, ORMLite saves through getMenuString and loads through setMenuString, so the
     * menus list is what gets stored.
     */
    @DatabaseField(useGetSet = true)
    public String menuString; // 菜单[{"menuName":"菜单名","menuUrl":"url"}],

    public List<DiscussionInfoMenu> menus;

    /**
     * Saved and loaded through getDelRolesString and setDelRolesString, in the same way as
     * menuString.
     */
    @DatabaseField(useGetSet = true)
    public String delRolesString;// delRoles 以逗号拼接后存储
    public List<String> delRoles;

    @DatabaseField
    public String quitReason;// 退群原因
    @DatabaseField
    public int silentStatus;
    @DatabaseField
    public String tip;// 提示标题
    @DatabaseField
    public String tipImage;// 提示图片
    @DatabaseField
    public String tipDesc;// 提示描述
    @DatabaseField
    public String tipUrl;// 提示链接
    @DatabaseField
    public long tipVersion; // 提示版本(取自ctTime)
    /**
     * Not persisted: an instance loaded from the database holds only the empty list made by the
     * no-argument constructor.
     */
    public List<DiscussionAccount> memberAccounts; // 非持久化字段

    /**
     * The no-argument constructor is the one ORMLite uses when it builds rows from the database.
     */
    public DiscussionInfo() {
        super();
        memberAccounts = new ArrayList<DiscussionAccount>();
    }

    public DiscussionInfo(String userId, GroupVO vo) {
        super();
        // This must run before the member loop, because the loop reads groupId when it builds each
        // member's merge id.
        initGroupBreif(vo, vo.config, vo.permissions);
        initTip(vo);
        // A null or empty member list still leaves both lists non-null and empty.
        if (vo.memberInfos == null || vo.memberInfos.isEmpty()) {
            memberAccounts = new ArrayList<DiscussionAccount>();
            groupMemberIds = new ArrayList<String>();
        } else {
            // 先初始化
            groupMemberIds = new ArrayList<String>(vo.memberInfos.size());
            memberAccounts = new ArrayList<DiscussionAccount>(vo.memberInfos.size());
            for (GroupMemberVO it : vo.memberInfos) {
                // userId must not be null, since it is the receiver of equals; the matching
                // member's group nickname becomes this user's nickname in the group, and the
                // change flag is set.
                if (userId.equals(it.userId)) {
                    nickInGroup = it.groupNickName;
                    mIsNickIngroupChanged = true;
                }
                groupMemberIds.add(it.userId);
                // 讨论组成员
                DiscussionAccount memberAccount = new DiscussionAccount();
                // Members are keyed by a merge id built from the discussion id and the user id.
                memberAccount.discussion_user_Id = DiscussionAccount.getMergeId(this.groupId, it.userId);
                memberAccount.discussionId = this.groupId;
                memberAccount.userId = it.userId;
                memberAccount.account = it.loginId;
                memberAccount.lable = it.tag;
                memberAccount.gender = it.gender;
                memberAccount.headImageUrl = it.headImg;
                memberAccount.position = it.role;
                // The display name falls back from group nickname to nickname to name; if all
                // three are empty it stays at the DiscussionAccount default.
                if (!TextUtils.isEmpty(it.groupNickName))
                    memberAccount.displayName = it.groupNickName;
                else if (!TextUtils.isEmpty(it.nickName))
                    memberAccount.displayName = it.nickName;
                else if (!TextUtils.isEmpty(it.name))
                    memberAccount.displayName = it.name;
                memberAccounts.add(memberAccount);
            }
        }
    }

    private void initTip(GroupVO vo) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { vo }, this, changeQuickRedirect, false, "initTip(com.alipay.mobilechat.biz.group.rpc.response.pb.GroupVO)",
                new Class[] { GroupVO.class }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        try {
            // An empty tip leaves the tip fields untouched. Example: {"tipTitle":"A","ctTime":5}
            // sets tip to "A" and tipVersion to 5, leaves the other three fields null, and a
            // missing ctTime gives 0. A parse error is logged, and fields already assigned before
            // it stay set.
            if (!TextUtils.isEmpty(vo.tip)) {
                JSONObject tipObj = JSON.parseObject(vo.tip);
                tip = tipObj.getString("tipTitle");
                tipDesc = tipObj.getString("tipDesc");
                tipImage = tipObj.getString("tipPic");
                tipUrl = tipObj.getString("tipLink");
                tipVersion = tipObj.getLongValue("ctTime");
            }
        } catch (Exception e) {
            SocialLogger.error("cm", e);
        }
    }

    /**
     * 删除多个群成员
     */
    public void deleteMultiMembers(ArrayList<DiscussionAccount> usrAccount, List<String> gmIds) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { usrAccount, gmIds }, this, changeQuickRedirect, false, "deleteMultiMembers(java.util.ArrayList,java.util.List)",
                new Class[] { ArrayList.class, List.class }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        // The two lists are updated separately, so the caller must pass matching accounts and ids
        // to keep them in step.
        memberAccounts.removeAll(usrAccount);
        groupMemberIds.removeAll(gmIds);
    }

    /**
     * 删除单个成员
     */
    public void deleteOneMember(DiscussionAccount usrAccount) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { usrAccount }, this, changeQuickRedirect, false, "deleteOneMember(com.alipay.mobile.framework.service.ext.contact.DiscussionAccount)",
                new Class[] { DiscussionAccount.class }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        memberAccounts.remove(usrAccount);
        // The id list loses only the first occurrence of this member's userId.
        groupMemberIds.remove(usrAccount.userId);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { obj }, this, changeQuickRedirect, false, "equals(java.lang.Object)", new Class[] { Object.class }, Boolean.TYPE);
        if (proxyResult.isSupported) {
            result = (Boolean) proxyResult.result;
        } else {

            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }

            // If the other object is not a DiscussionInfo, or either groupId is null, the decision
            // goes to GroupInfo's equals.
            if (!(obj instanceof DiscussionInfo) || groupId == null || ((DiscussionInfo) obj).groupId == null) {
                return super.equals(obj);
            }

            result = groupId.equals(((DiscussionInfo) obj).groupId);
        }
        return result;
    }

    public String getDelRolesString() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "getDelRolesString()", new Class[] {}, String.class);
        String result = null;
        if (proxyResult.isSupported) {
            result = (String) proxyResult.result;
        } else {

            // A null or empty list is stored as ""; ["a","b"] is stored as "a,b".
            if (delRoles == null || delRoles.isEmpty())
                result = "";
            else
                result = TextUtils.join(",", delRoles);
        }
        return result;
    }

    public String getMenuString() {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "getMenuString()", new Class[] {}, String.class);
        String result = null;
        if (proxyResult.isSupported) {
            result = (String) proxyResult.result;
        } else {

            // Only the empty case also writes the menuString field; otherwise the JSON is built
            // from menus and returned without being stored in the field.
            if (menus == null || menus.isEmpty()) {
                result = menuString = "";
            } else {
                result = JSONObject.toJSONString(menus);
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        int result = 0;
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect, false, "hashCode()", new Class[] {}, Integer.TYPE);
        if (proxyResult.isSupported) {
            result = (Integer) proxyResult.result;
        } else {

            final int prime = 31;
            result = 1;
            // The result is 31 plus the groupId hash, or 31 when groupId is null, which matches
            // equals comparing groupId alone.
            result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
        }
        return result;
    }

    public void initGroupBreif(GroupVO vo, PersonalGroupConfig config, List<String> groupPermissions) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { vo, config, groupPermissions }, this, changeQuickRedirect, false,
                "initGroupBreif(com.alipay.mobilechat.biz.group.rpc.response.pb.GroupVO,com.alipay.mobilechat.biz.group.rpc.response.pb.PersonalGroupConfig,java.util.List)",
                new Class[] { GroupVO.class, PersonalGroupConfig.class, List.class }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        aliasGroupName = DEFAULT_DISCUSSION_NAME;
        delRoles = new ArrayList<String>();
        if (vo.delRoles != null) {
            delRoles.addAll(vo.delRoles);
        }
        // An empty thirdNo or bizType in the VO keeps the current value, which is null on a new
        // instance.
        this.thirdNo = TextUtils.isEmpty(vo.thridNo) ? this.thirdNo : vo.thridNo;
        this.thirdBizType = TextUtils.isEmpty(vo.bizType) ? this.thirdBizType : vo.bizType;
        this.groupId = vo.groupId;
        // groupName is never left null; a missing name becomes "".
        this.groupName = vo.groupName == null ? "" : vo.groupName;
        // This fixed text replaces the default alias assigned at the start of the method.
        this.aliasGroupName = "群聊";// 默认显示别名为“群聊”
        this.groupImg = vo.groupImg;
        this.createTime = vo.gmtCreate;
        // The menus list is rebuilt on each call, copying only the name and URL of each menu.
        this.menus = new ArrayList<DiscussionInfoMenu>();
        if (vo.menus != null) {
            for (Menu it : vo.menus) {
                DiscussionInfoMenu groupInfoMenu = new DiscussionInfoMenu();
                groupInfoMenu.menuName = it.menuName;
                groupInfoMenu.menuUrl = it.menuUrl;
                this.menus.add(groupInfoMenu);
            }
        }
        this.groupMsg = vo.notice;
        this.masterUserId = vo.masterUserId;
        this.version = vo.version;
        // threshold, silentStatus and each config value overwrite the current value only when the
        // VO supplies it, so absent values keep what was there before.
        if (vo.threshold != null) {
            this.threshold = vo.threshold;
        }
        if (config != null) {
            if (config.saveInContacts != null) {
                this.isContact = config.saveInContacts;
            }
            if (config.quiet != null) {
                this.notDisturb = config.quiet;
            }
            if (config.top != null) {
                this.top = config.top;
            }
            if (config.showGroupNickName != null) {
                this.showGroupNickName = config.showGroupNickName;
            }
            if (config.openInvSwitch != null) {
                this.openInvSwitch = config.openInvSwitch;
            }
        }
        if (vo.silentStatus != null) {
            silentStatus = vo.silentStatus;
        }
        // The permissions list is kept as passed, and it may be null.
        this.groupPermissions = groupPermissions;
    }

    public void setDelRolesString(String delRolesString) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { delRolesString }, this, changeQuickRedirect, false, "setDelRolesString(java.lang.String)", new Class[] { String.class },
                Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        if (TextUtils.isEmpty(delRolesString)) {
            this.delRolesString = "";
            delRoles = new ArrayList<String>(0);
        } else {
            this.delRolesString = delRolesString;
            // Splits on commas: "a,b" gives [a, b], and "a,,b" gives [a, "", b], because Java's
            // split keeps inner empty entries and drops only trailing ones.
            String[] ary = delRolesString.split(",");
            int len = ary.length;
            delRoles = new ArrayList<String>(len);
            for (String groupMemberId : ary) {
                delRoles.add(groupMemberId);
            }
        }
    }

    public void setMenuString(String menuString) {
        final PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { menuString }, this, changeQuickRedirect, false, "setMenuString(java.lang.String)", new Class[] { String.class }, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // An empty string resets both the stored string and the list. Otherwise the string is
        // stored first and then parsed as a JSON array of menus, so a parse error leaves
        // menuString set while menus is an empty list.
        if (TextUtils.isEmpty(menuString)) {
            this.menuString = "";
            menus = new ArrayList<DiscussionInfoMenu>(0);
        } else {
            this.menuString = menuString;
            menus = new ArrayList<DiscussionInfoMenu>();
            menus.addAll(JSONObject.parseArray(this.menuString, DiscussionInfoMenu.class));
        }
    }
}
