/*
 * Creates a new tag or renames an existing one, depending on whether both a tag id and a tag name
 * arrive as intent extras. The name input is capped at 10 characters. validateTagName checks the
 * name before createTag or renameTag starts an RpcRunner, whose runnable calls the bill tag RPC
 * service. Success is handled through finishWithRenamedTag or finishWithCreatedTag: each returns
 * result code 1 with the name and id, broadcasts a tag-list refresh and closes the screen. The
 * create path also opens the new tag's detail screen.
 */
package com.alipay.mobile.bill.list.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.bill.rpc.beehive.OperateResProcessor;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.input.AUInputBox;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.utils.ActivityUtils;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilebill.biz.rpc.bill.tag.BillTagRPCService;
import com.alipay.mobilebill.common.service.model.req.tag.CreateTagInfoReq;
import com.alipay.mobilebill.common.service.model.req.tag.RenameTagReq;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 标签编辑
 */
public class BillTagEditActivity extends BillBaseActivity {

    private static final int layoutRes = R.layout.bill_tag_edit_activity;

    // TitleBar
    private AUTitleBar titleBar;
    AUTextView rightText;
    AUTextView rightButton;

    /**
     * In rename mode it starts with the original name, and its length drives the "n/10" counter.
     */
    AUInputBox tagNameInput;

    /** 标签ID，新建编辑标签是会为空 */
    String tagId;

    /** 原始标签名 */
    private String originalTagName;

    /** 编辑模式：0新增；1编辑 */
    int editMode;

    /**
     * Creates a new tag after validating its name.
     */
    static void createTag(BillTagEditActivity activity, String tagName) {
        // Validation failures only show a toast and send no request.
        if (activity.validateTagName(tagName)) {
            TagCreateSubscriber subscriber = new TagCreateSubscriber(activity, activity);
            RpcRunConfig config = new RpcRunConfig();
            config.loadingMode = LoadingMode.CANCELABLE_LOADING;
            config.showWarn = false;
            config.showNetError = false;
            // activity.new binds the runnable to this activity instance.
            RpcRunner runner = new RpcRunner(config, activity.new CreateTagRunnable(), subscriber, new OperateResProcessor());
            CreateTagInfoReq req = new CreateTagInfoReq();
            req.tagNameList = Arrays.asList(new String[]{tagName});
            runner.start(req);
            // A progress dialog is shown in addition to the runner's cancelable loading.
            activity.showProgressDialog("");
        }
    }

    /**
     * Renames an existing tag after validating the new name.
     */
    static void renameTag(BillTagEditActivity activity, String tagId, String newTagName) {
        // An empty tag id sends no rename request, even when the name is valid.
        if (!StringUtils.isEmpty(tagId) && activity.validateTagName(newTagName)) {
            TagEditSubscriber subscriber = new TagEditSubscriber(activity, activity, newTagName);
            RpcRunConfig config = new RpcRunConfig();
            config.loadingMode = LoadingMode.CANCELABLE_LOADING;
            config.showWarn = false;
            config.showNetError = false;
            RpcRunner runner = new RpcRunner(config, activity.new RenameTagRunnable(), subscriber, new OperateResProcessor());
            RenameTagReq req = new RenameTagReq();
            req.newTagName = newTagName;
            req.tagId = tagId;
            runner.start(req);
        }
    }

    /**
     * Returns the new name with the tag id this screen was opened with. Result code 1 is what
     * BillTagDetailActivity.onActivityResult checks for.
     */
    static void finishWithRenamedTag(BillTagEditActivity activity, String tagName) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("tagName", tagName);
        bundle.putString("tagId", activity.tagId);
        intent.putExtras(bundle);
        activity.setResult(1, intent);
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("com.alipay.android.phone.bill.list.refresh.tag"));
        activity.finish();
    }

    /**
     * Unlike a rename, the id comes from the caller, because this screen had none in create mode.
     */
    static void finishWithCreatedTag(BillTagEditActivity activity, String tagName, String tagId) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("tagName", tagName);
        bundle.putString("tagId", tagId);
        intent.putExtras(bundle);
        activity.setResult(1, intent);
        LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("com.alipay.android.phone.bill.list.refresh.tag"));
        // The same bundle holds the "tagId" and "tagName" keys that BillTagDetailActivity reads in
        // onCreate, so the new tag's detail page opens as this screen finishes.
        ActivityUtils.launchActivity(BillTagDetailActivity.class, bundle);
        activity.finish();
    }

    @Override
    protected final String getSpmPageId() {
        return "a113.b4127";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        // Retrieve arguments from intent
        final Intent intent = getIntent();
        tagId  = intent.getStringExtra("tagId");
        originalTagName = intent.getStringExtra("tagName");

        // Rename mode needs both the id and the name. If either is missing, the screen creates a
        // new tag.
        if (StringUtils.isEmpty(tagId) || StringUtils.isEmpty(originalTagName)) {
            editMode = 0;
        } else {
            editMode = 1;
        }

        // Components
        tagNameInput = (AUInputBox) findViewById(R.id.tag_name_edit_text);
        // Matches the 10-character limit in validateTagName and formatCounter.
        tagNameInput.setMaxLength(10);
        tagNameInput.setHint(getString(R.string.bill_tags_edit_hint));
        tagNameInput.setNeedShowClearButton(false);
        rightButton = (AUTextView) findViewById(R.id.right_button);
        rightText = (AUTextView) findViewById(R.id.right_text);
        titleBar = (AUTitleBar) findViewById(R.id.title_bar);
        
        if (0 == editMode) {
            titleBar.setTitleText(getString(R.string.bill_tags_add_tags_1));
        } else if (1 == editMode) {
            titleBar.setTitleText(getString(R.string.bill_tags_edit_title));
            tagNameInput.setText(originalTagName);
        } else {
            throw new AssertionError();
        }

        // Prepare views
        tagNameInput.addTextChangedListener(new TagEditNameWatcher(this));
        rightButton.setOnClickListener(new TagEditSaveClickListener(this));
        // Shows the starting counter, for example "0/10" for a new tag, or "4/10" when renaming a
        // 4-character name.
        rightText.setText(formatCounter(tagNameInput.getInputedText().length()));
    }

    private boolean validateTagName(String tagName) {
        boolean success = false;
        if (StringUtils.isEmpty(tagName)) {
            AUToast.makeToast(this, R.string.bill_tags_text_empty, 0).show();
        } else if (tagName.length() > 10) {
            AUToast.makeToast(this, R.string.bill_tags_text_length, 0).show();
        } else if (StringUtils.isNotEmpty(originalTagName) && originalTagName.equals(tagName)) {
            AUToast.makeToast(this, R.string.bill_tags_text_exist, 0).show();
        } else if (!Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5\\s]+$").matcher(tagName).matches()) {
            AUToast.makeToast(this, R.string.bill_tags_text_format_error, 0).show();
        } else {
            success = true;
        }
        return success;
    }

    static String formatCounter(int length) {
        // Always uses 10 as the limit, so a length of 7 gives "7/10".
        return String.format("%d/%d", length, 10);
    }

    // Rpc
    /**
     * Rename rpc
     *
     */
    private final class RenameTagRunnable implements RpcRunnable {

        @Override
        public final Object execute(final Object[] args) {
            // Looks up the RPC service on every call and casts args[0] to the RenameTagReq passed
            // to runner.start in renameTag.
            RpcService rpcService = (RpcService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
            return rpcService.getRpcProxy(BillTagRPCService.class).renameUserTag(
                (RenameTagReq) args[0]);
        }
    }

    private final class CreateTagRunnable implements RpcRunnable {

        @Override
        public final Object execute(final Object[] args) {
            // Like the rename runnable, but args[0] is the CreateTagInfoReq built in createTag.
            RpcService rpcService = (RpcService) AlipayApplication.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
            return rpcService.getRpcProxy(BillTagRPCService.class).createBillTag(
                (CreateTagInfoReq) args[0]);
        }
    }

}
