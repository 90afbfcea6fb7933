package com.alipay.android.phone.globalsearch.config.style;

import com.alipay.android.phone.globalsearch.model.CellType;

/** The style of the report scene's front page ("jubao_scene_index_front"): the history words as front hot words. */
public class JubaoStyle extends StyleProvider {

    public JubaoStyle() {
        extras.put("scene", "jubao_scene_index_front");
    }

    @Override
    public String getGroupTemplateId() {
        return CellType.FrontHotWord.primaryKey;
    }

    @Override
    public String getItemTemplateId() {
        return CellType.Suggest.primaryKey;
    }
}
