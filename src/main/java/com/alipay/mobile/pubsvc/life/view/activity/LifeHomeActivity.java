package com.alipay.mobile.pubsvc.life.view.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.antui.dialog.AUPopMenu;
import com.alipay.mobile.antui.dialog.PopMenuItem;
import com.alipay.mobile.beehive.template.view.FloridListView;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.publicsvc.ppchat.proguard.presenter.BasePresenter2;
import com.alipay.mobile.publicsvc.ppchat.proguard.presenter.LifeHomePresenter;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.LifeHomeView;
import com.alipay.mobile.pubsvc.app.util.ActionType;
import com.alipay.mobile.pubsvc.life.model.bean.template.LifeBaseCard;
import com.alipay.mobile.pubsvc.life.view.adapter.LifeMenuAdapter;
import com.alipay.mobile.pubsvc.life.view.widget.AddToFriendTabComponent;
import com.alipay.publiccore.client.pb.ButtonObject;
import com.alipay.publiccore.client.pb.LifeHomeResult;
import com.alipay.publiccore.client.result.AddFollowResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A life account's home page, opened with the account's publicId (and its name and the source that
 * opened it): the title, the icon menus, the text menus at the bottom (the chat button first) and
 * the account's cards. The stored home shows first, then the server's. Account broadcasts reload it.
 */
public class LifeHomeActivity extends LifeBaseActivity implements LifeHomeView {

    private static final String TAG = "PP_LifeHomeActivity";

    private static final String[] ACTIONS = {"com.alipay.mobile.framework.USERLEAVEHINT",
            "com.alipay.mobile.android.main.publichome.remove", "com.alipay.mobile.android.main.publichome.add",
            "com.alipay.mobile.android.main.publichome.refresh", "com.alipay.mobile.android.main.publichome.update2vip",
            "com.alipay.mobile.android.publicplatform.subscribe", "NEBULANOTIFY_MDEDUCT"};

    View newStyleHeaderLayout;
    AddToFriendTabComponent addFriendComponent;
    APLinearLayout textMenuContainer;
    APLinearLayout bottomLayout;
    FloridListView listView;
    APTitleBar titleBar;

    String publicId;
    String publicName;
    String sourceId;
    LifeHomeResult lifeHomeResult;
    /** The menu item or header last tapped. */
    View headerView;
    /** When the page was shown, for the time-on-page report. */
    long startTime;
    LifeHomePresenter presenter;
    /** The cards the page shows, newest first. */
    final List<LifeBaseCard> cards = new ArrayList<LifeBaseCard>();
    private final LifeHomeReceiver receiver = new LifeHomeReceiver(this);

    @Override
    protected BasePresenter2 createPresenter() {
        presenter = new LifeHomePresenter(this);
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        Intent intent = getIntent();
        publicId = intent.getStringExtra("publicId");
        publicName = intent.getStringExtra("publicName");
        sourceId = intent.getStringExtra("sourceId");
        IntentFilter filter = new IntentFilter();
        for (String action : ACTIONS) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /** Runs once the views are bound. */
    void initPage() {
        if (TextUtils.isEmpty(publicId)) {
            LogCatUtil.warn(TAG, "initPage: publicId is empty, finish");
            finish();
            return;
        }
        titleBar.setTitleText(publicName);
        presenter.loadHome(publicId, sourceId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        SpmTracker.onPageResume(this, "a138.b1454");
    }

    /** A menu tapped in the page of all icon menus runs as a tap on the home's own grid. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == RESULT_OK && data != null && lifeHomeResult != null && lifeHomeResult.iconMenuList != null) {
            int index = data.getIntExtra("MENU_INDEX", -1);
            if (index >= 0 && index < lifeHomeResult.iconMenuList.size()) {
                new MenuItemClickListener(this, lifeHomeResult.iconMenuList, lifeHomeResult.iconMenuKey).onItemClick(null, null, index, index);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BackgroundExecutor.execute(new SpmPauseRunnable(this));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void showHome(LifeHomeResult result, boolean fromCache) {
        if (result == null) {
            return;
        }
        lifeHomeResult = result;
        if (result.publicLifeInfo != null && !TextUtils.isEmpty(result.publicLifeInfo.publicName)) {
            publicName = result.publicLifeInfo.publicName;
        }
        titleBar.setTitleText(publicName);
        textMenuContainer.removeAllViews();
        if (result.chatButton != null) {
            addMenuView(result.chatButton.name).setOnClickListener(new ChatClickListener(this, result.textMenuKey));
        }
        List<ButtonObject> menus = result.menuList;
        for (int i = 0; menus != null && i < menus.size(); i++) {
            ButtonObject button = menus.get(i);
            APRelativeLayout layout = addMenuView(button.name);
            boolean hasSubButton = button.subButton != null && !button.subButton.isEmpty();
            layout.setOnClickListener(new ButtonClickListener(this, hasSubButton, layout, button, result.textMenuKey, i));
        }
        bottomLayout.setVisibility(textMenuContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        showIconMenus(result.iconMenuList, result.iconMenuKey);
    }

    /** The icon menus, eight at most: with more of them, the eighth opens them all. */
    private void showIconMenus(List<ButtonObject> iconMenus, String source) {
        List<ButtonObject> shown = new ArrayList<ButtonObject>();
        if (iconMenus != null) {
            shown.addAll(iconMenus.size() > 8 ? iconMenus.subList(0, 7) : iconMenus);
        }
        if (iconMenus != null && iconMenus.size() > 8) {
            ButtonObject more = new ButtonObject();
            more.icon = "MORE_MENU_TAG";
            more.name = getString(ResourceIds.StringRes2.more_menu);
            shown.add(more);
        }
        GridView grid = (GridView) findViewById(ResourceIds.Id.menus_grid_view);
        grid.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
        grid.setAdapter(new LifeMenuAdapter(this, shown));
        grid.setOnItemClickListener(new MenuItemClickListener(this, shown, source));
    }

    private APRelativeLayout addMenuView(String name) {
        APRelativeLayout layout = new APRelativeLayout(this);
        APTextView text = new APTextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(name);
        layout.addView(text, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textMenuContainer.addView(layout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        return layout;
    }

    /** A menu button's sub-buttons, in a popup under it. */
    static void showSubButtons(LifeHomeActivity activity, View anchor, List<ButtonObject> subButtons, String source) {
        List<PopMenuItem> items = new ArrayList<PopMenuItem>();
        for (ButtonObject button : subButtons) {
            items.add(new PopMenuItem(button.name));
        }
        AUPopMenu menu = new AUPopMenu(activity, items);
        menu.setOnItemClickListener(new PopMenuItemClickListener(activity, menu, subButtons, source));
        menu.getPopWindow().setOnDismissListener(new WindowAlphaResetListener(activity));
        menu.showAsDropDown(anchor);
    }

    /** Runs a menu button's action (message, link, tel, alipay or chat) for this account. */
    static void handleButtonAction(LifeHomeActivity activity, ButtonObject button, boolean fromMenuBar, String source) {
        LogCatUtil.debug(TAG, "handleButtonAction: " + button.actionType + ", menuBar=" + fromMenuBar + ", source=" + source);
        ActionType.handleAction(activity, activity.account(), button.actionType, button.actionParam, null, null, null);
    }

    /** Opens the chat with this account. */
    void openChatPage() {
        ActionType.handleAction(this, account(), "chat", publicId, null, null, null);
    }

    private ChatActionCallback account() {
        ChatActionCallback account = new ChatActionCallback();
        account.publicId = publicId;
        account.publicName = publicName;
        account.sourceId = sourceId;
        account.isLifeAccount = true;
        account.showTitleBar = true;
        return account;
    }

    /** A follow, unfollow, refresh or vip change of this account, or of no named account, reloads its home. */
    static void handlePublicHomeChange(LifeHomeActivity activity, Intent intent) {
        String objectId = intent.getStringExtra("objectId");
        if (TextUtils.isEmpty(objectId) || TextUtils.equals(objectId, activity.publicId)) {
            activity.presenter.loadHome(activity.publicId, activity.sourceId);
        }
    }

    /** A deduct signing done in an H5 page reloads the home. */
    static void handleNebulaDeduct(LifeHomeActivity activity, Bundle extras) {
        LogCatUtil.debug(TAG, "handleNebulaDeduct: " + extras);
        activity.presenter.loadHome(activity.publicId, activity.sourceId);
    }

    /** The time on page has been reported: it counts again from now. */
    static void handleUserLeaveHint(LifeHomeActivity activity) {
        activity.startTime = System.currentTimeMillis();
    }

    @Override
    public void showCard(LifeBaseCard card) {
        cards.add(0, card);
    }

    @Override
    public void showCards(List<LifeBaseCard> list, boolean append, Set<String> templateIds) {
        if (!append) {
            cards.clear();
        }
        if (list != null) {
            cards.addAll(list);
        }
        finishRefresh();
    }

    @Override
    public void clearCards() {
        cards.clear();
    }

    @Override
    public void showEmptyView() {
        clearCards();
    }

    @Override
    public void finishRefresh() {
        listView.finishRefresh();
    }

    @Override
    public void showMessage(String message) {
        toast(message, 0);
    }

    @Override
    public void showFollowState(boolean followed, String title) {
        if (lifeHomeResult != null) {
            lifeHomeResult.followed = followed;
        }
    }

    @Override
    public void showAddFollowResult(AddFollowResult result) {
        showFollowState(result != null && result.resultCode == 200, publicName);
    }
}
