/*
 * Shows the add-friend home screen and routes each of its entries to another page or app. Once the
 * views are bound, init caches the hosting AddFriendActivity and the micro-application context,
 * then initView points every entry at this fragment's onClick. onClick drops rapid repeat taps and
 * dispatches on view id: it switches pages through the activity, starts another app through the
 * context, or, for the face-to-face entry, first checks real-name certification. Most handled taps
 * log a click event, and onResume and onPause mark the start and end of the page under one page
 * id.
 */
package com.alipay.mobile.contactsapp.Fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.mobile.antui.basic.AUSearchInputBox;
import com.alipay.mobile.antui.tablelist.AUDoubleTitleListItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.ui.AddFriendActivity;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 添加朋友主页
 */
@EFragment(resName = "add_friend_main_page")
public class AddFriendMainPage extends Fragment implements View.OnClickListener {

    @ViewById(resName = "add_friend_searchArea")
    protected AUSearchInputBox searchInputBox;

    @ViewById(resName = "scancode")
    protected APLinearLayout scanCodeLayout;

    @ViewById(resName = "zhicode")
    protected APLinearLayout zhiCodeLayout;

    @ViewById(resName = "ftf_TableView")
    protected AUDoubleTitleListItem ftfTableView;

    @ViewById(resName = "scan_TableView")
    protected AUDoubleTitleListItem scanTableView;

    @ViewById(resName = "phonecontact_TableView")
    protected AUDoubleTitleListItem phoneContactTableView;

    @ViewById(resName = "public_TableView")
    protected AUDoubleTitleListItem publicTableView;

    /**
     * Set in init by casting getActivity(), so the fragment must be hosted by an AddFriendActivity
     * or the cast throws.
     */
    protected AddFriendActivity activity;
    private MicroApplicationContext microApplicationContext;
    /**
     * Time in ms of the last tap that passed the debounce in onClick; starting at 0 makes the
     * first tap's difference far above 500, so it always passes.
     */
    private long lastClickTime = 0;

    @AfterViews
    protected void init() {
        // Must be set before initView, whose listeners call showPage on it.
        activity = (AddFriendActivity) getActivity();
        microApplicationContext = AlipayApplication.getInstance()
            .getMicroApplicationContext();
        initView();
    }

    protected void initView() {
        // Unfocusable so a tap opens the search page instead of raising the keyboard; with
        // long-click also off at the next steps, the box cannot take typed text here.
        searchInputBox.getSearchEditView().setFocusable(false);
        searchInputBox.getSearchEditView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showPage("AddFriendSearchPage", null, true);
                SpmLogger.spmClick("a21.b377.c9472.d17001", null, null, null, null);
            }
        });
        searchInputBox.getSearchEditView().setLongClickable(false);
        // Taps on the box outside its edit view reach the add_friend_searchArea branch of onClick,
        // which opens the same search page.
        searchInputBox.setOnClickListener(this);
        scanCodeLayout.setOnClickListener(this);
        zhiCodeLayout.setOnClickListener(this);
        ftfTableView.setOnClickListener(this);
        scanTableView.setOnClickListener(this);
        phoneContactTableView.setOnClickListener(this);
        publicTableView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps less than 500 ms after the last accepted one are ignored, e.g. last at 1000 and now
        // 1300 gives 300 and returns, while now 1500 gives 500 and proceeds; a zero or negative
        // difference also proceeds, and ignored taps do not move lastClickTime.
        long thisTime = System.currentTimeMillis();
        if (thisTime - lastClickTime < 500L && thisTime - lastClickTime > 0)
            return;
        lastClickTime = System.currentTimeMillis();

        // Branches compare against the layout ids, so a view with any other id falls through and
        // does nothing.
        if (v.getId() == R.id.scancode) {
            Bundle b = new Bundle();
            b.putBoolean("isAlertStyle", true);
            microApplicationContext.startApp("20000186", "20000085", b);
            SpmLogger.spmClick("a21.b377.c9473.d17002", null, null, null, null);
        } else if (v.getId() == R.id.zhicode) {
            microApplicationContext.startApp("20000186", "20000817", null);
            SpmLogger.spmClick("a21.b377.c9474.d17003", null, null, null, null);
        } else if (v.getId() == R.id.add_friend_searchArea) {
            LoggerFactory.getTraceLogger().debug("ContactsApp", "search_bar_inputbox");
            activity.showPage("AddFriendSearchPage", null, true);
            SpmLogger.spmClick("a21.b377.c9472.d17001", null, null, null, null);
        } else if (v.getId() == R.id.ftf_TableView) {
            // Shows a prompt to complete real-name certification unless the user is certified or
            // the config flag hide_group_realname_check is "Y"; e.g. isCertified "N" with flag ""
            // alerts, while isCertified "N" with flag "Y" goes straight to creating the room.
            UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
            String hide = SocialConfigManager.getInstance().getString("hide_group_realname_check", "");
            if (!TextUtils.equals("Y", userInfo.getIsCertified()) && !TextUtils.equals("Y", hide)) {
                activity.alert(null,
                        getString(R.string.create_group_unrealname),
                        getString(R.string.make_up_realname),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The service is looked up at the moment the confirm button is
                                // pressed; if none is found, pressing it only closes the prompt.
                                NameCertifyService nameCertifyService = (NameCertifyService) AlipayApplication.getInstance().getMicroApplicationContext().
                                        findServiceByInterface(NameCertifyService.class.getName());
                                if (nameCertifyService != null) {
                                    nameCertifyService.doCertify(
                                            "Socialgroupchat",
                                            null);
                                }
                            }
                        },
                        getString(com.alipay.mobile.socialcontactsdk.R.string.cancel),
                        null);
            } else {
                // Reached only when certification passed or the check is switched off; the
                // actionType extra tells the started app which action to run.
                Bundle params = new Bundle();
                params.putString("actionType", "actionCreateFacingChatRoom");
                microApplicationContext.startApp("20000186",
                        "20000166", params);
                SpmLogger.spmClick("a21.b377.c9475.d17005", null, null, null, null);
            }
        } else if (v.getId() == R.id.scan_TableView) {
            microApplicationContext.startApp("20000186", "10000007", null);
            SpmLogger.spmClick("a21.b377.c9476.d17006", null, null, null, null);
        } else if (v.getId() == R.id.phonecontact_TableView) {
            activity.showPage("MobileContactPage", null, true);
            SpmLogger.spmClick("a21.b377.c9611.d17182", null, null, null, null);
        } else if (v.getId() == R.id.public_TableView) {
            activity.openContactsApp();
            SpmLogger.spmClick("a21.b377.c9477.d17007", null, null, null, null);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates; the subclass wraps this call to register its view-binding listener.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // 埋点
        TrackIntegrator.getInstance().logPageEndWithSpmId("a21.b377", this, "SocialChat", null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 埋点
        TrackIntegrator.getInstance().logPageStartWithSpmId("a21.b377", this);
    }
}
