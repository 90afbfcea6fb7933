/*
 * Lets a user search saved favorites by a keyword and an optional content type (link, image,
 * audio, video), then either open a result or, when started from a chat, share it into that chat.
 * The fields typeLabel, typeCode and keyword are kept in step with the search box text by the key
 * listener, the text watcher and the click listener. Each change that leaves text in the box calls
 * search(), which builds a command string and runs a FavoriteSearchBackModel on an executor; the
 * executor's callbacks store the results and call refreshList(). enterSearchMode() shows the type
 * panel and sets searching, so refreshList() leaves the list and empty-text visibility alone until
 * a search answers. Intent extras read in onCreate decide chat mode and fill the MsgAttachModel
 * used when sharing, and onDestroy sends a local broadcast once a send has finished.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.globalsearch.api.GlobalSearchService;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteSearchBackModel;
import com.alipay.android.phone.personalapp.favorite.model.MsgAttachModel;
import com.alipay.android.phone.personalapp.favorite.ui.ConversationDialog;
import com.alipay.android.phone.personalapp.favorite.ui.FavoriteListView;
import com.alipay.android.phone.personalapp.favorite.util.FavoriteStringUtils;
import com.alipay.android.phone.personalapp.favorite.work.BaseExecutor;
import com.alipay.android.phone.personalapp.favorite.work.IntentWork;
import com.alipay.android.phone.personalapp.favorite.work.WorkExecutorFactory;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APSocialSearchBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 收藏搜索activity
 *
 */
public class FavoriteSearchActivity extends BaseActivity {

    private APSocialSearchBar searchBar;
    private EditText          searchInput;
    private APImageView             clearButton;
    private TextView          emptyText;
    private FavoriteListView  favoriteList;
    /**
     * Items from the last finished search. It is null before any search and after a failed one,
     * and it is passed as is to favoriteList.showFavorites.
     */
    private List<MyCollectionVO> results;
    private LinearLayout            searchPan, linkZone, picZone, voiceZone, videoZone;
    private InputMethodManager inputMethodManager;
    private boolean            fromChat;
    private ImageView          linkChoose, picChoose, voiceChoose, videoChoose;
    /**
     * Chat identity read from the intent extras and copied into attachModel in onCreate.
     */
    private String             chatUserType, chatUserId,groupId;
    private MsgAttachModel attachModel;
    /**
     * Caret offset, recorded on each text change and on a click in the input. The key listener
     * compares it with typeLabel's length to tell whether a delete lands inside the type label.
     */
    private int cursorPosition;
    /**
     * Localized type name shown as a prefix of the search text. It is empty when no type is
     * chosen, and its length is where the keyword starts inside the text.
     */
    private   String typeLabel = "";
    /**
     * Text after the type label, trimmed; the second part of the search command.
     */
    private   String keyword = "";
    /**
     * Type code sent to search: "LINK", "IMAGE", "AUDIO", "VIDEO", or empty for no type.
     */
    private   String typeCode = "";
    private   GlobalSearchService searchService;
    /**
     * True while the type panel is shown (set by enterSearchMode). It is cleared by the Enter key
     * and by both search callbacks, and while it is true refreshList skips its visibility
     * toggling.
     */
    private   boolean searching  ;
    /**
     * Set by the share dialog callback just before finish(). onDestroy reads it to decide whether
     * to broadcast.
     */
    private   boolean sendSucceeded = false;

    /**
     * Handles Enter to run a search and delete to remove a chosen type label.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Only ACTION_DOWN is handled, so a single Enter press runs once. Returning true
            // consumes the key even when the box is empty.
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                //隐藏键盘
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    searchPan.setVisibility(View.GONE);
                    favoriteList.setVisibility(View.VISIBLE);
                    searching = false;
                    // Redraws with the previous results and clears searching so the list stays
                    // visible. search() then replaces the results in its callback.
                    refreshList();

                    search();
                }

                return true;
            }

            // Returns false below, so the EditText still handles the delete after the label is
            // removed.
            if (i == KeyEvent.KEYCODE_DEL) {
                //如果删除内容不为空且光标处于条件的位置，就将条件弹回输入框，并恢复条件状态
                if (!TextUtils.isEmpty(typeLabel) && cursorPosition <= typeLabel.length()) {
                    typeLabel = "";
                    typeCode = "";
                    //清除条件时，四个条件都处于未选择状态
                    linkChoose.setBackgroundResource(R.drawable.link_choose);
                    picChoose.setBackgroundResource(R.drawable.pic_choose);
                    voiceChoose.setBackgroundResource(R.drawable.voice_choose);
                    videoChoose.setBackgroundResource(R.drawable.video_search_unselect);
                    String content = keyword;
                    // typeLabel is cleared before this setText, so the text watcher it triggers
                    // reads the whole text as the keyword and searches without a type.
                    searchInput.setText(content);
                    searchInput.setSelection(0);
                    cursorPosition = 0;
                }
            }

            return false;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs for typing and also for every setText made by the key and click listeners.
            cursorPosition = searchInput.getSelectionStart();
            String content  = searchInput.getText().toString();
            // Trimmed length never exceeds the raw length, so substring stays in range. Example: a
            // 4-character label and "Link cat" give substring(4) = " cat", so keyword becomes
            // "cat". If the text is shorter than the label, keyword keeps its previous value.
            if (typeLabel.length() <= content.trim().length()) {
                keyword =  content.substring(typeLabel.length()).trim();
            }
            // Empty text clears typeLabel, typeCode and keyword, resets all icons and returns to
            // the type panel.
            if (TextUtils.isEmpty(content.trim())) {
                typeLabel = "";
                typeCode = "";
                keyword = "";
                //四个条件都处于未选择状态
                linkChoose.setBackgroundResource(R.drawable.link_choose);
                picChoose.setBackgroundResource(R.drawable.pic_choose);
                voiceChoose.setBackgroundResource(R.drawable.voice_choose);
                videoChoose.setBackgroundResource(R.drawable.video_search_unselect);

                enterSearchMode();
                }else {
                // Any non-blank text starts a new search, so results follow each edit.
                search();
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Looks up the tapped item through the list's adapter by position.
            MyCollectionVO vo = (MyCollectionVO) favoriteList.getAdapter().getItem(i);
            if (fromChat) {
                // In chat mode "AUDIO" items are refused with an alert. Any other item opens
                // ConversationDialog with attachModel, and okButtonListener handles its outcome.
                if (TextUtils.equals(vo.type, "AUDIO")) {
                    alert(null, getString(R.string.not_support_voc_type), getString(R.string.ok),null,null,null);
                } else {
                    new ConversationDialog(FavoriteSearchActivity.this, vo, okButtonListener,attachModel).share();
                }
            } else {
                // Outside chat mode, the tapped item is opened through IntentWork.
                IntentWork.openFavoriteItem(FavoriteSearchActivity.this, vo);
            }
        }
    };
    /**
     * Shared by the clear button, the input and the four type zones, and it chooses its branch by
     * view id. Each type branch resets all four icons and then highlights its own, so only one
     * type ever shows as selected.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The clear branch resets all search state. With typeLabel now empty, content is ""
            // and setText("") fires the text watcher, which also calls enterSearchMode.
            if (view.getId() == clearButton.getId()) {
                typeLabel = "";
                typeCode = "";
                keyword = "";

                //四个条件都处于未选择状态
                linkChoose.setBackgroundResource(R.drawable.link_choose);
                picChoose.setBackgroundResource(R.drawable.pic_choose);
                voiceChoose.setBackgroundResource(R.drawable.voice_choose);
                videoChoose.setBackgroundResource(R.drawable.video_search_unselect);

                // Rebuilds the box text as label, one space, then keyword, with the space only
                // when a label is set. Example: label "Link" and keyword "cat" give "Link cat",
                // and cursorPosition becomes 8.
                String oneBlank = TextUtils.isEmpty(typeLabel) ? "" : " ";
                String content  = typeLabel + oneBlank + keyword;

                if (TextUtils.isEmpty(typeLabel)) {
                    searchInput.setText(content);
                } else {
                    // A non-empty label makes the text a SpannableString built by
                    // FavoriteStringUtils.buildColorSpan with the parsed color.
                    SpannableString spanString = FavoriteStringUtils.buildColorSpan(content,Color.parseColor("#108ee9"));
                    searchInput.setText(spanString);
                }
                // Puts the caret at the end so new typing goes into the keyword, not the label.
                searchInput.setSelection(searchInput.getText().length());

                cursorPosition = content.length();
                //清除内容，依然要检测是否已经清除类型了，状态依然需要维护
                if (TextUtils.isEmpty(content.trim())) {
                    enterSearchMode();
                }

                enterSearchMode();
            }

            // Uses a separate if, not else-if, so a click on the clear button is also tested
            // against the ids below.
            if (view.getId() == searchInput.getId()) {
                // Records the caret so a later delete can tell whether it falls inside the label.
                cursorPosition = searchInput.getSelectionStart();
                enterSearchMode();
            } else if (view.getId() == R.id.link_zone) {
                // The link branch sets the label and code, rebuilds the box text, hides the
                // keyboard and searches.
                typeLabel = getString(R.string.link);
                typeCode = "LINK";
                linkChoose.setBackgroundResource(R.drawable.link_choose);
                picChoose.setBackgroundResource(R.drawable.pic_choose);
                voiceChoose.setBackgroundResource(R.drawable.voice_choose);
                videoChoose.setBackgroundResource(R.drawable.video_search_unselect);
                linkChoose.setBackgroundResource(R.drawable.link_high);

                String oneBlank = TextUtils.isEmpty(typeLabel) ? "" : " ";
                String content  = typeLabel + oneBlank + keyword;
                if (TextUtils.isEmpty(typeLabel)) {
                    searchInput.setText(content);
                } else {
                    SpannableString spanString = FavoriteStringUtils.buildColorSpan(content,Color.parseColor("#108ee9"));
                    searchInput.setText(spanString);
                }
                searchInput.setSelection(searchInput.getText().length());

                cursorPosition = content.length();

                if (TextUtils.isEmpty(content.trim())) {
                    enterSearchMode();
                }

                //收起键盘
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                // typeCode alone is enough for search() to run, so choosing a type with no keyword
                // lists every item of that type.
                search();

            } else if (view.getId() == R.id.pic_zone) {
                // Same steps as the link branch, using the picture label and code "IMAGE".
                typeLabel = getString(R.string.picture);
                typeCode  = "IMAGE";
                linkChoose.setBackgroundResource(R.drawable.link_choose);
                picChoose.setBackgroundResource(R.drawable.pic_choose);
                voiceChoose.setBackgroundResource(R.drawable.voice_choose);
                videoChoose.setBackgroundResource(R.drawable.video_search_unselect);
                picChoose.setBackgroundResource(R.drawable.pic_high);

                String oneBlank = TextUtils.isEmpty(typeLabel) ? "" : " ";
                String content  = typeLabel + oneBlank + keyword;

                if (TextUtils.isEmpty(typeLabel)) {
                    searchInput.setText(content);
                } else {
                    SpannableString spanString = FavoriteStringUtils.buildColorSpan(content,Color.parseColor("#108ee9"));
                    searchInput.setText(spanString);
                }
                searchInput.setSelection(searchInput.getText().length());

                cursorPosition = content.length();

                if (TextUtils.isEmpty(content.trim())) {
                    enterSearchMode();
                }

                //收起键盘
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                search();
            } else if (view.getId() == R.id.voice_zone) {
                // Same steps as the link branch, using code "AUDIO". In chat mode, audio items
                // found this way are still refused when tapped.
                typeLabel = getString(R.string.voice);
                typeCode  = "AUDIO";
                linkChoose.setBackgroundResource(R.drawable.link_choose);
                picChoose.setBackgroundResource(R.drawable.pic_choose);
                voiceChoose.setBackgroundResource(R.drawable.voice_choose);
                videoChoose.setBackgroundResource(R.drawable.video_search_unselect);
                voiceChoose.setBackgroundResource(R.drawable.voice_high);

                String oneBlank = TextUtils.isEmpty(typeLabel) ? "" : " ";
                String content  = typeLabel + oneBlank + keyword;

                if (TextUtils.isEmpty(typeLabel)) {
                    searchInput.setText(content);
                } else {
                    SpannableString spanString = FavoriteStringUtils.buildColorSpan(content,Color.parseColor("#108ee9"));
                    searchInput.setText(spanString);
                }
                searchInput.setSelection(searchInput.getText().length());

                cursorPosition = content.length();

                if (TextUtils.isEmpty(content.trim())) {
                    enterSearchMode();
                }

                //收起键盘
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                search();
            } else if (view.getId() == R.id.video_zone) {
                // The video branch sets the selected drawable directly, not by resetting and then
                // highlighting. The other three icons are still reset first.
                typeLabel = getString(R.string.video);
                typeCode  ="VIDEO";
                linkChoose.setBackgroundResource(R.drawable.link_choose);
                picChoose.setBackgroundResource(R.drawable.pic_choose);
                voiceChoose.setBackgroundResource(R.drawable.voice_choose);
                videoChoose.setBackgroundResource(R.drawable.video_search_select);

                String oneBlank = TextUtils.isEmpty(typeLabel) ? "" : " ";
                String content  = typeLabel + oneBlank + keyword;

                if (TextUtils.isEmpty(typeLabel)) {
                    searchInput.setText(content);
                } else {
                    SpannableString spanString = FavoriteStringUtils.buildColorSpan(content,Color.parseColor("#108ee9"));
                    searchInput.setText(spanString);
                }
                searchInput.setSelection(searchInput.getText().length());

                cursorPosition = content.length();
                if (TextUtils.isEmpty(content.trim())) {
                    enterSearchMode();
                }

                //收起键盘
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                search();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_search_activity);
        // If the service lookup returns null, search() does nothing, and the screen only switches
        // between the panel and an unchanged list.
        searchService = AlipayUtils.getExtService(GlobalSearchService.class);
        Intent intent = getIntent();
        // attachModel is only created when an intent is present, and it is only needed in chat
        // mode.
        if (intent != null) {
            chatUserId = intent.getStringExtra("chatUserId");
            chatUserType = intent.getStringExtra("chatUserType");
            groupId = intent.getStringExtra("groupId");
            attachModel = new MsgAttachModel();
            attachModel.userId = chatUserId;
            attachModel.userType = chatUserType;
            attachModel.groupId = groupId;
            // A non-empty chatUserType turns on chat mode. Type "1" reads the person extras and
            // leaves memberCount at -1. Any other value reads the group name, logo and member
            // count.
            if (!TextUtils.isEmpty(chatUserType)) {
                fromChat = true;
                String displayName = "";
                String headUrl = "";
                int memberCount  = -1;
                if (TextUtils.equals(chatUserType, "1")) {
                    displayName = intent.getStringExtra("displayName");
                    headUrl = intent.getStringExtra("chatHeaderUrl");
                } else {
                    displayName = intent.getStringExtra("groupName");
                    headUrl = intent.getStringExtra("groupLogo");
                    memberCount  = intent.getIntExtra("memberCount", -1);
                }
                attachModel.num = memberCount;
                attachModel.name = displayName;
                attachModel.logo = headUrl;
            }
        }


        searchBar = (APSocialSearchBar) findViewById(R.id.search_bar);
        // The input comes from the search bar, so the listeners attached below handle its keys,
        // text changes and clicks.
        searchInput = searchBar.getSearchInputEdit();
        searchInput.setHint(getString(R.string.search_hint));
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.setOnClickListener(clickListener);
        inputMethodManager = (InputMethodManager) searchInput.getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        searchInput.setOnKeyListener(keyListener);
        searchInput.addTextChangedListener(textWatcher);
        clearButton = (APImageView) searchBar.getClearButton();
        clearButton.setOnClickListener(clickListener);
        emptyText = (TextView) findViewById(R.id.emptyText);

        linkZone = (LinearLayout) findViewById(R.id.link_zone);
        linkZone.setOnClickListener(clickListener);
        linkChoose = (ImageView) findViewById(R.id.link_choose);
        picZone = (LinearLayout) findViewById(R.id.pic_zone);
        picZone.setOnClickListener(clickListener);
        picChoose = (ImageView) findViewById(R.id.pic_choose);
        voiceZone = (LinearLayout) findViewById(R.id.voice_zone);
        voiceZone.setOnClickListener(clickListener);
        voiceChoose = (ImageView) findViewById(R.id.voice_choose);
        videoZone = (LinearLayout) findViewById(R.id.video_zone);
        videoChoose = (ImageView) findViewById(R.id.video_choose);
        videoZone.setOnClickListener(clickListener);

        searchPan = (LinearLayout) findViewById(R.id.search_pan);
        favoriteList = (FavoriteListView) findViewById(R.id.favoriteList);
        favoriteList.setOnItemClickListener(itemClickListener);
        // The screen opens on the type panel with no results, and the keyboard is requested after
        // a delay.
        enterSearchMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list's context reference so it does not hold onto the finished activity.
        favoriteList.context = null;

        // Sends the local broadcast only when the share dialog callback ran before finish().
        if (sendSucceeded) {
            Intent intent = new Intent();
            intent.setAction("com.alipay.andorid.phone.personalapp.favorite.Search.Send.back.home");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Always passes the current results to the list. Only when not searching does it choose
     * between the list (non-empty results) and the empty text (null or empty results).
     */
    private void refreshList() {
        favoriteList.showFavorites(results);
        if (!searching) {
            if (results != null && !results.isEmpty()) {
                favoriteList.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            } else {
                favoriteList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void enterSearchMode() {
        searchPan.setVisibility(View.VISIBLE);
        favoriteList.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        // searching is set before refreshList, so the refresh leaves the list and the empty text
        // hidden behind the panel.
        searching = true;
        refreshList();
        // Waits 400 ms and then asks for the soft keyboard once. The task cancels its own Timer,
        // so the timer thread ends after that one run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                timer.cancel();
            }
        }, 400);
    }

    private void search() {
        if (searchService != null) {
            // Returns early only when both typeCode and keyword are blank. Example: no type and an
            // empty keyword give " ", which trims to empty.
            String tempInput = typeCode + " " + keyword;
            if (TextUtils.isEmpty(tempInput.trim())) {
                return ;
            }

            // An empty type is sent as the literal "null". Example: no type and keyword "cat" give
            // "null cat", and type IMAGE with no keyword gives "IMAGE ".
            String searchCmd = (TextUtils.isEmpty(typeCode) ? "null":typeCode) + " " + keyword;
            if (TextUtils.isEmpty(searchCmd.trim())) {
                return;
            }

            // The back model runs the query through the service and leaves the items in its
            // results field, which is read back in onBgWorkSuccess.
            final FavoriteSearchBackModel backModel = new FavoriteSearchBackModel(
                    searchService, searchCmd, fromChat);
            BaseExecutor executor = WorkExecutorFactory.createExecutor(backModel);
            // Both callbacks hide the panel, show the list, clear searching and refresh. A failure
            // sets results to null, so refreshList shows the empty text.
            executor.listener = new BaseExecutor.BackgroundListener() {

                @Override
                public void onBgWorkFailed(BaseExecutor work, BaseExecutor.Info info) {
                    results = null;
                    searchPan.setVisibility(View.GONE);
                    favoriteList.setVisibility(View.VISIBLE);
                    searching = false;
                    refreshList();
                }

                @Override
                public void onBgWorkSuccess(BaseExecutor work, BaseExecutor.Info info) {
                    results = backModel.results;
                    searchPan.setVisibility(View.GONE);
                    favoriteList.setVisibility(View.VISIBLE);
                    searching = false;
                    refreshList();
                }
            };
            executor.execute();
        }
    }

    private ConversationDialog.AfterOkButtonClick okButtonListener = new ConversationDialog.AfterOkButtonClick() {

        @Override
        public void afterButtonClick(boolean sendOk) {
            if (sendOk) {
                AUToast.showToastWithSuper(FavoriteSearchActivity.this, 0,
                    getString(R.string.send_ok), 1);
            } else {
                AUToast.showToastWithSuper(FavoriteSearchActivity.this, 0,
                    getString(R.string.send_error), 1);
            }
            sendSucceeded = true;
            FavoriteSearchActivity.this.finish();

        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the activity stops being visible.
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }
}
