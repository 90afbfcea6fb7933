/*
 * Lets the adapter ask its host for paging and report row taps and follow-button taps.
 */
package com.alipay.mobile.publicadd.adapter;

public abstract interface PublicItemListener
{
  public abstract boolean hasMore();

  public abstract void onFollowClick(PublicListItemModel paramPublicListItemModel);

  public abstract void onItemClick(PublicListItemModel paramPublicListItemModel);

  public abstract void onLoadMore();
}
