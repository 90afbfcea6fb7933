/*
 * Carries out the actions offered for phone numbers, web links and email addresses in business
 * cards. showPhoneClickDialog opens a menu built by SingleChoiceManager on the current top
 * activity and dispatches the chosen item id to dialing, clipboard copy, or a second menu from
 * showAdd2ContactDialog, which starts the insert or edit contact screens. goH5App opens a page
 * through an H5Service looked up at run time, and goEmail starts a send intent.
 */
package com.alipay.mobile.socialcardwidget.businesscard.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;

import java.util.Map;

/**
 * 业务卡片文本处理工具类：号码、邮箱
 */
public class TextProcessUtil {

    public static void showPhoneClickDialog(final String phoneNumber) {
        // The top activity is the dialog host, the Context for labels and the Context for later
        // intents; it is captured final so the listener uses the same instance after the user
        // picks.
        final Activity activity = AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity().get();
        SingleChoiceContextMenu phoneMenu = new SingleChoiceContextMenu(activity);
        phoneMenu.showDialog(phoneNumber, SingleChoiceManager.getPhoneOpItems(activity), new SingleChoiceContextMenu.ItemChoiceSelectListener() {
            @Override
            public void onItemClick(int itemId) {
                // Ids come from the items built by getPhoneOpItems; an id outside the three
                // handled here does nothing.
                switch (itemId) {
                case SingleChoiceManager.OP_PHONE_CALL:
                    goCall(phoneNumber, activity);
                    break;
                case SingleChoiceManager.OP_PHONE_ADD2CONTACT:
                    // Opens a second menu instead of acting directly; that method fetches the top
                    // activity again.
                    showAdd2ContactDialog(phoneNumber);
                    break;
                case SingleChoiceManager.OP_COPY_CODE:
                    copy2Clipboard(activity, phoneNumber);
                    break;
                default:
                    //ignore
                    break;
                }
            }
        });
    }

    public static void showAdd2ContactDialog(final String phoneNumber) {
        final Activity activity = AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity().get();
        SingleChoiceContextMenu add2ContactMenu = new SingleChoiceContextMenu(activity);
        add2ContactMenu.showDialog(phoneNumber, SingleChoiceManager.getAdd2ContactItems(activity), new SingleChoiceContextMenu.ItemChoiceSelectListener() {
            @Override
            public void onItemClick(int itemId) {
                switch (itemId) {
                case SingleChoiceManager.OP_PHONE_ADD2CONTACT_NEW:
                    goContactAddNew(activity, phoneNumber);
                    break;
                case SingleChoiceManager.OP_PHONE_ADD2CONTACT_EDIT:
                    goContactEdit(activity, phoneNumber);
                    break;
                default:
                    //ignore
                    break;
                }
            }
        });
    }

    public static void goH5App(MicroApplication app, String url) {
        goH5App(app, url, null);
    }

    public static void goH5App(MicroApplication app, String url, Map<String, String> map) {
        // TextUtils.isEmpty treats null and "" alike, so both end here with only a log line.
        if (TextUtils.isEmpty(url)) {
            SocialLogger.info("cawd", "url is null");
            return;
        }
        try {
            H5Service h5Service = (H5Service) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(H5Service.class.getName());
            // When no H5Service is registered, nothing is opened and nothing is logged.
            if (null != h5Service) {
                H5Bundle bundle = new H5Bundle();
                Bundle params = new Bundle();
                params.putString("url", url); //设置url
                params.putString("bizScenario", "timeLine");//设置bizScenario
                params.putString("showTitleBar", "YES"); //设置显示标题栏
                params.putString("showLoading", "YES"); //设置loading页
                params.putString("showToolBar", "YES"); //设置显示工具栏
                // Caller entries are written after the five defaults, so a key such as "url" or
                // "showTitleBar" in the map replaces the default value.
                if (null != map && !map.isEmpty()) {
                    for (String key : map.keySet()) {
                        params.putString(key, map.get(key));
                    }
                }
                bundle.setParams(params);
                h5Service.startPage(app, bundle);
            }
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
    }

    /**
    * 号吗卡片中电话号码点击操作之拨打
    * @param phoneNumber 电话号码
    * @param context 上下文
    */
    public static void goCall(String phoneNumber, Context context) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and waits for the user to
            // press call, so no call permission is needed; a missing dialer raises
            // ActivityNotFoundException, which is logged here.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (Exception e) {
            SocialLogger.error("social_sdk_api", e);
        }

    }

    /**
     * 号吗卡片中电话号码点击操作之新建联系人
     * @param context 上下文
     * @param phone 电话号码
     */
    public static void goContactAddNew(Context context, String phone) {
        Intent addContactIntent = new Intent();
        addContactIntent.setAction(Intent.ACTION_INSERT);
        // Intent.setType replaces any earlier type, so only the last one, the raw_contact
        // directory type, travels with the intent.
        addContactIntent.setType("vnd.android.cursor.dir/person");
        addContactIntent.setType("vnd.android.cursor.dir/contact");
        addContactIntent.setType("vnd.android.cursor.dir/raw_contact");
        addContactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        context.startActivity(addContactIntent);
    }

    /**
     * 号吗卡片中电话号码点击操作之添加到已有联系人
     * @param context 上下文
     * @param phone 电话号码
     */
    public static void goContactEdit(Context context, String phone) {
        Intent insertInter = new Intent();
        insertInter.setAction(Intent.ACTION_INSERT_OR_EDIT);
        // ACTION_INSERT_OR_EDIT with a contact item type lets the user pick an existing contact or
        // create one, with the phone prefilled through the Insert.PHONE extra.
        insertInter.setType("vnd.android.cursor.item/contact");
        insertInter.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        context.startActivity(insertInter);
    }

    /**
     * 邮箱卡片中邮箱点击操作 
     * @param email 邮箱
     * @param context 上下文
     */
    public static void goEmail(String email, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in a
            // one-element array.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
            context.startActivity(intent);
        } catch (Exception e) {
            SocialLogger.error("cawd", e);
        }
    }
    
  /**
   * 文本拷贝到剪贴板
   * @param context 上下文
   * @param text 拷贝文本
   */
  @SuppressLint("NewApi")
  public static void copy2Clipboard(Context context, String text) {
      // The android.content ClipboardManager exists from API 11; older releases use the
      // android.text one, which holds plain text through setText.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          android.content.ClipboardManager cm = (android.content.ClipboardManager) context
                  .getSystemService(Context.CLIPBOARD_SERVICE);
          // ClipData.newPlainText accepts a null label; the text becomes the primary clip,
          // replacing the previous one.
          cm.setPrimaryClip(ClipData.newPlainText(null, text));
      } else {
          android.text.ClipboardManager cm = (android.text.ClipboardManager) context
                  .getSystemService(Context.CLIPBOARD_SERVICE);
          cm.setText(text);
      }
  }

}
