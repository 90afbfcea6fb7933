package com.belrovia.wealth.stock.stockdetail.model.intro;

import com.alipay.secuprod.biz.service.gw.stockv51.model.IntroBlockV51PB;
import com.alipay.secuprod.biz.service.gw.stockv51.model.IntroItemV51PB;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One block of the introduction (profile, plates, shareholders, executives ...). */
public class SDIntroBlockModel implements Serializable {
    public String blockId;
    public String title;
    public String subTitle;
    public String actionUrl;
    public List<SDIntroItemModel> items = new ArrayList<>();

    public SDIntroBlockModel() {
    }

    public SDIntroBlockModel(IntroBlockV51PB block) {
        blockId = block.blockId;
        title = block.title;
        subTitle = block.subTitle;
        actionUrl = block.actionUrl;
        if (block.introItems != null) {
            for (IntroItemV51PB item : block.introItems) {
                items.add(new SDIntroItemModel(item));
            }
        }
    }
}
