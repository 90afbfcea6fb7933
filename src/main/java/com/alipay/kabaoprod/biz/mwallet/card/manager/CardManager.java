package com.alipay.kabaoprod.biz.mwallet.card.manager;

import com.alipay.kabaoprod.biz.mwallet.card.request.MemberCardRequest;
import com.alipay.kabaoprod.biz.mwallet.card.result.CreateCardResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardPreviewRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;

/**
 * The member card facade: a member card's detail, its preview before it is opened, and opening it.
 */
public interface CardManager {
    @OperationType("alipay.kabao.card.queryMemberCardInfo")
    @SignCheck
    @CheckLogin
    PassInfoResult queryMemberCardInfo(MemberCardRequest req);

    @OperationType("alipay.kabao.card.createCard")
    @SignCheck
    @CheckLogin
    CreateCardResult createCard(MemberCardRequest req);

    @OperationType("alipay.kabao.card.previewMemberCard")
    @SignCheck
    @CheckLogin
    PassInfoResult previewMemberCard(CardPreviewRequest req);
}
