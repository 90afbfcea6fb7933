/*
 * Android screen for editing one portfolio group: the user reorders entries by dragging or moving
 * them to the top, selects entries and deletes them, and the changes are pushed to a server when
 * the screen is left. onCreate reads the group id and source type from the Intent, builds the
 * views and creates the adapter with its drop listener, then wires the buttons. While the screen
 * is resumed it is registered with PortfolioDataCenter under the key "stock_edit", and fresh lists
 * arrive through onQueryPortfolioSuccess, which ends the loading state and replaces the adapter
 * rows. A "STOCK" source reads the in-memory PortfolioDataBean or the saved groups, and any other
 * source reads a JSON fund list from SecurityCacheService. The back icon, the back text and the OK
 * text all go through onBackPressed, which sets the static backFromEditActivity flag and syncs
 * deletions and order to the server, saving the edited list locally on success or failure.
 */
package com.belrovia.wealth.stock.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.portfolio.operation.PortfolioSyncAndDeleteResultPB;
import com.alipay.mobile.common.helper.UserInfoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.nebula.provider.H5LoginProvider;
import com.alipay.mobile.nebula.util.H5SecurityUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.belrovia.wealth.stock.portfolio.adapter.PortfolioEditItemViewAdapter;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataBean;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;
import com.belrovia.wealth.stock.portfolio.data.bean.GroupInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.dbmanager.PortfolioSPManager;
import com.alipay.mobile.emotion.drag.DragSortListView;
import com.belrovia.wealth.stock.portfolio.listener.PortfolioDataCallback;
import com.belrovia.wealth.stock.portfolio.server.PortfolioServer;
import com.belrovia.wealth.stock.portfolio.util.PFSaveUtils;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.ThreadHelper;
import com.belrovia.wealth.uiwidget.common.ui.view.AFAlertDialog;
import com.belrovia.wealth.uiwidget.common.ui.view.AFLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's listener (onDeleteListChanged, onAllAndDeleteEnable, onMoveToTop) and as a
 * PortfolioDataCenter listener whose query callbacks refill the list from the in-memory group
 * data.
 */
public class PortfolioEditActivity extends BaseFragmentActivity implements ActivityStatusBarSupport,
        PortfolioEditItemViewAdapter.IPortfolioEditItemViewListener, PortfolioDataCenter.IPortfolioListDataCenter {
    private static final String TAG = "PortfolioEditActivity";
    private DragSortListView mListview;
    private Button mSelectAllBtn;
    private Button mDeleteBtn;
    private ImageButton mBackBtn;
    private TextView mBackTxtBtn;
    private TextView mOkTxtBtn;
    protected RelativeLayout mTitleBar;
    protected AFLoadingView mAFLoadingView;

    /**
     * Source of the list: "STOCK" loads from PortfolioDataBean and the data center, and any other
     * value loads the cached fund list in onResume; parseParams replaces this with the Intent
     * extra and falls back to "FUND" when that is empty.
     */
    protected String mType = "FUND";

    /**
     * Row range last reported to the adapter's expose; -1 means nothing has been exposed yet, so
     * the first idle scroll reports the whole visible range.
     */
    private int mFirstVisiblePosition = -1;
    private int mLastVisiblePosition = -1;

    private PortfolioEditItemViewAdapter mEditAdapter;

    /**
     * Group to edit, taken from the "GROUP_NAME" extra; it selects the list from PortfolioDataBean
     * and is sent with the server sync and the local saves.
     */
    private String mGroupID = "0";

    /**
     * Static, so it outlives this instance; onBackPressed sets it to true and nothing in this
     * class sets it back.
     */
    public static boolean backFromEditActivity;

    private Handler mHandler;

    /**
     * Makes the first resume of a "STOCK" screen push the in-memory group list into the adapter
     * once, not on every later resume.
     */
    private boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_portfolio_edit_activity_v2);
        // parseParams must run before initView, which reads mGroupID to decide on the warning
        // header.
        parseParams();
        // Created before initData because initFromStock posts its background result through this
        // handler.
        mHandler = new Handler(Looper.getMainLooper());
        // initData needs mListview from initView to attach the adapter, and initListener needs the
        // buttons found there.
        initView();
        initData();
        initListener();
    }

    /**
     * The back icon, back text and OK text also call this before their own finish(), so every exit
     * path runs the sync after the system back handling.
     */
    public void onBackPressed() {
        super.onBackPressed();
        backFromEditActivity = true;
        syncAndDeletePortfolioList();
    }

    /**
     * Does nothing unless the adapter recorded deletions or a changed order. Deletions are applied
     * to local data first, then the sync list goes to the server; a success stores the adapter's
     * current rows locally for this group, while a failure or exception runs saveSyncFaild.
     */
    private void syncAndDeletePortfolioList() {
        if (mEditAdapter != null) {
            if(!mEditAdapter.getHasDeleteListInfo().isEmpty() || mEditAdapter.isMonifyList()) {
                PFSaveUtils.syncDeleteNativeGroupData(mEditAdapter.getHasDeleteListInfo());
                PortfolioServer.getInstance().syncAndDeletePortfolioList(null, mGroupID, mEditAdapter.getSyncList(),
                        true, new PortfolioDataCallback<PortfolioSyncAndDeleteResultPB>() {
                            @Override
                            public void onManagerPortfolioListSuccess(PortfolioSyncAndDeleteResultPB result,String baseFundJson) {
                                // Runs after the screen has closed, so it reads the adapter state
                                // as it was when the user left.
                                PFSaveUtils.syncNativeGroupData(mEditAdapter.getData(), mGroupID);
                            }

                            @Override
                            public void onManagerPortfolioListFail(PortfolioSyncAndDeleteResultPB result,String message) {
                                saveSyncFaild();
                            }

                            @Override
                            public void onManagerPortfolioListException(Exception ex,String message) {
                                saveSyncFaild();
                            }
                        });
            }
        }
    }

    /**
     * Marks the deleted rows for a later sync of this group and still saves the current rows
     * locally, so local data shows the user's edits even though the server did not accept them.
     */
    private void saveSyncFaild() {
        PFSaveUtils.signSyncGroupList(mEditAdapter.getHasDeleteList(), mGroupID);
        PFSaveUtils.syncNativeGroupData(mEditAdapter.getData(), mGroupID);
    }

    protected void initView() {
        mListview = (DragSortListView) findViewById(R.id.stock_portfolo_edit_main_listview);
        mSelectAllBtn = (Button) findViewById(R.id.stock_portfolio_edit_selectall_btn);
        mDeleteBtn = (Button) findViewById(R.id.stock_portfolio_edit_delete_btn);
        mBackBtn = (ImageButton) findViewById(R.id.stock_portfolio_edit_back_icon);
        mBackTxtBtn = (TextView) findViewById(R.id.stock_portfolo_edit_back_txt);
        TextView mTitleTxt = (TextView) findViewById(R.id.stock_portfolo_edit_title_txt);
        mOkTxtBtn = (TextView) findViewById(R.id.stock_portfolo_edit_ok_txt);
        mTitleBar = (RelativeLayout) findViewById(R.id.titlebar_layout);
        mAFLoadingView = (AFLoadingView) findViewById(R.id.portfolio_edit_loading_view);
        // Retry shows state 3, the same state set at the end of initView, and asks the data center
        // to reload; the answer comes back through onQueryPortfolioListSuccess or
        // onQueryPortfolioListFail while this screen is registered.
        mAFLoadingView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditAdapter != null) {
                    mAFLoadingView.showState(3);
                    PortfolioDataCenter.getInstence().requestPortfolioListData();
                }
            }
        });
        // The warning header is shown for every group except "-4"; a null mGroupID also shows it,
        // because equalsIgnoreCase returns false for null.
        if (!"-4".equalsIgnoreCase(mGroupID)) {
            View handView = findViewById(R.id.stock_portfolio_edit_list_header_view_warning);
            handView.setVisibility(View.VISIBLE);
        }
        // Dimmed before any selection; onDeleteListChanged brings it to full opacity once at least
        // one row is selected.
        mDeleteBtn.setAlpha(0.4f);
        mTitleTxt.setText("编辑");
        // Exposure is reported only when scrolling settles to idle, not on every scroll frame.
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mEditAdapter != null && scrollState == SCROLL_STATE_IDLE) {
                    exposeListView();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Stays in state 3 until onQueryPortfolioSuccess switches to state 4 or the fund path sets
        // state 1.
        mAFLoadingView.showState(3);
    }

    protected void initData() {
        // The adapter and drop listener are created once; a repeated call only refreshes the
        // existing rows.
        if (null == mEditAdapter) {
            mEditAdapter = new PortfolioEditItemViewAdapter(this, mGroupID);
            mEditAdapter.setPortfolioEditItemViewListener(this);
            mListview.setAdapter(mEditAdapter);
            mListview.setDropListener(new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    LoggerFactory.getTraceLogger().info(TAG,"from = " + from + "to = " + to);
                    // A move is a remove followed by an insert at the target index. For example,
                    // from=2 and to=0 takes row 2 out and puts it at 0, so the old rows 0 and 1
                    // move to 1 and 2.
                    if (from != to) {
                        PortfolioDataInfo tempInfo = (PortfolioDataInfo) mEditAdapter.getItem(from);
                        LoggerFactory.getTraceLogger().debug("DropListener", "tempInfo = " + tempInfo + "count = " + mEditAdapter.getCount());
                        if (tempInfo != null) {
                            LoggerFactory.getTraceLogger().info(TAG,"[Stock:Stock:portfolio]Editing : move item : " + tempInfo.toString() + "from positon : " + from + "to " + to);

                            mEditAdapter.removeItem(from);
                            mEditAdapter.insertItemTo(tempInfo, to);
                            mEditAdapter.notifyDataSetChanged();

                            // Moves the checked state along with the row, so a selected row stays
                            // selected at its new index.
                            mListview.moveCheckState(from, to);
                            Map<String, String> map = new HashMap<>();
                            map.put("ob_id", tempInfo.key);
                            map.put("ob_type", tempInfo.dataType);
                            map.put("position", "4");
                            // The tracking id ends with the one-based source position, so a drag
                            // starting at row 0 is logged with the suffix ".1".
                            SpmTracker.click(this, "SJS64.b1898.c3851." + (from + 1), Constants.MONITOR_BIZ_CODE, map);
                        } else
                            LoggerFactory.getTraceLogger().debug("DropListener", "tempInfo = null");
                    }
                }
            });
        } else {
            mEditAdapter.notifyDataSetChanged();
        }
        // Stock lists are filled here at creation, while other sources are filled in onResume.
        if (TextUtils.equals(mType, "STOCK")) {
            initFromStock();
        }
    }

    private void initFromStock() {
        // With an empty in-memory map, the saved groups are read on a background thread. The
        // emptiness is checked again there because the map may have been filled in the meantime,
        // and the adapter update is posted to the main thread. If storage returns null, nothing is
        // shown.
        if (PortfolioDataBean.getInstance().mAllPortfolioDataMap.isEmpty()) {
            ThreadHelper.runAtBg(new Runnable() {
                @Override
                public void run() {
                    ConcurrentHashMap<String, GroupInfo> mGroupMap = PortfolioSPManager.getPortfolioData();
                    if (mGroupMap != null && PortfolioDataBean.getInstance().mAllPortfolioDataMap.size() == 0) {
                        PortfolioDataBean.getInstance().setAllPortfolioDataList(mGroupMap);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mEditAdapter.setData(PortfolioDataBean.getInstance().getOneGroupList(mGroupID));
                                mEditAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        } else if (PortfolioDataBean.getInstance().getOneGroupList(mGroupID) != null) {
            mEditAdapter.setData(PortfolioDataBean.getInstance().getOneGroupList(mGroupID));
            mEditAdapter.notifyDataSetChanged();
        }
    }

    private void exposeListView() {
        // The first call reports the whole visible range. Later calls report only rows newly
        // revealed on one side: with a previous range of 5..12, a new range of 3..10 exposes 3..4,
        // and 8..15 exposes 13..15. If the range grows at both ends, only the top part is
        // reported. The stored range is updated on every later call.
        if (mFirstVisiblePosition == -1 || mLastVisiblePosition == -1) {
            mFirstVisiblePosition = mListview.getFirstVisiblePosition();
            mLastVisiblePosition = mListview.getLastVisiblePosition();
            mEditAdapter.expose(mFirstVisiblePosition, mLastVisiblePosition);
        } else {
            int firstP = mListview.getFirstVisiblePosition();
            int lastP = mListview.getLastVisiblePosition();
            if (firstP < mFirstVisiblePosition) {
                mEditAdapter.expose(firstP, mFirstVisiblePosition - 1);
            } else if (lastP > mLastVisiblePosition) {
                mEditAdapter.expose(mLastVisiblePosition + 1, lastP);
            }
            mFirstVisiblePosition = firstP;
            mLastVisiblePosition = lastP;

        }
    }

    protected void initListener() {
        mSelectAllBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The button's selected flag tracks whether everything is selected; each click
                // flips it and then refreshes the delete button's count and state.
                if (view.isSelected()) {
                    view.setSelected(false);
                    cancelAllSelectedItem();
                } else {
                    view.setSelected(true);
                    selectedAllItem();
                }
                onDeleteListChanged();
                SpmTracker.click(this, "SJS64.b1898.c3851.d5873", Constants.MONITOR_BIZ_CODE);
            }
        });
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpmTracker.click(this, "SJS64.b1898.c3851.d5874", Constants.MONITOR_BIZ_CODE);
                // The confirmation dialog opens only when the selection is non-null and non-empty.
                if (mEditAdapter.getDeleteList() != null) {
                    if (mEditAdapter.getDeleteList().size() > 0) {
                        showDialog();
                    }
                }
            }
        });
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SpmTracker.click(this, "a165.b3022.c6782.d11716", Constants.MONITOR_BIZ_CODE);
                finish();
            }
        });
        mBackTxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SpmTracker.click(this, "a165.b3022.c6782.d11716", Constants.MONITOR_BIZ_CODE);
                finish();
            }
        });
        // Same exit path as the back buttons, logged under its own tracking id.
        mOkTxtBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SpmTracker.click(this, "SJS64.b1898.c3851.d5868", Constants.MONITOR_BIZ_CODE);
                finish();
            }
        });
    }

    private void showDialog() {
        // Confirming runs deleteEdit, and the negative listener is empty. The log line below runs
        // as soon as the dialog is shown, before the user answers.
        new AFAlertDialog(PortfolioEditActivity.this).setMessage("确认删除选中的记录").setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteEdit();
            }
        }).setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
        if (mEditAdapter.getDeleteList() != null)
            LoggerFactory.getTraceLogger().info(TAG,"[Stock:Stock:portfolio]Editing : will remove items :" + mEditAdapter.getDeleteList().toString());
    }

    private void parseParams() {
        Intent intent = getIntent();
        mGroupID = intent.getStringExtra("GROUP_NAME");
        mType = intent.getStringExtra("GROUP_FROM");
        // finish() does not stop onCreate, so initView, initData and initListener still run with
        // the empty or null group id.
        if (TextUtils.isEmpty(mGroupID)) {//错误的参数判定
            finish();
        }
        if (TextUtils.isEmpty(mType)) {
            mType = "FUND";
        }
    }

    private void selectedAllItem() {
        if (mEditAdapter != null) {
            // The adapter then calls back onAllAndDeleteEnable and onDeleteListChanged as its
            // selection changes; the click handler also refreshes the delete button itself.
            mEditAdapter.selectAllStock();
            mEditAdapter.notifyDataSetChanged();
        }
    }

    private void cancelAllSelectedItem() {
        if (mEditAdapter != null) {
            mEditAdapter.cancelAllSelected();
            mEditAdapter.notifyDataSetChanged();
        }
    }

    private void deleteEdit() {
        if (mEditAdapter != null) {
            if (mEditAdapter.getDeleteList() != null) {
                if (mEditAdapter.getDeleteList().size() > 0) {
                    //至少需要选择一个,才能删除
                    mEditAdapter.removeDataList();
                    if (mEditAdapter.getDeleteList() != null)
                        LoggerFactory.getTraceLogger().info(TAG,"[Stock:Stock:portfolio]Editing : removing items :" + mEditAdapter.getDeleteList().toString());
                    mEditAdapter.checkDeleteAll();
                    onDeleteListChanged();
                }
            }
        }
    }

    @Override
    public void onDeleteListChanged() {
        if (mEditAdapter != null) {
            if (mEditAdapter.getDeleteList() != null) {
                if (mEditAdapter.getDeleteList().isEmpty()) {
                    mDeleteBtn.setText("删除");
                    mDeleteBtn.setEnabled(false);
                    mDeleteBtn.setAlpha(0.4f);
                } else {
                    mDeleteBtn.setText("删除(" + mEditAdapter.getDeleteList().size() + ")");
                    mDeleteBtn.setEnabled(true);
                    mDeleteBtn.setAlpha(1.0f);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends page tracking for this screen.
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onResume() {
        // Registering under "stock_edit" and removing that key in onPause means data center
        // callbacks reach this screen only while it is in the foreground.
        super.onResume();
        SpmTracker.expose(this, "SJS64.b1898.c3851.d5873", Constants.MONITOR_BIZ_CODE);
        SpmTracker.expose(this, "SJS64.b1898.c3851.d5874", Constants.MONITOR_BIZ_CODE);
        SpmTracker.expose(this, "SJS64.b1898.c3851.d5868", Constants.MONITOR_BIZ_CODE);
        SpmTracker.onPageResume(this, "SJS64.b1898");
        PortfolioDataCenter.getInstence().addPortfolioListDataListener("stock_edit", this);

        if (TextUtils.equals(mType, "STOCK")) {
            if (!isInit) {
                onQueryPortfolioSuccess(PortfolioDataBean.getInstance().getOneGroupList(mGroupID));
                isInit = true;
            }
            // A fresh list is requested only when no rows were deleted and the list is either
            // empty or in its original order, so a refresh does not overwrite the user's unsaved
            // edits.
            if (mEditAdapter != null && mEditAdapter.getHasDeleteListInfo().isEmpty()
                    && (mEditAdapter.getCount() == 0 || !mEditAdapter.isMonifyList())) {
                PortfolioDataCenter.getInstence().requestPortfolioListData();
            }

        } else {
            // The fund cache is read again on every resume.
            initFromFund();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page tracking started in onResume and stops data center callbacks.
        SpmTracker.onPagePause(this, "SJS64.b1898", Constants.MONITOR_BIZ_CODE, null);
        PortfolioDataCenter.getInstence().removePortfolioListDataListenerByKey("stock_edit");
    }

    /**
     * Cache namespace for the fund list; the key inside it is SP_KEY joined with a per-user hash
     * by getKey.
     */
    private static final String SP_FILE_NAME = "edit.fund";
    private static final String SP_KEY = "af_fund_list";
    private APSharedPreferences mSharedPreferences;
    /**
     * Fills the list from the fund cache. If there is no user, no user id or no cached string, it
     * shows loading state 1 and leaves the adapter untouched. An empty JSON array and a parse
     * error both show loading state 1 and return. Only a non-empty parsed list reaches
     * the adapter.
     */
    private void initFromFund() {
        SecurityCacheService mSecurityService = null;
        // Only used as a non-null check; the fund list itself is read through
        // SecurityCacheService.
        if (mSharedPreferences == null) {
            mSharedPreferences = SharedPreferencesManager.getInstance(LauncherApplicationAgent
                    .getInstance().getApplicationContext(), SP_FILE_NAME);
        }
        if (mSharedPreferences != null) {
            UserInfo userInfo = UserInfoHelper.getInstance().getUserInfo(AlipayApplication.getInstance().getMicroApplicationContext());
            if (userInfo == null) {
                mAFLoadingView.showState(1);
                return;
            } else if (TextUtils.isEmpty(userInfo.getUserId())) {
                mAFLoadingView.showState(1);
                return;
            }
            mSecurityService = (SecurityCacheService) AlipayApplication
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(SecurityCacheService.class.getName());
            // The service is looked up on each call and its result is used without a null check.
            String fundString = mSecurityService.getString(SP_FILE_NAME, getKey(SP_KEY));
            if (TextUtils.isEmpty(fundString)) {
                mAFLoadingView.showState(1);
                return;
            } else {
                List<PortfolioDataInfo> dataInfoList = new ArrayList<>();
                try {
                    JSONArray jSONArray = new JSONArray(fundString);
                    if (jSONArray.length() == 0){
                        mAFLoadingView.showState(1);
                        return;
                    } else {
                        // Each JSON object becomes a fund row whose key is productId followed by
                        // "FUND": a dataIdForCell of "A1" gives the key "A1FUND". A true
                        // holdingPosition is stored as "1", and a false or missing one as "0";
                        // missing strings become "" through optString.
                        for (int index = 0, size = jSONArray.length(); index < size; index++) {
                            JSONObject item = jSONArray.getJSONObject(index);
                            PortfolioDataInfo info = new PortfolioDataInfo();
                            info.stockSymbol = item.optString("symbolForCell");
                            info.fundNameAbbr = item.optString("titleForCell");
                            info.name = item.optString("titleForCell");
                            info.holdingPosition = item.optBoolean("holdingPosition") ? "1" : "0";
                            info.productId = item.optString("dataIdForCell");
                            info.dataType = "FUND";
                            info.key = info.productId + info.dataType;
                            dataInfoList.add(info);
                        }
                    }
                } catch (JSONException e) {
                    LoggerFactory.getTraceLogger().print(TAG, e.toString());
                    mAFLoadingView.showState(1);
                    return;
                }
                if (!dataInfoList.isEmpty() && mEditAdapter != null) {
                    onQueryPortfolioSuccess(dataInfoList);
                }
            }


        }
    }
    /**
     * Builds a per-user cache key. The login provider's user id is repeated three times and
     * MD5-hashed, then appended after an underscore: user "u1" hashes "u1u1u1". Without a provider
     * the hashed text is empty, so all such callers share one key.
     */
    private String getKey(String key) {
        H5LoginProvider loginProvider = (H5LoginProvider) H5Utils.getProvider(H5LoginProvider.class.getName());
        String userId;
        if (loginProvider != null) {
            userId = loginProvider.getUserId();
        } else {
            userId = "";
        }
        userId = userId + userId + userId ; //3X
        return key + "_" + H5SecurityUtil.getMD5(userId);
    }
    @Override
    public int getStatusBarColor() {
        // Status bar color comes from the portfolio tab background resource.
        return ContextCompat.getColor(this, R.color.stock_portfolio_tab_background);
    }

    @Override
    public void onAllAndDeleteEnable(int viewType, Boolean isSelectedAll) {
        // Only viewType 0 is handled. The select-all button's selected flag and label are set to
        // match the adapter, so its next click flips the right way.
        if (viewType == 0) {
            if(isSelectedAll) {
                mSelectAllBtn.setSelected(true);
                mSelectAllBtn.setText("全不选");
            } else {
                mSelectAllBtn.setSelected(false);
                mSelectAllBtn.setText("全选");
            }
        }
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public void onQueryPortfolioListSuccess(boolean isFilter, boolean isPreview, boolean isCache) {
        // Success and failure both reload the in-memory group list, so a failed request still ends
        // the loading state and shows whatever data is already held.
        onQueryPortfolioSuccess(PortfolioDataBean.getInstance().getOneGroupList(mGroupID));
    }

    @Override
    public void onQueryPortfolioListFail() {
        onQueryPortfolioSuccess(PortfolioDataBean.getInstance().getOneGroupList(mGroupID));
    }
    
    @Override
    public void onPortfolioListChangedSuccess() {

    }

    @Override
    public void onPortfolioListChangedFail() {

    }

    @Override
    public void onMoveToTop(String key, int position) {
        PortfolioDataInfo tempInfo = mEditAdapter.getData().get(position);
        mEditAdapter.removeItem(position);
        mEditAdapter.insertItemTo(tempInfo, 0);
        mEditAdapter.notifyDataSetChanged();
        mListview.moveCheckState(position, 0);
    }

    /**
     * Both branches show state 4, so loading always ends here. A null list leaves the current rows
     * in place, while an empty list replaces them with no rows.
     */
    public synchronized void onQueryPortfolioSuccess(List<PortfolioDataInfo> cloudDataList) {
        if (mAFLoadingView != null) {
            if (cloudDataList == null || cloudDataList.isEmpty()) {
                mAFLoadingView.showState(4);
            } else {
                mAFLoadingView.showState(4);
            }
        }
        if (mEditAdapter != null && cloudDataList != null) {
            mEditAdapter.setData(cloudDataList);
            mEditAdapter.notifyDataSetChanged();
        }
    }
}
