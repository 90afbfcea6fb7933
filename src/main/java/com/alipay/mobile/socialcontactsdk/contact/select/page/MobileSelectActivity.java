/*
 * Shows the user's phone contacts from the local mobile record store as a selectable list, and
 * picks an empty-state message from whether local contacts exist, whether contact upload is
 * forbidden and whether READ_CONTACTS is granted. loadDataInBackground loads the cursor and sets
 * the flags that updateListData later reads to build the empty view. If the mobile list is still
 * syncing, the load returns false and posts a reload after 12 seconds. That reload then completes
 * because waitingTimeout is set. A content observer on the mobile_record URI and a permission
 * check in onResume both restart loading. Each method first offers the call to PatchProxy, and
 * when it reports the call as supported, its result replaces the method body.
 */
package com.alipay.mobile.socialcontactsdk.contact.select.page;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.alipay.android.phone.mobilesdk.permission.guide.PermissionGuideService;
import com.alipay.android.phone.mobilesdk.permission.guide.PermissionType;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.MobileListAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.adapter.SelectCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.select.page.header.HeaderItem;
import com.alipay.mobile.socialcontactsdk.contact.util.ContactCommonUtils;

import java.util.HashMap;
import java.util.List;

public class MobileSelectActivity extends ContactSelectActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from "mob_data_source" with default 0. The value 1 makes the cursor query receive true
     * and sets the search scope to 1.
     */
    private int mobileDataSource;
    /**
     * Set only by the empty view when READ_CONTACTS is not granted. onResume clears it and reloads
     * once the permission shows as granted.
     */
    private boolean contactPermissionPending;
    /**
     * Makes checkMobileContactPermission run only on the first onResume of this activity.
     */
    private boolean permissionChecked;
    /**
     * Inverse of isAllMobileListLoaded at the last load. Used in the completion test and passed,
     * negated, to the upload report.
     */
    private boolean allMobileListNotLoaded;
    /**
     * Starts false and is set to true only when a load is deferred. No code in this class clears
     * it, so every later load takes the completing branch and the empty view shows the timeout
     * message.
     */
    private boolean waitingTimeout = false;
    /**
     * Whether a permission guide path exists for the address book. It decides whether the empty
     * view shows the guide button or the description text.
     */
    private boolean permissionGuideAvailable;
    private String permissionGuideContent;
    protected APLinearLayout emptyTipsLayout;
    protected APTextView emptyTipsTitle;
    protected APTextView emptyTipsDesc;
    protected AUButton emptyTipsButton;
    /**
     * Negation of isLocalMobileEmpty from the last background load. It drives both the search
     * scope and the choice of empty-state branch.
     */
    private boolean localMobileNotEmpty;
    /**
     * True when the per-user preference "upload_contact_forbid_<userId>" equals "y", ignoring
     * case.
     */
    private boolean uploadContactForbidden;
    private PermissionGuideService permissionGuideService;
    /**
     * Registered in initCustomViews and unregistered in onDestroy. On any change to mobile_record
     * it reloads the list, and it reruns the current search when in search mode.
     */
    private DataContentObserver contentObserver = new DataContentObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Uri uri, boolean z, Object obj) {
            if (!PatchProxy.proxy(new Object[]{uri, new Byte(z ? (byte) 1 : (byte) 0), obj}, this,
                    changeQuickRedirect, false, "onChanged(android.net.Uri,boolean,java.lang.Object)",
                    new Class[]{Uri.class, Boolean.TYPE, Object.class}, Void.TYPE).isSupported) {
                MobileSelectActivity.this.startLoadData();
                if (MobileSelectActivity.this.searchMode) {
                    MobileSelectActivity.this.startSearch();
                }
            }
        }
    };

    /**
     * Returns true when checkSelfPermission gives 0, which is PERMISSION_GRANTED.
     */
    private boolean hasPermission(Context context, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str}, this, changeQuickRedirect, false,
                "hasPermission(android.content.Context,java.lang.String)",
                new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean z;
        try {
            if (ContextCompat.checkSelfPermission(context, str) == 0) {
                z = true;
            } else {
                z = false;
            }
            return z;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Gives 2 when there are no local mobile records, otherwise 1 for data source 1 and 0 for any
     * other source. Example: localMobileNotEmpty true and mobileDataSource 0 gives 0, so
     * isSearchAllMobile is true and isSearchOnlyFriend is false.
     */
    private int getSearchScope() {
        if (!this.localMobileNotEmpty) {
            return 2;
        }
        return this.mobileDataSource == 1 ? 1 : 0;
    }

    @Override
    public final void initCustomViews() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initCustomViews()",
                new Class[0], Void.TYPE).isSupported) {
            super.initCustomViews();
    
            // Fetched here so that loadDataInBackground can query guide availability when the
            // local list is empty.
            this.permissionGuideService = (PermissionGuideService) findServiceByInterface(PermissionGuideService.class.getName());
    
            this.emptyTipsLayout = (APLinearLayout) findViewById(R.id.empty_tips_layout);
            this.emptyTipsTitle = (APTextView) findViewById(R.id.empty_tips_title);
            this.emptyTipsDesc = (APTextView) findViewById(R.id.empty_tips_desc);
            this.emptyTipsButton = (AUButton) findViewById(R.id.empty_tips_button);
            // Registration is guarded by its own PatchProxy hook. The true argument also delivers
            // changes on URIs below mobile_record.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "registerContentObserver()", new Class[0], Void.TYPE).isSupported) {
                SocialLogger.info("select", "手机联系人表数据变化监听");
                getNotificationService().registerContentObserver(
                        Uri.parse("content://socialmobiledb/mobile_record"), true, this.contentObserver);
            }
        }
    }

    @Override
    public final void updateListData(Cursor cursor, boolean z, boolean z2, boolean z3) {
        if (!PatchProxy.proxy(new Object[]{cursor, new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0), new Byte(z3 ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, "updateListData(android.database.Cursor,boolean,boolean,boolean)",
                new Class[]{Cursor.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            boolean z4;
            // A null cursor counts the same as a cursor with zero rows.
            if (cursor == null || cursor.getCount() == 0) {
                z4 = true;
            } else {
                z4 = false;
            }
            super.updateListData(cursor, z, z2, z3);
            // 8 is GONE and 0 is VISIBLE. The choose bar hides only for an empty result when z is
            // false. Example: an empty cursor with z true keeps it visible.
            this.chooseBar.setVisibility((z4 && !z) ? 8 : 0);
            if (z4) {
                if (!PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                        false, "showEmptyView(boolean)", new Class[]{Boolean.TYPE},
                        Void.TYPE).isSupported) {
                    // When z is true, only the plain emptyText is shown, which initEmptyView sets
                    // to the no-results string. The tips layout is hidden.
                    if (z) {
                        this.emptyText.setVisibility(0);
                        this.emptyTipsLayout.setVisibility(8);
                    } else {
                        this.emptyText.setVisibility(8);
                        this.emptyTipsLayout.setVisibility(0);

                        // There are three cases. Local records exist but upload is forbidden: show
                        // title and description. Local records exist and upload is allowed: show
                        // description only. No local records: show permission guidance.
                        if (this.localMobileNotEmpty) {
                            if (this.uploadContactForbidden) {
                                this.emptyTipsTitle.setVisibility(0);
                                this.emptyTipsDesc.setVisibility(0);
                                this.emptyTipsButton.setVisibility(8);
                                this.emptyTipsTitle.setText(R.string.empty_phone_forbid_title);
                                this.emptyTipsDesc.setText(R.string.empty_phone_forbid_content);
                            } else {
                                this.emptyTipsTitle.setVisibility(8);
                                this.emptyTipsButton.setVisibility(8);
                                this.emptyTipsDesc.setVisibility(0);
                                // After a deferred load has timed out, the timeout message
                                // replaces the plain empty-contact text.
                                this.emptyTipsDesc.setText(this.waitingTimeout ? R.string.mobile_record_contact_emptytimeout : R.string.empty_phone_contact);
                            }
                        } else {
                            // The permission result is reported with the empty event and also
                            // chooses the title string.
                            boolean granted = hasPermission(this, "android.permission.READ_CONTACTS");
                            ContactCommonUtils.getInstance().reportContactEmpty(true, granted);
                            String string = getString(granted ? R.string.mobile_permission_tip : R.string.mobile_empty_tips_title);
                            if (!PatchProxy.proxy(new Object[]{string}, this, changeQuickRedirect,
                                    false, "setPermissionGuiderTips(java.lang.String)", new Class[]{String.class},
                                    Void.TYPE).isSupported) {
                                this.emptyTipsTitle.setVisibility(0);
                                this.emptyTipsTitle.setText(string);
                                // The button and the description are mutually exclusive. The
                                // description shows permissionGuideContent, which
                                // loadDataInBackground only fetches when no guide path exists.
                                this.emptyTipsButton.setVisibility(this.permissionGuideAvailable ? 0 : 8);
                                this.emptyTipsDesc.setVisibility(this.permissionGuideAvailable ? 8 : 0);
                                this.emptyTipsDesc.setText(this.permissionGuideContent);
                            }
    
                            // reload on resume once the permission has been granted
                            this.contactPermissionPending = !granted;
                        }
                    }
                }
            } else {
                // A non-empty list always hides the tips layout, so a stale empty state does not
                // remain after a reload.
                this.emptyTipsLayout.setVisibility(8);
            }
        }
    }

    @Override
    public final void doSearchOnTextChange(String str) {
        if (!PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, "doSearchOnTextChange(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // Text-change searches are ignored while no cursor is loaded or the cursor has no
            // rows.
            if (this.currentCursor != null && this.currentCursor.getCount() != 0) {
                super.doSearchOnTextChange(str);
            }
        }
    }

    @Override
    public final void queryOriginalSelectedAccounts(List<String> list, HashMap<String, ContactAccount> hashMap) {
        // Adds the mobile accounts for the given ids to hashMap only when the record DAO reports
        // itself usable. Otherwise the map is left unchanged.
        if (!PatchProxy.proxy(new Object[]{list, hashMap}, this, changeQuickRedirect, false, "queryOriginalSelectedAccounts(java.util.List,java.util.HashMap)", new Class[]{List.class, HashMap.class}, Void.TYPE).isSupported && getMobileRecordDaoOp().checkIsGood()) {
            hashMap.putAll(getMobileRecordDaoOp().queryMobileAccount(list));
        }
    }

    @Override
    public final void onLoadDataFinish(boolean z) {
        if (!PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "onLoadDataFinish(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            // Refreshes only after a successful load outside search mode. It passes z as false, so
            // an empty result shows the tips layout and not the no-results text.
            if (z && !this.searchMode) {
                updateListData(this.currentCursor, false, true, true);
            }
        }
    }

    @Override
    public final boolean checkAndInitParams(Bundle arguments) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{arguments}, this, changeQuickRedirect, false, "checkAndInitParams(android.os.Bundle)", new Class[]{Bundle.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        this.title = arguments.getString("mob_title", getString(R.string.select_mobile_contact));
        this.sureButtonText = arguments.getString("mob_generic_btn_text", getString(R.string.confirm));
        this.mobileDataSource = arguments.getInt("mob_data_source", 0);
        // This flag comes from "mob_multi_select". It also sets the adapter mode, triggers
        // multi-uid phone loading and picks the spm ids.
        this.pendingReload = arguments.getBoolean("mob_multi_select", false);
        SocialLogger.info("select", "Param : mMobileDataSource=" + this.mobileDataSource + ",withMe=" + this.selectWithMe);
        return true;
    }

    @Override
    public final SelectCursorAdapter genListAdapter(Cursor cursor) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cursor}, this, changeQuickRedirect, false, "genListAdapter(android.database.Cursor)", new Class[]{Cursor.class}, SelectCursorAdapter.class);
        if (proxy.isSupported) {
            return (SelectCursorAdapter) proxy.result;
        }
        return new MobileListAdapter(this, getImageService(), cursor, this.pendingReload);
    }

    public final boolean initHeaderView() {
        return false;
    }

    @Override
    public final String getPageTag() {
        return "MobileSelect:";
    }

    @Override
    public final boolean loadDataInBackground() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "loadDataInBackground()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Nothing loads once the activity is finishing or the caller is no longer valid.
        if (isFinishing() || !isCallerValid()) {
            return false;
        }
        final String obtainUserId = BaseHelperUtil.obtainUserId();
        this.uploadContactForbidden = "y".equalsIgnoreCase(SocialPreferenceManager.getString(1, "upload_contact_forbid_" + obtainUserId, ""));
        SocialLogger.info("select", "禁止上传联系人 : " + this.uploadContactForbidden);
        if (this.uploadContactForbidden) {
            ContactCommonUtils.getInstance().reportForbidUploadContact();
        }
        // The cursor is loaded before the completion test because that test depends on its row
        // count.
        this.currentCursor = getMobileRecordDaoOp().loadContactAccountCursor(this.mobileDataSource == 1, this.selectWithMe);
        this.allMobileListNotLoaded = !getContactService().isAllMobileListLoaded();
        boolean localMobileEmpty = getContactService().isLocalMobileEmpty();
        this.localMobileNotEmpty = !localMobileEmpty;
        // The load completes when any of these holds: the wait has already timed out, there are no
        // local records, upload is forbidden, or the mobile list is loaded and either the full
        // list is loaded or the cursor has rows. Example: the full list is not loaded, the cursor
        // count is 0 and isMobileListLoaded is true, with no other flag set. The bracketed test is
        // false, so the load waits.
        if (this.waitingTimeout || localMobileEmpty || ((!this.allMobileListNotLoaded || this.currentCursor.getCount() != 0) && getContactService().isMobileListLoaded()) || this.uploadContactForbidden) {
            if (this.currentCursor.getCount() > 0) {
                // Builds the letter index from the firstAlphaChar column. The list header count is
                // passed as the offset.
                this.lettersViewHolder.makeSectionIndexer(this.currentCursor, this.listView.getHeaderViewsCount(), 0, "firstAlphaChar");
                if (this.pendingReload) {
                    this.phoneNoMatchUidManager.loadPhoneNoMatchMultiUidData();
                }
            }
            if (localMobileEmpty) {
                // The guide content is fetched only when no guide path exists, since only then
                // does the empty view display it.
                this.permissionGuideAvailable = this.permissionGuideService.hasPermissionGuidePath("socialaddresspg", PermissionType.ADDRESSBOOK);
                if (!this.permissionGuideAvailable) {
                    this.permissionGuideContent = this.permissionGuideService.getPermissionGuideContent("socialaddresspg", PermissionType.ADDRESSBOOK);
                    LoggerFactory.getTraceLogger().info("SocialSdk_Sdk", "GuiderPermissionContent:" + this.permissionGuideContent);
                }
            }
            // The upload event is reported on a background thread, and only when upload is allowed
            // and local records exist.
            if (!this.uploadContactForbidden) {
                if (this.localMobileNotEmpty) {
                    executeInBg(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                ContactCommonUtils.getInstance().reportUploadedMobileEvent(obtainUserId,
                                        MobileSelectActivity.this.getMobileRecordDaoOp(),
                                        !MobileSelectActivity.this.allMobileListNotLoaded);
                            }
                        }
                    });
                }
            }
            // Only the completing path dismisses the progress dialog. The waiting path leaves it
            // shown until the delayed reload.
            dismissProgressDialog();
            return true;
        }
        // mobile list still syncing: wait, then reload after the timeout
        this.waitingTimeout = true;
        Runnable timeoutTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    LoggerFactory.getTraceLogger().debug("SocialSdk_Sdk", "手机通讯录页面等待超时");
                    MobileSelectActivity.this.startLoadData();
                    // After the reload starts, a load failure is recorded for this user under
                    // "mobile_load_fail" followed by the user id.
                    SocialPreferenceManager.putBoolean("mobile_load_fail" + obtainUserId, true);
                }
            }
        };
        // This hook is checked against the base class's patch field. When it is not supported, the
        // task is posted on the UI handler after 12000 ms.
        if (!PatchProxy.proxy(new Object[]{timeoutTask, new Integer(12000)}, this, BaseSelectActivity.changeQuickRedirect, false, "executeInUiDelayed(java.lang.Runnable,int)", new Class[]{Runnable.class, Integer.TYPE}, Void.TYPE).isSupported) {
            super.getUiHandler().postDelayed(timeoutTask, 12000L);
        }
        // On the waiting path the upload event is reported directly on the loading thread. It is
        // not handed to executeInBg.
        ContactCommonUtils.getInstance().reportUploadedMobileEvent(obtainUserId, getMobileRecordDaoOp(), !this.allMobileListNotLoaded);
        return false;
    }

    @Override
    public final int getSelectType() {
        return 6;
    }

    @Override
    public final String getSpmId() {
        // Each of the two ids matches one value of the "mob_multi_select" flag, and getPageName
        // follows the same choice.
        return this.pendingReload ? "a21.b7677" : "a21.b7380";
    }

    @Override
    public final String getPageName() {
        return this.pendingReload ? "a21.b7677.c18495.d33520" : "a21.b7380.c17781.d31967";
    }

    @Override
    public final void initEmptyView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initEmptyView()", new Class[0], Void.TYPE).isSupported) {
            this.emptyText.setText(R.string.search_no_results);
        }
    }

    @Override
    public final List<HeaderItem> getHeaderItems() {
        return null;
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            super.onDestroy();
            // The observer is unregistered after super.onDestroy, so it stops triggering reloads
            // once the activity is gone.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "unRegisterContentObserver()", new Class[0], Void.TYPE).isSupported) {
                getNotificationService().unregisterContentObserver(this.contentObserver);
            }
        }
    }

    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            // The permission check and sync attempt run once per activity instance, even though
            // onResume can run many times.
            if (!this.permissionChecked) {
                this.permissionChecked = true;
                SocialLogger.info("select", "检查手机通讯录权限并尝试同步");
                getContactService().checkMobileContactPermission(this, "select", null);
            }
            // This reloads only if the empty view found the permission missing and the permission
            // has since been granted. An example is the user granting it in settings and then
            // returning.
            if (this.contactPermissionPending && hasPermission(this, "android.permission.READ_CONTACTS")) {
                this.contactPermissionPending = false;
                startLoadData();
            }
        }
    }

    @Override
    public final boolean isSearchAllMobile() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isSearchAllMobile()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return getSearchScope() == 0;
    }

    @Override
    public final boolean isSearchOnlyFriend() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isSearchOnlyFriend()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return getSearchScope() == 2;
    }
}
