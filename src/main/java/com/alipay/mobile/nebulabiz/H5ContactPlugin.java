package com.alipay.mobile.nebulabiz;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.ContactsService;
import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploader;
import com.alipay.mobile.framework.service.ext.contact.uploader.ContactsUploaderStrategy;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Event.Error;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.List;

public class H5ContactPlugin extends H5SimplePlugin {
    public static final String TAG = "H5ContactPlugin";
    public static final String CONTACT = "contact";
    public static final String CHOOSE_CONTACT = "chooseContact";
    public static final String ALIPAY_CONTACT = "alipayContact";
    public static final String CONTACT_SYNC = "contactSync";

    /**
     * Always claims the event, even for an action it does not route, so no other plugin sees it.
     */
    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if (CONTACT.equals(action)) {
            selectContact(bridgeContext);
        } else if (ALIPAY_CONTACT.equals(action)) {
            selectAlipayContact(event, bridgeContext);
        } else if (CHOOSE_CONTACT.equals(action)) {
            chooseContact(event, bridgeContext);
        } else if (CONTACT_SYNC.equals(action)) {
            contactSync(bridgeContext);
        }
        return true;
    }

    /**
     * Selecting an Alipay contact always uses single-selection mode; only the modal flag comes
     * from the page.
     */
    private void selectAlipayContact(final H5Event event, final H5BridgeContext bridgeContext) {
        if (event == null) {
            return;
        }

        Bundle param = new Bundle();
        param.putString("type", "single");
        if (event.getParam() != null) {
            param.putBoolean("modal", H5Utils.getBoolean(event.getParam(), "modal", false));
        }
        realChooseContact(param, event.getAction(), bridgeContext);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(CONTACT);
        filter.addAction(CONTACT_SYNC);
        filter.addAction(ALIPAY_CONTACT);
        filter.addAction(CHOOSE_CONTACT);
    }

    private void chooseContact(final H5Event event, final H5BridgeContext bridgeContext) {
        JSONObject printParams = event.getParam();
        String type = H5Utils.getString(printParams, "type");
        String title = H5Utils.getString(printParams, "title");
        // multiMax defaults to 50; a value that cannot be read as an int fails the call with
        // INVALID_PARAM before anything is shown.
        int multiMax = 50;
        try {
            multiMax = H5Utils.getInt(printParams, "multiMax", 50);
        } catch (Exception e) {
            H5Log.e(TAG, e);
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return;
        }
        String multiMaxText = H5Utils.getString(printParams, "multiMaxText");
        String multiButtonText = H5Utils.getString(printParams, "multiButtonText");
        String url = H5Utils.getString(printParams, "url");
        String rightBarTitle = H5Utils.getString(printParams, "rightBarTitle");
        boolean isModal = H5Utils.getBoolean(printParams, "modal", false);
        boolean enableRecent = H5Utils.getBoolean(printParams, "enableRecent", false);

        Bundle param = new Bundle();
        // Any type other than "single", including none, selects multi mode.
        param.putString("type", "single".equals(type) ? type : "multi");
        if (!TextUtils.isEmpty(title)) {
            param.putString("title", title);
        }
        param.putInt("multiMax", multiMax);
        param.putString("url", url);
        param.putBoolean("recent", enableRecent);
        if (!TextUtils.isEmpty(rightBarTitle)) {
            param.putString("titleButtonText", rightBarTitle);
        }
        if (!TextUtils.isEmpty(multiMaxText)) {
            param.putString("multiMaxText", multiMaxText);
        }
        if (!TextUtils.isEmpty(multiButtonText)) {
            param.putString("multiButtonText", multiButtonText);
        }
        param.putBoolean("modal", isModal);
        realChooseContact(param, event.getAction(), bridgeContext);
    }

    /**
     * With no contacts service the call returns without answering the page.
     */
    private void realChooseContact(final Bundle param, final String action, final H5BridgeContext bridgeContext) {
        ContactsService contactService = (ContactsService) NebulaBiz.getExtServiceByInterface(ContactsService.class.getName());
        if (contactService == null) {
            // 获取服务失败
            H5Log.w(TAG, "failed to get contact service.");
            return;
        }

        // The right-bar title is read back from the bundle so the active-bar callback can match
        // the button it belongs to.
        String rightRtitle = H5Utils.getString(param, "titleButtonText", null);

        contactService.selectContactAccount(param, new AccountSelectResultCallback(this, bridgeContext, action), new ActiveBarClickCallback(this, rightRtitle, bridgeContext));
    }

    /**
     * A null account yields {"error": 3}. The type is "alipay" for account entries and "mobile"
     * for phone contacts; other sources give only the name.
     */
    final JSONObject convertAlipayContact(ContactAccount contactAccount) {
        JSONObject resp = new JSONObject();
        if (contactAccount == null) {
            //failed
            resp.put("error", Integer.valueOf(3));
            H5Log.d(TAG, "no contact returned");
            return resp;
        }

        if (contactAccount.name != null) {
            resp.put("name", contactAccount.name);
        }

        if (TextUtils.equals(contactAccount.isFrom, "account")) {
            resp.put("type", "alipay");
            if (contactAccount.getLoginId() != null) {
                resp.put("account", contactAccount.getLoginId());
            }
        } else if (TextUtils.equals(contactAccount.isFrom, "contact")) {
            resp.put("type", "mobile");
            if (contactAccount.getPhoneNumber() != null) {
                resp.put("mobile", contactAccount.getPhoneNumber());
            }
        }
        return resp;
    }

    /**
     * A null or empty selection yields {"error": "11"}, a string unlike the numeric code above. An
     * account containing "@" is filed as email, anything else as mobile, so each entry always
     * carries both keys with one empty.
     */
    final JSONObject convertContact(List<ContactAccount> selectedContacts) {
        JSONObject resp = new JSONObject();
        if (selectedContacts != null && !selectedContacts.isEmpty()) {
            JSONArray contactInfoArray = new JSONArray();
            for (ContactAccount account : selectedContacts) {
                JSONObject array = new JSONObject();
                if (account.name != null) {
                    array.put("name", account.name);
                }
                array.put("userId", account.userId);
                array.put("headImageUrl", account.headImageUrl);

                String _mobileNum = account.account;
                if (!TextUtils.isEmpty(_mobileNum) && _mobileNum.contains("@")) { // email
                    array.put("email", _mobileNum);
                    array.put("mobile", "");
                } else { // mobile
                    array.put("email", "");
                    array.put("mobile", _mobileNum);
                }
                if (!TextUtils.isEmpty(_mobileNum)) {
                    array.put("account", _mobileNum);
                }

                String isFrom = account.isFrom;
                // Sources other than contact, account or input leave "from" unset.
                if ("contact".equals(isFrom)) {
                    array.put("from", "contact");
                } else if ("account".equals(isFrom)) {
                    array.put("from", "account");
                } else if ("input".equals(isFrom)) {
                    array.put("from", "input");
                }
                contactInfoArray.add(array);
            }
            if (!contactInfoArray.isEmpty()) {
                resp.put("contacts", contactInfoArray);
            }
        } else {
            //failed
            resp.put("error", "11");
            H5Log.d(TAG, "no contact returned");
        }
        return resp;
    }

    private void selectContact(final H5BridgeContext bridgeContext) {
        ContactsService contactService = (ContactsService) NebulaBiz.getExtServiceByInterface(ContactsService.class.getName());
        if (contactService == null) {
            // 获取服务失败
            H5Log.w(TAG, "failed to get contact service.");
            return;
        }
        contactService.pickFromContactsList(null, new ContactPickCallback(this, bridgeContext));
    }

    // 手动触发一次通讯录的上传。
    private void contactSync(H5BridgeContext bridgeContext) {
        AuthService authService = (AuthService) NebulaBiz.getExtServiceByInterface(AuthService.class.getName());
        UserInfo userInfo = authService.getUserInfo();
        if (userInfo != null) {
            ContactsUploader contactsUploader = new ContactsUploader(LauncherApplicationAgent.getInstance().getMicroApplicationContext(), userInfo);
            contactsUploader.permitContactsUpload();
            ContactsUploaderStrategy contactsUploaderStrategy = new ContactsUploaderStrategy();
            contactsUploaderStrategy.setAppend(true);
            contactsUploaderStrategy.setUploadAllTimeInterval(30);
            ContactsUploadCallback contactsUploadCallback = new ContactsUploadCallback(this, bridgeContext);
            long curTime = System.currentTimeMillis();
            contactsUploader.uploadContactsWithErrorCode(contactsUploaderStrategy, contactsUploadCallback, false);
            H5Log.d(TAG, "contact sync delta time " + (System.currentTimeMillis() - curTime));
        }
    }
}
