package com.belrovia.wealth.stock.stockdetail.model.intro;

import com.alipay.secuprod.biz.service.gw.stockv51.model.IntroBlockV51PB;
import com.alipay.secuprod.biz.service.gw.stockv51.result.IntroV51ResultPB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The A-share introduction cell's data: its blocks, built from the intro result, kept in the disk
 * cache.
 */
public class SDIntroModel implements Serializable {
    public List<SDIntroBlockModel> blocks = new ArrayList<>();

    public SDIntroModel() {
    }

    public SDIntroModel(IntroV51ResultPB result) {
        if (result.introBlockV51s != null) {
            for (IntroBlockV51PB block : result.introBlockV51s) {
                blocks.add(new SDIntroBlockModel(block));
            }
        }
    }

    /** The ids of the plates that the PLATE items of all blocks name, for their quotations. */
    public List<String> getPlateIds() {
        List<String> ids = new ArrayList<>();
        for (SDIntroBlockModel block : blocks) {
            for (SDIntroItemModel item : block.items) {
                if (item.plateInfos != null) {
                    for (SDIntroPlateInfo plate : item.plateInfos) {
                        ids.add(plate.plateId);
                    }
                }
            }
        }
        return ids;
    }
}
