/*
 * Wraps one data module's result as a Wire protobuf message: status flags, a tag and key, the
 * result as a JSON string or a nested PBResultPB, and a repeated list of child DataModelEntryPB,
 * so models can nest into a tree. Fields are set by the copy constructor or one at a time through
 * fillTagValue using the TAG_ constants. equals and hashCode cover all nine fields and recurse
 * through the child list.
 */
package com.alipay.finaggexpbff.alert;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * 数据模型对象
 */
public final class DataModelEntryPB extends Message {

    /**
     * No constructor here applies these defaults, so a Boolean field that was never set is null,
     * not false; check for null before unboxing.
     */
    public static final Boolean DEFAULT_SUCCESS     = false;
    public static final String DEFAULT_TAG        = "";
    public static final Boolean DEFAULT_ISFALLBACK  = false;
    public static final String DEFAULT_JSONRESULT = "";
    public static final Boolean DEFAULT_ISINCREMENTAL  = false;
    public static final String DEFAULT_ALERTOP        = "";
    public static final String DEFAULT_KEY        = "";
    public static final List<DataModelEntryPB> DEFAULT_SUBMODELS = Collections.emptyList();

    public static final int TAG_SUCCESS     = 1;
    public static final int TAG_TAG         = 2;
    public static final int TAG_ISFALLBACK   = 3;
    public static final int TAG_JSONRESULT   = 4;
    public static final int TAG_PBRESULT     = 5;
    public static final int TAG_ISINCREMENTAL   = 6;
    public static final int TAG_ALERTOP      = 7;
    public static final int TAG_KEY         = 8;
    public static final int TAG_SUBMODELS   = 9;

    /**
     * 接口处理逻辑是否执行成功
     */
    @ProtoField(tag = 1, type = BOOL)
    public Boolean success;

    /**
     * 数据模块类型定义
     */
    @ProtoField(tag = 2, type = STRING)
    public String tag;

    /**
     * 是否静默降级
     */
    @ProtoField(tag = 3, type = BOOL)
    public Boolean isFallback;

    /**
     * 请求结果，JSON字符串
     */
    @ProtoField(tag = 4, type = STRING)
    public String jsonResult;

    /**
     * 请求结果返回，PB格式
     */
    @ProtoField(tag = 5)
    public PBResultPB pbResult;

    /**
     * 是否增量请求
     */
    @ProtoField(tag = 6, type = BOOL)
    public Boolean isIncremental;

    /**
     * 警告级别
     */
    @ProtoField(tag = 7, type = STRING)
    public String alertOp;

    /**
     * 数据key
     */
    @ProtoField(tag = 8, type = STRING)
    public String key;

    /**
     * 子Model
     */
    @ProtoField(tag = 9, label = REPEATED)
    public List<DataModelEntryPB> subModels;

    public DataModelEntryPB() {
    }

    public DataModelEntryPB(DataModelEntryPB builder) {
        super(builder);
        if (builder == null) {
            return;
        }
        success = builder.success;
        tag = builder.tag;
        isFallback = builder.isFallback;
        jsonResult = builder.jsonResult;
        // pbResult is shared by reference with the builder, while subModels goes through copyOf.
        pbResult = builder.pbResult;
        isIncremental = builder.isIncremental;
        alertOp = builder.alertOp;
        key = builder.key;
        subModels = copyOf(builder.subModels);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DataModelEntryPB)) {
            return false;
        }
        DataModelEntryPB other = (DataModelEntryPB) o;
        // Comparing subModels compares each child with its own equals, so two trees are equal only
        // if they match at every level.
        return (equals(success, other.success))
            && (equals(tag, other.tag))
            && (equals(isFallback, other.isFallback))
            && (equals(jsonResult, other.jsonResult))
            && (equals(pbResult, other.pbResult))
            && (equals(isIncremental, other.isIncremental))
            && (equals(alertOp, other.alertOp))
            && (equals(key, other.key))
            && (equals(subModels, other.subModels));
    }

    /**
     * The parameter tag shadows the field of the same name, hence this.tag below; an unknown tag
     * is ignored and this is returned for chaining.
     */
    public final DataModelEntryPB fillTagValue(int tag, Object value) {
        switch (tag) {
            // Wrong-typed values throw ClassCastException at these casts, for example a String
            // passed with TAG_SUCCESS.
            case TAG_SUCCESS:
                this.success = (Boolean) value;
                break;
            case TAG_TAG:
                this.tag = (String) value;
                break;
            case TAG_ISFALLBACK:
                this.isFallback = (Boolean) value;
                break;
            case TAG_JSONRESULT:
                this.jsonResult = (String) value;
                break;
            case TAG_PBRESULT:
                this.pbResult = (PBResultPB) value;
                break;
            case TAG_ISINCREMENTAL:
                this.isIncremental = (Boolean) value;
                break;
            case TAG_ALERTOP:
                this.alertOp = (String) value;
                break;
            case TAG_KEY:
                this.key = (String) value;
                break;
            case TAG_SUBMODELS:
                this.subModels = immutableCopyOf((List<DataModelEntryPB>) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        // 0 marks an uncomputed hash, so the cache only takes effect for nonzero results.
        if (result == 0) {
            result = success != null ? success.hashCode() : 0;
            result = result * 37
                + (tag != null ? tag.hashCode() : 0);
            result = result * 37
                + (isFallback != null ? isFallback.hashCode() : 0);
            result = result * 37
                + (jsonResult != null ? jsonResult.hashCode() : 0);
            result = result * 37
                + (pbResult != null ? pbResult.hashCode() : 0);
            result = result * 37
                + (isIncremental != null ? isIncremental.hashCode() : 0);
            result = result * 37
                + (alertOp != null ? alertOp.hashCode() : 0);
            result = result * 37
                + (key != null ? key.hashCode() : 0);
            // A null child list adds 1 rather than 0, so a message with all nine fields null
            // hashes to 1; a non-null list hashes each child, recursing down the tree.
            result = result * 37
                + (subModels != null ? subModels.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
