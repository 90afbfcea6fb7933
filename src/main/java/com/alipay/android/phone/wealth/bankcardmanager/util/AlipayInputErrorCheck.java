package com.alipay.android.phone.wealth.bankcardmanager.util;

import com.alipay.ccrapp.util.IdCardValidator;

/**
 * Checks of the add-card inputs. Each answers -1 for a valid input, -2 for a bad format and -4 for
 * an empty one.
 */
public final class AlipayInputErrorCheck {

    private AlipayInputErrorCheck() {
    }

    /** A card number (spaces stripped by the caller): digits only; no length rule is known from the tree. */
    public static int checkCardNo(String cardNo) {
        return checkNumeric(cardNo);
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
