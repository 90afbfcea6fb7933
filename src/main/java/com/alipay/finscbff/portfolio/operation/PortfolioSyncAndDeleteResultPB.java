/*
 * Reports the result of a combined sync, delete and query call: an overall success flag, code,
 * description and view string, the operation type, a success flag and result code for each of the
 * three steps, and the query's result payload. Fields are filled by tag through fillTagValue or
 * copied from another instance by the copy constructor. equals and hashCode cover the same twelve
 * fields, so messages that are equal also hash equally. The hash is cached in the inherited
 * hashCode field, so fields should be set before it is first read.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;

/**
 * 自选同步与删除结果
 */
public final class PortfolioSyncAndDeleteResultPB extends Message {

  /**
   * Every field starts as null. Nothing shown applies these empty-string defaults, so a reader has
   * to fall back to them itself when a field is null.
   */
  public static final String DEFAULT_RESULTCODE = "";
  public static final String DEFAULT_RESULTDESC = "";
  public static final String DEFAULT_RESULTVIEW = "";
  public static final String DEFAULT_OPERATIONTYPE = "";
  public static final String DEFAULT_SYNCRESULTCODE = "";
  public static final String DEFAULT_DELETERESULTCODE = "";
  public static final String DEFAULT_QUERYRESULTCODE = "";

  /**
   * The flags default to false only through these constants. A success field that was never set
   * stays null, not false.
   */
  public static final Boolean DEFAULT_SUCCESS = false;
  public static final Boolean DEFAULT_SYNCSUCCESS = false;
  public static final Boolean DEFAULT_DELETESUCCESS = false;
  public static final Boolean DEFAULT_QUERYSUCCESS = false;

  /**
   * These are tags 1 to 12 in the same order as the annotations below. fillTagValue depends on the
   * two matching, so a change to one must be made to the other.
   */
  public static final int TAG_SUCCESS = 1;
  public static final int TAG_RESULTCODE = 2;
  public static final int TAG_RESULTDESC = 3;
  public static final int TAG_RESULTVIEW = 4;
  public static final int TAG_OPERATIONTYPE = 5;
  public static final int TAG_SYNCSUCCESS = 6;
  public static final int TAG_SYNCRESULTCODE = 7;
  public static final int TAG_DELETESUCCESS = 8;
  public static final int TAG_DELETERESULTCODE = 9;
  public static final int TAG_QUERYSUCCESS = 10;
  public static final int TAG_QUERYRESULTCODE = 11;
  public static final int TAG_QUERYRESULTINFO = 12;


  /**
   * 是否成功
   */
  @ProtoField(tag = 1, type = BOOL)
  public Boolean success;


  /**
   * 结果码
   */
  @ProtoField(tag = 2, type = STRING)
  public String resultCode;


  /**
   * 结果描述
   */
  @ProtoField(tag = 3, type = STRING)
  public String resultDesc;


  /**
   * 结果视图
   */
  @ProtoField(tag = 4, type = STRING)
  public String resultView;


  /**
   * 操作类型
   */
  @ProtoField(tag = 5, type = STRING)
  public String operationType;


  /**
   * 是否同步成功
   */
  @ProtoField(tag = 6, type = BOOL)
  public Boolean syncSuccess;


  /**
   * 同步结果码
   */
  @ProtoField(tag = 7, type = STRING)
  public String syncResultCode;


  /**
   * 是否删除成功
   */
  @ProtoField(tag = 8, type = BOOL)
  public Boolean deleteSuccess;


  /**
   * 删除结果码
   */
  @ProtoField(tag = 9, type = STRING)
  public String deleteResultCode;


  /**
   * 是否查询成功
   */
  @ProtoField(tag = 10, type = BOOL)
  public Boolean querySuccess;


  /**
   * 查询结果码
   */
  @ProtoField(tag = 11, type = STRING)
  public String queryResultCode;


  /**
   * 自选查询结果
   */
  @ProtoField(tag = 12)
  public QueryResultInfoPB queryResultInfo;


  public PortfolioSyncAndDeleteResultPB() {
  }


  /**
   * Every field is copied as a plain assignment. queryResultInfo ends up as the same object the
   * builder holds, and since this message has no list fields, nothing goes through copyOf.
   */
  public PortfolioSyncAndDeleteResultPB(PortfolioSyncAndDeleteResultPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }

    success = builder.success;

    resultCode = builder.resultCode;

    resultDesc = builder.resultDesc;

    resultView = builder.resultView;

    operationType = builder.operationType;

    syncSuccess = builder.syncSuccess;

    syncResultCode = builder.syncResultCode;

    deleteSuccess = builder.deleteSuccess;

    deleteResultCode = builder.deleteResultCode;

    querySuccess = builder.querySuccess;

    queryResultCode = builder.queryResultCode;

    queryResultInfo = builder.queryResultInfo;

  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The class is final, so an instanceof match always means the exact same class, and a subclass
    // can never break symmetry.
    if (!(o instanceof PortfolioSyncAndDeleteResultPB)) {
      return false;
    }
    PortfolioSyncAndDeleteResultPB other = (PortfolioSyncAndDeleteResultPB) o;
    return equals(success, other.success)
        && equals(resultCode, other.resultCode)
        && equals(resultDesc, other.resultDesc)
        && equals(resultView, other.resultView)
        && equals(operationType, other.operationType)
        && equals(syncSuccess, other.syncSuccess)
        && equals(syncResultCode, other.syncResultCode)
        && equals(deleteSuccess, other.deleteSuccess)
        && equals(deleteResultCode, other.deleteResultCode)
        && equals(querySuccess, other.querySuccess)
        && equals(queryResultCode, other.queryResultCode)
        && equals(queryResultInfo, other.queryResultInfo);
  }


  /**
   * Set field value with specified tag id.
   *
   * @param fieldId field tag id.
   * @param value value to b set.
   */
  @SuppressWarnings("unchecked")
  public final PortfolioSyncAndDeleteResultPB fillTagValue(int fieldId, Object value) {
    // Each case casts the value to its field's type, so a mismatched value throws
    // ClassCastException. A tag outside 1 to 12 falls to the default case and changes nothing.
    switch (fieldId) {
      case TAG_SUCCESS:
        success = (Boolean) value;
        break;
      case TAG_RESULTCODE:
        resultCode = (String) value;
        break;
      case TAG_RESULTDESC:
        resultDesc = (String) value;
        break;
      case TAG_RESULTVIEW:
        resultView = (String) value;
        break;
      case TAG_OPERATIONTYPE:
        operationType = (String) value;
        break;
      case TAG_SYNCSUCCESS:
        syncSuccess = (Boolean) value;
        break;
      case TAG_SYNCRESULTCODE:
        syncResultCode = (String) value;
        break;
      case TAG_DELETESUCCESS:
        deleteSuccess = (Boolean) value;
        break;
      case TAG_DELETERESULTCODE:
        deleteResultCode = (String) value;
        break;
      case TAG_QUERYSUCCESS:
        querySuccess = (Boolean) value;
        break;
      case TAG_QUERYRESULTCODE:
        queryResultCode = (String) value;
        break;
      // The nested result message is stored as given and is not copied.
      case TAG_QUERYRESULTINFO:
        queryResultInfo = (QueryResultInfoPB) value;
        break;
      default:
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    // A result of 0 is never kept as the cache. A message with every field null adds 0 at each
    // step and ends at 0, so its hash is recomputed on every call. The same happens for any field
    // mix whose sum wraps to 0.
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies by 37 and wraps silently on int overflow. For example, success TRUE
      // gives 1231, and a null resultCode then gives 1231 * 37 = 45547.
      int hash = success != null ? success.hashCode() : 0;
      hash = hash * 37 + (resultCode != null ? resultCode.hashCode() : 0);
      hash = hash * 37 + (resultDesc != null ? resultDesc.hashCode() : 0);
      hash = hash * 37 + (resultView != null ? resultView.hashCode() : 0);
      hash = hash * 37 + (operationType != null ? operationType.hashCode() : 0);
      hash = hash * 37 + (syncSuccess != null ? syncSuccess.hashCode() : 0);
      hash = hash * 37 + (syncResultCode != null ? syncResultCode.hashCode() : 0);
      hash = hash * 37 + (deleteSuccess != null ? deleteSuccess.hashCode() : 0);
      hash = hash * 37 + (deleteResultCode != null ? deleteResultCode.hashCode() : 0);
      hash = hash * 37 + (querySuccess != null ? querySuccess.hashCode() : 0);
      hash = hash * 37 + (queryResultCode != null ? queryResultCode.hashCode() : 0);
      hash = hash * 37 + (queryResultInfo != null ? queryResultInfo.hashCode() : 0);
      result = hash;
      hashCode = result;
    }
    return result;
  }

}
