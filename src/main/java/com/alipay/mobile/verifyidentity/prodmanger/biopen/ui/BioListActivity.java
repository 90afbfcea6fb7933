package com.alipay.mobile.verifyidentity.prodmanger.biopen.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.mobilecommon.verifyidentity.R;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.verifyidentity.log.VerifyLogCat;
import com.alipay.mobile.verifyidentity.prod.manager.engine.ProductManagerEngine;
import com.alipay.mobile.verifyidentity.prodmanager.TitleBarAdapter;
import com.alipay.mobile.verifyidentity.prodmanger.biopen.adapter.BioListAdapter;
import com.alipay.mobile.verifyidentity.prodmanger.biopen.data.BioMenuData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The list of the bio products (fingerprint, face ...) with a switch each: turning one on opens it
 * through the product manager, turning one off asks first and then closes it by the identity
 * core's call. Its extras: "title", "headerTip", "menuList" (a JSON array of the rows: title,
 * module, productId, sceneId, productType, sliderStatus, extInfo), the two links under the header
 * ("firstLinkText"/"firstLinkUrl", "secondLinkText"/"secondLinkUrl") and the title bar's right
 * button ("rightButtonText"/"rightButtonUrl").
 */
public class BioListActivity extends BaseActivity {

    static final String TAG = "BioListActivity";
    /** Taps closer together than this are one tap. */
    private static final long DOUBLE_CLICK_INTERVAL = 500;

    List<BioMenuData> menuDataList;
    BioListAdapter listAdapter;
    String firstLinkUrl;
    String secondLinkUrl;
    String rightButtonUrl;
    private ListView listView;
    private TextView firstLinkView;
    private TextView secondLinkView;
    private long lastClickTime;
    private BioListScreenOffReceiver screenOffReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bio_product_list);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        this.firstLinkUrl = extras.getString("firstLinkUrl");
        this.secondLinkUrl = extras.getString("secondLinkUrl");
        this.rightButtonUrl = extras.getString("rightButtonUrl");
        this.menuDataList = parseMenuList(extras.getString("menuList"));

        TitleBarAdapter titleBar = new TitleBarAdapter(this);
        titleBar.setTitleText(extras.getString("title"));
        titleBar.setOnLeftButtonClickListener(new BioListBackClickListener(this));
        titleBar.setRightButton(extras.getString("rightButtonText"), new BioListRightButtonListener(this));

        this.listView = (ListView) findViewById(R.id.bio_product_list);
        View header = LayoutInflater.from(this).inflate(R.layout.bio_list_header, this.listView, false);
        ((TextView) header.findViewById(R.id.tv_header_tip)).setText(extras.getString("headerTip"));
        this.firstLinkView = (TextView) header.findViewById(R.id.tv_protocol_bic);
        this.firstLinkView.setText(extras.getString("firstLinkText"));
        this.firstLinkView.setOnClickListener(new BioListFirstLinkClickListener(this));
        this.secondLinkView = (TextView) header.findViewById(R.id.tv_protocol_bis);
        this.secondLinkView.setText(extras.getString("secondLinkText"));
        this.secondLinkView.setOnClickListener(new BioListSecondLinkClickListener(this));
        this.listView.addHeaderView(header, null, false);

        this.listAdapter = new BioListAdapter(this, new BioListItemClickListener(this));
        this.listView.setAdapter(this.listAdapter);
        this.listAdapter.setData(this.menuDataList, getListExtra(this, this.menuDataList));
        updateListView(this.menuDataList);
        updateViews();

        this.screenOffReceiver = new BioListScreenOffReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(this.screenOffReceiver,
                new IntentFilter("com.alipay.mobile.framework.USERLEAVEHINT"));
        registerReceiver(this.screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.screenOffReceiver);
        unregisterReceiver(this.screenOffReceiver);
        super.onDestroy();
    }

    private static List<BioMenuData> parseMenuList(String json) {
        List<BioMenuData> list = new ArrayList<BioMenuData>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                BioMenuData data = new BioMenuData();
                data.title = item.optString("title");
                data.module = item.optString("module");
                data.productId = item.optString("productId");
                data.sceneId = item.optString("sceneId");
                data.productType = item.optString("productType");
                data.sliderStatus = item.optString("sliderStatus", "close");
                JSONObject ext = item.optJSONObject("extInfo");
                if (ext != null) {
                    data.extInfo = new HashMap<String, String>();
                    Iterator<String> keys = ext.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        data.extInfo.put(key, ext.optString(key));
                    }
                }
                list.add(data);
            }
        } catch (Exception e) {
            VerifyLogCat.e(TAG, "menuList is not a JSON array of rows");
        }
        return list;
    }

    /** A row's switch can be turned only when the row names the module that serves it. */
    static Bundle getListExtra(BioListActivity activity, List<BioMenuData> list) {
        Bundle extra = new Bundle();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                extra.putBoolean("switchable_" + i, !TextUtils.isEmpty(list.get(i).module));
            }
        }
        return extra;
    }

    /** The list shows only with rows. */
    void updateListView(List<BioMenuData> list) {
        this.listView.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** A link shows only with its URL. */
    void updateViews() {
        this.firstLinkView.setVisibility(TextUtils.isEmpty(this.firstLinkUrl) ? View.GONE : View.VISIBLE);
        this.secondLinkView.setVisibility(TextUtils.isEmpty(this.secondLinkUrl) ? View.GONE : View.VISIBLE);
    }

    boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean doubleClick = now - this.lastClickTime < DOUBLE_CLICK_INTERVAL;
        this.lastClickTime = now;
        return doubleClick;
    }

    /** A toast with an icon above its text. */
    void toast(String msg, int iconId, int period) {
        TextView text = new TextView(this);
        text.setText(msg);
        text.setGravity(Gravity.CENTER);
        text.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        Toast toast = new Toast(this);
        toast.setView(text);
        toast.setDuration(period);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** Opens a link's page (the bundle's "bicListUrl") in the bio web page. */
    static void openUrlPage(BioListActivity activity, Bundle bundle) {
        Intent intent = new Intent(activity, BioProtoActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    static void openBio(BioListActivity activity, int position, String module, Bundle params) {
        VerifyLogCat.d(TAG, "open " + module);
        ProductManagerEngine.getInstance(activity).startProduct("", module, "OPEN_BIO", params,
                new BioListOpenResultListener(activity, position));
    }

    /** Asks before closing: confirming closes, cancelling puts the switch back on. */
    static void showCloseDialog(BioListActivity activity, int position, String module, String productId, Bundle params) {
        VerifyLogCat.d(TAG, "close " + productId);
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.finger_closed_dialog_msg))
                .setPositiveButton(activity.getString(R.string.finger_closed_confirm), new BioListCloseDialogListener(activity, module, params, position))
                .setNegativeButton(activity.getString(R.string.finger_closed_cancel), new BioListOpenDialogListener(activity, position))
                .setCancelable(false)
                .show();
    }

    static void updateSliderStatus(BioListActivity activity, int position, String status) {
        activity.runOnUiThread(new BioListSliderStatusRunnable(activity, position, status));
    }

    static void showFaceHintDialog(BioListActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.other_face_res_error))
                .setPositiveButton(activity.getString(R.string.i_know), new BioListFaceHintDialogListener(activity))
                .show();
    }
}
