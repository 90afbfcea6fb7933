/*
 * Wrapper holding the repeated TimeLimitActivityPB list under tag 1, carried as timeLimit in
 * QueryResultPB.
 */
package com.alipay.finscbff.portfolio.activities;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TimeLimitDataPB extends Message {

  /**
   * Shared empty list that is never assigned to timeLimitList, which stays null until filled.
   */
  public static final List<TimeLimitActivityPB> DEFAULT_TIMELIMITLIST = Collections.emptyList();

  public static final int TAG_TIMELIMITLIST = 1;

  @ProtoField(tag = 1, label = Message.Label.REPEATED)
  public List<TimeLimitActivityPB> timeLimitList;

  public TimeLimitDataPB() {
  }

  public TimeLimitDataPB(TimeLimitDataPB builder) {
    super(builder);
    if (builder == null) return;
    timeLimitList = copyOf(builder.timeLimitList);
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TimeLimitDataPB)) return false;
    return equals(timeLimitList, ((TimeLimitDataPB) o).timeLimitList);
  }

  public final TimeLimitDataPB fillTagValue(int tag, Object value) {
    switch (tag) {
      // The list is stored through immutableCopyOf after an unchecked cast, so elements of another
      // type are not detected here.
      case 1: timeLimitList = Message.<TimeLimitActivityPB>immutableCopyOf((List<TimeLimitActivityPB>) value);
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // A null list hashes to 1, the same as an empty List's hashCode.
    return result == 0 ? (hashCode = ((timeLimitList != null) ? timeLimitList.hashCode() : 1))
        : result;
  }
}
