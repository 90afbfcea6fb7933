/*
 * Reads a physical card with built-in card processors instead of scripts, choosing one processor
 * per read and falling back to a default. Selection first tries a city processor that matches the
 * given city code and whose own reading of the card returns the same code. Next it tries a city
 * processor matching the city code that the default processor reads from the card. When no code
 * can be read, it takes the first fallback processor that accepts the card. The chosen processor
 * fills a CardInfoModel; exceptions are logged and give null, and the channel is closed in a
 * finally block.
 */
package com.alipay.mobile.citycard.action.reader;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.action.base.BizAction;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.nfc.processor.card.CardProcessorContract;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.DefaultCardProcessor;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorA;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorB;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorD;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorE;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorF;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorG;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorH;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorI;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorJ;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorK;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorL;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorM;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.NativeCardProcessorN;
import com.alipay.mobile.citycard.nfc.vendor.yangchengtong.YangChengTongCardProcessor;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * an action that reads physical card info with native card processors, chosen by city code or by probing the card
 */
public final class ReadPhysicalCardByNativeAction extends BizAction {

    /**
     * Both sets are static and shared by every instance, filled once at class load. HashSet
     * iteration order does not follow the add calls, so if two processors match the same code,
     * which one is picked depends on hashing.
     */
    private static Set<CardProcessorContract> cityProcessors = new HashSet<CardProcessorContract>();
    /**
     * Probed only when the default processor cannot read a city code from the card.
     */
    private static Set<CardProcessorContract> fallbackProcessors = new HashSet<CardProcessorContract>();

    static {
        cityProcessors.add(new NativeCardProcessorB());
        cityProcessors.add(new NativeCardProcessorD());
        cityProcessors.add(new NativeCardProcessorE());
        cityProcessors.add(new NativeCardProcessorF());
        cityProcessors.add(new NativeCardProcessorG());
        cityProcessors.add(new NativeCardProcessorI());
        cityProcessors.add(new NativeCardProcessorL());
        cityProcessors.add(new NativeCardProcessorN());
        cityProcessors.add(new NativeCardProcessorH());

        fallbackProcessors.add(new NativeCardProcessorA());
        fallbackProcessors.add(new NativeCardProcessorJ());
        fallbackProcessors.add(new NativeCardProcessorK());
        fallbackProcessors.add(new NativeCardProcessorM());
        fallbackProcessors.add(new YangChengTongCardProcessor());
    }

    /**
     * Used both to read the card's city code and as the last-resort reader when no other processor
     * is chosen.
     */
    private final DefaultCardProcessor defaultProcessor = new DefaultCardProcessor();

    private final NFCChannel channel;

    /**
     * Only assigned null in the shown constructor.
     */
    private final String cityCode;

    public ReadPhysicalCardByNativeAction(NFCChannel channel) {
        this.channel = channel;
        cityCode = null;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    protected final Object execute() {
        return readCardInfoByNative(channel, cityCode);
    }

    /**
     * Returns the processor's model, or null for a null channel or when any step throws.
     */
    private CardInfoModel readCardInfoByNative(final NFCChannel channel, final String cityCode) {
        CardInfoModel modelResult = null;
        if (channel == null) {
            if (channel != null) {
                channel.close();
            }
            return modelResult;
        }
        try {
            LogCatLog.i("CityCard/ReadPhysicalCardByNativeAction", "getProcessor by cityCode:" + cityCode);
            CardProcessorContract processor = null;
            // A type match alone is not enough: the processor must also read the same city code
            // from the card, ignoring case. Otherwise the choice is reset and selection starts
            // again from the card's own code.
            if (cityCode != null) {
                for (final CardProcessorContract p : cityProcessors) {
                    if (p.matchesCardType(cityCode)) {
                        processor = p;
                        break;
                    }
                }
                if (processor != null && !cityCode.equalsIgnoreCase(processor.readCityCode(channel))) {
                    processor = null;
                }
            }

            if (processor == null) {
                // The default processor reads the city code for every card that reaches this step;
                // a null code switches to probing the fallback set.
                final String runtimeCityCode = defaultProcessor.readCityCode(channel);
                if (runtimeCityCode != null) {
                    for (final CardProcessorContract p : cityProcessors) {
                        if (p.matchesCardType(runtimeCityCode)) {
                            processor = p;
                            break;
                        }
                    }
                } else {
                    for (final CardProcessorContract p : fallbackProcessors) {
                        // Probing stops at the first processor that reports the card as valid.
                        if (p.isCardValid(channel)) {
                            processor = p;
                            break;
                        }
                    }
                }
            }

            // Reached when a city code was read but no city processor matched it, or when no
            // fallback processor accepted the card.
            if (processor == null) {
                LogCatLog.w("CityCard/ReadPhysicalCardByNativeAction", "get defaultCardProcessor");
                processor = defaultProcessor;
            }

            if (processor != null) {
                modelResult = processor.readCardInfo(channel);
            }

            return modelResult;
        } catch (Exception e) {
            LogCatLog.e("CityCard/ReadPhysicalCardByNativeAction", "exception on reading card info by native processors", e);
        } finally {
            // Closes the channel after both the success return and the exception path.
            if (channel != null) {
                channel.close();
            }
        }
        return modelResult;
    }
}
