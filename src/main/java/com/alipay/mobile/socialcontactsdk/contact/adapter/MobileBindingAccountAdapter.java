/*
 * Shows a list of account search results. Each row has an avatar, a display name, a bracketed
 * real-name line, the account text and an optional active marker. getCount and getItem treat a
 * null list as empty, but getView reads the list directly. getView inflates a new row and holder
 * on every call and hands name formatting to setName, which picks the bracketed text and its color
 * from the verification status and the friend-visibility flags. Every method except getItemId
 * first calls PatchProxy.proxy and returns its result when isSupported.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobilerelation.core.model.search.SearchResultVOPB;

import java.util.List;

public class MobileBindingAccountAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected List<SearchResultVOPB> results;
    protected MultimediaImageService imageService;
    private final LayoutInflater inflater;
    /**
     * Both colors are read once in the constructor. profileColor is the normal real-name color,
     * and grayColor replaces it for hidden or unverified names.
     */
    private int grayColor;
    private int profileColor = 0;
    /**
     * 是否显示激活标识
     */
    private boolean showActiveFlag  = true;

    /**
     * Created anew in each getView call and not stored as the view tag.
     */
    public class BindingViewHolder{
        public APRoundAngleImageView headIcon;  // 头像
        public APTextView nameView;     //用户名
        public APTextView realNameView; //真实姓名
        public APTextView accountView;  // 账号
        public APImageView activeFlag; //激活标识
    }

    public MobileBindingAccountAdapter(Context context,List<SearchResultVOPB> results){
        showActiveFlag = true;
        this.context = context;
        this.results = results;
        this.inflater = LayoutInflater.from(context);
        // Unlike the other adapters, the image service is looked up from the framework's service
        // registry by interface name instead of being passed in.
        this.imageService = (MultimediaImageService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName());
        grayColor = context.getResources().getColor(R.color.text_light_aaa);
        profileColor = context.getResources().getColor(R.color.text_profile_left_color);
    }

    @Override
    public int getCount() {
        PatchProxyResult r = PatchProxy.proxy(
                new Object[]{}, this, changeQuickRedirect, false,
                "getCount()", new Class[]{}, int.class );
        if(r.isSupported){
            return ((Integer)r.result).intValue();
        }
        // A null list counts as zero rows.
        return results != null ? results.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult r = PatchProxy.proxy(
                new Object[]{position}, this, changeQuickRedirect, false,
                "getItem(int)", new Class[]{int.class}, Object.class );
        if(r.isSupported){
            return r.result;
        }
        // Out-of-range positions give null. Since getCount is 0 for a null list, any position then
        // gives null.
        if(position < 0 || position >= getCount()){
            return null;
        }

        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult r = PatchProxy.proxy(
                new Object[]{position, convertView, parent}, this, changeQuickRedirect, false,
                "getView(int,android.view.View,android.view.ViewGroup)",
                new Class[]{int.class, View.class, ViewGroup.class}, View.class );
        if(r.isSupported){
            return (View) r.result;
        }
        // Indexed without a range check, so position must be below getCount.
        SearchResultVOPB profile = results.get(position);
        convertView = inflater.inflate(R.layout.active_binding_account_dialog, null);
        BindingViewHolder holder = new BindingViewHolder();
        holder.headIcon = (APRoundAngleImageView) convertView.findViewById(R.id.head_icon);
        holder.nameView = (APTextView) convertView.findViewById(R.id.user_name);
        holder.realNameView = (APTextView) convertView.findViewById(R.id.user_realname);
        holder.accountView = (APTextView) convertView.findViewById(R.id.user_account);
        holder.activeFlag = (APImageView) convertView.findViewById(R.id.active_flag);

        // A null entry leaves the freshly inflated row with its layout defaults.
        if(profile != null){
            // The default account drawable is passed as the placeholder for the head image.
            imageService.loadImage(profile.headUrl, holder.headIcon, 
                    context.getResources().getDrawable(com.alipay.mobile.socialcommonsdk.R.drawable.contact_account_icon), MultiCleanTag.ID_ICON);
            setName(holder.nameView,holder.realNameView,profile);
            holder.accountView.setText(profile.userAccount);
            if(profile.active && showActiveFlag){
                holder.activeFlag.setVisibility(View.VISIBLE);
            }else{
                holder.activeFlag.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * 设置姓名与真实姓名
     * @param nameTextVIew
     * @param realNameTextview
     * @param profile 搜索结果实体
     */
    private void setName(APTextView nameTextVIew, APTextView realNameTextview,
            SearchResultVOPB profile) {
        PatchProxyResult r = PatchProxy.proxy(new Object[] { nameTextVIew, realNameTextview, profile }, this,
            changeQuickRedirect, false,
            "setName(com.alipay.mobile.commonui.widget.APTextView,com.alipay.mobile.commonui.widget.APTextView,com.alipay.mobilerelation.core.model.search.SearchResultVOPB)",
            new Class[] { APTextView.class, APTextView.class, SearchResultVOPB.class }, Void.TYPE);
        if (r.isSupported) {
            return;
        }

        // If any argument is null, nothing is set.
        if (nameTextVIew == null || realNameTextview == null || profile == null) {
            return;
        }
        
        //Y:已认证N：未认证
        boolean notValidrealNameStatus = !("Y".equalsIgnoreCase(profile.realNameStatus));
        
        // The name counts as hidden only for a real friend whose realNameVisable is false.
        boolean isFirendHiddenrealName = (profile.realFriend) && (!profile.realNameVisable);
        
        String realName = profile.realName;
        // Unverified takes priority over hidden. Examples: status "N" gives the not-verified text
        // whatever the friend flags; "y" with realFriend true and realNameVisable false gives the
        // hidden text; "Y" with a visible realName "Li" gives "(Li)", and with an empty realName
        // gives "".
        if (notValidrealNameStatus) {
            //未实名认证 显示未验证姓名
            realName = "(" + context.getResources().getString(R.string.not_verify_name) + ")";
        } else {
            if (isFirendHiddenrealName) {
                realName = "(" + context.getResources().getString(R.string.realname_has_hide) + ")";
            } else {
                realName = (TextUtils.isEmpty(profile.realName) ? "" : "("+profile.realName+")" );
            }
        }

        nameTextVIew.setText(profile.showName);
        realNameTextview.setText(realName);

        //真实姓名的颜色
        realNameTextview.setTextColor(profileColor);

        // 显示为隐藏姓名 或 未实名认证时 用灰色显示
        if (isFirendHiddenrealName || notValidrealNameStatus) {
            realNameTextview.setTextColor(grayColor);
        }


    }
}
