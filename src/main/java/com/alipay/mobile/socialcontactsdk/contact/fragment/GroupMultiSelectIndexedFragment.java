/*
 * Lets the user pick several members of one group and hands the picks to an operation callback.
 * afterViews reads the fragment arguments, wires the title bar confirm button, the search box, the
 * chosen-friends widget and the letter blade, then calls the inherited prepareDataSource.
 * getListCursor fills in pinyin for each member, sorts the members, builds the list cursor and the
 * section indexer, and resolves which members start out selected. refreshListUi creates the
 * adapter on its first call and swaps cursors after that. selectItem, the widget icon tap and the
 * select-all box all edit the same shared state: selectedAccounts and selectedFriendInfos are
 * updated together, and every change is followed by a refresh of the adapter, the widget and the
 * confirm button.
 */
package com.alipay.mobile.socialcontactsdk.contact.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.PinyinSearchService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.view.CustomBladeView;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.CursorVoHelper;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.TitlebarGenericButtonUtil;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget;
import com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget.FriendInfo;
import com.alipay.mobile.socialcommonsdk.api.widget.SocialSectionIndexer;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.adapter.CursorMover;
import com.alipay.mobile.socialcontactsdk.contact.adapter.MemberMultiIndexedCursorAdapter;
import com.alipay.mobile.socialcontactsdk.contact.adapter.MemberSingleCursorAdapter;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Multi-select version of the group member picker, with an alphabetic side index and an optional
 * select-all row. It overrides the cursor, adapter and list-refresh methods of
 * GroupSingleSelectFragment and also listens to the select-all check box.
 */
@EFragment(resName = "group_multi_select")
public class GroupMultiSelectIndexedFragment extends GroupSingleSelectFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Passed to every PatchProxy.proxy call below. When that call's result reports isSupported,
     * the method skips its own body, and a method that returns a value returns the proxied result
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @ViewById(resName = "multi_choose_widget")
    protected FriendsChooseWidget friendsChooseWidget;
    @ViewById(resName = "contacts_letters_list")
    protected CustomBladeView lettersList;
    @ViewById(resName = "select_all_area")
    protected APRelativeLayout selectAllArea;
    @ViewById(resName = "cb_select_all")
    protected APCheckBox selectAllCheckBox;
    @ViewById(resName = "select_all_hint")
    protected APTextView selectAllHint;

    /**
     * Stays null until the first call to refreshListUi, and getListAdapter returns it as it is.
     * onCheckedChanged checks it for null before use.
     */
    private MemberMultiIndexedCursorAdapter mAdapter;
    
	/**
	 * Built by makeSectionIndexer from the member cursor. Until then the letter blade's click
	 * handler returns early.
	 */
	protected SocialSectionIndexer sectionIndexer;
    /** The characters on the bladeSet. */
    protected static final String[] sectionLetters = new String[] {
    	"↑", "☆",
        "A", "B", "C", "D", "E",
        "F", "G", "H", "I", "J",
        "K", "L", "M", "N", "O" ,
        "P", "Q", "R", "S", "T", 
        "U", "V", "W", "X", "Y",
        "Z", "#"
    };

    /** The hint shown when the max count of the selected friends is exceeded. */
    protected String multiMaxText;
    
    /**
     * Ids of members that are not in originUserIds, filled by getListCursor. It counts as the full
     * set for select-all, for defaultSelectAll and for the multiMax checks that apply to them.
     */
    private Set<String> allMemberIds = new HashSet<>();    
    /**
     * Every loaded member keyed by userId. It turns default or select-all ids back into accounts.
     */
    private HashMap<String, ContactAccount> accountsById = new HashMap<>();
    /**
     * Members who are already chosen. They are left out of allMemberIds, removed from
     * defaultSelectedIds, passed to the adapter as original picks, and ignored by selectItem.
     */
    protected List<String> originUserIds = new ArrayList<String>();
    protected List<String> defaultSelectedIds = new ArrayList<String>();
    private List<ContactAccount> memberAccounts = new ArrayList<ContactAccount>();
    /**
     * The current selection. Its keys drive the adapter's check marks, its size drives the confirm
     * button label and the multiMax check, and its values are what processSureButton hands on.
     */
    private final HashMap<String, ContactAccount> selectedAccounts = new HashMap<>();
    private String sureButtonText;
    
    private boolean selectAllVisible;
    private boolean defaultSelectAll;
    private PinyinSearchService pinyinService;
    /**
     * Same members as selectedAccounts, kept in the order they were added, for display in the
     * chosen-friends widget. Every path that changes one of the two also changes the other.
     */
    private final List<FriendInfo> selectedFriendInfos = new ArrayList<FriendInfo>();

    /**
     * When true, processSureButton puts an account of type "group" carrying groupId in front of
     * the selected members.
     */
    private boolean callbackWithGroupId;
	/** The max count of the selected friends. */
    protected int multiMax = -1;
    
    /**
     * Moves the accounts whose first char is "#" to the end of the list.
     */
    private void moveHashAccountsToEnd() {
        // Pinyin names are compared with String.compareTo, and "#" (0x23) sorts before every
        // capital letter. A sorted list [#x, A.., B..] therefore starts with the unnamed entries.
        // This loop pulls them out and appends them in their existing relative order, giving [A..,
        // B.., #x].
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sortList()", new Class[0], Void.TYPE).isSupported) {
            List<ContactAccount> linkedList = new ArrayList<ContactAccount>();
            Iterator<ContactAccount> it = memberAccounts.iterator();
            while (it.hasNext()) {
                ContactAccount next = it.next();
                if ("#".equals(next.firstChar)) {
                    linkedList.add(next);
                    it.remove();
                }
            }
            this.memberAccounts.addAll(linkedList);
        }
    }
   
	/**
	 * whether exceeds user set multiMax
	 */
    private boolean exceedsMultiMax(int count) {
    	// A multiMax of zero or less means there is no limit. With multiMax 3, a count of 3 passes
    	// and a count of 4 exceeds.
    	return multiMax > 0 && count > multiMax;
    }
    
	@Override
    @SuppressWarnings("unchecked")
    public void afterViews() {
    	// Reads the arguments and wires the views before any data is loaded. prepareDataSource is
    	// called last, after the popup, the listeners and the services are ready.
    	if(!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "afterViews()", new Class[0], Void.TYPE).isSupported){
    		FragmentActivity ac = getActivity();
    		// Needs a BaseFragmentActivity for the progress dialog, alert and back calls. With any
    		// other host, nothing is wired.
    		if (ac == null || !(ac instanceof BaseFragmentActivity)) {
    			return;
    		}
    		activity = (BaseFragmentActivity) ac;
    		userId = BaseHelperUtil.obtainUserId();
    		// Without a logged-in user id, or later without arguments, the screen is left at once.
    		if (TextUtils.isEmpty(userId)) {
    			activity.onBackPressed();
    			return;
    		}
    		try {
    			Bundle bundle = this.getArguments();
    			if (bundle == null) {
    				activity.onBackPressed();
    				return;
    			}

    			isCanPopup = bundle.getBoolean("canPopup", false);
    			String title = bundle.getString("title");
    			if (TextUtils.isEmpty(title)) {
    				// Falls back to a second title key. If both keys are empty, the title bar
    				// keeps its existing text.
    				title = bundle.getString("groupMemberTitle");
    			}
    			if (!TextUtils.isEmpty(title)) {
    				titleBar.setTitleText(title);
    			}
    			groupId = bundle.getString("group_id");
    			selectAllVisible = bundle.getBoolean("showSelectAll", false);
    			defaultSelectAll = bundle.getBoolean("defaultSelectAll", false);
    			
    			if (bundle.getSerializable("extra_origin_user") != null) {
    				originUserIds = (ArrayList<String>) bundle.getSerializable("extra_origin_user");
    			}
    			if (bundle.getSerializable("extra_default_selected") != null) {
    				defaultSelectedIds = (ArrayList<String>) bundle.getSerializable("extra_default_selected");
    			}
    			if (defaultSelectedIds == null) {
    			    defaultSelectedIds = new ArrayList<String>();
    			}
    			// Already-chosen members can never be default picks. For example, default [a, b]
    			// with origin [b] becomes [a].
    			defaultSelectedIds.removeAll(originUserIds);
    			
    			// If the arguments carry no member list, memberAccounts stays empty and
    			// getListCursor loads the group from groupInfoDao instead.
    			GroupInfo groupInfo = (GroupInfo) bundle.getSerializable("group_member_accounts");
    			if (groupInfo != null) {
    				memberAccounts = groupInfo.memberAccounts;
    			}
    			sureButtonText = bundle.getString("generic_button_txt");
    			if (TextUtils.isEmpty(sureButtonText)) {
    				sureButtonText = activity.getString(R.string.confirm);
    			}
    			// A missing key gives -1, which exceedsMultiMax treats as no limit.
    			multiMax = bundle.getInt("multiMax", -1);
    			if (!TextUtils.isEmpty(bundle.getString("multiMaxText"))) {
    				multiMaxText = bundle.getString("multiMaxText");
    			}
    			withMe = bundle.getBoolean("withMe", false);
    			callbackWithGroupId = bundle.getBoolean("callbackGroupId", false);
    			if (!TextUtils.isEmpty(bundle.getString("groupMemberSelectAllTips"))) {
    			    selectAllHint.setText(bundle.getString("groupMemberSelectAllTips"));
    			}
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
            }
            
            titleBar.setGenericButtonVisiable(true);
            titleBar.setGenericButtonText(sureButtonText);
            // Starts disabled. updateSureButtonStatus enables it once at least one member is
            // selected.
            titleBar.getGenericButton().setEnabled(false);
            titleBar.setGenericButtonListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                        processSureButton();
                    }
                }
            });
            TitlebarGenericButtonUtil.setGenericButtonBg(titleBar, com.alipay.mobile.socialcommonsdk.R.drawable.blue_button_selector);
            
            // The search field belongs to the chosen-friends widget. This fragment is registered
            // as its text watcher, and the Done action is used as the IME action.
            searchEditView = friendsChooseWidget.getmSearchBarInputBox();
            searchEditView.addTextChangedListener(this);
            searchEditView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            searchEditView.clearFocus();//取消edittext的获取光标
            listView.setOnItemClickListener(this);
            friendsChooseWidget.setOnIconSelectListener(new FriendsChooseWidget.OnIconSelectListener() {

                @Override
                public void onIconSelect(FriendInfo friendinfo) {
                    if (!PatchProxy.proxy(new Object[]{friendinfo}, this, changeQuickRedirect, false, "onIconSelect(com.alipay.mobile.socialcommonsdk.api.view.FriendsChooseWidget$FriendInfo)", new Class[]{FriendInfo.class}, Void.TYPE).isSupported) {
                        // Tapping an icon in the widget removes that member from both selection
                        // structures. The widget, the adapter, the confirm label and the
                        // select-all box are then refreshed to match.
                        selectedAccounts.remove(friendinfo.getId());
                        selectedFriendInfos.remove(friendinfo);
                        friendsChooseWidget.refreshFriendChooseWidget(selectedFriendInfos);
                        mAdapter.refreshSelected(selectedAccounts.keySet());
                        updateSureButtonStatus();
                        updateSelectAllStatus();
                    }
                }
            });
            imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
            pinyinService = (PinyinSearchService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(PinyinSearchService.class.getName());

            // Square popup, 80 dp on each side, that shows the letter currently touched on the
            // blade.
            int OFFSET = DensityUtil.dip2px(activity, 80);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.firstchar_dialog_layout, null);
            final APTextView firstCharView = (APTextView) dialogView.findViewById(R.id.tv_first_char);
            final APPopupWindow popupWindow = new APPopupWindow(dialogView, OFFSET, OFFSET, false);
            
            lettersList.setVisibility(View.VISIBLE);
            lettersList.setOnItemClickListener(new CustomBladeView.OnItemClickListener() {
                
                @Override
                public void onItemClick(String name) {
                    if (!PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 
                            "onItemClick(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                        // The blade can be touched before getListCursor has built the indexer, so
                        // a null indexer is ignored.
                        if (name == null || sectionIndexer == null) {
                            return;
                        }
                        // The string lists the same characters in the same order as
                        // sectionLetters, so indexOf gives the section number. For example "C"
                        // gives 4.
                        int index = "\u2191\u2606ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(name);
                        int pos = sectionIndexer.getPositionForSection(index);
                        if (pos != -1) {
                            // The list only scrolls when the section has rows. The popup still
                            // shows the touched letter whenever the indexer returns a position.
                            if (sectionIndexer.getmAllCounts()[index] != 0) {
                                listView.setSelection(pos);
                            }
                            if (popupWindow.isShowing()) {
                                firstCharView.setText(name);
                            } else {
                                popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                                firstCharView.setText(name);
                            }                        
                        }
                    }
                }
                
                @Override
                public void onClickUp() {
                    // Releasing the finger from the blade hides the letter popup.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 
                            "onClickUp()", new Class[0], Void.TYPE).isSupported) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                }
            });
            prepareDataSource();
    	}
    } 
    
    @Override
	@Background
    public void closeCursor(Cursor oldcursor) {
        // Closes both the cursor handed in and the member cursor field. It is marked @Background,
        // so the closing runs off the UI thread.
        if (!PatchProxy.proxy(new Object[]{oldcursor}, this, changeQuickRedirect, false, "closeCursor(android.database.Cursor)", new Class[]{Cursor.class}, Void.TYPE).isSupported) {
            if (oldcursor != null) {
                oldcursor.close();
            }                
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public MemberSingleCursorAdapter getListAdapter() {
        return mAdapter;
    }
    
    @Override
    public void getListCursor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getListCursor()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        
        // The group is loaded from the DAO only when the arguments carried no members. A missing
        // group leaves the screen.
        if (memberAccounts == null || memberAccounts.isEmpty()) {
            activity.showProgressDialog(null);
            String selfId = withMe ? null : userId;
            GroupInfo groupInfo = groupInfoDao.getGroupInfoWithAccount(selfId, groupId);
            activity.dismissProgressDialog();
            if (groupInfo == null) {
                activity.onBackPressed();
                return;
            }
            memberAccounts = groupInfo.memberAccounts;
        }
        
        // The pinyin library is loaded before the loop that calls getPinyin and released right
        // after it.
        pinyinService.loadPinyinLib();
        for (ContactAccount member : memberAccounts) {
            
            // 1.设置好pinyin
            String displayname = member.getDisplayName();
            String pinyinName;
            // Members with no display name get "#" as both their pinyin and their first letter, so
            // they fall into the "#" section.
            if (TextUtils.isEmpty(displayname)) {
                pinyinName = "#";
                member.firstChar = "#";
                member.pinyinName = "#";
            } else {
                // 取姓名的拼音全名
                pinyinName = getPinyin(displayname);
                // 取姓名的拼音首字母
                member.firstChar = getFirstLetter(pinyinName);
                member.pinyinName = pinyinName;
            }
            // （根据id做map）
            accountsById.put(member.userId, member);
            
            // 2.集中id
            // 所有将设为默认选中的成员的ID集合
            if (!originUserIds.contains(member.userId)) {
                // allMemberIds skips members already chosen, so select-all and the default-all
                // checks only count newly pickable members.
                allMemberIds.add(member.userId);
            }
        }
        pinyinService.releasePinyinLib();
        
        // Sorts by the upper-case pinyin built above, so rows group by first letter. Entries named
        // "#" land first here and are moved to the end by the next call.
        Collections.sort(memberAccounts, new Comparator<ContactAccount>() {

            @Override
            public int compare(ContactAccount lhs, ContactAccount rhs) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{lhs, rhs}, this, changeQuickRedirect, false,
                        "compare(com.alipay.mobile.framework.service.ext.contact.ContactAccount,com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
                        new Class[]{ContactAccount.class, ContactAccount.class}, Integer.TYPE);
                if (!result.isSupported) {
                    return lhs.pinyinName.compareTo(rhs.pinyinName);
                } else {
                    return ((Integer) result.result).intValue();
                }
            }
        });
        
        moveHashAccountsToEnd();
        List<String> userIds = new ArrayList<String>();
        for (ContactAccount member : memberAccounts) {
            userIds.add(member.userId);
        }
        // Row order in the cursor follows memberAccounts. makeSectionIndexer counts rows in this
        // order, so the sort and the move must happen before this line.
        cursor = CursorVoHelper.createNewCursorFromObj(ContactAccount.class, userIds, memberAccounts);
        groupInfoDao.getGroupMembersCursor(userId, groupId, dataRelations);
        
        // Must run after the cursor field is set, because it walks that cursor.
        makeSectionIndexer();
        
        // Resolves the starting selection. Example: 5 pickable members, multiMax 3,
        // defaultSelectAll true. 5 exceeds the limit, so the next branch is tried. Two default ids
        // pass the limit, and 2 is not 5, so defaultSelectAll becomes false and the two ids are
        // kept.
        if (defaultSelectAll && !exceedsMultiMax(allMemberIds.size())) {
            defaultSelectedIds = new ArrayList<String>(allMemberIds);
        } else if (exceedsMultiMax(defaultSelectedIds.size())) {
            defaultSelectedIds = new ArrayList<String>();
            defaultSelectAll = false;
        } else if (defaultSelectedIds.size() == allMemberIds.size()) {
            defaultSelectAll = true;
        } else {
            defaultSelectAll = false;
        }
        
        // Default ids that match no loaded member are skipped, so stale ids never enter the
        // selection.
        for (String userId : defaultSelectedIds) {
            if (accountsById.containsKey(userId)) {
                ContactAccount cAccount = accountsById.get(userId);
                selectedAccounts.put(userId, accountsById.get(userId));
                FriendInfo info = new FriendInfo(cAccount.userId, cAccount.headImageUrl);
                selectedFriendInfos.add(info);
            }
        }
    }

    /** Builds the upper case pinyin of the name; a leading char that is neither pinyin nor a letter gives "#". */
    private String getPinyin(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false,
                "getPinyin(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();
        // Example: if the service gives no pinyin for "a1b", the upper-case 'A' is a letter and is
        // kept, and later chars are appended as they are, giving "A1B". For "1ab", the first char
        // is not a letter, so the result is just "#" and the loop stops.
        for (int i = 0; i < name.length(); i++) {
            char charAt = name.toUpperCase().charAt(i);
            String[] pinyins = pinyinService.getPinyinStringArray(charAt);
            if (pinyins == null) {
                if (i == 0) {
                    String first = String.valueOf(charAt);
                    if (TextUtils.isEmpty(first)) {
                        builder.append("#");
                        break;
                    }
                    if (!isAlpha(first)) {
                        builder.append("#");
                        break;
                    }
                    builder.append(charAt);
                } else {
                    builder.append(charAt);
                }
            } else {
                // Only the first reading returned for a char is used, in upper case.
                builder.append(pinyins[0].toUpperCase());
            }
        }
        return builder.toString();
    }

    private boolean isAlpha(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false,
                "isAlpha(java.lang.String)", new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Only ASCII letters match. A single accented letter fails and leads getPinyin to "#".
        return str != null && str.matches("[a-zA-Z]+");
    }

    private String getFirstLetter(String pinyin) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pinyin}, this, changeQuickRedirect, false,
                "getFirstLetter(java.lang.String)", new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Takes the first char of the pinyin, or null for an empty string. makeSectionIndexer
        // treats a null first char as "#".
        return !TextUtils.isEmpty(pinyin) && pinyin.length() > 0 ? String.valueOf(pinyin.charAt(0)) : null;
    }

	/**
	 * Counts rows per section in sectionLetters order. Slot 0 ("↑") holds the list's header views
	 * and slot 1 ("☆") stays 0. Example: two headers, three "A" members and one "#" member give
	 * counts [2, 0, 3, 0, …, 1].
	 */
	public synchronized void makeSectionIndexer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "makeSectionIndexer()", new Class[0], Void.TYPE).isSupported) {
            String[] sections = sectionLetters;
            int[] counts = new int[sections.length];
            counts[0] = listView.getHeaderViewsCount();
            counts[1] = 0; // "☆"
            if (cursor.moveToFirst()) {
                int firstCharColumn = cursor.getColumnIndex("firstChar");
                do {
                    String firstChar = cursor.getString(firstCharColumn);
                    if (firstChar == null) {
                        firstChar = "#";
                    }
                    int index = "\u2191\u2606ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(firstChar);
                    // Each first char comes from getPinyin or getFirstLetter, which produce an
                    // upper-case letter or "#", so every value is found in the section string.
                    counts[index]++;
    
                } while (cursor.moveToNext());
                cursor.moveToFirst();//重置指针位置，便于后续正常的adapter绑定
            }
            sectionIndexer = new SocialSectionIndexer(sections, counts);
        }
    }
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    if (!PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 
	            "onCheckedChanged(android.widget.CompoundButton,boolean)", new Class[]{CompoundButton.class,boolean.class}, Void.TYPE).isSupported) {	        
	        // Select-all toggle. Checking it selects every pickable member and unchecking it
	        // clears the whole selection.
	        if (buttonView == selectAllCheckBox && mAdapter != null) {
                // The listener is detached while the box is reverted, so the revert does not call
                // this method again and clear the selection. The alert then explains the limit.
                if (isChecked && exceedsMultiMax(allMemberIds.size())) {
                    selectAllCheckBox.setOnCheckedChangeListener(null);
                    selectAllCheckBox.setChecked(false);
                    selectAllCheckBox.setOnCheckedChangeListener(this);
                    
                    String msg = TextUtils.isEmpty(multiMaxText) ? getString(R.string.maxMultiHint) : multiMaxText;
                    activity.alert(null, msg, getString(R.string.confirm), null, null, null);
                    return;
                }
                // The selection is rebuilt from scratch, so earlier single picks are dropped in
                // both directions.
                selectedFriendInfos.clear();
                selectedAccounts.clear();
                
                Set<String> selectedIds = new HashSet<>();
                if (isChecked) {
                    for (String memberId : allMemberIds) {
                        ContactAccount cAccount = accountsById.get(memberId);
                        FriendInfo info = new FriendInfo(memberId, cAccount.headImageUrl);
                        selectedIds.add(memberId);
                        selectedFriendInfos.add(info);
                        selectedAccounts.put(memberId, cAccount);
                    }
                }
                mAdapter.refreshSelected(selectedIds);
                friendsChooseWidget.refreshFriendChooseWidget(selectedFriendInfos);
                updateSureButtonStatus();
            }
	    }
	}

    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onDestroy()", new Class[0], Void.TYPE).isSupported) {
            // The adapter's cursor is swapped out before the fragment is destroyed. closeCursor
            // then closes it together with the member cursor before the parent's onDestroy runs.
            Cursor oldCursor = null;
            if (mAdapter != null) {
                try {
                    oldCursor = mAdapter.swapCursor(null);
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("SocialSdk_Sdk", e);
                }
            }
            closeCursor(oldCursor);
            super.onDestroy();
        }
    }
    
    /** Handle click on sure button. **/
    public void processSureButton() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "processSureButton()", new Class[0], Void.TYPE).isSupported) {
            // The keyboard is hidden first. If the contact service has no next-operation callback,
            // the screen simply closes. Otherwise the selection goes to opCallback, if one is set.
            KeyBoardUtil.hideKeyBoard(activity, searchEditView);
            
            SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            if (contactService.getNextOperationCallback() == null) {
                activity.onBackPressed();
            } else if (opCallback != null) {
                List<ContactAccount> selection = new ArrayList<ContactAccount>();
                if (callbackWithGroupId) {
                    ContactAccount account = new ContactAccount();
                    account.accountType = "group";
                    account.userId = groupId;
                    selection.add(account);
                }
                
                // Selected members come out in HashMap iteration order, not in the order they were
                // picked.
                for (ContactAccount acc : selectedAccounts.values()) {
                    selection.add(acc);
                }
                opCallback.selectItem(selection, listView);
            }
        }
    }

    @Override
    public void refreshListUi(Cursor adapterCursor, boolean searching) {
        if (!PatchProxy.proxy(new Object[]{adapterCursor, new Byte(searching ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "refreshListUi(android.database.Cursor,boolean)",
                new Class[]{Cursor.class, boolean.class}, Void.TYPE).isSupported) {
            // An empty search box while still in search mode means the cursor is stale. It is
            // closed unless it is the shared member cursor, and the list is left as it is.
            if (getInputLength() == 0 && searching) {
                if (adapterCursor != null && adapterCursor != cursor) {
                    CursorMover.closeCursor(adapterCursor);
                }
                return;
            }
            friendsChooseWidget.setVisibility(View.VISIBLE);
            this.searching = searching;
            lettersList.setVisibility(searching ? View.GONE : View.VISIBLE); 
            // The first call builds the adapter and applies the starting selection, the original
            // picks and the select-all row. Later calls only swap in the new cursor.
            if (mAdapter == null) {
                mAdapter = new MemberMultiIndexedCursorAdapter(activity, imageService, adapterCursor, dataRelations);
                mAdapter.setOriginalSelected(originUserIds);
                listView.setAdapter(mAdapter);
                imageService.optimizeView(listView, null);
                mAdapter.notifyDataSetChanged();
                mAdapter.refreshSelected(selectedAccounts.keySet());
                friendsChooseWidget.refreshFriendChooseWidget(selectedFriendInfos);
                if (selectAllVisible) {
                    selectAllArea.setVisibility(View.VISIBLE);
                    // The box is checked before the listener is attached. Otherwise setting the
                    // initial state would run onCheckedChanged and rebuild the selection.
                    selectAllCheckBox.setChecked(defaultSelectAll);
                    selectAllCheckBox.setOnCheckedChangeListener(this);
                    selectAllArea.setOnClickListener(new OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                                selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
                            }
                        }
                    });
                }
                updateSureButtonStatus();
            } else {
                Cursor oldCursor = mAdapter.swapCursorWithSearching(adapterCursor, searching);
                // 关闭旧的cursor,cursor有初始化的情况
                if (cursor != oldCursor && oldCursor != null) {
                    CursorMover.closeCursor(oldCursor);
                }
            }
        }
    }

    @Override
    public void selectItem(ContactAccount friend) {
        if (!PatchProxy.proxy(new Object[]{friend}, this, changeQuickRedirect, false, "selectItem(com.alipay.mobile.framework.service.ext.contact.ContactAccount)",
                new Class[]{ContactAccount.class}, Void.TYPE).isSupported) {
            // Already-chosen members cannot be toggled.
            if (originUserIds != null && originUserIds.contains(friend.userId)) {
                return;
            }
           
            String userId = friend.userId;
            boolean checked = selectedAccounts.containsKey(userId);
            FriendInfo info = new FriendInfo(userId, friend.headImageUrl);
            
            if (checked) {
                selectedAccounts.remove(userId);
                selectedFriendInfos.remove(info);
            } else {
                // Checks the count after adding this member. With multiMax 3 and three already
                // selected, 4 exceeds the limit, so an alert is shown and nothing changes.
                if (exceedsMultiMax(selectedAccounts.size() + 1)) {
                    String msg = TextUtils.isEmpty(multiMaxText) ? getString(R.string.maxMultiHint) : multiMaxText;
                    activity.alert(null, msg, getString(R.string.confirm), null, null, null);
                    return;
                } else {
                    selectedAccounts.put(userId, friend);
                    selectedFriendInfos.add(info);
                }
            }
            // Clears the search text after a pick made from search results.
            if (searching) {
                searchEditView.setText("");
            }
            mAdapter.refreshSelected(selectedAccounts.keySet());
            friendsChooseWidget.refreshFriendChooseWidget(selectedFriendInfos);
            updateSureButtonStatus();
            updateSelectAllStatus();
        }
    }

    @UiThread
    public void updateSelectAllStatus() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateSelectAllStatus()", new Class[0], Void.TYPE).isSupported) {
            // Compares counts only. The box is checked when the number of selected members equals
            // the number of pickable ones and the select-all row is shown. The listener is
            // detached so that setting the box does not rewrite the selection.
            Set<String> allIds = new HashSet<String>(selectedAccounts.keySet());
            selectAllCheckBox.setOnCheckedChangeListener(null);
            if (allIds.size() == allMemberIds.size() && selectAllVisible) {
                selectAllCheckBox.setChecked(true);
            } else {
                selectAllCheckBox.setChecked(false);
            }
            selectAllCheckBox.setOnCheckedChangeListener(this);
        }
    }

	public void updateSureButtonStatus() {
	    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "updateSureButtonStatus()", new Class[0], Void.TYPE).isSupported) {	        
	        // Posted to the UI thread so the method can be called from any thread. With three
	        // selected and "Confirm" as the text, the label reads "Confirm(3)" and the button is
	        // enabled. With none selected, the plain text is shown and the button is disabled.
	        activity.runOnUiThread(new Runnable() {
	            
	            @Override
	            public void run() {
	                if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
	                    int size = selectedAccounts.size();
	                    String buttonName = size > 0 ? sureButtonText + "(" + size + ")" : sureButtonText;
	                    if (size > 0) {
	                        titleBar.getGenericButton().setEnabled(true);
	                    } else {
	                        titleBar.getGenericButton().setEnabled(false);
	                    }
	                    titleBar.setGenericButtonText(buttonName);
	                }
	            }
	        });
	    }
	}
}
