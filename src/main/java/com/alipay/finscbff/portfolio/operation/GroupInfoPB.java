/*
 * Holds one group as a Wire message: three strings, a Boolean flag and a repeated list of
 * GroupKeyInfoPB entries. It is filled through fillTagValue or built through the copy constructor.
 * equals compares all five fields. hashCode folds them into a cached value in which a null list
 * contributes 1 rather than 0.
 */
package com.alipay.finscbff.portfolio.operation;

import com.squareup.wire.Message;
import com.squareup.wire.Message.Datatype;
import com.squareup.wire.Message.Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GroupInfoPB extends Message {

  public static final String DEFAULT_GROUPID = "";
  public static final String DEFAULT_GROUPNAME = "";
  public static final String DEFAULT_GROUPTYPE = "";
  /**
   * No constructor assigns these defaults, so isHidden starts as null, not false. A null flag adds
   * 0 to the hash, while false adds Boolean's defined 1237, so the two are distinct states.
   */
  public static final Boolean DEFAULT_ISHIDDEN = false;
  public static final List<GroupKeyInfoPB> DEFAULT_LIST = Collections.emptyList();

  public static final int TAG_GROUPID = 1;
  public static final int TAG_GROUPNAME = 2;
  public static final int TAG_GROUPTYPE = 3;
  public static final int TAG_ISHIDDEN = 4;
  public static final int TAG_LIST = 5;

  /**
   * 分组ID
   */
  @ProtoField(tag = TAG_GROUPID, type = Datatype.STRING)
  public String groupId;

  /**
   * 分组名称
   */
  @ProtoField(tag = TAG_GROUPNAME, type = Datatype.STRING)
  public String groupName;

  /**
   * 分组类型
   */
  @ProtoField(tag = TAG_GROUPTYPE, type = Datatype.STRING)
  public String groupType;

  /**
   * 是否隐藏不展示
   */
  @ProtoField(tag = TAG_ISHIDDEN, type = Datatype.BOOL)
  public Boolean isHidden;

  /**
   * 分组数据
   */
  @ProtoField(tag = TAG_LIST, label = Label.REPEATED)
  public List<GroupKeyInfoPB> list;

  public GroupInfoPB() {
  }

  /**
   * The strings and the Boolean are shared by reference because they are immutable. The list
   * instead goes through the inherited copyOf helper, whereas fillTagValue uses immutableCopyOf.
   */
  public GroupInfoPB(GroupInfoPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }
    groupId = builder.groupId;
    groupName = builder.groupName;
    groupType = builder.groupType;
    isHidden = builder.isHidden;
    list = copyOf(builder.list);
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof GroupInfoPB)) {
      return false;
    }
    GroupInfoPB other = (GroupInfoPB) o;
    return (equals(groupId, other.groupId))
        && (equals(groupName, other.groupName))
        && (equals(groupType, other.groupType))
        && (equals(isHidden, other.isHidden))
        && (equals(list, other.list));
  }

  /**
   * Tag 5 stores its list through immutableCopyOf. The generic cast is unchecked, so a list of
   * some other element type is not rejected here. Unknown tags are ignored.
   */
  public final GroupInfoPB fillTagValue(int tag, Object value) {
    switch (tag) {
        case TAG_GROUPID:
            groupId = (String) value;
            break;
        case TAG_GROUPNAME:
            groupName = (String) value;
            break;
        case TAG_GROUPTYPE:
            groupType = (String) value;
            break;
        case TAG_ISHIDDEN:
            isHidden = (Boolean) value;
            break;
        case TAG_LIST:
            list = immutableCopyOf((List<GroupKeyInfoPB>) value);
            break;
    }
    return this;
  }

  @Override
  public final int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = groupId != null ? groupId.hashCode() : 0;
      result = result * 37 + (groupName != null ? groupName.hashCode() : 0);
      result = result * 37 + (groupType != null ? groupType.hashCode() : 0);
      result = result * 37 + (isHidden != null ? isHidden.hashCode() : 0);
      // A null list adds 1, the same as an empty list, because java.util.List defines an empty
      // list's hash as 1. Null and empty therefore collide, and only equals separates them.
      result = result * 37 + (list != null ? list.hashCode() : 1);
      hashCode = result;
    }
    return result;
  }
}
