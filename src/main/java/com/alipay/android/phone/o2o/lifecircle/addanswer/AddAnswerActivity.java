/*
 * Runs the screen where the user writes an answer to the question named by the "questionId" intent
 * extra, with text, photos from a PublishPhotoView, and up to 10 recommended shops. Shops come
 * back from the merchant search screen as LcSearchMerchantMsg route messages, so the subscription
 * made in onCreate must stay paired with the unsubscribe in onDestroy. The send button is enabled
 * only while the text holds something other than spaces and newlines. Sending checks the length
 * and photo uploads, then builds a ContentCreateReq and runs it through an RpcExecutor; on success
 * it posts a QuestionDetailRefreshMessage and finishes. The flags keyboardVisible, textChanging
 * and pendingTextChange are shared by the keyboard listener, the text watcher and the
 * global-layout listener to decide when to scroll to the editor.
 */
package com.alipay.android.phone.o2o.lifecircle.addanswer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.businesscommon.advertisement.ui.APAdvertisementView;
import com.alipay.android.phone.o2o.lifecircle.questiondetail.QuestionDetailGuideHelper;
import com.alipay.android.phone.o2o.lifecircle.questiondetail.QuestionDetailRefreshMessage;
import com.alipay.android.phone.o2o.lifecircle.search.LifeCircleSearchActivity;
import com.alipay.android.phone.o2o.lifecircle.search.merchant.LcSearchMerchantMsg;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.util.LifeCircleUtil;
import com.alipay.android.phone.o2o.lifecircle.view.KeyboardListenRelativeLayout;
import com.alipay.android.phone.o2o.lifecircle.view.MyAPEditText;
import com.alipay.android.phone.o2o.lifecircle.view.MyScrollView;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DialogUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.kbcontent.prod.common.service.facade.request.content.ContentCreateReq;
import com.alipay.kbcontent.prod.common.service.facade.result.content.ContentCreateResp;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APAlertDialog;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.lorrezo.android.component.photo.view.publish.PublishPhotoView;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AddAnswerActivity extends O2oBaseActivity implements AdvertisementService.IAdGetSingleSpaceInfoCallBack, IRouteCallback {
    private TextView themeTitle;
    private TextView areaText;
    private APAdvertisementView adView;
    AUTitleBar titleBar;
    MyScrollView scrollView;
    MyAPEditText contentEdit;
    PublishPhotoView photoView;
    LinearLayout suggestShopContainer;
    APRelativeLayout merchantLayout;
    private APLinearLayout linearLayout;
    TextView suggestShopNum;
    boolean editFocused;
    APAlertDialog ruleDialog;
    int suggestShopCount = 0;
    String questionId;
    String ruleText;
    List<String> shopIds = new ArrayList<String>();
    private String title;
    private String region;
    private GestureDetector gestureDetector;
    private KeyboardListenRelativeLayout keyboardLayout;
    private LinearLayout suggestShopLayout;
    private Map<String, String> extOption = new HashMap<>();
    private AddAnswerCreateRpcModel createModel;
    private RpcExecutor publishExecutor;

    boolean keyboardVisible;
    boolean skipNextLayout = false;
    boolean textChanging = false;
    boolean pendingTextChange = false;

    Handler handler = new Handler(Looper.getMainLooper());

    int[] editLocation = new int[2];

    String editText = "";

    @Override
    public HashMap<String, String> getExtParam() {
        HashMap<String,String> map = new HashMap<>();
        String questionId =  getIntent() != null ? getIntent().getStringExtra("questionId") : "";
        map.put("objectid", questionId);
        return map;
    }

    @Override
    public String getPageSpmId() {
        return "a13.b2179";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        super.dispatchTouchEvent(ev);
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The keyboard is hidden only when the window's soft input mode is exactly the unspecified
        // value, so a window set to hidden for the guide in onCreate does not take this path.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            hideKeyboard();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先判断是否是需要展示引导页的场景，如果需要，设置SOFT_INPUT_STATE_HIDDEN，避免键盘弹出
        if (QuestionDetailGuideHelper.needShow()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // 监听回退结果
        RouteManager.getInstance().subscribe(LcSearchMerchantMsg.class, this);

        // Window features must be requested before super.onCreate and setContentView, otherwise
        // the platform throws.
        requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_answer);
        questionId = getIntent().getStringExtra("questionId");
        title = getIntent().getStringExtra("title");
        region = getIntent().getStringExtra("region");

        // A blank question id shows a toast and stops here without finishing, so every view field
        // assigned below stays null and no listeners are attached.
        if (StringUtils.isBlank(questionId)) {
            SimpleToast.makeToast(this, 0, "参数错误", 0).show();
            return;
        }

        titleBar = (AUTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.add_answer_title));
        if (titleBar != null && titleBar.getBackButton() != null) {
            SpmMonitorWrap.setViewSpmTag("a13.b2179.c4828.d7578", titleBar.getBackButton());
        }
        titleBar.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideKeyboard();
                // confirmExit returns true only when there is nothing to lose; otherwise it has
                // already shown a confirm dialog whose own button finishes the screen.
                if ((confirmExit() && !isFinishing())) {
                    finish();
                    SpmMonitorWrap.behaviorClick(AddAnswerActivity.this, "a13.b2179.c4828.d7578");
                }
            }
        });

        titleBar.setRightButtonText(getString(R.string.add_answer_send));
        if (titleBar != null && titleBar.getRightButton() != null) {
            SpmMonitorWrap.setViewSpmTag("a13.b2179.c4828.d7579", titleBar.getRightButton());
        }
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSendClick();
            }
        });

        adView = (APAdvertisementView) findViewById(R.id.iv_cdp);
        findViewById(R.id.ad_wrapper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showRuleDialog();
            }
        });

        // The theme header is hidden only when both title and region are empty; if just one is
        // present, only the other text view is hidden.
        if ((title == null || title.isEmpty()) && (region == null || region.isEmpty())) {
            findViewById(R.id.ll_theme_title).setVisibility(View.GONE);
        } else {
            themeTitle = (TextView) findViewById(R.id.tv_theme_title);
            if (title != null && !title.isEmpty()) {
                themeTitle.setText(title);
            } else {
                themeTitle.setVisibility(View.GONE);
            }
            areaText = (TextView) findViewById(R.id.tv_area);
            if (region != null && !region.isEmpty()) {
                areaText.setText(String.format(Locale.ENGLISH, getString(R.string.add_answer_area), region));
            } else {
                areaText.setVisibility(View.GONE);
            }
        }
        contentEdit = (MyAPEditText) findViewById(R.id.et_comment_content);

        keyboardLayout = (KeyboardListenRelativeLayout) findViewById(R.id.rl_container);
        // The keyboard state only flips keyboardVisible here; any scrolling happens later in the
        // global-layout listener.
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
            @Override
            public void onKeyBoardStateChanged(int keyBoardState) {
                if (keyBoardState == KeyboardListenRelativeLayout.KEYBOARD_SATE_SHOW) {
                    onKeyboardShow();
                } else if (keyBoardState == KeyboardListenRelativeLayout.KEYBOARD_SATE_HIDE) {
                    onKeyboardHide();
                }
            }
        });
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        linearLayout = (APLinearLayout) findViewById(R.id.mylinearLayout);

        // 键盘弹起时，跳过由焦点切换或文本变化引起的布局，其余情况滚动到输入框位置
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Each layout pass consumes at most one flag, in this order: skipNextLayout, then
                // textChanging, then pendingTextChange, and only a pass that consumes none and
                // sees the keyboard up scrolls to the editor. For example, typing one character
                // sets textChanging in beforeTextChanged, and the layout it causes just clears it,
                // so typing does not make the page jump.
                if (skipNextLayout) {
                    skipNextLayout = false;
                } else if (textChanging) {
                    textChanging = false;
                } else {
                    if (pendingTextChange) {
                        pendingTextChange = false;
                        if (keyboardVisible) {
                            return;
                        }
                    }
                    if (keyboardVisible) {
                        scrollView.setScrollable(true);
                        // The location is read in a posted runnable so it reflects the finished
                        // layout; editLocation[1] is zeroed first and getLocationInWindow then
                        // fills both entries.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                editLocation[1] = 0;
                                contentEdit.getLocationInWindow(editLocation);
                                scrollToContentEdit();
                            }
                        });
                    }
                }
            }
        });

        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editFocused = hasFocus;
                // The text is snapshotted on every focus change; on losing focus it is written
                // back so the cursor can be placed at the end.
                editText = ((MyAPEditText) v).getText().toString();
                // 失去焦点时重新设置内容，并将光标移到末尾
                if (!hasFocus) {
                    contentEdit.setText(editText);
                    contentEdit.setSelection(editText.length());
                }
                // Rechecked here because setText on blur also runs the text watcher, and focus
                // gain alone does not change the text.
                updateSendButton();
            }

        });

        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Only ACTION_DOWN requests focus, and returning false leaves the event to the
                // EditText, so cursor placement and the click listener below still run.
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!contentEdit.isFocused()) {
                        contentEdit.requestFocus();
                    }
                }
                return false;
            }
        });
        // A click explicitly asks the input method to show the keyboard for the editor with no
        // flags.
        contentEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(contentEdit, 0);
            }
        });
        contentEdit.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false lets the default long-press behaviour of the editor go ahead.
                return false;
            }
        });
        contentEdit.setContextMenuListener(new MyAPEditText.ContextMenuListener() {
            @Override
            public void onContextMenuVisiableChange(boolean show) {
                // Whenever the context menu appears or disappears, the cursor is moved to the end
                // of the text.
                contentEdit.setSelection(contentEdit.length());
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Marks that the next global layout comes from a text change, so the layout
                // listener skips its scroll.
                textChanging = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears pendingTextChange and rechecks the send button, which also shows the
                // over-2000 toast.
                pendingTextChange = false;
                updateSendButton();
            }
        });

        photoView = (PublishPhotoView) findViewById(R.id.image_gride_view);
        SpmMonitorWrap.setViewSpmTag("a13.b2179.c4829.d7574", photoView);

        // Children get an 8dp left margin and an 8dp bottom margin, with none on top or right.
        photoView.setChildrenMargin(CommonUtils.dp2Px(8), 0, 0, CommonUtils.dp2Px(8));

        // 添加推荐商家
        suggestShopLayout = (LinearLayout) findViewById(R.id.suggest_shop_ll);
        suggestShopNum = (TextView) findViewById(R.id.suggest_shop_num);
        suggestShopContainer = (LinearLayout) findViewById(R.id.suggest_shop_container);
        merchantLayout = (APRelativeLayout) findViewById(R.id.layout_suggest_merchant);
        SpmMonitorWrap.setViewSpmTag("a13.b2179.c4829.d7575", merchantLayout);
        merchantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The merchant search opens only while fewer than 10 shops are chosen; the pick
                // arrives asynchronously in onRouteMessage.
                if (suggestShopCount < 10) {
                    SpmMonitorWrap.behaviorClick(AddAnswerActivity.this, "a13.b2179.c4829.d7575");
                    Intent i = new Intent(AddAnswerActivity.this, LifeCircleSearchActivity.class);
                    i.putExtra("target", "searchMerchant");
                    AlipayUtils.startActivity(i);
                }
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEdit.clearFocus();
                hideKeyboard();
            }
        });

        ((LinearLayout) findViewById(R.id.mylinearLayout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(contentEdit, 0);
            }
        });

        // If the input method is active for any view when the screen is created, the keyboard is
        // hidden at once.
        if (((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).isActive()) {
            hideKeyboard();
        }

        // The editor starts empty, so this first call leaves the send button disabled.
        updateSendButton();

        // 手势监听实例化
        gestureDetector = new GestureDetector(AddAnswerActivity.this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // 轻触屏幕时则隐藏键盘
                hideKeyboard();
                // Moving focus to the photo view takes it from the editor, which fires the
                // editor's focus listener (text rewritten, cursor at end); returning true lets the
                // detector keep tracking the gesture.
                photoView.requestFocus();
                return true;
            }
        });
        // The guide is shown once through the helper; the needShow check at the top of onCreate
        // kept the keyboard hidden for this case.
        showGuideView();
        // 获取广告位
        LifeCircleUtil.requestSpaceInfo("LORREZO_QUESTION_BANNER", this);
        // The certification dialog's listener only records clicks and exposure; it changes no
        // state on this screen.
        DialogUtils.showCertifyDialog(this, "需实名认证后才可以发表内容", new DialogUtils.ExposeListener() {
            @Override
            public void afterNegativeClick() {
                SpmMonitorWrap.behaviorClick(AddAnswerActivity.this, "a13.b2179.c7480.d13006");
            }

            @Override
            public void afterPositiveClick() {
                SpmMonitorWrap.behaviorClick(AddAnswerActivity.this, "a13.b2179.c7480.d13005");
            }

            @Override
            public void exposedOpenDialog(DialogInterface dialog) {
                SpmMonitorWrap.behaviorExpose(AddAnswerActivity.this, "a13.b2179.c7480", null);
            }
        });
    }

    // 键盘收起后恢复ScrollView可滚动
    private void onKeyboardHide() {
        // The flag is cleared at once, but setScrollable(true) runs two posts later: once through
        // the handler and then through the scroll view's own queue.
        keyboardVisible = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setScrollable(true);
                    }
                });
            }
        });
    }

    private void onKeyboardShow() {
        // Only sets the flag; the resize that follows the keyboard triggers the global layout that
        // scrolls to the editor.
        keyboardVisible = true;
    }

    // 滚动到输入框所在位置
    private void scrollToContentEdit() {
        // The target is the editor's window Y minus its height plus its Y in its parent minus
        // 10dp; for example, with window Y 600, height 200, getY 150 and 10dp equal to 30px, it
        // scrolls to 600 - 200 + 150 - 30 = 520.
        int height = contentEdit.getHeight();
        int scrollY = editLocation[1] - height + (int) contentEdit.getY() - CommonUtils.dp2Px(10);
        scrollView.smoothScrollTo(0, scrollY);
    }

    // 发表：校验字数与图片上传状态后提交
    private void onSendClick() {
        // isFastClick filters repeated taps, so a quick double tap sends at most once.
        if (!CommonUtils.isFastClick()) {
            SpmMonitorWrap.behaviorClick(this, "a13.b2179.c4828.d7579");
            // The 2000 limit counts characters after removing all newlines and spaces, so 1990
            // letters with 100 newlines passes while 2001 letters is blocked by a dialog whose
            // only button does nothing.
            if (contentEdit.getText().toString().replace("\n", "").replace(" ", "").trim().length() > 2000) {
                showDialog(String.format(getString(R.string.text_has_exceed), "2000"),
                        getString(R.string.send_exceed_ensure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, null, null);
            } else {
                // isUploadFinish returns a count of failed uploads; zero or less submits at once,
                // otherwise the dialog offers a retry of the uploads or publishing anyway.
                int failCount = photoView.isUploadFinish();
                if (failCount <= 0) {
                    submitAnswer();
                } else {
                    showDialog(String.format(getString(R.string.comment_upload_fail_num), String.valueOf(failCount)),
                            getString(R.string.comment_upload_retry), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (photoView != null) {
                                        photoView.retryUpload();
                                    }
                                }
                            }, getString(R.string.comment_publish_continue), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    submitAnswer();
                                }
                            });
                }
            }
        }
    }

    // 活动规则弹窗
    private void showRuleDialog() {
        // The dialog is built lazily once; while ruleText is still null or empty nothing happens
        // and ruleDialog stays null, so a later tap after the ad loads can build it.
        if (ruleDialog == null) {
            if (ruleText != null && !ruleText.isEmpty()) {
                View view = getLayoutInflater().inflate(R.layout.rule_pop_layout, null);
                // The content view is 234dp high with a white background and 23dp side padding.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dp2Px(234));
                view.setBackgroundColor(Color.WHITE);
                view.setLayoutParams(params);
                view.setPadding(CommonUtils.dp2Px(23), 0, CommonUtils.dp2Px(23), 0);
                ruleDialog = new APAlertDialog(this, "", "", "", false);
                ruleDialog.getTitleView().setVisibility(View.GONE);
                // The stock title and button row are hidden, so the custom view's own action text
                // is the only way to dismiss, apart from touching outside.
                ruleDialog.getButtonll().setVisibility(View.GONE);
                ((APTextView) view.findViewById(R.id.pop_title)).setText("活动规则");
                ((APTextView) view.findViewById(R.id.pop_content)).setText(Html.fromHtml(ruleText));
                APTextView actionView = (APTextView) view.findViewById(R.id.pop_action);
                ruleDialog.getContainerView().addView(view);
                ruleDialog.setCanceledOnTouchOutside(true);
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ruleDialog.dismiss();
                    }
                });
                ruleDialog.show();
            }
        } else if (!ruleDialog.isShowing()) {
            ruleDialog.show();
        }
    }

    /**
     * Enablement depends only on the text with newlines and spaces removed and then trimmed, so
     * photos or shops alone never enable sending.
     */
    void updateSendButton() {
        if (contentEdit != null) {
            String temp = contentEdit.getText().toString();
            temp = temp.replace("\n", "");
            temp = temp.replace(" ", "");
            temp = temp.trim();
            if (!TextUtils.isEmpty(temp)) {
                // The toast uses the raw length, spaces included, and shows the excess: 2005
                // characters shows 5. Since this runs after every edit, the toast repeats on each
                // keystroke while over the limit.
                if (contentEdit.getText().toString().length() > 2000) {
                    int fontNum = contentEdit.getText().toString().length() - 2000;
                    SimpleToast.makeToast(AddAnswerActivity.this, 0, String.format(getString(R.string.exceed_upload_text), String.valueOf(fontNum)), 0).show();
                }
            }
            if (titleBar != null && titleBar.getRightButton() != null) {
                if (StringUtils.isBlank(temp)) {
                    titleBar.setRightButtonEnabled(false);
                } else {
                    titleBar.setRightButtonEnabled(true);
                }
            }
        }
    }

    void hideKeyboard() {
        // Uses the editor's window token, so it needs contentEdit to have been found in onCreate.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    boolean confirmExit() {
        if (photoView == null || contentEdit == null) {
            return true;
        }
        // Nothing is at risk when there are no photos, no shops and the trimmed text is empty;
        // then the caller may leave at once.
        boolean emptyContent = photoView.getPhotoPaths().size() == 0 && TextUtils.isEmpty(contentEdit.getText().toString().trim()) && shopIds.size() == 0;
        if (emptyContent) {
            return true;
        }

        // The confirm button finishes the screen itself, and the cancel button has no listener, so
        // it only closes the dialog.
        showDialog(getString(R.string.quit_add_answer), getString(R.string.quit_btn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!CommonUtils.isFastClick()) {
                            finish();
                        }
                    }
                }, getString(R.string.cancel_btn),
                null);
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With the keyboard up, back only hides the keyboard and consumes the key.
            if (keyboardVisible) {
                hideKeyboard();
                return true;
            }

            // When confirmExit is true the key falls through to the default handling, which closes
            // the screen; otherwise the key is consumed while the dialog is open.
            if (confirmExit()) {
                SpmMonitorWrap.behaviorClick(this, "a13.b2179.c4828.d7578");
            } else {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    void submitAnswer() {
        // Photo cloud ids, shop ids, location and fixed type and scene codes go into the request,
        // while the text and question id go through the shared extOption map, whose keys are
        // overwritten on each send.
        ArrayList<String> images = photoView.getPhotoCloudIds();
        ContentCreateReq req = new ContentCreateReq();
        LifeCircleUtil.initLocationInfo(req);
        req.systemType = "android";
        req.coverPics = images;
        req.shopIds = shopIds;
        req.bizType = "ANSWER";
        req.sceneCode = "LORREZO_LC";
        extOption.put("text", contentEdit.getText().toString().trim());
        extOption.put("questionId", questionId);
        req.option = extOption;
        createModel = new AddAnswerCreateRpcModel(req);
            publishExecutor = new RpcExecutor<>(createModel, this);
            // A new executor and listener are created for each send so the current request is used.
            publishExecutor.setListener(new RpcExecutor.OnRpcRunnerListener() {
                @Override
                public void onSuccess(RpcExecutor executor, Object obj, boolean fromCache) {
                    // Success is ignored once the screen is finishing; otherwise it pauses 300 ms
                    // after the toast, opens any jumpUrl from the response ext map and schedules
                    // finish 100 ms later.
                    if (!isFinishing()) {
                        SimpleToast.makeToast(AddAnswerActivity.this, 0, "发布成功", 0).show();
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            O2OLog.getInstance().warn("AddAnswerActivity", "线程300ms等待报错");
                        }
                        ContentCreateResp resp = (ContentCreateResp) obj;
                        if (resp.ext != null && resp.ext.containsKey("jumpUrl")) {
                            String jumpUrl = resp.ext.get("jumpUrl").toString();
                            AlipayUtils.executeUrl(jumpUrl);
                        }
                        if (titleBar != null) {
                            titleBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        finish();
                                    }
                                }
                            }, 100);
                        }
                        // 通知问答列表刷新
                        QuestionDetailRefreshMessage message = new QuestionDetailRefreshMessage();
                        message.questionId = questionId;
                        RouteManager.getInstance().post(message);
                    }
                }

                @Override
                public void onGwException(RpcExecutor executor, int code, String errorCode) {
                    // A gateway error only re-enables the send button, with no message shown.
                    if (!isFinishing() && titleBar != null && titleBar.getRightButton() != null) {
                        titleBar.setRightButtonEnabled(true);
                    }
                }

                @Override
                public void onFailed(RpcExecutor executor, String errorCode, String errorMsg, boolean fromCache) {
                    // A business failure re-enables sending, logs the error with the question id
                    // and shows the server message, or a generic one when it is blank.
                    if (!isFinishing()) {
                        if (titleBar != null && titleBar.getRightButton() != null) {
                            titleBar.setRightButtonEnabled(true);
                        }

                        LifeCircleUtil.logBizError("ADD_ANSWER", "BIZ_O2O_LC_ADD_ANSWER_FAILED",
                                O2OBizErrorCodeEnum.ErrorCode.BIZ_O2O_LC_ADD_ANSWER.value, errorCode, errorMsg, "questionId", questionId);

                        if (StringUtils.isNotBlank(errorMsg)) {
                            SimpleToast.makeToast(AddAnswerActivity.this, 0, errorMsg, 0).show();
                        } else {
                            SimpleToast.makeToast(AddAnswerActivity.this, 0, "系统异常,请稍后再试", 0).show();
                        }
                    }
                }
            });
        // Sending is disabled before the call runs and re-enabled only by the failure callbacks,
        // so on success it stays off until the screen closes.
        if (titleBar != null && titleBar.getRightButton() != null) {
            titleBar.setRightButtonEnabled(false);
        }
        publishExecutor.run();
    }

    @Override
    protected void onDestroy() {
        // Removes the route subscription made in onCreate and detaches the listener of the last
        // executor, then releases the photo view and clears the shop and option collections.
        RouteManager.getInstance().unSubscribe(LcSearchMerchantMsg.class, this);
        if (publishExecutor != null) {
            publishExecutor.clearListener();
        }
        createModel = null;
        if (photoView != null) {
            photoView.destroy();
            photoView = null;
        }
        if (shopIds != null) {
            shopIds.clear();
        }
        if (extOption != null) {
            extOption.clear();
        }
        super.onDestroy();
    }

    /**
     * 带取消按钮的确定弹出框
     */
    public void showDialog(String title, String okBtnTxt, DialogInterface.OnClickListener ok, String cancelBtnTxt, DialogInterface.OnClickListener cancel) {
        // Delegates to the base activity's alert with no first argument; title is the message
        // text, and the cancel pair may be null.
        alert(null, title, okBtnTxt, ok, cancelBtnTxt, cancel);
    }

    @Override
    public void onSuccess(SpaceInfo info) {
        // The ad is shown only when at least one space object exists; the rule text comes from the
        // first object's bizExtInfo "rule" key and is kept only when non-empty, otherwise ruleText
        // keeps its previous value.
        if (info != null && info.spaceObjectList != null && info.spaceObjectList.size() > 0) {
            adView.showAd(this, info);
            Map<String, String> map = info.spaceObjectList.get(0).bizExtInfo;
            String rule = "rule";
            if (map.containsKey(rule) && map.get(rule) != null && !map.get(rule).isEmpty()) {
                ruleText = map.get(rule);
            }
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onRouteMessage(Object paramObject) {
        // Messages are ignored while finishing, and only LcSearchMerchantMsg with a non-null
        // merchant object is handled.
        if (isFinishing()) {
            return;
        }
        if (paramObject instanceof LcSearchMerchantMsg) {

            LcSearchMerchantMsg merchant = (LcSearchMerchantMsg) paramObject;

            if (merchant.getMerchantObj() == null) {
                return;
            }

            String busi_name = "";
            String distance = "";

            // The shop section is shown and the editor loses focus even when the message is later
            // dropped for having no "ext".
            if (suggestShopLayout.getVisibility() != View.VISIBLE) {
                suggestShopLayout.setVisibility(View.VISIBLE);
            }

            if (contentEdit != null) {
                contentEdit.clearFocus();
            }

            JSONObject merchantObj = merchant.getMerchantObj();
            if (merchantObj == null || merchantObj.get("ext") == null) {
                return;
            }
            Map hitValue = (Map<String, String>) merchantObj.get("ext");
            // A shop already in shopIds is ignored, so the count and the rows stay in step with
            // the list.
            if (shopIds.contains(hitValue.get("shopId"))) {
                return;
            }
            ((List) shopIds).add(hitValue.get("shopId"));
            suggestShopCount++;
            // At 10 shops the picker entry is hidden; AddAnswerShopDeleteCallBack shows it again
            // when the count drops below 10.
            if (suggestShopCount >= 10) {
                merchantLayout.setVisibility(View.GONE);
            }
            suggestShopNum.setVisibility(View.VISIBLE);
            suggestShopNum.setText(String.format(getString(R.string.suggest_shop_num), String.valueOf(suggestShopCount)));
            final LinearLayout shopLayout = (LinearLayout) LayoutInflater.from(AddAnswerActivity.this).inflate(R.layout.add_answer_shop, null);
            //埋点
            SpmMonitorWrap.setViewSpmTag("a13.b2179.c4829.d7576", shopLayout);

            // The row's click handler gets the shop data and the row itself, which the delete
            // callback uses to remove the id and the view.
            shopLayout.setOnClickListener(new AddAnswerShopNameOnClick(this, hitValue, shopLayout));
            LinearLayout.LayoutParams shopLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils
                    .dp2Px(70));
            shopLayoutParams.setMargins(0, CommonUtils.dp2Px(7), 0, 0);
            shopLayout.setLayoutParams(shopLayoutParams);
            ImageView shopLogo = (ImageView) shopLayout.findViewById(R.id.merchant_shopLogo);
            TextView shopName = (TextView) shopLayout.findViewById(R.id.merchant_shopName);
            TextView shopDistance = (TextView) shopLayout.findViewById(R.id.merchant_shopDistance);
            String shopLogoUrl = (String) hitValue.get("shopLogoUrl");
            if (StringUtils.isNotBlank(shopLogoUrl)) {
                // The logo loads only for a non-blank URL, at 66 by 50 dp, with a failure
                // placeholder.
                ImageBrowserHelper.getInstance().bindImage(shopLogo, shopLogoUrl,
                        com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img_fail, CommonUtils
                        .dp2Px(66), CommonUtils.dp2Px(50), "O2O_liftcircle");
            }
            shopName.setText((CharSequence) hitValue.get("shopName"));
            // With both values the line reads like "Mall｜1.2km"; with only one it shows just that
            // one; with neither the distance view is hidden.
            if (StringUtils.isNotBlank((String) hitValue.get("busi_name")) && StringUtils.isNotBlank((String) hitValue.get("distance"))) {
                busi_name = (String) hitValue.get("busi_name");
                distance = (String) hitValue.get("distance");
                shopDistance.setText(busi_name + "｜" + distance);
            } else if (StringUtils.isNotBlank((String) hitValue.get("busi_name")) && StringUtils
                    .isBlank((String) hitValue.get("distance"))) {
                busi_name = (String) hitValue.get("busi_name");
                shopDistance.setText(busi_name);
            } else if (StringUtils.isBlank((String) hitValue.get("busi_name")) && StringUtils
                    .isNotBlank((String) hitValue.get("distance"))) {
                distance = (String) hitValue.get("distance");
                shopDistance.setText(distance);
            } else {
                shopDistance.setVisibility(View.GONE);
            }

            suggestShopContainer.addView(shopLayout);
            // Enablement still depends on the text only, so adding a shop does not by itself
            // enable sending.
            updateSendButton();
        }
    }

    public void showGuideView() {
        // The helper inflates the guide from this ViewStub at most once.
        QuestionDetailGuideHelper.showOnceGuide((ViewStub) findViewById(R.id.attention_guide_wrap));
    }
}
