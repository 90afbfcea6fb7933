/*
 * Represents one bookkeeping entry stored by ORMLite in the "tallyflow" table. The money amount is
 * kept as a string, and the location and image details are kept as raw JSON text in two columns.
 * The static factory builds a new expense entry stamped with the current time, the default account
 * and the most recently used expense category read from shared storage. The conversion methods
 * parse the JSON columns on demand with fastjson and log parse failures, and ConvertTOSyncDTO
 * packs the entry into the sync DTO. compareTo orders entries by parsed amount, largest first,
 * treating amounts closer than PRECISION as equal.
 */
package com.alipay.android.phone.wealth.tally.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.asset.common.util.ShareStoreForAsset;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyImageInfo;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyLBSInfo;
import com.alipay.tallycore.core.model.tally.dto.TallyFlowSyncDTO;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 记账流水
 */
@DatabaseTable(tableName = "tallyflow")
public class TallyFlow extends TallyDBTable implements Serializable, Comparable<TallyFlow> {

    /**
     * Each constant equals the name of its field, which ORMLite uses as the column name by
     * default, so these strings can name this table's columns in queries.
     */
    public static final String ID = "id";
    public static final String UUID = "uuid";
    public static final String USERID = "userId";
    public static final String AMOUNT = "amount";
    public static final String SOURCE = "source";
    public static final String TALLYCLASS = "tallyClass";
    public static final String CATEGORYUUID = "categoryUuid";
    public static final String INACCOUNTUUID = "inAccountUuid";
    public static final String OUTACCOUNTUUID = "outAccountUuid";
    public static final String GMTDATE = "gmtDate";
    public static final String REMARK = "remark";
    public static final String GMTCREATE = "gmtCreate";
    public static final String GMTMODIFIED = "gmtModified";
    public static final String TALLYLBSINFO = "tallyLBSInfo";
    public static final String TALLYIMAGEINFOLIST = "tallyImageInfoList";

    private static final long serialVersionUID = 1L;

    /**
     * Tolerance used by compareTo: two amounts whose float difference is below it compare as
     * equal, e.g. "12.5" and "12.50001" differ by about 0.00001 and give 0.
     */
    private static final float PRECISION = 0.0001f;

    // 本地id
    @DatabaseField(generatedId = true)
    private int id;

    // 记账唯一标识
    @DatabaseField(unique = true)
    private String uuid;

    // 内码
    @DatabaseField(canBeNull=false)
    private String userId;

    // 金额
    @DatabaseField
    private String amount;

    // 分类：收入或支出
    @DatabaseField
    private String tallyClass;

    // 分类id
    @DatabaseField
    private String categoryUuid;

    // 转入户uuid
    @DatabaseField
    private String inAccountUuid;

    // 转出户uuid
    @DatabaseField
    private String outAccountUuid;

    // 记账时间
    @DatabaseField
    private long gmtDate;

    // 记账备注
    @DatabaseField
    private String remark;

    // 新建时间
    @DatabaseField
    private long gmtCreate;

    // 修改时间
    @DatabaseField
    private long gmtModified;

    // 记账来源
    @DatabaseField
    private String source;

    // LBS 详细信息 JSON
    @DatabaseField
    private String tallyLBSInfo;

    // 图片信息 JSON
    @DatabaseField
    private String tallyImageInfoList;

    /**
     * 构造一个当前系统时间的，默认的新建立账对象(tally.tallyFlow可能存在null值)
     */
    public static TallyFlow GetTallyFlowByDefaultSetting() {
        // Fields not set here, such as userId, remark and the two JSON columns, stay null, so the
        // caller must set userId before saving because that column is declared not-null.
        TallyFlow tallyFlow = new TallyFlow();
        tallyFlow.setGmtDate(System.currentTimeMillis());
        tallyFlow.setGmtCreate(System.currentTimeMillis());
        tallyFlow.setGmtModified(System.currentTimeMillis());
        tallyFlow.setTallyClass(TallyConst.TALLYCLASS.EXPENSE);//默认支出
        tallyFlow.setSource(TallyConst.SOURCE.CLIENT);// 默认客户端
        TallyMemoryCacheSingleton.getInstance();
        // The same default account fills both the in and out slots; ConvertTOSyncDTO later sends
        // only the one that matches the class.
        String defaultAccountId = TallyMemoryCacheSingleton.getDefaultAccountUuid();//获取默认账户
        tallyFlow.setOutAccountUuid(defaultAccountId);
        tallyFlow.setInAccountUuid(defaultAccountId);
        tallyFlow.setAmount("0");
        tallyFlow.setUuid(java.util.UUID.randomUUID().toString());//生成uuid
        tallyFlow.setCategoryUuid("1");//1为默认uuid
        // The recent-category key is built with EXPENSE because that is the class set above;
        // changing the default class without changing this key would pick a category stored for
        // the other class.
        String key = TallyConst.recentUsedCategoryKeyPrefix + TallyConst.TALLYCLASS.EXPENSE;
        Context context = AlipayApplication.getInstance().getMicroApplicationContext().getApplicationContext();
        String value = ShareStoreForAsset.getString(context, key);
        List<TallyCategory> categoryList = new ArrayList<TallyCategory>();
        // A null or empty stored value leaves the category at "1"; otherwise the stored JSON array
        // is parsed and its first element, if there is one, replaces it.
        if (!TallyUtil.isEmptyString(value)) {
            categoryList = JSON.parseArray(value, TallyCategory.class);
            if (!TallyUtil.isListEmpty(categoryList)) {
                tallyFlow.setCategoryUuid(categoryList.get(0).getUuid());
            }
        }
        return tallyFlow;
    }

    /**
     * 解析LBS信息
     */
    public TallyLBSInfo ConvertAndgetLbsInfoObj() {

        // Returns null both when the column is empty and when its JSON cannot be parsed; the parse
        // error is only logged, so callers must check for null.
        TallyLBSInfo lbsInfo = null;
        if (!TallyUtil.isEmptyString(this.tallyLBSInfo)) {
            try {
                lbsInfo = JSON.parseObject(this.tallyLBSInfo, TallyLBSInfo.class);
            } catch (JSONException e) {
                TallyLog.logException(e);
            }
        }
        return lbsInfo;
    }

    /**
     * 记账数据转换为同步供消息数据
     */
    public TallyFlowSyncDTO ConvertTOSyncDTO() {
        TallyFlowSyncDTO result = new TallyFlowSyncDTO();
        result.setUuid(this.getUuid());
        result.setAmount(this.getAmount());
        result.setCategoryUuid(this.getCategoryUuid());
        // Only the account on the side that matches the class is copied: the out account for
        // expense, the in account for income. Any other class leaves both accounts unset in the
        // DTO and logs a warning, but the rest of the DTO is still filled and returned.
        if (TallyConst.TALLYCLASS.EXPENSE.equals(this.getTallyClass())) {
            result.setOutAccountUuid(this.getOutAccountUuid());
        } else if (TallyConst.TALLYCLASS.INCOME.equals(this.getTallyClass())) {
            result.setInAccountUuid(this.getInAccountUuid());
        } else {
            TallyLog.logWarn("unrecgnized tallyclass:" + this.getTallyClass());
        }
        result.setGmtDate(this.getGmtDate());
        result.setGmtCreate(this.getGmtCreate());
        result.setGmtModified(this.getGmtModified());
        result.setRemark(this.getRemark());
        result.setSource(this.getSource());
        result.setTallyClass(this.getTallyClass());
        result.setUuid(this.getUuid());
        result.setUserId(this.getUserId());
        // A malformed image list makes the whole conversion return null instead of a partly filled
        // DTO.
        if (!TallyUtil.isEmptyString(this.tallyImageInfoList)) {
            try {
                result.tallyImageInfoList = JSON.parseArray(this.tallyImageInfoList, TallyImageInfo.class);
            } catch (JSONException e) {
                TallyLog.logException(e);
                return null;
            }
        }

        // Unlike the image list, a malformed LBS string only leaves the DTO's LBS info unset, and
        // the DTO is still returned.
        if (!TallyUtil.isEmptyString(this.tallyLBSInfo)) {
            try {
                result.tallyLBSInfo = JSON.parseObject(this.tallyLBSInfo, TallyLBSInfo.class);
            } catch (JSONException e) {
                TallyLog.logException(e);
            }
        }

        return result;
    }

    /**
     * 取出图片列表
     */
    public List<TallyImageInfo> convertAndGetImageArray() {

        // Gives null for an empty column or unparsable JSON, not an empty list, so callers must
        // check for null.
        List<TallyImageInfo> imageArray = null;
        if (!TallyUtil.isEmptyString(this.tallyImageInfoList)) {
            try {
                imageArray = JSON.parseArray(tallyImageInfoList, TallyImageInfo.class);
            } catch (JSONException e) {
                TallyLog.logException(e);
                imageArray = null;
            }
        }
        return imageArray;
    }

    /**
     * 浅度复制
     */
    @Override
    public TallyFlow clone() {
        // Every persisted field is copied, id and uuid included, so the copy refers to the same
        // stored row; the string fields are shared, which is harmless because Java strings are
        // immutable.
        TallyFlow rsTallyFlow = new TallyFlow();
        rsTallyFlow.id = this.id;
        rsTallyFlow.uuid = this.uuid;
        rsTallyFlow.userId = this.userId;
        rsTallyFlow.amount = this.amount;
        rsTallyFlow.tallyClass = this.tallyClass;
        rsTallyFlow.categoryUuid = this.categoryUuid;
        rsTallyFlow.inAccountUuid = this.inAccountUuid;
        rsTallyFlow.outAccountUuid = this.outAccountUuid;
        rsTallyFlow.gmtDate = this.gmtDate;
        rsTallyFlow.remark = this.remark;
        rsTallyFlow.source = this.source;
        rsTallyFlow.tallyLBSInfo = this.tallyLBSInfo;
        rsTallyFlow.tallyImageInfoList = this.tallyImageInfoList;
        rsTallyFlow.gmtCreate = this.gmtCreate;
        rsTallyFlow.gmtModified = this.gmtModified;
        return rsTallyFlow;
    }

    /** 用于判断两个记账中金额大小，降序 */
    @Override
    public int compareTo(TallyFlow another) {
        // Both amounts must be numeric strings, since Float.valueOf throws NumberFormatException
        // otherwise.
        float x = Float.valueOf(this.amount);
        float y = Float.valueOf(another.amount);

        // Sorts in descending order: with amounts "20" and "5", x > y gives -1, so the 20 entry
        // sorts first; swapping the two amounts gives 1.
        return (Math.abs(x - y) < TallyFlow.PRECISION) ? 0 : ((x > y) ? -1 : 1);// x==y,
                                                                                 // 返回0;
                                                                                 // x>y,
                                                                                 // 降序返回-1
    }

    public String getAmount() {
        return amount;
    }

    public String getCategoryUuid() {
        return categoryUuid;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public long getGmtDate() {
        return gmtDate;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public int getId() {
        return id;
    }

    public String getInAccountUuid() {
        return inAccountUuid;
    }

    public String getOutAccountUuid() {
        return outAccountUuid;
    }

    public String getRemark() {
        return remark;
    }

    public String getSource() {
        return source;
    }

    public String getTallyClass() {
        return tallyClass;
    }

    public String getTallyImageInfoList() {
        return tallyImageInfoList;
    }

    public String getTallyLBSInfo() {
        return tallyLBSInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The amount should stay a numeric string, since compareTo parses it with Float.valueOf and
     * the factory starts it at "0".
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCategoryUuid(String categoryUuid) {
        this.categoryUuid = categoryUuid;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtDate(long gmtDate) {
        this.gmtDate = gmtDate;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInAccountUuid(String inAccountUuid) {
        this.inAccountUuid = inAccountUuid;
    }

    public void setOutAccountUuid(String outAccountUuid) {
        this.outAccountUuid = outAccountUuid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * ConvertTOSyncDTO recognizes only the EXPENSE and INCOME constants when it picks which
     * account to send.
     */
    public void setTallyClass(String tallyClass) {
        this.tallyClass = tallyClass;
    }

    public void setTallyImageInfoList(String tallyImageInfoList) {
        this.tallyImageInfoList = tallyImageInfoList;
    }

    public void setTallyLBSInfo(String tallyLBSInfo) {
        this.tallyLBSInfo = tallyLBSInfo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Prints only the identifying fields, amount and source, not the accounts, times or JSON
        // columns.
        return "uuid=" + uuid + ", userId=" + userId + ", amount=" + amount + ", category_uuid=" + categoryUuid
                + ", source=" + source;
    }
}
