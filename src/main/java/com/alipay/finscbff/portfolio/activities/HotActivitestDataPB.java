/*
 * Wrapper message holding a repeated list of HotActivitestActivityPB under tag 1, carried as the
 * hotActivites field of QueryResultPB.
 */
package com.alipay.finscbff.portfolio.activities;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class HotActivitestDataPB extends Message {

  /**
   * Empty default list that is never assigned to the field, so the field stays null until filled.
   */
  public static final List<HotActivitestActivityPB> DEFAULT_HOTACTIVITESTLIST
      = Collections.emptyList();

  public static final int TAG_HOTACTIVITESTLIST = 1;

  @ProtoField(tag = 1, label = Message.Label.REPEATED)
  public List<HotActivitestActivityPB> hotActivitestList;

  public HotActivitestDataPB() {
  }

  public HotActivitestDataPB(HotActivitestDataPB builder) {
    super(builder);
    if (builder == null) return;
    hotActivitestList = copyOf(builder.hotActivitestList);
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof HotActivitestDataPB)) return false;
    return equals(hotActivitestList, ((HotActivitestDataPB) o).hotActivitestList);
  }

  public final HotActivitestDataPB fillTagValue(int tag, Object value) {
    switch (tag) {
      // The unchecked cast accepts any List, so elements of the wrong type are not caught here;
      // the list is stored through immutableCopyOf rather than kept directly.
      case 1: hotActivitestList = Message.<HotActivitestActivityPB>immutableCopyOf((List<HotActivitestActivityPB>) value);
        break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    // A null list hashes to 1, the same value as an empty List's hashCode, so the two give the
    // same hash.
    return result == 0 ? (hashCode = ((hotActivitestList != null) ? hotActivitestList
        .hashCode() : 1)) : result;
  }
}
