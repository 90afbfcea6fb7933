/*
 * Wraps one card value object for the scratch view, copying its scratched state beside it and
 * adding a caller-supplied flag, all built through a static factory.
 */
package com.alipay.mobile.blessingcard.viewmodel;

import com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class ScrapeViewModel {

    public static ChangeQuickRedirect patchRedirect;
    public Boolean scratched;
    public CardModelVoPB cardData;
    public boolean isFlagged;

    public static ScrapeViewModel createFromCardData(CardModelVoPB cardModel, boolean isFlagged) {
        // The boolean goes to the proxy boxed as a Byte, 1 for true and 0 for false, with
        // Boolean.TYPE declared as its parameter type.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cardModel, Byte.valueOf(isFlagged ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, "createFromCardData(com.alipay.giftprod.common.service.facade.wufu.vo.CardModelVoPB,boolean)", new Class[]{CardModelVoPB.class, Boolean.TYPE}, ScrapeViewModel.class);
        if (proxyResult.isSupported) {
            return (ScrapeViewModel) proxyResult.result;
        }
        ScrapeViewModel dataModel = new ScrapeViewModel();
        // cardModel must be non-null because its field is read here; the scratched reference is
        // copied at creation, so later reassignment of the record's field is not seen by this
        // model.
        dataModel.scratched = cardModel.scratched;
        dataModel.cardData = cardModel;
        dataModel.isFlagged = isFlagged;
        return dataModel;
    }
}
