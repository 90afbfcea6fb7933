/*
 * Keeps a capped, newest-first row of community member avatars. addMember and addMembers put
 * members at the front, drop repeats by userId and trim the list to maxCount entries. When
 * anything was trimmed, they append a synthetic member whose role is "MORE". getView draws that
 * placeholder with the "more" drawable and draws every other entry with its head image plus an
 * owner or admin badge taken from its role. Both add methods share the userIds set and the members
 * list, and each notifies the view after a successful change.
 */
package com.alipay.mobile.group.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.basic.AUCircleImageView;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.group.R;
import com.alipay.mobilecommunity.common.service.rpc.model.CommunityMember;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class WallHorizontalAdapter extends BaseAdapter{
	private Context context;
	private List<CommunityMember> members = new ArrayList<CommunityMember>();
	private Drawable defaultIcon;
	private int iconSize;
	/**
	 * Cap on real entries before the placeholder, so after a trim the list holds 19 members plus
	 * one "MORE" entry.
	 */
	private int maxCount=19;
	private MultimediaImageService imageService;
	private Drawable  moreIcon;
	/**
	 * User ids passed to an add method. This class adds to the set but never removes from it, so
	 * an id can stay here after its member was trimmed from the list.
	 */
	private HashSet<String> userIds = new HashSet<String>();

	final class WallViewHolder{
		APRelativeLayout container;
		AUCircleImageView logo;
		APTextView identity;
	}
	
	public WallHorizontalAdapter(Context context){
		this.context = context;
		members = new ArrayList<CommunityMember>();
		imageService = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
		defaultIcon = ContextCompat.getDrawable(context, R.drawable.default_account_icon);
		iconSize = context.getResources().getDimensionPixelSize(R.dimen.default_icon_image_height);
		moreIcon = ContextCompat.getDrawable(context, R.drawable.profile_friendscard_more);
	}
	
	/**
	 * Puts the member at the front, replacing an earlier entry with the same user id,
	 * and caps the list with a "MORE" placeholder.
	 */
	public final void addMember(CommunityMember member){
		try {
			if(member ==null){
				LogCatUtil.error("WallHorizontalAdapter", "member is null");
				return;
			}
			// For a known id, every matching entry is removed before the new one goes to the
			// front. A repeated member therefore moves to position 0 with the new object's data
			// instead of appearing twice.
			if(userIds.contains(member.userId)){
				Iterator<CommunityMember> it=members.iterator();
				while(it.hasNext()){
				    CommunityMember m =it.next();
				    if(member.userId.equals(m.userId)){
				    	LogCatUtil.debug("WallHorizontalAdapter", "repeat member："+m);
				    	it.remove();
				    }
				}
			}else{
				userIds.add(member.userId);
			}
			if(members == null){
				members = new ArrayList<CommunityMember>();
			}
			members.add(0,member);
			boolean moreCount=false;
			// Trimming drops entries from the tail, which also discards any earlier "MORE" entry.
			// For example, a full list of 19 members plus "MORE" grows to 21 after the insert, is
			// cut to 19, and gets a fresh "MORE" appended, ending at 20.
			while(members.size()>maxCount){
				moreCount =true;
				members.remove(members.size()-1);
			}
			if(moreCount){
				CommunityMember m = new CommunityMember();
				m.role="MORE";
				members.add(m);
			}
			notifyDataSetChanged();
		} catch (Throwable e) {
			// Any throwable is logged and swallowed, so the list can be left partly updated and
			// without a notify.
			LogCatUtil.error("WallHorizontalAdapter", e);
		}
		
	}
	
	/**
	 * Puts new members at the front; members already shown are dropped from the given list.
	 */
	public final void addMembers(List<CommunityMember> list){
		try {
			if(list == null || list.size()==0){
				LogCatUtil.error("WallHorizontalAdapter", "list is null");
				return;
			}
			// Removes entries from the caller's list in place. An id repeated inside the list
			// keeps only its first occurrence, and an id already in members is skipped rather than
			// moved to the front, unlike in addMember.
			Iterator<CommunityMember> it=list.iterator();
			HashSet<String> seen = new HashSet<String>();
			while(it.hasNext()){
			    CommunityMember m =it.next();
			    if(!seen.add(m.userId) || isShown(m.userId)){
					LogCatUtil.debug("WallHorizontalAdapter", "repeat member："+m);
					it.remove();
				}else{
					userIds.add(m.userId);
				}
			}
			
			if(members == null){
				members = new ArrayList<CommunityMember>();
			}
			// The filtered list is inserted as a block at the front in its own order. Trimming and
			// the "MORE" entry then follow the same rule as in addMember.
			members.addAll(0,list);
			boolean moreCount=false;
			while(members.size()>maxCount){
				moreCount =true;
				members.remove(members.size()-1);
			}
			if(moreCount){
				CommunityMember m = new CommunityMember();
				m.role="MORE";
				members.add(m);
			}
			notifyDataSetChanged();
		} catch (Throwable e) {
			LogCatUtil.error("WallHorizontalAdapter", e);
		}
	}

	/**
	 * Linear scan of the current list; a null id is never reported as shown.
	 */
	private boolean isShown(String userId){
		if(members == null || userId == null){
			return false;
		}
		for(CommunityMember c : members){
			if(userId.equals(c.userId)){
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getItem(int position) {
		// Beyond the null test there is no bounds check, so an out-of-range position throws from
		// List.get.
		return members == null ? null : members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WallViewHolder holder = null;
		if (convertView == null) {
			holder = new WallViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wall_user_logo_item, null);
			holder.identity=(APTextView) convertView.findViewById(R.id.user_identity);
			holder.logo=(AUCircleImageView) convertView.findViewById(R.id.user_logo_view);
			holder.container = (APRelativeLayout)convertView.findViewById(R.id.wall_logo_rl);
			convertView.setTag(holder);
		}else{
			holder = (WallViewHolder) convertView.getTag();
		}
		if(holder == null){
			LogCatUtil.error("WallHorizontalAdapter", "holder:");
		}else{
			try {
				CommunityMember member = members.get(position);
				if(member ==null){
					LogCatUtil.error("WallHorizontalAdapter", "CommunityMember is null");
				}else{
					// The "MORE" placeholder loads a null URL with moreIcon as its drawable. Real
					// members load their head image with defaultIcon as the placeholder.
					if(!"MORE".equals(member.role)){
						imageService.loadImage(member.haedImgUrl,holder.logo,defaultIcon,iconSize,iconSize,"Wall_Horizontal");
					}else{
						imageService.loadImage(null,holder.logo,moreIcon ,iconSize,iconSize,"Wall_Horizontal");
					}
					// Roles are compared as exact strings. Any other role, including "MORE",
					// clears the background and hides the badge, which also removes styling left
					// on a recycled row.
					if("CREATER".equals(member.role)){
						holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.wall_horizontal_bg_owner));
						holder.identity.setBackground(ContextCompat.getDrawable(context,R.drawable.wall_owner_bg));
						holder.identity.setText(context.getString(R.string.wall_owner));
						holder.identity.setVisibility(View.VISIBLE);
					}else if("ADMIN".equals(member.role)){
						holder.container.setBackground(ContextCompat.getDrawable(context,R.drawable.wall_horizontal_bg_admin));
						holder.identity.setBackground(ContextCompat.getDrawable(context,R.drawable.wall_admin_bg));
						holder.identity.setText(context.getString(R.string.wall_admin));
						holder.identity.setVisibility(View.VISIBLE);
					}else{
						holder.container.setBackground(null);
						holder.identity.setVisibility(View.GONE);
					}
				}
			} catch (Throwable e) {
				// A binding error is logged and the view is still returned, possibly still showing
				// the row it was recycled from.
				LogCatUtil.error("WallHorizontalAdapter", e);
			}
		}
		LogCatUtil.debug("WallHorizontalAdapter", "position:"+position+" holder:"+holder);
		return convertView;
	}

}
