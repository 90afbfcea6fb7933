/*
 * Shared list UI for favorites: it binds the views, switches between the empty, loading, error and
 * content states, and runs choice mode with its send and delete footer. onCreateView inflates the
 * layout, then onViewCreated binds the views, builds a CheckMark, shows the loading state, looks
 * up the services and finally calls the subclass's initDataModel. Item clicks either send into a
 * conversation, toggle marks in choice mode, or open the item. Long clicks open an InfoDialog
 * whose choice returns through onInfoDialogClick. changeUiShowMode and updateListView keep the
 * footer, the buttons and the list consistent with the current marks.
 */
package com.alipay.android.phone.personalapp.favorite.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.CheckMark;
import com.alipay.android.phone.personalapp.favorite.service.SendMessageInfo;
import com.alipay.android.phone.personalapp.favorite.ui.ConversationDialog;
import com.alipay.android.phone.personalapp.favorite.ui.FavoriteListView;
import com.alipay.android.phone.personalapp.favorite.ui.InfoDialog;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;

import java.util.List;

public abstract class FavoriteBaseFragment extends BaseFragment implements
		ConversationDialog.AfterOkButtonClick, InfoDialog.OnInfoDialogClickListener {

	protected abstract void initDataModel();

	protected abstract List<String> composeChoicesList(MyCollectionVO choosedItem);

	protected abstract void deleteItems(List<MyCollectionVO> items);

	protected abstract void deleteItem(MyCollectionVO item);
	
	//view可能对应为网络异常、无数据等
	protected void showViewType(int type) {
		// Codes: 0 empty, 1 content, 2 loading, -1 network error; any other value changes nothing.
		// Code 0 shows emptyHint, so a subclass must set it in initDataModel.
		if(!validActivityState()){
			return;
		}
		// 无数据
		if (type == 0) {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setBackgroundResource(R.drawable.empty_home);
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(emptyHint);
			emptyLoading.setVisibility(View.GONE);
		} else if (type == 1) { // 有内容
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		} else if (type == 2) { // 无数据，正在加载
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyImage.setBackgroundResource(R.drawable.empty_home);
			emptyText.setVisibility(View.GONE);
			emptyLoading.setVisibility(View.VISIBLE);
		} else if (type == -1) { // 无网络
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.VISIBLE);
			// Unlike code 0, the error state shows a fixed string instead of emptyHint.
			emptyImage.setBackgroundResource(R.drawable.network_error);
			emptyText.setText(R.string.favorite_error);
			emptyLoading.setVisibility(View.GONE);
		}
	}

	/**
	 * Mode 0 leaves choice mode and clears all marks. Mode 1 enters choice mode without clearing,
	 * so a mark set just before survives; onInfoDialogClick relies on this for the item it marks.
	 * Any other value only refreshes the list.
	 */
	public void changeUiShowMode(int mode) {
		if (mode == 0) {
			// change mode to viewmode
			inChoiceMode = false;
			// send area and checkbox process
			footerLayout.setVisibility(View.GONE);
			listView.setIsShowChoice(false);
			checkMark.clearMarks();
		} else if (mode == 1) {
			// change mode to tickmode
			inChoiceMode = true;
			// send are process
			footerLayout.setVisibility(View.VISIBLE);
			listView.setIsShowChoice(true);
		}
		updateListView();
	}

	@Override
	public boolean onBackPressed() {
		// In choice mode, back leaves choice mode and returns true so the host does not handle it
		// further. Outside choice mode it returns false.
		if (inChoiceMode) {
			checkMark.clearMarks();
			changeUiShowMode(0);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With no items the footer is hidden, even in choice mode. updateItems re-syncs the marks with
	 * the current list before the send and delete buttons are enabled. Both buttons are enabled
	 * only when at least one item is checked.
	 */
	protected void updateListView() {
		if(!validActivityState()){
			return;
		}
		if (items == null || items.isEmpty()){
			footerLayout.setVisibility(View.GONE);
		}
		
		//保证数据正确
		checkMark.updateItems(items);
		if(checkMark.getCheckedItems() == null || checkMark.getCheckedItems().isEmpty()){
			sendZone.setEnabled(false);
			deleteZone.setEnabled(false);
		}else {
			sendZone.setEnabled(true);
			deleteZone.setEnabled(true);
		}
		// Runs after the marks are synced, so the rows draw with the current check state.
		listView.showFavorites(items);
	}

	/**
	 * The view fields are bound in onViewCreated and stay null before it runs.
	 */
	protected LinearLayout emptyLayout;
	protected TextView emptyText;
	protected LinearLayout emptyLoading;
	protected ImageView emptyImage;
	protected FavoriteListView listView;
	protected LinearLayout footerLayout;
	protected FrameLayout sendZone;
	protected FrameLayout deleteZone;
	
	protected CheckMark checkMark;
	/**
	 * The list currently shown. A subclass replaces it after each DB or RPC load, and
	 * updateListView passes it to CheckMark and the list view.
	 */
	protected List<MyCollectionVO> items;
	protected String emptyHint;
	
	/**
	 * Either service may be null if the lookup fails, so sending and deleting check them first.
	 */
	protected RpcService rpcService;
	protected SocialSdkShareService shareService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    // Fragment's default onCreateView returns null, so the favorites layout is inflated unless
	    // a superclass supplies a view.
	    rootView = super.onCreateView(inflater, container, savedInstanceState);
	    if(rootView == null){
	        rootView = inflater.inflate(R.layout.favorite_base_fragment, container, false);
	    }
	    return rootView; 
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    emptyLayout = findViewById(R.id.empty_layout);
	    emptyText = findViewById(R.id.empty_text);
	    emptyLoading = findViewById(R.id.empty_loading);
	    emptyImage = findViewById(R.id.empty_img);
	    
	    footerLayout  = findViewById(R.id.footer);
	    // The footer stays hidden until changeUiShowMode(1) shows it.
	    footerLayout.setVisibility(View.GONE);
	    
	    sendZone = findViewById(R.id.send_zone);
	    sendZone.setOnClickListener(zoneClickListener);
	    
	    deleteZone = findViewById(R.id.delete_zone);
	    deleteZone.setOnClickListener(zoneClickListener);
	    
	    listView = findViewById(R.id.favoriteList);
	    listView.setOnItemClickListener(itemClickListener);
	    listView.setOnItemLongClickListener(itemLongClickListener);
	    
	    // items may still be null here because loading has not started; updateListView later hands
	    // CheckMark the current list through updateItems.
	    checkMark = new CheckMark(items);
	    listView.setCheckMarks(checkMark.checkedIds);
	    
	    // Shows the loading state until the first load result arrives.
	    showViewType(2);
	    
		rpcService = (RpcService) AlipayUtils.getCommonService(RpcService.class);
        shareService = (SocialSdkShareService) AlipayUtils.getExtService(SocialSdkShareService.class);
        // Runs last, after the views and services are set, so a subclass can use them while
        // building its models.
        initDataModel();
	}
	
	
	/**
	 * Rows whose adapter view type is -1 ignore clicks. In conversation mode, "AUDIO" items get a
	 * not-supported alert and other items open the send dialog, which reports back to
	 * afterButtonClick. In choice mode, only items that pass checkIsHighVersion toggle their mark.
	 * Otherwise the item is opened.
	 */
	protected AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, final View itemView,
				int position, long id) {
		    itemView.setContentDescription(null);
		    // clicking on non-blank place
			if (listView.getAdapter().getItemViewType(position) != -1) {
                MyCollectionVO choosedItem = (MyCollectionVO) listView
                        .getAdapter().getItem(position);
                if (fromConversation) {
                    if (TextUtils.equals(choosedItem.type,
                            "AUDIO")) {
                        alert(null, getString(R.string.not_support_voc_type), getString(R.string.ok), null, null, null);
                    } else {
                        showConversationDialog(choosedItem, FavoriteBaseFragment.this);
                    }
                } else {
                    if (inChoiceMode) {
                        if (choosedItem.checkIsHighVersion()) {
                            if (checkMark.isChecked(choosedItem.objId)) {
                                checkMark.unMark(choosedItem.objId);
                            } else {
                                checkMark.mark(choosedItem.objId);
                            }
                            updateListView();
                        }
                    } else {
                        goObjectivePage(choosedItem);
                    }
                }
		    }
		
		}
	};

	/**
	 * A dialog opens only for items that pass checkIsHighVersion, and only outside choice mode and
	 * conversation mode. Returns true in every case, marking the long press as handled.
	 */
	protected AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View itemView,
				int position, long id) {
			if (listView.getAdapter().getItemViewType(position) != -1) {
                MyCollectionVO choosedItem = (MyCollectionVO) listView
                        .getAdapter().getItem(position);
                if (choosedItem.checkIsHighVersion() && !inChoiceMode && !fromConversation) {
                    List<String> textList = composeChoicesList(choosedItem);
                    showInfoDialog(choosedItem, textList, FavoriteBaseFragment.this);
                }
            }
			return true;
		}
	};

	/**
	 * Send requires a share service and a non-empty set of checked items, and its result goes to
	 * shareResultHandler. Delete captures the checked items when clicked and asks for
	 * confirmation. Only on confirm does it delete them and leave choice mode; cancel changes
	 * nothing.
	 */
	protected View.OnClickListener zoneClickListener = new View.OnClickListener() {
		

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.send_zone) {
				List<MyCollectionVO> items = checkMark.getCheckedItems();
				if (shareService != null && items != null && !items.isEmpty()) {
				    SendMessageInfo.shareCollections(items, shareResultHandler);
				}
			} else if (view.getId() == R.id.delete_zone) {
				final List<MyCollectionVO> items = checkMark.getCheckedItems();
				alert(null, getString(R.string.delete_save_item), getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                deleteItems(items);
                                changeUiShowMode(0);
                            }
                        }, getString(R.string.cancel), null);
			}
		}
	};
	
    /**
     * On success the checked items are read again; they are still marked because choice mode is
     * only left afterwards. If every checked item has one of the six listed types, or none is
     * checked, the cannot-send message is shown. Example: checked types "AUDIO" and "PT" give the
     * cannot-send message, while adding any other type gives send_ok. It then leaves choice mode
     * and re-enables pager scrolling.
     */
    protected SocialSdkShareService.ShareResultHandler shareResultHandler = new SocialSdkShareService.ShareResultHandler() {
        
        @Override
        public void onShareSucceed(Bundle shareParams) {
            List<MyCollectionVO> data = checkMark.getCheckedItems();
            boolean onlySpecialData = true;
            if(data != null && !data.isEmpty()){
                for(MyCollectionVO item : data){
                    if(!TextUtils.equals(item.type, "AUDIO") &&
                            !TextUtils.equals(item.type, "PT") &&
                            !TextUtils.equals(item.type, "BORROW") &&
                            !TextUtils.equals(item.type, "AR") &&
                            !TextUtils.equals(item.type, "AA") &&
                            !TextUtils.equals(item.type, "SOS")){
                        onlySpecialData = false;
                        break;
                    }
                }
            }
            if(onlySpecialData){
                toast(getString(R.string.cannot_send_others), 0);
            }else {
                toast(getString(R.string.send_ok), 0);
            }
            changeUiShowMode(0);
            setActivityViewpagerScrollable();
        }
        
        // On cancel, choice mode and the marks stay as they were.
        @Override
        public void onShareCanceled(Bundle shareParams) {
            
        }
        
        @Override
        public boolean onTargetSelected(Activity activity, Bundle shareParams) {
            return false;
        }
    };
}
