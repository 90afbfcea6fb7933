/*
 * Feeds a horizontal list with recommended-friend cells, ending in one "show more" cell when more
 * recommendations exist than are shown. getCount works out how many cells exist from the list
 * size, maxCount and totalCount. getView binds each recycled cell either to a recommendation or to
 * the show-more entry, and writes an operation type and a data object as tags on the clickable
 * views. The shared clickListener reads those tags back and forwards them to the
 * RecommendFriendOptInterface, so the tags set in getView and the tags read in onClick must stay
 * in step. refreshData swaps in new data and redraws.
 */
package com.alipay.mobile.personalbase.friend.recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.R;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.personalbase.util.SpmLogger;

import java.util.List;

/**
 * 横向推荐好友列表适配器
 *
 */
public class PersonRecommendHorizontalListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    // recommend list
    List<PersonRecommend> recommends = null;

    private MultimediaImageService imageService;
    /**
     * Asked whether a stranger's userId was already requested by the current user, which decides
     * the button text and state.
     */
    private SocialSdkContactService contactService;

    private Context context = null;
    private LayoutInflater inflater = null;

    /**
     * When totalCount exceeds this, at most maxCount recommendations show, plus one "show more" cell
     * right after them.
     */
    private int maxCount;

    /**
     * Stays 0 until refreshData, so with a non-negative maxCount no show-more cell appears before
     * the first refresh.
     */
    long totalCount = 0;
    private RecommendFriendOptInterface optInterface;
    /**
     * Placeholder shown while a recommendation's head image loads.
     */
    private Drawable defaultIcon;
    /**
     * The show-more icon, title and button text start from resources and may be replaced by the
     * style editor in the constructor.
     */
    private Drawable showMoreIcon;
    private String showMoreTitle;
    private String showMoreText;

    public PersonRecommendHorizontalListAdapter(List<PersonRecommend> recommends,
                                                Context context,
                                                SocialSdkContactService contactService,
                                                MultimediaImageService imageService,
                                                RecommendFriendOptInterface optInterface,
                                                PersonRecommendView.HorizontalListStyleEditer horizontalListStyleEditer,
                                                int maxCount) {
        this.recommends = recommends;
        this.context = context;
        // Resources are read here, so context must be non-null.
        this.defaultIcon = this.context.getResources().getDrawable(R.drawable.contact_account_icon);
        this.showMoreIcon = this.context.getResources().getDrawable(R.drawable.ta_recommend_show_more);
        this.showMoreTitle = this.context.getString(R.string.show_more_item_title);
        this.showMoreText = this.context.getString(R.string.showMore);
        // The style editor is optional, and each of its values overrides the default only when
        // non-null or non-empty.
        if(null != horizontalListStyleEditer) {
            if(null != horizontalListStyleEditer.itemMoreIcon) {
                this.showMoreIcon = horizontalListStyleEditer.itemMoreIcon;
            }
            if(!TextUtils.isEmpty(horizontalListStyleEditer.itemMoreText)) {
                this.showMoreTitle = horizontalListStyleEditer.itemMoreText;
            }
            if(!TextUtils.isEmpty(horizontalListStyleEditer.moreButtonText)) {
                this.showMoreText = horizontalListStyleEditer.moreButtonText;
            }
        }
        this.inflater = LayoutInflater.from(this.context);
        this.contactService = contactService;
        this.imageService = imageService;
        this.optInterface = optInterface;
        this.maxCount = maxCount;
    }

    /** Shows the given recommendations out of totalCount in all (more than maxCount adds "show more"). */
    public void refreshData(List<PersonRecommend> recommends, long totalCount) {
        // The list is kept as given, not copied, and must be non-null because getCount and getView
        // call size() on it.
        this.recommends = recommends;
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    /**
     * Loads url into imageView through the image service, showing defaultImageDraw while loading
     * and passing aliasPath to the options; the show-more cell calls it with a null url.
     */
    private void loadUserIcon2(MultimediaImageService imageService, String url, ImageView imageView, Drawable defaultImageDraw, String aliasPath) {
        if (!PatchProxy.proxy(new Object[]{imageService, url, imageView, defaultImageDraw, aliasPath}, this, changeQuickRedirect, false, "loadUserIcon(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,java.lang.String,android.widget.ImageView,android.graphics.drawable.Drawable,java.lang.String)", new Class[]{MultimediaImageService.class, String.class, ImageView.class, Drawable.class, String.class}, Void.TYPE).isSupported
                && !PatchProxy.proxy(new Object[]{imageService, url, imageView, defaultImageDraw, aliasPath, null}, this, changeQuickRedirect, false, "loadUserIconCallBack(com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService,java.lang.String,android.widget.ImageView,android.graphics.drawable.Drawable,java.lang.String,com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback)", new Class[]{MultimediaImageService.class, String.class, ImageView.class, Drawable.class, String.class, APImageDownLoadCallback.class}, Void.TYPE).isSupported) {
            imageService.loadImage(url, imageView,
                    (new DisplayImageOptions.Builder()).showImageOnLoading(defaultImageDraw).aliasPath(aliasPath).build(), null, MultiCleanTag.ID_ICON);
        }
    }

    @Override
    public int getCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCount()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            // Example: 3 recommendations, maxCount 5 and totalCount 20 give min(3,5)+1 = 4 cells,
            // the last being show-more; with totalCount 4 the count is just 3.
            int recommendSize = (totalCount > (long)maxCount) ? (Math.min(recommends.size(), maxCount) + 1) : recommends.size();
            return recommendSize;
        }

    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, "getItem(int)", new Class[]{Integer.TYPE}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        } else {
            // Returns the position itself rather than the recommendation, so callers needing the
            // data must index recommends.
            return position;
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are simply the positions.
        return position;
    }

    /**
     * Caches a cell's child views on its root's tag so a recycled convertView skips the
     * findViewById lookups.
     */
    class ViewHolder {
        private View viewRoot;
        private APImageView headerImage;
        private APTextView userName;
        private APTextView reason;
        private AUButton addFriendButton;
    }

    /**
     * Shared by every clickable view; each view it is attached to must carry an opt-type tag,
     * since unboxing a missing tag throws.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
            if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                // getView sets type 4 for show-more with null data, 1 for an enabled add-friend
                // button, 0 for a button with no action, and 2 for a tap on the whole cell.
                int optType = (Integer)v.getTag(R.id.ta_recommend_opt_type);
                PersonRecommend personRecommend = (PersonRecommend) v.getTag(R.id.ta_recommend_opt_data);

                optInterface.onRecommendFriendOperate(optType, personRecommend);
            }

        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        } else {
            ViewHolder holder = null;

            // Views are recycled, so each branch below resets every property it touches, such as
            // reason visibility, button state and tags.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.person_recommend_list_item, null);
                holder = new ViewHolder();
                holder.viewRoot = convertView.findViewById(R.id.viewRoot);
                holder.headerImage = (APImageView) convertView.findViewById(R.id.headerImage);
                holder.userName = (APTextView) convertView.findViewById(R.id.userName);
                holder.reason = (APTextView) convertView.findViewById(R.id.reason);
                holder.addFriendButton = (AUButton) convertView.findViewById(R.id.addFriendButton);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            PersonRecommend recommend = null;
            // Show-more sits at index min(size, maxCount), right after the last shown
            // recommendation, and is checked before the recommendation branch.
            if (position == Math.min(recommends.size(), maxCount)) {
                loadUserIcon2(imageService, null, holder.headerImage, showMoreIcon, "ta_recommend_show_more");

                holder.viewRoot.setOnClickListener(clickListener);
                holder.viewRoot.setTag(R.id.ta_recommend_opt_type, 4);
                // Data is cleared so a recycled cell doesn't pass on a previous recommendation.
                holder.viewRoot.setTag(R.id.ta_recommend_opt_data, null);

                holder.userName.setText(showMoreTitle);
                // The reason is hidden but still keeps its space.
                holder.reason.setVisibility(View.INVISIBLE);
                holder.addFriendButton.setText(showMoreText);
                holder.addFriendButton.setTag(R.id.ta_recommend_opt_type, 4);
                holder.addFriendButton.setTag(R.id.ta_recommend_opt_data, null);
                holder.addFriendButton.setOnClickListener(clickListener);
                holder.addFriendButton.setEnabled(true);

                // An exposure event is logged each time the show-more cell is bound, including
                // when a recycled view is bound again.
                SpmLogger.spmWithAction("a21.b6157.c13433.d24733",null, null, null, null, "exposure");

            } else if (position < recommends.size()) {
                recommend = recommends.get(position);

                holder.addFriendButton.setTag(R.id.ta_recommend_opt_data, recommend);
                // Type 0 comes first so a recycled 1 doesn't linger; only the cases below that
                // enable the button set 1.
                holder.addFriendButton.setTag(R.id.ta_recommend_opt_type, 0);
                switch (recommend.status) {
                    case PersonRecommend.STATUS_STRANGER:
                        // A stranger already requested from this account shows as sent and
                        // disabled, the same as STATUS_REQUEST_SEND.
                        if (!contactService.isCurUidRequested(recommend.userId)) {
                            holder.addFriendButton.setText(context.getString(R.string.add_friend));
                            holder.addFriendButton.setEnabled(true);
                            holder.addFriendButton.setTag(R.id.ta_recommend_opt_type, 1);
                        } else {
                            // 已经请求过的，需要展示为已发送
                            holder.addFriendButton.setText(context.getString(R.string.recommend_request_send));
                            holder.addFriendButton.setEnabled(false);
                        }
                        break;
                    case PersonRecommend.STATUS_REQUEST_SEND:
                        holder.addFriendButton.setText(context.getString(R.string.recommend_request_send));
                        holder.addFriendButton.setEnabled(false);
                        break;
                    // Friends show the same disabled text as a sent request.
                    case PersonRecommend.STATUS_FRIEND:
                        holder.addFriendButton.setText(context.getString(R.string.recommend_request_send));
                        holder.addFriendButton.setEnabled(false);
                        break;
                    // A failed request can be retried, so the button is enabled again with type 1.
                    case PersonRecommend.STATUS_REQUEST_FAILED:
                        holder.addFriendButton.setText(context.getString(R.string.add_friend));
                        holder.addFriendButton.setEnabled(true);
                        holder.addFriendButton.setTag(R.id.ta_recommend_opt_type, 1);
                        break;
                    default:
                        break;
                }

                // The recommendation's userId is passed as the aliasPath for its image.
                loadUserIcon2(imageService, recommend.headImage, holder.headerImage, defaultIcon, recommend.userId);
                holder.userName.setText(recommend.getDisplayName());
                String commonInterest = recommend.getExtra(PersonRecommend.KEY_COMMON_INTEREST);
                // Reason order: failure description, then common interest, then mutual friend
                // count, then a generic fallback; e.g. no interest and mutualFriendNum 3 fills the
                // mutual-friend format string with 3.
                if (recommend.status == PersonRecommend.STATUS_REQUEST_FAILED) {
                    //邀请返回错误，需要展示返回的描述
                    holder.reason.setText(recommend.requestFailDesc);
                } else if (!TextUtils.isEmpty(commonInterest)) { // 如果有共同爱好，优先展示共同爱好
                    holder.reason.setText(commonInterest);
                } else if (recommend.mutualFriendNum > 0) {// 其次展示共同好友数
                    holder.reason.setText(String.format(context.getString(R.string.format_mutual_friend),
                            recommend.mutualFriendNum));
                } else {
                    holder.reason.setText(context.getString(R.string.maybe_know));
                }
                // Restores visibility that the show-more branch may have set to INVISIBLE on this
                // recycled view.
                holder.reason.setVisibility(View.VISIBLE);
                holder.addFriendButton.setOnClickListener(clickListener);

                holder.viewRoot.setTag(R.id.ta_recommend_opt_data, recommend);
                // Tapping the cell outside the button reports type 2 with the recommendation.
                holder.viewRoot.setTag(R.id.ta_recommend_opt_type, 2);
                holder.viewRoot.setOnClickListener(clickListener);
            }

            return convertView;
        }

    }

}
