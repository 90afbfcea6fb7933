/*
 * Lets the user edit the labels attached to one target user, who is named in the launch intent,
 * and save them to the server. Chosen labels appear as chips in a flow layout that ends with a
 * text field. Typing searches label names in the background and fills a suggestion list. A second
 * flow layout shows every known label and toggles it on tap. A content observer merges changes to
 * the local label store into the chips, and a throttled background query rewrites that store from
 * the server. Saving compares the edited set with the starting set, sends it by RPC only when it
 * differs, and stores the returned labels locally before closing.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.adapter.PersonalLabelAdapter;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.widget.FlowLayout;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.UserLabelDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.UserLabel;
import com.alipay.mobilerelation.rpc.TagGroupInfoService;
import com.alipay.mobilerelation.rpc.protobuf.TagGroupInfoRequest;
import com.alipay.mobilerelation.rpc.protobuf.TagGroupInfoResult;
import com.alipay.mobilerelation.rpc.protobuf.request.TagGroupOperationRequest;
import com.alipay.mobilerelation.rpc.protobuf.result.Property;
import com.alipay.mobilerelation.rpc.protobuf.result.TagGroupOperationResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * AndroidAnnotations injects the layout and views. When the methods marked for background or
 * UI-thread work are called through the processed subclass, they run on the thread their
 * annotation names.
 */
@EActivity(resName="personal_labedit_activity")
public class PersonalLabEditActivity extends SocialBaseActivity {
    
    @ViewById(resName="personal_label_title_bar")
    protected APTitleBar titleBar;
    @ViewById(resName="flow_layout")
    protected FlowLayout flowLayout;
    @ViewById(resName="all_label_flow_layout")
    protected FlowLayout allLabelFlowLayout;
    @ViewById(resName="list_view")
    protected APListView listView;
    @ViewById(resName="all_label_scroll")
    protected APScrollView allLabelScroll;
    
    /**
     * Suggestion list adapter. searchLabels fills it, and it is emptied when the input is blank.
     */
    PersonalLabelAdapter adapter;
    /**
     * Created in setUpViews and kept as the last child of flowLayout, so the label chips always
     * sit at indices 0 to childCount minus 2.
     */
    APEditText inputEditText;
    
	private LabelDataObserver labelObserver;
	private DataSetNotificationService dataSetService;
    
    /**
     * Index of the highlighted chip in flowLayout and selectedLabels, or -1 when none is
     * highlighted. A highlighted chip is removed on its next tap or on the next delete key.
     */
    int selectedIndex = -1;
    
    /**
     * Latest DAO search result. onItemClick looks up the tapped suggestion here and adds the
     * mapped value as the label.
     */
    private LinkedHashMap<String, String> labelNameToId;
    
    private ViewGroup.MarginLayoutParams itemLayoutParams;
    
    /**
     * Chosen labels in chip order; this list must stay index-aligned with the chips in flowLayout.
     * A copy-on-write list lets searchLabels iterate it on a background thread while the UI thread
     * edits it, without a ConcurrentModificationException.
     */
    private List<String> selectedLabels = new CopyOnWriteArrayList<String>();
    /**
     * Labels the target user had when the screen opened, kept current by syncLabels. saveLabels
     * compares against it to decide whether anything changed.
     */
    private List<String> initialLabels = new ArrayList<String>();
    /**
     * Names in the all-labels panel; entry i matches child i of allLabelFlowLayout.
     */
    private List<String> allLabelNames = new ArrayList<String>();
    
    /**
     * Set on the first showAllLabels call so the observer is registered and the server sync
     * started just once.
     */
    private boolean observerRegistered;
    private UserLabelDaoOp userLabelDao;
    private String targetUserId;
    /**
     * Set when a save is submitted. syncLabelsFromServer reads it to drop a full refresh that
     * would overwrite the edit.
     */
    private boolean labelsChanged;
    /**
     * Preference key for the last full refresh time, scoped to the signed-in user so accounts
     * don't share one throttle.
     */
    private String lastUpdateTimeKey = "label_update_lastTime_" + BaseHelperUtil.obtainUserId();
    
    /**
     * Removes the chip and the list entry at the same index so they stay aligned, then clears the
     * highlight. If the label is also in the all-labels panel, that item goes back to its unchosen
     * style 2. The panel index is read first, because the name comes from selectedLabels before
     * removal.
     */
    private void removeLabelAt(final int index) {
        int indexOf = allLabelNames.indexOf(selectedLabels.get(index));
        selectedLabels.remove(index);
        flowLayout.removeViewAt(index);
        selectedIndex = -1;
        if (indexOf != -1) {
            APTextView apTextView = (APTextView) allLabelFlowLayout.getChildAt(indexOf);
            styleLabelView(apTextView, 2);
        }
    }
    
    /**
     * Styles a chip for flowLayout (vertically centred, text size in pixels) and wires its tap.
     * The first tap on a chosen label highlights it with the delete icon, and a second tap on that
     * highlighted chip removes it. Tapping text that isn't in selectedLabels does nothing.
     */
    private void setupLabelView(final APTextView labelTv) {
        labelTv.setGravity(16);
        labelTv.setSupportEmoji(true);
        styleLabelView(labelTv, 0);
        labelTv.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.label_text_size));
        labelTv.setMinHeight(getResources().getDimensionPixelSize(R.dimen.label_text_min_hei));
        labelTv.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                String curSelectLable = ((APTextView) v).getText().toString();
                int selectedLabelIndex = selectedLabels.indexOf(curSelectLable);
                if (selectedLabelIndex != -1) {
                    if (selectedIndex == selectedLabelIndex) {
                        removeLabelAt(selectedLabelIndex);
                    } else {
                        clearSelection();
                        styleLabelView((APTextView) v, 1);
                        selectedIndex = selectedLabelIndex;
                    }
                }
            }
        });
    }
    
    /**
     * Style 1 is the highlighted chip with a trailing delete icon. Style 0 is the normal chip
     * look, also used in the panel to mark a chosen label. Style 2 is the panel's unchosen look
     * and changes only background and text colour, leaving any compound drawable as it is. Any
     * other value changes nothing.
     */
    private void styleLabelView(final APTextView labelTv, final int style) {
        if (style == 1) {
            labelTv.setBackgroundResource(R.drawable.label_tv_click_bg);
            labelTv.setTextColor(getResources().getColor(android.R.color.white));
            labelTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.label_del_flag), null);
            labelTv.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.dimen_6px_xxhdpi));
        } else if (style == 0) {
            labelTv.setBackgroundResource(R.drawable.label_tv_unclick_bg);
            labelTv.setTextColor(getResources().getColor(R.color.label_input_line_color));
            labelTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (style == 2) {
            labelTv.setBackgroundResource(R.drawable.label_tv_all_bg);
            labelTv.setTextColor(getResources().getColor(android.R.color.black));
        }
    }
    
    /**
     * Trims the text and ignores null, blank and already-chosen labels. It then inserts the chip
     * at index selectedLabels.size(), which is just before the field, puts the name at the same
     * list index, and marks the matching panel item as chosen. Example: with chips [A, B] and the
     * field at index 2, adding C puts its chip at 2 and moves the field to 3.
     */
    private void addLabel(String label) {
        if (label != null && !TextUtils.isEmpty(label.trim())) {
            label = label.trim();
            if (selectedLabels.indexOf(label) == -1) {
                APTextView labelTV = new APTextView(this);
                setupLabelView(labelTV);
                labelTV.setText(label);
                flowLayout.addView(labelTV, selectedLabels.size(), itemLayoutParams);
                selectedLabels.add(selectedLabels.size(), label);
                
                int indexOf = allLabelNames.indexOf(label);
                if (indexOf != -1) {
                    APTextView tv = (APTextView) allLabelFlowLayout.getChildAt(indexOf);
                    styleLabelView(tv, 0);
                }
            }
        }
    }
    
    /**
     * Returns the highlighted chip to style 0 and resets selectedIndex. The null check covers an
     * index that no longer has a child.
     */
    final void clearSelection() {
        if (selectedIndex != -1) {
            APTextView selectedTextview = (APTextView) flowLayout.getChildAt(selectedIndex);
            if (selectedTextview != null) {
                styleLabelView(selectedTextview, 0);
            }
        }
        selectedIndex = -1;
    }
    
    @AfterViews
    protected final void setUpViews() {
        // onCreate filled initialLabels from the intent, so the screen opens with the user's
        // current labels already chosen.
        selectedLabels.addAll(initialLabels);
        
        this.titleBar.setGenericButtonVisiable(true);
        this.titleBar.setGenericButtonText(getString(R.string.save));
        // The save button submits directly, without the confirmation that a back press shows.
        this.titleBar.setGenericButtonListener(new View.OnClickListener() {
            public final void onClick(View v) {
            	saveLabels(false);
            }
        });
        
        this.adapter = new PersonalLabelAdapter(this);
        this.listView.setAdapter(this.adapter);
        
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String str = (String) PersonalLabEditActivity.this.adapter.getItem(position);
                // The field is cleared first, which makes the text watcher empty the suggestions.
                // The list shows map keys, but the value stored for the tapped key is what becomes
                // the label.
                PersonalLabEditActivity.this.inputEditText.setText("");
                PersonalLabEditActivity.this.addLabel(PersonalLabEditActivity.this.labelNameToId.get(str));
            }
        });
        
        // One set of equal margins shared by every chip, the input field and every panel item.
        itemLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int pading = getResources().getDimensionPixelSize(R.dimen.dimen_12px_xxhdpi);
        itemLayoutParams.leftMargin = pading;
        itemLayoutParams.rightMargin = pading;
        itemLayoutParams.topMargin = pading;
        itemLayoutParams.bottomMargin = pading;
        
        // Chips are built in list order before the field is added, which sets up the alignment
        // with selectedLabels.
        for (int i = 0; i < selectedLabels.size(); i++) {
            APTextView labelTV = new APTextView(this);
            setupLabelView(labelTV);
            labelTV.setText(selectedLabels.get(i));
            flowLayout.addView(labelTV, itemLayoutParams);
        }
        
        this.inputEditText = new APEditText(this);
        
        this.inputEditText.setGravity(16);
        this.inputEditText.setSupportEmoji(true);
        this.inputEditText.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.label_text_size));
        this.inputEditText.setBackgroundResource(R.drawable.label_et_bg);
        this.inputEditText.setMinWidth(getResources().getDimensionPixelSize(R.dimen.dimen_135px_xxhdpi));
        this.inputEditText.setMinHeight(getResources().getDimensionPixelSize(R.dimen.label_text_min_hei));
        // Input is capped at 18 characters and two lines.
        InputFilter[] arrayOfInputFilter = new InputFilter[1];
        arrayOfInputFilter[0] = new InputFilter.LengthFilter(18);
        this.inputEditText.setFilters(arrayOfInputFilter);
        this.inputEditText.setMaxLines(2);
        this.inputEditText.setHint(getString(R.string.input_label));
        this.inputEditText.setText("");
        this.inputEditText.setSelection(0);
        this.inputEditText.requestFocus();
        
        this.inputEditText.setOnKeyListener(new View.OnKeyListener() {
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled; key-up returns false so the event passes on.
                if (event.getAction() == 1) {
                    return false;
                }
                // KEYCODE_DEL with the cursor at the start: the first press highlights the last
                // chip (childCount minus 2, just before the field), and the next press removes it.
                // With only the field in the layout, nothing is highlighted.
                if ((keyCode == 67) && (inputEditText.getSelectionStart() <= 0)) {
                    if ((selectedIndex != -1) && (selectedIndex == -2 + flowLayout.getChildCount())) {
                        removeLabelAt(selectedIndex);
                    } else if (flowLayout.getChildCount() > 1) {
                        clearSelection();
                        selectedIndex = -2 + flowLayout.getChildCount();
                        APTextView tv1 = (APTextView) flowLayout.getChildAt(selectedIndex);
                        styleLabelView(tv1, 1);
                    }
                } else {
                    // KEYCODE_ENTER commits the typed text as a label and consumes the event.
                    if (keyCode == 66) {
                        addLabel(inputEditText.getText().toString());
                        inputEditText.setText("");
                        return true;
                    }
                }
                return false;
            }
        });
        
        this.inputEditText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            	clearSelection();
            }
        });
        
        this.inputEditText.addTextChangedListener(new TextWatcher() {
            public final void afterTextChanged(Editable s) {
                clearSelection();
                // Text with newlines, such as pasted lines, is split. Every part but the last
                // becomes a label and the last stays in the field, so "work\nfamily" adds work and
                // leaves family. The setText calls re-enter this watcher with newline-free text,
                // which takes the search branch. String.split drops trailing empty parts, so
                // "work\n" gives one part and is searched rather than added.
                String[] arrayOfStrings = s.toString().split("\n");
                if ((arrayOfStrings != null) && (arrayOfStrings.length > 1)) {
                	for (int i = 0; i < -1 + arrayOfStrings.length; i++) {
                		addLabel(arrayOfStrings[i]);
                	}
                    String str = arrayOfStrings[(-1 + arrayOfStrings.length)];
                    if ((str != null) && !TextUtils.isEmpty(str.trim())) {
                        inputEditText.setText(str);
                        inputEditText.setSelection(str.length());
                    } else {
                        inputEditText.setText("");
                        inputEditText.setSelection(0);
                    }
                } else {
                    // Blank input clears the suggestions; anything else starts a background prefix
                    // search.
                    String str = s.toString().trim();
                    if (TextUtils.isEmpty(str)) {
                    	adapter.setLabels(new ArrayList<String>());
                    } else {
                    	searchLabels(str);
                    }
                }
            }
            
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        
        
        // Focus and the soft keyboard are deferred 200 ms, by which point the field has been added
        // to flowLayout below.
        this.inputEditText.postDelayed(new Runnable() {
            public final void run() {
                if (inputEditText != null) {
                	inputEditText.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
                    inputManager.showSoftInput(inputEditText, 1, null);
                }
            }
        }, 200L);
        
        flowLayout.addView(inputEditText, itemLayoutParams);
        // Tapping the chip area outside a chip clears the highlight and commits any pending typed
        // text as a label.
        flowLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
            	clearSelection();
                String label = inputEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(label)) {
                    addLabel(label);
                    inputEditText.setText("");
                }
            }
        });
        
        // The DAO must be set before loadAllLabelNames reads it on a background thread.
        this.userLabelDao = UserIndependentCache.getCacheObj(UserLabelDaoOp.class);
        loadAllLabelNames();
    }
    
    /**
     * Reloads label data in the background on any change under the observed label URI.
     */
    private final class LabelDataObserver implements DataContentObserver {

		@Override
		public void onChanged(Uri uri, boolean isSelfChange, Object extra) {
			refreshLabelNames();
		}
    	
    }
    
    /**
     * Runs the DAO name search with the chosen labels passed along and copies the keys in map
     * order. It then posts to the UI thread, so labelNameToId and the adapter change only there
     * and stay in step.
     */
    @Background
    protected void searchLabels(String prefix) {
        final LinkedHashMap<String, String> result = this.userLabelDao.doLabelNameSearch(prefix, this.selectedLabels);
        final List<String> labels = new ArrayList<String>();
        for (String k : result.keySet()) {
        	labels.add(k);
        }
        this.runOnUiThread(new Runnable() {
            public final void run() {
            	labelNameToId = result;
            	adapter.setLabels(labels);
            }
        });
    }
    
    @UiThread
    protected void showAllLabels(List<String> labelNames) {
    	// The panel is rebuilt from scratch on every call, including refreshes triggered by the
    	// observer.
    	this.allLabelFlowLayout.removeAllViews();
        this.allLabelNames = labelNames;
        // The observer registration and server sync happen once per activity, on the first label
        // list. Later refreshes from the observer come back through here without repeating them.
        if (!this.observerRegistered) {
        	this.observerRegistered = true;
        	this.labelObserver = new LabelDataObserver();
            this.dataSetService = (DataSetNotificationService) findServiceByInterface(DataSetNotificationService.class.getName());
            // The second argument, true, also observes changes to URIs below this one.
            this.dataSetService.registerContentObserver(Uri.parse("content://contactsdb/user_label"), true, labelObserver);
            
        	syncLabelsFromServer();
        }
        int num = this.allLabelNames.size();
        // With no labels at all, the panel is hidden.
        if (num == 0) {
            this.allLabelScroll.setVisibility(View.GONE);
            return;
        }
        // The panel is the list's empty view, so it shows while there are no suggestions and gives
        // way to the list when suggestions arrive.
        this.listView.setEmptyView(this.allLabelScroll);

        for (int i = 0; i < num; i++) {
            APTextView labelItem = new APTextView(this);
            String labelName = this.allLabelNames.get(i);
            labelItem.setGravity(17);
            labelItem.setSupportEmoji(true);
            labelItem.setText(labelName);
            // Chosen names get style 0 and the rest style 2. A tap toggles the name into or out of
            // the selection.
            if (this.selectedLabels.contains(labelName)) {
                styleLabelView(labelItem, 0);
            } else {
                styleLabelView(labelItem, 2);
            }
            labelItem.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.all_label_text_size));
            labelItem.setMinHeight(getResources().getDimensionPixelSize(R.dimen.label_text_min_hei));
            labelItem.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                	clearSelection();
                    String label = ((APTextView) v).getText().toString();
                    int index = selectedLabels.indexOf(label);
                    if (index != -1) {
                    	removeLabelAt(index);
                    } else {
                    	addLabel(label);
                    }
                }
            });

            this.allLabelFlowLayout.addView(labelItem, this.itemLayoutParams);
        }
    }
    
    /**
     * Merges a fresh copy of the target user's stored labels without discarding edits made here.
     * Only labels that left or joined the stored set since the last merge are removed from or
     * added to the selection. Example: initialLabels [A, B] and curLabels [B, C] give removed [A]
     * and curLabels reduced to [C]. initialLabels becomes [B], then [B, C]; chip A is removed if
     * still chosen and C is added. A label removed locally but still stored is not brought back.
     * curLabels is changed in place.
     */
    @UiThread
    protected void syncLabels(List<String> curLabels, List<String> allLabels) {
        List<String> noLongerHasLabels = new ArrayList<String>();
        for (String next : this.initialLabels) {
            if (!curLabels.contains(next)) {
                noLongerHasLabels.add(next);
            }
        }
        
        curLabels.removeAll(this.initialLabels);
        this.initialLabels.removeAll(noLongerHasLabels);
        
        for (String next : noLongerHasLabels) {
            int curIndex = selectedLabels.indexOf(next);
            if (curIndex >= 0) {
                clearSelection();
                removeLabelAt(curIndex);
            }
        }
        
        this.initialLabels.addAll(curLabels);
        
        for (String next : curLabels) {
            if (!this.selectedLabels.contains(next)) {
                clearSelection();
                addLabel(next);
            }
        }
        
        // The panel is redrawn last, so its chosen styling reflects the merged selection.
        showAllLabels(allLabels);
    }
    
    protected final void saveLabels(boolean isBackpress) {
        KeyBoardUtil.hideKeyBoard(this, titleBar);
        
        final List<String> newLabels = new ArrayList<String>();
        newLabels.addAll(selectedLabels);
        
        // Pending typed text counts as a label in the saved set.
        String input = inputEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(input)) {
        	newLabels.add(input);
        }
        
        boolean labelChanged = true;
        
        //检测标签是否修改过
        if (newLabels.containsAll(initialLabels) && initialLabels.containsAll(newLabels)) {
        	labelChanged = false;
        }
        
        if (!labelChanged) {
            finish();
        } else {
            // On back press the user chooses between saving and leaving without saving.
            if (isBackpress) {
                alert(null, getString(R.string.are_you_sure_save_label), getString(R.string.save), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // Set before the request starts, so a full server refresh still in flight
                        // will not overwrite the local store.
                        labelsChanged = true;
                        showProgressDialog(null);
                        submitLabels(newLabels);
                    }
                }, getString(R.string.donot_save), new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                    	finish();
                    }
                });
            } else {
            	labelsChanged = true;
                showProgressDialog(null);
                submitLabels(newLabels);
            }
        }
    }
    
    @Background
    protected void loadAllLabelNames() {
        List<String> allUserLabelNames = this.userLabelDao.queryAllUserLabelNames();
        showAllLabels(allUserLabelNames);
    }
    
    @Background
    protected void submitLabels(List<String> labels) {
    	
	    try {
	        // Sends the whole chosen list for targetUserId through markTags. Only a non-null
	        // result with code 100 counts as success.
	        TagGroupInfoService tagGroupInfoService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
							.findServiceByInterface(RpcService.class.getName())).getBgRpcProxy(TagGroupInfoService.class);
	        TagGroupOperationRequest tagGroupOperationRequest = new TagGroupOperationRequest();
	        tagGroupOperationRequest.propertys = labels;
	        tagGroupOperationRequest.targetUserId = this.targetUserId;
	        TagGroupOperationResult tagGroupOperationResult = tagGroupInfoService.markTags(tagGroupOperationRequest);
	        if (tagGroupOperationResult != null && tagGroupOperationResult.resultCode.intValue() == 100) {
	        	
	            // Each returned property produces two rows: the label itself, keyed by its id, and
	            // the link to the target user, keyed as targetUserId-id. Example: id 7 for user u1
	            // gives rows 7 and u1-7. allRelatedLabelIds collects the property names.
	            List<UserLabel> userLabels = new ArrayList<UserLabel>();
	            List<String> allRelatedLabelIds = new ArrayList<String>();
	            List<Property> resultProperties = tagGroupOperationResult.propertys;
	            if (resultProperties != null && !resultProperties.isEmpty()) {
	                for (Property prop : resultProperties) {
	                    String propertyId = prop.propertyId;
	                    String propertyName = prop.property;
	                    UserLabel userLabel = new UserLabel();
	                    userLabel.labelId = propertyId;
	                    userLabel.labelName = propertyName;
	                    userLabel.userLabelId = propertyId;
	                    userLabels.add(userLabel);
	                    UserLabel targetLabel = new UserLabel();
	                    targetLabel.labelId = propertyId;
	                    targetLabel.labelName = propertyName;
	                    targetLabel.targetUserId = this.targetUserId;
	                    targetLabel.userLabelId = this.targetUserId + "-" + propertyId;
	                    userLabels.add(targetLabel);
	                    allRelatedLabelIds.add(propertyName);
	                }
	            }
	            
	            userLabelDao.updateUserLabels(userLabels, allRelatedLabelIds, this.targetUserId);
	            
	            dismissProgressDialog();
	            finish();
	        } else {
	            // On failure the server's description is shown, or a generic message when no
	            // result came back, and the screen stays open.
	            dismissProgressDialog();
	            String errMsg = null;
	            if (tagGroupOperationResult == null) {
	                errMsg = getString(R.string.operator_fail);
	            } else {
	                errMsg = tagGroupOperationResult.resultDesc;
	            }
	            alert(null, errMsg, getString(R.string.confirm), null, null, null);
	        }
	    } catch (RpcException e1) {
	        // The progress dialog is dismissed before the RPC exception is rethrown.
	        dismissProgressDialog();
	        throw e1;
	    }
    
    }
    
    @Background
    protected void syncLabelsFromServer() {
    	String updateTimeRange = SocialConfigManager.getInstance().getString("SocialTagUpdateTimeThreshold", "");
    	// The default threshold is one day in milliseconds. The config value is in seconds, so
    	// "3600" becomes 3,600,000. An unparsable value is logged and the default kept.
    	long timeThreshold = 24 * 60 * 60 * 1000; //默认24个小时
    	try {
			if(!TextUtils.isEmpty(updateTimeRange)){
				timeThreshold = Long.parseLong(updateTimeRange) * 1000;
			}
		} catch (Exception e) {
		    LoggerFactory.getTraceLogger().error("SocialSdk_label",e);
		}
    	
    	// -1 means no refresh has been recorded, which always lets the refresh proceed.
    	long lastUpdateTime = SocialPreferenceManager.getLong(1, lastUpdateTimeKey, -1);
    	long now = System.currentTimeMillis();
    	//如果上次更新时间在阈值范围内就不刷新，不更新lastUpdateTime
    	if ((lastUpdateTime != -1 && (now - lastUpdateTime) <= timeThreshold)){
    		LoggerFactory.getTraceLogger().info("SocialSdk_label","个人设置页全量刷新间隔时间未到");
    		return;
    	} else {
    		//存入当前时间
    		SocialPreferenceManager.putLong(1, lastUpdateTimeKey, now);
    	}
    	
        UserLabelDaoOp userLabelDaoOp = UserIndependentCache.getCacheObj(UserLabelDaoOp.class);
		TagGroupInfoRequest request;
		try {
			TagGroupInfoService tagGroupInfoService = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
            .findServiceByInterface(RpcService.class.getName())).getBgRpcProxy(TagGroupInfoService.class);
			request = new TagGroupInfoRequest();
			request.userId = BaseHelperUtil.obtainUserId();
			TagGroupInfoResult queryTags = tagGroupInfoService.queryTags(request);
			if (queryTags != null && queryTags.resultCode.intValue() == 100) {
				List<com.alipay.mobilerelation.rpc.protobuf.Property> propertyList = queryTags.propertys;
				List<UserLabel> labels = new ArrayList<UserLabel>();
	        	List<String> allTags = new ArrayList<String>();
				if (propertyList != null) {
					// Each property gives a label row keyed by its id plus one row per tagged user
					// keyed as userId-id. allTags collects those same keys.
					for (com.alipay.mobilerelation.rpc.protobuf.Property prop : propertyList) {
						String propertyId = prop.propertyId;
						String propertyName = prop.property;
						//新增标签
						UserLabel userLabel = new UserLabel();
						userLabel.labelId = propertyId;
						userLabel.labelName = propertyName;
						userLabel.userLabelId = propertyId;
						labels.add(userLabel);
						allTags.add(propertyId);
						//新增标签下人
						if (prop.targetUserIds != null && !prop.targetUserIds.isEmpty()) {
							for (String stId : prop.targetUserIds) {
								UserLabel tagLabel = new UserLabel();
								tagLabel.labelId = propertyId;
								tagLabel.labelName = propertyName;
								tagLabel.userLabelId = stId + "-" + propertyId;
								tagLabel.targetUserId = stId;
								labels.add(tagLabel);
								allTags.add(stId + "-" + propertyId);
							}
						}
					}
				}
				// If a save was submitted meanwhile, the fetched snapshot may predate it. It is
				// discarded, and the timestamp is removed to allow the next refresh.
				if (labelsChanged){//标签修改过，放弃全量更新
					LoggerFactory.getTraceLogger().info("SocialSdk_label","个人标签被修改，放弃本地全量更新");
					SocialPreferenceManager.remove(1, lastUpdateTimeKey);
				} else {
					// Otherwise the snapshot replaces the local store. The logged person count is
					// rows minus labels: 2 labels with 3 tagged users in total give 5 rows and a
					// count of 3.
					userLabelDaoOp.updateLocalAllLabel(labels, allTags);
	                int labelCount = 0;
	                if (propertyList != null) {
	                    labelCount = propertyList.size();
	                }
					LoggerFactory.getTraceLogger().info("SocialSdk_label","个人设置页获取标签总数为:"+labelCount+",对应人数为:"+(labels.size()-labelCount));
				}
			} else {
				//接口返回失败，将最后更新时间移除，方便下次更新
				SocialPreferenceManager.remove(1, lastUpdateTimeKey);
			}
		} catch (RpcException e) {
			// An RPC failure also clears the timestamp so the next open tries again.
			SocialPreferenceManager.remove(1, lastUpdateTimeKey);
		}
	}
    
    @Background
    protected void refreshLabelNames() {
        List<String> serverLabels = userLabelDao.queryUserLabelNames(this.targetUserId);
        List<String> allUserLabelNames = userLabelDao.queryAllUserLabelNames();
        syncLabels(serverLabels, allUserLabelNames);
    }
    
    @Override
    public void onBackPressed() {
    	saveLabels(true);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getIntent() == null) {
            finish();
            return;
        } else {
        	this.targetUserId = this.getIntent().getStringExtra("targetUserId");
        	if (TextUtils.isEmpty(this.targetUserId)) {
        		finish();
        		return;
        	}
        	
        	ArrayList<String> initialDatas = this.getIntent().getStringArrayListExtra("label_data");
            if (initialDatas != null && !initialDatas.isEmpty()) {
            	this.initialLabels.addAll(initialDatas);
            }
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The observer exists only once showAllLabels has run, which is when dataSetService gets
    	// set.
    	if (this.dataSetService != null) {
    		this.dataSetService.unregisterContentObserver(this.labelObserver);
    	}
    }
}
