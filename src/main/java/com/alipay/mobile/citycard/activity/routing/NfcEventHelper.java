/*
 * Reads card details and the card type for intents that carry a Bundle under "BUNDLE_TAG", trying
 * sources in order. A physical tag is read through NFCChannel actions, then through native
 * processors, and last the serialized CardInfo stored in the bundle is used. Virtual cards are
 * read from the secure element through ElteRixWalletService. The methods keep no shared state;
 * each intent-based method builds a fresh channel with createNfcChannel.
 */
package com.alipay.mobile.citycard.activity.routing;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.citycard.action.base.ActionResult;
import com.alipay.mobile.citycard.action.reader.DeterminePhysicalCardTypeAction;
import com.alipay.mobile.citycard.action.reader.QueryInstalledCardsAction;
import com.alipay.mobile.citycard.action.reader.ReadPhysicalCardAction;
import com.alipay.mobile.citycard.action.reader.ReadPhysicalCardByNativeAction;
import com.alipay.mobile.citycard.action.reader.ReadVirtualCardAction;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.model.SECardModel;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.nfc.channel.TagNFCChannel;
import com.alipay.mobile.citycard.nfc.integration.snowball.ElteRixWalletService;
import com.alipay.mobile.citycard.repository.bean.CardTemplateBean;
import com.alipay.mobile.citycard.repository.template.CardTemplateRepository;
import com.alipay.mobile.citycard.util.logagent.LogAgentSeedEnum;
import com.alipay.mobile.citycard.util.logagent.LogAgentUtil2;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.nfc.model.CardInfo;

import java.util.List;

/**
 * Helper class to determine the NFC event type, e.g. card type.
 *
 */
public final class NfcEventHelper {
    private static final String CITY_CARD_TAG = "CityCard/NFCEventHelper";

    /**
     * Returns null when the bundle is null, when it has no "cardinfo" entry, or when reading or
     * converting it throws, for example if the entry is not a CardInfo.
     */
    private static CardInfoModel readCardInfoFromBundle(Bundle bundle) {
        LogCatLog.i(CITY_CARD_TAG, "getPhysicalCardInfoFromWallet from Bundle.");

        if (bundle == null) {
            return null;
        }
        CardInfoModel cardInfoFromWallet = null;
        try {
            CardInfo info = (CardInfo) bundle.getSerializable("cardinfo");
            if (info != null) {
                cardInfoFromWallet = CardInfoModel.convertCardInfoToCardInfoModel(info);
                LogCatLog.i(CITY_CARD_TAG, "cardInfoFromWallet: " + JSON.toJSONString(cardInfoFromWallet));
            }
        } catch (Exception ex) {
            LogCatLog.e(CITY_CARD_TAG, "exception on reading card info", ex);
        }
        return cardInfoFromWallet;
    }

    /**
     * 通过实体卡的物理通道(Android NFC)读取{@link CardInfoModel}.
     * 尝试使用SDK和Processor两种方式读取.
     * @param channel 物理卡的通道
     * @return 卡信息{@link CardInfoModel}
     *
     */

    public static CardInfoModel readPhysicalCardInfoFromChannel(NFCChannel channel) {
        LogCatLog.i(CITY_CARD_TAG, "readPhysicalCardInfo from INFCChannel.");
        if (channel == null) {
            return null;
        }
        // The SDK action is tried first; the native-processor read runs only when its data is
        // null, whatever the action's success flag says.
        ActionResult actionResult = new ReadPhysicalCardAction(channel).runAction();
        CardInfoModel cardInfo = (CardInfoModel) actionResult.data;
        LogCatLog.i(CITY_CARD_TAG, "ReadPhysicalCard: " + JSON.toJSONString(cardInfo));
        if (cardInfo == null) {
            cardInfo = readPhysicalCardInfoByNative(channel);
            LogCatLog.i(CITY_CARD_TAG, "ReadPhysicalCardByNative: " + JSON.toJSONString(cardInfo));
        }
        return cardInfo;
    }

    /**
     * 通过虚拟卡类型获取{@link CardInfoModel}
     * @param cardType 卡类型
     * @return 物理实体信息, 读取失败时为null
     */
    public static CardInfoModel readCardInfoByType(String cardType) {
        // A missing template yields a null instanceId, which makes readCardInfo fall back to the
        // first card in the secure element.
        CardTemplateBean template = CardTemplateRepository.getInstance().getCardTemplate(cardType);
        return readCardInfo(cardType, template == null ? null : template.getInstanceId());
    }

    /**
     * 通过虚拟卡类型获取{@link CardInfoModel}
     * @param cardType 卡类型
     * @param instanceId 卡实例ID
     * @return 物理实体信息, 读取失败时为null
     */
    public static CardInfoModel readCardInfo(String cardType, String instanceId) {
        try {
            // If either value is blank, both are replaced by the first secure-element card. For
            // example, cardType "A" with a null instanceId reads the first installed card, whose
            // type may differ from "A". With no installed cards, a blank instanceId then returns
            // null.
            if (StringUtils.isBlank(instanceId) || StringUtils.isBlank(cardType)) {
                List<SECardModel> cards = getSECardList();
                if (cards != null && !cards.isEmpty()) {
                    cardType = cards.get(0).getCardType();
                    instanceId = cards.get(0).getInstanceId();
                }
            }
            if (StringUtils.isNotBlank(instanceId)) {
                // Only a successful read is returned; a failed action or an exception ends in
                // null.
                ActionResult actionResult = new ReadVirtualCardAction(cardType, instanceId,
                        ElteRixWalletService.getInstance()).runAction();
                if (actionResult.isSuccess()) {
                    return (CardInfoModel) actionResult.data;
                }
            }
        } catch (Exception e) {
            LogCatLog.e(CITY_CARD_TAG, "exception on reading card info", e);
        }

        return null;
    }

    /**
     * 获取SE内的卡列表
     * @return SECard列表
     */
    public static List<SECardModel> getSECardList() {
        // Returns null when no wallet service is available. The action data is cast unchecked and
        // may itself be null.
        if (ElteRixWalletService.getInstance() == null) {
            return null;
        }
        ActionResult actionResult = new QueryInstalledCardsAction(ElteRixWalletService.getInstance()).runAction();
        return (List<SECardModel>) actionResult.data;
    }

    /**
     * Determine whether an intent has NFC tag.
     * @param intent the intent to check
     * @return true if the intent has NFC tag.
     */
    public static boolean hasNfcTag(Intent intent) {
        boolean result = false;
        try {
            if (intent != null) {
                // The tag sits in a nested bundle under NfcAdapter.EXTRA_TAG. A null intent or a
                // failed cast leaves the result false.
                Bundle bundle = (Bundle) intent.getParcelableExtra("BUNDLE_TAG");
                if (bundle != null) {
                    Parcelable tag = bundle.getParcelable(NfcAdapter.EXTRA_TAG);
                    if (tag != null) {
                        result = true;
                    }
                }
            }
        } catch (Exception ex) {
            LogCatLog.e(CITY_CARD_TAG, ex.getMessage());
        }
        return result;
    }

    /**
     * No null check on the channel here, so callers check it first.
     */
    private static CardInfoModel readPhysicalCardInfoByNative(NFCChannel channel) {
        LogCatLog.i(CITY_CARD_TAG, "readPhysicalCardInfoByNativeProcessors from INFCChannel.");

        ActionResult actionResult = new ReadPhysicalCardByNativeAction(channel).runAction();
        return (CardInfoModel) actionResult.data;
    }

    public static NFCChannel createNfcChannel(Intent intent) {
        try {
            // If a class with this name can be loaded, a new instance of it is returned on every
            // call in place of the intent's tag channel. When the lookup fails, the exception is
            // logged and the real tag is used.
            Class<?> mockClass = Class.forName("com.alipay.mobile.citycard.mock.nfcchannel.MockNFCChannel");
            if (mockClass != null) {
                return (NFCChannel) mockClass.newInstance();
            }
        } catch (Exception ex) {
            LogCatLog.e(CITY_CARD_TAG, "mock class not found", null);
        }

        try {
            // A null intent throws here and is caught, so the method returns null.
            Bundle bundle = (Bundle) intent.getParcelableExtra("BUNDLE_TAG");
            Tag tag = null;
            if (bundle != null) {
                tag = (Tag) bundle.getParcelable(NfcAdapter.EXTRA_TAG);
            }
            if (tag != null) {
                return new TagNFCChannel(tag);
            }
        } catch (Exception ex) {
            LogCatLog.e(CITY_CARD_TAG, "exception", ex);
        }
        return null;
    }

    /**
     * Determines the card type of the NFC tag carried by the intent: first from the physical
     * card channel, then by the native processors, and finally from the card info in the wallet.
     *
     * @param intent contains the parcelable bundle returned by wallet.
     * @return the card type, or null if it cannot be determined.
     */
    public static String determineCardType(Intent intent) {
        LogCatLog.i(CITY_CARD_TAG, "determineCardType from Intent.");
        String cardType = null;
        try {
            // A missing bundle returns null before any source is tried, even though a channel
            // could otherwise be created. A null intent throws and is caught, also giving null.
            Bundle bundle = (Bundle) intent.getParcelableExtra("BUNDLE_TAG");
            if (bundle == null) {
                return null;
            }

            NFCChannel nfcChannel = createNfcChannel(intent);
            if (nfcChannel != null) {
                // First, try to determine the card type from the physical card.
                ActionResult actionResult = new DeterminePhysicalCardTypeAction(nfcChannel).runAction();
                cardType = (String) actionResult.data;

                // The native processors are consulted only when the physical-type action returns
                // null data.
                if (cardType == null) {
                    // Second, try to get the card type from the card info read by the native processors.
                    LogCatLog.i(CITY_CARD_TAG, "determineCardType from NativeProcessor.");
                    CardInfoModel cardInfoFromProcessors = readPhysicalCardInfoByNative(nfcChannel);
                    if (cardInfoFromProcessors != null) {
                        cardType = cardInfoFromProcessors.getCardType();
                        LogAgentUtil2.logEvent(LogAgentSeedEnum.DETERMINE_CARD_TYPE_BY_NATIVE_PROCESSOR, cardType);
                    }
                }
            }

            // This wallet fallback also runs when no channel could be created at all.
            if (cardType == null) {
                // Third, if still cannot get the card type, fall back to the card info
                // from the wallet.
                LogCatLog.i(CITY_CARD_TAG, "determineCardType from Wallet.");
                CardInfoModel cardInfoFromWallet = readCardInfoFromBundle(bundle);
                if (cardInfoFromWallet != null) {
                    cardType = cardInfoFromWallet.getCardType();
                }
            }
        } catch (Exception e) {
            LogCatLog.e(CITY_CARD_TAG, "exception on determine card type", e);
        }
        return cardType;
    }

    /**
     * 参考{@link #readPhysicalCardInfoFromChannel(com.alipay.mobile.citycard.nfc.channel.NFCChannel)}
     * 从Intent的Bundle中读取物理实体卡信息
     *
     * @param intent 包含Bundle对象，其中有实体卡的信息
     * @return 卡信息{@link CardInfoModel}, 读取失败时为null
     *
     */
    public static CardInfoModel readPhysicalCardInfoFromIntent(Intent intent) {
        LogCatLog.i(CITY_CARD_TAG, "readPhysicalCardInfo from Intent.");
        CardInfoModel cardInfo = null;
        try {
            // The order is SDK read, then native processors (inside
            // readPhysicalCardInfoFromChannel), then the wallet card info in the bundle.
            Bundle bundle = (Bundle) intent.getParcelableExtra("BUNDLE_TAG");
            if (bundle != null) {
                NFCChannel nfcChannel = createNfcChannel(intent);
                if (nfcChannel != null) {
                    cardInfo = readPhysicalCardInfoFromChannel(nfcChannel);
                }

                if (cardInfo == null) { // if we cannot get card info from physical channel,
                                        // use the card info from the wallet
                    cardInfo = readCardInfoFromBundle(bundle);
                }
            }
        } catch (Exception ex) {
            LogCatLog.e(CITY_CARD_TAG, "exception on reading card info", ex);
        }
        return cardInfo;
    }

    /**
     * Unlike readPhysicalCardInfoFromIntent, this skips the SDK read and goes straight to the
     * native processors, then to the bundle.
     */
    public static CardInfoModel readPhysicalCardInfoByLocal(Intent intent) {
        LogCatLog.i(CITY_CARD_TAG, "readPhysicalCardInfoByLocal from Intent.");
        CardInfoModel cardInfo = null;
        try {
            Bundle bundle = (Bundle) intent.getParcelableExtra("BUNDLE_TAG");
            if (bundle != null) {
                NFCChannel nfcChannel = createNfcChannel(intent);
                if (nfcChannel != null) {
                    cardInfo = readPhysicalCardInfoByNative(nfcChannel);
                }

                if (cardInfo == null) { // if we cannot get card info from physical channel,
                                        // use the card info from the wallet
                    cardInfo = readCardInfoFromBundle(bundle);
                }
            }
        } catch (Exception ex) {
            LogCatLog.e(CITY_CARD_TAG, "exception on reading card info", ex);
        }
        return cardInfo;
    }
}
