package com.alipay.openhome.facade.mini.modal;

import java.util.List;

/** The public accounts related to a tiny app. */
public class PublicRelationResultPB {
    public boolean success;
    public List<PublicRelationModelPB> publicRelationModelList;
}
