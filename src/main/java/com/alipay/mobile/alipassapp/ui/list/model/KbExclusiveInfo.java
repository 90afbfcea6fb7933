package com.alipay.mobile.alipassapp.ui.list.model;

import java.util.List;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExclusiveInfoDTO;

/**
 * The exclusive passes entry of the current card list: its passes, its picture and whether the
 * user has read it.
 */
public class KbExclusiveInfo {
    private boolean exclusiveRead;
    private List<ExclusiveInfoDTO> exclusivePassList;
    private String imageUrl;

    public void setExclusiveRead(boolean exclusiveRead) { this.exclusiveRead = exclusiveRead; }
    public void setExclusivePassList(List<ExclusiveInfoDTO> exclusivePassList) { this.exclusivePassList = exclusivePassList; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
