/*
 * Lets the user pick one member of a discussion group and returns that member as the activity
 * result. afterViews9 reads the extras and wires the search box and list, then prepareDataSource
 * (marked @Background) loads the full member cursor and passes it to refreshListUi (marked
 * @UiThread). Edits to the search box reschedule searchRunnable, which runs getContactSearched off
 * the UI thread; its cursor comes back through refreshListUi in search mode. The cursor field
 * keeps the full list for the activity's life and is reshown when the input is cleared, while
 * replaced search cursors are closed.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.ui.discussion.adapter.DCMemberSingleCursorAdapter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APSearchBar;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.ext.contact.DiscussionAccount;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName="discussion_single_select")
public class DiscussionMembersSingleSelectActivity extends SocialBaseActivity
  implements TextWatcher, AdapterView.OnItemClickListener
{
  /**
   * Read by the PatchProxy.proxy calls at the top of this class's methods; when a call reports
   * isSupported, that method's own body is skipped.
   */
  public static ChangeQuickRedirect redirectTarget;

  @ViewById(resName="title_name")
  protected APTitleBar titleBar;

  @ViewById(resName="searchBar")
  protected APSearchBar searchBar;

  @ViewById(resName="account_contacts_list")
  protected APListView contactsList;
  /**
   * Taken from searchBar in afterViews9; getInputLength, searchRunnable and getContactSearched
   * read its text and expect it to be set.
   */
  protected APEditText searchInputBox;
  private DCMemberSingleCursorAdapter adapter;
  /**
   * Full member list from getListCursor, possibly a MergeCursor; refreshListUi never closes it,
   * only closeCursor does.
   */
  protected Cursor cursor;
  protected String groupId;
  protected String userId;
  protected MultimediaImageService imageService;
  protected boolean searchMode = false;
  
  /**
   * Reads the box when it runs, not when it was posted, so the search uses the trimmed text as it
   * stands 100 ms after the last edit.
   */
  protected Runnable searchRunnable = new Runnable() {
	  
	  public static ChangeQuickRedirect redirectTarget;

	  @Override
	  public void run() {
		  if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, 
				  "run()", new Class[0], Void.TYPE).isSupported)
			  DiscussionMembersSingleSelectActivity.this.getContactSearched(DiscussionMembersSingleSelectActivity.this.searchInputBox.getText().toString().trim());
	  }
  };
	 
  /**
   * Created in onCreate and used by afterTextChanged to delay and cancel searchRunnable.
   */
  protected Handler handler;
  /**
   * Set in prepareDataSource; getContactSearched does nothing while it is null, and getListCursor
   * needs it set.
   */
  private DiscussionAccountDaoOp daoOp;
  private boolean enableSelectAll;
  private String selectAllText;
  private String groupLogo;
  private float lastTouchY = 0.0F;
  
  /**
   * A missing user id, intent or extras bundle each finishes the activity at once, before any
   * listener is set or data is loaded.
   */
  @AfterViews
  public final void afterViews9() {
	  if (!com.alipay.instantrun.PatchProxy.proxy(new Object[0], 
			  this, redirectTarget, false, "afterViews()", new Class[0], Void.TYPE).isSupported) {
		  this.userId = BaseHelperUtil.obtainUserId();
		  if (TextUtils.isEmpty(this.userId))
			  finish();
		  else {
			  Intent intent = getIntent();
			  if (intent == null)
				  finish();
			  else {
				  Bundle extras = intent.getExtras();
				  if (extras == null)
					  finish();
				  else {
					  String title = extras.getString(
							  "title");
					  if (!TextUtils.isEmpty(title))
						  this.titleBar.setTitleText(title);
					  this.groupId = extras.getString(
							  "group_id");
					  this.enableSelectAll = extras
							  .getBoolean(
									  "enable_select_all");
					  // An empty or missing select_all_text falls back to R.string.all_people in
					  // getListCursor.
					  this.selectAllText = extras.getString(
							  "select_all_text");
					  this.groupLogo = extras
							  .getString("groupLogo");
					  
					  // The search bar stays hidden until refreshListUi first shows the list.
					  this.searchBar.setVisibility(View.GONE);
					  this.searchInputBox = this.searchBar.getmSearchBarInputBox();
					  this.searchInputBox.addTextChangedListener(this);
					  this.searchInputBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
					  this.searchBar.getmSearchBarButton()
							  .setVisibility(View.GONE);
					  this.searchInputBox.clearFocus();

					  this.contactsList.setOnItemClickListener(this);
					  MicroApplicationContext mmc = AlipayApplication
							  .getInstance()
							  .getMicroApplicationContext();
					  this.imageService = ((MultimediaImageService) 
							  mmc.findServiceByInterface(MultimediaImageService.class.getName()));
					  // Runs in the background; the list appears later through refreshListUi.
					  prepareDataSource();
				  }
			  }
		  }
	  }
  }
  
  /**
   * Closes the given cursor and also the full-list cursor, skipping either one that is null;
   * onDestroy relies on this to release both.
   */
  @Background
  public void closeCursor(Cursor cursor)
  {
    if (!PatchProxy.proxy(new Object[]{cursor}, this, redirectTarget, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported)
    {
      if (cursor != null)
        cursor.close();
      if (this.cursor != null)
        this.cursor.close();
    }
  }
  
  /**
   * Search results arriving after the box has been emptied are dropped and closed, unless the
   * cursor is the full list; a full-list refresh (searching false) is always shown. The first
   * cursor shown creates the adapter; later ones are swapped in and the replaced cursor is closed
   * unless it is this.cursor. Example: full list, then search A, then search B: the swap to B
   * returns A, which is closed; clearing the box swaps back to this.cursor and closes B.
   */
  @UiThread
  public void refreshListUi(Cursor cursor, boolean searching)
  {
    if (!PatchProxy.proxy(new Object[]{cursor, new Byte(searching ? (byte) 1 : (byte) 0)}, this, redirectTarget, false, "refreshListUi(android.database.Cursor,boolean)", new Class[]{Cursor.class, Boolean.TYPE}, Void.TYPE).isSupported)
    {
      if ((getInputLength() != 0) || (!searching))
      {
        this.searchBar.setVisibility(View.VISIBLE);
        this.searchMode = searching;
        if (this.adapter == null)
        {
          this.adapter = new DCMemberSingleCursorAdapter(this, this.imageService, cursor);
          this.contactsList.setAdapter(this.adapter);
          this.imageService.optimizeView(this.contactsList, null);
          this.adapter.notifyDataSetChanged();
        }
        else
        {
          Cursor oldCursor = this.adapter.swapCursorWithSearching(cursor, this.searchMode);
          if ((this.cursor != oldCursor) && (oldCursor != null))
            oldCursor.close();
        }
      }
      else if ((cursor != null) && (cursor != this.cursor))
        cursor.close();
    }
  }
  
  /**
   * Trimmed length, so input made only of spaces counts as 0 and is treated as empty.
   */
  private final int getInputLength()
  {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getInputLength()", new Class[0], Integer.TYPE);
    if (result.isSupported)
      return ((Integer) result.result).intValue();
    return this.searchInputBox.getText().toString().trim().length();
  }
  
  /**
   * Returns the chosen account under the extra discussionAccount with result code -1, which is
   * RESULT_OK, and then closes the picker.
   */
  @UiThread
  public void selectItem(DiscussionAccount account)
  {
    if (!PatchProxy.proxy(new Object[]{account}, this, redirectTarget, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.DiscussionAccount)", new Class[]{DiscussionAccount.class}, Void.TYPE).isSupported)
    {
      KeyBoardUtil.hideKeyBoard(this, this.searchInputBox);
      Intent intent = new Intent();
      intent.putExtra("discussionAccount", account);
      setResult(-1, intent);
      finish();
    }
  }
  
  @Background
  public void getContactSearched(String keyword)
  {
    // Nothing happens until prepareDataSource has set daoOp.
    if ((!PatchProxy.proxy(new Object[]{keyword}, this, redirectTarget, false, "getContactSearched(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) && (this.daoOp != null))
    {
      Cursor searchCursor = this.daoOp.doSearchAllDiscussionSingleCursor(keyword, this.groupId, true);
      // Read after the query returns: if the user typed "ab" and then "abc", the "ab" search
      // finishes while this holds "abc", and its cursor is closed unshown.
      String currentInput = this.searchInputBox.getEditableText().toString().trim();
      // only show results that still match the current input
      if (!TextUtils.isEmpty(currentInput) && currentInput.equals(keyword))
        refreshListUi(searchCursor, true);
      else if (searchCursor != null)
        searchCursor.close();
    }
  }
  
  /**
   * The DAO must be fetched before getListCursor, which reads daoOp; the refresh passes searching
   * false, so the full list is shown whatever the box holds.
   */
  @Background
  public void prepareDataSource()
  {
    if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "prepareDataSource()", new Class[0], Void.TYPE).isSupported)
    {
      this.daoOp = UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class);
      getListCursor();
      refreshListUi(this.cursor, false);
    }
  }
  
  @Override
  public void onCreate(Bundle bundle)
  {
    if (!PatchProxy.proxy(new Object[]{bundle}, this, redirectTarget, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported)
    {
      super.onCreate(bundle);
      // A no-argument Handler binds to the thread running onCreate, the main thread, so
      // searchRunnable runs there.
      this.handler = new Handler();
    }
  }
  
  /**
   * Detaches the adapter's current cursor by swapping in null, then hands it to closeCursor, which
   * also closes the full list; if the swap throws, the error is logged and only this.cursor is
   * closed.
   */
  @Override
  public void onDestroy()
  {
    Object oldCursor = null;
    if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onDestroy()", new Class[0], Void.TYPE).isSupported)
    {
      if (this.adapter != null)
        try
        {
          oldCursor = this.adapter.swapCursor(null);
        }
        catch (Exception e)
        {
          LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
        }
      closeCursor((Cursor)oldCursor);
      super.onDestroy();
    }
  }
  
  /**
   * Needs daoOp set. With enableSelectAll the list is a MergeCursor whose position 0 is the extra
   * row, so list positions are one ahead of memberCursor's.
   */
  private void getListCursor()
  {
    if (!PatchProxy.proxy(new Object[0], this, redirectTarget, false, "getListCursor()", new Class[0], Void.TYPE).isSupported)
    {
      Cursor memberCursor = this.daoOp.loadDiscussionSingleCursor(this.groupId);
      if (this.enableSelectAll)
      {
        // prepend a "select all" row with id "-1"
        MatrixCursor selectAllCursor = new MatrixCursor(memberCursor.getColumnNames());
        // memberCursor must be non-null and carry displayName, _id and headImageUrl, since
        // getColumnIndex returns -1 for a missing column; the row takes memberCursor's column
        // count so the merged rows line up.
        int nameIndex = memberCursor.getColumnIndex("displayName");
        int idIndex = memberCursor.getColumnIndex("_id");
        int headIndex = memberCursor.getColumnIndex("headImageUrl");
        Object[] row = new Object[memberCursor.getColumnNames().length];
        row[nameIndex] = (TextUtils.isEmpty(this.selectAllText) ? getString(R.string.all_people) : this.selectAllText);         
        row[idIndex] = "-1";
        row[headIndex] = this.groupLogo;
        selectAllCursor.addRow(row);
        this.cursor = new MergeCursor(new Cursor[] { selectAllCursor, memberCursor });
      }
      else {
        this.cursor = memberCursor;
      } 
    }
  }
  
  /**
   * When the proxy handles the event its result is returned; otherwise the event always goes on to
   * normal dispatch after the keyboard check.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
	PatchProxyResult result;
	if (((result = PatchProxy.proxy(new Object[] { event }, this, 
			  DiscussionMembersSingleSelectActivity.redirectTarget, false, "dispatchTouchEvent(android.view.MotionEvent)", new Class[] { MotionEvent.class }, Boolean.TYPE)).isSupported))
		  return ((Boolean)result.result).booleanValue();
    // A down event records where the touch began, the reference for the threshold below.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      lastTouchY = event.getY();
    }
    // hide the keyboard once a move drags more than 50px vertically
    if (event.getAction() == MotionEvent.ACTION_MOVE) {
      float touchY = event.getY();
      // lastTouchY is not updated on moves, so distance is measured from the down point in either
      // direction: a down at y=300 and a move at y=240 differ by 60 and hide the keyboard, a move
      // at y=260 differs by 40 and does not.
      if (lastTouchY - touchY > 50.0F || touchY - lastTouchY > 50.0F) {
    	  KeyBoardUtil.hideKeyBoard(this, searchInputBox);
      }
    }
    return super.dispatchTouchEvent(event);
  }
  
  @Override
  public void afterTextChanged(Editable editable)
  {
    // Does nothing until the full list has loaded with at least one row, so typing before that
    // starts no search.
    if ((!PatchProxy.proxy(new Object[]{editable}, this, redirectTarget, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported) && (this.cursor != null) && (this.cursor.getCount() != 0))
    {
      String str = editable.toString().trim();
      if (str.length() == 0)
      {
        // 32 is SOFT_INPUT_ADJUST_PAN and 16 below is SOFT_INPUT_ADJUST_RESIZE; clearing the box
        // shows the full list at once, without the delay, and scrolls to the top.
        getWindow().setSoftInputMode(32);
        refreshListUi(this.cursor, false);
        this.contactsList.setSelection(0);
      }
      else
      {
        getWindow().setSoftInputMode(16);
        // Cancelling the pending search first means rapid typing runs only one search, 100 ms
        // after the last change.
        this.handler.removeCallbacks(this.searchRunnable);
        this.handler.postDelayed(this.searchRunnable, 100L);
      }
    }
  }
  
  /**
   * position counts the select-all row when it is present; its _id is -1, so choosing it returns
   * an account whose userId is "-1".
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    if (!PatchProxy.proxy(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, redirectTarget, false, "onItemClick(android.widget.AdapterView,android.view.View,int,long)", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported)
    {
      Cursor item = (Cursor)this.adapter.getItem(position);
      if (item != null)
      {
        String str = item.getString(item.getColumnIndex("_id"));
        DiscussionAccount account = CursorVoHelper.cursor2VO(item, DiscussionAccount.class);
        account.userId = str;
        selectItem(account);
      }
    }
  }
  
  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
  }
  
  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }
}
