package com.alipay.mobilebill.common.service.facade.model;

import com.alipay.mobilebill.common.service.facade.model.PropetyDataModel;
import java.io.Serializable;
import java.util.List;

/**
 * A bill card: its title and its key-value lines.
 */
public class BillModel implements Serializable {
    public String title;
    public List<PropetyDataModel> data;
}
