/*
 * Lists the group members passed in the arguments and removes one from the group when the kick
 * button on its row is confirmed. The confirm dialog shows a progress dialog and calls
 * confirmKickPersonOut, which the subclass KickMultiPeopleFragment_ runs on a background thread.
 * That method sends a deleteMember request, and on success it updates the cached group and calls
 * notify, which the subclass posts to the UI thread. notify removes the row from the accounts list
 * that PeopleAdapter reads, and once the list is empty it calls finishDelayed on the host
 * activity.
 */
package com.alipay.mobile.contactsapp.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APListView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.DeleteMemberReq;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

@EFragment(resName = "fragment_kick_multi_people")
public class KickMultiPeopleFragment extends Fragment {
	private MultimediaImageService imageService;
	/**
	 * Replaced in init by the "userList" argument; PeopleAdapter reads it by position and notify
	 * removes from it, so changes are made only on the UI thread.
	 */
	private ArrayList<ContactAccount> accounts = new ArrayList<ContactAccount>();
	@ViewById(resName = "people_list")
	protected APListView peopleList;
	private String groupId;
	@ViewById(resName = "title_bar")
	protected APTitleBar titleBar;

	@Background
	protected void confirmKickPersonOut(ContactAccount account, int position) {
		try {
			GroupRpcService rpcProxy = ((RpcService) AlipayApplication.getInstance()
					.getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()))
					.getRpcProxy(GroupRpcService.class);
			DeleteMemberReq request = new DeleteMemberReq();
			request.userId = account.userId;
			request.groupId = this.groupId;
			CommonResult result = rpcProxy.deleteMember(request);
			// Result codes 100 and 2303 are both handled as success; a null result falls to the
			// else branch, which shows the kick_fail text.
			if ((result != null) && ((result.resultCode == 100) || (result.resultCode == 2303))) {
				((BaseFragmentActivity) getActivity()).dismissProgressDialog();
				((BaseFragmentActivity) getActivity()).toast(getString(R.string.cancel_success),
						Toast.LENGTH_LONG);
				GroupInfoDaoOp groupInfoDao = UserIndependentCache
						.getCacheObj(GroupInfoDaoOp.class);
				// The member is also removed from the locally cached group, and the changed group
				// is written back through refreshGroupInfo.
				GroupInfo group = groupInfoDao.getGroupInfoWithAccount(null, groupId);
				group.deleteOneMember(account);
				groupInfoDao.refreshGroupInfo(group, true);
				// notify(int) is an overload, not Object.notify(); passing the row position lets
				// the UI-thread step remove the same index.
				this.notify(position);
			} else {
				((BaseFragmentActivity) getActivity()).dismissProgressDialog();
				((BaseFragmentActivity) getActivity()).toast(result != null ? result.resultDesc
						: getString(R.string.kick_fail), Toast.LENGTH_LONG);
			}
		} catch (RpcException e) {
			((BaseFragmentActivity) getActivity()).dismissProgressDialog();
			throw e;
		}
	}

	@AfterViews
	protected void init() {
		// Arguments must hold a serializable ArrayList<ContactAccount> under "userList" and a
		// "groupId" string; a missing bundle throws here.
		Bundle bundle = this.getArguments();
		this.accounts = (ArrayList<ContactAccount>) bundle.getSerializable("userList");
		this.groupId = bundle.getString("groupId");
		peopleList.setAdapter(new PeopleAdapter());
		imageService = (MultimediaImageService) AlipayApplication.getInstance()
				.getMicroApplicationContext()
				.findServiceByInterface(MultimediaImageService.class.getName());
	}

	@UiThread
	protected void notify(int position) {
		accounts.remove(position);
		((PeopleAdapter) peopleList.getAdapter()).notifyDataSetChanged();
		// When the last member is removed, the host is cast to KickPeopleOutActivity, so this
		// fragment must live in that activity.
		if (accounts.size() == 0)
			((KickPeopleOutActivity) getActivity()).finishDelayed();
	}

	final class PeopleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled through a ViewHolder kept in the view tag, so child views are
			// looked up only for freshly inflated rows.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_kick_people,
						null);
				holder = new ViewHolder();
				holder.headImage = (APImageView) convertView.findViewById(R.id.head_img);
				holder.name = (APTextView) convertView.findViewById(R.id.name);
				holder.kickOut = (APTextView) convertView.findViewById(R.id.kick_out);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(accounts.get(position).getDisplayName());
			// The listener is replaced on every bind so it captures the position of the row
			// currently shown.
			holder.kickOut.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {
					((SocialBaseFragmentActivity) getActivity()).alert(null,
							String.format(getString(R.string.format_kick_person),
									accounts.get(position).getDisplayName()),
							getString(R.string.confirm), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface, int which) {
									((BaseFragmentActivity) getActivity())
											.showProgressDialog(getString(R.string.kicking_out));
									confirmKickPersonOut(accounts.get(position), position);
								}
							}, getString(R.string.cancel), null, false, false);
				}
			});
			// contact_account_icon is passed as the default drawable for the head image.
			imageService.loadImage(accounts.get(position).headImageUrl, holder.headImage,
					getActivity().getResources().getDrawable(R.drawable.contact_account_icon),
					MultiCleanTag.ID_ICON);
			return convertView;
		}

		final class ViewHolder {
			public APImageView headImage;
			public APTextView name;
			public APTextView kickOut;
		}
	}
}
