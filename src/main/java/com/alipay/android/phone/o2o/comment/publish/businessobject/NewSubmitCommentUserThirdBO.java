/*
 * Builds and drives the third block of a comment-publish page: a review text box, a photo picker
 * and an optional activity (topic) chip. The constructor inflates the layout, wires the listeners
 * and decides once, from activityType and the schema and RPC names, whether the activity row is
 * hidden, preset, or left for the user to pick. Keyboard changes arrive through
 * onKeyboardStateChanged, which only sets isKeyboardState. The scroll view's global-layout
 * listener then reads that flag to grow or shrink the box and scroll it under the title bar, while
 * toggleHintInfo swaps the hint and guide line. The selection fields are written by the
 * constructor, the close button and TopicSelectedReceiver, and the page reads them back through
 * the getters. destroy must be called to unregister the receiver that the constructor registers.
 */
package com.alipay.android.phone.o2o.comment.publish.businessobject;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.o2o.comment.publish.widget.KeyboardListenRelativeLayout;
import com.alipay.android.phone.o2o.lifecircle.view.MyScrollView;
import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonShape;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobilecsa.common.service.rpc.model.comment.ImageInfo;
import com.lorrezo.android.component.photo.view.publish.PublishPhotoView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSubmitCommentUserThirdBO implements KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener {
    /**
     * Selected activity id and name; empty strings mean nothing is chosen. They are
     * package-private so TopicSelectedReceiver can write them directly.
     */
    String selectedActivityId = "";
    String selectedActivityName = "";
    /**
     * Gets one entry per successful photo upload from the upload callback; setImageInfos replaces
     * the whole list.
     */
    private List<ImageInfo> imageInfos = new ArrayList<>();
    private View activityCloseBtn;
    private Context context;
    private boolean needEditAfterTakePhoto;
    /**
     * 图片与活动的间距
     */
    private View activityDivider;
    private View activityLayout;

    private int activityType;

    private String shopId;

    /**
     * Registered at the end of the constructor and unregistered only in destroy.
     */
    private BroadcastReceiver topicSelectedReceiver = new TopicSelectedReceiver(this);

    TextView activityName;

    View activityNameWrap;

    TextView activityTip;

    View activityArrow;

    KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener keyboardStateChangedListener = this;

    /**
     * The hint saved by setEditTextHint, so toggleHintInfo can put it back after clearing it; null
     * until setEditTextHint runs.
     */
    private String hintText;

    /**
     * 输入框下方的引导线
     */
    View editGuideLine;

    LinearLayout editTextParentLayout;

    View rootView;

    EditText editText;

    PublishPhotoView publishPhotoView;
    String activityListPageUrl;
    String rpcActivityName;
    String schemaActivityName;
    String schemaActivityId;

    /**
     * 判断输入法是否开启了
     */
    boolean isKeyboardState;

    public NewSubmitCommentUserThirdBO(Context context, final View titlebar, final MyScrollView scrollView,
                                       ViewGroup parent, String schemaActivityId, String schemaActivityName,
                                       String rpcActivityName, String activityListPageUrl, int activityType,
                                       String shopId, boolean needEditAfterTakePhoto) {
        this.schemaActivityId = schemaActivityId;
        this.schemaActivityName = schemaActivityName;
        this.rpcActivityName = rpcActivityName;
        this.activityListPageUrl = activityListPageUrl;
        this.activityType = activityType;
        this.shopId = shopId;

        this.context = context;
        this.needEditAfterTakePhoto = needEditAfterTakePhoto;
        rootView = LayoutInflater.from(context).inflate(R.layout.new_submit_comment_user_third,
                parent, false);
        // Puts the pivot at the top-right corner, so any scale or rotation applied to the root is
        // anchored there.
        rootView.setPivotX(CommonUtils.getScreenWidth());
        rootView.setPivotY(0);

        editTextParentLayout = (LinearLayout) rootView.findViewById(R.id.edit_text_content_parent_layout);
        editGuideLine = rootView.findViewById(R.id.edit_guide_line);
        editText = (EditText) rootView.findViewById(R.id.edit_text_content);
        //解决多层嵌套的滑动问题
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stopping the parent from intercepting lets the box scroll its own text inside
                // the scroll view. When focused, the lock is released again on ACTION_UP; when not
                // focused it stays set. Returning false keeps the normal EditText touch handling.
                if (v.isFocused()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SpmMonitorWrap.behaviorClick(context, "a13.b6947.c16869.d30101", new HashMap<String, String>() {{
                    put("shopid", shopId);
                }});
                // Hides the guide line and hint and shows the cursor, but only if the box is
                // empty. Returning false lets the default long-press selection run.
                toggleHintInfo(false);
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only hides the guide here and never brings it back when the text is erased;
                // toggleHintInfo does that on the next keyboard change.
                if (s.length() != 0) {
                    // 如果文本不为空，则不显示导航箭头
                    if (editGuideLine.getVisibility() != View.GONE) {
                        editGuideLine.setVisibility(View.GONE);
                        editText.setHint("");
                        editText.setCursorVisible(true);
                    }
                }
            }
        });

        // 监听键盘是否弹出,还原引导键盘
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (CommonUtils.isDebug) {
                    O2OLog.getInstance().debug("NewSubmitCommentUserThirdBO", "scrollView onGlobalLayout... isKeyboardState = " + isKeyboardState);
                }
                // Keyboard open takes two layout passes. The first sees a line count other than 6
                // and calls setLines(6), which sets both min and max to 6 and causes another
                // layout; the next pass takes the scroll branch.
                if (isKeyboardState) {//弹出输入法了
                    toggleHintInfo(false);
                    editGuideLine.setVisibility(View.GONE);

                    //输入框已压缩为6行时，滚动使输入框紧贴标题栏；否则先压缩输入框高度
                    if (editText.getMinLines() == 6 || editText.getMaxLines() == 6) {
                        // Scrolling is switched on for the move and switched off again once
                        // smoothScrollTo has been started.
                        if (!scrollView.isScrollable()) {
                            scrollView.setScrollable(true);
                        }
                        //让scrollView直达顶部
                        scrollView.fullScroll(ScrollView.FOCUS_UP);

                        int[] location = new int[2];
                        editTextParentLayout.getLocationInWindow(location);
                        //标题栏的高度
                        int titleBarHeight = titlebar.getMeasuredHeight();
                        int[] location2 = new int[2];
                        titlebar.getLocationInWindow(location2);

                        int distancMoving = scrollView.getScrollY();
                        //让scrollView下移（伸展过去），使得弹出键盘后的输入框正好填满剩下的空间
                        scrollView.smoothScrollTo(0, location[1] + distancMoving - titleBarHeight - location2[1]);
                        if (scrollView.isScrollable()) {
                            scrollView.setScrollable(false);
                        }
                    }else{
                        if (CommonUtils.isDebug) {
                            O2OLog.getInstance().debug("NewSubmitCommentUserThirdBO", "scrollView onGlobalLayout... keyboard showed editText.getMinLines() = " + editText.getMinLines() + ", editText.getMaxLines() = " + editText.getMaxLines());
                        }
                        editText.setLines(6);
                    }
                } else {
                    toggleHintInfo(true);
                    //如果已经展开了，那就不要继续展开了
                    if (editText.getMinLines() == 2 || editText.getMaxLines() == Integer.MAX_VALUE) {
                        if (!scrollView.isScrollable()) {
                            scrollView.setScrollable(true);
                        }

                        // The untrimmed text is checked, so a box holding only spaces keeps its
                        // focus.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            //没有字的话，焦点给scrollview,让输入框恢复初始大小
                            editText.clearFocus();
                        }
                    } else {
                        if (CommonUtils.isDebug) {
                            O2OLog.getInstance().debug("NewSubmitCommentUserThirdBO", "scrollView onGlobalLayout... keyboard hided editText.getMinLines() = " + editText.getMinLines() + ", editText.getMaxLines() = " + editText.getMaxLines());
                        }
                        //设置回原值
                        editText.setMinLines(2);
                        editText.setMaxLines(Integer.MAX_VALUE);
                    }
                }
            }
        });

        publishPhotoView = (PublishPhotoView) rootView.findViewById(R.id.public_photo_view);
        publishPhotoView.setNeedEditAfterTakePhoto(this.needEditAfterTakePhoto);

        activityLayout = rootView.findViewById(R.id.activity_layout);
        activityTip = (TextView) rootView.findViewById(R.id.activity_tip);
        activityNameWrap = rootView.findViewById(R.id.activity_name_wrap);
        activityNameWrap.setBackground(CommonShape.build().setColor(0xfff5f5f5)
                .setRadius(CommonUtils.dp2Px(12)).show());
        activityName = (TextView) rootView.findViewById(R.id.activity_name);
        activityCloseBtn = rootView.findViewById(R.id.activity_close_btn);
        activityCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the selection and swaps the chip for the arrow. activityArrow is looked
                // up a few lines below, but this only runs on a click, after the constructor has
                // finished.
                activityNameWrap.setVisibility(View.GONE);

                activityArrow.setVisibility(View.VISIBLE);
                selectedActivityId = "";
                selectedActivityName = "";
            }
        });
        activityArrow = rootView.findViewById(R.id.activity_arrow);
        activityDivider = rootView.findViewById(R.id.activity_divider);
        publishPhotoView.setOnPhotoUploadSuccessListener(new PublishPhotoView.OnPhotoUploadSuccessListener() {
            @Override
            public void onPhotoUploadSuccess(String fileId, Map<String, Object> ext) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.url = fileId;
                // ext must be non-null. Its tag info is stored as a JSON string under tagArrays in
                // the image's extend map.
                String tagsJson = JSON.toJSONString(ext.get("KEY_O2O_TAG_INFOS"));
                Map<String, String> extMap = new HashMap<String, String>();
                extMap.put("tagArrays", tagsJson);
                imageInfo.extend = extMap;
                imageInfos.add(imageInfo);

            }
        });


        // The row is hidden and the selection left empty when activityType is 0 or 1, or when
        // neither a schema name nor an RPC name is given.
        if (activityType == 0 || activityType == 1
                || (TextUtils.isEmpty(this.schemaActivityName) && TextUtils.isEmpty(this.rpcActivityName))) {
            activityLayout.setVisibility(View.GONE);
            activityDivider.setVisibility(View.GONE);
            selectedActivityId = "";
            selectedActivityName = "";
        } else {
            activityLayout.setVisibility(View.VISIBLE);
            activityDivider.setVisibility(View.VISIBLE);
            SpmMonitorWrap.setViewSpmTag("a13.b6947.c16867", activityLayout);
            SpmMonitorWrap.behaviorExpose(context, "a13.b6947.c16867", new HashMap<String, String>() {{
                put("shopid", shopId);
            }});
            // Pickable case, used when the schema id or name is missing: the selection starts
            // empty and tapping the row opens activityListPageUrl.
            if (TextUtils.isEmpty(this.schemaActivityName) || TextUtils.isEmpty(this.schemaActivityId)) {
                selectedActivityId = "";
                selectedActivityName = "";
                activityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlipayUtils.executeUrl(activityListPageUrl);
                        SpmMonitorWrap.behaviorClick(context, "a13.b6947.c16867.d30104", new HashMap<String, String>() {{
                            put("shopid", shopId);
                        }});
                    }
                });
                activityTip.setVisibility(View.VISIBLE);
                activityNameWrap.setVisibility(View.GONE);
                ConfigService configService = (ConfigService) AlipayUtils.getExtServiceByInterface(ConfigService.class);
                String activityText = null;
                // Tip text priority: the config value O2O_THEME_TIP_TEXT, then the formatted RPC
                // name. If both are empty, the layout's own tip text stays.
                if (configService != null) {
                    activityText = configService.getConfig("O2O_THEME_TIP_TEXT");
                    if (!TextUtils.isEmpty(activityText)) {
                        activityTip.setText(activityText);
                    } else if (!TextUtils.isEmpty(this.rpcActivityName)) {
                        activityTip.setText(formatActivityName(this.rpcActivityName));
                    }
                } else if (!TextUtils.isEmpty(this.rpcActivityName)) {
                    activityTip.setText(formatActivityName(this.rpcActivityName));
                }
            } else {
                // Preset case, with both schema id and name: the chip is shown with no close
                // button or arrow, and the selection is the schema values unless a topic broadcast
                // overwrites it.
                activityTip.setVisibility(View.GONE);
                activityNameWrap.setVisibility(View.VISIBLE);
                activityName.setText(formatActivityName(this.schemaActivityName));
                activityCloseBtn.setVisibility(View.GONE);
                activityArrow.setVisibility(View.GONE);
                selectedActivityId = this.schemaActivityId;
                selectedActivityName = this.schemaActivityName;
            }
        }

        IntentFilter topicSelectedFilter = new IntentFilter("NEBULANOTIFY_COMMENT_TOPIC_SELECTED");
        // Registered through rootView's context; destroy unregisters through the same lookup.
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(topicSelectedReceiver, topicSelectedFilter);

    }

    /**
     * Wraps the name in hash marks: "Coffee" becomes "#Coffee#".
     */
    static String formatActivityName(String name) {
        return String.format("#%s#", name);
    }

    /**
     * Must be called when the page is done, or the receiver stays registered with
     * LocalBroadcastManager.
     */
    public void destroy() {
        if (publishPhotoView != null) {
            publishPhotoView.destroy();
        }
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(topicSelectedReceiver);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the trimmed text, or an empty string when editText is null.
     */
    public String getEditTextContent() {
        if (editText != null) {
            return editText.getText().toString().trim();
        }
        return "";
    }

    public KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener getIOnKeyboardStateChangedListener() {
        return this.keyboardStateChangedListener;
    }

    /**
     * Returns the live list, not a copy, and uploads keep appending to it.
     */
    public List<ImageInfo> getImageInfos() {
        return imageInfos;
    }

    public List<String> getPhotoCloudIds() {
        return publishPhotoView.getPhotoCloudIds();
    }

    public String getSelectedActivityId() {
        return selectedActivityId;
    }

    public String getSelectedActivityName() {
        return selectedActivityName;
    }

    public View getView() {
        return rootView;
    }

    /**
     * True only when the photo view holds nothing and the text is empty or whitespace.
     */
    public boolean isAllContentEmpty() {
        return publishPhotoView.isEmpty() && TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * Passes on the photo view's int status; 0 when there is no photo view.
     */
    public int isUploadImageFinish() {
        if (publishPhotoView != null) {
            return publishPhotoView.isUploadFinish();
        } else {
            return 0;
        }
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // Only -2 and -3 change anything: -3 marks the keyboard open and -2 marks it closed; any
        // other value is ignored. The layout listener picks up isKeyboardState on its next pass.
        switch (state) {
            case -2:
                isKeyboardState = false;
                toggleHintInfo(true);
                break;
            case -3:
                isKeyboardState = true;
                toggleHintInfo(false);
                break;
        }
    }

    /** The text box's container, where the hint shows; the page keeps it in sight. */
    public View getHintContainer() {
        return editTextParentLayout;
    }

    public void retryUpload() {
        if (publishPhotoView != null) {
            publishPhotoView.retryUpload();
        }
    }

    public void setCdpTips(CharSequence cdp_tips) {
        if (publishPhotoView != null) {
            publishPhotoView.enableTips(cdp_tips);
        }
    }

    /**
     * Falls back to default_hint_text_for_new_submit_comment when the argument is empty, then
     * saves whatever hint ends up set into hintText.
     */
    public void setEditTextHint(String hintText) {
        if (editText != null) {
            if (!TextUtils.isEmpty(hintText)) {
                editText.setHint(hintText);
            } else {
                editText.setHint(editText.getContext().getString(R.string.default_hint_text_for_new_submit_comment));
            }
        }

        this.hintText = editText.getHint().toString();
    }

    /**
     * Later uploads append to the list given here, so it must be mutable.
     */
    public void setImageInfos(List<ImageInfo> imageInfos) {
        this.imageInfos = imageInfos;
    }

    /**
     * Does nothing while the box holds text. show hides the cursor, shows the guide line and
     * restores hintText; false does the reverse and clears the hint. The visibility checks keep
     * repeated calls on every layout pass from resetting the hint.
     */
    public void toggleHintInfo(boolean show) {
        if (editText.getText().toString() == null || editText.getText().toString().length() == 0) { // 编辑框有文本,无论有没有交互都不显示引导图
            if (show) {
                this.editText.setCursorVisible(false);
                // 显示箭头
                if (editGuideLine.getVisibility() != View.VISIBLE) {
                    editGuideLine.setVisibility(View.VISIBLE);
                    editText.setHint(hintText);
                }
            } else {
                this.editText.setCursorVisible(true);
                // 不显示导航箭头
                if (editGuideLine.getVisibility() != View.GONE) {
                    editGuideLine.setVisibility(View.GONE);
                    editText.setHint("");
                }
            }
        }
    }
}
