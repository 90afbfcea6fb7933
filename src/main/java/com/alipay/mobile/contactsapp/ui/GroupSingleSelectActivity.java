/*
 * Lets the user pick one group member and transfer group ownership to them. onCreate reads the
 * group id and queries the member list asynchronously. QueryMembersCallback wraps each member in a
 * SelectedAliAccount, preselects the current user and moves them to the top. Tapping a row makes
 * it the sole selection; the title button asks for confirmation unless the current user is still
 * chosen. Confirming starts transferOwnerJob, whose TransferOwnerCallback returns isSuccess to the
 * caller or shows the failure message.
 */
package com.alipay.mobile.contactsapp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.billlist.adapter.GroupMemberListAdapter;
import com.alipay.mobile.contactsapp.billlist.model.SelectedAliAccount;
import com.alipay.mobile.contactsapp.common.rpc.bizcenter.BaseGroupRpcTaskCenter;
import com.alipay.mobile.contactsapp.common.rpc.bizcenter.FundManagerRpcTaskCenter;
import com.alipay.mobile.contactsapp.common.rpc.common.IUiCallback;
import com.alipay.mobile.contactsapp.common.rpc.common.NetworkService;
import com.alipay.mobile.contactsapp.membership.model.BaseRespVO;
import com.alipay.mobile.contactsapp.membership.res.GroupMemberQueryRes;
import com.alipay.mobile.contactsapp.utils.Utils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群单选成员
 * 
 */
public class GroupSingleSelectActivity extends SocialBaseFragmentActivity implements AdapterView.OnItemClickListener  {
    
	
    protected String groupId;
    /**
     * The member the title button acts on; null until the list loads, and while null the button
     * does nothing.
     */
    protected ContactAccount selectedAccount;
    protected String currentUserId;

    /**
     * Rows of the adapter in display order, so list positions index this list directly.
     */
    protected List<SelectedAliAccount> selectedAccounts = new ArrayList<SelectedAliAccount>();
    //title name
    protected APTitleBar titleBar;
    protected APListView listView;
    /**
     * Kept in fields so the callbacks stay referenced while their async jobs run.
     */
    protected QueryMembersCallback queryMembersCallback;
    protected TransferOwnerCallback transferOwnerCallback;
    protected MultimediaImageService imageService;
	private GroupMemberListAdapter memberListAdapter;

	private final class TransferOwnerCallback implements IUiCallback {
		private TransferOwnerCallback() {
		}

		@Override
		public void onCancelled() {
		}

        @Override
        public final void onPreExecute() {

        }

        @Override
        public final void onProgressUpdate(int progress) {

        }

        /**
         * Status 101 means success: the page returns RESULT_OK with isSuccess set to true, the
         * extra GroupFundManagerActivity.onActivityResult checks, and closes.
         */
        @Override
        public void onPostExecute(Object result) {
            dismissProgressDialog();
            if (GroupSingleSelectActivity.this != null && !GroupSingleSelectActivity.this.isFinishing()) {
                BaseRespVO resp = (BaseRespVO)result;
                if (resp.resultStatus != 600111 && resp.resultStatus == 101) {
                    Intent data = new Intent();
                    data.putExtra("isSuccess", true);
                    GroupSingleSelectActivity.this.setResult(Activity.RESULT_OK, data);
                    finish();
                } else if (resp.resultStatus == 621) {
                    GroupSingleSelectActivity.this.alert("", resp.memo, GroupSingleSelectActivity.this.getString(R.string.pay), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, null, null);
                } else {
                    // Any other status shows the memo, or a default failure text when empty,
                    // through showTransferConfirm with onlyCancel true, so the button just closes
                    // the dialog.
                    if (StringUtils.isEmpty(resp.memo)) {
                        resp.memo = GroupSingleSelectActivity.this.getString(R.string.founder_transfer_fail);
                    }
                    GroupSingleSelectActivity.this.showTransferConfirm(resp.memo, null, true);
                }

            }
        }
    }

	private final class QueryMembersCallback implements IUiCallback {
		private QueryMembersCallback() {
		}

		@Override
		public void onCancelled() {
		}

        @Override
        public final void onPreExecute() {

        }

        @Override
        public final void onProgressUpdate(int progress) {

        }

        @Override
        public final void onPostExecute(Object result) {
			// Once the page is closing, no views are touched and the progress dialog is left as
			// is.
			if(GroupSingleSelectActivity.this == null || GroupSingleSelectActivity.this.isFinishing()) { //页面已关闭  退出
				return;
			}
			
			dismissProgressDialog();
			if(result != null) {
				if(((GroupMemberQueryRes)result).dataList != null) {
					List<ContactAccount> datas = ((GroupMemberQueryRes)result).dataList;
					if(GroupSingleSelectActivity.this.selectedAccounts == null) {
						GroupSingleSelectActivity.this.selectedAccounts = new ArrayList<SelectedAliAccount>();
					}
					// Cleared so a repeated query does not append a second copy of the members.
					if(GroupSingleSelectActivity.this.selectedAccounts.size() > 0) {
						GroupSingleSelectActivity.this.selectedAccounts.clear();
					}

                    // Stays 0 when the current user is missing or already first; in both cases no
                    // reordering happens.
                    int selectedIndex = 0;

                    for(int i = 0; i < datas.size(); i++) {
						ContactAccount aliAccount = datas.get(i);
						//当前用户默认选中
						if(StringUtils.equals(aliAccount.getUserId(), BaseHelperUtil.obtainUserId())) {
							selectedIndex = i;
                            GroupSingleSelectActivity.this.selectedAccounts.add(new SelectedAliAccount(aliAccount, true));
							GroupSingleSelectActivity.this.selectedAccount = aliAccount;
						} else {
							GroupSingleSelectActivity.this.selectedAccounts.add(new SelectedAliAccount(aliAccount, false));
						}
					}
                    // Moves the current user to the top while keeping the others' order, e.g. [A,
                    // B, C, Me] becomes [Me, A, B, C].
                    if (selectedIndex != 0) {
                        SelectedAliAccount tempMember = selectedAccounts.get(selectedIndex);
                        selectedAccounts.remove(selectedIndex);
                        selectedAccounts.add(0, tempMember);
                    }
					// The adapter is created only once a member list arrives, so onItemClick
					// before then finds no rows.
					memberListAdapter = new GroupMemberListAdapter(GroupSingleSelectActivity.this, imageService, selectedAccounts);
					listView.setAdapter(memberListAdapter);

				}
			}
		}
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.group_master_select_layout);
     imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
      listView = (APListView) findViewById(R.id.account_contacts_list);
      titleBar = (APTitleBar) findViewById(R.id.title_name);
        titleBar.setGenericButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAccount == null) {
                    return;
                }
                // Choosing someone else builds the prompt from the hint text plus their display
                // name and allows the transfer; choosing oneself just closes the page.
                if (!StringUtils.equals(BaseHelperUtil.obtainUserId(), selectedAccount.getUserId())) {
                   String confirmInfo = getString(R.string.fund_transfer_master_hint)+Utils.getDisplayName(selectedAccount, false);
                    showTransferConfirm(confirmInfo, getString(R.string.cancel), false);
                } else {
                    finish();
                }
            }
        });
       //获取groupId
       Intent intent = getIntent();
       if(intent != null) {
           Bundle bundle = intent.getExtras();
           if(bundle != null) {
               // The "group_id" key is preferred; "groupId" is the fallback when it is empty.
               groupId = bundle.getString("group_id");
               if (TextUtils.isEmpty(groupId)) {
                   groupId = bundle.getString("groupId");
               }
           } else {
               onBackPressed();
           }
       }
       currentUserId = BaseHelperUtil.obtainUserId();
       // Without a logged-in user id the page closes and the member query is not started.
       if (TextUtils.isEmpty(currentUserId)) {
           onBackPressed();
       } else {
            this.listView.setOnItemClickListener(this);
            showProgressDialog(null);
            this.queryMembersCallback = new QueryMembersCallback();
            NetworkService.doAsyncJob(true, BaseGroupRpcTaskCenter.getInstance().queryGroupMemberList(this.groupId), this.queryMembersCallback);
       }
    }


 	@Override
 	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {      
 			// Every selected flag is cleared before the tapped row is set, so exactly one member
 			// is selected at a time.
 			SelectedAliAccount selectedAliAccount = this.selectedAccounts.get(i);
			for (int j = 0; j < this.selectedAccounts.size(); j++) {
				if (this.selectedAccounts.get(j).selected) {
					this.selectedAccounts.get(j).selected = false;
				}
			} 
 	        this.selectedAccounts.get(i).selected = true;		
 	       this.selectedAccount = selectedAliAccount.account;
		
        this.memberListAdapter.notifyDataSetChanged();
    } 	
 	@Override
 	protected void onResume() {
        super.onResume();
    }
 	
 	@Override
    public void finish() {
       super.finish();
    }
    @Override
    public void onBackPressed() {
        finish();

 	   }
 	/**
 	 * Shows msg with a positive button labelled with R.string.pay and an optional cancel label.
 	 * With onlyCancel true the positive button only dismisses the dialog; with false it shows
 	 * progress and runs transferOwnerJob for groupId and the selected member's user id.
 	 */
 	public final void showTransferConfirm(String msg, String cancel, final Boolean onlyCancel) {
	     alert(null, msg, getString(R.string.pay), new DialogInterface.OnClickListener() {
	            @Override
	            public final void onClick(DialogInterface dialog, int which) {
	               if (!onlyCancel.booleanValue()) {
	            	    showProgressDialog(null);
	                   transferOwnerCallback = new TransferOwnerCallback();
	                   NetworkService.doAsyncJob(true, FundManagerRpcTaskCenter.getInstance().transferOwnerJob(groupId, 
	                		   selectedAccount.getUserId()), transferOwnerCallback);
	               }
	           }
	        }, cancel, null);
	 	}
 }
