package com.alipay.mobile.security.accountmanager.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.security.AccountService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.securitybiz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The account management page (app 20000027, "switch account"): the accounts that logged in on
 * this device, the current one marked. Tapping another account opens the login page for it, the
 * add entry opens the login page for a new account, a long press offers taking an account off the
 * list. The generated subclass (AccountManagerActivity_) sets the layout, binds userListView, runs
 * onMessage and refreshUserList on the UI thread and the account work in the background.
 */
public class AccountManagerActivity extends BaseActivity {

    private static final String TAG = "AccountManagerActivity";

    /** onMessage: the stored accounts changed, show them again. */
    static final int MSG_REFRESH = 1;
    /** onMessage: show the text (obj) as a toast. */
    static final int MSG_TOAST = 2;

    protected APListView userListView;

    protected AccountService accountService;
    protected AuthService authService;
    protected final List<UserInfo> userList = new ArrayList<UserInfo>();
    private UserListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountService = findServiceByInterface(AccountService.class.getName());
        authService = findServiceByInterface(AuthService.class.getName());
        // Runs on the UI thread after onCreate, once the subclass has set the layout and bound the list.
        refreshUserList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            refreshUserList();
        }
    }

    public void onMessage(int what, Object obj) {
        if (what == MSG_REFRESH) {
            refreshUserList();
        } else if (what == MSG_TOAST && obj != null) {
            toast(String.valueOf(obj), Toast.LENGTH_SHORT);
        }
    }

    /** Shows the stored accounts, the current one marked. */
    public void refreshUserList() {
        if (userListView == null) {
            return;
        }
        APTitleBar titleBar = (APTitleBar) findViewById(R.id.titleBar);
        if (titleBar != null) {
            titleBar.setTitleText(getString(R.string.security_accountmanager_accountmanager));
        }
        userList.clear();
        if (accountService != null) {
            userList.addAll(accountService.queryAccountList());
        }
        if (adapter == null) {
            adapter = new UserListAdapter();
            userListView.setAdapter(adapter);
            userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    UserInfo user = userList.get(position);
                    if (!isCurrentUser(user)) {
                        switchAccount(user.getLogonId());
                    }
                }
            });
            userListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    final UserInfo user = userList.get(position);
                    alert(null, user.getLogonId(), getString(R.string.security_selectAccount_delete),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteAccount(user.getLogonId());
                                }
                            }, getString(R.string.security_cancel_btn), null);
                    return true;
                }
            });
            View addAccount = findViewById(R.id.otherAccountSwitcher);
            if (addAccount != null) {
                addAccount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchAccount(null);
                    }
                });
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /** Opens the login page for the account of this logon id (a new account when null). */
    public void switchAccount(String accountId) {
        UserInfo user = null;
        if (accountId != null && accountService != null) {
            user = accountService.getUserInfoBySql(null, accountId);
        }
        LoggerFactory.getTraceLogger().info(TAG, "switchAccount " + (user == null ? "new" : "stored"));
        if (authService != null) {
            authService.showActivityLogin(new Bundle(), user);
        }
    }

    /** Takes the account of this logon id off the device's list, logging it out first when it is the current one. */
    public void deleteAccount(String loginID) {
        if (accountService == null || TextUtils.isEmpty(loginID)) {
            return;
        }
        onMessage(MSG_TOAST, getString(R.string.security_delete_accounting_toast));
        UserInfo user = accountService.getUserInfoBySql(null, loginID);
        if (user == null) {
            return;
        }
        if (isCurrentUser(user)) {
            logoutAccount(user.getUserId(), null);
        }
        removeUserInfo(user);
    }

    /** Ends the current login when it is this account's. */
    public void logoutAccount(String accountId, String deviceId) {
        if (accountService != null && accountId != null && accountId.equals(accountService.getCurrentLoginUserId())) {
            accountService.setCurrentLoginState("false");
            if (authService != null) {
                authService.clearLoginUserInfo();
            }
        }
    }

    /** Removes the user from the stored accounts and shows the list again. */
    public void removeUserInfo(UserInfo userInfo) {
        if (userInfo != null && accountService != null) {
            accountService.deleteUserInfo(userInfo.getUserId());
        }
        onMessage(MSG_REFRESH, null);
    }

    /** Stores the changed details of a user shown here (keeping which user is current) and shows the list again. */
    public void updateUserInfo(UserInfo userInfo) {
        if (userInfo != null && accountService != null) {
            accountService.updateUserGesture(userInfo);
        }
        onMessage(MSG_REFRESH, null);
    }

    boolean isCurrentUser(UserInfo user) {
        return accountService != null && accountService.getCurrentLoginState()
                && user.getUserId() != null && user.getUserId().equals(accountService.getCurrentLoginUserId());
    }

    /** One row an account: its logon id (with the nick when it has one), the current one marked. */
    private class UserListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int position) {
            return userList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(AccountManagerActivity.this).inflate(R.layout.security_accountmanager_listitem, parent, false);
            UserInfo user = userList.get(position);
            TextView name = (TextView) view.findViewById(R.id.account_name);
            String nick = user.getNick();
            name.setText(TextUtils.isEmpty(nick) ? user.getLogonId() : nick + " (" + user.getLogonId() + ")");
            ImageView selected = (ImageView) view.findViewById(R.id.checkbox);
            selected.setVisibility(isCurrentUser(user) ? View.VISIBLE : View.INVISIBLE);
            return view;
        }
    }
}
