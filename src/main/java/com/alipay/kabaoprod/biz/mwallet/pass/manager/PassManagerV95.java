package com.alipay.kabaoprod.biz.mwallet.pass.manager;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardPreviewRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.DiscountCanUseReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.DiscountCanUseResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.DqrCodeReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.DqrCodeResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExchangeReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExchangeResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.KBShopInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.KBShopReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MdcodeRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MdcodeResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MemberPrivilegeRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MemberPrivilegeResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.SimplePassListReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.SimplePassListResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.WriteOffReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.WriteOffResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * v9.5卡券接口
 * 
 */
public interface PassManagerV95 {
    /**
     * v9.5卡包查询卡包列表接口
     */
    @OperationType("alipay.kabao.pass.v95.querySimplePassList")
    @SignCheck
    @CheckLogin
    public SimplePassListResult querySimplePassList(SimplePassListReq req);

    /**
     * v9.5卡包刷新单卡接口
     */
    @OperationType("alipay.kabao.pass.v95.queryCardInfo")
    @SignCheck
    @CheckLogin
    public CardInfoResult queryCardInfo(CardInfoRequest req);

    /**
     * v9.5卡包预览单卡接口
     */
    @OperationType("alipay.kabao.pass.v95.previewCardInfo")
    @SignCheck
    @CheckLogin
    public CardInfoResult previewCardInfo(CardPreviewRequest req);

    /**
     * v9.5卡包刷新单卡接口-营销卡
     */
    @OperationType("alipay.kabao.pass.v95.queryMarketPassInfo")
    @SignCheck
    @CheckLogin
    public MarketPassInfoResult queryMarketPassInfo(MarketPassInfoReq req);

    /**
     * v9.5卡包查询会员权益接口
     */
    @OperationType("alipay.kabao.pass.v95.queryMemberPrivilege")
    @SignCheck
    @CheckLogin
    public MemberPrivilegeResult queryMemberPrivilege(MemberPrivilegeRequest req);

    /**
     * 查询pass的mdcode
     */
    @OperationType("alipay.kabao.pass.mdcode")
    @SignCheck
    @CheckLogin
    public MdcodeResult queryMdcode(MdcodeRequest req);

    /**
     * 会员卡核销
     */
    @OperationType("alipay.kabao.pass.writeOff")
    @SignCheck
    @CheckLogin
    public WriteOffResult doWriteOff(WriteOffReq req);

    /**
     * 获取查询所卡实时动态二维码
     */
    @OperationType("alipay.kabao.pass.v95.dqrcode")
    @SignCheck
    @CheckLogin
    public DqrCodeResult queryDqrcode(DqrCodeReq req);

    /**
     * 查询商家信息
     */
    @OperationType("alipay.kabao.pass.v95.queryShopInfo")
    @SignCheck
    @CheckLogin
    public KBShopInfoResult queryShopInfo(KBShopReq req);

    /**
     * 核销券核验接口
     */
    @OperationType("alipay.kabao.pass.v95.checkDiscountCanUse")
    @SignCheck
    @CheckLogin
    DiscountCanUseResult checkDiscountCanUse(DiscountCanUseReq req);

    /**
     * 兑换发码
     */
    @OperationType("alipay.kabao.pass.v95.exchange")
    @SignCheck
    @CheckLogin
    public ExchangeResult exchange(ExchangeReq exchangeReq);

}
