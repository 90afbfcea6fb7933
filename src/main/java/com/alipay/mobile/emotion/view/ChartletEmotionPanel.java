/*
 * Grid of sticker-style emotions whose cell size and column count come from a PanelInfo. Unlike
 * the basic panel, construction builds nothing: setEmotionItems and then initEmotionPanel must be
 * called, since initView reads mPanelInfo and the item list through the hooks. Clicks send the
 * item with a package:emotion key and, for packages whose id starts with EmjMaker_, may attach a
 * tail map and log an event. Long pressing shows a floating preview of the pressed item and
 * highlights its image through a per-instance background handler. The preview is dismissed when
 * the press ends.
 */
package com.alipay.mobile.emotion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.android.phone.emotion.R;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.emotion.model.PanelInfo;
import com.alipay.mobile.emotion.util.EmotionConstants;
import com.alipay.mobile.emotion.util.EmotionMakerHelper;
import com.alipay.mobile.emotion.widget.ChangeBGHandler;
import com.alipay.mobile.emotion.widget.EmoiFloatTips;
import com.alipay.mobile.emotion.widget.EmoiLoadTask;
import com.alipay.mobilechat.biz.emotion.rpc.response.EmotionModelVO;

import java.util.HashMap;
import java.util.List;

public class ChartletEmotionPanel extends AbsEmotionPanel<EmotionModelVO> {

    protected static final String TAG = "ChartletEmotionPanel";
    private ChangeBGHandler mChangeBGHandler;
    private PanelInfo mPanelInfo;
    private List<EmotionModelVO> mEmotionItems = null;
    private EmoiFloatTips mChatletEmotionTips;
    private boolean isShowShortCut = true;
    /**
     * SPM埋点SeedId
     */
    private static final String SEND_EMOTION_SEED_ID = "emaker_send";
    /**
     * SPM caseId
     */
    private static final String CLICK_SEND_USER_CASE_ID = "EMAKER_20161208_4";

    /**
     * Looks the item up in the current mEmotionItems at click time, which must be the list the
     * adapter was given so positions match.
     */
    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mEmotionItems != null) {
                EmotionModelVO item = mEmotionItems.get(position);
                if (mOnClickEmotionListener != null && item != null) {
                    // Joins package and emotion ids with a colon, e.g. packageId "P1" and
                    // emotionId "E7" give "P1:E7"; a null id appears as the text "null".
                    String key = item.packageId + ":" + item.emotionId ;

                    // 增加商标尾巴
                    if (item.packageId != null && item.packageId.startsWith("EmjMaker_")) {
                        boolean makerOnline = EmotionMakerHelper.isMakerOnline();
                        boolean noTailUnset = EmotionMakerHelper.readConfig("no_tail") == null;
                        // The tail is attached only when the maker feature is online and no
                        // "no_tail" config value exists. It replaces any map the item already
                        // carried, and it changes the same model object that is passed to the
                        // listener.
                        boolean showTail = makerOnline && noTailUnset;
                        if (showTail) {
                            item.messageAppInfo = new HashMap<>();
                            item.messageAppInfo.put("name", getResources().getString(R.string.emotion_stickers));
                            item.messageAppInfo.put("logo", "https://cdn.example/stickers/logo.png");
                            item.messageAppInfo.put("link", "alipays://platformapi/startapp?appId=20001073&from=chat_tail");
                            LogCatLog.d("EmotionSticker", item.messageAppInfo.toString());
                        }
                    }

                    // Sent with type 3, where the basic panel uses 1 for an emotion and 2 for
                    // delete.
                    mOnClickEmotionListener.onClick(item, key, 3, 0,
                            0);

                    //发送表情包spm扣点
                    if (item.packageId != null && item.packageId.startsWith("EmjMaker_")) {
                        Behavor behavor = new Behavor();
                        behavor.setAppID("20001073");
                        behavor.setUserCaseID(CLICK_SEND_USER_CASE_ID);
                        behavor.setSeedID(SEND_EMOTION_SEED_ID);
                        LoggerFactory.getBehavorLogger().event("event", behavor);
                    }
                }
            }
        }
    };


    private final OnItemPressingListener mOnItemPressingListener = new OnItemPressingListener() {
        @Override
        public void onItemGainPressing(View parent, View v, int position) {
            // -1 only ensures the preview object exists; the position-based setup runs only for
            // positions above zero.
            initChatletEmotionTips(-1);

            try {
                // 打开浮层表情预览
                if (!mChatletEmotionTips.isShowing() && mEmotionItems!=null){
                    mChatletEmotionTips.setEmoiTips(mEmotionItems.get(position));
                    mChatletEmotionTips.show(v, 0, 0);
                    getChangeBGHandler().setViewPressedBG(v, true);
                }
            } catch (Throwable e) {
                LogCatLog.e(TAG, e.getMessage(), e);
            }

        }

        @Override
        public void onItemLosePressing(View parent, View v, int position) {
            // The highlight is always cleared. The preview is dismissed and dropped only if it was
            // showing, so the next press builds a fresh one.
            getChangeBGHandler().setViewPressedBG(v, false);
            // dialog dismiss
            if (mChatletEmotionTips != null && mChatletEmotionTips.isShowing()) {
                mChatletEmotionTips.dismiss() ;
                mChatletEmotionTips = null ;
            }
        }
    };

    public ChartletEmotionPanel(Context context) {
        super(context);
    }

    public ChartletEmotionPanel(Context context, AttributeSet attr) {
        super(context, attr);
    }

    private View getItemView(int index, int totalCount, View convertView, EmotionModelVO magicFaceVO,
                             EmotionConstants.MagicFaceSize size, boolean isDeleteBtn) {
        // Reuses convertView when given and otherwise inflates a new cell.
        View contenView;
        if (convertView == null) {
            contenView = LayoutInflater.from(getContext()).inflate(R.layout.charlet_emotion_item, null);
        } else {
            contenView = convertView;
        }
        APImageView img = (APImageView) contenView.findViewById(R.id.image);
        APTextView shortCut = (APTextView) contenView.findViewById(R.id.short_cut);
        // Binding is skipped only when the image carries Boolean.TRUE under the key
        // R.layout.emotion_panel and the cell's tag equals this non-null item. Otherwise the image
        // and the shortcut text are set again.
        if (!Boolean.TRUE.equals(img.getTag(R.layout.emotion_panel))
                || magicFaceVO == null || !magicFaceVO.equals(contenView.getTag())) {
            // A null item leaves an empty, transparent cell.
            if (magicFaceVO == null) {
                img.setImageResource(android.R.color.transparent);
                shortCut.setText("");
            } else {
                // Image loading for the requested size is handed to EmoiLoadTask.
                EmoiLoadTask.execute(magicFaceVO, size, img);//加载图片
                shortCut.setText(magicFaceVO.shortCut);
                img.setContentDescription(magicFaceVO.shortCut);
            }
            // Read at bind time, so toggling the flag affects only cells bound afterwards.
            if (!isShowShortCut) {
                shortCut.setText("");
            }
            // Records the bound item for the reuse check above; it is also the non-null tag the
            // background handler requires.
            contenView.setTag(magicFaceVO);
        }
        return contenView;
    }

    private void initChatletEmotionTips(int position) {
        // Created lazily and reused until a press release drops it.
        if (mChatletEmotionTips == null) {
            mChatletEmotionTips = new EmoiFloatTips(getContext());
        }
        // Values of 0 and -1 skip the position setup.
        if (position > 0) {
            mChatletEmotionTips.initChatletEmotionTips(position);
        }
    }

    /**
     * Replaces the shared handler with one per panel that highlights only the inner image, leaving
     * the cell background alone; it is built on first request.
     */
    @Override
    protected ChangeBGHandler getChangeBGHandler() {
        if (mChangeBGHandler == null) {
            mChangeBGHandler = new ChangeBGHandler() {
                @Override
                public void setViewPressedBG(View parent, boolean pressed) {
                    if (parent != null && parent.getTag() != null) {
                        APImageView img = (APImageView) parent.findViewById(R.id.image);
                        if (pressed) {
                            img.setBackgroundResource(R.drawable.emotion_background_pressed);
                        } else {
                            img.setBackgroundDrawable(getResources().getDrawable(
                                    android.R.color.transparent));
                        }
                    }
                }
            };
        }

        return mChangeBGHandler;
    }

    @Override
    protected List<EmotionModelVO> getEmotionItems() {
        return mEmotionItems;
    }

    @Override
    protected AdapterView.OnItemClickListener getGridItemClickListener() {
        return mOnItemClickListener;
    }

    @Override
    protected View getGridItemView(int pageIndex, int index, int totalCount, View convertView, EmotionModelVO item) {
        return getItemView(index, totalCount, convertView, item, EmotionConstants.MagicFaceSize.B, false);
    }

    @Override
    protected int getGridViewColumnHeight() {
        // mPanelInfo is set only by initEmotionPanel, so this and the other size hooks need that
        // call first.
        return mPanelInfo.mGridViewColumnHeight;
    }

    @Override
    protected int getGridViewColumnWidth() {
        return mPanelInfo.mGridViewColumnWidth;
    }

    @Override
    protected int getGridViewMargin() {
        // Together with PanelInfo's width and column count, this margin drives the base adapter's
        // gap calculation.
        return DensityUtil.dip2px(getContext(), 8f);
    }

    @Override
    protected int getGridViewNumColumns() {
        return mPanelInfo.mGridViewNumColumns;
    }

    @Override
    protected int getGridViewVerticalSpacing() {
        return DensityUtil.dip2px(getContext(), 8f);
    }

    @Override
    protected OnItemPressingListener getOnItemPressingListener() {
        return mOnItemPressingListener;
    }

    @Override
    protected boolean hasLongPressing() {
        // Turns on the long-press path that feeds mOnItemPressingListener.
        return true;
    }


    public void initEmotionPanel(PanelInfo panelInfo) {
        // Must come after setEmotionItems, because the adapter receives the list during this call.
        mPanelInfo = panelInfo;
        initView(getContext());
    }

    public boolean isShowShortCut() {
        return isShowShortCut;
    }

    public void setEmotionItems(List<EmotionModelVO> emotionItems) {
        // Only stores the list. The grid sees it at the next initEmotionPanel, while clicks and
        // presses read it at once.
        mEmotionItems = emotionItems;
    }

    public void setShowShortCut(boolean showShortCut) {
        isShowShortCut = showShortCut;
    }
}
