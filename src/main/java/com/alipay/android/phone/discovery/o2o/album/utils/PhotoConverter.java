package com.alipay.android.phone.discovery.o2o.album.utils;

import com.alipay.android.phone.discovery.o2o.album.model.PageData;
import com.alipay.android.phone.o2o.common.model.O2OPhotoInfo;
import com.alipay.mobilecsa.common.service.rpc.model.ShopPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the album's loaded pages into the photo list the large-picture viewer takes: every page's
 * photos in page order, one after another, so an index into the album's grid is an index into
 * this list.
 */
public class PhotoConverter {

    public static ArrayList<O2OPhotoInfo> getO2OPhotoInfoListFromPageData(List<PageData<ShopPhoto>> pages) {
        ArrayList<O2OPhotoInfo> list = new ArrayList<O2OPhotoInfo>();
        if (pages == null) {
            return list;
        }
        for (PageData<ShopPhoto> page : pages) {
            if (page == null || page.data == null) {
                continue;
            }
            for (ShopPhoto photo : page.data) {
                O2OPhotoInfo info = new O2OPhotoInfo();
                if (photo != null) {
                    info.setId(photo.imgId);
                    info.setUrl(photo.imgUrl);
                    info.setName(photo.imgName);
                    info.setAttach(photo.imgDesc);
                    info.setAuthorDesc(photo.authorDesc);
                    info.setDigest(photo.digest);
                    info.setImageTagList(photo.imageTagList);
                    info.setLikeCount(photo.likeCount);
                }
                list.add(info);
            }
        }
        return list;
    }
}
