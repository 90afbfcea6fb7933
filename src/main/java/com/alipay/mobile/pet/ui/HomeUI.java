/*
 * Builds and drives the pet home screen overlay: show() inflates the layout into the parent on
 * first use and wires the backpack and game buttons, the shot-and-record control, the title bar
 * and its drop-down menu. User actions go either to the registered Listener or to the
 * ARPRenderController set from outside. The backpack button opens a props dialog that hides the
 * other controls until the dialog is dismissed. Script visibility requests and wake-up changes are
 * posted to the parent's queue, and requests that arrive outside the HOME state wait until
 * updateUI(State.HOME) replays them. Most methods first call PatchProxy and return early when its
 * result reports isSupported.
 */
package com.alipay.mobile.pet.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alipay.android.phone.lottie.LottieAnimationView;
import com.alipay.android.phone.wallet.ant3d.widget.Ant3DView;
import com.alipay.distinguishprod.common.service.pet.model.PetBasicModelPB;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.antui.utils.AULottieFileUtils;
import com.alipay.mobile.pet.R;
import com.alipay.mobile.pet.State;
import com.alipay.mobile.pet.anim.ARPRenderController;
import com.alipay.mobile.pet.share.ShareHelper;
import com.alipay.mobile.pet.share.ShareView;
import com.alipay.mobile.pet.util.BuryPoint;
import com.alipay.mobile.pet.util.Logger;
import com.alipay.mobile.pet.util.MemoryCacheStorage;
import com.alipay.mobile.pet.widget.PropsEditDialog;
import com.alipay.mobile.pet.widget.ScanTitleBar;
import com.alipay.mobile.pet.widget.ShotAndRecordView;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeUI implements View.OnClickListener {
    private static final String TAG = "HomeUI";
    /**
     * Passed to every PatchProxy.proxy call made by HomeUI's own methods; each anonymous listener
     * below declares its own field of the same name, which shadows this one inside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private ViewGroup parent;
    /**
     * Null until init() runs and set back to null by destroy(); show() and isShowing() use the
     * null check to tell whether the layout exists.
     */
    private View contentView;
    private View sideBarContainer;
    private Listener listener;
    private AUFloatMenu popMenu;
    private ARPRenderController renderController;
    private LottieAnimationView loadingView;
    private View backpackBtn;
    private View backpackRedPoint;
    /**
     * Read from the memory cache once, in init(); a backpack tap does nothing while this is null
     * or empty.
     */
    private String petId;
    private ShareHelper shareHelper;
    private ShareView shareView;
    private ShotAndRecordView shotAndRecordView;
    private View gameBtn;
    /**
     * Built on first use by getItemList() and reused after that, so the list passed to showDrop is
     * the same one onItemClick indexes into.
     */
    private ArrayList<MessagePopItem> popItems;
    /**
     * Last value passed to updateUI; null before the first call, so handleJsAction queues every
     * request made before then.
     */
    private State state;
    /**
     * Created on first use inside a posted runnable and drained by updateUI(HOME); holds the
     * script visibility changes that arrived outside HOME.
     */
    private List<Runnable> pendingActions;

    public HomeUI(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    /**
     * Keeps the view attached, so a later show() only flips visibility and does not inflate it
     * again; the home-end log still runs when no view was ever created.
     */
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hide()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        BuryPoint.logHomeEnd(this.contentView);
    }

    /**
     * Logs before the view is removed, so the log still receives it; nulling contentView makes the
     * next show() inflate the layout again and rewire every listener.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "destroy()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        BuryPoint.logHomeEnd(this.contentView);
        if (contentView != null) {
            parent.removeView(contentView);
            contentView = null;
        }
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "isShowing()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // 0 is View.VISIBLE, so a view that is GONE or INVISIBLE counts as not showing.
        return contentView != null && contentView.getVisibility() == 0;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "show()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs on the first show and again after destroy().
        if (contentView == null) {
            init();
        }
        contentView.setVisibility(View.VISIBLE);
        BuryPoint.exposeHome();
        BuryPoint.logHomeStart(this.contentView);
    }

    /**
     * Always false, so this screen never consumes a back press.
     */
    public boolean handleBackPressed() {
        return false;
    }

    private ViewGroup.LayoutParams getContentViewLayoutParams() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getContentViewLayoutParams()", new Class[0], ViewGroup.LayoutParams.class);
        if (result.isSupported) {
            return (ViewGroup.LayoutParams) result.result;
        }
        // -1 is MATCH_PARENT on both axes, so the home layout fills the parent.
        return new ViewGroup.LayoutParams(-1, -1);
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Inflated against the parent without attaching, then added below with explicit
        // fill-parent params; every findViewById afterwards depends on this view.
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.ui_home, this.parent, false);
        this.parent.addView(this.contentView, getContentViewLayoutParams());
        this.sideBarContainer = this.contentView.findViewById(R.id.sidebar);
        this.backpackBtn = this.contentView.findViewById(R.id.backpack_btn_container);
        this.backpackRedPoint = this.contentView.findViewById(R.id.backpack_red_point);
        this.loadingView = (LottieAnimationView) this.contentView.findViewById(R.id.loading);
        this.shareView = (ShareView) this.contentView.findViewById(R.id.share_view);
        this.gameBtn = this.contentView.findViewById(R.id.game_btn);
        this.backpackBtn.setOnClickListener(this);
        this.gameBtn.setOnClickListener(this);
        // The same helper is handed to the listener as both the screenshot and the record
        // callback, so it must outlive any capture it is given.
        this.shareHelper = new ShareHelper(this.context);
        this.shareHelper.bindView(this.shareView);
        this.shotAndRecordView = (ShotAndRecordView) this.contentView.findViewById(R.id.shot_and_record);
        // Each callback reads HomeUI.this.listener at event time, so setListener works before or
        // after init; with no listener the event is dropped.
        this.shotAndRecordView.setShotAndRecordListener(new ShotAndRecordView.ShotAndRecordListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRecordStart() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRecordStart()", new Class[0], Void.TYPE).isSupported && HomeUI.this.listener != null) {
                    HomeUI.this.listener.onStartRecord(HomeUI.this.shareHelper);
                }
            }

            @Override
            public void onRecordEnd() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRecordEnd()", new Class[0], Void.TYPE).isSupported && HomeUI.this.listener != null) {
                    HomeUI.this.listener.onStopRecord();
                }
            }

            @Override
            public void onTakeScreenShot() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onTakeScreenShot()", new Class[0], Void.TYPE).isSupported && HomeUI.this.listener != null) {
                    HomeUI.this.listener.onScreenShot(HomeUI.this.shareHelper);
                }
            }

            @Override
            public void onRecordCancel() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onRecordCancel()", new Class[0], Void.TYPE).isSupported && HomeUI.this.listener != null) {
                    HomeUI.this.listener.onCancelRecord();
                }
            }
        });
        this.popMenu = new AUFloatMenu(this.context);
        // Matches the tapped item by its title text against string resources, not by its position.
        // Example: position 1 holds the menu_help title, so the help branch runs. An index outside
        // the list, or a title that matches nothing, only closes the menu.
        this.popMenu.setOnClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    HomeUI.this.popMenu.hideDrop();
                    List<MessagePopItem> list = HomeUI.this.getItemList();
                    Resources res = HomeUI.this.context.getResources();
                    if (position >= 0 && position < list.size()) {
                        MessagePopItem item = list.get(position);
                        if (TextUtils.equals(res.getString(R.string.menu_guidance), item.title)) {
                            BuryPoint.clickMenuGuidance();
                            AlipayUtils.openGeneralUrl("https://render.example/p/f/arstar/index.html");
                        } else if (TextUtils.equals(res.getString(R.string.menu_help), item.title)) {
                            BuryPoint.clickMenuHelp();
                            AlipayUtils.openGeneralUrl("walletapp://platformapi/startapp?appId=YOUR_APP_ID&url=%2Fwww%2Fsrc%2Fxmada.html%3Fscene%3Dapp_mengbao_sy");
                        } else if (TextUtils.equals(res.getString(R.string.menu_agreement), item.title)) {
                            BuryPoint.clickMenuAgreement();
                            AlipayUtils.openGeneralUrl("https://render.example/p/f/fd-jca9hd72/index.html");
                        } else if (TextUtils.equals(HomeUI.this.context.getString(R.string.menu_follow_id), item.title)) {
                            BuryPoint.clickMenuPubId();
                            AlipayUtils.openGeneralUrl("walletapp://platformapi/startapp?appId=YOUR_APP_ID&publicBizType=LIFE_APP&publicId=YOUR_PUBLIC_ID");
                        }
                    }
                }
            }
        });
        final ScanTitleBar scanTitleBar = (ScanTitleBar) this.contentView.findViewById(R.id.title_bar);
        scanTitleBar.setListener(new ScanTitleBar.ScanTitleBarListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onBackClicked() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onBackClicked()", new Class[0], Void.TYPE).isSupported && HomeUI.this.listener != null) {
                    HomeUI.this.listener.onBackClick();
                }
            }

            @Override
            public void onMoreClicked() {
                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onMoreClicked()", new Class[0], Void.TYPE).isSupported) {
                    HomeUI.this.popMenu.showDrop(scanTitleBar.getMoreBtn(), HomeUI.this.getItemList());
                    BuryPoint.exposeMenu();
                }
            }
        });
        // Loops forever once started, but nothing plays until showLoadingView is called.
        this.loadingView.setAnimation(AULottieFileUtils.getLoadingAnimation(this.context, -1));
        this.loadingView.loop(true);
        // With no cached model the pet id stays null, which disables the backpack dialog.
        PetBasicModelPB petBasicModel = MemoryCacheStorage.getPetBasicModel();
        this.petId = petBasicModel != null ? petBasicModel.petId : null;
    }

    /**
     * Uses loadingView, which init() assigns, so show() must have run first.
     */
    public void showLoadingView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showLoadingView()", new Class[0], Void.TYPE).isSupported) {
            this.loadingView.setVisibility(View.VISIBLE);
            this.loadingView.playAnimation();
        }
    }

    /**
     * Only changes visibility; it does not stop the animation.
     */
    public void hideLoadingView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideLoadingView()", new Class[0], Void.TYPE).isSupported) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds four items once, in this fixed order: guidance, help, agreement, follow. Later calls
     * return the same list, so the positions from showDrop line up in onItemClick.
     */
    private ArrayList<MessagePopItem> getItemList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getItemList()", new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        if (this.popItems == null) {
            this.popItems = new ArrayList<>();
            this.popItems.add(new MessagePopItem(null, this.context.getString(R.string.menu_guidance)));
            this.popItems.add(new MessagePopItem(null, this.context.getString(R.string.menu_help)));
            this.popItems.add(new MessagePopItem(null, this.context.getString(R.string.menu_agreement)));
            this.popItems.add(new MessagePopItem(null, this.context.getString(R.string.menu_follow_id)));
        }
        return this.popItems;
    }

    /**
     * Only ever turns the red point on; it is turned off, and the cached flag cleared, by the
     * backpack tap through hideBackpackRedPoint.
     */
    public void refreshRedPoint() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "refreshRedPoint()", new Class[0], Void.TYPE).isSupported && MemoryCacheStorage.getNewPropFlag()) {
            showBackpackRedPoint();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty names are ignored. Only the exact, case-sensitive text "package" acts: it
     * simulates a backpack tap, so the same checks and dialog path as a real tap run. backpackBtn
     * exists only after init().
     */
    public void performJump(String packageName) {
        if (!PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, "performJump(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(packageName)) {
            // 65535 matches no case below, so any name not confirmed in the first switch falls to
            // default and does nothing.
            char c = 65535;
            switch (packageName.hashCode()) {
                // The hash only narrows the choice; equals confirms the exact text, so another
                // string with the same hash still falls to default.
                case -807062458:
                    if (packageName.equals("package")) {
                        c = 0;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    this.backpackBtn.performClick();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Resets the control only while it is visible, and skips the reset before init when the field
     * is null.
     */
    public void pause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "pause()", new Class[0], Void.TYPE).isSupported && this.shotAndRecordView != null && this.shotAndRecordView.getVisibility() == 0) {
            this.shotAndRecordView.reset();
        }
    }

    /**
     * The game button forwards to goGame when a controller is set. The backpack button opens the
     * props dialog and tells the controller on open and on close. Any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            if (R.id.backpack_btn_container != v.getId()) {
                if (R.id.game_btn != v.getId()) {
                    return;
                }
                if (this.renderController != null) {
                    this.renderController.goGame();
                    return;
                }
                return;
            }
            // Without a pet id or a render controller no dialog opens, and nothing would show the
            // views again: the tap leaves everything as it is.
            if (TextUtils.isEmpty(this.petId) || this.renderController == null) {
                return;
            }
            // Visibility is captured before hiding, so dismiss restores only the game button and
            // share view that were showing; the shot-and-record control is made visible on dismiss
            // in every case.
            final boolean showingShare = this.shareView.getVisibility() == 0;
            final boolean showingGame = this.gameBtn.getVisibility() == 0;
            // Blocks a second tap from opening another dialog while one is open; the dismiss
            // listener makes it clickable again.
            this.backpackBtn.setClickable(false);
            this.gameBtn.setVisibility(View.GONE);
            this.shotAndRecordView.setVisibility(View.GONE);
            this.shareView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(this.petId) && this.renderController != null) {
                PropsEditDialog dialog = new PropsEditDialog(this.context, this.petId, this.renderController);
                // Restores the hidden controls and calls goPackage(false), the counterpart of the
                // goPackage(true) call made after show.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDismiss(DialogInterface dialog2) {
                        if (!PatchProxy.proxy(new Object[]{dialog2}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                            HomeUI.this.shotAndRecordView.setVisibility(View.VISIBLE);
                            if (showingGame) {
                                HomeUI.this.gameBtn.setVisibility(View.VISIBLE);
                            }
                            if (showingShare) {
                                HomeUI.this.shareView.setVisibility(View.VISIBLE);
                            }
                            HomeUI.this.backpackBtn.setClickable(true);
                            if (HomeUI.this.renderController != null) {
                                HomeUI.this.renderController.goPackage(false);
                            }
                        }
                    }
                });
                dialog.show();
            }
            // The red point is read before hideBackpackRedPoint runs, so the log records whether
            // it was showing. Example: red point visible gives backpackClick(true), then the point
            // is hidden and the cached flag cleared.
            BuryPoint.backpackClick(this.backpackRedPoint.getVisibility() == 0);
            BuryPoint.exposeBackpack();
            hideBackpackRedPoint();
            if (this.renderController != null) {
                this.renderController.goPackage(true);
            }
        }
    }

    /**
     * Action names are compared ignoring case, so "Game" and "GAME" both act; unknown or null
     * actions do nothing. Hiding uses 4 (INVISIBLE), which keeps the layout space, unlike the GONE
     * used elsewhere.
     */
    private void realHandleJsAction(String action, boolean show) {
        if (!PatchProxy.proxy(new Object[]{action, new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "realHandleJsAction(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            if ("package".equalsIgnoreCase(action)) {
                this.backpackBtn.setVisibility(show ? 0 : 4);
            } else if ("game".equalsIgnoreCase(action)) {
                this.gameBtn.setVisibility(show ? 0 : 4);
            } else if ("record".equalsIgnoreCase(action)) {
                this.shotAndRecordView.setVisibility(show ? 0 : 4);
            }
        }
    }

    public void handleJsAction(final String action, final boolean show) {
        if (!PatchProxy.proxy(new Object[]{action, new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "handleJsAction(java.lang.String,boolean)", new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Posting runs the work on the parent's thread and checks the state when the work
            // runs, not when the call is made.
            this.parent.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        if (State.HOME.equals(HomeUI.this.state)) {
                            HomeUI.this.realHandleJsAction(action, show);
                            return;
                        }
                        // Defer until the home state is entered
                        if (HomeUI.this.pendingActions == null) {
                            HomeUI.this.pendingActions = new ArrayList();
                        }
                        // Example: ("game", false) arriving in SUMMON_SLAM is stored here;
                        // updateUI(HOME) first makes the game button visible, then replays this
                        // entry, so the button ends up INVISIBLE.
                        HomeUI.this.pendingActions.add(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    HomeUI.this.realHandleJsAction(action, show);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The null check lets refreshRedPoint run before init without failing.
     */
    private void showBackpackRedPoint() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "showBackpackRedPoint()", new Class[0], Void.TYPE).isSupported && this.backpackRedPoint != null) {
            this.backpackRedPoint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the cached new-prop flag only when the point was visible, so a hidden point leaves
     * the flag unchanged.
     */
    private void hideBackpackRedPoint() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hideBackpackRedPoint()", new Class[0], Void.TYPE).isSupported && this.backpackRedPoint != null && this.backpackRedPoint.getVisibility() == 0) {
            this.backpackRedPoint.setVisibility(View.GONE);
            MemoryCacheStorage.clearNewPropFlag();
        }
    }

    /**
     * Starts the recording animation and hides the share view together, so the share view never
     * shows during a recording.
     */
    public void startRecordAnimation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "startRecordAnimation()", new Class[0], Void.TYPE).isSupported) {
            this.shotAndRecordView.startRecordingAnimation();
            this.shareView.hideShareView(true);
        }
    }

    /**
     * Stores every state, but only HOME changes any view; other states leave the controls as they
     * were. The views used here come from init(), so show() must have run first.
     */
    public void updateUI(State state) {
        if (!PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, "updateUI(com.alipay.mobile.pet.State)", new Class[]{State.class}, Void.TYPE).isSupported) {
            Logger.d(TAG, "updateUI, state is " + state);
            this.state = state;
            switch (state) {
                case HOME:
                    this.sideBarContainer.setVisibility(View.VISIBLE);
                    this.gameBtn.setVisibility(View.VISIBLE);
                    this.shotAndRecordView.setVisibility(View.VISIBLE);
                    refreshRedPoint();
                    // Queued actions run in arrival order after the default visibilities above, so
                    // they override them; clearing the list afterwards makes each one run only
                    // once.
                    if (this.pendingActions != null && this.pendingActions.size() > 0) {
                        for (Runnable action : this.pendingActions) {
                            action.run();
                        }
                        this.pendingActions.clear();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Read at tap time; while it is null the game button and backpack taps do nothing.
     */
    public void setRenderController(ARPRenderController renderController) {
        this.renderController = renderController;
    }

    /**
     * Acts only when enabled is true and the state, checked when the posted work runs, is
     * SUMMON_SLAM or SUMMON_GYROSCOPE. It then switches to HOME, which replays queued actions, and
     * notifies the listener. Later calls do nothing, because the state is no longer a summon
     * state.
     */
    public void setWakeUpEnabled(final boolean enabled) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setWakeUpEnabled(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            this.parent.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && (State.SUMMON_SLAM == HomeUI.this.state || State.SUMMON_GYROSCOPE == HomeUI.this.state)) {
                        if (enabled) {
                            HomeUI.this.updateUI(State.HOME);
                            if (HomeUI.this.listener != null) {
                                HomeUI.this.listener.onSummonClick();
                            }
                            BuryPoint.summon();
                        }
                    }
                }
            });
        }
    }

    /**
     * onScreenShot and onStartRecord receive the ShareHelper built in init(); onStopRecord and
     * onCancelRecord receive nothing, so the listener must keep the helper it was given if it
     * needs it later.
     */
    interface Listener {
        void onBackClick();

        void onCancelRecord();

        void onScreenShot(Ant3DView.OnScreenshotListener onScreenshotListener);

        void onStartRecord(Ant3DView.OnRecordListener onRecordListener);

        void onStopRecord();

        void onSummonClick();
    }
}
