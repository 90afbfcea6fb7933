/*
 * Shows a searchable, letter-indexed list of banks and returns the chosen bank to the caller as a
 * result Intent with bankMark, bankName and isHot extras. Bank lists come from a BankListManager
 * shared through the static Constant.bankListManager. If it already holds both lists, they are
 * shown at once. Otherwise loadBankList fetches them over RPC on a background thread, and
 * handleBankList converts, sorts and caches them on the UI thread. The activity also registers
 * itself as Constant.bankListListener so that onBankListUpdated can push fresh lists. A cancelled
 * flag, set when the progress dialog is cancelled, makes the pending load skip its work once and
 * then reset.
 */
package com.alipay.mobile.transferapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.ChineseToPy;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APSearchBar;
import com.alipay.mobile.commonui.widget.APSelectionBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobile.transferapp.adapter.BankSearchAdapter;
import com.alipay.mobile.transferapp.adapter.BankSelectAdapter;
import com.alipay.mobile.transferapp.controller.BankComparator;
import com.alipay.mobile.transferapp.controller.BankSelectDAO;
import com.alipay.mobile.transferapp.extframework.AppLaunchUtil;
import com.alipay.mobile.transferapp.util.CommonRespHandlerResult;
import com.alipay.mobile.transferapp.util.ContactSectionIndexer;
import com.alipay.mobile.transferapp.util.LogAgentUtil;
import com.alipay.mobile.transferapp.util.TransferServiceBiz;
import com.alipay.mobile.transferapp.util.Utilz;
import com.alipay.mobile.transferapp.view.BladeView;
import com.alipay.mobileprod.biz.transfer.dto.GetBankListResp;
import com.alipay.mobileprod.biz.transfer.vo.BankVO;
import com.alipay.transfer.Constant;
import com.alipay.transfer.model.BankListListener;
import com.alipay.transfer.model.BankListManager;
import com.alipay.transfer.model.BankSelectItem;
import com.alipay.transfer.utils.TransferUtil;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TextWatcher for search, LetterSelectedListener for the selection bar and
 * BankListListener for pushed list updates. The annotated methods rely on the subclass to run them
 * on the right thread.
 */
@EActivity(resName = "tocard_select_bank")
public class BankSelectActivity extends BaseActivity implements TextWatcher, APSelectionBar.LetterSelectedListener, BankListListener {
    @ViewById(resName = "title_name")
    protected APTitleBar titleBar;
    @ViewById(resName = "bankListView")
    protected APListView bankListView;
    @ViewById(resName = "emptyLayout")
    protected APLinearLayout emptyLayout;
    @ViewById(resName = "emptyText")
    protected APTextView emptyText;
    @ViewById(resName = "emptyImage")
    protected APImageView emptyImage;
    @ViewById(resName = "bank_searchBar")
    protected APSearchBar searchBar;
    @ViewById(resName = "contacts_letters_list")
    protected BladeView lettersList;

    /**
     * Banks in server order. BankSelectItem.index matches the position here, and list clicks use
     * the row id as an index into this list.
     */
    private List<BankSelectItem> bankItems;
    /**
     * Holds the same item objects as bankItems, sorted with BankComparator. It drives the list
     * display, the search and both letter indexes.
     */
    private List<BankSelectItem> sortedBankItems;

    private BankSelectAdapter bankAdapter;
    private BankSearchAdapter searchAdapter;
    /**
     * True while searchAdapter is attached to bankListView, so adapters are swapped only on the
     * way into or out of search.
     */
    private boolean searching = false;
    /**
     * Set when the progress dialog is cancelled. The next loadBankList or handleBankList call
     * consumes it by resetting it to false and skipping its work.
     */
    private boolean cancelled = false;
    /**
     * Maps BladeView section indexes to list positions. It stays null until a list has been shown,
     * so BladeView clicks do nothing before then.
     */
    private ContactSectionIndexer sectionIndexer;
    /**
     * First-letter to position map built by buildLetterIndex. onLetterSelected uses it only to
     * check that a letter exists and to detect the '?' entry.
     */
    private final Map<Character, Integer> letterPositions = new HashMap();
    /**
     * Rebuilds the map from the sorted list. '?' always maps to 0, then each run of banks sharing
     * a pinyin initial maps to the position of its first bank plus one: for initials A, A, B the
     * map becomes {'?':0, 'A':1, 'B':3}. If an initial shows up again after a different one, the
     * later run overwrites the earlier value. Any exception, such as from an empty bank name, is
     * logged and leaves the map with the entries built so far.
     */
    private static void buildLetterIndex(List<BankSelectItem> paramList, Map<Character, Integer> paramMap) {
        try {
            paramMap.clear();
            paramMap.put('?', 0);
            char prev;
            int i;
            prev = ' ';
            for ( i = 0; i < paramList.size(); i++) {

                BankSelectItem contactVO = paramList.get(i);

                char ch = ChineseToPy.getSinglePy(contactVO.bankName.substring(0, 1)).charAt(0);
                if (prev != ch) {
                    paramMap.put(Character.valueOf(ch), Integer.valueOf(i + 1));
                } else {
                    ch = prev;
                }
                prev = ch;
            }

        } catch (Exception localException) {
            LoggerFactory.getTraceLogger().error("StackTrace", localException);
        }

    }

    /**
     * 按 热、A~Z 分组统计银行数量，热门银行不计入
     */
    private ContactSectionIndexer buildSectionIndexer()
    {
        // Label order must match the lookup string used below and in the BladeView click handler,
        // because a section's index is its position in that string.
        String[] mSections = {"\u70ed", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
                "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        int[] mCounts = new int[27];
        boolean isHot = false;
        for (BankSelectItem item : sortedBankItems)
        {
            isHot = item.isHot();
            String section = ChineseToPy.getSinglePy(item.bankName.substring(0, 1));
            int sectionIndex = 0;
            if (!isHot){
                // Hot banks keep index 0. A non-hot initial missing from the string gives -1, and
                // initial B gives 2.
                sectionIndex = "热ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(section);
            }
            // Only indexes above 0 are counted, so hot banks and unmatched initials are left out
            // of every section count and slot 0 stays zero.
            if (sectionIndex > 0){
                mCounts[sectionIndex] = (1 + mCounts[sectionIndex]);
            }
        }
        return new ContactSectionIndexer(mSections, mCounts);
    }

    /**
     * Runs once the views are bound, from onViewChanged in the subclass. It wires every listener,
     * then either shows the cached lists or starts a fetch.
     */
    @AfterViews
    protected final void setupViews() {
        titleBar.setGenericButtonIconResource(R.drawable.tf_help_icon);
        titleBar.getGenericButton().setContentDescription(getString(R.string.help));
        titleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AppLaunchUtil.openWebUrlChecked("https://support.example/router.htm?scene=app_zkxzkhh",getResources().getString(R.string.i18n_tf_pop_menu_1));
            }
        });

        // Static registration so that list updates reach this instance. onDestroy clears it only
        // if no newer instance has replaced it.
        Constant.bankListListener = this;

        bankAdapter = new BankSelectAdapter(this);
        bankListView.setAdapter(bankAdapter);

        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LogAgentUtil.logClick(null, "transferBankListView", "selectBank");

                // The row id, not the position, indexes bankItems. The id must therefore be the
                // item's position in the server-order list, as stored in BankSelectItem.index, for
                // the right bank to be returned.
                BankSelectItem item = bankItems.get((int)id);
                Intent data = new Intent();
                data.putExtra("bankMark", item.shortName);
                data.putExtra("bankName", item.bankName);
                data.putExtra("isHot", item.isHot());
                // RESULT_OK with the bank extras goes back to the caller, and finish closes the
                // picker.
                setResult(RESULT_OK, data);
                finish();
            }
        });

        lettersList.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public final void onItemClick(String sectionName)
            {
                int sectionIndex = 0;
                if ((sectionName != null) && (sectionIndexer != null)){
                    // The section index is the name's position in the lookup string. The indexer
                    // maps it to a position among the sorted banks, and -1 means there is no
                    // position.
                    sectionIndex = "热ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(sectionName);
                    int position = sectionIndexer.getPositionForSection(sectionIndex);
                    if (position != -1){
                        // Letter sections are shifted down past the adapter's header rows, while
                        // the hot section (index 0) is scrolled to unshifted.
                        if (sectionIndex > 0){
                            bankListView.setSelection(position + bankAdapter.headerItems.size());
                        } else {
                            bankListView.setSelection(position);
                        }
                    }
                }
            }
        });

        // Typing filters the list live through afterTextChanged, so the search button is hidden
        // and the IME action is just Done.
        searchBar.getmSearchBarButton().setVisibility(View.GONE);
        searchBar.getmSearchBarInputBox().addTextChangedListener(this);
        searchBar.getmSearchBarInputBox().setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchBar.getmSearchBarInputBox().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LogAgentUtil.logClick(null, "transferBankListView", "inputSearch");
            }
        });
        // The dialog stays up until a list is shown or the load fails. Cancelling it marks the
        // load as cancelled and closes the screen.
        showProgressDialog("", true, new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface arg0) {
                cancelled = true;
                finish();
            }
        });

        // The manager is shared process-wide through Constant. Creating it here keeps later reads
        // non-null, but its lists stay null until a load fills them.
        if (Constant.bankListManager == null) {
            Constant.bankListManager = new BankListManager();
        }
        bankItems = Constant.bankListManager.bankItems;
        sortedBankItems = Constant.bankListManager.sortedBankItems;

        // 如果数据不为空,执行展示
        if (bankItems == null || sortedBankItems == null) {
            // Either list being null means nothing is cached yet, so a fetch starts and the dialog
            // stays open until it ends.
            loadBankList();
        } else {
            dismissProgressDialog();
            refreshBankList();
        }
    }

    /**
     * Runs on a background executor through the subclass. A cancel before the call starts is
     * consumed, and no request is sent.
     */
    @Background
    protected void loadBankList() {
        if (cancelled) {
            cancelled = false;
        } else {
            TransferServiceBiz transferService = new TransferServiceBiz(mApp);
            GetBankListResp bankListResp;
            try {
                // Only RpcException is handled here. Any other exception escapes to the subclass's
                // background task, which hands it to the default uncaught exception handler.
                bankListResp = transferService.getBankList();
            } catch (RpcException e) {
                if (cancelled) {
                    cancelled = false;
                    return;
                } else {
                    // Once the activity is no longer alive, no failure UI is shown.
                    if (!TransferUtil.isActivityAlive(this)) {
                        return;
                    }
                    try {
                        // The failed-load state is an empty message plus the empty image. The view
                        // changes go through the UI thread because this code runs in the
                        // background.
                        showEmptyMessage("");
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                emptyImage.setVisibility(View.VISIBLE);
                            }
                        });
                        dismissProgressDialog();
                        Utilz.showAlertDialog(this, getResources().getString(R.string.i18n_network_error_check_network));
                        return;
                    } catch (Exception e1) {
                        LoggerFactory.getTraceLogger().error("StackTrace",e1);
                        return;
                    }
                }
            }
            // On success the dialog is closed here, and the subclass posts handleBankList to the
            // UI thread.
            dismissProgressDialog();
            handleBankList(bankListResp);
        }
    }

    /**
     * Converts the response into BankSelectItem objects, sorts a second list, writes both back
     * into the shared manager and shows them. Nothing happens if the load was cancelled or if
     * CommonRespHandlerResult.handleResult returns false. That handler's dialog button and cancel
     * both close the screen.
     */
    @UiThread
    protected void handleBankList(GetBankListResp bankListResp) {
        if (cancelled) {
            cancelled = false;
        } else if (CommonRespHandlerResult.handleResult(this, bankListResp,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })) {
            List<BankVO> bankVOList = bankListResp.getBankList();
            bankItems = new ArrayList();
            sortedBankItems = new ArrayList();
            for (int i = 0; i < bankVOList.size(); ++i) {
                BankSelectItem bankSelectItem = new BankSelectItem();
                BankVO bankVO = bankVOList.get(i);
                bankSelectItem.shortName = bankVO.getBankShortName();
                bankSelectItem.bankName = bankVO.getBankName();
                // hotFlag stores the boolean as text, "true" or "false". index records the item's
                // position in bankItems.
                bankSelectItem.hotFlag = (bankVO.isHotBank() + "");
                bankSelectItem.index = i;
                bankItems.add(bankSelectItem);
                sortedBankItems.add(bankSelectItem);
            }
            // Only sortedBankItems is sorted. bankItems keeps server order, so the stored indexes
            // and row ids stay valid.
            Collections.sort(sortedBankItems, new BankComparator());
            if (Constant.bankListManager != null) {
                Constant.bankListManager.bankItems = bankItems;
                Constant.bankListManager.sortedBankItems = sortedBankItems;
                // Caching the lists here lets a later picker show them without a new request.
                Constant.bankListManager.loadState = 2;
            }
            if (sortedBankItems != null) {
                if (sortedBankItems.isEmpty()) {
                    showEmptyMessage(getString(R.string.i18n_nobankinfo));
                } else {
                    showList();
                    bankAdapter.setData(sortedBankItems, bankItems);
                }
                // Both indexes are rebuilt even for an empty list, leaving only the '?' entry and
                // all-zero counts.
                buildLetterIndex(sortedBankItems, this.letterPositions);
                this.sectionIndexer = buildSectionIndexer();
            }
        }
    }
    
    /**
     * Switches between the full list and search results on each edit. Nothing happens until
     * bankItems has entries, so typing before the load finishes is ignored.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (bankItems != null && !bankItems.isEmpty()) {
            String searchText = s.toString().trim();
            // 搜索内容为空时，恢复显示全部银行
            if (searchText.length() == 0) {
                // When leaving search, the full data is set again and the list adapter reattached.
                // The letter bar comes back whether or not a search was active.
                if (searching) {
                    showList();
                    bankAdapter.setData(sortedBankItems, bankItems);
                    bankListView.setAdapter(bankAdapter);
                }
                searching = false;
                lettersList.setVisibility(View.VISIBLE);
            } else {
                lettersList.setVisibility(View.GONE);
                if (searchAdapter == null) {
                    searchAdapter = new BankSearchAdapter(this);
                }
                // The search adapter is attached only on entering search, so later keystrokes just
                // refill its items.
                if (!searching) {
                    searching = true;
                    bankListView.setAdapter(searchAdapter);
                }
                // The filter runs over sortedBankItems on every change. A null or empty result
                // shows the no-results message, which also hides the list.
                List<BankSelectItem> filterBankInfoList = BankSelectDAO.search(searchText,
                        sortedBankItems);
                if(filterBankInfoList == null || filterBankInfoList.isEmpty()){
                    showEmptyMessage(getString(R.string.i18n_search_no_results));
                }else{
                    // Items are replaced in place, and notifyDataSetChanged refreshes the attached
                    // list.
                    searchAdapter.items.clear();
                    searchAdapter.items.addAll(filterBankInfoList);
                    searchAdapter.notifyDataSetChanged();
                    showList();
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Posted to the UI thread by the subclass. It also hides the letter bar, which showList does
     * not bring back.
     */
    @UiThread
    protected void showEmptyMessage(String msg) {
        emptyLayout.setVisibility(View.VISIBLE);
        lettersList.setVisibility(View.GONE);
        bankListView.setVisibility(View.GONE);
        emptyText.setText(msg);
    }

    /**
     * Shows the list and hides the empty layout. The letter bar's visibility is left unchanged.
     */
    @UiThread
    protected void showList() {
        emptyLayout.setVisibility(View.GONE);
        bankListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Same display step as the end of handleBankList, used both for cached lists and for pushed
     * updates. A null sorted list leaves the screen unchanged.
     */
    @UiThread
    protected void refreshBankList() {
        if (sortedBankItems != null) {
            if (sortedBankItems.isEmpty()) {
                showEmptyMessage(getString(R.string.i18n_nobankinfo));
            } else {
                showList();
                bankAdapter.setData(sortedBankItems, bankItems);
            }
            buildLetterIndex(sortedBankItems, this.letterPositions);
            this.sectionIndexer = buildSectionIndexer();
        }
    }

    @Override
    protected void onDestroy() {
        // The comparison keeps a newer instance that has already registered from being
        // unregistered.
        if (Constant.bankListListener == this) {
            Constant.bankListListener = null;
        }
        super.onDestroy();
    }

    /**
     * BankListListener callback: closes the dialog, re-reads both lists from the shared manager
     * and redraws through refreshBankList. With no manager, only the dialog is closed.
     */
    @Override
    public final void onBankListUpdated() {
        dismissProgressDialog();
        if (Constant.bankListManager != null) {
            bankItems = Constant.bankListManager.bankItems;
            sortedBankItems = Constant.bankListManager.sortedBankItems;
            refreshBankList();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogAgentUtil.logClick(null,"transferBankListView","backIcon");
    }

    /**
     * Scrolls to the letter picked on the selection bar. Letters absent from letterPositions are
     * ignored.
     */
    @Override
    public void onLetterSelected(char c) {
        if (letterPositions.get(c) != null) {
            int position;
            // '?' is stored at 0, so it scrolls to the top
            if (letterPositions.get(c) + 63 == c) {
                position = 0;
            } else {
                // Other letters scroll to the adapter's own section position, shifted past the
                // header rows. With no adapter entry, the position is the item count, which is the
                // end of the list.
                Integer sectionPosition = bankAdapter.sectionPositions.get(String.valueOf(c));
                position = sectionPosition != null ? sectionPosition + bankAdapter.headerItems.size()
                        : bankAdapter.getCount();
            }
            bankListView.setSelection(position);
        }
    }


}
