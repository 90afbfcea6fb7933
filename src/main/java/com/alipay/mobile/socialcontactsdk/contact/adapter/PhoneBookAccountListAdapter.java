/*
 * Lists the contact accounts given to the constructor. Each row has an avatar, a chosen name, the
 * account text and an active marker. getCount and getItem treat a null list as empty, while
 * getView reads the list directly and inflates a new row and holder on every call. Every method
 * except getItemId first calls PatchProxy.proxy and returns its result when isSupported.
 */
package com.alipay.mobile.socialcontactsdk.contact.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.R;

import java.util.List;

public class PhoneBookAccountListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected Context context;
    protected List<ContactAccount> accounts;
    protected MultimediaImageService imageService;
    private final LayoutInflater inflater ;
    /**
     * Loaded once in the constructor and passed as the placeholder for every head image.
     */
    protected Drawable defaultIcon;


    /**
     * Created anew in each getView call and not kept as the view tag.
     */
    public class BindingViewHolder{
        public APRoundAngleImageView headIcon;  // 头像
        public APTextView nameView;     //用户名
        public APTextView accountView;  // 账号
        public APImageView activeFlag; //激活标识
    }

    public PhoneBookAccountListAdapter(Context context, List<ContactAccount> accounts, MultimediaImageService imageService2) {
        this.context = context;
        this.accounts = accounts;
        this.inflater = LayoutInflater.from(context);
        this.imageService = imageService2;
        this.defaultIcon = context.getResources().getDrawable(
                R.drawable.contact_account_icon);
        // Writes a fixed trace line each time an adapter is built.
        LoggerFactory.getTraceLogger().info("SocialSdk_Sdk", "toShowIcon = true");
    }

    @Override
    public int getCount() {
        PatchProxyResult r = PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false, "getCount()", new Class[] {}, int.class);
        if (r.isSupported) {
            return ((Integer) r.result).intValue();
        }
        // A null list counts as zero rows.
        return this.accounts != null ? this.accounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult r = PatchProxy.proxy(
                new Object[]{position}, this, changeQuickRedirect, false,
                "getItem(int)", new Class[]{int.class}, Object.class );
        if(r.isSupported){
            return r.result;
        }
        // Out-of-range positions give null, as does any position when the list is null.
        if(position < 0 || position >= getCount()){
            return null;
        }
        return accounts.get(position);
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
        // No range check here, so position must be below getCount.
        ContactAccount profile = accounts.get(position);
        convertView = inflater.inflate(com.alipay.mobile.socialcontactsdk.R.layout.active_binding_account_dialog, null);
        BindingViewHolder holder = new BindingViewHolder();
        holder.headIcon = (APRoundAngleImageView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.head_icon);
        holder.nameView = (APTextView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.user_name);
        holder.accountView = (APTextView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.user_account);
        holder.activeFlag = (APImageView) convertView.findViewById(com.alipay.mobile.socialcontactsdk.R.id.active_flag);

        // A null entry leaves the inflated row with its layout defaults.
        if(profile != null){

            imageService.loadImage(profile.headImageUrl, holder.headIcon,
                    defaultIcon, MultiCleanTag.ID_ICON);

            // The name falls back from remarkName to nickName to name. Example: remarkName "",
            // nickName null and name "Wang" give "Wang". When all three are empty, name's own
            // value is shown.
            String name = profile.remarkName;
            if(TextUtils.isEmpty(name)){
                name = profile.nickName;
            }

            if(TextUtils.isEmpty(name)){
                name = profile.name;
            }

            holder.nameView.setText(name);
            holder.accountView.setText(profile.account);
            // The marker follows profile.active alone; this adapter has no extra switch for it.
            if(profile.active ){
                holder.activeFlag.setVisibility(View.VISIBLE);
            }else{
                holder.activeFlag.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

}
