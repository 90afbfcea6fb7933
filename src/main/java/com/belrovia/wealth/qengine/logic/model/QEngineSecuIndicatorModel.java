package com.belrovia.wealth.qengine.logic.model;

import com.alibaba.fastjson.JSON;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.SecuIndicatorPB;
import com.alipay.mfinquotationprod.biz.service.gw.quotation.model.StrKeyValuePB;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.qengine.core.datastore.alipay.table.APQStockSnapshotExt;
import com.belrovia.wealth.qengine.core.utils.QEngineConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The extra indicators of one symbol (turnover rate, P/E ...), keyed by the server's indicator key,
 * each value raw and formatted; mTimeStamp is the time of the request that brought them.
 */
public class QEngineSecuIndicatorModel extends QEngineBaseModel {

    public String mSymbol;

    public Long mTimeStamp;

    public Map<String, QEngineFormatModel> mStrKeyValueMap = new HashMap<String, QEngineFormatModel>();

    public QEngineSecuIndicatorModel() {
    }

    public QEngineSecuIndicatorModel(SecuIndicatorPB indicatorPB, Long timeStamp) {
        mTimeStamp = timeStamp;
        if (indicatorPB != null) {
            mSymbol = indicatorPB.symbol;
            putValues(indicatorPB.values);
        }
    }

    /**
     * The cached row holds the server's key/value list as JSON (see QEngineDataBaseUtil); a row
     * whose JSON can't be read gives an empty map.
     */
    public QEngineSecuIndicatorModel(APQStockSnapshotExt snapshotExt) {
        if (snapshotExt != null) {
            mSymbol = snapshotExt.symbol;
            mTimeStamp = snapshotExt.timeStamp;
            try {
                putValues(JSON.parseArray(snapshotExt.jsonData, StrKeyValuePB.class));
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().warn("QEngineSecuIndicatorModel", e);
            }
        }
    }

    private void putValues(List<StrKeyValuePB> values) {
        if (values == null) {
            return;
        }
        for (StrKeyValuePB value : values) {
            if (value != null && value.k != null) {
                String[] format = QEngineConstants.getFormatNumberStringArray(value.v);
                mStrKeyValueMap.put(value.k, new QEngineFormatModel(format[0], format.length > 1 ? format[1] : format[0]));
            }
        }
    }
}
