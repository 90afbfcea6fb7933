package com.alipay.android.phone.wealth.bankcardmanager.biz;

import com.alipay.finbankbff.bankService.todoManager.BankServiceTodoManager;
import com.alipay.finbankbff.bankService.todoManager.CalendarQueryRequestPB;
import com.alipay.finbankbff.bankService.todoManager.CalendarQueryResultPB;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcUtil;

/**
 * The backlog's calendar query: the range asked for (startDate to endDate, millis), and the call
 * that sends a request (params[0], a CalendarQueryRequestPB) to the todo manager's getCalendar.
 */
public class GetBackLogRpc {

    public Long startDate;
    public Long endDate;

    public GetBackLogRpc(long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public static class GetBackLogRunnable implements RpcRunnable<CalendarQueryResultPB> {
        @Override
        public CalendarQueryResultPB execute(Object... params) {
            return RpcUtil.getRpcService().getPBRpcProxy(BankServiceTodoManager.class)
                    .getCalendar((CalendarQueryRequestPB) params[0]);
        }
    }
}
