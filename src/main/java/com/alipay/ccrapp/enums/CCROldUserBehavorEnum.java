package com.alipay.ccrapp.enums;

/**
 * The credit card repayment pages' behaviour events of the old log (seed ids by name): a page
 * opened (names ending in _OPEN) or a view clicked. An event carries the id of the view that
 * led to it (setPreViewId), logged with it.
 */
public enum CCROldUserBehavorEnum {
    BILL_QUERY_AUTH_OPEN,
    BILL_QUERY_DETAILS_CONTAINS_EMAIL_IMPORT,
    BILL_QUERY_DETAILS_OPEN,
    BILL_QUERY_DETAILS_WITHOUT_BILL,
    CANCEL_MANAGER_CANCEL_VIEW_CLICK,
    CARDMANAGER_AUTO_DEDUCT_VIEW_CLICK,
    CARDMANAGER_DATE_VIEW_CLICK,
    CARDMANAGER_DELETE_VIEW_CLICK,
    CARDMANAGER_PAGE_OPEN,
    CARDMANAGER_PAYMENTREMIND_VIEW_CLICK,
    CARDMANAGER_RECORD_VIEW_CLICK,
    CARD_PAY_NEW_HAND_VIEW,
    CARD_PAY_OLD_HAND_VIEW,
    CASHIERCALLBACK_OLD_FAIL,
    CASHIERCALLBACK_OLD_SUCCESS,
    DEDUCT_INDEX_IMPORTEMAIL_VIEW_CLICK,
    DEDUCT_INDEX_OPENONLINE_VIEW_CLICK,
    DEDUCT_INDEX_PAGE_OPEN,
    DEDUCT_INDEX_QUERYEMAIL_VIEW_CLICK,
    DEDUCT_SETTING_CONFIRM_VIEW_CLICK,
    EMAIL_BILL_QUERY_VIEW_CLICK,
    EMAIL_BILL_SUBSCRIBE_VIEW_CLICK,
    GO_EMAIL_BILL_QUERY_CLICK,
    GO_SMS_BILL_QUERY_CLICK,
    NEW_USER_ADD_CARD_CONFIRM_CLICK,
    NEW_USER_CARD_LIST_CLICK_ADD_CARD,
    OLD_CARD_REPAYMENT_CONFIRM_VIEW_CLICK,
    OLD_CARD_REPAYMENT_FORM_BILL_ISVISIABLE,
    OLD_CARD_REPAYMENT_FORM_CLICK_MANAGER,
    OLD_CARD_REPAYMENT_FORM_VIEW_OPEN,
    OLD_USER_CARD_LIST_CLICK_ADD_CARD,
    REPAYMENT_SUCCESS_FINISH_CLICK,
    REPAYMENT_SUCCESS_RESULT_OPEN;

    private String preViewId;

    /** Sets the id of the view that led to the event; gives the event. */
    public CCROldUserBehavorEnum setPreViewId(String preViewId) {
        this.preViewId = preViewId;
        return this;
    }

    public String getPreViewId() {
        return preViewId;
    }

    public String getSeedId() {
        return name();
    }

    /** True for a page opened, false for a click. */
    public boolean isOpenPage() {
        return name().endsWith("_OPEN");
    }
}
