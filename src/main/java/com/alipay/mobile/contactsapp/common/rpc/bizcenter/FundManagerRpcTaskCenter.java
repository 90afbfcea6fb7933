/*
 * Builds one job for each group-fund operation: collecting, paying and confirming payments,
 * adding, listing and deleting expenses, querying income batches, changing the join fee, creating
 * a group and transferring the owner. Each factory method only stores its arguments in a new inner
 * job, and the work happens when doAsyncBizJob runs. That method fills a request object, calls the
 * matching FundManagerRpcHelper method and catches any exception. Every job replaces a missing
 * reply with a fresh response whose resultStatus is 600111, so callers always get a non-null
 * object with a status to check. The expense jobs share a locally saved expense list through
 * DataCenterHelper: the query saves it and the delete edits it.
 */
package com.alipay.mobile.contactsapp.common.rpc.bizcenter;

import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.contactsapp.common.IncomeManagerRpcParams;
import com.alipay.mobile.contactsapp.common.PayManagerRpcParams;
import com.alipay.mobile.contactsapp.common.rpc.adapter.FundManagerRpcHelper;
import com.alipay.mobile.contactsapp.common.rpc.common.IAsyncBizJob;
import com.alipay.mobile.contactsapp.common.rpc.common.IJob;
import com.alipay.mobile.contactsapp.membership.model.BaseRespVO;
import com.alipay.mobile.contactsapp.membership.model.Member;
import com.alipay.mobile.contactsapp.membership.req.AddExpenditureReq;
import com.alipay.mobile.contactsapp.membership.req.CreateGroupReq;
import com.alipay.mobile.contactsapp.membership.req.CreatePayOrderReq;
import com.alipay.mobile.contactsapp.membership.req.DeleteExpenditureReq;
import com.alipay.mobile.contactsapp.membership.req.GroupBatchIncomeQueryReq;
import com.alipay.mobile.contactsapp.membership.req.GroupExpenditureQueryReq;
import com.alipay.mobile.contactsapp.membership.req.GroupFundReq;
import com.alipay.mobile.contactsapp.membership.req.GroupIncomeQueryReq;
import com.alipay.mobile.contactsapp.membership.req.PaymentConfirmReq;
import com.alipay.mobile.contactsapp.membership.req.TransferOwnerReq;
import com.alipay.mobile.contactsapp.membership.req.UpdateFeeAmountReq;
import com.alipay.mobile.contactsapp.membership.res.ConfirmPaymentRes;
import com.alipay.mobile.contactsapp.membership.res.ConfirmPaymentRpcRes;
import com.alipay.mobile.contactsapp.membership.res.CreateGroupRes;
import com.alipay.mobile.contactsapp.membership.res.CreatePayOrderRes;
import com.alipay.mobile.contactsapp.membership.res.DeleteExpenditureRes;
import com.alipay.mobile.contactsapp.membership.res.ExtCreatePayOrderRes;
import com.alipay.mobile.contactsapp.membership.res.ExtGroupBatchIncomeQueryRes;
import com.alipay.mobile.contactsapp.membership.res.GroupBatchIncomeQueryRes;
import com.alipay.mobile.contactsapp.membership.res.GroupExpenditureQueryRes;
import com.alipay.mobile.contactsapp.membership.res.GroupIncomeQueryRes;
import com.alipay.mobile.contactsapp.utils.DataCenterHelper;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;

import java.util.List;

public class FundManagerRpcTaskCenter {
    private static final String TAG = "FundManagerRpcTaskCenter";

    private static FundManagerRpcTaskCenter helper;

    public FundManagerRpcTaskCenter() {
    }

    /**
     * Lazily creates and returns the shared instance. The jobs keep no state in the center itself,
     * only their own constructor arguments, so they behave the same whichever instance built them.
     */
    public static FundManagerRpcTaskCenter getInstance() {
        if (helper == null) {
            helper = new FundManagerRpcTaskCenter();
        }
        return helper;
    }

    public CollectGroupFundJob collectGroupFund(String groupId, String amount) {
        return new CollectGroupFundJob(groupId, amount);
    }

    public ConfirmPaymentJob confirmPaymentJob(IncomeManagerRpcParams rpcParams) {
        return new ConfirmPaymentJob(rpcParams);
    }

    public CreateGroupJob createGroup(List<Member> members, String amount) {
        return new CreateGroupJob(members, amount);
    }

    public EditEntryGroupRequrementJob editEntryGroupRequrement(String groupId, String amount) {
        return new EditEntryGroupRequrementJob(groupId, amount);
    }

    public AddExpenditureJob getAddExpenditureJob(String groupId, String account, String reason) {
        return new AddExpenditureJob(groupId, account, reason);
    }

    public DeleteExpenditureJob getDeleteExpenditureJob(PayManagerRpcParams params) {
        return new DeleteExpenditureJob(params);
    }

    public QueryExpenditureJob getQueryExpenditureJob(String groupId, ActivityApplication mApp) {
        return new QueryExpenditureJob(groupId, mApp);
    }

    public QueryIncomeBatchsDetailsJob getQueryIncomeBatchsDetailsJob(IncomeManagerRpcParams rpcParams) {
        return new QueryIncomeBatchsDetailsJob(rpcParams);
    }

    public QueryIncomeBatchsJob getQueryIncomeBatchsJob(String groupId) {
        return new QueryIncomeBatchsJob(groupId);
    }

    public PayGroupFundJob payGroupFundJob(IncomeManagerRpcParams rpcParams) {
        return new PayGroupFundJob(rpcParams);
    }
		
	 public TransferOwnerJob transferOwnerJob(String groupId, String newMasterId) {
        return new TransferOwnerJob(groupId, newMasterId);
    }

    /**
     * Sends the group id and the chosen member id, the latter as the request's masterId. The
     * BaseRespVO is returned as is, and no local group cache is updated after the transfer.
     */
    public class TransferOwnerJob implements IAsyncBizJob {
        public String groupId;
        public String newMasterId;

        public TransferOwnerJob(String groupId,String newMasterId) {
            this.groupId = groupId;
            this.newMasterId = newMasterId;
        }
        @Override
        public Object doAsyncBizJob(IJob blockJob) {
            LogCatLog.i(TAG," 群主转让操作rpc");
            TransferOwnerReq req = new TransferOwnerReq();
            req.groupId = groupId;
            req.masterId = newMasterId;
            BaseRespVO resp = null;
            try {
                resp = FundManagerRpcHelper.getInstance().transferOwner(req);
            } catch (Exception e) {
                LogCatLog.e(TAG, "confirmPayment error, exception = " + e);
            }

            // resp is still null here both when the helper returned null and when it threw,
            // because the catch leaves the initial null in place. Either way the caller sees
            // status 600111.
            if (resp == null) {
                resp = new BaseRespVO();
                resp.resultStatus = 600111;
            }
            return resp;
        }
    }

    /*
    * 修改用户支付状态(支付票据)
    */
    public class ConfirmPaymentJob implements IAsyncBizJob {
        IncomeManagerRpcParams rpcParams;

        public ConfirmPaymentJob(IncomeManagerRpcParams rpcParams) {
            this.rpcParams = rpcParams;
        }

        /**
         * Copies group id, batch number, payer id and the new status from rpcParams into the
         * request. rpcParams must be non-null, because its fields are read before the try block.
         */
        @Override
        public Object doAsyncBizJob(IJob blockJob) {
            LogCatLog.i(TAG, "修改用户支付状态rpc");
            PaymentConfirmReq req = new PaymentConfirmReq();
            req.groupId = rpcParams.groupId;
            req.batchNo = rpcParams.batchNo;
            req.payUserId = rpcParams.payUserId;
            req.status = rpcParams.status;

            ConfirmPaymentRes resp = null;
            try {
                resp = FundManagerRpcHelper.getInstance().confirmPayment(req);
            } catch (Exception e) {
                LogCatLog.e(TAG, "confirmPayment error, exception = " + e);
            }

            if (resp == null) {
                resp = new ConfirmPaymentRes();
                resp.resultStatus = 600111;
            }

            // The result mixes two sources. resultStatus, fund and totalAmount come from the
            // reply, or from the fresh object built above. batchNo, status and both list positions
            // are copied back from rpcParams, so the caller learns which row it asked to change.
            ConfirmPaymentRpcRes rpcResp = new ConfirmPaymentRpcRes();
            rpcResp.resultStatus = resp.resultStatus;
            rpcResp.batchNo = rpcParams.batchNo;
            rpcResp.fund = resp.getFund();
            rpcResp.totalAmount = resp.getTotalAmount();
            rpcResp.status = rpcParams.status;
            rpcResp.groupPosition = rpcParams.groupPosition;
            rpcResp.childPosition = rpcParams.childPosition;
            return rpcResp;
        }
    }

    /*
     * 群经费: 支付群经费
     */
    public class PayGroupFundJob implements IAsyncBizJob {
        IncomeManagerRpcParams rpcParams;

        public PayGroupFundJob(IncomeManagerRpcParams rpcParams) {
            this.rpcParams = rpcParams;
        }

        /**
         * Sends group id, batch number and nickname to create a payment order. rpcParams must be
         * non-null, because its fields are read outside the try.
         */
        @Override
        public Object doAsyncBizJob(IJob blockJob) {
            LogCatLog.i(TAG, "支付群经费rpc");
            CreatePayOrderReq req = new CreatePayOrderReq();
            req.groupId = rpcParams.groupId;
            req.batchNo = rpcParams.batchNo;
            req.nickName = rpcParams.nickName;

            CreatePayOrderRes resp = null;
            try {
                resp = FundManagerRpcHelper.getInstance().payGroupFund(req);
            } catch (Exception e) {
                LogCatLog.e(TAG, "payGroupFund error, exception = " + e);
            }

            if (resp == null) {
                resp = new CreatePayOrderRes();
                resp.resultStatus = 600111;
            }
            // The raw reply, or the 600111 object, is wrapped together with the group and child
            // positions taken unchanged from rpcParams.
            ExtCreatePayOrderRes rpcResp = new ExtCreatePayOrderRes();
            rpcResp.createPayOrderRes = resp;
            rpcResp.childPosition = rpcParams.childPosition;
            rpcResp.groupPosition = rpcParams.groupPosition;

            return rpcResp;
        }
    }

    /**
     * Deletes one expense on the server. When the reply has status 101, it also removes that
     * expense from the list that QueryExpenditureJob saved, so the local copy matches without a
     * new query.
     */
    public class DeleteExpenditureJob implements IAsyncBizJob {
        private PayManagerRpcParams params;

        public DeleteExpenditureJob(PayManagerRpcParams params) {
            this.params = params;
        }

        @Override
        public Object doAsyncBizJob(IJob blockJob) {
            LogCatLog.i(TAG, "后台删除一条群经费支出情况");

            DeleteExpenditureReq req = new DeleteExpenditureReq();
            req.groupId = params.groupId;
            req.paymentId = params.paymentId;

            BaseRespVO resp = null;
            try {
                resp = FundManagerRpcHelper.getInstance().deleteExpenditure(req);
            } catch (Exception e) {
                LogCatLog.e("FundManagerRpcTaskCenter", "QueryExpenditureJob error, exception = " + e);
            }

            if (resp == null) {
                resp = new BaseRespVO();
                resp.resultStatus = 600111;
            }

            // The saved list is edited only on status 101. On any other status, including 600111
            // from a failed call, the stored list stays as it was.
            if (resp.resultStatus == 101) {
                DataCenterHelper dataController = new DataCenterHelper();
                GroupExpenditureQueryRes originRes = dataController.loadExpenditureRes();
                if (originRes != null && originRes.expenditures != null) {
                    int size = originRes.expenditures.size();
                    int position = -1;
                    // Scans the whole list without breaking, so when several entries share the
                    // paymentId the last index wins. Example: ids [a, b, a] with paymentId a gives
                    // position 2, and only that entry is removed.
                    for (int index = 0; index < size; index++) {
                        if (StringUtils.equals(originRes.expenditures.get(index).paymentId, params.paymentId)) {
                            position = index;
                        }
                    }
                    // position stays -1 when nothing matches, and then nothing is removed or
                    // saved.
                    if (position != -1) {
                        originRes.expenditures.remove(position);
                        dataController.saveExpenditureRes(originRes);
                    }
                }
            }
            // deleteAmount is copied from params, not from the server reply, so the caller gets
            // back the amount it passed in together with the status.
            DeleteExpenditureRes res = new DeleteExpenditureRes();
            res.resultStatus = resp.resultStatus;
            res.deleteAmount = params.deleteAmount;
            return res;
        }
    }

    /*
     * 群经费支出: 给群里记一笔钱款
     */
    public class AddExpenditureJob implements IAsyncBizJob {
        private String groupId;
        private String account;
        private String reason;

        public AddExpenditureJob(String groupId, String account, String reason) {
            this.groupId = groupId;
            this.account = account;
            this.reason = reason;
        }

        @Override
        public Object doAsyncBizJob(IJob blockJob) {
            LogCatLog.i(TAG, "后台记一笔经费支出情况");

            AddExpenditureReq req = new AddExpenditureReq();
            req.groupId = groupId;
            // The constructor's account argument is sent as req.amount, and reason becomes the
            // memo. Unlike deletion, a successful add does not touch the saved expense list, so
            // the local copy changes only on the next query.
            req.amount = account;
            req.memo = reason;

            BaseRespVO resp = null;
            try {
                resp = FundManagerRpcHelper.getInstance().addExpenditure(req);
            } catch (Exception e) {
                LogCatLog.e("FundManagerRpcTaskCenter", "QueryExpenditureJob error, exception = " + e);
            }

            if (resp == null) {
                resp = new BaseRespVO();
                resp.resultStatus = 600111;
            }

            return resp;
        }
    }

    /*
     * 群经费支出: 群经费支出
     */
    public class QueryExpenditureJob implements IAsyncBizJob {
        private String groupId;
        private ActivityApplication mApp;

        public QueryExpenditureJob(String groupId, ActivityApplication mApp) {
            this.groupId = groupId;
            this.mApp = mApp;
        }

        /**
         * Fetches the group's expense list by group id alone.
         */
        @Override
        public Object doAsyncBizJob(IJob blockJob) {
            LogCatLog.i(TAG, "后台查询群经费支出情况");

            GroupExpenditureQueryReq req = new GroupExpenditureQueryReq();
            req.groupId = groupId;

            GroupExpenditureQueryRes resp = null;
            try {
                resp = FundManagerRpcHelper.getInstance().queryExpenditure(req);
            } catch (Exception e) {
                LogCatLog.e("FundManagerRpcTaskCenter", "QueryExpenditureJob error, exception = " + e);
            }

            if (resp == null) {
                resp = new GroupExpenditureQueryRes();
                resp.resultStatus = 600111;
            }
            // The reply is saved through DataCenterHelper only for status 101 or 500, and
            // DeleteExpenditureJob later loads this saved copy and edits it. A failed call carries
            // 600111, so it never overwrites an earlier saved list.
            if (resp.resultStatus == 101 || resp.resultStatus == 500) {
                DataCenterHelper dataController = new DataCenterHelper();
                dataController.saveExpenditureRes(resp);
            }
            return resp;
        }
    }

    /*
     * 群经费收入: 群经费指定收入记录
     */
    public class QueryIncomeBatchsDetailsJob implements IAsyncBizJob {
        IncomeManagerRpcParams rpcParams;

        public QueryIncomeBatchsDetailsJob(IncomeManagerRpcParams rpcParams) {
            this.rpcParams = rpcParams;
        }

        /**
         * Queries one income batch, chosen by group id and batch number from rpcParams, which must
         * be non-null.
         */
        @Override
        public Object doAsyncBizJob(IJob blockJob) {
            LogCatLog.i(TAG, "后台查询群收入某个批次号情况");

            GroupBatchIncomeQueryReq req = new GroupBatchIncomeQueryReq();
            req.groupId = rpcParams.groupId;
            req.batchNo = rpcParams.batchNo;

            GroupBatchIncomeQueryRes resp = null;
            try {
                resp = FundManagerRpcHelper.getInstance().queryIncomeBatchDetails(req);
            } catch (Exception e) {
                LogCatLog.e("FundManagerRpcTaskCenter", "QueryIncomeBatchsDetailsJob error, exception = " + e);
            }

            if (resp == null) {
                resp = new GroupBatchIncomeQueryRes();
                resp.resultStatus = 600111;
            }

            // The details reply is wrapped with rpcParams.clickView, so the caller gets back the
            // view object it passed in along with the data.
            ExtGroupBatchIncomeQueryRes rpcResp = new ExtGroupBatchIncomeQueryRes();
            rpcResp.groupBatchIncomeQueryRes = resp;
            rpcResp.clickView = rpcParams.clickView;
            return rpcResp;
        }
    }

    /*
     * 群经费收入: 群经费收入记录
     */
    public class QueryIncomeBatchsJob implements IAsyncBizJob {
        private String groupId;

        public QueryIncomeBatchsJob(String groupId) {
            this.groupId = groupId;
        }

        /**
         * Queries all income batches of a group by id alone. The reply is returned directly and is
         * not saved locally, unlike the expense query.
         */
        @Override
        public Object doAsyncBizJob(IJob blockJob) {
            LogCatLog.i(TAG, "后台查询群收入所有批次号情况");

            GroupIncomeQueryReq req = new GroupIncomeQueryReq();
            req.groupId = groupId;

            GroupIncomeQueryRes resp = null;
            try {
                resp = FundManagerRpcHelper.getInstance().queryIncomeBatchs(req);
            } catch (Exception e) {
                LogCatLog.e("FundManagerRpcTaskCenter", "QueryIncomeBatchsJob error, exception = " + e);
            }

            if (resp == null) {
                resp = new GroupIncomeQueryRes();
                resp.resultStatus = 600111;
            }

            return resp;
        }
    }

    /**
     * Starts a fund collection in a group. The amount string is passed through without any parsing
     * or checking here, and the server's BaseRespVO is returned.
     */
    public class CollectGroupFundJob implements IAsyncBizJob {
        private String groupId;
        private String amount;

        public CollectGroupFundJob(String groupId, String amount) {
            this.groupId = groupId;
            this.amount = amount;
        }

        @Override
        public Object doAsyncBizJob(IJob blockJob) {
            LogCatLog.i(TAG, "在经费群内发起一笔群收款");
            GroupFundReq req = new GroupFundReq();
            req.groupId = groupId;
            req.amount = amount;

            BaseRespVO resp = null;
            try {
                resp = FundManagerRpcHelper.getInstance().collectGroupFund(req);
            } catch (Exception e) {
                LogCatLog.e(TAG, "collectGroupFund error, exception = " + e);
            }
            if (resp == null) {
                resp = new BaseRespVO();
                resp.resultStatus = 600111;
            }

            return resp;
        }
    }

    /**
     * Sends a new join fee for the group as an UpdateFeeAmountReq. The amount string goes through
     * unchanged, and the reply is returned as is.
     */
    public class EditEntryGroupRequrementJob implements IAsyncBizJob {
        private String groupId;
        private String amount;

        public EditEntryGroupRequrementJob(String groupId, String amount) {
            this.groupId = groupId;
            this.amount = amount;
        }

        @Override
        public Object doAsyncBizJob(IJob iJob) {
            LogCatLog.i(TAG, "修改入群条件");
            UpdateFeeAmountReq updateFeeAmountReq = new UpdateFeeAmountReq();
            updateFeeAmountReq.groupId = groupId;
            updateFeeAmountReq.amount = amount;
            BaseRespVO res = null;
            try {
                res = FundManagerRpcHelper.getInstance().updateJoinGroupFee(updateFeeAmountReq);
            } catch (Exception e) {
                LogCatLog.e(TAG, "updateJoinGroupFee error, exception = " + e);
            }
            if (res == null) {
                res = new BaseRespVO();
                res.resultStatus = 600111;
            }
            return res;
        }
    }

    /**
     * 创建群
     */
    public class CreateGroupJob implements IAsyncBizJob {
        private List<Member> members;
        private String amount;

        public CreateGroupJob(List<Member> members, String amount) {
            this.members = members;
            this.amount = amount;
        }

        /**
         * Sends the member list and amount to create a group. A reply with status 101 also updates
         * the local group cache.
         */
        @Override
        public Object doAsyncBizJob(IJob blockJob) {
            LogCatLog.i(TAG, "后台创建群情况");

            CreateGroupReq req = new CreateGroupReq();
            req.members = members;
            req.amount = amount;

            CreateGroupRes resp = null;
            try {
                resp = FundManagerRpcHelper.getInstance().createGroup(req);
                // The cache is refreshed only on status 101, using the groupVO from the reply. Any
                // other status returns the reply without touching the cache.
                if (resp != null && resp.resultStatus == 101) {
                    // The cache refresh has its own try, so if it throws, the server's reply is
                    // still returned.
                    try {
                        // Builds the cached GroupInfo from the current user id and the new group's
                        // groupVO. It is written to the same GroupInfoDaoOp cache type that
                        // BaseGroupRpcTaskCenter reads member lists from.
                        String fatherId = BaseHelperUtil.obtainUserId();
                        UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).refreshGroupInfo(new GroupInfo(fatherId, resp.groupVO, null), true);
                    } catch (Exception e) {
                        LogCatLog.e(TAG, "refreshGroupInfo error, exception = " + e);
                    }
                }
            } catch (Exception e) {
                LogCatLog.e(TAG, "createGroup error, exception = " + e);
                // Clearing resp makes the block below always return the 600111 object after
                // createGroup throws.
                resp = null;
            }

            if (resp == null) {
                resp = new CreateGroupRes();
                resp.resultStatus = 600111;
            }

            return resp;
        }
    }
}
