/*
 * Merges resident emotion packages with the user's own packages into one list. Resident packages
 * come first in their own order, and the user's VO is used where ids match. User packages with no
 * resident match are then appended in their original order.
 */
package com.alipay.mobile.emotion.util;

import com.alipay.mobile.emotion.model.EmoiPackageModel;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionPackageBriefVO;

import java.util.ArrayList;
import java.util.List;

public class EmotionModelFactory {

    public static List<EmotionPackageBriefVO> buildModel(List<EmotionPackageBriefVO> myPackages, List<EmoiPackageModel> residentPkgs) {
        List<EmotionPackageBriefVO> pkgs = new ArrayList<>();
        for (EmoiPackageModel emoiPkg : residentPkgs) {
            EmotionPackageBriefVO mapMatchedVO = null;
            for (EmotionPackageBriefVO vo : myPackages) {
                if (emoiPkg.getId().equals(vo.packageId)) {
                    mapMatchedVO = vo;
                    break;
                }
            }
            // Example: resident [A,B] and mine [B,C] give [A built from the model, B from mine, C
            // from mine]. B is not added twice because the second loop skips ids that match a
            // resident package.
            pkgs.add(mapMatchedVO == null ? createBrifVOByEmoiPackageModel(emoiPkg) : mapMatchedVO);
        }
        for (EmotionPackageBriefVO myPkg : myPackages) {
            EmoiPackageModel matchedPkg = null;
            for (EmoiPackageModel model : residentPkgs) {
                if (model.getId().equals(myPkg.packageId)) {
                    matchedPkg = model;
                    break;
                }
            }
            if (matchedPkg == null) {
                pkgs.add(myPkg);
            }
        }
        return pkgs;
    }

    /**
     * Copies only the icon fid, id, name and resource URL; every other VO field keeps its default.
     */
    public static EmotionPackageBriefVO createBrifVOByEmoiPackageModel(EmoiPackageModel model) {
        EmotionPackageBriefVO vo = new EmotionPackageBriefVO();
        vo.iconFid = model.bIconFid;
        vo.packageId = model.id;
        vo.name = model.name;
        vo.packageFid = model.resUrl;
        return vo;
    }

}
