/*
 * Lets the user choose or type a passcode for a gift before sharing it. onCreate reads the
 * generation mode from an intent extra or ConfigService, then either forwards straight to
 * GuessLoadCodeImageActivity or gets share info, through queryCode or from a response passed in
 * the intent. onQuerySuccess forwards to the share activity when the response already carries a
 * short code; otherwise ShareImgWorker paints a background image from the remote template, falling
 * back to the default template. When the image arrives, initEditLength, renderBg and
 * initcodeTypeSwitch set up the typed-code or number panel, and the submit paths call queryCode
 * again. shareInfoQuery, templateDrawer and codeBitmap hold the running task, worker and image so
 * onDestroy can detach and free them.
 */
package com.alipay.android.phone.discovery.envelope.guess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.discovery.envelope.EnvelopeBaseActivity;
import com.alipay.android.phone.discovery.envelope.R;
import com.alipay.android.phone.discovery.envelope.SimpleTextWatcher;
import com.alipay.android.phone.discovery.envelope.guess.util.ImageResources;
import com.alipay.android.phone.discovery.envelope.guess.util.LoadCallback;
import com.alipay.android.phone.discovery.envelope.guess.util.ResourceInfo;
import com.alipay.android.phone.discovery.envelope.guess.util.ShareImgWorker;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.android.phone.discovery.envelope.ui.ShareDataHelper;
import com.alipay.android.phone.discovery.envelope.ui.ShareInfoRpcTask;
import com.alipay.android.phone.discovery.envelope.ui.util.WeixinHelper;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.giftprod.biz.front.models.ShareInfoRequest;
import com.alipay.giftprod.biz.front.models.ShareInfoResponse;
import com.alipay.giftprod.biz.front.models.draw.DrawContent;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.redenvelope.proguard.async.TaskCallback;
import com.alipay.mobile.redenvelope.proguard.gift.CouponConfig;
import com.alipay.mobile.redenvelope.proguard.help.HelpPageOpener;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;
import com.alipay.mobile.redenvelope.proguard.util.IconDrawables;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each method first passes its arguments to PatchProxy. When the returned result reports
 * isSupported, the method returns at once, with the proxied result if it has a return value, and
 * its own body does not run.
 */
public class CodePreCreateActivity extends EnvelopeBaseActivity implements ActivityStatusBarSupport {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CodePreCreateActivity";
    /**
     * Mode constants stored in genType and passed to renderBg. CODE_PRE_GEN and CODE_QR open on
     * the typed-code panel and CODE_AUTO_GEN on the number panel. CODE_NOT_GEN makes onCreate skip
     * this screen entirely. CODE_QR also hides the layout that switches between panels.
     */
    private static final int CODE_QR = 4;
    private static final int CODE_PRE_GEN = 1;
    private static final int CODE_AUTO_GEN = 2;
    private static final int CODE_NOT_GEN = 3;
    TextView hanziCodeCommit;
    TextView codeLabel;
    private APButton tryAgainButton;
    LinearLayout numberPanel, hanziPanel;
    TextView changeToHanziLink;
    TextView changeToNumberLink;
    EditText hanziCodeEdit;
    /**
     * Bounds for the typed code: codeCheck enforces the minimum and a LengthFilter the maximum.
     * initEditLength replaces both once a response arrives, and it can lower the minimum to 0.
     */
    int minCodeLength = 1;
    int maxCodeLength = 40;
    private APTitleBar titleBar;
    private APLinearLayout changeTypeLayout;
    private ImageView backgroundView;
    private TextView loadingView;
    private TextView numberCodeButton;
    private RelativeLayout containerLayout;
    private String crowdNo;
    private String nodeId;
    private String prodCode;
    /**
     * Initial value that initParams always overwrites with the intent's channelType, turning a
     * missing or zero value into 1.
     */
    private int channelType = 8;
    private String shareContent = "";

    private String shortCodeTips = null;

    /**
     * Set by initConfig before the layout is loaded. onCreate reads it, and so do the two template
     * callbacks, but only when the response has no countLimit.
     */
    private int genType = CODE_PRE_GEN;

    private WeixinHelper weixinHelper;
    private ShareInfoRpcTask shareInfoQuery;
    /**
     * Latest image worker. drawDefaultTemplate overwrites the one set by drawRemoteTemplate, so
     * onDestroy cancels only the most recent.
     */
    private ShareImgWorker templateDrawer;
    /**
     * Response passed in the intent as codeDetailObj. When it is present and the create-passcode
     * option is on, onCreate uses it instead of querying.
     */
    private ShareInfoResponse codeDetail;
    /**
     * Last bitmap delivered to a worker callback; backgroundView shows it and onDestroy recycles
     * it. It may be null when the worker returned none.
     */
    private Bitmap codeBitmap;

    /**
     * Hides the soft keyboard for the window holding v. Any exception is only logged, so the
     * commit click that calls this still completes.
     */
    private void hideKeyBoard(Context context, View v) {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[] { context, v }, this,
                changeQuickRedirect, false, "hideKeyBoard(android.content.Context,android.view.View)",
                new Class[] { Context.class, View.class },  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }

        try {
            InputMethodManager imm =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            LogCatLog.e("CodePreCreateActivity", "exception", e);
        }

    }

    /**
     * Wires the two panel links. The number link always switches to the number panel. The
     * typed-code link switches only when enableSwither is true; otherwise it shows
     * enableSwitherTips as a toast and stays put. Callers pass false with the response's
     * countlimitTips when countLimit is set, which locks the screen to the number panel that
     * renderBg chose.
     */
    private void initcodeTypeSwitch(final boolean enableSwither, final String enableSwitherTips) {
        PatchProxyResult Patch = PatchProxy.proxy(
                new Object[] { new Byte(enableSwither ? (byte) 1 : (byte) 0), enableSwitherTips }, this,
                changeQuickRedirect, false, "initcodeTypeSwitch(boolean,java.lang.String)",
                new Class[] { Boolean.TYPE, String.class },  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }

        changeToNumberLink.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult Patch = PatchProxy.proxy(new Object[] { v }, this,
                        changeQuickRedirect, false, "onClick(android.view.View)",
                        new Class[] { View.class },  Void.TYPE);
                if (Patch.isSupported) {
                    return;
                }

                try {
                    // Logs the click with the link text as a title parameter. If building that map
                    // or reading the text throws, the click is logged again without parameters, so
                    // the event is still recorded.
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("title", changeToNumberLink.getText().toString());
                    SpmTracker.click(CodePreCreateActivity.this, "a76.b2591.c12247.d22712", "LuckyMoney", param);
                } catch (Exception e) {
                    SpmTracker.click(CodePreCreateActivity.this, "a76.b2591.c12247.d22712", "LuckyMoney");
                }

                // Same view changes as the default branch of renderBg. The label, the panels and
                // the link visibility are swapped together, so only the link to the other panel is
                // shown.
                codeLabel.setText(getString(R.string.number_code));
                hanziPanel.setVisibility(View.GONE);
                numberPanel.setVisibility(View.VISIBLE);

                changeToHanziLink.setVisibility(View.VISIBLE);
                changeToNumberLink.setVisibility(View.GONE);
            }
        });

        changeToHanziLink.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult Patch = PatchProxy.proxy(new Object[] { v }, this,
                        changeQuickRedirect, false, "onClick(android.view.View)",
                        new Class[] { View.class },  Void.TYPE);
                if (Patch.isSupported) {
                    return;
                }

                if (!enableSwither) {
                    toast(enableSwitherTips, 1);
                    return;
                }

                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("title", changeToHanziLink.getText().toString());
                    SpmTracker.click(CodePreCreateActivity.this, "a76.b2591.c12247.d22712", "LuckyMoney", param);
                } catch (Exception e) {
                    SpmTracker.click(CodePreCreateActivity.this, "a76.b2591.c12247.d22712", "LuckyMoney");
                }

                codeLabel.setText(getString(R.string.hanzi_code));
                hanziPanel.setVisibility(View.VISIBLE);
                numberPanel.setVisibility(View.GONE);

                changeToHanziLink.setVisibility(View.GONE);
                changeToNumberLink.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts GuessLoadCodeImageActivity with the ids and share settings read in initParams.
     * shareInfo is added only when a response exists; the CODE_NOT_GEN path in onCreate passes
     * null, so the target then gets only the ids. The Intent uses the application context and is
     * started through the micro application context on its top running app. Both callers finish
     * this screen right after the call.
     */
    private void jump2CodeShareActivity(ShareInfoResponse result) {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[] { result }, this,
                changeQuickRedirect, false,
                "jump2CodeShareActivity(com.alipay.giftprod.biz.front.models.ShareInfoResponse)",
                new Class[] { ShareInfoResponse.class },  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }

        Intent intent =
                new Intent(AlipayServices.getApplicationContext(),
                        GuessLoadCodeImageActivity.class);
        if (result != null) {
            intent.putExtra("shareInfo", result);
        }
        intent.putExtra("crowdNo", crowdNo);
        intent.putExtra("prodCode", prodCode);
        intent.putExtra("channelType", channelType);
        intent.putExtra("shareContent", shareContent);

        AlipayServices.getMicroApplicationContext().startActivity(
                AlipayServices.getMicroApplicationContext()
                        .findTopRunningApp(), intent);
    }

    /**
     * Sends one share-info RPC and routes its outcome. queryType is "notAutoGenerate" for the
     * first load and for typed codes, and null from the number button; shortCode carries the typed
     * code or null. finishOnFail is true only for the first load, so a failed later attempt leaves
     * the form in place. cleanCreatePasscode adds the create-passcode option to extInfo and logs
     * it.
     */
    final void queryCode(final String queryType, final String shortCode,
                         final boolean finishOnFail, boolean cleanCreatePasscode) {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[] { queryType, shortCode,
                new Byte(finishOnFail ? (byte) 1 : (byte) 0),
                new Byte(cleanCreatePasscode ? (byte) 1 : (byte) 0) }, this,
                changeQuickRedirect, false,
                "queryCode(java.lang.String,java.lang.String,boolean,boolean)",
                new Class[] { String.class, String.class, Boolean.TYPE, Boolean.TYPE },  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }

        // A new task is made for every query and only the latest one is kept in the field.
        // The callback of the previous task is cleared first, and onDestroy clears the callback
        // of the latest task.
        if (shareInfoQuery != null) {
            shareInfoQuery.clearCallback();
        }
        shareInfoQuery = new ShareInfoRpcTask();

        ShareInfoRequest request = new ShareInfoRequest();
        request.crowdNo = crowdNo;
        request.nodeId = nodeId;
        request.prodCode = prodCode;
        request.queryType = queryType;
        request.shortCode = shortCode;
        // weixinHelper must exist before any query. onCreate builds it before the first call, and
        // every later call comes from listeners registered after it.
        request.wechatVersion = String.valueOf(weixinHelper.getWeixinVersionCode());

        if (cleanCreatePasscode) {
            request.extInfo = new HashMap<String, String>();
            // The option is sent as the string "true" or "false", both in extInfo and in the
            // logged tagID.
            request.extInfo.put("createPasscodeOpt", CouponConfig.getInstance().shouldOptCreatePasscode() + "");
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("tagID", CouponConfig.getInstance().shouldOptCreatePasscode() + "");
            RedEnvelopeLogger.logClicked("", "a76.b2592.c5884.d23703", data);
        }
        shareInfoQuery.setCallback(new TaskCallback<ShareInfoRequest, ShareInfoResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ShareInfoRequest request, ShareInfoResponse response) {
                PatchProxyResult Patch = PatchProxy.proxy(new Object[] { request, response }, this,
                        changeQuickRedirect, false,
                        "onSuccess(com.alipay.giftprod.biz.front.models.ShareInfoRequest,com.alipay.giftprod.biz.front.models.ShareInfoResponse)",
                        new Class[] { ShareInfoRequest.class, ShareInfoResponse.class },  Void.TYPE);
                if (Patch.isSupported) {
                    return;
                }
                // onQuerySuccess handles null and unsuccessful responses itself, so no checks are
                // needed here.
                onQuerySuccess(finishOnFail, response);
            }

            @Override
            public void onFaild(int errorType) {
                PatchProxyResult Patch = PatchProxy.proxy(new Object[] { new Integer(errorType) }, this,
                        changeQuickRedirect, false, "onFaild(int)",
                        new Class[] { Integer.TYPE },  Void.TYPE);
                if (Patch.isSupported) {
                    return;
                }
                // Re-enables the typed-code link that the number button disabled while the query
                // ran. onQuerySuccess and onFinally restore it as well.
                changeToHanziLink.setClickable(true);
                // Only error type 2 shows the busy toast. Other failure types close or keep the
                // screen silently, depending on finishOnFail.
                if (errorType == 2) {
                    toast(getString(R.string.system_busy_try_later), Toast.LENGTH_SHORT);
                }
                if (finishOnFail) {
                    finish();
                }
            }

            @Override
            public void onFinally() {
                PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                        changeQuickRedirect, false, "onFinally()",
                        new Class[0],  Void.TYPE);
                if (Patch.isSupported) {
                    return;
                }
                changeToHanziLink.setClickable(true);
            }
        });
        shareInfoQuery.triggerRpc(request);

    }

    /**
     * Decides what to show for a response. The do-while(false) block runs once, and each break
     * leaves it after one outcome. A null response always shows the busy toast and finishes, even
     * when finishOnFail is false. An unsuccessful response shows an error. A response that already
     * has a short code goes to the share activity. Otherwise a template image is painted, and an
     * error is shown only if no worker could be started.
     */
    private void onQuerySuccess(boolean finishOnFail, ShareInfoResponse result) {
        PatchProxyResult Patch = PatchProxy.proxy(
                new Object[] { new Byte(finishOnFail ? (byte) 1 : (byte) 0), result }, this,
                changeQuickRedirect, false,
                "onQuerySuccess(boolean,com.alipay.giftprod.biz.front.models.ShareInfoResponse)",
                new Class[] { Boolean.TYPE, ShareInfoResponse.class },  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }
        changeToHanziLink.setClickable(true);
        do {
            if (result == null) {
                LogCatLog.w(TAG, "queryCode response == null ");
                toast(getString(R.string.system_busy_try_later), Toast.LENGTH_SHORT);
                finish();
                break;
            }

            if (!result.success) {
                LogCatLog.w(TAG, "response.success == false ");
                // HelpPageOpener.handleFailure returns true when it has dealt with the failure
                // itself. Only otherwise is a toast shown, preferring resultView, then resultDesc,
                // then the generic busy text. For example, a blank resultView and a resultDesc of
                // "x" shows "x".
                if (!HelpPageOpener.handleFailure(this, result)) {
                    String info = StringUtils.isNotBlank(result.resultView)
                            ? result.resultView
                            : result.resultDesc;
                    if (StringUtils.isBlank(info)) {
                        info = getString(R.string.system_busy_try_later);
                    }
                    toast(info, android.widget.Toast.LENGTH_SHORT);
                }
                if (finishOnFail) {
                    finish();
                }
                break;
            }

            if (StringUtils.isNotBlank(result.shortCode)) {
                //already has code, goto preview

                LogCatLog.d(TAG,
                        "StringUtils.isNotBlank(response.shortCode),jump2CodeShareActivity");
                jump2CodeShareActivity(result);
                finish();
                break;
            }

            // drawRemoteTemplate returns false when no remote request could be built, or when its
            // own default fallback could not start. The second drawDefaultTemplate call covers the
            // first case. A true result only means painting started; the image itself arrives
            // later through callbacks.
            boolean draw = drawRemoteTemplate(result);
            if (!draw) {
                draw = drawDefaultTemplate(result);
            }

            // Reached only when result.drawContent is null. drawDefaultTemplate returns true in
            // every other case, including its own IOException path.
            if (!draw) {
                if (!HelpPageOpener.handleFailure(this, result)) {
                    String info = StringUtils.isNotBlank(result.resultView)
                            ? result.resultView
                            : result.resultDesc;
                    if (StringUtils.isBlank(info)) {
                        info = getString(R.string.system_busy_try_later);
                    }
                    toast(info, android.widget.Toast.LENGTH_SHORT);
                }
                if (finishOnFail) {
                    finish();
                }
                break;
            }
        } while (false);

    }

    /**
     * Validates the typed code before a query. Empty input returns false without a message; the
     * commit button stays disabled for empty text, and Enter on empty text is simply consumed.
     * Input shorter than minCodeLength shows a toast with the minimum: a minimum of 2 and the
     * input "a" fills the message with "2". Length is counted in chars of the CharSequence.
     */
    private boolean codeCheck(CharSequence editable) {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[] { editable }, this,
                changeQuickRedirect, false, "codeCheck(java.lang.CharSequence)",
                new Class[] { CharSequence.class },  Boolean.TYPE);
        if (Patch.isSupported) {
            return (Boolean)Patch.result;
        }
        boolean valid = false;
        if (TextUtils.isEmpty(editable)) {
            // empty input is rejected without a message
        } else if (editable.length() < minCodeLength) {
            toast(String.format(getString(R.string.hanzi_code_min_length_tips), "" + minCodeLength), Toast.LENGTH_SHORT);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Applies the response's code length limits and hint to the typed-code field. A non-positive
     * maximum becomes 40, a non-positive minimum becomes 0, and the minimum is clamped to the
     * maximum: shortCodeMax 0 and shortCodeMin 50 give max 40 and min 40. The filters are built
     * after the fields are set, so the LengthFilter gets the new maximum. Calling this again
     * replaces both filters.
     */
    private void initEditLength(ShareInfoResponse result) {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[] { result }, this,
                changeQuickRedirect, false,
                "initEditLength(com.alipay.giftprod.biz.front.models.ShareInfoResponse)",
                new Class[] { ShareInfoResponse.class },  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }

        // A null response leaves the default limits and the existing filters in place.
        if (result == null) {
            return;
        }

        this.shortCodeTips = result.shortCodeTips;
        this.maxCodeLength = result.shortCodeMax <= 0 ? 40 : result.shortCodeMax;
        this.minCodeLength = result.shortCodeMin <= 0 ? 0 : result.shortCodeMin;
        if (this.minCodeLength > this.maxCodeLength) {
            this.minCodeLength = this.maxCodeLength;
        }

        // The two filters run in order. The first removes spaces from inserted text; the second
        // caps the total length and warns when input would exceed it.
        hanziCodeEdit.setFilters(new InputFilter[] { new InputFilter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                                       int dstart, int dend) {
                PatchProxyResult Patch = PatchProxy.proxy(new Object[] { source, new Integer(
                        start), new Integer(end), dest, new Integer(dstart), new Integer(dend) },
                        this,
                        changeQuickRedirect, false,
                        "filter(java.lang.CharSequence,int,int,android.text.Spanned,int,int)",
                        new Class[] { CharSequence.class,
                                Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE,  Integer.TYPE },  CharSequence.class);
                if (Patch.isSupported) {
                    return (CharSequence)Patch.result;
                }
                if (source == null) {
                    return source;
                }

                // Copies every non-space char to the front of v2. The unused tail of v2 keeps the
                // char default of zero, which trim removes along with any whitespace at the ends.
                // For example, inserting "a b" gives v2 = a, b, 0 and the result "ab". When no
                // space is found, the original source is returned unchanged, with its spans.
                char[] v = source.toString().toCharArray();
                char[] v2 = new char[v.length];

                int j = 0;
                boolean updated = false;
                for (int i = 0; i < v.length; i++) {
                    if (v[i] == ' ') {
                        updated = true;
                    } else {
                        v2[j] = v[i];
                        j++;
                    }
                }
                return updated ? String.valueOf(v2).trim() : source;
            }
        } , new InputFilter.LengthFilter(this.maxCodeLength) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                                       int dstart, int dend) {
                PatchProxyResult Patch = PatchProxy.proxy(new Object[] { source, new Integer(
                        start), new Integer(end), dest, new Integer(dstart), new Integer(dend) },
                        this,
                        changeQuickRedirect, false,
                        "filter(java.lang.CharSequence,int,int,android.text.Spanned,int,int)",
                        new Class[] { CharSequence.class,
                                Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE },  CharSequence.class);
                if (Patch.isSupported) {
                    return (CharSequence)Patch.result;
                }
                // Computes the length the field would have after dest[dstart, dend) is replaced by
                // source. For example, with a max of 6, dest "abcde", no selection and source
                // "xy": 5 - 0 + 2 = 7, so the max-length toast shows and super keeps only "x".
                int lengh = dest.length() - (dend - dstart) + source.length();
                if (lengh > maxCodeLength) {
                    toast(String.format(getString(R.string.hanzi_code_max_length_tips),
                            "" + maxCodeLength), Toast.LENGTH_SHORT);
                }
                return super.filter(source, start, end, dest, dstart, dend);
            }
        } });

        // The hint is replaced only by a non-blank tips string; otherwise the layout's hint stays.
        if (StringUtils.isNotBlank(shortCodeTips)) {
            hanziCodeEdit.setHint(shortCodeTips);
        }

    }

    /**
     * Starts painting the share image from remote template data derived from the response. It
     * returns true once a ShareImgWorker has started, before any image exists; the image arrives
     * through the LoadCallback. A null request returns false so onQuerySuccess can try the default
     * template. A null bitmap and a load failure both fall back to drawDefaultTemplate. Only if
     * that cannot start does the screen show the busy toast and close.
     */
    private boolean drawRemoteTemplate(final ShareInfoResponse result) {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[] { result }, this,
                changeQuickRedirect, false,
                "drawRemoteTemplate(com.alipay.giftprod.biz.front.models.ShareInfoResponse)",
                new Class[] { ShareInfoResponse.class },  Boolean.TYPE);
        if (Patch.isSupported) {
            return (Boolean)Patch.result;
        }
        LogCatLog.d(TAG, "drawRemoteTemplate");
        boolean draw = false;
        ResourceInfo req = ShareDataHelper.generateRequestData(result);
        if (req == null) {
            LogCatLog.w(TAG, "req == null");
        } else {
            // This request and the one built in drawDefaultTemplate both use version 2.
            req.version = 2;
            try {
                templateDrawer = new ShareImgWorker(this, req, new LoadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Bitmap bmp, ImageResources configData) {
                        PatchProxyResult Patch = PatchProxy.proxy(new Object[] { bmp, configData }, this,
                                changeQuickRedirect, false,
                                "onSuccess(android.graphics.Bitmap,com.alipay.android.phone.discovery.envelope.guess.util.ConfigData)",
                                new Class[] { Bitmap.class, ImageResources.class },  Void.TYPE);
                        if (Patch.isSupported) {
                            return;
                        }
                        // A result that arrives after the screen has started finishing is dropped,
                        // so the views of a closing activity are not touched.
                        if (isFinishing()) {
                            return;
                        }
                        codeBitmap = bmp;
                        if (bmp == null) {
                            LogCatLog.d(TAG, "bmp == null");
                            if (!drawDefaultTemplate(result)) {
                                toast(getString(R.string.system_busy_try_later), Toast.LENGTH_SHORT);
                                finish();
                            }
                            return;
                        }
                        //set edit length
                        initEditLength(result);
                        // With countLimit set, the number panel is forced and switching to the
                        // typed-code panel is locked with countlimitTips. Otherwise the mode from
                        // genType is used and switching is allowed. initEditLength runs first, so
                        // the limits are in place before the panel appears.
                        renderBg(bmp, result.countLimit ? CODE_AUTO_GEN : genType);
                        initcodeTypeSwitch(result.countLimit ? false : true, result.countlimitTips);
                    }

                    @Override
                    public void onFailed() {
                        PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                                changeQuickRedirect, false, "onFailed()",
                                new Class[0],  Void.TYPE);
                        if (Patch.isSupported) {
                            return;
                        }
                        // onFailed moves its work to the UI thread with runOnUiThread before it
                        // touches views or starts the fallback.
                        runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                                        changeQuickRedirect, false, "run()",
                                        new Class[0],  Void.TYPE);
                                if (Patch.isSupported) {
                                    return;
                                }
                                if (isFinishing()) {
                                    return;
                                }
                                if (!drawDefaultTemplate(result)) {
                                    toast(getString(R.string.system_busy_try_later), Toast.LENGTH_SHORT);
                                    finish();
                                }
                            }
                        });
                    }
                });
                // The worker and its callbacks are created first, then painting starts. draw is
                // set only after startPainting returns, so an IOException anywhere in this block
                // goes to the catch with draw still false.
                templateDrawer.startPainting();
                draw = true;
            } catch (IOException e) {
                // If the remote worker cannot be created, the default template is used. The method
                // reports what that fallback returned, so onQuerySuccess shows the error when it
                // could not start.
                draw = drawDefaultTemplate(result);
            }
        }
        return draw;
    }

    /**
     * Paints the share image from the response's drawContent alone, without a remote template. It
     * returns false only when drawContent is null. Otherwise it returns true whether the worker
     * started or failed with an IOException. The failure path has already shown its error and
     * finished the screen, so callers must not report it again.
     */
    private boolean drawDefaultTemplate(final ShareInfoResponse result) {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[] { result }, this,
                changeQuickRedirect, false,
                "drawDefaultTemplate(com.alipay.giftprod.biz.front.models.ShareInfoResponse)",
                new Class[] { ShareInfoResponse.class },  Boolean.TYPE);
        if (Patch.isSupported) {
            return (Boolean)Patch.result;
        }
        LogCatLog.d(TAG, "drawDefaultTemplate");
        boolean canDraw = false;
        if (result.drawContent != null) {
            ResourceInfo req = new ResourceInfo();
            req.version = 2;
            req.fonts = new HashMap<String, ResourceInfo.ResourceItem>();
            // Every drawContent entry is copied into fonts under its own key. An empty map gives a
            // request with no fonts that is still handed to the worker.
            for (Map.Entry<String, DrawContent> e : result.drawContent.entrySet()) {
                ResourceInfo.ResourceItem item = new ResourceInfo.ResourceItem();
                item.key = e.getValue().type;
                item.value = e.getValue().value;
                item.enabled = e.getValue().systemDraw;

                req.fonts.put(e.getKey(), item);
            }

            try {
                templateDrawer = new ShareImgWorker(this, req, new LoadCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Bitmap bmp, ImageResources configData) {
                        PatchProxyResult Patch = PatchProxy.proxy(new Object[] { bmp, configData }, this,
                                changeQuickRedirect, false,
                                "onSuccess(android.graphics.Bitmap,com.alipay.android.phone.discovery.envelope.guess.util.ConfigData)",
                                new Class[] { Bitmap.class, ImageResources.class },  Void.TYPE);
                        if (Patch.isSupported) {
                            return;
                        }

                        // Unlike the remote path, a null bitmap here has no further fallback: the
                        // busy toast shows and the screen closes. A finishing activity ignores the
                        // result.
                        if (!isFinishing()) {
                            codeBitmap = bmp;
                            if (bmp != null) {
                                initEditLength(result);
                                renderBg(bmp, result.countLimit ? CODE_AUTO_GEN : genType);
                                initcodeTypeSwitch(result.countLimit ? false : true, result.countlimitTips);
                            } else {
                                toast(getString(R.string.system_busy_try_later),
                                        Toast.LENGTH_SHORT);
                                finish();
                            }
                        }
                    }
                    @Override
                    public void onFailed() {
                        PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                                changeQuickRedirect, false, "onFailed()",
                                new Class[0],  Void.TYPE);
                        if (Patch.isSupported) {
                            return;
                        }
                        // No template is left to try, so a failure of this worker shows the busy
                        // toast and closes the screen.
                        toast(getString(R.string.system_busy_try_later), Toast.LENGTH_SHORT);
                        finish();
                    }
                });
                templateDrawer.drawByDefultTemplate();
                canDraw = true;
            } catch (IOException e) {
                LogCatLog.printStackTraceAndMore(e);
                // This path shows only resultView or the generic text; resultDesc is not used
                // here, unlike in onQuerySuccess.
                if (!HelpPageOpener.handleFailure(this, result)) {
                    String info =
                            StringUtils.isBlank(result.resultView)
                                    ? getString(R.string.system_busy_try_later) : result.resultView;
                    toast(info, Toast.LENGTH_SHORT);
                }
                finish();
                canDraw = true;
            }
        }
        return canDraw;
    }

    /**
     * Keeps the commit button enabled only while the field has text. initHanziCodeListener
     * disables the button at start and registers this watcher.
     */
    private final TextWatcher textWatcher = new SimpleTextWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void afterTextChanged(Editable s) {
            PatchProxyResult Patch = PatchProxy.proxy(new Object[] { s }, this,
                    changeQuickRedirect, false, "afterTextChanged(android.text.Editable)",
                    new Class[] { Editable.class },  Void.TYPE);
            if (Patch.isSupported) {
                return;
            }
            super.afterTextChanged(s);
            hanziCodeCommit.setEnabled(s.length() > 0);
        }
    };

    /**
     * Page id used for tracking. The click ids logged in initcodeTypeSwitch start with it.
     */
    @Override
    public String getPageName() {
        return "a76.b2591";
    }

    /**
     * Shows the painted image and the panel for the given mode, ending the loading state opened by
     * the progress dialog in onCreate. CODE_PRE_GEN and CODE_QR show the typed-code panel, and
     * they open the soft keyboard on the edit field when the create-passcode option is on. Every
     * other value shows the number panel; from the current callers that value is CODE_AUTO_GEN.
     * CODE_QR makes the switch layout INVISIBLE, which keeps its space but offers no panel change.
     */
    public void renderBg(Bitmap bmp, int type) {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[] { bmp, new Integer(type) }, this,
                changeQuickRedirect, false, "renderBg(android.graphics.Bitmap,int)",
                new Class[] { Bitmap.class, Integer.TYPE },  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }
        dismissProgressDialog();
        switch (type) {
            case CODE_PRE_GEN:
            case CODE_QR:
                codeLabel.setText(getString(R.string.hanzi_code));
                hanziPanel.setVisibility(View.VISIBLE);
                numberPanel.setVisibility(View.GONE);

                changeToHanziLink.setVisibility(View.GONE);
                changeToNumberLink.setVisibility(View.VISIBLE);

                if (CouponConfig.getInstance().shouldOptCreatePasscode()) {
                    EnvelopeUiUtil.showSoftInput(this, hanziCodeEdit);
                }
                break;
            default:
                codeLabel.setText(getString(R.string.number_code));
                hanziPanel.setVisibility(View.GONE);
                numberPanel.setVisibility(View.VISIBLE);

                changeToHanziLink.setVisibility(View.VISIBLE);
                changeToNumberLink.setVisibility(View.GONE);
                break;
        }
        if (type == CODE_QR) {
            changeTypeLayout.setVisibility(View.INVISIBLE);
        }  else {
        	changeTypeLayout.setVisibility(View.VISIBLE);
        }
        // The try-again button and loading text are hidden, and the container and title bar shown,
        // here once an image exists.
        tryAgainButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        backgroundView.setImageBitmap(bmp);
        containerLayout.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);

    }

    @Override
    public int getStatusBarColor() {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, "getStatusBarColor()",
                new Class[0],  Integer.TYPE);
        // Uses the same color as the title bar background set in initTitleBar.
        return Patch.isSupported ? ((Integer)Patch.result).intValue() : getResources().getColor(
                R.color.bg_action_bar);
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public void onBackPressed() {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, "onBackPressed()",
                new Class[0],  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }
        // Back asks for confirmation first. Confirming calls the base class's onBackPressed
        // directly, bypassing this override so the dialog does not reopen. Cancelling only closes
        // the dialog.
        this.alert(null, getString(R.string.passcode_exit_prompt), getString(R.string.ensure),
                new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PatchProxyResult Patch = PatchProxy
                                .proxy(new Object[] { dialog, new Integer(which) }, this,
                                        changeQuickRedirect, false,
                                        "onClick(android.content.DialogInterface,int)",
                                        new Class[] { DialogInterface.class, Integer.TYPE },  Void.TYPE);
                        if (Patch.isSupported) {
                            return;
                        }
                        CodePreCreateActivity.super.onBackPressed();
                    }
                }, getString(R.string.cansel), new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PatchProxyResult Patch = PatchProxy
                                .proxy(new Object[] { dialog, new Integer(which) }, this,
                                        changeQuickRedirect, false,
                                        "onClick(android.content.DialogInterface,int)",
                                        new Class[] { DialogInterface.class, Integer.TYPE },  Void.TYPE);
                        if (Patch.isSupported) {
                            return;
                        }
                        dialog.cancel();
                    }
                });
    }

    /**
     * Order matters here. initConfig sets genType first, and the progress dialog covers loading
     * until renderBg dismisses it. initParams must read the intent before the CODE_NOT_GEN case
     * forwards its ids to the share activity. That forward happens before any view lookup, so in
     * that case no listener is set and no query runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult Patch = PatchProxy.proxy(
                new Object[] { savedInstanceState }, this, changeQuickRedirect, false,
                "onCreate(android.os.Bundle)", new Class[] { Bundle.class },  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);

        initConfig();
        setContentView(R.layout.activity_code_pre_create);

        showProgressDialog("");

        initParams();

        if (genType == CODE_NOT_GEN) {

            jump2CodeShareActivity(null);

            finish();
            return;
        }

        // Created before the first query, which reads its version code.
        weixinHelper = new WeixinHelper(this);

        initView();
        initTitleBar();
        initNumberCodeListener();
        initHanziCodeListener();

        // When the create-passcode option is on and a response came with the intent, that response
        // is handled as if it had just been received, with finishOnFail true. Otherwise the first
        // query runs with queryType notAutoGenerate and no code, and it closes the screen on
        // failure.
        if(CouponConfig.getInstance().shouldOptCreatePasscode() && this.codeDetail != null) {
            onQuerySuccess(true, this.codeDetail);
        } else {
            queryCode("notAutoGenerate", null, true, false);
        }
    }

    /**
     * Chooses genType. An onlyGenChinese extra equal to "true", in any case, selects CODE_QR and
     * skips the config. Otherwise the RE_PASSCODE_GEN_TYPE value from ConfigService maps "1", "2"
     * and "3" to CODE_PRE_GEN, CODE_AUTO_GEN and CODE_NOT_GEN. A missing service, an empty value
     * or any other string keeps the CODE_PRE_GEN default.
     */
    private void initConfig() {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, "initConfig()",
                new Class[0],  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }
        ConfigService configService = AlipayServices
                .findServiceByInterface(ConfigService.class);

        String localonlyGenChinese = this.getIntent().getStringExtra("onlyGenChinese");

        if ("true".equalsIgnoreCase(localonlyGenChinese)) {
            genType = CODE_QR;
        } else {
            String genCodeConfig = null;
            if (configService != null && TextUtils.isEmpty(genCodeConfig)) {
                genCodeConfig = configService.getConfig("RE_PASSCODE_GEN_TYPE");
            }

            if (!TextUtils.isEmpty(genCodeConfig)) {

                LogCatLog.d(TAG, "RE_PASSCODE_GEN_TYPE:" + genCodeConfig);

                if (StringUtils.equalsIgnoreCase(genCodeConfig, "1")) {
                    genType = CODE_PRE_GEN;
                } else if (StringUtils.equalsIgnoreCase(genCodeConfig, "2")) {
                    genType = CODE_AUTO_GEN;
                } else if (StringUtils.equalsIgnoreCase(genCodeConfig, "3")) {
                    genType = CODE_NOT_GEN;
                }

            }
        }
    }

    /**
     * Copies the launch extras into fields. getInt yields 0 when channelType is absent, and 0 is
     * then mapped to 1, so the field's initial 8 never survives this call. codeDetailObj is read
     * as a Serializable and may be null.
     */
    private void initParams() {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, "initParams()",
                new Class[0],  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        crowdNo = bundle.getString("crowdNo");
        nodeId = bundle.getString("nodeId");
        prodCode = bundle.getString("prodCode");
        channelType = bundle.getInt("channelType");
        shareContent = bundle.getString("shareContent");
        codeDetail = (ShareInfoResponse)bundle.getSerializable("codeDetailObj");
        if (channelType == 0) {
            channelType = 1;
        }
    }

    /**
     * Must run before any listener setup or rendering, since all of those use these views.
     */
    private void initView() {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, "initView()",
                new Class[0],  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }
        backgroundView = (ImageView)findViewById(R.id.code_background);
        numberPanel = (LinearLayout)findViewById(R.id.code_pre_create_number_panel);
        hanziPanel = (LinearLayout)findViewById(R.id.code_pre_create_hanzi_panel);
        changeTypeLayout = (APLinearLayout)findViewById(R.id.layout_change_type);
        changeToNumberLink = (TextView)findViewById(R.id.change_to_number_link);
        changeToHanziLink = (TextView)findViewById(R.id.change_to_hanzi_link);
        loadingView = (TextView)findViewById(R.id.image_loading_view);
        tryAgainButton = (APButton)findViewById(R.id.btn_try_again);
        numberCodeButton = (TextView)findViewById(R.id.number_code_button);
        containerLayout = (RelativeLayout)findViewById(R.id.container);
        hanziCodeEdit = (EditText)findViewById(R.id.hanzi_code_edit);
        hanziCodeCommit = (TextView)findViewById(R.id.hanzi_code_commit);
        codeLabel = (TextView)findViewById(R.id.code_label);

        titleBar = (APTitleBar)findViewById(R.id.titlebar);
    }

    private void initTitleBar() {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, "initTitleBar()",
                new Class[0],  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }
        Resources resources = getResources();
        // 设置顶部颜色
        titleBar.findViewById(com.alipay.mobile.ui.R.id.titlebar_kenel).setBackgroundColor(
                resources.getColor(R.color.bg_action_bar));
        // 设置返回按钮图标颜色
        titleBar.getImageBackButton().setBackgroundColor(0);
        titleBar.getImageBackButton().setImageDrawable(IconDrawables.getBackDrawable2(this));
        // 设置标题颜色
        titleBar.getTitleTextView().setTextColor(resources.getColor(R.color.titlebar_text));
        // 设置右侧button(这里自定义了)的样式
        titleBar.getGenericButton().setTextColor(
                getResources().getColorStateList(R.color.titlebar_generic_button));
        // A color of 0 is fully transparent, so the title bar color shows behind the generic
        // button area.
        titleBar.findViewById(com.alipay.mobile.ui.R.id.title_bar_generic_button_parent).setBackgroundColor(0);
    }

    /**
     * The number button asks the server for a generated code. It disables the typed-code link
     * until the query's callbacks re-enable it, then queries with no type and no code, keeping the
     * screen open on failure.
     */
    private void initNumberCodeListener() {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, "initNumberCodeListener()",
                new Class[0],  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }
        numberCodeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult Patch = PatchProxy.proxy(new Object[] { v }, this,
                        changeQuickRedirect, false, "onClick(android.view.View)",
                        new Class[] { View.class },  Void.TYPE);
                if (Patch.isSupported) {
                    return;
                }

                changeToHanziLink.setClickable(false);
                queryCode(null, null,
                        false, true);
            }
        });
    }

    /**
     * Sets up the two ways to submit a typed code: Enter on the keyboard and the commit button.
     * Both validate with codeCheck and send the trimmed text through queryCode with finishOnFail
     * false.
     */
    private void initHanziCodeListener() {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, "initHanziCodeListener()",
                new Class[0],  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }
        hanziCodeCommit.setEnabled(false);

        hanziCodeEdit.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                PatchProxyResult Patch = PatchProxy.proxy(
                        new Object[] { v, new Integer(keyCode), event }, this,
                        changeQuickRedirect, false,
                        "onKey(android.view.View,int,android.view.KeyEvent)",
                        new Class[] { View.class, Integer.TYPE, KeyEvent.class },  Boolean.TYPE);
                if (Patch.isSupported) {
                    return (Boolean)Patch.result;
                }
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Only the ACTION_DOWN of Enter is handled, and it is consumed even when
                // validation fails, so it does not reach the field. Other keys and the Enter
                // key-up return false and follow the normal path.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Editable editable = hanziCodeEdit.getText();// 获取EditText的文字
                    if (!codeCheck(editable)) {
                        return true;
                    } else {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        queryCode("notAutoGenerate", hanziCodeEdit.getText()
                                .toString().trim(), false, true);
                        return true;
                    }
                }
                return false;
            }
        });

        hanziCodeCommit.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult Patch = PatchProxy.proxy(new Object[] { v }, this,
                        changeQuickRedirect, false, "onClick(android.view.View)",
                        new Class[] { View.class },  Void.TYPE);
                if (Patch.isSupported) {
                    return;
                }
                Editable editable = hanziCodeEdit.getText();// 获取EditText的文字
                // The keyboard is hidden only after a code passes validation and the query has
                // been sent.
                if (codeCheck(editable)) {
                    queryCode("notAutoGenerate", hanziCodeEdit.getText()
                            .toString().trim(), false, true);
                    hideKeyBoard(CodePreCreateActivity.this, hanziCodeCommit);
                }
            }
        });

        hanziCodeEdit.addTextChangedListener(textWatcher);
    }

    /**
     * Clears the task's callback so late RPC results are dropped, cancels the latest image worker,
     * and recycles the held bitmap before the base class runs. backgroundView may still reference
     * that bitmap, so it must not be drawn after this point.
     */
    @Override
    public void onDestroy() {
        PatchProxyResult Patch = PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, "onDestroy()",
                new Class[0],  Void.TYPE);
        if (Patch.isSupported) {
            return;
        }
        if (shareInfoQuery != null) {
            shareInfoQuery.clearCallback();
        }
        if (templateDrawer != null) {
            templateDrawer.cancled();
        }
        if (codeBitmap != null) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
        super.onDestroy();
    }

    
}
