package com.drabelio.android.phone.zdoc.module;

import java.io.Serializable;

/** One page of the run: how it is captured and the settings of its recognition. */
public class DocModule implements Serializable {
    private static final long serialVersionUID = 1L;

    private CollModule coll;
    private AlgorithmModule algorithm;

    public CollModule getColl() {
        return coll;
    }

    public void setColl(CollModule coll) {
        this.coll = coll;
    }

    public AlgorithmModule getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(AlgorithmModule algorithm) {
        this.algorithm = algorithm;
    }
}
