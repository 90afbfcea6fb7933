/*
 * Holder for the four display strings of one transaction step, filled and read directly through
 * public fields with no checks.
 */
package com.alipay.mobile.fund.component;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * @ClassName: FundFlowData
 * @Description: 展现的数据
 */
public class FundFlowData {

	/**交易名称**/
    public String title;
	
	/**申请金额**/
    public String amount;
	
	/**交易时间**/
    public String time;
	
	/**当前状态**/
    public String status;

    public FundFlowData() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }
}
