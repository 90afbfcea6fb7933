package com.belrovia.wealth.qengine.logic.model;

import java.io.Serializable;

/**
 * One indicator value: as the server sent it (mSourceValue, the part before "|") and as it is
 * shown (mFormatValue, the part after "|", or the same text when there is no "|").
 */
public class QEngineFormatModel implements Serializable {

    public String mSourceValue;

    public String mFormatValue;

    public QEngineFormatModel() {
    }

    public QEngineFormatModel(String sourceValue, String formatValue) {
        mSourceValue = sourceValue;
        mFormatValue = formatValue;
    }
}
