package com.alipay.mobile.transferapp.util;

import com.alipay.mobile.transferapp.model.ContactItemData;

import java.util.ArrayList;
import java.util.List;

/** Picks the phone contacts that fit what was typed as the payee. */
public class TFSearchMatchRule {

    /** The contacts whose number (spaces and dashes left out), account or name contains the text. */
    public static ArrayList<ContactItemData> match(List<ContactItemData> contacts, String text) {
        ArrayList<ContactItemData> result = new ArrayList<ContactItemData>();
        if (contacts == null || text == null) {
            return result;
        }
        for (ContactItemData contact : contacts) {
            String number = contact.phoneNumber == null ? null : contact.phoneNumber.replace(" ", "").replace("-", "");
            if ((number != null && number.contains(text))
                    || (contact.account != null && contact.account.contains(text))
                    || (contact.name != null && contact.name.contains(text))) {
                result.add(contact);
            }
        }
        return result;
    }
}
