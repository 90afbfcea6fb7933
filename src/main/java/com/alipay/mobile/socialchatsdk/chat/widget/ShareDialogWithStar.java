/*
 * Builds the share dialog for a web page that may carry a star rating. init inflates the layout,
 * fills title and description from shareModel, then takes one of two paths: a non-empty extendData
 * shows the star row and turns the number into five star images, while an empty one hides the row
 * and shows either the subtitle or a separate subtitle area. It then sets the "from" line and
 * loads the thumbnail through the inherited imageService. getExtraWord reads back whatever the
 * user typed in extraEditText, which init assigns.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 含有星级评比的h5应用的分享dialog
 */
public class ShareDialogWithStar extends ShareDialog {
	
	public static ChangeQuickRedirect changeQuickRedirect;

    private APImageView thumbView;

    private APTextView titleView5;

    public ShareDialogWithStar(Context context, ShareModel shareModel) {
        super(context, shareModel);
    }

    @Override
    public String getExtraWord() {
    	// When the proxy reports the call as supported, its result is returned in place of the
    	// edit text's content.
    	PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getExtraWord()", new Class[0], String.class);
    	if(result.isSupported){
    		return (String) result.result;
    	}
        return extraEditText.getText().toString();
    }

    @Override
    public void init(Context context) {
    	if(PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported){
    		return;
    	}
        Window window = getWindow();
        // Window features must be requested before setContentView, which Android otherwise rejects
        // with an exception, so this comes first.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        //初始化下面的UI
        LayoutInflater factory = LayoutInflater.from(context);
        View contentView = factory.inflate(R.layout.share_dialog_webpage_with_star, null);
        setContentView(contentView);
        
        //初始化 sharedialog 通用UI
        prepare(contentView);
        
        thumbView = (APImageView) contentView.findViewById(R.id.thumb);
        titleView5 = (APTextView) contentView.findViewById(R.id.title);
        APTextView desView = (APTextView) contentView.findViewById(R.id.desc);
        extraEditText = (APEditText) contentView.findViewById(R.id.extra);
        APTextView from = (APTextView) contentView.findViewById(R.id.from);
        APTextView subTitleView = (APTextView) contentView.findViewById(R.id.subTitle);
        
        // The description set here is only provisional; it is set again after the star branch,
        // possibly with the subtitle.
        titleView5.setText(shareModel.getTitle());
        desView.setText(shareModel.getDescription());
        
        //星级评比逻辑 star1-->star5
        List<APImageView> imageViewsList = new ArrayList<APImageView>();
        imageViewsList.add((APImageView) contentView.findViewById(R.id.star1));
        imageViewsList.add((APImageView) contentView.findViewById(R.id.star2));
        imageViewsList.add((APImageView) contentView.findViewById(R.id.star3));
        imageViewsList.add((APImageView) contentView.findViewById(R.id.star4));
        imageViewsList.add((APImageView) contentView.findViewById(R.id.star5));
        
        //星级评比逻辑     START
        String extendData = shareModel.getExtendData();
        String subTitleString = shareModel.getSubTitle();
        String descString = shareModel.getDescription();
        if (!shareModel.isShowExtraWord()) {
	         extraEditText.setVisibility(View.GONE);
	     }
        //没有星级评比的 部分样式处理
        if(TextUtils.isEmpty(extendData)){
        	// Empty or null extendData means no rating, so the star row is hidden and only the
        	// subtitle logic runs.
        	findViewById(R.id.starArea).setVisibility(View.GONE);
        	if(!TextUtils.isEmpty(subTitleString)){
        		subTitleView.setVisibility(View.VISIBLE);
                subTitleView.setText(subTitleString);
        	}else{
        		    // With neither rating nor subtitle, the subtitle area is shown without the
        		    // subtitle text, and the description is capped at two lines.
        		    findViewById(R.id.subTitleArea).setVisibility(View.VISIBLE);
        	        subTitleView.setVisibility(View.GONE);
        	        desView.setMaxLines(2);
        	}
        }else{
        	findViewById(R.id.starArea).setVisibility(View.VISIBLE);
        	subTitleView.setVisibility(View.GONE);
	        // extendData that does not parse as a number is treated as 0.
	        // Only the top is clamped, to 5. A value at or below 0.2 leaves every star empty.
	        Double extendDataFloat;
	        try {
	        	extendDataFloat = Double.valueOf(extendData);
	        } catch (NumberFormatException e) {
	        	extendDataFloat = 0.0;
	        }
	        if(extendDataFloat > 5){
	        	extendDataFloat = 5.0;
	        }
	        
	        // Star i compares the rating minus i against two thresholds. For 3.5 the differences
	        // are 3.5, 2.5, 1.5, 0.5 and -0.5, giving three full stars, one half and one empty.
	        // For 2.8, the third star has 0.8 > 0.7 and is full. A parsed NaN fails every
	        // comparison, so all five stars stay empty.
	        for(int i=0; i<imageViewsList.size(); i++){
	        	//尽量约等于
	        	if(extendDataFloat - i > 0.7){
	        		ImgResLoadUtil.loadRes(imageViewsList.get(i), com.alipay.mobile.personalbase.R.drawable.star_selected);
	        	}else if(extendDataFloat - i > 0.2){//约等于
	        		ImgResLoadUtil.loadRes(imageViewsList.get(i), com.alipay.mobile.personalbase.R.drawable.star_half);
	        	}else{
	        		ImgResLoadUtil.loadRes(imageViewsList.get(i), com.alipay.mobile.personalbase.R.drawable.star);
	        	}
	        }
	        // With a rating shown, a non-empty subtitle takes the description's place instead of
	        // appearing in its own view.
	        if (!TextUtils.isEmpty(subTitleString)) {
	        	descString = subTitleString;
	        }  
        }
        desView.setText(descString);
       //星级评比逻辑     END
        
        //出处的逻辑
        if (TextUtils.isEmpty(shareModel.getAppId())) {
            from.setVisibility(View.GONE);
        } else {
            from.setVisibility(View.VISIBLE);
            // The source line appears only when an appId exists, and it shows the app name through
            // the share_from_format string.
            from.setText(String.format(context.getString(R.string.share_from_format), shareModel.getAppName()));
        }
        
        // The thumbnail is requested at 80dp square, converted to pixels, with a light gray
        // placeholder shown until it loads.
        imageService.loadImage(shareModel.getThumb(), thumbView,
                new ColorDrawable(0xffeeeeee), DensityUtil.dip2px(hostContext, 80), DensityUtil.dip2px(hostContext, 80),
                MultiCleanTag.ID_OTHERS);
    }
}
