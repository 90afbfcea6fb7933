/*
 * Holds the class name of the placeholder block as a replaceable native id, reports its template
 * valid in both UI modes, and can copy itself into a plain MerchantBlockModel.
 */
package com.alipay.android.phone.discovery.o2o.detail.blocksystem;

public class PlaceHolderBlockModel extends MerchantBlockModel {

    private String nativeId = "com.alipay.android.phone.discovery.o2o.detail.blocksystem.block.PlaceHolderBlock";

    @Override
    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    @Override
    public boolean isTemplateValid(boolean newUI) {
        return true;
    }

    /**
     * The copy shares these four field references, and every other field keeps the
     * MerchantBlockModel default.
     */
    public MerchantBlockModel convertToParent() {
        MerchantBlockModel model = new MerchantBlockModel();
        model.mShareData = this.mShareData;
        model.blockId = this.blockId;
        model.runTime = this.runTime;
        model.templateModel = this.templateModel;
        return model;
    }

}
