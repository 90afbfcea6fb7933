/*
 * Callback for a contact profile panel that reports which button the user pressed, as one of the
 * OPERATION_ codes, together with that contact's user id.
 */
package com.alipay.mobile.framework.service.ext.contact;

/**
 * Button codes are plain ints from 0 to 3, so onProfileSimpleClick gets no type check against
 * other values.
 */
public interface ProfileSimplePickerCallbackOp {
    /**
     * 联系人面板中的取消按钮操作
     */
	public final static int OPERATION_BUTTON_DISMISS = 0;
    /**
     * 联系人面板中第一个操作按钮
     */
	public final static int OPERATION_BUTTON_1 = 1;
    /**
     * 联系人面板中第二个操作按钮
     */
	public final static int OPERATION_BUTTON_2 = 2;
    /**
     * 联系人面板中第三个操作按钮
     */
	public final static int OPERATION_BUTTON_3 = 3;

    /**
     * 当用户选择联系人后的回调
     * @param operation 用户所点击操作按钮序号:
     *                    - 0:ProfileSimplePickerCallbackOp.OPERATION_BUTTON_DISMISS
     *                    - 1:ProfileSimplePickerCallbackOp.OPERATION_BUTTON_1
     *                    - 2:ProfileSimplePickerCallbackOp.OPERATION_BUTTON_2
     *                    - 3:ProfileSimplePickerCallbackOp.OPERATION_BUTTON_3
     * @param id 被操作的联系人UserId信息
     */
	void onProfileSimpleClick(int operation, String id);
}
