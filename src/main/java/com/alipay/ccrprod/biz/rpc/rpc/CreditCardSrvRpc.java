/*
 * Declares the credit card service's remote calls as one interface, each taking a request value
 * object and returning a response value object. Every method carries the same three annotations,
 * CheckLogin, OperationType and SignCheck, and differs only in its operation name and its types.
 * The operation name is a literal string, not derived from the method name, so renaming a Java
 * method does not change the string it carries. Two prefixes are used, alipay.home.ccr. and
 * alipay.ccr., and the method name does not show which one applies.
 */
package com.alipay.ccrprod.biz.rpc.rpc;

import com.alipay.ccrprod.biz.rpc.vo.BaseRespVO;
import com.alipay.ccrprod.biz.rpc.vo.request.AddCreditCardReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.ApplyAppointDeductCheckReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.ApplyCreditCardBillQueryReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.ApplyInstalTrialReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.CancelAppointDeductReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.CloseBillReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.CreateCreditCardRepaymentReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.DeleteCreditCardReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.GetAutoDeductInfoReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.GetBankEntryListReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.GetCreditCardBankExInfoReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.GetCreditCardBillQueryFormReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.GetCreditCardDetailReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.GetCreditCardListReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.GetHistoryInstalDetailListReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.GetRepaymentResultReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.GetSignInstalResultReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.RepaymentResultMobileChatMsgReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SendCreditCardBillQueryAckCodeReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SetCreditCardMemoReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SetupAppointDeductReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SetupCreditCardBillQueryReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SetupCreditCardRemindReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SignInstalReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.SignupAutoDeductReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.UnsignAutoDeductReqVO;
import com.alipay.ccrprod.biz.rpc.vo.request.UserServiceFeeConsultReqVO;
import com.alipay.ccrprod.biz.rpc.vo.response.AddCreditCardRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.ApplyAppointDeductCheckRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.ApplyInstalTrialRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.CloseBillRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.CreateCreditCardRepaymentRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetAutoDeductInfoRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetBankEntryListRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardBankExInfoRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardBillQueryFormRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardListRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetHistoryInstalDetailListRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetRepaymentResultRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.GetSignInstalResultRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.RepaymentResultMobileChatMsgRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.SetCreditCardMemoRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.SetupAppointDeductRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.SignInstalRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.SignupAutoDeductRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.UnsignAutoDeductRespVO;
import com.alipay.ccrprod.biz.rpc.vo.response.UserServiceFeeConsultRespVO;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * Has no default methods or constants, and every member is an abstract method; the abstract
 * modifier on the interface is already implied by Java.
 */
public abstract interface CreditCardSrvRpc {

    /**
     * This operation name uses the home prefix, while some neighbouring methods use the shorter
     * alipay.ccr. prefix, so copy the exact string when adding a similar call.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.addCreditCard")
    @SignCheck
	AddCreditCardRespVO addCreditCard(AddCreditCardReqVO paramAddCreditCardReqVo);

    /**
     * The appointed deduction calls, this check plus cancelAppointDeduct and setupAppointDeduct,
     * all use the alipay.ccr. prefix.
     */
    @CheckLogin
    @OperationType("alipay.ccr.applyAppointDeductCheck")
    @SignCheck
	ApplyAppointDeductCheckRespVO applyAppointDeductCheck(ApplyAppointDeductCheckReqVO paramApplyAppointDeductCheckReqVO);

    /**
     * Returns only BaseRespVO, as do cancelAppointDeduct, deleteCreditCard,
     * sendCreditBillQueryAckCode, setupCreditCardBillQuery and setupCreditCardRemind, so callers
     * see only the fields of that base type.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.applyCreditCardBillQuery")
    @SignCheck
	BaseRespVO applyCreditCardBillQuery(ApplyCreditCardBillQueryReqVO paramApplyCreditCardBillQueryReqVO);

    @CheckLogin
    @OperationType("alipay.home.ccr.applyInstalTrial")
    @SignCheck
	ApplyInstalTrialRespVO applyInstalTrial(ApplyInstalTrialReqVO paramApplyInstalTrialReqVO);

    @CheckLogin
    @OperationType("alipay.ccr.cancelAppointDeduct")
    @SignCheck
	BaseRespVO cancelAppointDeduct(CancelAppointDeductReqVO paramCancelAppointDeductReqVO);

    /**
     * Uses the alipay.ccr. prefix and returns its own CloseBillRespVO.
     */
    @CheckLogin
    @OperationType("alipay.ccr.closeBill")
    @SignCheck
	CloseBillRespVO closeBill(CloseBillReqVO paramCloseBillReqVO);

    /**
     * The method and operation names put the words in the opposite order to the request and
     * response type names, UserServiceFeeConsult.
     */
    @CheckLogin
    @OperationType("alipay.ccr.consultUserServiceFee")
    @SignCheck
	UserServiceFeeConsultRespVO consultUserServiceFee(UserServiceFeeConsultReqVO paramUserServiceFeeConsultReqVO);

    @CheckLogin
    @OperationType("alipay.home.ccr.createCreditCardRepayment")
    @SignCheck
	CreateCreditCardRepaymentRespVO createCreditCardRepayment(CreateCreditCardRepaymentReqVO paramCreateCreditCardRepaymentReqVO);

    @CheckLogin
    @OperationType("alipay.home.ccr.deleteCreditCard")
    @SignCheck
	BaseRespVO deleteCreditCard(DeleteCreditCardReqVO paramDeleteCreditCardReqVO);

    /**
     * The operation string says getDeductInfo, not getAutoDeductInfo, so the Java name and the
     * operation differ.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.getDeductInfo")
    @SignCheck
	GetAutoDeductInfoRespVO getAutoDeductInfo(GetAutoDeductInfoReqVO paramGetAutoDeductInfoReqVO);

    /**
     * Named getBankEntryList in Java but bound to the getCreditCardBankList operation.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.getCreditCardBankList")
    @SignCheck
	GetBankEntryListRespVO getBankEntryList(GetBankEntryListReqVO paramGetBankEntryListReqVO);

    /**
     * The operation string spells BankExtInfo, while the method and its types spell BankExInfo.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.getCreditCardBankExtInfo")
    @SignCheck
	GetCreditCardBankExInfoRespVO getCreditCardBankExInfo(GetCreditCardBankExInfoReqVO paramGetCreditCardBankExInfoReqVO);

    @CheckLogin
    @OperationType("alipay.home.ccr.getCreditCardBillQueryForm")
    @SignCheck
	GetCreditCardBillQueryFormRespVO getCreditCardBillQueryForm(GetCreditCardBillQueryFormReqVO paramGetCreditCardBillQueryFormReqVO);

    /**
     * getCreditCardDetail and getCreditCardList both use the shorter alipay.ccr. prefix.
     */
    @CheckLogin
    @OperationType("alipay.ccr.getCreditCardDetail")
    @SignCheck
	GetCreditCardDetailRespVO getCreditCardDetail(GetCreditCardDetailReqVO paramGetCreditCardDetailReqVO);

    /**
     * Shares its request and response types with getCreditCardListDEP below; only the operation
     * name differs.
     */
    @CheckLogin
    @OperationType("alipay.ccr.getCreditCardList")
    @SignCheck
	GetCreditCardListRespVO getCreditCardList(GetCreditCardListReqVO paramGetCreditCardListReqVO);

    /**
     * Same request and response types as getCreditCardList, but bound to the creditCardInit
     * operation under the home prefix.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.creditCardInit")
    @SignCheck
	GetCreditCardListRespVO getCreditCardListDEP(GetCreditCardListReqVO paramGetCreditCardListReqVO);

    @CheckLogin
    @OperationType("alipay.home.ccr.getHistoryInstalDetailList")
    @SignCheck
	GetHistoryInstalDetailListRespVO getHistoryInstalDetailList(GetHistoryInstalDetailListReqVO paramGetHistoryInstalDetailListReqVO);

    /**
     * The Java name leaves out CreditCard, but the operation string is
     * getCreditCardRepaymentResult.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.getCreditCardRepaymentResult")
    @SignCheck
	GetRepaymentResultRespVO getRepaymentResult(GetRepaymentResultReqVO paramGetRepaymentResultReqVO);

    @CheckLogin
    @OperationType("alipay.home.ccr.getSignInstalResult")
    @SignCheck
	GetSignInstalResultRespVO getSignInstalResult(GetSignInstalResultReqVO paramGetSignInstalResultReqVO);

    /**
     * Uses the same request and response types as signAutoDeduct; the modifyDeduct operation is
     * what tells the two apart.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.modifyDeduct")
    @SignCheck
	SignupAutoDeductRespVO modifyAutoDeduct(SignupAutoDeductReqVO paramSignupAutoDeductReqVO);

    /**
     * The method and request type say AckCode, while the operation says CheckCode.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.sendCreditCardBillQueryCheckCode")
    @SignCheck
	BaseRespVO sendCreditBillQueryAckCode(SendCreditCardBillQueryAckCodeReqVO paramSendCreditCardBillQueryAckCodeReqVO);

    /**
     * The operation name is sendRepaymentResultMobileChatMsg, longer than the Java method name.
     */
    @CheckLogin
    @OperationType("alipay.ccr.sendRepaymentResultMobileChatMsg")
    @SignCheck
	RepaymentResultMobileChatMsgRespVO sendMobileChatMsg(RepaymentResultMobileChatMsgReqVO paramRepaymentResultMobileChatMsgReqVO);

    @CheckLogin
    @OperationType("alipay.home.ccr.setCreditCardMemo")
    @SignCheck
	SetCreditCardMemoRespVO setCreditCardMemo(SetCreditCardMemoReqVO paramSetCreditCardMemoReqVO);

    @CheckLogin
    @OperationType("alipay.ccr.setupAppointDeduct")
    @SignCheck
	SetupAppointDeductRespVO setupAppointDeduct(SetupAppointDeductReqVO paramSetupAppointDeductReqVO);

    /**
     * Uses the shorter alipay.ccr. prefix, unlike the other bill query calls, which use the home
     * prefix.
     */
    @CheckLogin
    @OperationType("alipay.ccr.setupCreditCardBillQuery")
    @SignCheck
	BaseRespVO setupCreditCardBillQuery(SetupCreditCardBillQueryReqVO paramSetupCreditCardBillQueryReqVO);

    @CheckLogin
    @OperationType("alipay.home.ccr.setupCreditCardRemind")
    @SignCheck
	BaseRespVO setupCreditCardRemind(SetupCreditCardRemindReqVO paramSetupCreditCardRemindReqVO);

    /**
     * Bound to signDeduct and shares its types with modifyAutoDeduct, so a request built for one
     * fits the other.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.signDeduct")
    @SignCheck
	SignupAutoDeductRespVO signAutoDeduct(SignupAutoDeductReqVO paramSignupAutoDeductReqVO);

    /**
     * signInstal, applyInstalTrial, getSignInstalResult and getHistoryInstalDetailList all use the
     * home prefix, with operation names equal to their method names.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.signInstal")
    @SignCheck
	SignInstalRespVO signInstal(SignInstalReqVO paramSignInstalReqVO);

    /**
     * Bound to unsignDeduct, matching the shortened names signDeduct and modifyDeduct.
     */
    @CheckLogin
    @OperationType("alipay.home.ccr.unsignDeduct")
    @SignCheck
	UnsignAutoDeductRespVO unsignAutoDeduct(UnsignAutoDeductReqVO paramUnsignAutoDeductReqVO);
}
