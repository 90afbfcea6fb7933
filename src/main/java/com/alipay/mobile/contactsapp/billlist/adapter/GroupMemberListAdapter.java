/*
 * Shows a list of SelectedAliAccount members, each row with a head image, a display name or the me
 * string for the logged-in user, and a checked state. The adapter holds the caller's list itself
 * rather than a copy, so when the caller changes that list or a member's selected flag it must
 * call notifyDataSetChanged for rows to update. getView reuses a ViewHolder kept as each row
 * view's tag.
 */
package com.alipay.mobile.contactsapp.billlist.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRadioButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.billlist.model.SelectedAliAccount;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberListAdapter extends BaseAdapter {
	
    public class ViewHolder{
        protected APImageView icon;//帐户头像
        protected APTextView nameView;//帐户名
        
        protected APImageView hintIcon;//选中的提示图标
        /**
         * Set together with hintIcon from the member's selected flag.
         */
        protected APRadioButton checkBox;
    }
    

    protected LayoutInflater inflater;
	/**
	 * Replaced by the constructor with the caller's list, which may be null; the initial empty
	 * list is only held until then.
	 */
	protected List<SelectedAliAccount> members = new ArrayList<SelectedAliAccount>();//representing the ali accounts
	protected Context context;
	private MultimediaImageService imageService;

	
	
	public GroupMemberListAdapter(BaseFragmentActivity ctx, MultimediaImageService imageService, List<SelectedAliAccount> members) {
		this.inflater = LayoutInflater.from(ctx);
		this.context = ctx;
		this.imageService = imageService;
		this.members = members;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return members != null ? members.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Both bounds are checked: with 4 members, positions -1 and 4 both give null.
		if(arg0 < 0 || arg0 >= getCount()){
			return null;
		}else{
			return members.get(arg0);
		}
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.goup_member_list_item, null);
            //init ViewHolder
            holder = new ViewHolder();
            holder.icon = (APImageView)convertView.findViewById(R.id.icon);
            holder.nameView = (APTextView)convertView.findViewById(R.id.contact_item_name);
            holder.hintIcon = (APImageView)convertView.findViewById(R.id.icon_hint);
            holder.checkBox = (APRadioButton)convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Reads members directly rather than through getItem; for a null entry the instanceof test
        // fails and the recycled row keeps its previous content.
        Object object_temp = members.get(arg0);
        if(object_temp instanceof SelectedAliAccount){
            SelectedAliAccount model = (SelectedAliAccount)object_temp;

            //显示图标
            if(!TextUtils.isEmpty(model.account.headImageUrl)){
            	
            	// Used both as the loading placeholder and as the icon when there is no URL,
            	// fetched from resources on each bind.
            	Drawable defaultIcon = context.getResources().getDrawable(R.drawable.fund_contact_account_icon);
            	imageService.loadImage(model.account.headImageUrl, holder.icon, defaultIcon, MultiCleanTag.ID_ICON);
            	
            }else{
            	holder.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.fund_contact_account_icon));
            }

            String displayName = model.account.getDisplayName();
            // The logged-in user's own row shows the me string; the case-insensitive match calls
            // getUserId on the account, so that id must be non-null.
            UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
            if(model.account.getUserId().equalsIgnoreCase(userInfo.getUserId())){
            	holder.nameView.setText(R.string.me);
            }else{
            	holder.nameView.setText(displayName);
            }
            
            // Both branches set checkBox and hintIcon so recycled rows drop a previous member's
            // state; INVISIBLE keeps the hint icon's space in the layout.
            if(model.selected){
                holder.checkBox.setChecked(true);
                holder.hintIcon.setVisibility(View.VISIBLE);
            }else{
                holder.checkBox.setChecked(false);
                holder.hintIcon.setVisibility(View.INVISIBLE);
            }

        }
		return convertView;
	}
}
