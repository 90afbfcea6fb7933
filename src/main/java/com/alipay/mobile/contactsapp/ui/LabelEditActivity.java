/*
 * Drives a screen that creates a contact label or edits an existing one. It can change the label's
 * name and members, or delete it. onCreate reads a SocialLabelInfo from the "data" extra and
 * copies its members into a working list, and an empty label name marks the label as new.
 * initViews then builds the name input, the delete footer for existing labels, and the member
 * grid. Grid taps and the contact picker change the members and record net additions and removals.
 * Saving goes through confirmAndExit, which runs a background RPC that, on success, writes the
 * local label store and finishes the screen.
 */
package com.alipay.mobile.contactsapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.adapter.LabelEditAdapter;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.model.SocialLabelInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.TitlebarGenericButtonUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.UserLabelDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.UserLabel;
import com.alipay.mobilerelation.rpc.FriendConfigRpc;
import com.alipay.mobilerelation.rpc.TagGroupInfoService;
import com.alipay.mobilerelation.rpc.protobuf.request.RelationConfigRequest;
import com.alipay.mobilerelation.rpc.protobuf.request.TagRequest;
import com.alipay.mobilerelation.rpc.protobuf.result.RelationConfigResult;
import com.alipay.mobilerelation.rpc.protobuf.result.TagGroupOperationResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

@EActivity(resName = "label_edit_activity")
public class LabelEditActivity extends SocialBaseActivity {
	/**
	 * Handles taps on grid cells and picks the action from the cell's kind: the delete tile, the
	 * add tile, a vacancy placeholder, or a real member.
	 */
	private final class ItemClickListener implements View.OnClickListener {
		private ItemClickListener() {
		}

		@Override
		public final void onClick(View v) {
			// the tag holds the row index and the position inside that row
			int[] index = (int[]) v.getTag();
			int group = index[0];
			int position = index[1];
			// A null row, for an index the adapter cannot resolve, ignores the tap.
			final ArrayList<ContactAccount> g = (ArrayList<ContactAccount>) adapter.getItem(group);
			if (g == null) {
				return;
			}
			final ContactAccount contactAccount = g.get(position);
			if (contactAccount instanceof LabelEditAdapter.Delete) {
				// The delete tile toggles delete mode, but it will not enter that mode while there
				// are no members; leaving the mode is always allowed.
				if(!members.isEmpty() || adapter.deleteMode){
					adapter.setDeleteMode(!adapter.deleteMode);
				}
			} else if(contactAccount instanceof LabelEditAdapter.Add){
				// In delete mode the add tile first leaves that mode, and it opens the picker only
				// when the list is empty; with members present, the tap just ends delete mode.
				if(adapter.deleteMode){
					adapter.setDeleteMode(false);
					if(members.isEmpty()){
						NextOperationCallback operateCallback = new NextOperationCallback() {
				            @Override
				            public final boolean handleNextOperation(int nextOperation, Activity currentActivity,
				                                               View backView, List<ContactAccount> accounts) {
				            	// Acts only for operation 1 with at least one account. An account
				            	// removed earlier in this session is dropped from removedAccounts
				            	// rather than recorded as added, so removing u1 and picking u1
				            	// again leaves both maps without u1.
				            	if(nextOperation == 1 && accounts.size() > 0){
				            		for(ContactAccount c : accounts){
				            			if(removedAccounts.remove(c.userId) == null){
				            				addedAccounts.put(c.userId, c);
				            			}
				            		}
				            		members.addAll(accounts);
				            		// For a new label, the save button turns on once there is at
				            		// least one member and a non-blank name, the same rule the
				            		// text watcher applies.
				            		if(newLabel && !members.isEmpty() && !TextUtils.isEmpty(labelInput.getText().toString().trim())){
				            			titleBar.getGenericButton().setEnabled(true);
				            		}
				            		adapter.setMembers(members);
				            	}
				                return false;
				            }
				        };
				        // The ids of the current members go to the picker as "extra_origin_user"
				        // along with the add-group type and withMe=false.
				        List<String> selectedIds = new ArrayList<String>(members.size());
						if(!members.isEmpty()){
							for(ContactAccount c : members){
								selectedIds.add(c.userId);
							}
						}
				        Bundle bundle = new Bundle();
				        bundle.putString("type", "multi_add_group");
				        bundle.putBoolean("withMe", false);
				        bundle.putSerializable("extra_origin_user", (Serializable) selectedIds);
				        ((SocialSdkContactService) mApp.getMicroApplicationContext()
				                .findServiceByInterface(SocialSdkContactService.class.getName())).selectMultiAccount(bundle, operateCallback);
					} 
				} else {
					// Outside delete mode, the add tile opens the same picker with the same
					// callback directly.
					NextOperationCallback operateCallback = new NextOperationCallback() {
			            @Override
			            public final boolean handleNextOperation(int nextOperation, Activity currentActivity,
			                                               View backView, List<ContactAccount> accounts) {
			            	if(nextOperation == 1 && accounts.size() > 0){
			            		for(ContactAccount c : accounts){
			            			if(removedAccounts.remove(c.userId) == null){
			            				addedAccounts.put(c.userId, c);
			            			}
			            		}
			            		members.addAll(accounts);
			            		if(newLabel && !members.isEmpty() && !TextUtils.isEmpty(labelInput.getText().toString().trim())){
			            			titleBar.getGenericButton().setEnabled(true);
			            		}
			            		adapter.setMembers(members);
			            	}
			                return false;
			            }
			        };
			        List<String> selectedIds = new ArrayList<String>(members.size());
					if(!members.isEmpty()){
						for(ContactAccount c : members){
							selectedIds.add(c.userId);
						}
					}
			        Bundle bundle = new Bundle();
			        bundle.putString("type", "multi_add_group");
			        bundle.putBoolean("withMe", false);
			        bundle.putSerializable("extra_origin_user", (Serializable) selectedIds);
			        ((SocialSdkContactService) mApp.getMicroApplicationContext()
			                .findServiceByInterface(SocialSdkContactService.class.getName())).selectMultiAccount(bundle, operateCallback);
				}
			} else if(contactAccount instanceof LabelEditAdapter.Vacancy) {
			} else {
				// Outside delete mode, a member tap marks the account with sourceDec "by_label"
				// and opens its profile; in delete mode it removes the member.
				if (!adapter.deleteMode) {
					Bundle b = new Bundle();
					contactAccount.sourceDec = "by_label";
					b.putSerializable("key_aliaccount", contactAccount);
					contactService.openPersonalProfilePage(b);
				} else {
					members.remove(contactAccount);
					adapter.setMembers(members);
					// Only existing labels track removals. Removing someone added in this session
					// just drops them from addedAccounts. For a new label, emptying the list turns
					// the save button off instead.
					if (!newLabel) {
						if (addedAccounts.remove(contactAccount.userId) == null) {
							removedAccounts.put(contactAccount.userId, contactAccount);
						}
					} else if (members.isEmpty()) {
						titleBar.getGenericButton().setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Working member list, seeded in onCreate; every change is pushed back to the adapter with
	 * setMembers.
	 */
	List<ContactAccount> members = new ArrayList<ContactAccount>();
	private SocialLabelInfo labelInfo;
	private UserLabelDaoOp labelDao;

	private SocialSdkContactService contactService;

	@ViewById(resName = "edit_label_title_bar")
	protected APTitleBar titleBar;
	@ViewById(resName = "edit_label_listview")
	protected APListView listView;

	LabelEditAdapter adapter;

	private APButton deleteButton;

	private TraceLogger logger;

	// members taken out of / put into an existing label, keyed by user id
	LinkedHashMap<String, ContactAccount> removedAccounts = new LinkedHashMap<String, ContactAccount>();
	/**
	 * An id is never in both maps, because each update first removes it from the other map.
	 * Insertion order decides the order of the id lists sent in updateLabel.
	 */
	LinkedHashMap<String, ContactAccount> addedAccounts = new LinkedHashMap<String, ContactAccount>();

	APEditText labelInput;
	/**
	 * Set in onCreate when the passed label has an empty name; it picks the save path, the title
	 * and whether the delete footer exists.
	 */
	boolean newLabel;

	/**
	 * Decides whether leaving needs a save. fromSystem is true for the back key, which asks first,
	 * and false for the save button, which saves at once.
	 */
	private void confirmAndExit(boolean fromSystem) {
		KeyBoardUtil.hideKeyBoard(this, labelInput);
		final String labelText = labelInput.getText().toString().trim();
		// A blank name leaves without saving, even when the members were changed.
		if (TextUtils.isEmpty(labelText)) {
			finish();
			return;
		}

		// A new label with no members is not created.
		if (newLabel && members.isEmpty()) {
			finish();
			return;
		}

		// An existing label with the same trimmed name and no net member changes has nothing to
		// send.
		if (!newLabel && TextUtils.equals(labelText, labelInfo.labelName) && removedAccounts.isEmpty() && addedAccounts.isEmpty()) {
			finish();
			return;
		}

		if (fromSystem) {
			alert(null, getString(R.string.are_you_sure_save_label), getString(R.string.save), new DialogInterface.OnClickListener() {
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					// The progress dialog stays up until the background method either finishes the
					// activity or dismisses it on failure.
					showProgressDialog(null);
					if (newLabel) {
						saveNewLabel(labelText);
					} else {
						updateLabel();
					}
				}
			}, getString(R.string.donot_save), new DialogInterface.OnClickListener() {

				@Override
				public final void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
		} else {
			showProgressDialog(null);
			if (newLabel) {
				saveNewLabel(labelText);
			} else {
				updateLabel();
			}
		}
	}

	/**
	 * Runs from onViewChanged after the views are bound, so labelInfo, members and newLabel from
	 * onCreate are already set. When onCreate could not read the label it has finished the screen,
	 * and nothing is set up.
	 */
	@AfterViews
	protected final void initViews() {
		if (labelInfo == null) {
			return;
		}
		// Kept for ItemClickListener, which opens profile pages through it.
		contactService = (SocialSdkContactService) mApp.getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
		String title;
		titleBar.getGenericButton().setText(R.string.save);
		TitlebarGenericButtonUtil.setGenericButtonBg(titleBar, R.drawable.blue_button_selector);
		titleBar.setGenericButtonVisiable(true);
		titleBar.setGenericButtonListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				confirmAndExit(false);
			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		// init headView
		View headView = inflater.inflate(R.layout.label_edit_listview_headview, null);
		final AUIconView clearIcon = (AUIconView) headView.findViewById(R.id.au_icon_clearText);
		labelInput = (APEditText) headView.findViewById(R.id.label_edit_input);
		labelInput.addTextChangedListener(new TextWatcher() {
			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public final void afterTextChanged(Editable s) {
				// A blank name always disables save and hides the clear icon. Otherwise save is
				// enabled, except for a new label with no members.
				if (TextUtils.isEmpty(s.toString().trim())) {
					titleBar.getGenericButton().setEnabled(false);
					clearIcon.setVisibility(View.INVISIBLE);
				} else {
					if (newLabel && members.isEmpty()) {
						titleBar.getGenericButton().setEnabled(false);
						clearIcon.setVisibility(View.VISIBLE);
					} else {
						titleBar.getGenericButton().setEnabled(true);
						clearIcon.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		clearIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View arg0) {
				labelInput.setText("");
			}
		});
		// Header and footer are attached before setAdapter, which older ListView versions require.
		listView.addHeaderView(headView);
		// init footview
		if (!newLabel) {
			title = getString(R.string.edit_label);
			View footView = inflater.inflate(R.layout.label_edit_listview_footview, null);
			// init delete button
			deleteButton = (APButton) footView.findViewById(R.id.label_edit_del_bt);
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {
					alert(null, getString(R.string.do_you_del_labels), getString(R.string.confirm), new DialogInterface.OnClickListener() {

						@Override
						public final void onClick(DialogInterface dialog, int which) {
							showProgressDialog(null);
							deleteLabel();
						}
					}, getString(R.string.cancel), null);
				}
			});
			listView.addFooterView(footView);
			// This setText fires the watcher above, so an existing label starts with save enabled
			// when its stored name is non-blank.
			labelInput.setText(labelInfo.labelName);
		} else {
			title = getString(R.string.save_to_new_label);
			// A new label starts with save disabled until it has both a name and a member.
			titleBar.getGenericButton().setEnabled(false);
			labelInput.requestFocus();
			// Asks for focus again and shows the soft keyboard 200 ms later, skipping that step if
			// the field is gone.
			labelInput.postDelayed(new Runnable() {

				@Override
				public final void run() {
					APEditText editText = labelInput;
					if (editText != null) {
						editText.requestFocus();
						InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT, null);
					}
				}
			}, 200);
		}
		titleBar.setTitleText(title);
		MultimediaImageService multimediaImageService = (MultimediaImageService) mApp.getMicroApplicationContext().findServiceByInterface(
				MultimediaImageService.class.getName());
		// The adapter is created last, and ItemClickListener reads it, so grid taps only work
		// after this point.
		adapter = new LabelEditAdapter(this, multimediaImageService, new ItemClickListener());
		listView.setAdapter(adapter);
		multimediaImageService.optimizeView(listView, adapter);
		adapter.setMembers(members);
	}

	@Background
	protected void saveNewLabel(final String labelName) {
		// Every current member goes into the new label, not only the ones picked in this session.
		List<String> userIds = new ArrayList<String>(addedAccounts.size());
		for (ContactAccount c : members) {
			userIds.add(c.userId);
		}
		try {
			FriendConfigRpc service = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(RpcService.class.getName())).getBgRpcProxy(FriendConfigRpc.class);
			RelationConfigRequest updateRequest = new RelationConfigRequest();
			updateRequest.scope = "TAG";
			updateRequest.subScope = labelName;
			updateRequest.addUserIds = userIds;
			updateRequest.action = "ADD";
			RelationConfigResult r = service.updateRelation(updateRequest);
			// Only result code 100 counts as success.
			if (r != null && r.resultCode == 100) {
				String property = r.propertyId;
				// The first row stands for the label itself, keyed by the returned propertyId with
				// no target user. One row per member follows.
				UserLabel userLabel = new UserLabel();
				userLabel.labelName = labelName;
				userLabel.labelId = property;
				userLabel.userLabelId = property;
				List<UserLabel> labelUsers = new ArrayList<UserLabel>();
				labelUsers.add(userLabel);
				for (ContactAccount c : members) {
					UserLabel u = new UserLabel();
					u.labelName = labelName;
					u.labelId = property;
					// Member row ids join the user id and the label id, e.g. user "u1" and
					// property "p9" give "u1-p9".
					u.userLabelId = c.userId + "-" + property;
					u.targetUserId = c.userId;
					labelUsers.add(u);
				}
				labelDao.addNewLabelCallBatch(labelUsers);
				finish();
			} else {
				// On failure the screen stays open and shows the server's resultDesc, or a generic
				// message when there is no result.
				dismissProgressDialog();
				alert(null, r != null ? r.resultDesc : getString(R.string.operator_fail), getString(R.string.confirm), null, null, null);
			}
		} catch (RpcException e) {
			dismissProgressDialog();
			// After cleanup the exception is rethrown, and the LabelEditActivity_ wrapper passes
			// it to the default uncaught exception handler.
			logger.error("SocialSdk_label", e);
			throw e;
		}
	}

	@Background
	protected void deleteLabel() {
		// The server deletes by label id, while the local store deletes by label name.
		String label = labelInfo.labelName;
		String labelId = labelInfo.labelId;
		try {
			TagGroupInfoService service = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(RpcService.class.getName())).getBgRpcProxy(TagGroupInfoService.class);
			TagRequest r = new TagRequest();
			r.tagId = labelId;
			TagGroupOperationResult tagGroupOperationResult = service.destroyTagGroup(r);
			if (tagGroupOperationResult != null && tagGroupOperationResult.resultCode == 100) {
				labelDao.delLabel(label);
				finish();
			} else {
				dismissProgressDialog();
				alert(null, tagGroupOperationResult != null ? tagGroupOperationResult.resultDesc : getString(R.string.operator_fail),
						getString(R.string.confirm), null, null, null);
			}
		} catch (RpcException e) {
			dismissProgressDialog();
			logger.error("SocialSdk_label", e);
			throw e;
		}
	}

	@Background
	protected void updateLabel() {
		// Reads the name from the input again when the task runs rather than taking it as an
		// argument.
		final String newLabelName = labelInput.getText().toString().trim();
		List<String> addIds = new ArrayList<String>(addedAccounts.size());
		for (String u : addedAccounts.keySet()) {
			addIds.add(u);
		}
		List<String> delIds = new ArrayList<String>(removedAccounts.size());
		for (String u : removedAccounts.keySet()) {
			delIds.add(u);
		}
		try {
			FriendConfigRpc service = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
					.findServiceByInterface(RpcService.class.getName())).getBgRpcProxy(FriendConfigRpc.class);
			RelationConfigRequest updateRequest = new RelationConfigRequest();
			updateRequest.scope = "TAG";
			updateRequest.action = "UPDATE";
			updateRequest.addUserIds = addIds;
			updateRequest.subScope = newLabelName;
			// originalId identifies which label to change, while subScope carries the possibly
			// renamed name.
			updateRequest.originalId = labelInfo.labelId;
			updateRequest.delUserIds = delIds;
			RelationConfigResult result = service.updateRelation(updateRequest);
			if (result != null && result.resultCode == 100) {
				List<UserLabel> userLabels = new ArrayList<UserLabel>(addedAccounts.size());
				for (String u : addedAccounts.keySet()) {
					UserLabel l = new UserLabel();
					l.targetUserId = u;
					l.labelName = newLabelName;
					l.labelId = labelInfo.labelId;
					// Added rows and removed row ids use the same "userId-labelId" form as
					// saveNewLabel, so the store can match them.
					l.userLabelId = u + "-" + labelInfo.labelId;
					userLabels.add(l);
				}
				List<String> userLabelIds = new ArrayList<String>(removedAccounts.size());
				for (String u : removedAccounts.keySet()) {
					userLabelIds.add(u + "-" + labelInfo.labelId);
				}
				// labelInfo still holds the old name, so the store receives both the old and the
				// new name to rename rows.
				labelDao.updateLableById(labelInfo.labelName, newLabelName, userLabels, userLabelIds);
				finish();
			} else if (result != null && result.resultCode == 355) {
				dismissProgressDialog();
				toast(result.resultDesc, Toast.LENGTH_SHORT);
			} else {
				dismissProgressDialog();
				alert(null, result != null ? result.resultDesc : getString(R.string.operator_fail), getString(R.string.confirm), null, null, null);
			}
		} catch (RpcException e) {
			dismissProgressDialog();
			logger.error("SocialSdk_label", e);
			throw e;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key routes through the save check with the confirmation dialog, not straight to
		// finish.
		confirmAndExit(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logger = LoggerFactory.getTraceLogger();
		SocialLabelInfo info;
		try {
			// A failed read or cast finishes the screen before anything is set up, and initViews
			// then sees a null labelInfo and returns.
			info = (SocialLabelInfo) getIntent().getSerializableExtra("data");
			labelInfo = info;
		} catch (Exception e) {
			finish();
			return;
		}
		// Copies the references into the working list, so removing members does not change
		// labelInfo.members.
		members.addAll(labelInfo.members);
		labelDao = UserIndependentCache.getCacheObj(UserLabelDaoOp.class);
		if (TextUtils.isEmpty(labelInfo.labelName)) {
			newLabel = true;
		}
	}
}
