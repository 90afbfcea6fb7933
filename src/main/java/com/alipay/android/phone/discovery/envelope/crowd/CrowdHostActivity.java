/*
 * Hosts the crowd red-envelope detail flow. parseParams copies the launch intent's extras into
 * fields, and onCreate then routes by the target value. For the two send-detail targets it either
 * runs an RPC that fetches the flow info for crowdNo or reuses a GiftCrowdFlowInfoResult passed in
 * as dataSource, and handleGoSendDetail turns that result and the parsed fields into arguments for
 * a ScanResultsClosure fragment. onActivityResult takes the share dialog's result and routes to
 * the group send detail for the returned crowd number. Every method first offers its call to
 * PatchProxy and, when that reports isSupported, uses the proxied result and skips its own body.
 */
package com.alipay.android.phone.discovery.envelope.crowd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.CommonRpcCallback;
import com.alipay.android.phone.discovery.envelope.common.FragmentHostActivity;
import com.alipay.android.phone.discovery.envelope.common.SchemaRouter;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdFlowInfoResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.rpc.CrowdFlowRpc;
import com.alipay.mobile.redenvelope.proguard.ui.ScanResultsClosure;

import java.io.Serializable;

/**
 * Fields are filled once by parseParams during onCreate and read later by the routing code and by
 * handleGoSendDetail, including when handleGoSendDetail runs from the RPC callback posted to the
 * UI thread.
 */
public class CrowdHostActivity extends FragmentHostActivity {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Crowd number from the extras; when non-empty it forces a fresh RPC even if a dataSource was
     * also supplied.
     */
    String crowdNo;
    private String feedId;
    private String groupId;
    private String target;
    private String prevBiz;
    /**
     * Result object handed in by the caller; it is used as the detail only when crowdNo is empty.
     */
    private Serializable dataSource;
    private String communityId;

    /**
     * Loads the detail fragment for a result, either one supplied directly as dataSource or one
     * returned by the RPC success path on the UI thread.
     */
    private void handleGoSendDetail(GiftCrowdFlowInfoResult crowdFlowDetail) {
        if (PatchProxy.proxy(new Object[]{crowdFlowDetail}, this, changeRedirect, false,
            "handleGoSendDetail(com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdFlowInfoResult)", new Class[]{
                GiftCrowdFlowInfoResult.class
            }, Void.TYPE).isSupported) {
            return;
        }
        // Skips loading a fragment into an activity that is already closing, since an RPC result
        // can arrive after finish.
        if (isFinishing()) {
            return;
        }
        ScanResultsClosure fragment = new ScanResultsClosure();
        Serializable serializable = crowdFlowDetail;
        Bundle bundle;
        
        // Building the Bundle is itself proxied as getDetailBundle; a supported proxy result
        // replaces the whole block below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{serializable}, this, changeRedirect, false, "getDetailBundle(java.io.Serializable)", new Class[]{Serializable.class}, Bundle.class);
        if (proxyResult.isSupported) 
        {
            bundle = (Bundle)proxyResult.result;
        }
        else
        {
            // With no result, the intent's own extras become the fragment arguments, so they
            // already carry whatever the caller passed, and the keys below are written on top of
            // them.
            if (serializable == null) {
                bundle = getIntent().getExtras();
            } else {
                bundle = new Bundle();
                bundle.putSerializable("dataSource", serializable);
            }
            // Optional strings are copied only when non-empty, so empty values never overwrite
            // keys that came in with the intent extras.
            if (!TextUtils.isEmpty(target))
                bundle.putString("target", target);
            if (!TextUtils.isEmpty(prevBiz))
                bundle.putString("prevBiz", prevBiz);
            if (!TextUtils.isEmpty(feedId))
                bundle.putString("feedId", feedId);
            if (!TextUtils.isEmpty(groupId))
                bundle.putString("groupId", groupId);
            if (!TextUtils.isEmpty(getIntent().getStringExtra("detailFromCreate")))
                bundle.putString("detailFromCreate", getIntent().getStringExtra("detailFromCreate"));
            // communityId is written unconditionally, so a null value is stored as a null entry.
            bundle.putString("communityId", communityId);
            if (getIntent() != null) {
                Bundle resultExt = getIntent().getExtras();
                // The gender key is copied only when the extras contain it, so the fragment never
                // sees an entry that was not passed in.
                if (resultExt != null && resultExt.containsKey("key_detail_gender_disc")) {
                    bundle.putString("key_detail_gender_disc", resultExt.getString("key_detail_gender_disc"));
                }
            }
        }

        loadFragment(fragment, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, changeRedirect, false, "onActivityResult(int,int,android.content.Intent)", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only results for the share dialog's request code are handled here; every other code goes
        // to the base class.
        if (requestCode != CrowdSendShareDialog.requestCode) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (data != null) {
            String crowdNo = data.getStringExtra("crowdNo");
            // The dialog returns the created crowd number, and the schema router then opens the
            // group send detail page for a CROWD_G_CASH envelope; a missing or empty number ends
            // the flow with no navigation.
            if (!TextUtils.isEmpty(crowdNo)) {
                Bundle params = new Bundle();
                params.putString("target", "groupSendDetail");
                params.putString("schemeMode", "portalInside");
                params.putString("bizType", "CROWD_G_CASH");
                params.putString("crowdNo", crowdNo);
                SchemaRouter.route(params);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Drop the saved fragment state so fragments are not restored on recreation
        if (savedInstanceState != null) {
            // This has to happen before super.onCreate, because that call is the one that would
            // restore fragments from this key.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        // parseParams returns false when there is no intent or no extras, the latter also calling
        // finish, and then nothing else is set up; the remaining setup is proxied as init.
        if (parseParams() && !PatchProxy.proxy(new Object[0], this, changeRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "showEmptyTitle()", new Class[0], Void.TYPE).isSupported) {
                // The title bar is shown with empty text before routing, so a page stays
                // blank-titled until a branch sets its own title.
                if (titleBar.getVisibility() == View.GONE) {
                    titleBar.setVisibility(View.VISIBLE);
                }
                titleBar.setTitleText("");
            }
            if (!PatchProxy.proxy(new Object[]{this.target}, this, changeRedirect, false, "routeByTarget(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
                if (!PatchProxy.proxy(new Object[]{this.target, null}, this, changeRedirect, false, "routeByTarget(java.lang.String,android.os.Bundle)", new Class[]{String.class, Bundle.class}, Void.TYPE).isSupported) {
                    // The default target "crowd" set by parseParams matches none of these
                    // branches, leaving only the empty title.
                    if (StringUtils.equals("groupSendDetail", this.target) || StringUtils.equals("personalSendDetail", this.target)) {
                        if (!PatchProxy.proxy(new Object[]{new Byte((byte) 1)}, this, changeRedirect, false, "handleDetailRoute(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                            titleBar.setTitleText(getString(ResourceIds.StringRes.coupon_detail));
                            // A non-empty crowdNo wins over dataSource: crowdNo "123" with a
                            // dataSource present still queries the server. Only an empty crowdNo
                            // with a non-null dataSource uses the passed result, and when both are
                            // missing the inner check skips the RPC and nothing loads.
                            if (!StringUtils.isEmpty(this.crowdNo) || this.dataSource == null) {
                                if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "querySendDetail()", new Class[0], Void.TYPE).isSupported && !StringUtils.isEmpty(this.crowdNo)) {
                                    CommonRpcCallback cb = new CommonRpcCallback() {
                                        public static ChangeQuickRedirect changeRedirect;

                                        @Override
                                        public final Object execute(Object[] args) {
                                            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{args}, this, changeRedirect, false, "exec(java.lang.Object[])", new Class[]{Object[].class}, GiftCrowdFlowInfoResult.class);
                                            if (proxyResult.isSupported) {
                                                return (GiftCrowdFlowInfoResult) proxyResult.result;
                                            }
                                            // crowdNo is read from the activity when the request
                                            // runs, not when the callback is built.
                                            return new CrowdFlowRpc().queryFlowInfo(CrowdHostActivity.this.crowdNo, "", 1);
                                        }

                                        @Override
                                        public final void onRpcSuccess(Object obj, Object[] args) {
                                            final GiftCrowdFlowInfoResult result = (GiftCrowdFlowInfoResult) obj;
                                            if (PatchProxy.proxy(new Object[]{result, args}, this, changeRedirect, false, "onBizSuccess(com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdFlowInfoResult,java.lang.Object[])", new Class[]{GiftCrowdFlowInfoResult.class, Object[].class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            if (!PatchProxy.proxy(new Object[]{result}, CrowdHostActivity.this, CrowdHostActivity.changeRedirect, false, "onSendRpcOkInUi(com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdFlowInfoResult)", new Class[]{GiftCrowdFlowInfoResult.class}, Void.TYPE).isSupported) {
                                                // The result is handed to the UI thread, and the
                                                // runnable re-checks isFinishing because the
                                                // activity may close while the request is in flight.
                                                CrowdHostActivity.this.safeRunOnUiThread(new Runnable() {
                                                    public static ChangeQuickRedirect changeRedirect;

                                                    @Override // java.lang.Runnable
                                                    public final void run() {
                                                        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported && !CrowdHostActivity.this.isFinishing()) {
                                                            CrowdHostActivity.this.handleGoSendDetail(result);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    if (!PatchProxy.proxy(new Object[]{cb}, this, changeQuickRedirect, false, "execRpc(com.alipay.android.phone.discovery.envelope.common.CommonRpcCallback)", new Class[]{CommonRpcCallback.class}, Void.TYPE).isSupported) {
                                        execRpc(cb, true, true);
                                    }
                                }
                            } else {
                                // Reached only when crowdNo is empty and dataSource is non-null; a
                                // dataSource of any other type is ignored and no fragment loads.
                                Serializable serializable = this.dataSource;
                                if (serializable instanceof GiftCrowdFlowInfoResult) {
                                    handleGoSendDetail((GiftCrowdFlowInfoResult) serializable);
                                }
                            }
                        }
                    } else if (StringUtils.equals("groupReceiveDetail", this.target) || StringUtils.equals("groupReceiveStatus", this.target)) {
                        // Receive-detail targets are not served by this activity: the error is
                        // logged and the user gets the displaced-tips toast, and the AR target
                        // below is treated the same way.
                        RedEnvelopeLogger.error("CrowdHostActivity", "routeByTarget... unhandled action: GoReceiveDetail!!!");
                        AUToast.makeToast(this, 0, getString(ResourceIds.StringRes.displaced_tips), 0).show();
                    } else if (StringUtils.equals("ar", this.target)) {
                        RedEnvelopeLogger.error("CrowdHostActivity", "routeByTarget... unhandled action: TARGET_AR!!!");
                        toast(getString(ResourceIds.StringRes.displaced_tips), Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * Returns true once the fields are filled, false when there is no intent, and false after
     * calling finish when the intent carries no extras.
     */
    private boolean parseParams() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeRedirect, false, "parseParams()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        Bundle extras = intent.getExtras();

        PatchProxyResult innerResult = PatchProxy.proxy(new Object[]{extras}, this, changeRedirect, false, "innerParseParams(android.os.Bundle)", new Class[]{Bundle.class}, Boolean.TYPE);
        if (innerResult.isSupported) {
            return (Boolean) innerResult.result;
        } else {
            if (extras == null) {
                finish();
                return false;
            }
            this.target = extras.getString("target");
            if (StringUtils.isEmpty(this.target)) {
                // An absent or empty target becomes "crowd".
                this.target = "crowd";
            }
            this.crowdNo = extras.getString("crowdNo");
            this.prevBiz = extras.getString("prevBiz");
            // prevBiz, feedId and groupId are trimmed when non-empty, while crowdNo and
            // communityId are kept exactly as given.
            if (!TextUtils.isEmpty(this.prevBiz)) {
                this.prevBiz = this.prevBiz.trim();
            }
            this.feedId = extras.getString("feedId");
            if (!TextUtils.isEmpty(this.feedId)) {
                this.feedId = this.feedId.trim();
            }
            this.groupId = extras.getString("groupId");
            if (!TextUtils.isEmpty(this.groupId)) {
                this.groupId = this.groupId.trim();
            }
            this.communityId = extras.getString("communityId");
            // getSerializable can return any type, so onCreate checks for GiftCrowdFlowInfoResult
            // before using it.
            this.dataSource = extras.getSerializable("dataSource");
            return true;
        }
    }

}
