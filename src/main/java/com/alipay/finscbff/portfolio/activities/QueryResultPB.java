/*
 * Reply to query, holding a success flag, a nowTime string and three nested messages
 * (MaxHotDataPB, TimeLimitDataPB and HotActivitestDataPB) under tags 1 to 5. It is the root that
 * ties the other activity messages together. Its equals and hashCode descend into each nested
 * message's own equals and hashCode.
 */
package com.alipay.finscbff.portfolio.activities;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class QueryResultPB extends Message {

  public static final Boolean DEFAULT_SUCCESS = false;

  public static final String DEFAULT_NOWTIME = "";

  public static final int TAG_SUCCESS = 1;

  public static final int TAG_NOWTIME = 2;

  /**
   * The message-typed tags 3 to 5 have no DEFAULT_ constant, and their fields simply stay null
   * when absent.
   */
  public static final int TAG_MAXHOT = 3;

  public static final int TAG_TIMELIMIT = 4;

  public static final int TAG_HOTACTIVITES = 5;

  @ProtoField(tag = 1, type = Message.Datatype.BOOL)
  public Boolean success;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public String nowTime;

  @ProtoField(tag = 3)
  public MaxHotDataPB maxHot;

  @ProtoField(tag = 4)
  public TimeLimitDataPB timeLimit;

  @ProtoField(tag = 5)
  public HotActivitestDataPB hotActivites;

  public QueryResultPB() {
  }

  /**
   * Nested messages are shared by reference with the source, so a later fillTagValue on one of
   * them is seen through both instances.
   */
  public QueryResultPB(QueryResultPB builder) {
    super(builder);
    if (builder == null) return;
    success = builder.success;
    nowTime = builder.nowTime;
    maxHot = builder.maxHot;
    timeLimit = builder.timeLimit;
    hotActivites = builder.hotActivites;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof QueryResultPB)) return false;
    QueryResultPB o1 = (QueryResultPB) o;
    return equals(success, o1.success) && equals(nowTime, o1.nowTime)
           && equals(maxHot, o1.maxHot) && equals(timeLimit, o1.timeLimit)
           && equals(hotActivites, o1.hotActivites);
  }

  public final QueryResultPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case 1: success = (Boolean) value;
        break;
      case 2: nowTime = (String) value;
        break;
      case 3: maxHot = (MaxHotDataPB) value;
        break;
      case 4: timeLimit = (TimeLimitDataPB) value;
        break;
      case 5: hotActivites = (HotActivitestDataPB) value;
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // Five-field fold of h*37 + next in tag order. Nested hashes come from the nested messages,
    // and a null in any slot adds 0.
    return result == 0 ? (hashCode =
        (((((success != null ? success.hashCode() : 0) * 37 + (nowTime != null ? 
            nowTime.hashCode() : 0)) * 37 + (maxHot != null ? maxHot.hashCode()
            : 0)) * 37 + (timeLimit != null ? timeLimit.hashCode() : 0)) * 37 + (hotActivites != null ? hotActivites.hashCode()
            : 0))) : result;
  }
}
