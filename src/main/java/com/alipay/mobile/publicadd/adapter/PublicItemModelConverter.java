/*
 * Converts server account records into list row models, copying the description, link, avatar,
 * follow flag, name and id, and skips null records.
 */
package com.alipay.mobile.publicadd.adapter;

import com.alipay.publicexprod.core.client.model.OfficialAccountInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PublicItemModelConverter
{
  /**
   * Always returns a new list, empty for null or empty input. isFollow is copied unchanged into
   * followStatus, so the adapter treats only "1" as followed; exposureSuffix stays unset, so the
   * exposure key is the bare publicId.
   */
  public static List<PublicListItemModel> toPublicListItems(List<OfficialAccountInfo> paramList)
  {
    ArrayList localArrayList = new ArrayList();
    if ((paramList == null) || (paramList.isEmpty()))
      return localArrayList;
    Iterator localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      OfficialAccountInfo localOfficialAccountInfo = (OfficialAccountInfo)localIterator.next();
      PublicListItemModel localPublicListItemModel1;
      if (localOfficialAccountInfo == null)
        localPublicListItemModel1 = null;
      else
      {
        PublicListItemModel localPublicListItemModel2 = new PublicListItemModel();
	    localPublicListItemModel2.desc = localOfficialAccountInfo.desc;
	    localPublicListItemModel2.gotoUrl = localOfficialAccountInfo.gotoUrl;
	    localPublicListItemModel2.avatar = localOfficialAccountInfo.avatar;
	    localPublicListItemModel2.followStatus = localOfficialAccountInfo.isFollow;
	    localPublicListItemModel2.name = localOfficialAccountInfo.name;
	    localPublicListItemModel2.publicId = localOfficialAccountInfo.publicId;
	    localPublicListItemModel1 = localPublicListItemModel2;
      }
      if (localPublicListItemModel1 == null)
        continue;
      localArrayList.add(localPublicListItemModel1);
    }
    return localArrayList;
  }
}
