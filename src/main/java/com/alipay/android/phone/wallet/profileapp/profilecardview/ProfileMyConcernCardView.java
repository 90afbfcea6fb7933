/*
 * Card that lists followed apps, each with an icon and a name, from the JSON passed to bindData,
 * and opens an app's action scheme when its icon is tapped. bindData rebuilds the shared items
 * list, optionally appends a trailing follow-list entry, then sets the title and attaches
 * ItemAdapter. The adapter renders items by position and tags each icon with its index;
 * ItemClickListener reads that index back, logs a behaviour event with the user type and hands the
 * scheme to SchemeService. inflateLayout must run before bindData, which writes to the views found
 * there.
 */
package com.alipay.android.phone.wallet.profileapp.profilecardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.view.ProfileBaseCardView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileMyConcernCardView
  extends ProfileBaseCardView
{
  /**
   * Pixel paddings resolved once from dimension resources. The large one frames the first and last
   * cells; the small one sits left of the cells between.
   */
  private final int paddingSmall;
  private final int paddingLarge;
  private final Drawable moreIcon;
  private final Drawable defaultIcon;
  /**
   * Looked up once from the micro application context at construction and used for every icon
   * load.
   */
  private final MultimediaImageService imageService;
  private final ItemAdapter itemAdapter;
  private final ItemClickListener itemClickListener;
  private List<AppItem> items = new ArrayList();
  private String followScheme;
  /**
   * True when bindData found a non-empty followListScheme. It tells getView to draw moreIcon in
   * the last cell.
   */
  private boolean hasFollowScheme;
  private String title;
  private View menuView;
  private APTextView titleView;
  private String userType;
  private AdapterView listView;
  
  public ProfileMyConcernCardView(Context context)
  {
    super(context);
    
    this.paddingLarge = context.getResources().getDimensionPixelSize(ProfileAppResources.DimenResources.profile_card_padding_large);
    this.paddingSmall = context.getResources().getDimensionPixelSize(ProfileAppResources.DimenResources.profile_card_padding_small);
    
    this.itemClickListener = new ItemClickListener();
    this.itemAdapter = new ItemAdapter();
    
    this.defaultIcon = context.getResources().getDrawable(ProfileAppResources.DrawableResources.default_account_icon);
    this.moreIcon = context.getResources().getDrawable(ProfileAppResources.DrawableResources.profile_friendscard_more);
    
    this.imageService = ((MultimediaImageService)AlipayApplication.getInstance().
    		getMicroApplicationContext().findServiceByInterface(MultimediaImageService.class.getName()));
  }
  
  /**
   * For example,
   * {"title":"T","followListScheme":"s","templatedata":{"followedApps":[{"appName":"A","appIcon":"i","action":"a"}]}}
   * gives two items: A, then a follow entry with scheme s and an empty name. If templatedata or
   * followedApps is missing, the opt call returns null and the next call throws; the catch logs it
   * and keeps the items gathered so far.
   */
  public void bindData(String data)
  {
    try
    {
      JSONObject json = new JSONObject(data);
      // Replaced before parsing, so a failed bind leaves an empty or partial list rather than the
      // previous one.
      this.items = new ArrayList();
      this.followScheme = json.optString("followListScheme");
      this.title = json.optString("title");
      this.userType = json.optString("userType");
      this.hasFollowScheme = (!TextUtils.isEmpty(this.followScheme));
      JSONObject dataJO = json.optJSONObject("templatedata");
      JSONArray followedAppsJA = dataJO.optJSONArray("followedApps");
      for (int i = 0; i < followedAppsJA.length(); i++)
      {
        JSONObject followedAppInfo = followedAppsJA.getJSONObject(i);
        AppItem appItem = new AppItem();
        appItem.icon = followedAppInfo.optString("appIcon");
        appItem.name = followedAppInfo.optString("appName");
        appItem.scheme = followedAppInfo.optString("action");
        this.items.add(appItem);
      }
      // The follow entry gets no icon; getView draws moreIcon for it instead.
      if (this.hasFollowScheme)
      {
        AppItem item = new AppItem();
        item.scheme = this.followScheme;
        item.name = "";
        this.items.add(item);
      }
    }
    catch (Exception e)
    {
      SocialLogger.error("pfap_", e);
    }
    // Runs after the try, so the title and adapter are set even when parsing failed. If the JSON
    // could not be parsed at all, title keeps its earlier value.
    this.titleView.setText(this.title);
    this.listView.setAdapter(this.itemAdapter);
  }
  
  public TextView getTitleTv()
  {
    return this.titleView;
  }
  
  public View getMenu()
  {
    return this.menuView;
  }
  
  public void inflateLayout(Context context)
  {
    inflate(context, ProfileAppResources.LayoutResources.card_profile_myconcern, this);
    setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(ProfileAppResources.DimenResources.profile_card_padding_bottom));
    setBackgroundColor(context.getResources().getColor(ProfileAppResources.ColorResources.profile_white_bg));
    this.listView = ((AdapterView)findViewById(ProfileAppResources.IdResources.lv));
    this.titleView = ((APTextView)findViewById(ProfileAppResources.IdResources.tv_left_title));
    this.menuView = findViewById(ProfileAppResources.IdResources.iv_menu);
  }
  
  private final class AppItem
  {
    public String scheme;
    public String icon;
    public String name;
    
    private AppItem() {}
  }
  
  private final class ItemAdapter
    extends BaseAdapter
  {
    private ItemAdapter() {}
    
    public int getCount()
    {
      // items starts empty and is replaced by bindData before it sets this adapter.
      return ProfileMyConcernCardView.this.items.size();
    }
    
    public Object getItem(int position)
    {
      return ProfileMyConcernCardView.this.items.get(position);
    }
    
    public long getItemId(int position)
    {
      return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
      ViewHolder holder;
      if (convertView == null)
      {
        convertView = View.inflate(ProfileMyConcernCardView.this.mContext, ProfileAppResources.LayoutResources.card_profile_myconcern_item, null);
        holder = new ViewHolder();
        holder.iconView = ((APImageView)convertView.findViewById(ProfileAppResources.IdResources.iv_icon));
        holder.nameView = ((APTextView)convertView.findViewById(ProfileAppResources.IdResources.tv_name));
        convertView.setTag(holder);
      }
      else
      {
        holder = (ViewHolder)convertView.getTag();
      }
      AppItem item = (AppItem)getItem(position);
      // The first-position branch is tested first. In a one-item list it therefore applies even
      // when that item is the follow entry, whose icon field was never set, so defaultIcon serves
      // as the placeholder.
      if (position == 0)
      {
        convertView.setPadding(ProfileMyConcernCardView.this.paddingLarge, 0, 0, 0);
        ProfileMyConcernCardView.this.imageService.loadImage(item.icon, holder.iconView, ProfileMyConcernCardView.this.defaultIcon, MultiCleanTag.ID_OTHERS);
      }
      else if (position == ProfileMyConcernCardView.this.items.size() - 1)
      {
        // The last cell gets large padding on both sides. When a follow scheme exists, this cell
        // is the follow entry and shows moreIcon.
        convertView.setPadding(ProfileMyConcernCardView.this.paddingLarge, 0, ProfileMyConcernCardView.this.paddingLarge, 0);
        if (ProfileMyConcernCardView.this.hasFollowScheme) {
          ProfileMyConcernCardView.this.imageService.loadImage(null, holder.iconView, ProfileMyConcernCardView.this.moreIcon, MultiCleanTag.ID_OTHERS);
        } else {
          ProfileMyConcernCardView.this.imageService.loadImage(item.icon, holder.iconView, ProfileMyConcernCardView.this.defaultIcon, MultiCleanTag.ID_OTHERS);
        }
      }
      else
      {
        ProfileMyConcernCardView.this.imageService.loadImage(item.icon, holder.iconView, ProfileMyConcernCardView.this.defaultIcon, MultiCleanTag.ID_OTHERS);
        
        convertView.setPadding(ProfileMyConcernCardView.this.paddingSmall, 0, 0, 0);
      }
      holder.nameView.setText(item.name);
      // The stored position is how ItemClickListener finds the item, and the listener is attached
      // to the icon view.
      holder.iconView.setTag(Integer.valueOf(position));
      holder.iconView.setOnClickListener(ProfileMyConcernCardView.this.itemClickListener);
      return convertView;
    }
  }
  
  private final class ItemClickListener
    implements View.OnClickListener
  {
    private ItemClickListener() {}
    
    /**
     * Views without an Integer tag are ignored. The tag indexes the current items list, so it
     * relies on the list not having been rebuilt since the cell was drawn. If SchemeService cannot
     * be found, the tap only logs the behaviour event.
     */
    public final void onClick(View v)
    {
      Object tag = v.getTag();
      if ((tag instanceof Integer))
      {
        Behavor behavor = new Behavor();
        behavor.setUserCaseID("UC-SJJR-160525-10");
        behavor.setSeedID("SOCIAL_FORCUS_135");
        behavor.setBehaviourPro("135");
        behavor.setParam1(ProfileMyConcernCardView.this.userType);
        LoggerFactory.getBehavorLogger().click(behavor);
        int index = ((Integer)tag).intValue();
        AppItem appItem = (AppItem)ProfileMyConcernCardView.this.items.get(index);
        SchemeService service = (SchemeService)
      		  AlipayApplication.getInstance().getMicroApplicationContext().
      		  findServiceByInterface(SchemeService.class.getName());
        if (service != null) {
          service.process(Uri.parse(appItem.scheme));
        }
      }
    }
  }
  
  /**
   * Cached on each inflated cell through setTag, so recycled cells skip the view lookups.
   */
  private static final class ViewHolder
  {
    APImageView iconView;
    APTextView nameView;
  }
}
