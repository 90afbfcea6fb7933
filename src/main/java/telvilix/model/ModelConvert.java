package telvilix.model;

import android.content.Context;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MarketPassInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassImageDesc;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassSubInfo;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassUseLimitDesc;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OImageDesc;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherDesc;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherDetail;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherInstanceDetail;
import com.alipay.mobilecsa.common.service.rpc.pb.voucher.O2OVoucherSubInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a market pass (the pass app's answer) into the voucher instance that the detail page
 * shows, so that both kinds of pass go through one page.
 */
public final class ModelConvert {
    private ModelConvert() {
    }

    public static O2OInstanceResponse convertMarket2Instance(MarketPassInfoResult market, Context context) {
        O2OInstanceResponse response = new O2OInstanceResponse();
        O2OVoucherInstanceDetail instance = new O2OVoucherInstanceDetail();
        O2OVoucherDetail detail = new O2OVoucherDetail();
        instance.voucherDetail = detail;
        response.voucherInstanceDetail = instance;
        if (market == null) {
            return response;
        }
        response.shopId = market.shopId;
        response.shareHeaderImg = market.shareHeadImg;
        response.shareNickName = market.shareNickName;
        response.shareUserId = market.shareUserId;
        response.isPassShare = market.isPassShare;
        response.shareNickNameText = market.shareNickNameText;
        response.shareCancel = market.shareCancel;

        instance.complainUrl = market.complainUrl;
        instance.instanceStatus = market.status;
        instance.canPresent = Boolean.valueOf(market.presentSuport != null && market.presentSuport.booleanValue());

        detail.passId = market.passId;
        detail.title = market.title;
        detail.brandName = market.brandName;
        detail.brandLogo = market.brandLogo;
        detail.backgroudColor = market.backgroundColor;
        detail.itemNameA = market.logoText;
        detail.itemNameB = market.secondLogoText;
        detail.operations = market.operations;
        detail.secondOperations = market.secondaryOperation;
        detail.buttonDesc = market.btnDesc;
        detail.btnStatus = Boolean.valueOf("true".equalsIgnoreCase(market.btnStatus) || "1".equals(market.btnStatus));
        detail.itemPs = market.presentDesc;
        detail.checkFlag = Boolean.valueOf("true".equalsIgnoreCase(market.checkFlag) || "1".equals(market.checkFlag));
        detail.descList = toDescList(market.passUseLimitDesc);
        detail.subInfoList = toSubInfoList(market.passSubInfo);
        detail.imageDesc = toImageDesc(market.passImageDesc);
        return response;
    }

    private static List<O2OVoucherDesc> toDescList(List<PassUseLimitDesc> limits) {
        List<O2OVoucherDesc> list = new ArrayList<O2OVoucherDesc>();
        if (limits != null) {
            for (PassUseLimitDesc limit : limits) {
                if (limit != null) {
                    O2OVoucherDesc desc = new O2OVoucherDesc();
                    desc.title = limit.title;
                    desc.linkUrl = limit.linkUrl;
                    list.add(desc);
                }
            }
        }
        return list;
    }

    private static List<O2OVoucherSubInfo> toSubInfoList(List<PassSubInfo> infos) {
        List<O2OVoucherSubInfo> list = new ArrayList<O2OVoucherSubInfo>();
        if (infos != null) {
            for (PassSubInfo info : infos) {
                if (info != null) {
                    O2OVoucherSubInfo subInfo = new O2OVoucherSubInfo();
                    subInfo.title = info.title;
                    subInfo.subTile = info.subTitle;
                    subInfo.jumpUrl = info.jumpUrl;
                    list.add(subInfo);
                }
            }
        }
        return list;
    }

    private static O2OImageDesc toImageDesc(PassImageDesc image) {
        if (image == null) {
            return null;
        }
        O2OImageDesc desc = new O2OImageDesc();
        desc.title = image.title;
        desc.digestText = image.digestText;
        desc.backgroudImage = image.backgroundImage;
        desc.jumpUrl = image.jumpUrl;
        return desc;
    }
}
