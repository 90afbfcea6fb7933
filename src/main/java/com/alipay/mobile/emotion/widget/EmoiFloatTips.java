/*
 * A square popup that previews an emotion above the cell it was pressed on. Its side length is
 * mHeight, 120dp by default, and initChatletEmotionTips can change it. The three setEmoiTips
 * overloads fill the APMGifView from a resource, from an emotion model through EmoiLoadTask, or
 * from a local custom file. show picks a bottom-left or bottom-right anchor depending on which
 * half of the screen the cell starts in, then works out offsets from the cell's visible rectangle
 * on screen.
 */
package com.alipay.mobile.emotion.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.emotion.R;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APPopupWindow;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;
import com.alipay.multimedia.widget.APMGifView;

import java.io.File;

public class EmoiFloatTips extends APPopupWindow{
    private final APMGifView gifImageView;
    private final Context mContext;
    private final int halfScreenWidth;
    private EmotionModelVO mEmotionModelVO;
    private int mHeight;
    
    /**
     * Half the screen width is computed once here and later decides the alignment side. The popup
     * is transparent and also takes touches outside it.
     */
    public EmoiFloatTips(Context context){
        super(context);
        mContext = context;
        mHeight = DensityUtil.dip2px(context, 120);
        setWidth(mHeight);
        setHeight(mHeight);
        
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(true);
        
        View view = LayoutInflater.from(context).inflate(R.layout.chat_emotion_tips, null);
        setContentView(view);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        halfScreenWidth = dm.widthPixels / 2;
        gifImageView = (APMGifView) view.findViewById(R.id.gif_view);
    }

    public EmotionModelVO getEmotionModelVO() {
        return mEmotionModelVO;
    }

    /**
     * 
     * @param size 范围较大的图片，如果不够大可能就缩小 ，这里需要传过了的经过处理宽度
     */
    public void initChatletEmotionTips(int size) {
        if (size > 0) {
            mHeight = size;
        }
    }

    public void setEmoiTips(int imageResId) {
        gifImageView.setImageResource(imageResId);
    }

    public void setEmoiTips(EmotionModelVO emotionModelVO) {
        // Models with a GIF load the Gif size and others the B size, and the popup size is set
        // again after loading starts.
        mEmotionModelVO = emotionModelVO;
    	EmotionConstants.MagicFaceSize magicFaceSize = EmotionConstants.MagicFaceSize.B;
        if (emotionModelVO.hasGif) {
            magicFaceSize = EmotionConstants.MagicFaceSize.Gif;
        }
        EmoiLoadTask.execute(emotionModelVO, magicFaceSize, gifImageView);
        setWidth(mHeight);
        setHeight(mHeight);
    }

    /**
     * Looks for the unpacked file in the per-user directory first, then at localFile; if neither
     * exists, the view is left as it was. GIFs are played in place, and other files are loaded as
     * still images.
     */
    public void setEmoiTips(final String emoId, final String localFile ,final MultimediaImageService mImageService, final boolean isGif) {
        String dirName = "custom_" + CacheHelper.getUserIdForCache();
        File gifFile = MagicZipFileReader.getImgFilePath(dirName, emoId);
        if( !gifFile.exists() ){
            gifFile = new File(localFile);
        }
        if(gifFile.exists() ){
            if(isGif){
                gifImageView.init(gifFile.getAbsolutePath());
                gifImageView.startAnimation();
            }else{
                mImageService.loadImage(gifFile.getAbsolutePath(), gifImageView, null, "social_emotion");

            }
        }
    }

    /**
     * 以view为参照，在其上方显示表情预览，根据view在屏幕左半边还是右半边决定对齐方向
     * 
     * @param view
     */
    public void show(View view, int minWidth, int minHeight) {
        
        int gravity = getSuggestionPosition(view);
        showAtLocation(view, gravity,
                getDsiplayXoffset(view, gravity),
                getDsiplayYoffset(view, gravity));
    }

    /**
     * The cell's left edge decides the side: at or left of the screen middle, the popup is
     * anchored bottom-left, otherwise bottom-right.
     */
    private int getSuggestionPosition(View view) {
        int suggestPosition;

        Rect globleRect = new Rect();
        view.getGlobalVisibleRect(globleRect);

        if (globleRect.left <= halfScreenWidth) {
            suggestPosition = Gravity.BOTTOM | Gravity.LEFT;
        } else {
            suggestPosition = Gravity.BOTTOM | Gravity.RIGHT;
        }

        return suggestPosition;
    }

    /**
     * Centres the popup over the cell. On a 1080-pixel screen with mHeight 360, a cell at left 300
     * and 100 wide gives 300 − 180 + 50 = 170. A right-aligned cell at left 900 gives 1080 − 900 −
     * 100 = 80, then 80 − 180 + 50 = −50, which is not positive, so the offset falls back to 80.
     */
    private int getDsiplayXoffset(View view, int gravity) {
        Rect globleRect = new Rect();
        view.getGlobalVisibleRect(globleRect);
        int left = globleRect.left;

        // 右对齐时换算成距屏幕右边的距离
        if ((Gravity.BOTTOM | Gravity.RIGHT) == gravity) {
            left = mContext.getResources()
                    .getDisplayMetrics().widthPixels - left - view
                    .getMeasuredWidth();
        }
        int displayXoffset = left
                - (this.mHeight / 2) + view.getMeasuredWidth() / 2;
        displayXoffset = displayXoffset > 0 ? displayXoffset : left;
        return displayXoffset;
    }

    /**
     * With bottom gravity, this distance from the screen bottom puts the popup's bottom edge on
     * the cell's top edge; for a 1920-pixel screen and a top of 1500 the offset is 420.
     */
    private int getDsiplayYoffset(View view, int gravity) {
        Rect globleRect = new Rect();
        view.getGlobalVisibleRect(globleRect);
        return mContext.getResources().getDisplayMetrics().heightPixels - globleRect.top;
    }
}
