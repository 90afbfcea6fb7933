/*
 * Screen that lists chats whose cached media can be removed, backed by the shared list from
 * CleanUI.getChatInfos(). onCreate wires the views, fetches the multimedia cache service, and
 * builds the adapter with a selection listener; the select-all area and the delete button are
 * handed to helper listener objects built with this activity. deleteChats asks the cache service
 * to delete each selected chat's cache and adds up the returned sizes. It then posts the removal
 * of those entries and a list refresh to the UI thread. selectedCount and releasedSize are read by
 * updateButtonState and updateReleasedSize.
 */
package com.alipay.android.phone.businesscommon.clean;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.phone.businesscommon.clean.api.CacheCleanerUtil;
import com.alipay.android.phone.businesscommon.clean.info.ChatInfo;
import com.alipay.android.phone.businesscommon.language.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaCacheService;
import com.alipay.android.phone.mobilecommon.multimedia.api.cache.APCacheParams;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

public class CleanChattingUI extends BaseActivity {
    ListView listView;
    CheckBox selectAllCheckBox;
    ChatListAdapter adapter;
    TextView releaseSpaceText;
    Button deleteButton;
    /**
     * Drives the delete button: any value of 0 or below disables it. Nothing in this class changes
     * it after its initial value.
     */
    int selectedCount = 0;
    long releasedSize = 0;
    private View selectAllClickView;

    private String tag = "CleanChattingUI";
    private TextView selectAllText;
    private TextView emptyText;

    /**
     * Built with this activity when the field is initialised; cleanSelectedChats runs it on a new
     * thread.
     */
    Runnable deleteRunnable = new ChattingCleanTask(CleanChattingUI.this);
    MultimediaCacheService cacheService;

    public CleanChattingUI() {
    }

    void refreshList() {
        // View.post queues the refresh on the UI thread, so this may be called from any thread.
        listView.post(new ChattingRefreshTask(CleanChattingUI.this));
    }

    /**
     * Sets the flag on every entry of the shared list. The refresh only runs once onCreate has
     * created the adapter; before that, only the flags change.
     */
    static void setAllChecked(CleanChattingUI ui, boolean selected) {
        for (int i = 0; i < CleanUI.getChatInfos().size(); i++) {
            CleanUI.getChatInfos().get(i).selected = selected;
        }
        if (ui.adapter != null) {
            ui.refreshList();
        }
    }

    void updateButtonState() {
        // A missing or empty list hides the list, shows the empty text and disables every control.
        if (CleanUI.getChatInfos() == null || CleanUI.getChatInfos().isEmpty()) {
            listView.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            deleteButton.setEnabled(false);
            selectAllCheckBox.setEnabled(false);
            selectAllText.setEnabled(false);
            selectAllClickView.setEnabled(false);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            deleteButton.setEnabled(true);
            selectAllCheckBox.setEnabled(true);
            selectAllText.setEnabled(true);
            selectAllClickView.setEnabled(true);
        }

        // Applied last, so a non-empty list with nothing selected still leaves delete disabled.
        if (selectedCount <= 0) {
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
        }
    }

    /** Shows the space the chosen chats free (releasedSize). */
    static void updateReleasedSize(CleanChattingUI ui) {
        // formatSize turns the byte count into text, which fills the placeholder of the string
        // resource.
        ui.releaseSpaceText.setText(String.format(ui.getString(R.string.clean_chatting_release_space),
                CacheCleanerUtil.formatSize(ui.releasedSize)));
    }

    static void cleanSelectedChats(CleanChattingUI ui) {
        // Each call starts a new thread named delCacheRunnable running the shared deleteRunnable,
        // keeping cache deletion off the UI thread.
        new Thread(ui.deleteRunnable, "delCacheRunnable").start();
    }

    // Deletes the cache of every selected chat, removes it from the list and returns the freed size
    static long deleteChats(final CleanChattingUI ui) {
        // Deleted entries are collected here and dropped from the shared list on the UI thread,
        // which the adapter reads from.
        final Set<ChatInfo> deleted = Collections.newSetFromMap(new IdentityHashMap<ChatInfo, Boolean>());
        // The shared list is only read here; entries are removed later, inside the posted
        // runnable.
        Iterator<ChatInfo> iterator = CleanUI.getChatInfos().iterator();
        long deletedSize = 0;
        while (iterator.hasNext()) {
            ChatInfo chatInfo = iterator.next();
            if (chatInfo.selected) {
                APCacheParams params = new APCacheParams();
                params.businessId = chatInfo.businessId;
                params.cleanTypes = 86;
                // The freed size is the sum of the values deleteCache returns for each selected
                // chat.
                deletedSize += ui.cacheService.deleteCache(params, null);
                deleted.add(chatInfo);
            }
        }
        ui.listView.post(new Runnable() {
            @Override
            public void run() {
                Iterator<ChatInfo> it = CleanUI.getChatInfos().iterator();
                while (it.hasNext()) {
                    // The set is backed by an IdentityHashMap, so matching is by object reference:
                    // only the exact entries deleted above are removed, whatever ChatInfo.equals
                    // says.
                    if (deleted.contains(it.next())) {
                        it.remove();
                    }
                }
                // Run directly rather than posted, because this code is already on the UI thread.
                new ChattingRefreshTask(ui).run();
            }
        });
        // Returns before the posted removal has run, so the shared list still holds the deleted
        // entries until the UI thread processes it.
        return deletedSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clean_chatting_ui);
        listView = (ListView) findViewById(R.id.chat_list);
        selectAllCheckBox = (CheckBox) findViewById(R.id.select_all);
        selectAllText = (TextView) findViewById(R.id.select_all_tv);
        deleteButton = (Button) findViewById(R.id.del_btn);
        releaseSpaceText = (TextView) findViewById(R.id.release_space);
        emptyText = (TextView) findViewById(R.id.no_context_tv);
        selectAllClickView = findViewById(R.id.select_all_click_view);

        // Fetched here because deleteChats reads ui.cacheService and fails without it.
        cacheService = (MultimediaCacheService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .getExtServiceByInterface(MultimediaCacheService.class.getName());

        selectAllClickView.setOnClickListener(new ChattingCheckListener(CleanChattingUI.this));
        updateButtonState();
        // The guard keeps a single adapter for each instance of the activity.
        if (adapter == null) {
            adapter = new ChatListAdapter(CleanChattingUI.this, CleanUI.getChatInfos());
            adapter.selectedChangeListener =  new ChatSelectionChangeListener(CleanChattingUI.this);
        }
        listView.setAdapter(adapter);
        deleteButton.setOnClickListener(new ChattingDialogHolder(CleanChattingUI.this));
    }
}
