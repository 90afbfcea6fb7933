/*
 * Declares the remote calendar query, taking a CalendarQueryRequestPB and returning a
 * CalendarQueryResultPB, marked with @SignCheck and @CheckLogin under its operation type.
 */
package com.alipay.finbankbff.bankService.todoManager;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

public interface BankServiceTodoManager {
    /**
     * 获取用户日历信息
     * @param calendarQueryRequestPB 日历请求信息
     * @return 日历查询结果
     */
    @OperationType("com.alipay.finbankbff.companion.todoManager.getCalendar")
    @SignCheck
    @CheckLogin
    public CalendarQueryResultPB getCalendar(CalendarQueryRequestPB calendarQueryRequestPB);
}
