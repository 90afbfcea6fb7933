/*
 * Shows one social feed in detail: the feed's card as a list header, then its reward, praise and
 * reply rows, with a comment box at the bottom that can also reply to a chosen reply. onCreate
 * loads the locally stored feed on a background thread and then the server copy, and each result
 * goes through loadFeedDetail onto the UI thread, which resolves the author relation, rebuilds the
 * title menu and card and calls refreshListData. Sending, praising or deleting goes through
 * applyInteraction, which edits the in-memory feed and redraws. The fields inputState,
 * replyPosition and replyIndex track the comment box and its reply target across all handlers.
 * Content observers registered after loading reload or close the page when contacts, options or
 * cards change elsewhere.
 */
package com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.namecertify.service.NameCertifyCallback;
import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.android.phone.wallet.socialfeedsmob.CommentItemTypes;
import com.alipay.android.phone.wallet.socialfeedsmob.R;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data.CommentCache;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.data.CommentCounts;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper.CommentSender;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper.FeedCardHelper;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper.FeedDetailPresenter;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper.DeleteFeedRunnable;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper.FeedInteractionUpdater;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper.FeedOptionClickHandler;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper.RelationMapProcessor;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.helper.PerfTimer;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.model.CommentArgs;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.model.CommentListItem;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.widget.FavoriteDialog;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.widget.FeedDetailAdapter;
import com.alipay.android.phone.wallet.socialfeedsmob.commentdetail.widget.LocationableListView;
import com.alipay.android.phone.wallet.socialfeedsmob.log.FeedLogUtil;
import com.alipay.android.phone.wallet.socialfeedsmob.ui.OptionUserListActivity_;
import com.alipay.android.phone.wallet.socialfeedsmob.util.AutoPlayGifHelper;
import com.alipay.android.phone.wallet.socialfeedsmob.util.ClipboardHelper;
import com.alipay.android.phone.wallet.socialfeedsmob.util.SocialUtils2;
import com.alipay.mcomment.biz.lfc.rpc.LifeCircleContentPBService;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetFeedDetailPBReq;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.GetFeedDetailPBResp;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBFeed;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBPraiseInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBReplyInfo;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.IconInfo;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.view.EmotionsLayout;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.performance.mainlink.MainLinkRecorder;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.exception.ParameterException;
import com.alipay.mobile.socialcardwidget.service.FeedDetailControlRpcService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.TLBaseSpanUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.KeyBoardRelativeLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.MobileRecordDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.NotifyContainer;
import com.alipay.mobile.socialtimelinesdk.socialcard.model.Options;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, item-click, long-click and soft-keyboard listener, so one onClick
 * dispatches by view id and the keyboard callbacks drive inputState. Most fields are
 * package-visible because the helper objects built in onCreate (option handler, card helper,
 * presenter) read or write them directly.
 */
public class FeedDetailActivity extends SocialBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        KeyBoardRelativeLayout.OnSoftKeyboardListener {
    /**
     * Feed currently on screen; replaced on each successful loadFeedDetail and edited in place by
     * applyInteraction and the option observer, so every handler sees the same object.
     */
    public LFCPBFeed feed;
    public PerfTimer timer;
    /**
     * Comment box state: 0 when idle, 1 while the soft keyboard input is active, 2 while the
     * emotion panel is shown instead of the keyboard. Scroll, back and keyboard-hidden handlers
     * only act when it is non-zero or equals 1.
     */
    public int inputState = 0;
    public APEditText commentEdit;
    FeedOptionClickHandler controls;
    FeedDetailPresenter presenter;
    FeedCardHelper headerController;
    AUFloatMenu moreMenu;
    ContactAccount targetAccount;
    ContactAccount currentAccount;
    /**
     * Relation to the feed author set in loadFeedDetail: 1 when the author is the current user, 2
     * when the author is a friend, -1 otherwise. It picks the menu option, the option handler's
     * mode and whether submitting is allowed.
     */
    int userRelation;
    UserInfo currentUser;
    DataSetNotificationService notificationService;
    DataContentObserver optionObserver;
    DataContentObserver cardObserver;
    DataContentObserver contactObserver;
    /**
     * Holds three strings from the praise action's prizeInfo: title keeps its userId, type its
     * icon and data its listStyleIcon. It is handed to the adapter as header info and to
     * openOptionList as extra intent values.
     */
    FeedDetailAdapter.SectionInfo praiseInfo;
    private FeedDetailAdapter listAdapter;
    /**
     * True when the page was opened with clickValue "commClickValue"; the first refreshListData
     * uses it to focus the input when there is no reply to jump to, then clears it.
     */
    private boolean fromCommentClick;
    private APImageView dividerView;
    APTextView submitButton;
    private APImageView emotionButton;
    private APLinearLayout commentPanel;
    private APFrameLayout emotionContainer;
    AUTitleBar titleBar;
    private AUNetErrorView netErrorView;
    private LocationableListView listView;
    private APRelativeLayout tailPanel;
    private KeyBoardRelativeLayout keyboardLayout;
    /**
     * When true, the next back press leaves the page even while the input is open; parseIntent
     * sets it from fromCommentClick and onBackPressed and onKeyBoardShown clear it.
     */
    private boolean skipBackPress;
    /**
     * Adapter index (without header rows) of the reply being answered, or Integer.MAX_VALUE when
     * the box writes a new top-level comment. refreshInputDivider scrolls to it and onClick uses
     * it to choose the send path.
     */
    private int replyPosition = Integer.MAX_VALUE;
    /**
     * Adapter index of the reply target used to compute the replied-to entry in feed.replyList; -1
     * when there is none.
     */
    private int replyIndex = -1;
    CommentArgs commentArgs;
    private AutoPlayGifHelper scrollHelper;
    /**
     * Author accounts for the feed; loadFeedDetail points it at the presenter's map, so entries
     * put here are also seen by the presenter. The contact observer reloads when a changed user id
     * is a key of it.
     */
    Map<String, ContactAccount> accountMap;

    /**
     * Scrolls so that adapter item pos ends with its bottom on the list's bottom edge, after delay
     * ms on the main looper. Negative positions or a list without adapter are ignored before
     * posting; the posted code checks again because data may change meanwhile.
     */
    private void scrollToPosition(final int pos, int delay) {
        if (pos < 0 || this.listView.getAdapter() == null) {
            return;
        }
        new Handler(this.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LocationableListView view = FeedDetailActivity.this.listView;
                // pos is an adapter index, while ListView positions count header views too; with
                // the one card header, pos 3 becomes position 4.
                int position = pos + FeedDetailActivity.this.listView.getHeaderViewsCount();
                // getChildCount() is zero before the first layout pass, so nothing is measured or
                // selected until the list has laid out its rows.
                if (view.getAdapter() != null && view.getChildCount() != 0) {
                    int count = view.getAdapter().getCount();
                    if (position >= 0 && position < count) {
                        // The last row is simply selected, which brings it fully into view without
                        // any offset calculation.
                        if (position == count - 1) {
                            view.setSelection(position);
                        } else if (view.getFirstVisiblePosition() <= position && view.getLastVisiblePosition() >= position) {
                            // visible item: align its bottom with the list bottom
                            View childAt = view.getChildAt(position - view.getFirstVisiblePosition());
                            // Offset is list height minus row height; for a 1000 px list and a 200
                            // px row the row top lands at 800, so its bottom meets the list
                            // bottom.
                            view.setSelectionFromTop(position, view.getMeasuredHeight() - childAt.getMeasuredHeight());
                        } else {
                            // invisible item: measure it first to know its height
                            int itemViewType = view.getAdapter().getItemViewType(position);
                            // The list keeps one cached row view for measuring; it is reused as
                            // convertView only when the view type matches, otherwise the adapter
                            // would receive a view of the wrong layout.
                            if (itemViewType != view.cachedViewType) {
                                view.cachedView = null;
                            }
                            view.cachedViewType = itemViewType;
                            View itemView = view.getAdapter().getView(position, view.cachedView, view);
                            // Width is forced to the list width and height left unspecified,
                            // giving the row's natural height the same way it would lay out on
                            // screen.
                            itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            view.setSelectionFromTop(position, view.getMeasuredHeight() - itemView.getMeasuredHeight());
                        }
                    }
                }
            }
        }, delay);
    }

    /**
     * Records the reply target and requests focus on the comment box, which triggers the focus
     * listener in onCreate that raises the soft keyboard. With delay the request waits 400 ms,
     * letting the list's own pending scroll run first.
     */
    private void focusCommentInput(int pos, boolean delay) {
        replyPosition = pos;
        if (!delay) {
            this.commentEdit.requestFocus();
        } else {
            new Handler(this.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    FeedDetailActivity.this.commentEdit.requestFocus();
                }
            }, 400);
        }
    }

    /**
     * Builds the adapter on first call, pushes feed into it and then decides where to jump: to the
     * last row when toLast is set or replyId is "lastId", otherwise to the reply whose server id
     * equals commentArgs.replyId. force rebuilds the items even when feed is null.
     */
    final void refreshListData(final LFCPBFeed feed, boolean force, boolean toLast) {
        // 列表不存在
        if (this.listAdapter == null) {
            // The card header must be added before setAdapter so the list wraps the adapter with
            // its header; after this call getAdapter() counts the header row too.
            this.listAdapter = new FeedDetailAdapter(this, mApp);
            this.listAdapter.toolbarPresenter = this.controls;
            this.listView.addHeaderView(this.headerController.cardView);
            this.listView.setAdapter(this.listAdapter);
            new Handler(this.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The scroll listener is attached only after 1000 ms, so scroll events during
                    // the first second after the list is created are not handled.
                    FeedDetailActivity.this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                            // A finger drag while typing or showing emotions closes the input but
                            // keeps any typed text and reply target, since reset is false.
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                                    && FeedDetailActivity.this.inputState != 0) {
                                FeedDetailActivity.this.resetInputState(false);
                            }
                            // When scrolling stops the GIF helper re-evaluates the header card so
                            // previews play or pause according to what is now visible.
                            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && FeedDetailActivity.this.scrollHelper != null) {
                                FeedDetailActivity.this.scrollHelper.updatePreview(FeedDetailActivity.this.headerController.cardView, true);
                            }
                        }

                        @Override
                        public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        }
                    });
                }
            }, 1000);
        }
        FeedDetailAdapter adapter = this.listAdapter;
        FeedDetailAdapter.SectionInfo info = this.praiseInfo;
        SocialLogger.info(FeedDetailAdapter.TAG, "refreshListData");
        // Adapter fields are reset before refreshItems, which rebuilds the rows and sets these
        // counters again from the new feed; a null feed with force still rebuilds.
        if (feed != null || force) {
            adapter.headerInfo = info;
            adapter.sectionCount = 0;
            adapter.hasReward = false;
            adapter.hasReply = false;
            adapter.feed = feed;
            adapter.refreshItems(force);
        }
        if (!toLast) {
            toLast = "lastId".equals(this.commentArgs.replyId);
        }
        // 跳转到最后
        int jumpIndex = -1;
        if (toLast) {
            jumpIndex = this.listAdapter.getCount() - 1;
        }
        // replyId
        if (jumpIndex < 0 && (jumpIndex = this.findReplyPosition(this.commentArgs.replyId)) < 0) {
            // 没有评论
            if (this.fromCommentClick) {
                // 跳转到输入框
                this.focusCommentInput(Integer.MAX_VALUE, true);
            }
        } else {
            this.scrollToPosition(jumpIndex, 400);
            // 有评论, 清除replyId
            if (feed != null && feed.replyCount.intValue() > 0) {
                // Once the feed has replies the jump has been done, so replyId is dropped and
                // later refreshes (after sending, deleting or reloading) do not jump back to it.
                this.commentArgs.replyId = null;
            }
            if (!toLast) {
                // A jump to a specific reply also makes it the reply target; when the row is a
                // reply the hint changes to the reply_account text with that user's name and the
                // text is emptied.
                this.replyPosition = this.replyIndex = jumpIndex;
                CommentListItem wrapper = this.listAdapter.getItemWrapper(jumpIndex);
                if (wrapper.type == CommentItemTypes.CommentItemType.REPLY) {
                    this.commentEdit.setText(null);
                    this.commentEdit.setHint(this.getString(R.string.reply_account,
                        ((LFCPBReplyInfo) wrapper.data).userInfo.userName));
                }
            }
        }
        this.fromCommentClick = false;
    }

    /**
     * Swaps between the emotion panel and the keyboard icon. Adjust-resize is turned off while the
     * panel is visible and back on when it hides, and showing the panel also scrolls to the
     * current reply target via refreshInputDivider.
     */
    private void toggleEmotionPanel(boolean visible) {
        if (visible) {
            KeyBoardUtil.setSoftInputAdjustResize(this, false);
            this.emotionContainer.setVisibility(View.VISIBLE);
            this.emotionButton.setImageResource(R.drawable.keyboard);
            this.refreshInputDivider();
        } else {
            this.emotionContainer.setVisibility(View.GONE);
            this.emotionButton.setImageResource(R.drawable.expression_normal);
            KeyBoardUtil.setSoftInputAdjustResize(this, true);
        }
    }

    /**
     * Maps a reply server id to its adapter index by finding the reply in feed.replyList and
     * adding the rows that precede replies. Returns -1 for an empty id, a missing feed or reply
     * list, or no match.
     */
    private int findReplyPosition(String replyId) {
        if (TextUtils.isEmpty(replyId)) {
            return -1;
        }
        if (this.feed != null && this.feed.replyList != null) {
            for (int index = 0; index < this.feed.replyList.size(); index++) {
                LFCPBReplyInfo reply = this.feed.replyList.get(index);
                if (reply == null || !replyId.equals(reply.serverId)) {
                    continue;
                }
                if (index >= 0 && feed != null) {
                    // One row is always counted, one more if any reward or official reward list is
                    // non-empty, and one more if the praise list is non-empty. Example: replyList
                    // index 2 with praises but no rewards gives 2 + 2 = 4.
                    int offset = 1;
                    if ((feed.rewardList != null && !feed.rewardList.isEmpty())
                        || (feed.officalRewardList != null && !feed.officalRewardList.isEmpty())) {
                        offset++;
                    }
                    if (feed.praiseList != null && !feed.praiseList.isEmpty()) {
                        offset++;
                    }
                    index = index + offset;
                    // Capped at the last adapter row so a list that has not yet caught up with the
                    // feed still yields a valid position.
                    index = Math.min(index, this.listAdapter.getCount() - 1);
                }
                return index;
            }
        }
        return -1;
    }

    /**
     * Switches from the emotion panel back to keyboard input. Focus is cleared and requested again
     * so the focus listener fires and shows the soft keyboard; a reply hint already set is kept,
     * any other hint becomes the default comment hint.
     */
    private void showCommentInput() {
        this.inputState = 1;
        String hint = this.commentEdit.getHint().toString();
        this.commentEdit.clearFocus();
        this.commentEdit.requestFocus();
        if (TextUtils.isEmpty(hint) || hint.equalsIgnoreCase(this.getString(R.string.op_comment))) {
            this.commentEdit.setHint(this.getString(R.string.op_comment));
        } else {
            this.commentEdit.setHint(hint);
        }
        KeyBoardUtil.setSoftInputAdjustResize(this, true);
    }

    /**
     * Tells the GIF helper, 500 ms later, whether the header card should be treated as visible;
     * skipped when the header card or helper is not built yet.
     */
    private void notifyScrollState(final boolean visible) {
        if (this.headerController == null || this.headerController.cardView == null
                || this.scrollHelper == null) {
            return;
        }
        new Handler(this.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FeedDetailActivity.this.scrollHelper.updatePreview(FeedDetailActivity.this.headerController.cardView, visible);
            }
        }, 500);
    }

    /**
     * Hides the soft keyboard for the comment box's window; any exception is logged and swallowed
     * so callers carry on closing the input.
     */
    final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.commentEdit.getWindowToken(), 0);
        } catch (Exception e) {
            FeedLogUtil.error("FeedDetailActivity", e.getMessage(), e);
        }
    }

    /**
     * Marks the divider as focused and scrolls to where the user is writing: the reply target row,
     * or the last row for a new comment when the adapter exists.
     */
    private void refreshInputDivider() {
        this.dividerView.setImageResource(R.drawable.chat_msg_inputbox_focused);
        if (this.replyPosition < Integer.MAX_VALUE && this.replyPosition >= 0) {
            this.scrollToPosition(this.replyPosition, 0);
        } else if (this.replyPosition == Integer.MAX_VALUE && this.listAdapter != null) {
            this.scrollToPosition(this.listAdapter.getCount() - 1, 0);
        }
    }

    /**
     * Closes the page, first hiding the keyboard when it is in use.
     */
    public final void exitPage() {
        if (this.inputState == 1) {
            this.hideKeyboard();
        }
        this.finish();
    }

    /**
     * Marks keyboard input active and focuses the box for replying to adapter item pos; clearing
     * focus first makes the following focus request count as a change so the keyboard appears.
     */
    public final void startReplyTo(int pos) {
        this.inputState = 1;
        this.commentEdit.clearFocus();
        this.focusCommentInput(pos, false);
    }

    /**
     * Applies a local change of size delta to the shown feed and redraws, always on the UI thread;
     * runOnUiThread runs at once when already there. type 1 edits the praise count and list, type
     * -1 goes to the updater's reward update, type 0 to its reply update. Afterwards input is
     * fully reset and the list refreshed, jumping to the last row when toLast is set.
     */
    public final void applyInteraction(final int delta, final int type, final Object object, final boolean toLast) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final FeedInteractionUpdater updater = new FeedInteractionUpdater(FeedDetailActivity.this.feed, FeedDetailActivity.this.currentAccount);
                if (type == 1) {
                    LFCPBFeed target = updater.feed;
                    target.praiseCount = target.praiseCount.intValue() + delta;
                    List<LFCPBPraiseInfo> oldPraiseList = updater.feed.praiseList;
                    // The praise list is rebuilt as a new ArrayList copy, so removing or inserting
                    // never changes the list object the feed held before.
                    updater.feed.praiseList = new ArrayList<LFCPBPraiseInfo>();
                    int myIndex = -1;
                    for (int index = 0; oldPraiseList != null && index < oldPraiseList.size(); index++) {
                        updater.feed.praiseList.add(oldPraiseList.get(index));
                        // Keeps the index of the last entry whose user id equals the current
                        // account's, or -1 when the user has not praised.
                        myIndex = oldPraiseList.get(index) != null
                                && TextUtils.equals(oldPraiseList.get(index).userInfo.userId, updater.account.userId)
                                ? index : myIndex;
                    }
                    // Only delta -1 removes the user's praise; any other delta adds one at the
                    // front, and only when the user is not already listed, so a repeated praise is
                    // not duplicated.
                    if (delta == -1) {
                        if (myIndex >= 0 && myIndex < updater.feed.praiseList.size()) {
                            updater.feed.praiseList.remove(myIndex);
                        }
                    } else if (myIndex < 0 || myIndex >= updater.feed.praiseList.size()) {
                        LFCPBPraiseInfo praise;
                        // A passed object is taken to be an Options and converted; without it an
                        // entry is built from the current account's avatar, id, login id and name.
                        if (object != null) {
                            praise = ((Options) object).convert2PraiseInfo();
                        } else {
                            praise = new LFCPBPraiseInfo();
                            LFCPBUserInfo userInfo = new LFCPBUserInfo();
                            userInfo.userAvatar = updater.account.headImageUrl;
                            userInfo.userId = updater.account.userId;
                            userInfo.logonId = updater.account.account;
                            userInfo.userName = updater.account.name;
                            praise.userInfo = userInfo;
                        }
                        updater.feed.praiseList.add(0, praise);
                    }
                } else if (type == -1) {
                    updater.updateReward(delta);
                } else if (type == 0) {
                    updater.updateReply(delta, object);
                }
                FeedDetailActivity.this.resetInputState(true);
                // For replies the comment counter on the option bar is moved by one unit, up for
                // positive delta and down otherwise, regardless of the delta's size.
                if (type == 0) {
                    // update comment count on the option panel
                    FeedOptionClickHandler handler = FeedDetailActivity.this.controls;
                    if (handler.optionView != null) {
                        View childView = handler.optionView.getChildView("comment");
                        if (delta > 0) {
                            handler.optionView.unitIncrease(childView);
                        } else {
                            handler.optionView.unitDecrease(childView);
                        }
                    }
                }
                FeedDetailActivity.this.refreshListData(FeedDetailActivity.this.feed, false, toLast);
            }
        });
    }

    /**
     * Shows a feed loaded from local storage (local true) or from the server. The contact lookup
     * for the author runs on the calling thread; everything else is posted to the UI thread.
     * immediately means no further load is pending, so a missing feed shows the network error
     * instead of a progress dialog.
     */
    public final void loadFeedDetail(final LFCPBFeed feed, final boolean local, final boolean immediately) {
        final Map<String, ContactAccount> accountMap = new HashMap<String, ContactAccount>();
        if (feed != null && !TextUtils.isEmpty(feed.userId)) {
            List<String> userIds = new ArrayList<String>(1);
            userIds.add(feed.userId);
            if (!userIds.isEmpty()) {
                SocialLogger.info("sfm", "查询通讯录个数" + userIds.size());
                // Looks up the author in the local contact records; its phone name and number are
                // merged into the account the presenter loaded.
                Map<String, ContactAccount> unionMap = UserIndependentCache.getCacheObj(MobileRecordDaoOp.class).queryMobileAccount(userIds);
                SocialLogger.info("sfm", "查询到通讯录个数 " + unionMap.size());
                accountMap.putAll(unionMap);
            }
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Records in the timer whether this pass is the local one; the slow-load report
                // further down only fires when this is true.
                FeedDetailActivity.this.timer.inMainThread = local;
                FeedDetailActivity.this.timer.record("change thread to main:" + FeedDetailActivity.this.timer.elapsed());
                // Only a server result hides the progress dialog; a local result may still be
                // followed by the server one.
                if (feed != null && !local) {
                    FeedDetailActivity.this.dismissProgressDialog();
                }
                // Without a header controller nothing can be bound, so the feed is treated like a
                // missing one and only the fallback branches below run.
                if (feed != null && FeedDetailActivity.this.headerController != null) {
                    FeedDetailActivity.this.feed = feed;
                    JSONObject jsonObject = SocialUtils2.parseJsonObject(feed.templateData);
                    if (jsonObject != null) {
                        JSONObject infoArea = jsonObject.getJSONObject("infoArea");
                        if (infoArea != null) {
                            // The id in the template's infoArea is treated as the author's user id
                            // and decides userRelation.
                            String id = infoArea.getString("id");
                            FeedDetailActivity.this.accountMap = FeedDetailActivity.this.presenter.accountMap;
                            if (FeedDetailActivity.this.accountMap != null) {
                                FeedDetailActivity.this.targetAccount = FeedDetailActivity.this.accountMap.get(id);
                                ContactAccount otherAccount = accountMap.get(id);
                                if (otherAccount != null) {
                                    // A presenter account is kept and only receives the contact's
                                    // phone fields; when the presenter has none, the contact
                                    // account is used and stored in the shared map.
                                    if (FeedDetailActivity.this.targetAccount == null) {
                                        FeedDetailActivity.this.targetAccount = otherAccount;
                                        FeedDetailActivity.this.accountMap.put(id, FeedDetailActivity.this.targetAccount);
                                    } else {
                                        FeedDetailActivity.this.targetAccount.phoneName = otherAccount.phoneName;
                                        FeedDetailActivity.this.targetAccount.phoneNo = otherAccount.phoneNo;
                                    }
                                }
                                // The own-feed check comes first so the user's own feed gets
                                // relation 1 even if the account maps lack them; a missing account
                                // or a non-friend both give -1.
                                if (TextUtils.equals(id, FeedDetailActivity.this.currentAccount.userId)) {
                                    FeedDetailActivity.this.userRelation = 1;
                                } else if (FeedDetailActivity.this.targetAccount == null) {
                                    FeedDetailActivity.this.userRelation = -1;
                                } else if (FeedDetailActivity.this.targetAccount.isMyFriend()) {
                                    FeedDetailActivity.this.userRelation = 2;
                                } else {
                                    FeedDetailActivity.this.userRelation = -1;
                                }
                                FeedDetailActivity.this.controls.targetAccount = FeedDetailActivity.this.targetAccount;
                                FeedDetailActivity.this.controls.mode = FeedDetailActivity.this.userRelation;
                            }
                        } else {
                            // A template without infoArea, like a template that does not parse
                            // (below), clears the author and falls back to relation -1.
                            FeedDetailActivity.this.targetAccount = null;
                            FeedDetailActivity.this.userRelation = -1;
                            FeedDetailActivity.this.controls.targetAccount = FeedDetailActivity.this.targetAccount;
                            FeedDetailActivity.this.controls.mode = FeedDetailActivity.this.userRelation;
                        }
                        JSONArray actions = jsonObject.getJSONArray("actions");
                        if (actions != null) {
                            // Only the first action whose widgetType is "praise" is read; its
                            // prizeInfo fills praiseInfo, which is created once and then
                            // overwritten in place on each load.
                            for (int i = 0; i < actions.size(); i++) {
                                JSONObject action = actions.getJSONObject(i);
                                if (action == null) {
                                    continue;
                                }
                                if (!TextUtils.equals(action.getString("widgetType"), "praise")) {
                                    continue;
                                }
                                String str = action.getString("prizeInfo");
                                SocialLogger.error("SociakSdk_fb", "详情页 count " + action.getInteger("count") + " " + str);
                                JSONObject temp = action.getJSONObject("prizeInfo");
                                if (temp != null) {
                                    if (FeedDetailActivity.this.praiseInfo == null) {
                                        FeedDetailActivity.this.praiseInfo = new FeedDetailAdapter.SectionInfo();
                                    }
                                    FeedDetailActivity.this.praiseInfo.title = temp.getString("userId");
                                    FeedDetailActivity.this.praiseInfo.type = temp.getString("icon");
                                    FeedDetailActivity.this.praiseInfo.data = temp.getString("listStyleIcon");
                                }
                                break;
                            }
                        }
                    } else {
                        FeedDetailActivity.this.targetAccount = null;
                        FeedDetailActivity.this.userRelation = -1;
                        FeedDetailActivity.this.controls.targetAccount = FeedDetailActivity.this.targetAccount;
                        FeedDetailActivity.this.controls.mode = FeedDetailActivity.this.userRelation;
                    }
                    FeedDetailActivity.this.timer.record("deal data"
                            + FeedDetailActivity.this.timer.elapsed());
                    // Menu, option bar and header card are rebuilt from the new feed in this
                    // order, each step timed by the timer for the slow-load log.
                    FeedDetailActivity.this.refreshMenuBar(jsonObject);
                    FeedDetailActivity.this.timer.record("refreshMenuBar"
                            + FeedDetailActivity.this.timer.elapsed());
                    FeedDetailActivity.this.controls.bindFeed(feed);
                    FeedDetailActivity.this.timer.record("composeControlPanel"
                            + FeedDetailActivity.this.timer.elapsed());
                    FeedCardHelper helper = FeedDetailActivity.this.headerController;
                    Map<String, ContactAccount> relationMap = FeedDetailActivity.this.accountMap;
                    // The card view is created once from the card widget service and afterwards
                    // only unbound and rebound, so the list header keeps the same view object.
                    if (feed != null && helper.cardWidgetService != null) {
                        BaseCard card = FeedCardHelper.toBaseCard(feed);
                        try {
                            card.setBaseTimeStamp(System.currentTimeMillis());
                            if (helper.cardView == null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("from", "feedDetail");
                                helper.cardView = (BaseCardView) helper.cardWidgetService.getCardView(helper.activity, card, null, bundle);
                            } else {
                                helper.cardView.getCardController().unbindData();
                            }
                            // The relation processor receives the shared account map so names in
                            // the card can be resolved against contact data.
                            helper.cardView.getCardController().bindData(card, null, null,
                                    new RelationMapProcessor(helper, relationMap), helper.cardEventListener, true);
                            // -1 is the colour int for opaque white.
                            helper.cardView.setBackgroundColor(-1);
                        } catch (ParameterException e) {
                            SocialLogger.error("FeedHeaderController", e);
                        }
                    }
                    FeedDetailActivity.this.timer.record("bind headerView"
                            + FeedDetailActivity.this.timer.elapsed());
                    // A local result passes force true, so the adapter rebuilds even if this feed
                    // object equals the one shown.
                    FeedDetailActivity.this.refreshListData(feed, local, false);
                    FeedDetailActivity.this.timer.record("refreshList"
                            + FeedDetailActivity.this.timer.elapsed());
                    FeedDetailActivity.this.notifyScrollState(true);
                } else if (FeedDetailActivity.this.feed == null && false) {
                    SocialLogger.error("ui", "local & rpc feed null");
                    FeedDetailActivity.this.exitPage();
                } else if (local || FeedDetailActivity.this.feed != null) {
                    FeedDetailActivity.this.refreshListData(FeedDetailActivity.this.feed, local, false);
                } else if (immediately) {
                    FeedDetailActivity.this.dismissProgressDialog();
                    FeedDetailActivity.this.showNetError(FeedDetailActivity.this.getResources().getString(R.string.network_error));
                } else {
                    FeedDetailActivity.this.showProgressDialog(null);
                }
                // Each pass closes its own link record phase, opened in onCreate before the local
                // and server loads.
                if (local) {
                    PerfTimer timer = FeedDetailActivity.this.timer;
                    // A local pass that finishes at least 1000 ms after the timer started is
                    // reported as a behaviour event with the elapsed time, and the timer's step
                    // log is written.
                    if (timer.inMainThread && System.currentTimeMillis() - timer.startTime >= 1000L) {
                        Behavor behavor = new Behavor();
                        behavor.setBehaviourPro("Feeds");
                        behavor.setLoggerLevel(3);
                        behavor.setSeedID("feedDetailLocalLongLoad");
                        behavor.setUserCaseID("SO-EX-201607270001");
                        behavor.setParam1(String.valueOf(FeedDetailActivity.this.timer.elapsed()));
                        LoggerFactory.getBehavorLogger().event(null, behavor);
                        FeedLogUtil.info("sfm", timer.logBuilder.toString());
                    }
                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIALCARD_DETAIL_LOCALDATA", "PHASE_SOCIALCARD_DETAIL_LOCALDATA");
                    MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIALCARD_DETAIL_LOCALDATA");
                } else {
                    MainLinkRecorder.getInstance().endLinkRecordPhase("LINK_SOCIALCARD_DETAIL_SERVERDATA", "PHASE_SOCIALCARD_DETAIL_SERVERDATA");
                    MainLinkRecorder.getInstance().commitLinkRecord("LINK_SOCIALCARD_DETAIL_SERVERDATA");
                }
            }
        });
    }

    /**
     * Rebuilds the title bar: the right button is first hidden and unbound so a menu from an
     * earlier load does not remain. At most one option is offered, delete for the user's own feed
     * or complaint for a friend's; with relation -1 the button stays hidden.
     */
    private void refreshMenuBar(final JSONObject options) {
        if (this.titleBar == null) {
            return;
        }
        this.titleBar.getRightButton().setVisibility(View.GONE);
        this.titleBar.getRightButton().setOnClickListener(null);
        if (options != null) {
            final ArrayList<MessagePopItem> optionsList = new ArrayList<MessagePopItem>();
            MessagePopItem option = null;
            if (this.userRelation == 1) {
                option = new MessagePopItem();
                IconInfo icon = new IconInfo();
                icon.icon = this.getResources().getString(com.alipay.mobile.antui.R.string.iconfont_cancel_line_ios);
                option.icon = icon;
                option.title = this.getString(R.string.delete);
            } else if (this.userRelation == 2) {
                option = new MessagePopItem();
                IconInfo icon = new IconInfo();
                icon.icon = this.getResources().getString(com.alipay.mobile.antui.R.string.iconfont_complain);
                option.icon = icon;
                option.title = this.getString(R.string.complain_to_alipay);
            }
            if (option != null) {
                optionsList.add(option);
            }
            if (optionsList.size() > 0) {
                // A new float menu is built on each call; the click listener reads userRelation
                // when clicked, not when built.
                this.moreMenu = new AUFloatMenu(this);
                this.moreMenu.setOnClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            if (FeedDetailActivity.this.userRelation == 1) {
                                // Deletion runs in the background while the page closes at once
                                // through the presenter's view, which is this activity until
                                // onDestroy clears it.
                                FeedDetailActivity.this.showProgressDialog(null);
                                FeedDetailPresenter detailPresenter = FeedDetailActivity.this.presenter;
                                LFCPBFeed current = FeedDetailActivity.this.feed;
                                BackgroundExecutor.execute(new DeleteFeedRunnable(detailPresenter, current));
                                if (detailPresenter.view != null) {
                                    detailPresenter.view.exitPage();
                                }
                            } else if (FeedDetailActivity.this.userRelation == 2) {
                                // The complaint is sent only when the service is available and the
                                // author account is known; the feed's bizNo is the only entry in
                                // the list.
                                FeedDetailControlRpcService feedDetailControl = (FeedDetailControlRpcService) SocialUtils2.getService(FeedDetailControlRpcService.class);
                                List<String> list = new ArrayList<String>();
                                list.add(FeedDetailActivity.this.feed.bizNo);
                                if (feedDetailControl != null && FeedDetailActivity.this.targetAccount != null) {
                                    feedDetailControl.reportIllegal(list,
                                        FeedDetailActivity.this.currentAccount.userId, FeedDetailActivity.this.targetAccount.userId);
                                }
                            }
                            FeedDetailActivity.this.moreMenu.hideDrop();
                        }
                    });
                this.titleBar.getRightButton().setVisibility(View.VISIBLE);
                this.titleBar.getRightButton().setContentDescription(this.getString(R.string.more_description));
                this.titleBar.getRightButton().setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The keyboard is hidden before the drop-down opens so the menu is not
                            // covered.
                            FeedDetailActivity.this.hideKeyboard();
                            FeedDetailActivity.this.moreMenu.showDrop(FeedDetailActivity.this.titleBar.getRightButtonIconView(), optionsList);
                        }
                    });
            }
        }
        // The back button is bound on every call, including when options is null.
        this.titleBar.getBackButton().setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeedDetailActivity.this.exitPage();
                }
            });
    }

    /**
     * 打开列表页
     * @param action 动作的 widgetType
     */
    public final void openOptionList(String action) {
        if (this.feed != null && !TextUtils.isEmpty(this.feed.templateData)) {
            JSONObject templateJson = SocialUtils2.parseJsonObject(this.feed.templateData);
            if (templateJson != null) {
                JSONArray jsonArray = templateJson.getJSONArray("actions");
                if (jsonArray != null) {
                    JSONObject used = null;
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject actionWrapper = jsonArray.getJSONObject(i);
                        if (actionWrapper == null || !TextUtils.equals(actionWrapper.getString("widgetType"), action)) {
                            continue;
                        }
                        used = actionWrapper;
                        break;
                    }
                    if (used != null) {
                        Intent intent = new Intent(this, OptionUserListActivity_.class);
                        intent.putExtra("action", used.getString("widgetType"));
                        intent.putExtra("bizNo", used.getString("bizNo"));
                        intent.putExtra("bizType", used.getString("bizType"));
                        intent.putExtra("sceneCode", used.getString("sceneCode"));
                        if (TextUtils.equals("praise", action) && this.praiseInfo != null) {
                            intent.putExtra("extUid", this.praiseInfo.title);
                            intent.putExtra("extUrl", this.praiseInfo.data);
                        }
                        FeedLogUtil.info("BaseUtil", "start activity :" + intent);
                        MicroApplicationContext context = AlipayApplication.getInstance().getMicroApplicationContext();
                        // The page is started through the micro application context on the top
                        // running app instead of this activity's startActivity.
                        context.startActivity(context.findTopRunningApp(), intent);
                    }
                }
            }
        }
    }

    /**
     * 重置输入状态
     * @param reset 是否清空输入内容
     */
    public final void resetInputState(final boolean reset) {
        if (this.inputState != 0) {
            this.inputState = 0;
            if (this.emotionContainer.getVisibility() == View.VISIBLE) {
                this.toggleEmotionPanel(false);
            }
            this.hideKeyboard();
            this.dividerView.setImageResource(R.drawable.chat_msg_inputbox);
            // An empty box is returned to the default comment hint, so closing the keyboard after
            // choosing a reply but typing nothing drops the reply target.
            if (TextUtils.isEmpty(this.commentEdit.getText())) {
                this.commentEdit.setText(null);
                this.commentEdit.setHint(this.getString(R.string.op_comment));
                this.replyIndex = -1;
                this.replyPosition = Integer.MAX_VALUE;
            }
        }
        if (reset) {
            this.commentEdit.setText(null);
            this.commentEdit.setHint(this.getString(R.string.op_comment));
            this.replyIndex = -1;
            this.replyPosition = Integer.MAX_VALUE;
        }
    }

    /**
     * 加载信息
     */
    public final void reloadFeed() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FeedDetailActivity.this.loadFeedDetail(FeedDetailActivity.this.feed, false, true);
            }
        });
    }

    /**
     * Hides the list and comment panel and shows the error view with error type 17, the given tip
     * and an empty sub-tip.
     */
    public final void showNetError(String tips) {
        this.tailPanel.setVisibility(View.GONE);
        this.listView.setVisibility(View.GONE);
        this.netErrorView.resetNetErrorType(17);
        this.netErrorView.setTips(tips);
        this.netErrorView.setSubTips("");
        this.netErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (this.skipBackPress || this.inputState == 0) {
            super.onBackPressed();
        } else {
            resetInputState(false);
        }
        this.skipBackPress = false;
    }

    @Override
    public void onClick(View view) {
        // One handler serves the submit button, the emotion button and the comment box,
        // distinguished by view id.
        int id = view.getId();
        if (id == R.id.feed_detail_comment_submit) {
            if (this.feed != null) {
                // Users who are not the author or a friend cannot comment: the template's
                // ext.friendGuide link is opened if present, otherwise the need_add_friends toast
                // is shown.
                if (this.userRelation == -1) {
                    JSONObject templateJson = SocialUtils2.parseJsonObject(this.feed.templateData);
                    if (templateJson != null) {
                        JSONObject extJson = templateJson.getJSONObject("ext");
                        if (extJson != null) {
                            String friendUrl = extJson.getString("friendGuide");
                            if (!TextUtils.isEmpty(friendUrl)) {
                                BaseCardRouter.jump(null, friendUrl);
                                return;
                            }
                        }
                    }
                    this.toast(this.getString(R.string.need_add_friends), 0);
                } else if (TextUtils.equals(this.currentUser.getIsCertified(), "N")) {
                    // 拉取实名认证
                    SocialLogger.info("SociakSdk_fb", "发布评论未实名");
                    this.alert(null, this.getString(R.string.alert_uncertified_commit),
                        this.getString(R.string.alert_uncertified_confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                NameCertifyService service = (NameCertifyService) SocialUtils2.getService(NameCertifyService.class);
                                if (service != null) {
                                    service.doCertify("pengyouquan", new NameCertifyCallback() {
                                        @Override
                                        public void onResult(boolean success, boolean supplement, String s, Bundle bundle) {
                                            FeedDetailActivity.this.currentUser = BaseHelperUtil.obtainUserInfo();
                                        }
                                    });
                                }
                            }
                        }, this.getString(R.string.alert_uncertified_cancel), null);

                } else {
                    CommentSender commentSender = new CommentSender(this, this.feed, this.currentAccount);
                    // Integer.MAX_VALUE means a new top-level comment; a non-negative
                    // replyPosition means a reply to the reply at replyIndex.
                    if (replyPosition == Integer.MAX_VALUE) {
                        String content = this.commentEdit.getText().toString();
                        CommentArgs args = this.commentArgs;
                        FeedLogUtil.info("CommentControls", "sendComment: (" + content + ")");
                        // Nothing is sent when the text is empty, the template did not parse or no
                        // "comment" action exists; the box is still reset below.
                        if (commentSender.feed != null && commentSender.templateJson != null && !TextUtils.isEmpty(content)) {
                            JSONObject action = commentSender.findAction("comment");
                            if (action != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("cardId", commentSender.feed.feedId);
                                bundle.putString("cardBizType", commentSender.feed.bizType);
                                bundle.putString("templateId", commentSender.feed.templateId);
                                bundle.putString("cardSceneCode", commentSender.feed.sceneCode);
                                // Log monitors passed in the launch arguments win over those in
                                // the feed template.
                                if (!TextUtils.isEmpty(args.dtLogMonitor)) {
                                    bundle.putString("dtLogMonitor", args.dtLogMonitor);
                                } else {
                                    bundle.putString("dtLogMonitor", commentSender.templateJson.getString("dtLogMonitor"));
                                }
                                if (!TextUtils.isEmpty(args.bizLogMonitor)) {
                                    bundle.putString("bizLogMonitor", args.bizLogMonitor);
                                } else {
                                    bundle.putString("bizLogMonitor", commentSender.templateJson.getString("bizLogMonitor"));
                                }
                                bundle.putString("userLoginId", commentSender.account.account);
                                bundle.putString("userId", commentSender.account.userId);
                                bundle.putString("userAvatar", commentSender.account.headImageUrl);
                                bundle.putString("userName", commentSender.account.getDisplayName());
                                bundle.putString("contentId", SocialUtils2.getContentField(commentSender.templateJson, "contentId"));
                                bundle.putString("contentType", SocialUtils2.getContentField(commentSender.templateJson, "contentType"));
                                bundle.putString("contentSource", SocialUtils2.getContentField(commentSender.templateJson, "contentSource"));
                                Object reply = commentSender.commentService.addComment(content, action.getString("bizNo"),
                                        action.getString("bizType"), action.getString("sceneCode"), null, null, bundle);
                                // The action's count is raised by one and stored as a string; "5"
                                // becomes "6".
                                action.put("count", String.valueOf(CommentCounts.parseCount(action.getString("count")) + 1));
                                commentSender.addLocalReply(reply);
                                commentSender.updateAction("comment", action);
                                // The edited template is written back to the feed so the new count
                                // is kept with it.
                                commentSender.feed.templateData = commentSender.templateJson.toJSONString();
                                if (reply != null && commentSender.activity != null) {
                                    FeedLogUtil.info("CommentControls", "update & notify ui");
                                    // delta 1 and type 0 append the new reply locally and jump to
                                    // the last row; notifyChanged then tells other pages this
                                    // author's feed changed.
                                    commentSender.activity.applyInteraction(1, 0, reply, true);
                                    commentSender.feedNotifier.notifyChanged(commentSender.feed.userId, commentSender.feed);
                                }
                            }
                        }
                    } else if (replyPosition >= 0) {
                        String content = this.commentEdit.getText().toString();
                        int index = replyIndex;
                        CommentArgs args = this.commentArgs;
                        FeedLogUtil.info("CommentControls", "SendReply: (" + content + ", " + index + ")");
                        // The list index is turned back into a replyList index by removing the
                        // rows findReplyPosition adds: one always, one for praises, one for
                        // rewards. Example: replyIndex 4 with praises but no rewards gives 4 - 1 -
                        // 1 = 2.
                        if (commentSender.feed != null && commentSender.feed.replyList != null) {
                            // convert list position to reply index
                            index--;
                            if (commentSender.feed.praiseList != null && !commentSender.feed.praiseList.isEmpty()) {
                                index--;
                            }
                            if ((commentSender.feed.rewardList != null && !commentSender.feed.rewardList.isEmpty())
                                    || (commentSender.feed.officalRewardList != null && !commentSender.feed.officalRewardList.isEmpty())) {
                                index--;
                            }
                            if (commentSender.feed.replyList.size() > index && index >= 0) {
                                LFCPBReplyInfo target = commentSender.feed.replyList.get(index);
                                if (target.userInfo != null && commentSender.templateJson != null && !TextUtils.isEmpty(content)) {
                                    JSONObject action = commentSender.findAction("comment");
                                    if (action != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("cardId", commentSender.feed.feedId);
                                        bundle.putString("cardBizType", commentSender.feed.bizType);
                                        bundle.putString("templateId", commentSender.feed.templateId);
                                        bundle.putString("cardSceneCode", commentSender.feed.sceneCode);
                                        if (!TextUtils.isEmpty(args.dtLogMonitor)) {
                                            bundle.putString("dtLogMonitor", args.dtLogMonitor);
                                        } else {
                                            bundle.putString("dtLogMonitor", commentSender.templateJson.getString("dtLogMonitor"));
                                        }
                                        if (!TextUtils.isEmpty(args.bizLogMonitor)) {
                                            bundle.putString("bizLogMonitor", args.bizLogMonitor);
                                        } else {
                                            bundle.putString("bizLogMonitor", commentSender.templateJson.getString("bizLogMonitor"));
                                        }
                                        bundle.putString("userLoginId", commentSender.account.account);
                                        bundle.putString("userId", commentSender.account.userId);
                                        bundle.putString("userAvatar", commentSender.account.headImageUrl);
                                        bundle.putString("userName", commentSender.account.getDisplayName());
                                        // A reply carries the target user's id, login id, avatar
                                        // and name, and addComment gets the target reply's
                                        // serverId.
                                        bundle.putString("toUserId", target.userInfo.userId);
                                        bundle.putString("toUserLoginId", target.userInfo.logonId);
                                        bundle.putString("toUserAvatar", target.userInfo.userAvatar);
                                        bundle.putString("toUserName", target.userInfo.userName);
                                        bundle.putString("contentId", SocialUtils2.getContentField(commentSender.templateJson, "contentId"));
                                        bundle.putString("contentType", SocialUtils2.getContentField(commentSender.templateJson, "contentType"));
                                        bundle.putString("contentSource", SocialUtils2.getContentField(commentSender.templateJson, "contentSource"));
                                        Object reply = commentSender.commentService.addComment(content, action.getString("bizNo"),
                                                action.getString("bizType"), action.getString("sceneCode"), null,
                                                target.serverId, bundle);
                                        action.put("count", String.valueOf(CommentCounts.parseCount(action.getString("count")) + 1));
                                        commentSender.addLocalReply(reply);
                                        commentSender.updateAction("comment", action);
                                        commentSender.feed.templateData = commentSender.templateJson.toJSONString();
                                        if (reply != null && commentSender.activity != null) {
                                            commentSender.activity.applyInteraction(1, 0, reply, true);
                                            commentSender.feedNotifier.notifyChanged(commentSender.feed.userId, commentSender.feed);
                                        }
                                    }
                                }
                            } else {
                                // An index outside replyList sends nothing and clears the input
                                // and reply target.
                                commentSender.activity.resetInputState(true);
                            }
                        }
                    }
                    // Every submit path ends here with the reply target and text cleared, whether
                    // or not anything was sent.
                    this.replyIndex = -1;
                    this.resetInputState(true);
                }
            }
        } else if (id == R.id.feed_detail_comment_emotion) {
            // The emotion button toggles: with the panel open it returns to keyboard input,
            // otherwise it shows the panel, sets state 2 and hides the keyboard.
            if (this.emotionContainer.getVisibility() == View.VISIBLE) {
                this.showCommentInput();
            } else {
                this.toggleEmotionPanel(true);
                this.inputState = 2;
                this.hideKeyboard();
            }
        } else if (id == R.id.feed_detail_comment_edit) {
            // Tapping the box while the emotion panel is open switches to the keyboard; otherwise
            // the focus listener handles it.
            if (this.emotionContainer.getVisibility() == View.VISIBLE) {
                this.showCommentInput();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_feed_detail_activity);
        this.titleBar = (AUTitleBar) findViewById(R.id.feed_detail_title);
        this.tailPanel = (APRelativeLayout) findViewById(R.id.tail_panel);
        this.keyboardLayout = (KeyBoardRelativeLayout) findViewById(R.id.feed_detail_layout);
        this.commentEdit = (APEditText) findViewById(R.id.feed_detail_comment_edit);
        this.listView = (LocationableListView) findViewById(R.id.feed_detail_list);
        this.netErrorView = (AUNetErrorView) findViewById(R.id.detail_empty);

        this.commentPanel = (APLinearLayout) findViewById(R.id.feed_detail_comment_panel);
        this.submitButton = (APTextView) findViewById(R.id.feed_detail_comment_submit);
        this.emotionButton = (APImageView) findViewById(R.id.feed_detail_comment_emotion);
        this.emotionContainer = (APFrameLayout) findViewById(R.id.feed_detail_comment_emotion_container);
        this.dividerView = (APImageView) this.findViewById(R.id.feed_detail_comment_divider);

        // parseIntent must run before the helpers are built because the option handler takes
        // commentArgs.
        boolean useful = this.parseIntent(this.getIntent());
        if (!useful) {
            this.finish();
            return;
        }
        // The option handler and card helper are linked to each other and to this activity; the
        // presenter keeps this activity as its view.
        this.controls = new FeedOptionClickHandler(this.commentArgs);
        this.headerController = new FeedCardHelper(this);
        scrollHelper = new AutoPlayGifHelper(this, listView);
        this.controls.cardHelper = this.headerController;
        RpcService service = (RpcService) SocialUtils2.getService(RpcService.class);
        this.presenter = new FeedDetailPresenter(service, this);
        this.keyboardLayout.setOnSoftKeyboardListener(this);
        this.keyboardLayout.setOnClickListener(this);
        this.commentPanel.setOnClickListener(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        this.emotionButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.commentEdit.setOnClickListener(this);
        EmotionsLayout emotionsLayout = new EmotionsLayout(this, null,
            new EmotionsLayout.OnClickEmotionListener() {
                @Override
                public void onClick(EmotionModelVO emotionVO, String inputContent,
                                    int emotionType, int emotionCategory, int menuItemSize) {
                    int start = FeedDetailActivity.this.commentEdit.getSelectionStart();
                    int end = FeedDetailActivity.this.commentEdit.getSelectionEnd();
                    // Emotion type 1 inserts the emotion text at the cursor; type 2 with "del"
                    // deletes the selection, or the single element before the cursor when nothing
                    // is selected. Other types are ignored.
                    switch (emotionType) {
                        case 1:
                            FeedDetailActivity.this.commentEdit.getText().insert(start, inputContent);
                            break;
                        case 2:
                            if (inputContent.equalsIgnoreCase("del")) {
                                Editable editText = FeedDetailActivity.this.commentEdit.getText();
                                // end > 0 keeps delete from acting with the cursor at the start of
                                // the text.
                                if (editText != null && editText.length() > 0 && end > 0) {
                                    if (start != end) {
                                        editText.delete(start, end);
                                    } else {
                                        TLBaseSpanUtil.deleteElement(editText, end);
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }, 1);
        this.emotionContainer.addView(emotionsLayout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.emotionContainer.getLayoutParams();
        // The panel starts at the default keyboard height; onKeyBoardShown later resizes it to the
        // measured keyboard height.
        params.height = KeyBoardUtil.getDefaultKeyBoardHeight(this);
        this.emotionContainer.setLayoutParams(params);
        // No focus at start, so the keyboard does not open until the user taps the box or a reply
        // is started.
        this.commentEdit.clearFocus();
        this.commentEdit.setOnFocusChangeListener(
            new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focus) {
                    if (view instanceof APEditText && focus) {
                        // The soft keyboard is requested 5 ms after focus is gained, once the
                        // focus change has been applied.
                        FeedDetailActivity.this.commentEdit.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputMethodManager = (InputMethodManager) FeedDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.showSoftInput(FeedDetailActivity.this.commentEdit, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 5L);
                    }
                }
            });
        this.commentEdit.addTextChangedListener(
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change is scanned for emotion codes, which are turned into image spans
                    // sized to the box's emoji size.
                    Spannable spanText = (Spannable) s;
                    TLBaseSpanUtil.parseEmotionEdit(FeedDetailActivity.this, spanText, start, count,
                        FeedDetailActivity.this.commentEdit.getEmojiSize());
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Submit is enabled only for text with non-whitespace characters; "   " keeps
                    // it disabled.
                    if (FeedDetailActivity.this.commentEdit.getText().toString().trim().length() == 0) {
                        FeedDetailActivity.this.submitButton.setEnabled(false);
                    } else {
                        FeedDetailActivity.this.submitButton.setEnabled(true);
                    }
                }
            });
        this.submitButton.setEnabled(false);

        this.currentUser = BaseHelperUtil.obtainUserInfo();
        if (this.currentUser != null) {
            MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIALCARD_DETAIL_LOCALDATA");
            MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIALCARD_DETAIL_LOCALDATA", "PHASE_SOCIALCARD_DETAIL_LOCALDATA");
            // The timer starts here, so local load times measure from page creation.
            this.timer = new PerfTimer();
            // get current user account
            this.currentAccount = new ContactAccount();
            this.currentAccount.userId = this.currentUser.getUserId();
            this.currentAccount.account = this.currentUser.getLogonId();
            this.currentAccount.nickName = this.currentUser.getNick();
            this.currentAccount.name = this.currentUser.getUserName();
            this.currentAccount.headImageUrl = this.currentUser.getUserAvatar();
            this.controls.currentUserAccount = this.currentAccount;
            this.controls.detailActivity = this;
            // load
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FeedDetailPresenter detailPresenter = FeedDetailActivity.this.presenter;
                    CommentArgs args = FeedDetailActivity.this.commentArgs;
                    // Server time is reset before loading so a failed server pass leaves it at 0.
                    FeedDetailPresenter.serverTime = 0L;
                    // local data first
                    LFCPBFeed localFeed = detailPresenter.feedStore.queryLocalFeed(args);
                    detailPresenter.accountMap = detailPresenter.feedStore.accountMap;
                    if (detailPresenter.view != null) {
                        detailPresenter.view.timer.record("load db :" + detailPresenter.view.timer.elapsed());
                        // The local pass counts as local only when a feed was found; otherwise it
                        // is passed as a non-local, non-immediate pass, which shows the progress
                        // dialog while the server is queried.
                        detailPresenter.view.loadFeedDetail(localFeed, localFeed != null, false);
                    }
                    // then server data
                    if (detailPresenter.rpcService != null) {
                        MainLinkRecorder.getInstance().initLinkRecord("LINK_SOCIALCARD_DETAIL_SERVERDATA");
                        MainLinkRecorder.getInstance().startLinkRecordPhase("LINK_SOCIALCARD_DETAIL_SERVERDATA",
                                "PHASE_SOCIALCARD_DETAIL_SERVERDATA");
                        GetFeedDetailPBReq req = new GetFeedDetailPBReq();
                        LifeCircleContentPBService rpcProxy = detailPresenter.rpcService.getRpcProxy(LifeCircleContentPBService.class);
                        req.bizNo = args.bizNo;
                        req.bizType = args.bizType;
                        req.sceneCode = args.sceneCode;
                        if (rpcProxy != null) {
                            try {
                                GetFeedDetailPBResp feedDetail = rpcProxy.getFeedDetail(req);
                                if (feedDetail != null && feedDetail.result != null) {
                                    // A response marked unsuccessful goes to handleError with its
                                    // memo, and with a flag set only when the result code is 901.
                                    if (feedDetail != null && feedDetail.result != null
                                            && !Boolean.TRUE.equals(feedDetail.result.success)) {
                                        detailPresenter.handleError(new Exception("rpc exception"), feedDetail.result.memo,
                                                feedDetail.result.resultCode.intValue() == 901);
                                    } else {
                                        LFCPBFeed serverFeed = detailPresenter.feedStore.convertResponse(feedDetail);
                                        // Server time comes from the response's nowTime, or 0 when
                                        // the response has none.
                                        if (feedDetail.nowTime == null) {
                                            FeedDetailPresenter.serverTime = 0L;
                                        } else {
                                            FeedDetailPresenter.serverTime = feedDetail.nowTime;
                                        }
                                        detailPresenter.accountMap = detailPresenter.feedStore.accountMap;
                                        if (detailPresenter.view != null) {
                                            detailPresenter.view.loadFeedDetail(serverFeed, false, true);
                                        }
                                    }
                                } else {
                                    detailPresenter.handleError(new Exception("PB Service is Null"), null, false);
                                }
                            } catch (Exception e) {
                                FeedDetailPresenter.serverTime = 0L;
                                // An RPC exception redraws the current feed and is rethrown, so
                                // the observer registration below does not run for this load;
                                // other exceptions go to handleError.
                                if (e instanceof RpcException) {
                                    SocialLogger.error("FeedDetailPresenter", e);
                                    if (detailPresenter.view != null) {
                                        detailPresenter.view.reloadFeed();
                                    }
                                    throw (RpcException) e;
                                }
                                detailPresenter.handleError(e, null, false);
                            }
                        }
                    } else {
                        FeedDetailPresenter.serverTime = 0L;
                        detailPresenter.handleError(new Exception("No Rpc Service"), null, false);
                    }
                    // Observers are registered only when the page is still open after loading.
                    if (!FeedDetailActivity.this.isFinishing() && detailPresenter.view != null) {
                        FeedDetailActivity.this.notificationService = (DataSetNotificationService) SocialUtils2.getService(DataSetNotificationService.class);
                        if (FeedDetailActivity.this.notificationService != null) {
                            FeedDetailActivity.this.contactObserver = new DataContentObserver() {
                                @Override
                                public void onChanged(Uri uri, boolean b, Object o) {
                                    // Contact changes reload the feed only when a changed user id
                                    // is one of the feed's known accounts; the first match
                                    // triggers one reload.
                                    if (!(o instanceof NotifyContainer)) {
                                        return;
                                    }
                                    NotifyContainer container = (NotifyContainer) o;
                                    if (FeedDetailActivity.this.accountMap == null) {
                                        return;
                                    }
                                    for (String userId : container.getUserIds()) {
                                        if (FeedDetailActivity.this.accountMap.containsKey(userId)) {
                                            FeedDetailActivity.this.presenter.loadFeed(FeedDetailActivity.this.commentArgs);
                                            return;
                                        }
                                    }
                                }
                            };
                            // The URIs are the notification service's own change keys; the
                            // observer ignores the URI and only reads the user ids in the payload.
                            FeedDetailActivity.this.notificationService.registerContentObserver(Uri.parse("content://contactsdb/ali_account_135"),
                                true, FeedDetailActivity.this.contactObserver);
                            FeedDetailActivity.this.optionObserver = new DataContentObserver() {
                                @Override
                                public void onChanged(Uri uri, boolean b, Object o) {
                                    if (uri != null) {
                                        List<String> pathSegments = uri.getPathSegments();
                                        // The fourth path segment selects the change kind; only
                                        // "3" with a payload and a shown feed is handled.
                                        if (pathSegments != null && pathSegments.size() >= 4) {
                                            String keyObject = pathSegments.get(3);
                                            if (FeedDetailActivity.this.feed == null || o == null
                                                    || !TextUtils.equals(keyObject, "3")) {
                                                return;
                                            }
                                            List<Options> optionsList = (List<Options>) o;
                                            for (Options option : optionsList) {
                                                // Only options of type 1 are matched, by client id,
                                                // to local replies; a reply without a server id gets
                                                // the option's id, which findReplyPosition and reply
                                                // sending rely on.
                                                if (option == null || option.optionType != 1) {
                                                    continue;
                                                }
                                                for (int index = 0;
                                                     FeedDetailActivity.this.feed.replyList != null && index < FeedDetailActivity.this.feed.replyList.size();
                                                     index++) {
                                                    LFCPBReplyInfo reply = FeedDetailActivity.this.feed.replyList.get(index);
                                                    if (!TextUtils.equals(reply.clientId, option.clientOptionId)) {
                                                        continue;
                                                    }
                                                    if (TextUtils.isEmpty(reply.serverId) && !TextUtils.isEmpty(option.optionId)) {
                                                        reply.serverId = option.optionId;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            };
                            FeedDetailActivity.this.notificationService.registerContentObserver(Uri.parse("content://socialcarddb/social_option"),
                                true, FeedDetailActivity.this.optionObserver);

                            FeedDetailActivity.this.cardObserver = new DataContentObserver() {
                                @Override
                                public void onChanged(Uri uri, boolean b, Object o) {
                                    if (uri != null) {
                                        List<String> pathSegments = uri.getPathSegments();
                                        if (pathSegments != null && pathSegments.size() >= 4) {
                                            String fromPage = pathSegments.get(2);
                                            String keyObject = pathSegments.get(3);
                                            // Changes from this details page are ignored. Other
                                            // changes reload the feed, except key "2" with a
                                            // payload, which is checked against the shown feed
                                            // instead.
                                            if (TextUtils.equals(fromPage, "from_page_social_details")
                                                    || !TextUtils.equals(keyObject, "2")
                                                    || o == null || FeedDetailActivity.this.feed == null) {
                                                if (!TextUtils.equals(fromPage, "from_page_social_details")
                                                        && FeedDetailActivity.this.feed != null) {
                                                    FeedDetailActivity.this.presenter.loadFeed(FeedDetailActivity.this.commentArgs);
                                                }
                                                return;
                                            }
                                            boolean exists = false;
                                            List<BaseCard> cards = (List<BaseCard>) o;
                                            for (int i = 0; cards != null && i < cards.size(); i++) {
                                                BaseCard baseCard = cards.get(i);
                                                // A changed card whose client card id equals the
                                                // feed's client id shows the detail_been_deleted
                                                // alert, and confirming it closes the page.
                                                if (TextUtils.equals(baseCard.clientCardId, FeedDetailActivity.this.feed.clientId)) {
                                                    exists = true;
                                                }
                                            }
                                            if (exists) {
                                                FeedDetailActivity.this.alert(null,
                                                    FeedDetailActivity.this.getString(R.string.detail_been_deleted), FeedDetailActivity.this.getString(R.string.confirm),
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int which) {
                                                            FeedDetailActivity.this.exitPage();
                                                        }
                                                    }, null, null, false, false);
                                            }
                                        }
                                    }
                                }
                            };
                            FeedDetailActivity.this.notificationService.registerContentObserver(Uri.parse("content://socialcarddb/social_card"),
                                true, FeedDetailActivity.this.cardObserver);
                        }
                    }
                }
            });
        } else {
            FeedLogUtil.error("FeedDetailActivity", "get account info fail", null);
            this.finish();
        }
    }

    /**
     * Reads the launch extras into commentArgs; a missing intent or extras make onCreate finish.
     */
    private boolean parseIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        Bundle params = intent.getExtras();
        if (params == null) {
            FeedLogUtil.warn("FeedDetailActivity", "in params is null", null);
            return false;
        }
        this.commentArgs = new CommentArgs(params);
        this.fromCommentClick = TextUtils.equals(this.commentArgs.clickValue, "commClickValue");
        // A page opened from a comment click lets the first back press leave directly, even with
        // the keyboard up.
        this.skipBackPress = this.fromCommentClick;
        return true;
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter's view stops the background load from calling back into the
        // destroyed page.
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.view = null;
        }
        CommentCache.clear();
        // Each observer is unregistered only if it was created; they stay null when loading failed
        // or the page closed early.
        if (this.notificationService != null) {
            if (this.optionObserver != null) {
                this.notificationService.unregisterContentObserver(this.optionObserver);
            }
            if (this.cardObserver != null) {
                this.notificationService.unregisterContentObserver(this.cardObserver);
            }
            if (this.contactObserver != null) {
                this.notificationService.unregisterContentObserver(this.contactObserver);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> view, View listItem, final int pos, long id) {
        if (pos - this.listView.getHeaderViewsCount() < 0) {
            this.resetInputState(true);
            return;
        }
        CommentListItem wrapper = this.listAdapter.getItemWrapper(pos - this.listView.getHeaderViewsCount());
        if (wrapper.type == CommentItemTypes.CommentItemType.REPLY) {
            if (!TextUtils.equals(this.currentAccount.userId, ((LFCPBReplyInfo) wrapper.data).userInfo.userId)) {
                this.replyIndex = pos - this.listView.getHeaderViewsCount();
                this.commentEdit.setText(null);
                this.commentEdit.setHint(this.getString(R.string.reply_account,
                    ((LFCPBReplyInfo) wrapper.data).userInfo.userName));
                this.replyPosition = this.replyIndex;
                // Coming from the emotion panel, adjust-resize is restored before the keyboard
                // opens, since toggleEmotionPanel turned it off.
                if (this.inputState == 2) {
                    KeyBoardUtil.setSoftInputAdjustResize(this, true);
                }
                this.startReplyTo(this.replyIndex);
            } else {
                this.resetInputState(false);
                final int index = pos - this.listView.getHeaderViewsCount();
                List<String> items = new ArrayList<String>();
                // The dialog list starts with a null entry followed by the delete item.
                items.add(null);
                items.add(this.getString(R.string.delete));
                new FavoriteDialog(this, items,
                    new FavoriteDialog.ItemClickListener() {
                        @Override
                        public void onItemClick(String str, Object o) {
                            if (TextUtils.equals(str, FeedDetailActivity.this.getString(R.string.delete))) {
                                CommentSender sender = new CommentSender(FeedDetailActivity.this,
                                    FeedDetailActivity.this.feed, FeedDetailActivity.this.currentAccount);
                                // The dialog returns the adapter index given as its tag; 0 is used
                                // when it returns none.
                                int index = o != null ? (Integer) o : 0;
                                sender.deleteReply(index, FeedDetailActivity.this.commentArgs);
                            }
                        }
                    }, index).show();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> view, View listItem, final int pos, long id) {
        // Input is closed without clearing text before any dialog shows.
        this.resetInputState(false);
        if (pos - this.listView.getHeaderViewsCount() < 0) {
            return false;
        }
        final CommentListItem wrapper = this.listAdapter.getItemWrapper(pos - this.listView.getHeaderViewsCount());
        if (wrapper.type == CommentItemTypes.CommentItemType.REPLY) {
            boolean isMyComment = TextUtils.equals(this.currentAccount.userId, ((LFCPBReplyInfo) wrapper.data).userInfo.userId);
            List<String> items = new ArrayList<String>();
            items.add(null);
            if (isMyComment) {
                items.add(this.getString(R.string.delete));
            }
            items.add(this.getString(R.string.context_menu_op_copy));
            final int replyIndex = pos - this.listView.getHeaderViewsCount();
            new FavoriteDialog(this, items,
                new FavoriteDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(String content, Object tag) {
                        if (TextUtils.equals(content, FeedDetailActivity.this.getString(R.string.delete))) {
                            CommentSender sender = new CommentSender(FeedDetailActivity.this,
                                FeedDetailActivity.this.feed, FeedDetailActivity.this.currentAccount);
                            sender.deleteReply(replyIndex, FeedDetailActivity.this.commentArgs);
                        } else if (TextUtils.equals(content, FeedDetailActivity.this.getString(R.string.context_menu_op_copy))) {
                            ClipboardHelper.copyText(FeedDetailActivity.this, ((LFCPBReplyInfo) wrapper.data).content);
                        }
                    }
                }, pos).show();
            return true;
        }
        return false;
    }

    @Override
    public void onKeyBoardHidden() {
        if (this.inputState == 1) {
            this.resetInputState(false);
        }
    }

    @Override
    public void onKeyBoardShown(int height) {
        // Heights below 150 px are ignored, so small layout changes are not taken as the keyboard
        // appearing.
        if (height >= 150) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.emotionContainer.getLayoutParams();
            if (height != params.height) {
                // The emotion panel takes the real keyboard height, so switching between keyboard
                // and panel keeps the input bar at the same place.
                params.height = height;
                this.emotionContainer.setLayoutParams(params);
            }
            this.skipBackPress = false;
            this.inputState = 1;
            this.toggleEmotionPanel(false);
            this.refreshInputDivider();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // GIF preview playback is turned off while the page is paused and back on in onResume.
        this.notifyScrollState(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.notifyScrollState(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the page stops with the keyboard in use, the comment panel re-lays itself out 20 ms
        // later, unless the page is finishing.
        if (this.inputState == 1 && this.commentPanel != null
                && !this.isFinishing()) {
            this.commentPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (FeedDetailActivity.this.commentPanel != null && !FeedDetailActivity.this.isFinishing()) {
                        FeedDetailActivity.this.commentPanel.requestLayout();
                    }
                }
            }, 20L);
        }
    }

}
