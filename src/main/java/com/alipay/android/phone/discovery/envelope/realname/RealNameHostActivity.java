/*
 * Hosts one real-name page, chosen by the intent's target extra, and returns its outcome through
 * the activity result and a local broadcast. onCreate reads target, title and contentTitle,
 * creates a RealNameController on this activity and sets the title. It then routes: auth or
 * realname load the auth fragment, certify loads the certify fragment, and bindphone loads
 * BindPhoneFragment. Callbacks set resultCode to 1 for success or 10 for failure, and finish()
 * hands resultCode to setResult, so closing with no result reports 0. Success finishes the
 * activity; failure leaves it open.
 */
package com.alipay.android.phone.discovery.envelope.realname;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.FragmentHostActivity;
import com.alipay.android.phone.discovery.envelope.ui.EnvelopeUiUtil;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.StringUtils;

public class RealNameHostActivity extends FragmentHostActivity {
    public static ChangeQuickRedirect patchRedirect;
    private String contentTitle;
    private RealNameController controller;
    /**
     * Value handed to setResult in finish(): 0 until a callback sets 1 (success) or 10 (failure).
     */
    int resultCode;
    private String target;
    private String title;
    private static String tag = "RealNameHostActivity";

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "finish()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set here so that every path through finish() returns the latest resultCode.
        setResult(this.resultCode);
        super.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
        // Reset on each create, so a page closed before any result reports 0.
        this.resultCode = 0;
        // parseParams is written out below. It yields true only when the intent exists and carries
        // a non-empty target; otherwise nothing is initialised and no page is shown.
        PatchProxyResult parseProxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, "parseParams()", new Class[0], Boolean.TYPE);
        boolean parsed;
        if (parseProxy.isSupported) {
            parsed = ((Boolean) parseProxy.result).booleanValue();
        } else {
            Intent intent = getIntent();
            if (intent == null) {
                parsed = false;
            } else {
                EnvelopeUiUtil.logBundle(tag, intent.getExtras());
                this.target = intent.getStringExtra("target");
                if (StringUtils.isEmpty(this.target)) {
                    parsed = false;
                } else {
                    // title and contentTitle are optional; an empty title falls back to the
                    // default title string below.
                    this.title = intent.getStringExtra("title");
                    this.contentTitle = intent.getStringExtra("contentTitle");
                    if (intent.getExtras() != null) {
                        intent.getExtras().putString("contentTitle", this.contentTitle);
                    }
                    parsed = true;
                }
            }
        }
        if (parsed) {
            // init creates the controller on this activity, so its weak reference points here and
            // its loadFragment reaches this FragmentHostActivity.
            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
                this.controller = new RealNameController(this);
                if (StringUtils.isNotEmpty(this.title)) {
                    setTitleText(this.title);
                } else {
                    setTitleText(ResourceIds.StringRes.coupon_detail);
                }
                // The title host view is made visible for every routed page, including an unknown
                // target.
                findViewById(ResourceIds.IdRes.fake_title_host).setVisibility(View.VISIBLE);
                String str = this.target;
                if (!PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, "routeByTarget(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                    // An unknown target loads no fragment. The envelope's "verify your real name" prompts
                    // (result 1353) ask for "realname": the same name and ID form as "auth".
                    if (StringUtils.equals("auth", str) || StringUtils.equals("realname", str)) {
                        // The intent's extras are passed along with the auth fragment.
                        this.controller.loadRealNameAuthFragment(getIntent().getExtras(), new RealNameController.Callback() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override // com.alipay.android.phone.discovery.envelope.realname.RealNameController.Callback
                            public final void onAuthFail(String str2) {
                                if (PatchProxy.proxy(new Object[]{str2}, this, patchRedirect, false, "onRealNameAuthFail(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Failure leaves the activity open: the broadcast reports it now,
                                // and result code 10 is delivered when the page later finishes.
                                RealNameHostActivity.this.resultCode = 10;
                                if (!PatchProxy.proxy(new Object[]{new Integer(RealNameHostActivity.this.resultCode), str2}, RealNameHostActivity.this, RealNameHostActivity.patchRedirect, false, "sendLocalBroadcast(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                    // Listeners for real_name_result get result (1 or 10) and
                                    // memo; the local manager delivers it only within this
                                    // process.
                                    Intent intent = new Intent("real_name_result");
                                    intent.putExtra("result", RealNameHostActivity.this.resultCode);
                                    intent.putExtra("memo", str2);
                                    LocalBroadcastManager.getInstance(RealNameHostActivity.this).sendBroadcast(intent);
                                }
                            }

                            // The auth page is told not to dismiss on back and not to show
                            // loading.
                            @Override // com.alipay.android.phone.discovery.envelope.realname.RealNameController.Callback
                            public final boolean isDismissOnBack() {
                                return false;
                            }

                            @Override // com.alipay.android.phone.discovery.envelope.realname.RealNameController.Callback
                            public final boolean isShowLoading() {
                                return false;
                            }

                            @Override // com.alipay.android.phone.discovery.envelope.realname.RealNameController.Callback
                            public final void onAuthSuccess() {
                                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onRealNameAuthSuccess()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // Success broadcasts with an empty memo, then finishes with result
                                // 1.
                                RealNameHostActivity.this.resultCode = 1;
                                if (!PatchProxy.proxy(new Object[]{new Integer(RealNameHostActivity.this.resultCode), ""}, RealNameHostActivity.this, RealNameHostActivity.patchRedirect, false, "sendLocalBroadcast(int,java.lang.String)", new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                    Intent intent = new Intent("real_name_result");
                                    intent.putExtra("result", RealNameHostActivity.this.resultCode);
                                    intent.putExtra("memo", "");
                                    LocalBroadcastManager.getInstance(RealNameHostActivity.this).sendBroadcast(intent);
                                }
                                RealNameHostActivity.this.finish();
                            }
                        });
                    } else if (StringUtils.equals("certify", str)) {
                        // No callback is attached on this route, so nothing here changes
                        // resultCode.
                        this.controller.loadRealNameCertifyFragment(getIntent().getExtras());
                    } else if (StringUtils.equals("bindphone", str)) {
                        // The bind-phone page is loaded through this activity's own loadFragment,
                        // not through the controller.
                        BindPhoneFragment bindPhoneFragment = new BindPhoneFragment();
                        bindPhoneFragment.resultListener = new BindPhoneFragment.BindPhoneResultListener() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override // com.alipay.android.phone.discovery.envelope.realname.BindPhoneFragment.BindPhoneResultListener
                            public final void onBindPhoneResult(Activity activity, boolean z) {
                                if (PatchProxy.proxy(new Object[]{activity, new Byte((byte) 0), new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "onResult(android.app.Activity,boolean,boolean)", new Class[]{Activity.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Bound means result 1 and the page closes. Not bound means result
                                // 10 and the page stays open.
                                if (z) {
                                    RealNameHostActivity.this.resultCode = 1;
                                    RealNameHostActivity.this.finish();
                                    return;
                                }
                                RealNameHostActivity.this.resultCode = 10;
                            }
                        };
                        loadFragment(bindPhoneFragment, getIntent().getExtras());
                    }
                }
            }
        }
    }
}
