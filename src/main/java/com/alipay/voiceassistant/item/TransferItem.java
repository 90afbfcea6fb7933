/*
 * Renders a money-transfer contact result and acts on it. The constructor reads three icon sizes
 * from resources. initViews caches the row's views in a TransferHolder tag. bindView fills the
 * avatar, name, description, ext text and the right-side icon from the model and its ext map.
 * handleModel either starts a transfer directly or runs the model's action parameter, records the
 * outcome on the session and then dispatches the model.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.VoiceAssistantResources;
import com.alipay.android.phone.voiceassistant.c.ImageLoader2;
import com.alipay.android.phone.voiceassistant.core.util.ActionParamParser;
import com.alipay.android.phone.voiceassistant.speech.action.TransferLauncher;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.voiceassistant.ExposureTracker;
import com.alipay.voiceassistant.SearchContext;

/**
 * 转账item
 */
public final class TransferItem extends BaseSearchItem {
	/**
	 * Width and height for the avatar load; both come from Icon_Height, so the requested image is
	 * square.
	 */
	private int[] iconSize = new int[2];
	/**
	 * Width and height applied to the right-side icon when ext's right_icon equals "contact".
	 */
	private int[] contactIconSize = new int[2];
	/**
	 * Width and height applied to the right-side icon when ext has no right_icon key.
	 */
	private int[] friendIconSize = new int[2];

	public TransferItem(Activity context) {
		super(context);

		Resources resources = context.getResources();
		this.iconSize[0] = resources.getDimensionPixelSize(VoiceAssistantResources.DimenResources.Icon_Height);
		this.iconSize[1] = resources.getDimensionPixelSize(VoiceAssistantResources.DimenResources.Icon_Height);
		this.contactIconSize[0] = resources.getDimensionPixelSize(VoiceAssistantResources.DimenResources.icon_contact_w);
		this.contactIconSize[1] = resources.getDimensionPixelSize(VoiceAssistantResources.DimenResources.icon_contact_h);
		this.friendIconSize[0] = resources.getDimensionPixelSize(VoiceAssistantResources.DimenResources.icon_firend_w);
		this.friendIconSize[1] = resources.getDimensionPixelSize(VoiceAssistantResources.DimenResources.icon_firend_h);
	}

	@Override
	protected final int getLayoutRes() {
        return VoiceAssistantResources.LayoutResources.transfer_item;
    }

    @Override
    protected final void initViews(View convertView) {
        TransferHolder holder = new TransferHolder();
        holder.icon = (ImageView) convertView.findViewById(VoiceAssistantResources.IdResources.icon);
        holder.name = (TextView) convertView.findViewById(VoiceAssistantResources.IdResources.name);
        holder.desc = (TextView) convertView.findViewById(VoiceAssistantResources.IdResources.desc);
        holder.ext = (TextView) convertView.findViewById(VoiceAssistantResources.IdResources.ext);
        holder.zhiIcon = (ImageView) convertView.findViewById(VoiceAssistantResources.IdResources.zhi_icon);
        holder.cell = convertView.findViewById(VoiceAssistantResources.IdResources.item_cell);

        convertView.setTag(holder);
    }

    @Override
    public final void bindView(View convertView, Object objSearchContext, Object objModel) {
        GlobalSearchModel model = (GlobalSearchModel) objModel;
        TransferHolder holder = (TransferHolder) convertView.getTag();

        // Any exception while binding is logged and swallowed, so a failure partway leaves the
        // remaining views as they were.
        try {
        	ExposureTracker.bind(holder.cell, model.ext);
        	
            // A non-empty icon URL is stored on the view with the name and then loaded at
            // iconSize, with f_icon as the fallback drawable. Without a URL, f_icon is set
            // directly.
            if (model.icon != null && !TextUtils.isEmpty(model.icon)) {
                holder.icon.setTag(VoiceAssistantResources.IdResources.icon_url, model.icon);
                holder.icon.setTag(VoiceAssistantResources.IdResources.icon_name, model.name);
                ImageLoader2.getInstance().loadImage(holder.icon, model.icon, this.iconSize, VoiceAssistantResources.DrawableResources.f_icon);
            } else {
                holder.icon.setImageResource(VoiceAssistantResources.DrawableResources.f_icon);
            }

            setHtmlText(holder.name, model.name);

            if (TextUtils.isEmpty(model.desc)) {
                holder.desc.setVisibility(View.GONE);
            } else {
                setHtmlText(holder.desc, model.desc);
            }

            // Whether ext text is shown depends on the ext map having an "ext" key, but the text
            // itself is read from the model's JSON under that key.
            if (!model.ext.containsKey("ext")) {
                holder.ext.setVisibility(View.GONE);
            } else {
                setJsonText(holder.ext, model.toJson(), "ext");
                holder.ext.setVisibility(View.VISIBLE);
            }

            // Three cases: right_icon equal to "contact" shows the contact drawable at
            // contactIconSize; any other right_icon value hides the icon; no right_icon key shows
            // the icon at friendIconSize without changing its image.
            if (model.ext.containsKey("right_icon")) {
                if ("contact".equals(model.ext.get("right_icon"))) {
                    holder.zhiIcon.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = holder.zhiIcon.getLayoutParams();
                    if (params != null) {
                        params.width = this.contactIconSize[0];
                        params.height = this.contactIconSize[1];
                    }
                    holder.zhiIcon.setImageResource(VoiceAssistantResources.DrawableResources.icon_contact);
                } else {
                    holder.zhiIcon.setVisibility(View.GONE);
                }
            } else {
                holder.zhiIcon.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = holder.zhiIcon.getLayoutParams();
                if (params != null) {
                    params.width = this.friendIconSize[0];
                    params.height = this.friendIconSize[1];
                }
            }
        } catch(Exception ex) {
        	LogCatLog.printStackTraceAndMore(ex);
        }
    }
    
    @Override
    public final boolean handleModel(SearchContext searchContext, GlobalSearchModel model) {
    	if (model == null) {
    		return false;
    	} else {
    		//isUseApi为true时，通过API拉起转账
    		if ("true".equalsIgnoreCase(model.toJson().getString("isUseApi"))) {
    			String userId = model.toJson().getString("userId");
                String sourceid = model.toJson().getString("sourceId");
				TransferLauncher.startTransfer(userId,model.price, sourceid);
                searchContext.getSession().actionResult = true;
                searchContext.getContext().finish();
				LogCatLog.d("speech", "转账给 ："+userId +" ," + model.price + "钱");
			}else if (!TextUtils.isEmpty(model.actionParam)) {
    			String action = model.actionParam;
                boolean isTransfer = ActionParamParser.execute(action);
                if (isTransfer) {
                    searchContext.getContext().finish();
                    LogCatLog.d("speech", "我也不知道是不是转账，start action : " + action);
                }
                searchContext.getSession().actionResult = isTransfer;
            }
    		// Runs in every non-null case, after the activity may already have been finished
    		// above.
    		searchContext.getSession().dispatcher.dispatch(model, "normal", null);
    		
        	return true;
    	}
    }
    
    @Override
    protected final int getBackgroundRes() {
        return 0;
    }

    /**
     * Views found once in initViews and reused on each bind; cell is the view registered with
     * ExposureTracker.
     */
    public final class TransferHolder {
        ImageView icon;
        TextView name;
        TextView desc;
        TextView ext;
        ImageView zhiIcon;
        View cell;
    }
}
