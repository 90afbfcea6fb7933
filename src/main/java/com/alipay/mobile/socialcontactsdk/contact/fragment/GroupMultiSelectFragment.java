/*
 * Multi-select version of the group member picker. afterViews reads the title, group id and
 * already-present user ids from the arguments, then sets up a confirm button and a chip widget
 * that holds both the search box and the chosen members. Cursors come in through refreshListUi,
 * which builds or re-cursors a MemberMultiCursorAdapter. Taps go to selectItem, and chip taps go
 * to the icon listener. Both keep selectedAccounts and selectedFriendInfos in step, refresh the
 * adapter and the widget, and recount the confirm button. processSureButton hands the selected
 * accounts to opCallback.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.TitlebarGenericButtonUtil;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.MemberMultiCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.adapter.MemberSingleCursorAdapter;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@EFragment(resName="group_multi_select")
public class GroupMultiSelectFragment extends GroupSingleSelectFragment {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * User ids passed in as "extra_origin_user". selectItem ignores these, and the adapter
     * receives them as originally selected, so they cannot be toggled.
     */
    protected List<String> originalUserIds;
    @ViewById(resName="multi_choose_widget")
    protected FriendsChooseWidget friendsChooseWidget;
    /**
     * Created lazily on the first refreshListUi that passes its filter. Until then it stays null,
     * and getListAdapter returns null.
     */
    private MemberMultiCursorAdapter memberAdapter;
    /**
     * Selected accounts keyed by userId. The key set drives the adapter's check marks, and the
     * size drives the confirm button label.
     */
    private final HashMap<String, ContactAccount> selectedAccounts = new HashMap<>();
    /**
     * Chips for the chooser widget, in the order they were added. Entries are added and removed
     * together with selectedAccounts.
     */
    private final List<FriendsChooseWidget.FriendInfo> selectedFriendInfos = new ArrayList();

    @Override
    public void afterViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "afterViews()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentActivity activity = getActivity();
        // Setup happens only under a BaseFragmentActivity. Otherwise the fragment stays
        // unconfigured and prepareDataSource is never called.
        if (activity != null && (activity instanceof BaseFragmentActivity)) {
            this.activity = (BaseFragmentActivity) activity;
            this.userId = BaseHelperUtil.obtainUserId();
            // Without a signed-in user id or without arguments, the page backs out at once.
            if (TextUtils.isEmpty(this.userId)) {
                this.activity.onBackPressed();
                return;
            }
            Bundle arguments = getArguments();
            if (arguments == null) {
                this.activity.onBackPressed();
                return;
            }
            String string = arguments.getString("title");
            if (!TextUtils.isEmpty(string)) {
                this.titleBar.setTitleText(string);
            }
            this.groupId = arguments.getString("group_id");
            Serializable serializable = arguments.getSerializable("extra_origin_user");
            if (serializable != null) {
                // The serializable extra is assumed to be an ArrayList of user ids. Any other type
                // would fail on this cast.
                this.originalUserIds = (ArrayList) serializable;
            }
            this.titleBar.setGenericButtonVisiable(true);
            this.titleBar.setGenericButtonText(this.activity.getString(R.string.confirm));
            // The confirm button starts disabled. updateSureButtonStatus enables it once at least
            // one account is selected.
            this.titleBar.getGenericButton().setEnabled(false);
            this.titleBar.setGenericButtonListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    GroupMultiSelectFragment.this.processSureButton();
                }
            });
            TitlebarGenericButtonUtil.setGenericButtonBg(this.titleBar, com.alipay.mobile.socialcommonsdk.R.drawable.blue_button_selector);
            // The search box inside the chooser widget takes the place of the parent's search
            // field, and this fragment listens to its text changes.
            this.searchEditView = this.friendsChooseWidget.getmSearchBarInputBox();
            this.searchEditView.addTextChangedListener(this);
            this.searchEditView.setImeOptions(6);
            this.searchEditView.clearFocus();
            this.listView.setOnItemClickListener(this);
            this.friendsChooseWidget.setOnIconSelectListener(new FriendsChooseWidget.OnIconSelectListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onIconSelect(FriendsChooseWidget.FriendInfo friendInfo) {
                    if (PatchProxy.proxy(new Object[]{friendInfo}, this, patchRedirect, false, "onIconSelect(com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget$FriendInfo)", new Class[]{FriendsChooseWidget.FriendInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Tapping a chip deselects that member. Both collections, the widget, the
                    // adapter's check marks and the button count are brought back in step.
                    GroupMultiSelectFragment.this.selectedAccounts.remove(friendInfo.getId());
                    GroupMultiSelectFragment.this.selectedFriendInfos.remove(friendInfo);
                    GroupMultiSelectFragment.this.friendsChooseWidget.refreshFriendChooseWidget(GroupMultiSelectFragment.this.selectedFriendInfos);
                    GroupMultiSelectFragment.this.memberAdapter.refreshSelected(GroupMultiSelectFragment.this.selectedAccounts.keySet());
                    GroupMultiSelectFragment.this.updateSureButtonStatus();
                }
            });
            this.imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
            // Runs only after imageService and all listeners are set, because refreshListUi uses
            // imageService when it creates the adapter.
            prepareDataSource();
        }
    }

    @Override
    @Background
    public void closeCursor(Cursor cursor) {
        if (PatchProxy.proxy(new Object[]{cursor}, this, patchRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            return;
        }
        // Closes both the cursor passed in and the fragment's own cursor field. Either may be
        // null.
        if (cursor != null) {
            cursor.close();
        }
        if (this.cursor != null) {
            this.cursor.close();
        }
    }

    /**
     * Exposes the multi-select adapter through the parent's single-select type. It is null before
     * the first accepted refresh.
     */
    @Override
    public MemberSingleCursorAdapter getListAdapter() {
        return this.memberAdapter;
    }

    @Override
    public void onDestroy() {
        Cursor cursor;
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.memberAdapter != null) {
            try {
                // The adapter's cursor is detached first so the list no longer reads it. The old
                // cursor is then closed through closeCursor. If the swap throws, the error is
                // logged and only the field cursor gets closed.
                cursor = this.memberAdapter.swapCursor(null);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        closeCursor(cursor);
        super.onDestroy();
    }

    public void processSureButton() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "processSureButton()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        KeyBoardUtil.hideKeyBoard(this.activity, this.searchEditView);
        // If the contact service has no next-operation callback, confirming simply leaves the
        // page.
        if (((SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName())).getNextOperationCallback() == null) {
            this.activity.onBackPressed();
            return;
        }
        if (this.opCallback != null) {
            ArrayList arrayList = new ArrayList();
            // Selected accounts are copied in HashMap value order, which need not match the order
            // they were selected.
            for (ContactAccount account : this.selectedAccounts.values()) {
                arrayList.add(account);
            }
            this.opCallback.selectItem(arrayList, this.listView);
        }
    }

    @Override
    public void refreshListUi(Cursor cursor, boolean z) {
        if (PatchProxy.proxy(new Object[]{cursor, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "refreshListUi(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A search result (z true) that arrives while the input is empty is discarded. For
        // example, results that come back after the user cleared the box take the else branch, and
        // their cursor is closed unless it is the fragment's own.
        if (getInputLength() != 0 || !z) {
            this.friendsChooseWidget.setVisibility(View.VISIBLE);
            this.searching = z;
            if (this.memberAdapter == null) {
                // The first accepted cursor creates the adapter, passes it the original ids and
                // attaches it to the list. No old cursor exists yet, so nothing is closed.
                this.memberAdapter = new MemberMultiCursorAdapter(this.activity, this.imageService, cursor, this.dataRelations);
                this.memberAdapter.setOriginalSelected(this.originalUserIds);
                this.listView.setAdapter(this.memberAdapter);
                this.imageService.optimizeView(this.listView, null);
                this.memberAdapter.notifyDataSetChanged();
                return;
            }
            // Later cursors replace the adapter's cursor. The returned previous cursor is closed
            // unless it is null or the fragment's own cursor.
            Cursor swapCursorWithSearching5 = this.memberAdapter.swapCursorWithSearching(cursor, this.searching);
            if (this.cursor != swapCursorWithSearching5 && swapCursorWithSearching5 != null) {
                CursorMover.closeCursor(swapCursorWithSearching5);
            }
        } else if (cursor != null && cursor != this.cursor) {
            CursorMover.closeCursor(cursor);
        }
    }

    @Override
    public void selectItem(ContactAccount contactAccount) {
        // Selection is a toggle and runs only for users not in originalUserIds. For example, with
        // originalUserIds ["a"], tapping "a" does nothing, while tapping "b" adds it and tapping
        // "b" again removes it.
        if (!PatchProxy.proxy(new Object[]{contactAccount}, this, patchRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)", new Class[]{ContactAccount.class}, Void.TYPE).isSupported && (this.originalUserIds == null || !this.originalUserIds.contains(contactAccount.userId))) {
            String str = contactAccount.userId;
            boolean containsKey = this.selectedAccounts.containsKey(str);
            FriendsChooseWidget.FriendInfo friendInfo = new FriendsChooseWidget.FriendInfo(str, contactAccount.headImageUrl);
            if (containsKey) {
                this.selectedAccounts.remove(str);
                // Removal uses a newly built FriendInfo, so it finds the earlier chip only by
                // equality with it.
                this.selectedFriendInfos.remove(friendInfo);
            } else {
                this.selectedAccounts.put(str, contactAccount);
                this.selectedFriendInfos.add(friendInfo);
            }
            // After a pick made from search results, the search text is cleared.
            if (this.searching) {
                this.searchEditView.setText("");
            }
            this.memberAdapter.refreshSelected(this.selectedAccounts.keySet());
            this.friendsChooseWidget.refreshFriendChooseWidget(this.selectedFriendInfos);
            updateSureButtonStatus();
        }
    }

    public void updateSureButtonStatus() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "updateSureButtonStatus()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The label and enabled state are set on the UI thread, since selection changes may come
        // from other callbacks.
        this.activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void run() {
                String string;
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int size = GroupMultiSelectFragment.this.selectedAccounts.size();
                // For example, with three accounts selected, the button shows confirm_with_num
                // formatted with 3 and is enabled. With none, it shows the plain confirm text and
                // is disabled.
                if (size > 0) {
                    string = String.format(GroupMultiSelectFragment.this.getResources().getString(R.string.confirm_with_num), Integer.valueOf(size));
                    GroupMultiSelectFragment.this.titleBar.getGenericButton().setEnabled(true);
                } else {
                    string = GroupMultiSelectFragment.this.getResources().getString(R.string.confirm);
                    GroupMultiSelectFragment.this.titleBar.getGenericButton().setEnabled(false);
                }
                GroupMultiSelectFragment.this.titleBar.setGenericButtonText(string);
            }
        });
    }
}
