/*
 * Represents one row of a recommendation list: a friend request (type 0), a recommended person
 * (type 1), or a row with no data built from a type alone. Each factory sets the type and at most
 * one payload and leaves the other payload null, so callers should read getType before choosing
 * which getter to use.
 */
package com.alipay.mobile.contactsapp.model;

import com.alipay.mobile.personalbase.friend.recommend.PersonRecommend;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;

import java.io.Serializable;

public class RecommendItem
  implements Serializable
{
  public static final int RECOMMENDED_TYPE_FRIEND_REQUEST = 0;
  public static final int RECOMMENDED_TYPE_FRIEND_REQUEST_SHOW_MORE = 4;
  public static final int RECOMMENDED_TYPE_FRIEND_REQUEST_TITLE = 2;
  public static final int RECOMMENDED_TYPE_RECOMMENDED = 1;
  public static final int RECOMMENDED_TYPE_RECOMMENDED_TITLE = 3;
  private int mItemType;
  private PersonRecommend mPersonRecommend;
  private RecommendationFriend mRecommendationFriend;

  private RecommendItem(int itemType)
  {
    this.mItemType = itemType;
  }

  public static RecommendItem fromPersonRecommend(PersonRecommend personRecommend)
  {
    RecommendItem item = new RecommendItem(1);
    item.mPersonRecommend = personRecommend;
    return item;
  }

  public static RecommendItem fromRecommendationFriend(RecommendationFriend recommendationFriend)
  {
    RecommendItem item = new RecommendItem(0);
    item.mRecommendationFriend = recommendationFriend;
    return item;
  }

  /**
   * Accepts any int and attaches no payload, so both getters return null for rows built this way.
   */
  public static RecommendItem fromType(int type)
  {
    return new RecommendItem(type);
  }

  public PersonRecommend getPersonRecommend()
  {
    return this.mPersonRecommend;
  }

  public RecommendationFriend getRecommendationFriend()
  {
    return this.mRecommendationFriend;
  }

  public int getType()
  {
    return this.mItemType;
  }
}
