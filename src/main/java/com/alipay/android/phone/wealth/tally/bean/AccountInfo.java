/*
 * ORMLite-mapped row of the accountinfo table, also serializable and filled by fastjson when
 * default accounts are built from the account JSON. createDefaultAccoutInfos parses that JSON and
 * assigns display names by position; the memory cache then sets user id, uuid and balances before
 * inserting the rows. compareTo orders accounts by getAccountTypeValue, highest first. Sorting
 * therefore places cash accounts other than the default one ahead of ALIPAY and the ranked types,
 * the default cash account after those, and unrecognised types last. The string constants name the
 * columns for queries.
 */
package com.alipay.android.phone.wealth.tally.bean;

import com.alipay.android.phone.wealth.tally.app.TallyConst.ACCOUNTTYPE;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * account
 * Corresponding to the table ACCOUNTINFO table
 * 
 */
@DatabaseTable(tableName = "accountinfo")
public class AccountInfo extends TallyDBTable implements Serializable, Comparable<AccountInfo> {
    private static final long   serialVersionUID = 1L;

    /** owner_ID */
    @DatabaseField(canBeNull = false)
    private String              userId;

    /** account type */
    @DatabaseField(canBeNull = false)
    private String              accountType;

    /** A unique identifier provided for accounts accountType providers */
    @DatabaseField
    private String              accountOutKey;

    /** account ID */
    @DatabaseField(generatedId = true)
    private int                 id;

    /** account unique identification */
    @DatabaseField(unique = true)
    private String              uuid;

    /** account status */
    @DatabaseField
    private String              status;

    /** balance */
    @DatabaseField
    private String              balance;

    /** initial balance */
    @DatabaseField
    private String              otherBalance;
    
    /** balance effective time */
    @DatabaseField
    private long 				gmtBalance;

    /** account name */
    @DatabaseField
    private String              name;

    /** subtitle */
    @DatabaseField
    private String              subName;
    
    /**
     * Persisted as a string column named by ACCOUNTSWITCH; this class neither checks nor
     * interprets its value.
     */
    @DatabaseField
    private String              accountSwitch;
    
    /** iconId: Account display */
    @DatabaseField
    private String              iconId;
    
    /** iconUrl:Account display */
    @DatabaseField
    private String              iconUrl;

    /** source */
    @DatabaseField
    private String              source;

    /**
     * Nothing in this class fills the creation time; it stays null unless set through
     * setGmt_create or present in parsed data.
     */
    @DatabaseField
    private Timestamp           gmt_create;
    
    /**
     * Column names for queries. Each one equals its field name, which ORMLite uses as the column
     * name when the annotation gives none.
     */
    public static final String UUID          = "uuid";                   // account unique identification

    public static final String ID             = "id";                    // account ID

    public static final String ACCOUNTOUTKEY = "accountOutKey";         // accountOutKey

    public static final String NAME          = "name";                  // account name

    public static final String SUBNAME       = "subName";               // subtitle

    public static final String STATUS        = "status";                // account status

    public static final String ACCOUNTTYPE   = "accountType";           // account types

    public static final String USERID        = "userId";                // owner_ID

    public static final String BALANCE       = "balance";               // balance

    public static final String GMTBALANCE       = "gmtBalance";         // balance effective time

    public static final String OTHERBALANCE  = "otherBalance";          // initial balance

    public static final String ACCOUNTSWITCH = "accountSwitch";

    public static final String ICONID        = "iconId";               // iconId

    public static final String ICONURL        = "iconUrl";             // iconUrl

    public static final String SOURCE        = "source";               // source

    public static final String GMT_CREATE    = "gmt_create";

    /**
     * Builds the default accounts from the account JSON; the comma separated
     * names come in name/subName pairs, one pair per account.
     */
    public static List<AccountInfo> createDefaultAccoutInfos(String nameString) {
        List<AccountInfo> accountInfos = null;
        // Empty or null input returns null, not an empty list, so callers must check for null.
        if (TextUtils.isEmpty(nameString)) {
            return null;
        }
        String[] accountNames = nameString.split(",");
        for (int i = 0; i < accountNames.length; i++) {
            // Trimming ignores spaces around the commas, and an entry made only of spaces becomes
            // an empty string.
            accountNames[i] = accountNames[i].trim();
        }
        // loading
        try {
            String jsondata = TallyConst.getAccountJson();
            // The JSON supplies every field except the names, and a null result from parsing is
            // returned as is.
            accountInfos = JSON.parseArray(jsondata, AccountInfo.class);
            if (accountInfos != null && !accountInfos.isEmpty()) {
                for (int i = 0; i < accountInfos.size(); i++) {
                    // Account i takes names 2i and 2i+1 only if both exist. With five names and
                    // three accounts, accounts 0 and 1 get names 0 to 3, while account 2 gets
                    // empty strings because index 5 is past the end, so the lone fifth name is
                    // dropped.
                    if (2 * i + 1 < accountNames.length) {
                        accountInfos.get(i).setName(accountNames[2 * i]);
                        accountInfos.get(i).setSubName(accountNames[2 * i + 1]);
                    } else {
                        accountInfos.get(i).setName("");
                        accountInfos.get(i).setSubName("");
                    }

                }
            }
        } catch (Exception e) {
            TallyLog.logException(e);
            // Any failure while reading, parsing or naming returns an empty list instead of partly
            // named data.
            accountInfos = new ArrayList<AccountInfo>();
        }
        return accountInfos;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountOutKey() {
        return accountOutKey;
    }

    public void setAccountOutKey(String accountOutKey) {
        this.accountOutKey = accountOutKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Balances are strings, so no parsing or rounding happens here; default accounts store "0".
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

	/**
	 * @return the gmtBalance
	 */
	public long getGmtBalance() {
		return gmtBalance;
	}

	/**
	 * @param gmtBalance the gmtBalance to set
	 */
	public void setGmtBalance(long gmtBalance) {
		this.gmtBalance = gmtBalance;
	}

	public String getOtherBalance() {
        return otherBalance;
    }

    public void setOtherBalance(String otherBalance) {
        this.otherBalance = otherBalance;
    }

    @Override
    public String toString() {
        return "id=" + id + ", userId=" + userId + ", accountType=" + accountType
               + ", accountOutKey=" + accountOutKey + ", uuid=" + uuid + ", status=" + status
               + "balance="
               + balance + "name=" + name + "gmt_create=" + gmt_create;
    }

    public Timestamp getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(Timestamp gmt_create) {
        this.gmt_create = gmt_create;
    }

    /**
     * Descending by type value: -1 when this account ranks higher, so a natural-order sort puts
     * higher values first. Equal values return 0, and a stable sort such as Collections.sort keeps
     * their existing order.
     */
    public int compareTo(AccountInfo tmpInfo) {
        if (this.getAccountTypeValue() > tmpInfo.getAccountTypeValue()) {
            return -1;
        } else if (this.getAccountTypeValue() < tmpInfo.getAccountTypeValue()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Ranking used by compareTo, with type matches ignoring case: non-default CASH scores 6,
     * ALIPAY 5, RANK_FOUR 4, RANK_THREE 3, CASH with out key "DEFAULT" 1, and any other or null
     * type 0.
     */
    public int getAccountTypeValue() {
        if (TallyConst.ACCOUNTTYPE.CASH.equalsIgnoreCase(this.getAccountType())) {
            // CASH DEFAULT
            if ("DEFAULT".equalsIgnoreCase(this.getAccountOutKey()))
                return 1;
            return 6;

        } else if (TallyConst.ACCOUNTTYPE.ALIPAY.equalsIgnoreCase(this.getAccountType()))
            return 5;
        else if (TallyConst.ACCOUNTTYPE.RANK_FOUR.equalsIgnoreCase(this.getAccountType()))
            return 4;
        else if (TallyConst.ACCOUNTTYPE.RANK_THREE.equalsIgnoreCase(this.getAccountType()))
            return 3;
        else if (TallyConst.ACCOUNTTYPE.ALIPAY.equalsIgnoreCase(this.getAccountType()))
            return 2;
        else
            return 0;

    }

	public String getAccountSwitch() {
		return accountSwitch;
	}

	public void setAccountSwitch(String accountSwitch) {
		this.accountSwitch = accountSwitch;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
