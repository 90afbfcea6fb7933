/*
 * Holds one chat group as an ORMLite row and builds it from either of two RPC group responses. The
 * RPC constructors copy the group fields and walk the member list to fill member ids, member
 * accounts and, for one response type, the master and managers, and they can also append
 * per-member nickname and role rows to a caller-supplied list. The member id list and permission
 * list are saved as comma-joined strings through the get/set pair ORMLite calls. Managers live in
 * a concurrent map keyed by user id that the role checks read. initPinyin fills the pinyin sort
 * fields, and filterOffUtf8Mb4 drops 4-byte UTF-8 sequences from text.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.group.model;

import android.text.TextUtils;

import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.db.SocialCustomDaoImpl;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobilechat.biz.group.rpc.response.GroupVO;
import com.alipay.mobilechat.biz.group.rpc.response.MemberInfoVO;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群组
 * <br/>
 * 群组角色分三类：群主， 管理员，成员
 */
@DatabaseTable(daoClass = SocialCustomDaoImpl.class)
public class GroupInfo implements Serializable{
	/**
	 * Fixed stream id so serialized instances stay readable while this value is unchanged.
	 */
	public static final long serialVersionUID = 6081521078581646323L;

	/**
	 * Primary key of the table; equals and hashCode compare only this value.
	 */
	@DatabaseField(columnName = "_id", id = true)
	public String groupId;
	
	/**
	 * Uppercased pinyin key built by initPinyin; names that do not start with a letter or a
	 * resolvable character begin with "|".
	 */
	@DatabaseField(index = true)
	public String pinyinStr;
	
	/**
	 * One uppercase letter from initPinyin, or "#" when the display name is empty or starts with a
	 * non-letter that has no pinyin.
	 */
	@DatabaseField
	public String firstAlphaChar;

	/**
	 * 群名称
	 */
	@DatabaseField
	public String groupName;

	/**
	 * 别名，群名称为空时显示
	 */
	@DatabaseField
	public String aliasGroupName;

	/**
	 * 群头像
	 */
	@DatabaseField
	public String groupImg;

	/**
	 * Set from gmtCreate: copied as is by the pb constructor and converted with getTime() in
	 * initGroupBreif.
	 */
	@DatabaseField
	public long createTime;

	/**
	 * 群主
	 */
	@DatabaseField
	public String masterUserId;
	
	@DatabaseField
	public String bizType;
	
	/**
	 * 版本号
	 */
	@DatabaseField
	public long version;
	
	/**
	 * 本群最大容纳人数
	 */
	@DatabaseField
	public int threshold; 
	
	/**
	 * 群公告
	 */
	@DatabaseField
	public String groupMsg;
	/**
	 * 是否增量拉取
	 */
	public boolean mIsIncremental = false;
	
	/**
	 * 保存到通讯录,从PersonalGroupConfig中获取
	 */
	@DatabaseField
	public boolean isContact;
	
	/**
	 * 免打扰,从PersonalGroupConfig中获取
	 */
	@DatabaseField
	public boolean notDisturb;
	
	/**
	 * 聊天置顶,从PersonalGroupConfig中获取
	 */
	@DatabaseField
	public boolean top;

	/**
	 * 显示群昵称,从PersonalGroupConfig中获取
	 */
	@DatabaseField
	public boolean showGroupNickName;
	
	/**
	 * 开放邀请开关,从PersonalGroupConfig中获取
	 */
	@DatabaseField
	public boolean openInvSwitch;
	
	/**
	 * Not a column itself; stored through groupPermissionStr, whose getter joins this list and
	 * whose setter rebuilds it.
	 */
	public List<String> groupPermissions;

	/**
	 * 当前用户的群昵称
	 */
	@DatabaseField
	public String nickInGroup;
	
	/**
	 * 群昵称是否改变
	 */
	public boolean mIsNickIngroupChanged;

	/**
	 * Group managers keyed by user id.
	 */
	private ConcurrentHashMap<String, ContactAccount> managerAccounts;

	/**
	 * 数据库中存储的群成员ID，以逗号分隔
	 */
	@DatabaseField(useGetSet = true)
	protected String groupMembersString;

	/**
	 * group permission string
	 */
	@DatabaseField(useGetSet = true)
	protected String groupPermissionStr;

	/**
	 * 群成员ID列表
	 */
    public List<String> groupMemberIds;
    
    
	/**
	 * The group master
	 */
	public ContactAccount masterUser;

	/**
	 * The user id separator.
	 */
	public static final String MEMBER_SPLIT = ",";

    @DatabaseField
    public String ext;

    /**
     * 是否登陆用户主动退出群聊
     */
    @DatabaseField
    public boolean isCurrentUserQuit;

    /**
     * Only initGroupBreif fills this, so groups built by the pb constructor keep 0 and
     * getMaxAdminNum reports 10 for them.
     */
    @DatabaseField
    public int maxAdminNum;
    
	/**
	 * group member accounts.
	 */
	public List<ContactAccount> memberAccounts;

	/**
	 * No-argument constructor, which ORMLite needs when it loads rows; groupMemberIds stays null
	 * until setGroupMembersString runs.
	 */
	public GroupInfo(){
		managerAccounts = new ConcurrentHashMap<String, ContactAccount>();
		memberAccounts = new ArrayList<ContactAccount>();
	}
	
	/**
	 * Uses groupName, or aliasGroupName when groupName is empty, and reads only the first pinyin
	 * reading of each character.
	 */
	public void initPinyin(PinyinSearchService pinyinSearchService) {
		String pinyinName;
		if(!TextUtils.isEmpty(groupName)){
			pinyinName = groupName;
		}else{
			pinyinName = aliasGroupName;
		}
		// An empty name yields pinyinStr "|" (a char joined to "" gives a one-character string)
		// and firstAlphaChar "#".
		if (TextUtils.isEmpty(pinyinName)) {
			this.pinyinStr = '|' + "";
			this.firstAlphaChar = "#";
		} else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < pinyinName.length(); i++) {
                char c = pinyinName.toUpperCase().charAt(i);
                String[] strings = pinyinSearchService.getPinyinStringArray(c);
                // A null lookup means the character is kept as is; only the first character
                // decides firstAlphaChar and the "|" prefix.
                if (null == strings) {
                    if (i == 0) {
                        firstAlphaChar = String.valueOf(c);
                        // If the lookup returns null for both characters, "Ab" gives "AB" with
                        // first char "A", and "9x" gives "|9X" with first char "#".
                        if (!firstAlphaChar.matches("^[a-zA-Z].*$")) {
                            builder.append("|").append(firstAlphaChar);
                            firstAlphaChar = "#";
                        }
                        else {
                            builder.append(firstAlphaChar);
                        }
                    }
                    else {
                        builder.append(c);
                    }
                }
                else {
                    builder.append(strings[0]);
                    if (i == 0) {
                        firstAlphaChar = "" + strings[0].toUpperCase().charAt(0);
                    }
                }
            }
            // Uppercasing the whole result makes the pinyin readings and the kept characters
            // compare the same way.
            this.pinyinStr = (builder.toString()).toUpperCase();
		}
	}
	
	/**
	 * Returns groupName when it is non-empty, otherwise aliasGroupName.
	 */
	public String getDisplayName() {
		String display = this.aliasGroupName;
		if (TextUtils.isEmpty(this.groupName)) {
			display = this.aliasGroupName;
		} else {
			display = this.groupName;
		}
		return display;
	}
	
	/**
	 * 设置群成员ID字符串
	 */
	public void setGroupMembersString(String groupMembersString) {
		// ORMLite calls this on load; an empty or null column gives an empty id list rather than
		// null.
		if(TextUtils.isEmpty(groupMembersString)){
			this.groupMembersString = "";
			groupMemberIds = new ArrayList<String>(0);
		}else{
			this.groupMembersString = groupMembersString;
			// String.split drops trailing empty pieces, so "a,b," gives [a, b], while "a,,b" keeps
			// an empty id between them.
			String[] usersArray = groupMembersString.split(MEMBER_SPLIT);
			groupMemberIds = new ArrayList<String>(usersArray.length);
			for(String userName : usersArray){
				groupMemberIds.add(userName);
			}
		}
	}

	/**
	 * 设置群权限字符串
	 */
	public void setGroupPermissionStr(String permissionStr) {
		// Same parsing as the member string: empty input gives an empty list, otherwise the
		// comma-separated pieces in order.
		if(TextUtils.isEmpty(permissionStr)){
			this.groupPermissionStr = "";
			groupPermissions = new ArrayList<String>(0);
		}else{
			this.groupPermissionStr = permissionStr;
			String[] usersArray = permissionStr.split(MEMBER_SPLIT);
			groupPermissions = new ArrayList<String>(usersArray.length);
			for(String userName : usersArray){
				groupPermissions.add(userName);
			}
		}
	}

	/**
	 * 得到群成员ID字符串
	 */
	public String getGroupMembersString() {
		// ORMLite calls this on save; a null or empty list is stored as "", which
		// setGroupMembersString reads back as an empty list.
		if(groupMemberIds == null || groupMemberIds.isEmpty()){
			return "";
		}else{
			return TextUtils.join(MEMBER_SPLIT, groupMemberIds);
		}
	}

	/**
	 * 得到群权限字符串
	 */
	public String getGroupPermissionStr() {
		if(groupPermissions == null || groupPermissions.isEmpty()){
			return "";
		}else{
			return TextUtils.join(MEMBER_SPLIT, groupPermissions);
		}
	}
	
	@Override
	public boolean equals(Object o) {
		// Two instances with the same non-null groupId are equal; if either id is null, only the
		// same instance is equal.
		if (this == o) {
			return true;
		} else if (o == null) {
			return false;
		}else if(!(o instanceof GroupInfo)){
			return super.equals(o);
		}else if(groupId == null || ((GroupInfo)o).groupId == null){
			return super.equals(o);
		}
		return groupId.equals(((GroupInfo)o).groupId);
	}

	@Override
	public int hashCode() {
		// Hashes only groupId so it agrees with equals; a null id gives 31 * 1 + 0 = 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groupId == null) ? 0 : groupId.hashCode());
		return result;
	}

	/**
	 * add a group manager.
	 */
	public void addManager(ContactAccount manager) {
		// The manager is keyed by userId; ConcurrentHashMap rejects null keys, so a manager
		// without a userId throws.
		if(manager != null){
			managerAccounts.put(manager.userId, manager);
		}
	}

	/**
	 * delete a group manager.
	 */
	public void delManager(ContactAccount managerAccount) {
		if(managerAccount != null){
			managerAccounts.remove(managerAccount.userId);
		}
	}

	/**
	 * get group managers.
	 * 
	 * @return all manager accounts, with the master first if requested.
	 */
	public List<ContactAccount> getManagerAccounts(boolean withMaster) {
		// With withMaster, masterUser is placed first exactly as stored, followed by the managers
		// in map iteration order.
		List<ContactAccount> allManagerAccount = new ArrayList<ContactAccount>();
		if (withMaster) {
			allManagerAccount.add(masterUser);
		}
		allManagerAccount.addAll(managerAccounts.values());
		return allManagerAccount;
	}

	/**
	 * check whether a user is a manager.
	 * 
	 * @return true if it's a manager.
	 */
	public boolean isManager(ContactAccount contact) {
		// Membership is decided only by userId being a key of the manager map.
		return contact != null && managerAccounts.containsKey(contact.userId);
	}
	
	/**
	 * check whether a user id belongs to a manager.
	 * 
	 * @return true if it's a manager.
	 */
	public boolean isManager(String userNumber) {
		// The argument must be non-null, since ConcurrentHashMap.containsKey throws on a null key.
		return managerAccounts.containsKey(userNumber);
	}

	/**
	 * check whether a user is group master.
	 */
	public boolean isMaster(ContactAccount account) {
		// Relies on ContactAccount.equals to compare the master with the given account.
		return masterUser != null && masterUser.equals(account);
	}

	/**
	 * check whether a user is a member.
	 * 
	 * @return true if it's a simple member.
	 */
	public boolean isMember(ContactAccount account) {
        // True for anyone who is neither master nor manager, so non-members also get true.
        return !isMaster(account) && !isManager(account);
	}

	/**
	 * hook method to delete multiple members.
	 * 
	 * @param members
	 * @param userIds
	 */
	public void deleteMultiMembers(List<ContactAccount> members, List<String> userIds) {
		// Needs groupMemberIds set first, by an RPC constructor or by setGroupMembersString;
		// accounts are matched with ContactAccount.equals.
		this.memberAccounts.removeAll(members);
		this.groupMemberIds.removeAll(userIds);
	}

	/**
	 * hook method to delete one member.
	 * 
	 * @param member
	 */
	public void deleteOneMember(ContactAccount member) {
		// List.remove(Object) drops only the first match in each list; member must be non-null
		// because its userId is read.
		this.memberAccounts.remove(member);
		this.groupMemberIds.remove(member.userId);
	}

	/**
	 * hook method to add multiple managers.
	 * 
	 * @param accountList
	 */
	public void addManagers(List<ContactAccount> accountList) {
		// Each account goes through addManager, so null entries are skipped and a repeated userId
		// replaces the earlier entry.
		for (ContactAccount account : accountList) {
			addManager(account);
		}
	}

	/**
	 * hook method to delete multiple managers.
	 * 
	 * @param accountList
	 */
	public void delManagers(List<ContactAccount> accountList) {
		for (ContactAccount account : accountList) {
			delManager(account);
		}
	}
	
	
	/**
	 * filter off the utf8 mb4 character.
	 */
	public static String filterOffUtf8Mb4(String text) {
	    // Walks the UTF-8 bytes and uses the lead byte of each sequence to decide how many bytes
	    // to copy or skip.
	    try {
	        byte[] bytes = text.getBytes("utf-8");
	        ByteBuffer buffer = ByteBuffer.allocate(bytes.length);
	        int i = 0;
	        while (i < bytes.length) {
	            // Widening to short keeps the sign. Non-negative values are single-byte ASCII and are
	            // copied unchanged.
	            short b = bytes[i];
	            if (b >= 0) {
	                buffer.put(bytes[i++]);
	                continue;
	            }
	 
	            // Turns the signed lead byte into 0–255, for example byte -28 becomes 228 (0xE4).
	            b += 256; // 去掉符号位
	 
	            // Matches lead bytes 0xC0–0xDF: 0xC3 ^ 0xC0 = 3 and 3 >> 5 = 0, so two bytes are
	            // copied.
	            if (((b ^ 0xC0) >> 5) == 0) {
	                buffer.put(bytes, i, 2);
	                i += 2;
	            }
	            else if (((b ^ 0xE0) >> 4) == 0) {
	                // Matches 0xE0–0xEF, for example 0xE4 ^ 0xE0 = 4 and 4 >> 4 = 0, so a 3-byte
	                // character such as a CJK ideograph is kept.
	                buffer.put(bytes, i, 3);
	                i += 3;
	            }
	            else if (((b ^ 0xF0) >> 4) == 0) {
	                // 4-byte sequences are skipped
	                i += 4;
	            }
	        }
	        // array() returns the whole backing array, so the string is built only up to the limit
	        // that flip set from the write position.
	        buffer.flip();
	        return new String(buffer.array(), 0, buffer.limit(), "utf-8");
	    } catch (UnsupportedEncodingException e) {
	        // UTF-8 support is required on every Java platform, so this path is not expected; it
	        // rethrows unchecked through sneakyThrow.
	        throw sneakyThrow(e);
	    }
	}

	/**
	 * 通过一个Template一次性转换成对象
	 * @param groupVO
	 * @param myAccount
	 */
	public GroupInfo(String myAccount, com.alipay.mobilechat.biz.group.rpc.response.pb.GroupVO groupVO, List<com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation> relations){
		// Builds from the pb response: fills the group fields and members, but leaves masterUser,
		// managers and maxAdminNum unset.
		com.alipay.mobilechat.biz.group.rpc.response.pb.PersonalGroupConfig config = groupVO.config;
		
		this.groupId = groupVO.groupId;
		// A null name becomes "", so getDisplayName and initPinyin fall back to aliasGroupName.
		this.groupName = groupVO.groupName == null ? "" : groupVO.groupName;
		this.aliasGroupName = DEFAULT_GROUP_NAME;
		this.groupImg = groupVO.groupImg;
		this.createTime = groupVO.gmtCreate;
		this.masterUserId = groupVO.masterUserId;
		this.bizType = groupVO.bizType;
		this.version = groupVO.version;
		this.threshold = groupVO.threshold;
		this.groupMsg = groupVO.notice;
		// Without config the five flag fields keep their default false.
		if(config != null){
			this.isContact = config.saveInContacts;
			this.notDisturb = config.quiet;
			this.top = config.top;
			this.showGroupNickName = config.showGroupNickName;
			this.openInvSwitch = config.openInvSwitch;
		}
		
		this.groupPermissions = groupVO.permissions;
		
		if(groupVO.memberInfos == null || groupVO.memberInfos.isEmpty()){
			this.managerAccounts = new ConcurrentHashMap<String, ContactAccount>(1);
			this.memberAccounts = new ArrayList<ContactAccount>();
			this.groupMemberIds = new ArrayList<String>();
		}else{
			this.managerAccounts = new ConcurrentHashMap<String, ContactAccount>(1);
			this.groupMemberIds = new ArrayList<String>(groupVO.memberInfos.size());
			this.memberAccounts = new ArrayList<ContactAccount>(groupVO.memberInfos.size());

			ContactAccount contactAccount;
			for(com.alipay.mobilechat.biz.group.rpc.response.pb.GroupMemberVO memberVO : groupVO.memberInfos){
				// myAccount must be non-null since equals is called on it; the matching member's
				// nickname becomes nickInGroup.
				if(myAccount.equals(memberVO.userId)){
					this.nickInGroup = memberVO.groupNickName;
					this.mIsNickIngroupChanged = true;
				}
				this.groupMemberIds.add(memberVO.userId);
				contactAccount = new ContactAccount();
				contactAccount.userId = memberVO.userId;
				contactAccount.account = memberVO.loginId;
				contactAccount.name = memberVO.realName;
				contactAccount.gender = memberVO.gender;
				contactAccount.headImageUrl = memberVO.headImg;
				contactAccount.groupNickName = memberVO.groupNickName;
				contactAccount.nickName = memberVO.nickName;
				contactAccount.getDisplayName();
				this.memberAccounts.add(contactAccount);
				
                    // When a list is passed, each member with a non-null group nickname adds a row
                    // of type "3" holding group id, user id and nickname.
                    if (null != relations) {
                        if (null != memberVO.groupNickName) {
                            DataRelation dataRelation = new DataRelation();
                            dataRelation.mimeType = "3";
                            dataRelation.data1 = groupId;
                            dataRelation.data2 = memberVO.userId;
                            dataRelation.data3 = memberVO.groupNickName;
                            relations.add(dataRelation);
                        }
                    }
			}
		}
	}

    /**
     * 通过一个Template一次性转换成对象
     * @param groupVO
     * @param myAccount
     */
    public GroupInfo(String myAccount, GroupVO groupVO,  List<DataRelation> relations){
        // Must run first: the loop below reads groupId for relation rows and calls
        // masterUserId.equals, so masterUserId must be non-null.
        initGroupBreif(groupVO, groupVO.config, groupVO.permissions);

        if(groupVO.memberInfos == null || groupVO.memberInfos.isEmpty()){
            this.managerAccounts = new ConcurrentHashMap<String, ContactAccount>(11);
            this.memberAccounts = new ArrayList<ContactAccount>();
            this.groupMemberIds = new ArrayList<String>();
        }else{
            this.managerAccounts = new ConcurrentHashMap<String, ContactAccount>(11);
            this.groupMemberIds = new ArrayList<String>(groupVO.memberInfos.size());
            this.memberAccounts = new ArrayList<ContactAccount>(groupVO.memberInfos.size());

            ContactAccount contactAccount;
            for(MemberInfoVO memberVO : groupVO.memberInfos){
                if(myAccount.equals(memberVO.userId)){
                    this.nickInGroup = memberVO.groupNickName;
                    this.mIsNickIngroupChanged = true;
                }
                this.groupMemberIds.add(memberVO.userId);
                contactAccount = new ContactAccount();
                contactAccount.userId = memberVO.userId;
                contactAccount.account = memberVO.loginId;
                contactAccount.name = memberVO.realName;
                contactAccount.gender = memberVO.gender;
                contactAccount.headImageUrl = memberVO.headImg;
                contactAccount.groupNickName = memberVO.groupNickName;
                contactAccount.nickName = memberVO.nickName;
                contactAccount.getDisplayName();
                this.memberAccounts.add(contactAccount);

                if (null != relations) {
                    if (null != memberVO.groupNickName) {
                        DataRelation dataRelation = new DataRelation();
                        dataRelation.mimeType = "3";
                        dataRelation.data1 = groupId;
                        dataRelation.data2 = memberVO.userId;
                        dataRelation.data3 = memberVO.groupNickName;
                        relations.add(dataRelation);
                    }

                    // When a list is passed, each member whose role is neither "1" nor "3" adds a
                    // row of type "11" holding the role.
                    if(!"1".equals(memberVO.role) && !"3".equals(memberVO.role)){
                    	DataRelation dataRelation = new DataRelation();
                        dataRelation.mimeType = "11";
                        dataRelation.data1 = groupId;
                        dataRelation.data2 = memberVO.userId;
                        dataRelation.data3 = memberVO.role;
                        relations.add(dataRelation);
                    }
                }
                
                // The member whose id equals masterUserId becomes masterUser; other members with
                // role "2" go into the manager map.
                if(masterUserId.equals(memberVO.userId)){
                	this.masterUser = contactAccount;
                }else if("2".equals(memberVO.role) && !TextUtils.equals(this.masterUserId, memberVO.userId)){
                	this.managerAccounts.put(contactAccount.userId, contactAccount);
                }
            }
        }
    }

	/**
	 * Copies the group fields shared by the list-based constructor; groupVO.gmtCreate must be
	 * non-null for getTime().
	 */
	public void initGroupBreif(GroupVO groupVO, com.alipay.mobilechat.biz.group.rpc.response.PersonalGroupConfig config, List<String> permissions) {
		this.groupId = groupVO.groupId;
		this.groupName = groupVO.groupName == null ? "" : groupVO.groupName;
		this.aliasGroupName = DEFAULT_GROUP_NAME;
		this.groupImg = groupVO.groupImg;
		this.createTime = groupVO.gmtCreate.getTime();
		this.masterUserId = groupVO.masterUserId;
		this.bizType = groupVO.bizType;
		this.version = groupVO.version;
		this.threshold = groupVO.threshold;
		this.groupMsg = groupVO.notice;
		if(config != null){
			this.isContact = config.saveInContacts;
			this.notDisturb = config.quiet;
			this.top = config.top;
			this.showGroupNickName = config.showGroupNickName;
			this.openInvSwitch = config.openInvSwitch;
		}

		// Keeps the given list object, so later changes to groupPermissions also change the
		// caller's list.
		this.groupPermissions = permissions;

		this.maxAdminNum = groupVO.maxAdminNum;
	}

	/**
	 * A value of 0 or below is replaced by 10 and stored, so later reads also return 10.
	 */
	public int getMaxAdminNum(){
		if (maxAdminNum <= 0) {
			maxAdminNum = 10;
		}
		return maxAdminNum;
	}

	/**
	 * Both RPC constructors set this as aliasGroupName, which is shown when groupName is empty.
	 */
	public final static String DEFAULT_GROUP_NAME = "群聊";

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased, so any Throwable escapes without a throws clause; the
		// RuntimeException return type lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}

}
