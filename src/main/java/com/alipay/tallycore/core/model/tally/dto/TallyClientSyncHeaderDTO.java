package com.alipay.tallycore.core.model.tally.dto;

import java.io.Serializable;

/** The head of a tally sync: the scene and sub scene that ask, and whether the user started it. */
public class TallyClientSyncHeaderDTO implements Serializable {
    public String sceneCode;
    public String subSceneCode;
    public boolean userTrigger;
}
