/*
 * Shows the detail of one tally flow and lets the user change it: category icon and name, signed
 * amount, date and account summary, location, remark, and up to four attached photos. onCreate
 * fills tallyFlow from saved state or intent extras, and init then reads it once the views are
 * bound, so the flow must be loaded before the views are. Photo adds and deletes are written into
 * the flow's image JSON and pushed to the grid adapter. On back press, the remark and image JSON
 * are compared with their loaded values. When editing, the flow is sent as an UPDATE only if
 * something changed; otherwise it is returned to the caller as a result.
 */
package com.alipay.android.phone.wealth.tally.photoselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.activitys.TallyBaseActivity;
import com.alipay.android.phone.wealth.tally.activitys.TallyInputActivity_;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.TallyCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.util.BankCardUtil;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.asset.common.util.ShareStoreForAsset;
import com.alipay.mobile.beehive.service.PhotoBrowseListener;
import com.alipay.mobile.beehive.service.PhotoInfo;
import com.alipay.mobile.beehive.service.PhotoMenu;
import com.alipay.mobile.beehive.service.PhotoSelectListener;
import com.alipay.mobile.beehive.service.PhotoService;
import com.alipay.mobile.common.logagent.BehaviourIdEnum;
import com.alipay.mobile.common.misc.MoneyUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyImageInfo;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyLBSInfo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@EActivity(resName = "picselector_activity_selectimg")
public class PublishedActivity extends TallyBaseActivity {
    @ViewById(resName = "titleBar")
    APTitleBar titleBar;
    @ViewById(resName = "et_remark")
    protected APEditText remarkEditText;
    @ViewById(resName = "lbsicon")
    protected ImageView lbsIcon;
    @ViewById(resName = "address")
    protected TextView addressView;

    @ViewById(resName = "noScrollgridview")
    protected GridView photoGridView;

    @ViewById(resName = "title")
    protected TextView titleView;

    @ViewById(resName = "amount")
    protected TextView amountView;

    @ViewById(resName = "icon")
    protected ImageView categoryIcon;

    @ViewById(resName = "summary")
    protected TextView summaryView;

    @ViewById(resName = "icon_container")
    protected View iconContainer;

    @ViewById(resName = "baseInfoItem")
    protected View baseInfoItem;

    @ViewById(resName = "table_arrow")
    protected View tableArrow;

    /**
     * Feeds the photo grid; it is replaced with a new image list after every add or delete.
     */
    GridAdapter adapter;
    /**
     * Never null once loadFromBundle has run, because a failed or absent parse falls back to the
     * default flow.
     */
    TallyFlow tallyFlow;
    /**
     * Read from the "is_edit" extra. When true, the base-info row stays clickable, and back press
     * saves through the command service instead of returning a result.
     */
    private boolean isEdit = false;
    /**
     * Baseline of the flow's image-list JSON at load time; back press compares the current JSON
     * against it to detect photo changes.
     */
    private String originalImageJson = "";

    //数据是否被修改过
    private boolean dataChanged = false;

    /**
     * Maps null to "" so the TextUtils.equals checks treat a missing value and an empty one alike;
     * for example, a null stored remark and an empty typed remark count as unchanged.
     */
    private static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }

    /**
     * Parses the "tallyflow" JSON string and records its image JSON as the baseline. Any exception
     * while parsing is logged and swallowed, leaving tallyFlow to the default fallback below.
     * isEdit is read only when a bundle exists; otherwise it keeps false.
     */
    private void loadFromBundle(Bundle bundle) {
        if (bundle != null) {
            String tallyFlowToString = bundle.getString("tallyflow");
            if (!TallyUtil.isEmptyString(tallyFlowToString)) {
                try {
                    tallyFlow = JSON.parseObject(tallyFlowToString, TallyFlow.class);
                    originalImageJson = nullToEmpty(tallyFlow.getTallyImageInfoList());
                } catch (Exception e) {
                    TallyLog.logException(e);
                }
            }

            // A missing "is_edit" key reads as false, so a caller that omits it opens in the
            // non-edit mode.
            isEdit = bundle.getBoolean("is_edit");
        }

        // Covers a null bundle, a missing or empty string, and a failed parse alike.
        if (tallyFlow == null) {
            tallyFlow = TallyFlow.GetTallyFlowByDefaultSetting();
        }
    }

    /**
     * Redraws the summary card from tallyFlow and the in-memory category and account cache. It
     * runs from init and again after the input screen returns an edited flow.
     */
    private void refreshView() {
        TallyCategory tallyCategory = TallyMemoryCacheSingleton.getInstance()
                .getCategory(tallyFlow.getCategoryUuid());
        // An unknown category uuid falls back to the icon for an empty id and the generic "normal"
        // name.
        if (tallyCategory != null) {
            categoryIcon.setBackgroundResource(TallyConst.getPushIconRes(tallyCategory.getIconId()));
        } else {
            categoryIcon.setBackgroundResource(TallyConst.getPushIconRes(""));
        }

        if (tallyCategory != null) {
            titleView.setText(tallyCategory.getName());
        } else {
            titleView.setText(getString(R.string.tally_normal));
        }

        // Expense and unknown classes describe the out account; income and transfer switch to the
        // in account.
        String accountId = tallyFlow.getOutAccountUuid();
        // The arrow is shown first and hidden below when the row must not be editable, so a redraw
        // after a change of class resets it.
        tableArrow.setVisibility(View.VISIBLE);
        if (TallyConst.TALLYCLASS.EXPENSE.equals(tallyFlow.getTallyClass())) {
            // Expense gets a leading minus; for example, an amount formatted as 12.50 shows
            // "-12.50". Income gets "+", transfer no sign, and any other class a minus.
            amountView.setText("-" + MoneyUtil.formatMoney(tallyFlow.getAmount()));
        } else if (TallyConst.TALLYCLASS.INCOME.equals(tallyFlow.getTallyClass())) {
            amountView.setText('+' + MoneyUtil.formatMoney(tallyFlow.getAmount()));
            accountId = tallyFlow.getInAccountUuid();
        } else if (TallyConst.TALLYCLASS.TRANSFER.equals(tallyFlow.getTallyClass())) {
            amountView.setText(MoneyUtil.formatMoney(tallyFlow.getAmount()));
            accountId = tallyFlow.getInAccountUuid();
        } else {
            amountView.setText("-" + MoneyUtil.formatMoney(tallyFlow.getAmount()));
        }

        // Outside edit mode, and for transfers in any mode, the row is disabled and its arrow
        // removed.
        if (!isEdit || TallyConst.TALLYCLASS.TRANSFER.equals(tallyFlow.getTallyClass())) {
            tableArrow.setVisibility(View.GONE);
            baseInfoItem.setEnabled(false);
        }

        iconContainer.setBackgroundResource(TallyConst.getCategoryCoverByTallyClass(tallyFlow
            .getTallyClass()));
        String summary;
        // Non-English locales put the localized month and day words between MM and dd; English
        // uses "MM-dd EEEE".
        if (BankCardUtil.getLocale() != Locale.ENGLISH) {
            summary = BankCardUtil.formatDate(new Date(tallyFlow.getGmtDate()), "MM"
                                                                                + getString(R.string.tally_month)
                                                                                + "dd"
                                                                                + getString(R.string.tally_day) + " EEEE");
        } else {
            summary = BankCardUtil.formatDate(new Date(tallyFlow.getGmtDate()), "MM-dd EEEE");
        }
        // The account part is appended unless the stored switch is exactly "false", ignoring case;
        // a missing value counts as on.
        if (!"false".equalsIgnoreCase(ShareStoreForAsset.getString(this, TallyConst.accountOnOffKey))) {
            // A transfer shows "out -> in" only when both accounts are found in the cache;
            // otherwise the summary is the date alone.
            if (TallyConst.TALLYCLASS.TRANSFER.equals(tallyFlow.getTallyClass())) {
                AccountInfo accountInfoIn = TallyMemoryCacheSingleton.getInstance().getAccountByUuid(
                    tallyFlow.getInAccountUuid());
                AccountInfo accountInfoOut = TallyMemoryCacheSingleton.getInstance().getAccountByUuid(
                    tallyFlow.getOutAccountUuid());

                if (accountInfoIn != null && accountInfoOut != null) {
                    summary += " / " + TallyUtil.getCardDisplayName(this, accountInfoOut) + "->"
                               + TallyUtil.getCardDisplayName(this, accountInfoIn);
                }
            } else {
                AccountInfo accountInfo = TallyMemoryCacheSingleton.getInstance().getAccountByUuid(
                    accountId);
                // A single account is shown only if it is cached and its out key is not "DEFAULT",
                // for example " / " followed by the card display name.
                if (accountInfo != null && !"DEFAULT".equalsIgnoreCase(accountInfo.getAccountOutKey())) {
                    summary += " / " + TallyUtil.getCardDisplayName(this, accountInfo);
                }
            }
        }
        baseInfoItem.setBackgroundColor(getResources().getColor(R.color.white));
        summaryView.setText(summary);
    }

    /**
     * Runs after the views are bound and relies on tallyFlow already being loaded by onCreate. It
     * wires the photo grid, location, summary card and remark field.
     */
    @AfterViews
    protected final void init() {
        titleBar.setTitleText(getString(R.string.detail));

        // A fully transparent drawable removes the grid's pressed highlight.
        photoGridView.setSelector(new ColorDrawable(0));
        adapter = new GridAdapter(this);
        List<TallyImageInfo> imageInfos = tallyFlow.convertAndGetImageArray();
        adapter.setImageInfos(imageInfos);
        photoGridView.setAdapter(adapter);
        // Tapping a photo opens the photo service's browser at that position with delete enabled.
        // The list is rebuilt from the flow's image JSON, not from the adapter.
        photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final PhotoService photoService = (PhotoService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());
                List<PhotoInfo> photoList = new ArrayList<PhotoInfo>();

                List<TallyImageInfo> imageInfoArray = tallyFlow.convertAndGetImageArray();
                if (imageInfoArray != null) {
                    for (TallyImageInfo item : imageInfoArray) {
                        photoList.add(new PhotoInfo(item.getBigImageUrl()));
                    }
                }

                Bundle bundle = new Bundle();
                bundle.putInt("previewPosition", position);
                bundle.putBoolean("enableDelete", true);
                photoService.browsePhoto(mApp, photoList, bundle, new PhotoBrowseListener() {

                    @Override
                    public boolean onLongPressMenuClick(Activity arg0, PhotoInfo arg1, PhotoMenu arg2) {
                        return false;
                    }

                    @Override
                    public boolean onBottomMenuClick(Activity arg0, List<PhotoInfo> arg1, PhotoMenu arg2) {
                        return false;
                    }

                    @Override
                    public boolean onPhotoDelete(List<PhotoInfo> arg0, Bundle arg1) {
                        if (arg0 == null) {
                            TallyLog.logWarn(getClass().getSimpleName()
                                             + "onPhotoDelete:arg0 is " + arg0);
                            return false;
                        }

                        List<TallyImageInfo> imageInfoNew = new ArrayList<TallyImageInfo>();
                        for (PhotoInfo photoInfo : arg0) {
                            TallyImageInfo imageInfo = new TallyImageInfo();
                            imageInfo.setBigImageUrl(photoInfo.getPhotoPath());
                            imageInfoNew.add(imageInfo);
                        }
                        tallyFlow.setTallyImageInfoList(JSON.toJSONString(imageInfoNew));
                        adapter.setImageInfos(imageInfoNew);
                        adapter.notifyDataSetChanged();

                        return true;
                    }
                });
            }
        });

        // Location and summary are drawn after the grid, both from the same loaded flow.
        refreshLbsInfo();
        refreshView();

        remarkEditText.setSupportEmoji(true);
        remarkEditText.setText(tallyFlow.getRemark());
        // Tapping the remark only reports a tracking click carrying the flow uuid; the typed text
        // is read later on edit or back press.
        remarkEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("OrderNo", tallyFlow != null ? tallyFlow.getUuid() : "");
                SpmTracker.click(PublishedActivity.this, "a222.b2348.c5185.d8235",
                    "cashbook", map);
            }
        });

        // In edit mode the summary view is made focusable and given focus when the screen opens.
        if (isEdit) {
            summaryView.setFocusable(true);
            summaryView.setFocusableInTouchMode(true);
            summaryView.requestFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            loadFromBundle(savedInstanceState);
            // Restored after loadFromBundle because that call sets the baseline from the saved
            // flow, which may already hold changed photos. Overwriting it with the saved baseline
            // keeps change detection correct.
            if (savedInstanceState.containsKey("original_image_json")) {
                originalImageJson = nullToEmpty(savedInstanceState.getString("original_image_json"));
            }
            dataChanged = savedInstanceState.getBoolean("data_changed");
        } else {
            loadFromBundle(getIntent().getExtras());
        }
        SpmTracker.onPageCreate(this, "a222.b2348");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SpmTracker.onPageResume(this, "a222.b2348");
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpmTracker.onPagePause(this, "a222.b2348", "cashbook", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpmTracker.onPageDestroy(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The flow, the edit flag, the original-image baseline and the change flag are stored, so
        // a restored screen compares and saves as before.
        outState.putString("tallyflow", JSON.toJSONString(tallyFlow));
        outState.putBoolean("is_edit", isEdit);
        outState.putString("original_image_json", originalImageJson);
        outState.putBoolean("data_changed", dataChanged);
    }

    @Click
    protected final void onEditClick() {
        Intent intent = new Intent(PublishedActivity.this, TallyInputActivity_.class);
        tallyFlow.setRemark(remarkEditText.getText().toString().trim());
        intent.putExtra("tallyflow", JSON.toJSONString(tallyFlow));
        intent.putExtra("is_edit", isEdit);
        startActivityForResult(intent, 1003);
        SpmTracker.click(PublishedActivity.this, "a222.b2348.c5185.d8234",
            "cashbook");
    }

    @UiThread
    protected void refreshLbsInfo() {
        TallyLBSInfo lbsInfo = tallyFlow.ConvertAndgetLbsInfoObj();
        if (lbsInfo == null || lbsInfo.getPois() == null || lbsInfo.getPois().size() == 0) {// 没地址
            lbsIcon.setBackgroundResource(R.drawable.lbs_logo_disable);
            addressView.setText(getString(R.string.tally_tip_lbs_unset));
        } else {
            lbsIcon.setBackgroundResource(R.drawable.lbs_logo);
            addressView.setText(lbsInfo.getPois().get(0).getName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000: {
                    // Location results are parsed and re-serialized into the flow. Any failure,
                    // including null data, is swallowed silently and leaves the old location.
                    try {
                        if (null != data.getExtras()) {
                            String lbsinfo = data.getExtras().getString("lbsinfo");
                            TallyLBSInfo lbs = JSON.parseObject(lbsinfo, TallyLBSInfo.class);
                            tallyFlow.setTallyLBSInfo(JSON.toJSONString(lbs));
                            refreshLbsInfo();
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                case 1001:
                    TallyLog.logWarn("no usage for request code1001");
                    // falls through: the returned flow is still read
                case 1003: {
                    // Replaces the whole flow with the returned one, marks the data changed, and
                    // redraws the summary. A JSON error is logged; any other exception is
                    // swallowed by the outer catch.
                    try {
                        if (null != data.getExtras()) {
                            String tallyFlowToString = data.getExtras().getString("tallyflow");
                            if (!TallyUtil.isEmptyString(tallyFlowToString)) {
                                try {
                                    tallyFlow = JSON.parseObject(tallyFlowToString, TallyFlow.class);
                                    dataChanged = true;
                                    refreshView();
                                } catch (JSONException e) {
                                    TallyLog.logException(e);
                                }
                                // A parse that yields null falls back to the default flow so later
                                // calls can keep dereferencing tallyFlow.
                                if (tallyFlow == null) {
                                    tallyFlow = TallyFlow.GetTallyFlowByDefaultSetting();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        final String remark = remarkEditText.getText().toString().trim();
        if (!TextUtils.equals(nullToEmpty(tallyFlow.getRemark()), remark)) {
            dataChanged = true;
        }
        tallyFlow.setRemark(remark);
        String newImageJSON = nullToEmpty(tallyFlow.getTallyImageInfoList());
        if (!TextUtils.equals(originalImageJson, newImageJSON)) {
            dataChanged = true;
        }
        // In edit mode the flow is sent as an UPDATE only if something changed; otherwise nothing
        // is saved. Outside edit mode the flow JSON is always returned with RESULT_OK, whether or
        // not it changed.
        if (isEdit) {
            if (dataChanged) {
                TallyCommandService.getInstance().executeFlowOperator(tallyFlow, TallyConst.Operation.UPDATE);
            }
        } else {
            // return the flow to the caller
            Intent intent = new Intent();
            intent.putExtra("tallyflow", JSON.toJSONString(tallyFlow));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Click
    protected final void onTakePhotoClick() {
        List<TallyImageInfo> imageInfoList = tallyFlow.convertAndGetImageArray();
        boolean canFill = 4 - (imageInfoList == null ? 0 : imageInfoList.size()) != 0;
        if (canFill) {
            final PhotoService photoService = (PhotoService) AlipayApplication.getInstance()
                .getMicroApplicationContext().getExtServiceByInterface(PhotoService.class.getName());

            Bundle bundle = new Bundle();
            bundle.putInt("maxSelect", 4 - (imageInfoList == null ? 0 : imageInfoList.size()));
            bundle.putString("finishText", getString(R.string.tally_complete));
            photoService.selectPhoto(mApp, bundle, new PhotoSelectListener() {

                @Override
                public void onSelectCanceled() {
                }

                @Override
                public void onPhotoSelected(List<PhotoInfo> list, Bundle data) {
                    List<TallyImageInfo> imageInfoList = tallyFlow.convertAndGetImageArray();
                    for (PhotoInfo info : list) {
                        if (imageInfoList == null) {
                            imageInfoList = new ArrayList<TallyImageInfo>();
                        }

                        TallyImageInfo tallyImageInfo = new TallyImageInfo();
                        tallyImageInfo.setBigImageUrl(info.getPhotoPath());
                        imageInfoList.add(tallyImageInfo);
                    }

                    if (!TallyUtil.isListEmpty(imageInfoList)) {
                        tallyFlow.setTallyImageInfoList(JSON.toJSONString(imageInfoList));
                    }
                    adapter.setImageInfos(imageInfoList);
                    adapter.notifyDataSetChanged();
                }
            });
            TallyUtil.logBehaviourEvent("UC-JZB-C45", BehaviourIdEnum.SLIDED.getDes(),
                "addPicture");
        } else {
            Toast.makeText(this, getString(R.string.tally_no_more_photos), Toast.LENGTH_SHORT).show();
        }
    }
}
