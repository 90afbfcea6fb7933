package com.alipay.mobile.contactsapp.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonbiz.eggs.EggAppLogUploadUtils;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APSocialSearchBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.adapter.MobileAccountListAdapter;
import com.alipay.mobile.contactsapp.adapter.MobileBindingAccountAdapter;
import com.alipay.mobile.contactsapp.adapter.SearchFriendListCursorAdapter;
import com.alipay.mobile.contactsapp.util.PhoneNumUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobilerelation.core.model.search.SearchResultVOPB;
import com.alipay.mobilerelation.rpc.MobileRelationManagePBService;
import com.alipay.mobilerelation.rpc.request.SearchContactReqPB;
import com.alipay.mobilerelation.rpc.response.SearchContactV2ResultPB;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The search page of the add-friend screen as its annotations make it: the views bound from its layout once created, the background and UI-thread methods run on their threads.
 */
public final class AddFriendSearchPage_ extends AddFriendSearchPage implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.add_friend_search_page, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        searchBar = (APSocialSearchBar) hasViews.findViewById(R.id.add_friend_searchArea);
        searchTipView = (APRelativeLayout) hasViews.findViewById(R.id.search_tip_TableView);
        searchHintText = (APTextView) hasViews.findViewById(R.id.leftText);
        listTipLayout = (APLinearLayout) hasViews.findViewById(R.id.list_tip);
        contactsListView = (APListView) hasViews.findViewById(R.id.search_contacts_list);
        searchFailedView = (APTextView) hasViews.findViewById(R.id.search_failed);
        init();
    }

    @Override
    protected void loadFriendList() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AddFriendSearchPage_.super.loadFriendList();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void dismissProgressDialog() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddFriendSearchPage_.super.dismissProgressDialog();
            }
        });
    }

    @Override
    protected void searchContact2(final String keyWord) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AddFriendSearchPage_.super.searchContact2(keyWord);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void searchErrorPage(final boolean bo) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddFriendSearchPage_.super.searchErrorPage(bo);
            }
        });
    }

    @Override
    protected void searchFromLocal(final String str) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    AddFriendSearchPage_.super.searchFromLocal(str);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void searchTipPage(final boolean bo) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddFriendSearchPage_.super.searchTipPage(bo);
            }
        });
    }

    @Override
    protected void showProgressDialog() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddFriendSearchPage_.super.showProgressDialog();
            }
        });
    }

    @Override
    protected void showSelectAccount(final List<SearchResultVOPB> values) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddFriendSearchPage_.super.showSelectAccount(values);
            }
        });
    }

    @Override
    protected void showSelectItem(final List<ContactAccount> values) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddFriendSearchPage_.super.showSelectItem(values);
            }
        });
    }

    @Override
    protected void processSearchErr(final String resultDesc) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                AddFriendSearchPage_.super.processSearchErr(resultDesc);
            }
        });
    }
}
