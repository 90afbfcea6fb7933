/*
 * Reads a city transit card. readCardInfo selects the root file with login and reads file 5 as
 * hex. It then selects the EP applet with login and reads file 21, whose characters 4 to 8 name
 * the city through CITY_NAMES. Balance and records are read afterwards with withLogin false, which
 * makes both select methods send nothing, so those reads run against the applet already selected.
 */
package com.alipay.mobile.citycard.nfc.processor.card;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.model.CardInfoModel;
import com.alipay.mobile.citycard.nfc.channel.NFCChannel;
import com.alipay.mobile.citycard.nfc.common.TransactionRecord;
import com.alipay.mobile.citycard.nfc.exception.NFCErrorCodeEnum;
import com.alipay.mobile.citycard.nfc.exception.NFCException;
import com.alipay.mobile.citycard.nfc.processor.command.CardCommands;
import com.alipay.mobile.citycard.util.digest.HexUtil2;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityCardProcessor extends CardProcessor {

    /**
     * Each row is a city name followed by its four-digit code. Lookups go by code only, through
     * CITY_NAMES, which the static block fills with code as key and name as value.
     */
    private static final String[][] CITY_TABLE = {
        { "上海", "2000" },
        { "宁波", "3150" },
        { "天津", "3000" },
        { "沈阳", "1100" },
        { "福州", "3500" },
        { "东莞", "5230" },
        { "三亚", "5720" },
        { "湛江", "5240" },
        { "无锡", "2140" },
        { "南通", "2263" },
        { "葫芦岛", "1250" },
        { "辽源", "1362" },
        { "松原", "1310" },
        { "克拉玛依", "8340" },
        { "榆林", "7190" },
        { "龙岩", "3640" },
        { "舟山", "3160" },
        { "泰州", "2253" },
        { "长兴", "3131" },
        { "驻马店", "4630" },
        { "鹰潭", "3350" },
        { "凯里", "5560" },
        { "南昌", "3300" },
        { "永州", "4250" },
        { "锦州", "1210" },
        { "江油", "6217" },
        { "抚顺", "1130" },
        { "昆山", "2153" },
        { "江阴", "2144" },
        { "淮安", "2232" },
        { "绍兴", "3120" },
        { "湖州", "3130" },
        { "台州", "3180" },
        { "常熟", "2155" },
        { "兰州", "7300" },
        { "白银", "7309" },
        { "嘉兴", "3140" },
        { "重庆", "4000" },
        { "青岛", "2660" },
        { "厦门", "3610" }
    };
    private static final HashMap<String, String> CITY_NAMES = new HashMap<String, String>();

    static
    {
        for (String[] info : CityCardProcessor.CITY_TABLE)
            CityCardProcessor.CITY_NAMES.put(info[1], info[0]);
    }

    public CityCardProcessor() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Concatenates the three record files in order, skipping any file whose read returns null. If
     * all three return null, the list is empty.
     */
    public static List<TransactionRecord> readAllTransactionRecords(final NFCChannel channel)
    {
        List<TransactionRecord> records = new ArrayList<TransactionRecord>();

        List<TransactionRecord> r1 = CardCommands.readFirstRecordFile(channel);
        if (r1 != null)
            records.addAll(r1);
        List<TransactionRecord> r2 = CardCommands.readSecondRecordFile(channel);
        if (r2 != null)
            records.addAll(r2);
        List<TransactionRecord> r3 = CardCommands.readThirdRecordFile(channel);
        if (r3 != null)
            records.addAll(r3);

        return records;
    }

    private static String readStationCode(final NFCChannel channel)
    {
        byte[] data = CardCommands.readFile(channel, (byte) 5);
        return HexUtil2.toHexString(data, "%02x");
    }

    /**
     * An empty type means matchesCardType accepts only an empty string, unless a subclass
     * overrides this.
     */
    public String getCardType()
    {
        return "";
    }

    /**
     * Both codes are hex characters 4 to 8, which are the third and fourth bytes of their files.
     * If neither code is in the table, the card-number code is still returned, so 9999 stays 9999
     * when the station code is also unknown.
     */
    @Override
    public final String readCityCode(NFCChannel channel)
    {
        String cityCode = null;
        selectRootFile(channel, true);
        String station = CityCardProcessor.readStationCode(channel).substring(4, 8);
        selectEpApplet(channel, true);
        cityCode = readCardNumber(channel).substring(4, 8);
        // fall back to the station code only when it names a known city and the card number does not
        if ((CITY_NAMES.get(cityCode) == null) && CITY_NAMES.get(station) != null)
        {
            cityCode = station;
        }
        return cityCode;
    }

    public void onCardInfoParsed(CardInfoModel cardInfo, String cardNum) { }

    @Override
    public final void selectRootFile(NFCChannel channel, boolean withLogin) {
        // With withLogin false the condition is false and no command is sent. With true, a failed
        // select aborts the read with NFCException.
        if (withLogin ? !CardCommands.selectRootFile(channel) : false)
            throw new NFCException("failed to select root file",
                    NFCErrorCodeEnum.CARD_SELECT_FILE_ERROR);
    }

    @Override
    public final boolean matchesCardType(String cardType) {
        if (cardType != null) {
            if (getCardType().equalsIgnoreCase(cardType)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final CardInfoModel readCardInfo(final NFCChannel channel) {
        CardInfoModel cardInfo = null;
        String station = null;
        String cardNum = null;

        LogCatLog.w("CityCard/CJ_T_166_BaseProcessor", "readCardInfo");
        cardInfo = new CardInfoModel();
        cardInfo.setSource("fromNative");
        selectRootFile(channel, true);
        station = CityCardProcessor.readStationCode(channel);
        parseCardNumber(cardInfo, station);

        selectEpApplet(channel, true);
        cardNum = readCardNumber(channel);
        // onCardInfoParsed does nothing here. An override sees the card number before the city is
        // resolved and before balance and records are read.
        onCardInfoParsed(cardInfo, cardNum);

        String cityNumber = cardNum.substring(4, 8);
        String cityName = CityCardProcessor.CITY_NAMES.get(cityNumber);
        // Tries the same character range of the file 5 string, which must then hold at least eight
        // characters or substring throws. cityName stays null when neither code is in the table.
        if (cityName == null) {
            cityNumber = station.substring(4, 8);
            cityName = CityCardProcessor.CITY_NAMES.get(cityNumber);
        }

        cardInfo.setCardName(cityName);
        updateBalance(channel, cardInfo);
        updateTransactionRecords(channel, cardInfo);

        LogCatLog.i(getClass().getName(), cardInfo.toString());
        return cardInfo;
    }

    /**
     * Card number and card face number both take hex characters 16 to 32 of the file 5 string,
     * that is bytes 8 to 15. A shorter string makes substring throw, which is logged and leaves
     * that field unset.
     */
    public void parseCardNumber(CardInfoModel cardInfo, String station) {
        try {
            cardInfo.setCardNo(station.substring(16, 32));
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
        try {
            cardInfo.setCardFaceNo(station.substring(16, 32));
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
        }
    }

    @Override
    public final void selectEpApplet(final NFCChannel channel, boolean withLogin) {
        if(withLogin? !CardCommands.selectEpApplet(channel):false){
            throw new NFCException("failed to select EP applet", NFCErrorCodeEnum.CARD_SELECT_APPLET_ERROR);
        }
    }

    /**
     * Same selection steps as the base version, but the balance is read through CardCommands
     * instead of CardReader.
     */
    @Override
    public int readBalance(NFCChannel channel, boolean withLogin) {
        selectRootFile(channel, withLogin);
        selectEpApplet(channel, withLogin);
        return CardCommands.readBalance(channel);
    }

    @Override
    public final String readCardNumber(final NFCChannel channel) {
        selectEpApplet(channel, false);
        byte[] rawCardNum = CardCommands.readFile(channel, (byte) 21);
        return HexUtil2.toHexString(rawCardNum, "%02x");
    }

}
