/*
 * Shows group-fund bills as an expandable list: each group is a GroupFeeBatchInfo with title,
 * creation time and total amount, and its children are the GroupFeeDetail entries at the same
 * index of childDetails. Child rows get a ContactAccount from memberQueryRes by user id for head
 * image and name, and pick the amount text from the detail's status; isPayerMode and isSponsorView
 * then set the color for the waiting status. isChildSelectable uses the same status and flags to
 * decide which children can be tapped: in sponsor view any waiting entry, otherwise only the
 * logged-in user's own waiting entry. The scroll listener methods do nothing.
 */
package com.alipay.mobile.contactsapp.billlist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.misc.ExtStringUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APProgressBar;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.common.FeeDetailStatusEnum;
import com.alipay.mobile.contactsapp.membership.model.GroupFeeBatchInfo;
import com.alipay.mobile.contactsapp.membership.model.GroupFeeDetail;
import com.alipay.mobile.contactsapp.membership.res.GroupMemberQueryRes;
import com.alipay.mobile.contactsapp.utils.Utils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.util.ArrayList;

/**
 * 展示群资金收到的账单列表的适配器
 *
 */
public class IncomeExpandBillListAdapter extends BaseExpandableListAdapter implements AbsListView.OnScrollListener{
	private LayoutInflater inflater;
    /**
     * groupInfos and childDetails run in parallel: childDetails.get(i) holds the children of
     * groupInfos.get(i), so the two lists must have matching sizes.
     */
    private ArrayList<GroupFeeBatchInfo>groupInfos;
    private ArrayList<ArrayList<GroupFeeDetail>> childDetails;
    private Context context;
    /**
     * Passed with a child's user id to Utils.a in getChildView; the returned contact may be null.
     */
    private GroupMemberQueryRes memberQueryRes;
    /**
     * In payer mode waiting amounts are light gray; this is checked before isSponsorView.
     */
    protected boolean isPayerMode = false;//是否是付款人视图
    /**
     * Sponsor view colors every waiting amount blue and makes every waiting child selectable.
     */
    private boolean isSponsorView;
    /**
     * Read once in the constructor and used only to choose the me name; the color check and
     * isChildSelectable fetch the user id again from BaseHelperUtil.
     */
    protected String currentUserId = "";
    protected MultimediaImageService imageService;
    
    /**
     * Both lists are held as given, not copied.
     */
    public IncomeExpandBillListAdapter(final Context context, final ArrayList<GroupFeeBatchInfo>groupInfos, final ArrayList<ArrayList<GroupFeeDetail>> childDetails, GroupMemberQueryRes memberQueryRes, boolean sponsorView, boolean isPayerMode) {
    	this.context = context;
        inflater = LayoutInflater.from(context);
        this.groupInfos = groupInfos;
        this.childDetails = childDetails;
        this.memberQueryRes = memberQueryRes;
        /* 获取MultimediaImageService */
        imageService = (MultimediaImageService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
		this.isSponsorView = sponsorView;
		this.isPayerMode = isPayerMode;
		this.currentUserId = BaseHelperUtil.obtainUserId();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
		// A null or empty outer list gives null; otherwise both indices go straight to get.
		if(childDetails!=null && childDetails.size()>0)
			return childDetails.get(groupPosition).get(childPosition);
		else
			return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if(convertView==null){
        	holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.bill_for_income_child_item, null);
            holder.headImage = (APImageView)convertView.findViewById(R.id.image_header);
            holder.userNameView = (APTextView)convertView.findViewById(R.id.user_name);
            holder.payTimeView = (APTextView)convertView.findViewById(R.id.pay_time);
            holder.amountView = (APTextView)convertView.findViewById(R.id.amount);
            holder.divider1 = (APView)convertView.findViewById(R.id.devide1);
            holder.divider2 = (APView)convertView.findViewById(R.id.devide2);
            convertView.setTag(holder);
        }else{
        	holder = (ChildViewHolder)convertView.getTag();
        }
        // child is used without a null check, so childDetails must hold entries for every group
        // whose children are shown.
        GroupFeeDetail child = (GroupFeeDetail)getChild(groupPosition, childPosition);
        // May return null; each later use of contact checks for it.
        ContactAccount contact = Utils.a(memberQueryRes, child.userId);
        // The URL is stored in the holder and reset to null on each bind, so a contact without an
        // image never reuses a recycled row's URL.
        if(contact!=null && !StringUtils.isEmpty(contact.headImageUrl)){
        	holder.headImageUrl = contact.headImageUrl;
        }else{
        	holder.headImageUrl = null;
        }
        //用户头像
        imageService.loadImage(holder.headImageUrl, holder.headImage, context.getResources().getDrawable(R.drawable.fund_contact_account_icon), MultiCleanTag.ID_ICON);
        
        // Name order: the me string when the contact's id equals currentUserId ignoring case, else
        // the contact's display name, else the detail's own userName.
        if(!TextUtils.isEmpty(currentUserId)&&contact!=null&&!TextUtils.isEmpty(contact.getUserId())&&currentUserId.equalsIgnoreCase(contact.getUserId())){
        	holder.userNameView.setText(R.string.me);
        }else if(contact !=null && !TextUtils.isEmpty(contact.getDisplayName())){//用户昵称
            holder.userNameView.setText(contact.getDisplayName());
        }else{
        	holder.userNameView.setText(child.userName);
        }
        //支付时间  
        holder.payTimeView.setText(Utils.a(System.currentTimeMillis(), child.payDate.getTime()));

        // The status checks are separate ifs; a status matching none leaves the recycled row's
        // previous text. For PAY_SUCCESS with payAmount 12.5 the text is +12.5 followed by the
        // yuan string.
        APTextView amountView = holder.amountView;
        if(StringUtils.equals(child.status, FeeDetailStatusEnum.PAY_SUCCESS.toString())){
            amountView.setText("+"+child.payAmount+context.getString(R.string.yuan));//付成功
        }
        if(StringUtils.equals(child.status, FeeDetailStatusEnum.ALREADY_PAY.toString())){
            amountView.setText(context.getResources().getString(R.string.fund_group_aleady_pay));//已付款
        }
        if(StringUtils.equals(child.status, FeeDetailStatusEnum.NONEED_PAY.toString())){
            amountView.setText(context.getResources().getString(R.string.fund_group_no_need_to_pay));//无需付款
        }
        // Resets the color before the WAIT check so a recycled row loses a previous blue; WAIT may
        // then override it.
        amountView.setTextColor(context.getResources().getColor(R.color.special_group_fund_amount_color));
        // For WAIT: payer mode uses light gray, sponsor view blue, and otherwise only the
        // logged-in user's own row turns blue while other rows keep the default amount color.
        if(StringUtils.equals(child.status, FeeDetailStatusEnum.WAIT.toString())){
            amountView.setText(context.getResources().getString(R.string.fund_group_wait_to_pay));//待付款
            if (isPayerMode) {//付款人视图
            	amountView.setTextColor(context.getResources().getColor(R.color.colorLightGray));
        	}else if(isSponsorView){
        		amountView.setTextColor(Color.parseColor("#108EE9"));
        	}else{
        		if(StringUtils.equals(BaseHelperUtil.obtainUserId(), child.userId)) {//用户本人的状态
        			amountView.setTextColor(Color.parseColor("#108EE9"));
        		}
        	}
        	
        }
        // Only the last child of a group shows divider2, and divider1 stays hidden in both
        // branches; with 3 children, position 2 is last, and a single child is always last.
        if(childDetails != null && !childDetails.isEmpty()){
            if(childDetails.get(groupPosition).size()==1 || childPosition == childDetails.get(groupPosition).size()-1){
                //最后一条
            	holder.divider1.setVisibility(View.INVISIBLE);
            	holder.divider2.setVisibility(View.VISIBLE);
            }else{
            	holder.divider1.setVisibility(View.INVISIBLE);
            	holder.divider2.setVisibility(View.INVISIBLE);
            }  	
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
    	// Same guard as getChild: a null or empty outer list gives 0.
    	if(childDetails != null && childDetails.size()>0)
    		return childDetails.get(groupPosition).size();
    	else
    		return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // No bounds or null check here, unlike getGroupCount.
        return groupInfos.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return (groupInfos != null ? groupInfos.size() : 0);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupViewHolder holder;
        if(convertView == null){
        	holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.bill_for_income_group_item, null);
            holder.titleView = (APTextView)convertView.findViewById(R.id.batchtitle);//标题
            holder.amountView = (APTextView)convertView.findViewById(R.id.amount);//总金额
            holder.arrowImage = (APImageView)convertView.findViewById(R.id.image);//箭头图标
            holder.progressBar = (APProgressBar)convertView.findViewById(R.id.load_progress);//加载动画
            convertView.setTag(holder);
        }else{
        	holder = (GroupViewHolder)convertView.getTag();
        }

        GroupFeeBatchInfo model = (GroupFeeBatchInfo)getGroup(groupPosition);
        String memo = model.memo;
		
		// An empty memo falls back to the charge_fund string; the part in parentheses comes from
		// Utils.b with the current time and createDate.
		String title = StringUtils.isEmpty(memo)?context.getString(R.string.charge_fund):memo;
		holder.titleView.setText(title+"("+Utils.b(System.currentTimeMillis(), model.createDate.getTime())+")");//标题
        // Total amount followed by the yuan string, read from the same group object as model.
        holder.amountView.setText( ((GroupFeeBatchInfo)getGroup(groupPosition)).payAmount+context.getString(R.string.yuan));//总金额
        // The arrow follows isExpanded, which the list passes on each bind.
        if(isExpanded){
        	holder.arrowImage.setImageResource(R.drawable.fund_group_expanded);
        }else{
        	holder.arrowImage.setImageResource(R.drawable.fund_group_collapse);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
    	// feeDetail is read without a null check, so the indices must point at an existing child.
    	GroupFeeDetail feeDetail = (GroupFeeDetail)getChild(groupPosition, childPosition);
		if(isSponsorView){
			if(StringUtils.equals(feeDetail.status, FeeDetailStatusEnum.WAIT.toString()))
				return true;
		}else{
			// Outside sponsor view a child is selectable only when a user is logged in with a
			// non-empty id, the detail belongs to that user, and its status is WAIT.
			UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
			if(userInfo!=null && !ExtStringUtil.isEmpty(userInfo.getUserId()) 
					&& StringUtils.equals(feeDetail.userId, userInfo.getUserId())//当前支付宝登录人
					&& StringUtils.equals(feeDetail.status, FeeDetailStatusEnum.WAIT.toString())){
				return true;
			}
		}
        return false;
    }
    /**
     * Both scroll callbacks are empty; being the scroll listener has no effect here.
     */
    @Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Group row views, kept as the group row's tag.
	 */
	final class GroupViewHolder {
	    APTextView titleView;//标题
	    APTextView amountView;//总金额
	    APImageView arrowImage;//箭头图标
	    APProgressBar progressBar;//加载动画
	}

	/**
	 * Child row views plus the last head image URL bound to the row.
	 */
	final class ChildViewHolder {
	    APImageView headImage;//头像
	    String headImageUrl;//头像url
	    APTextView userNameView;//用户名
	    APTextView payTimeView;//支付时间
	    APTextView amountView;//支付金额
	    APView divider1;//分隔线
	    APView divider2;//分隔线
	}

}
