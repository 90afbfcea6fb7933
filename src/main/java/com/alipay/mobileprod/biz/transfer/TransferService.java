package com.alipay.mobileprod.biz.transfer;

import com.alipay.mobileprod.biz.transfer.dto.CheckCardBinReq;
import com.alipay.mobileprod.biz.transfer.dto.CheckCardBinResp;
import com.alipay.mobileprod.biz.transfer.dto.ConsultBizChannelReq;
import com.alipay.mobileprod.biz.transfer.dto.ConsultBizChannelResp;
import com.alipay.mobileprod.biz.transfer.dto.CreateToAccountReq;
import com.alipay.mobileprod.biz.transfer.dto.CreateToAccountResp;
import com.alipay.mobileprod.biz.transfer.dto.CreateToCardReq;
import com.alipay.mobileprod.biz.transfer.dto.CreateToCardResp;
import com.alipay.mobileprod.biz.transfer.dto.DelHistoryCardReq;
import com.alipay.mobileprod.biz.transfer.dto.DelHistoryCardResp;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardReq;
import com.alipay.mobileprod.biz.transfer.dto.DeleteToCardResp;
import com.alipay.mobileprod.biz.transfer.dto.GetBankListReq;
import com.alipay.mobileprod.biz.transfer.dto.GetBankListResp;
import com.alipay.mobileprod.biz.transfer.dto.GetCardListReq;
import com.alipay.mobileprod.biz.transfer.dto.GetCardListResp;
import com.alipay.mobileprod.biz.transfer.dto.HistoryRecordReq;
import com.alipay.mobileprod.biz.transfer.dto.HistoryRecordResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryBankInfoReq;
import com.alipay.mobileprod.biz.transfer.dto.QueryBankInfoResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryCardInfoReq;
import com.alipay.mobileprod.biz.transfer.dto.QueryCardInfoResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoReq;
import com.alipay.mobileprod.biz.transfer.dto.QueryReceiverInfoResp;
import com.alipay.mobileprod.biz.transfer.dto.QueryTransferProgressReq;
import com.alipay.mobileprod.biz.transfer.dto.QueryTransferProgressResp;
import com.alipay.mobileprod.biz.transfer.dto.RemoveUserFromHistoryRecordReq;
import com.alipay.mobileprod.biz.transfer.dto.RemoveUserFromHistoryRecordResp;
import com.alipay.mobileprod.biz.transfer.dto.TopHistoryReq;
import com.alipay.mobileprod.biz.transfer.dto.ValidateReceiveCardReq;
import com.alipay.mobileprod.biz.transfer.dto.ValidateReceiveCardResp;
import com.alipay.transferprod.rpc.req.ToAccountReceiptReq;
import com.alipay.transferprod.rpc.result.ToAccountReceiptRes;

/**
 * The transfer server's RPC: transfers to accounts and cards (made, closed, followed), their
 * receivers, banks and cards, and the transfer history.
 */
public interface TransferService {
    QueryReceiverInfoResp queryReceiverInfo(QueryReceiverInfoReq req);

    CreateToAccountResp createToAccount(CreateToAccountReq req);

    ToAccountReceiptRes receipt(ToAccountReceiptReq req);

    ConsultBizChannelResp consultBizChannel(ConsultBizChannelReq req);

    CheckCardBinResp checkCardBin(CheckCardBinReq req);

    QueryBankInfoResp queryBankInfo(QueryBankInfoReq req);

    ValidateReceiveCardResp validateReceiveCard(ValidateReceiveCardReq req);

    CreateToCardResp createToCard(CreateToCardReq req);

    DeleteToCardResp deleteToCard(DeleteToCardReq req);

    QueryCardInfoResp queryCardInfo(QueryCardInfoReq req);

    QueryTransferProgressResp queryTransferProgress(QueryTransferProgressReq req);

    GetBankListResp getBankList(GetBankListReq req);

    GetCardListResp getCardList(GetCardListReq req);

    DelHistoryCardResp delHistoryCard(DelHistoryCardReq req);

    HistoryRecordResp queryHistoryRecord(HistoryRecordReq req);

    HistoryRecordResp queryHistoryRecordV2(HistoryRecordReq req);

    HistoryRecordResp topHistory(TopHistoryReq req);

    RemoveUserFromHistoryRecordResp removeUserFromHistoryRecord(RemoveUserFromHistoryRecordReq req);
}
