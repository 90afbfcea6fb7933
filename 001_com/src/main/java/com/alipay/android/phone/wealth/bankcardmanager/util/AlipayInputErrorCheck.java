package com.alipay.android.phone.wealth.bankcardmanager.util;

import com.alipay.ccrapp.util.IdCardValidator;

/**
 * Checks of the add-card inputs. Each answers -1 for a valid input, -2 for a bad format and -4 for
 * an empty one.
 */
public final class AlipayInputErrorCheck {

    private AlipayInputErrorCheck() {
    }

    /** A card number: 12 to 19 digits. */
    public static int checkCardNo(String cardNo) {
        if (cardNo == null || cardNo.length() == 0) {
            return -4;
        }
        return cardNo.matches("\\d{12,19}") ? -1 : -2;
    }

    /** A resident identity card number (IdCardValidator). */
    public static int checkIdCardNo(String idCardNo) {
        if (idCardNo == null || idCardNo.length() == 0) {
            return -4;
        }
        return IdCardValidator.isValid(idCardNo) ? -1 : -2;
    }

    /** Digits only. */
    public static int checkNumeric(String number) {
        if (number == null || number.length() == 0) {
            return -4;
        }
        return number.matches("\\d+") ? -1 : -2;
    }
}
