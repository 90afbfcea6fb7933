/*
 * Shows up to six article tiles, each with a title, an image, an optional description and an
 * optional coloured label, laid out from fixed ViewStubs. inflateLayout must run first, because it
 * creates one holder per stub. bindData then fills those holders from the articles array and marks
 * slots without an article as empty. refreshView inflates a stub the first time its slot has data,
 * hides empty slots, and loads the image with optional smart cropping. Each tile click jumps to
 * its own action, while the card-wide action goes to setWholeAction.
 */
package com.alipay.mobile.socialcardwidget.businesscard.cardview;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRoundedImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.base.view.BaseCardView;
import com.alipay.mobile.socialcardwidget.cardrouter.BaseCardRouter;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多图文混排
 */
public class MultiImageText extends BaseCardView{

    /**
     * Ids of the six stubs. Their count fixes how many articles can show; extra entries in
     * articles are ignored.
     */
    private final static int[] itemIds = new int[]{R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6};

	/**
	 * One holder per stub in itemIds order, created by inflateLayout.
	 */
	private List<ItemHolder> itemHolders;
	
	/**
	 * 图片裁切样式
	 * 1 智能裁切，其他不裁切
	 */
	private int imgCropType;

    public MultiImageText(Context context) {
        super(context);
    }

    @Override
    public void bindData(BaseCard data, BaseMenuRouter menuRouter, CardDataChangedListener changedListener, RelationProcessor relationProcessor) {
    	// Reset so a card without imgCrop does not inherit the previous card's crop mode.
    	imgCropType = 0;
    	
        JSONObject json = data.getTemplateDataJsonObj();

        JSONArray array = json.optJSONArray("articles");
        // A missing array is treated as empty, which marks every slot empty.
        if (null == array) {
            array = new JSONArray();
        }
        
        for (int i = 0; i < itemIds.length; ++i) {
            JSONObject item = array.optJSONObject(i);
            ItemHolder holder = itemHolders.get(i);
            // 重置数据
            holder.imgUrl = "";
            holder.title = "";
            holder.desc = "";
            holder.labelType = "";
            holder.labelText = "";
            holder.action = null;
            holder.empty = false;
            if (null == item) {
                holder.empty = true;
            } else {
                holder.action = item.optString("action");
                holder.imgUrl = item.optString("img");
                holder.title = item.optString("title");
                holder.desc = item.optString("desc");
                holder.labelType = item.optString("labelType");
                holder.labelText = item.optString("labelText");
            }
        }
        
        // A value of 1 selects smart cropping in refreshView; any other value means no crop.
        if(json.has("imgCrop")) {
        	imgCropType = json.optInt("imgCrop");
        }

        String action = json.optString("action");
        setWholeAction(action);
    }

    @Override
    protected void inflateLayout(Context context) {
    	itemHolders = new ArrayList<>(itemIds.length);
        inflate(context, R.layout.card_multi_image_text, this);
        for (int i = 0; i < itemIds.length; ++i) {
            ItemHolder holder = new ItemHolder();
            // Only the stub is kept here; its content view is inflated lazily in refreshView.
            holder.stub = (ViewStub) this.findViewById(itemIds[i]);
            itemHolders.add(holder);
        }
    }

    @Override
    public void refreshView() {
        for(int i=0; i<itemHolders.size(); ++i) {
            ItemHolder holder = itemHolders.get(i);
            // Empty slots are hidden if already inflated; slots never inflated stay as stubs.
            if (holder.empty) {
                if (null != holder.contentView && holder.contentView.getVisibility() == View.VISIBLE) {
                    holder.contentView.setVisibility(View.GONE);
                }
                continue;
            }
            // A ViewStub can inflate only once, so contentView is cached and the child views are
            // looked up only on that first pass.
            if (null == holder.contentView) {
                holder.contentView = holder.stub.inflate();
                holder.titleView = (APTextView)holder.contentView.findViewById(R.id.internal_title);
                holder.image = (APRoundedImageView) holder.contentView.findViewById(R.id.internal_image);
                holder.contentText = (APTextView) holder.contentView.findViewById(R.id.internal_content);
                holder.contentPanel = (APLinearLayout) holder.contentView.findViewById(R.id.ll_content_panel);
                holder.contentView.setOnClickListener(holder.clickListener);
                holder.tagView = (APTextView)holder.contentView.findViewById(R.id.internal_tag);
            }
            if (holder.contentView.getVisibility() == View.GONE) {
                holder.contentView.setVisibility(View.VISIBLE);
            }
            
            // Layout sizes of zero or below, such as MATCH_PARENT or WRAP_CONTENT, are replaced:
            // the width by the screen width in pixels, the height by multi_image_height_type0.
            ViewGroup.LayoutParams ivParams = holder.image.getLayoutParams();
            int imgWidth = ivParams.width;
            int imgHeight = ivParams.height;
            if (imgWidth <=0) {
            	imgWidth = getResources().getDisplayMetrics().widthPixels;
            }
            if (imgHeight <= 0) {
            	imgHeight = getResources().getDimensionPixelOffset(R.dimen.multi_image_height_type0);
            }
            DisplayImageOptions options;
            // Crop mode 1 uses smart crop with a centred region crop as the secondary cut type;
            // otherwise the image is only sized.
            if (imgCropType == 1) {
	            options = new DisplayImageOptions.Builder()
	            		.width(imgWidth).height(imgHeight)
	            		.imageScaleType(CutScaleType.SMART_CROP)
	            		.setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_CENTER)
	                    .showImageOnLoading(mDefaultLoadDrawable)
	                    .build();
            } else {
            	options = new DisplayImageOptions.Builder()
            			.width(imgWidth).height(imgHeight)
	                    .showImageOnLoading(mDefaultLoadDrawable)
	                    .build();
            }
            this.loadImage(holder.imgUrl, holder.image, options, this.mImgCallback, MultiCleanTag.ID_HOME_IMAGE);
            if (holder.contentPanel != null) {
                holder.contentPanel.setGravity(Gravity.CENTER_VERTICAL);
            }
            holder.titleView.setText(holder.title);
            if (holder.contentText != null) {
                // The description view is hidden when the description is empty.
                if (!TextUtils.isEmpty(holder.desc)) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(holder.desc);
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }
            }
            if (holder.tagView != null) {
                if (!TextUtils.isEmpty(holder.labelText)) {
                    holder.tagView.setVisibility(View.VISIBLE);
                    // Label text is padded with two spaces on each side. labelType "2" gives the
                    // red style; any other value, including empty, gives the blue one.
                    holder.tagView.setText("  " + holder
                                                    .labelText + "  ");
                    if (TextUtils.equals(holder.labelType, "2")) {
                    	holder.tagView.setBackgroundResource(R.drawable.multi_image_text_tag_red);
                        holder.tagView.setTextColor(getResources().getColor(R.color.internal_tag_text_color_red));
                    } else {
                    	holder.tagView.setBackgroundResource(R.drawable.multi_image_text_tag_blue);
                        holder.tagView.setTextColor(getResources().getColor(R.color.internal_tag_text_color_blue));
                        
                    }
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Per-slot views and bound data. The views stay null until the stub is inflated.
     */
    private final class ItemHolder {
        ViewStub stub;
        APTextView titleView;
        APRoundedImageView image;
        APTextView contentText;
        View contentView;
        APTextView tagView;
        APLinearLayout contentPanel;
        // 条目数据
        String imgUrl = "";
        String title = "";
        String desc = "";
        String labelType = "";
        String labelText = "";
        String action = null;
        boolean empty = false; // 是否为空的数据
        /**
         * Reads action at click time, so rebinding changes the target without a new listener. An
         * empty action does nothing.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(action)) {
                    BaseCardRouter.jump(mCardData, action);
                }
            }
        };
    }
}
