/*
 * Empty serializable reply type for the feedback request; it has no fields.
 */
package com.alipay.android.phone.wallet.buscode.dao.response;

import java.io.Serializable;

public class ImaspFeedbackResponse implements Serializable {
}
