/*
 * Hosts one or two money-sending form fragments in a pager that cannot be swiped. onCreate reads
 * the intent extras, decides from withPanel whether to build one form from the extras or two fixed
 * forms ("combine" then "passcode"), and wires up the title bar, pager and switch panel. It then
 * sets the title and panel, and for two forms picks the starting page. formEntries must exist
 * before the adapter is attached, because the adapter reads it for its pages and count. Activity
 * results are passed on only to fragments whose requestCode matches.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alipay.android.phone.discovery.envelope.ResourceIds;
import com.alipay.android.phone.discovery.envelope.common.view.UniversalFormViewPager;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.ActivityStatusBarSupport;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.redenvelope.proguard.logging.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.util.IconDrawables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniversalSendContainerActivity extends BaseFragmentActivity
        implements ActivityStatusBarSupport {
    
    private static final int layoutId = ResourceIds.LayoutRes2.activity_universal_send;

    private FormSwitchPanel switchPanel;
    private APTitleBar titleBar;
    private UniversalFormViewPager formContainer;
    private List<FormEntry> formEntries;
    private FormPagerAdapter pagerAdapter;
    /**
     * Index into formEntries of the form to show first; only setDefaultForm assigns it, and panel
     * taps do not update it.
     */
    private int selectedIndex;
    /**
     * 是否有多个表单并列显示
     * 取值“yes”、“true”
     */
    private boolean withPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        
        Bundle bundle = null;
        Intent intent = getIntent();
        // Missing extras fall back to an empty bundle, so the later getString calls return null
        // instead of being called on a null bundle.
        if (intent.getExtras() != null) {
            bundle = intent.getExtras();
        } else {
            bundle = new Bundle();
        }

        parserInput(bundle);

        // Must come before initViews, because the pager adapter created there reads formEntries
        // for its count and pages.
        formEntries = buildModels(bundle);

        initViews();
        adjustView();

        // Only the two-form case needs a choice; a single form is already page 0.
        if (formEntries.size() > 1) {
            String formType = bundle.getString("formType");
            setDefaultForm(formType);
        }
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(ResourceIds.ColorRes2.bg_action_bar);
    }

    @Override
    public int getSupportType() {
        return 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (FormEntry entry : formEntries) {
            // The isAdded check skips fragments that are not attached, and the requestCode match
            // makes sure each result reaches only the form that asked for it.
            if (entry.fragment != null && entry.fragment.isAdded() && entry.fragment.requestCode == requestCode) {
                entry.fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void setDefaultForm(String formType) {
        int index = 0;
        // "passcode" maps to 1 because buildFormModels adds the combine form first and the
        // passcode form second; any other value, including null, selects 0.
        if (formType != null && formType.equals("passcode")) {
            index = 1;
        } else {
            index = 0;
        }
        selectedIndex = index;

        // The panel is visible only when there are two or more entries (see initPanel), so its
        // highlight is set only in that case.
        if (switchPanel.getVisibility() == View.VISIBLE) {
            switchPanel.setViewSelection(selectedIndex);
        }
        formContainer.setCurrentItem(selectedIndex);
    }

    private void parserInput(Bundle bundle) {
        if (bundle != null) {
            String withPanelStr = bundle.getString("withPanel");
            if (withPanelStr != null) {
                // The comparison ignores case, so "YES" or "True" also enable the panel; any other
                // value, or a missing key, disables it.
                withPanel = withPanelStr.equalsIgnoreCase("yes") || withPanelStr.equalsIgnoreCase("true");
            } else {
                withPanel = false;
            }
        } else {
            withPanel = false;
        }
    }

    private List<FormEntry> buildModels(Bundle bundle) {
        List<FormEntry> entries = null;
        if (!withPanel) {
            UniversalSendFormFragment fragment = new UniversalSendFormFragment();
            // The single fragment receives the intent bundle unchanged, and its title comes from
            // the form type that bundle carries.
            fragment.setArguments(bundle);
            entries = new ArrayList<FormEntry>();
            String title = UniversalSendFormFragment.getFormTitle(this,
                    UniversalSendFormFragment.getFormTypeFromBundle(bundle));
            entries.add(new FormEntry(fragment, title));
        } else {
            entries = buildFormModels(bundle);
        }
        return entries;
    }

    private List<FormEntry> buildFormModels(Bundle bundle) {
        List<FormEntry> entries = null;
        Bundle formBundle = new Bundle();
        // The fragment gets a copy, so setting formType does not change the caller's bundle.
        formBundle.putAll(bundle);
        formBundle.putString("formType", "combine");
        UniversalSendFormFragment formCombine = new UniversalSendFormFragment();
        formCombine.setArguments(formBundle);

        String titleStr = UniversalSendFormFragment.getFormTitle(this,
                UniversalSendFormFragment.getFormTypeFromBundle(formBundle));
        FormEntry entryCombine = new FormEntry(formCombine, titleStr);

        // A fresh copy is needed here; reusing the previous bundle would overwrite the first
        // fragment's "combine" formType with "passcode".
        formBundle = new Bundle();
        formBundle.putAll(bundle);
        formBundle.putString("formType", "passcode");
        UniversalSendFormFragment formPasscode = new UniversalSendFormFragment();
        formPasscode.setArguments(formBundle);

        titleStr = UniversalSendFormFragment.getFormTitle(this,
                UniversalSendFormFragment.getFormTypeFromBundle(formBundle));
        FormEntry entryPasscode = new FormEntry(formPasscode, titleStr);

        // The order is fixed, with combine at 0 and passcode at 1, and setDefaultForm depends on
        // it.
        entries = new ArrayList<FormEntry>();
        entries.add(entryCombine);
        entries.add(entryPasscode);
        return entries;
    }

    private void initViews() {
        switchPanel = (FormSwitchPanel)findViewById(ResourceIds.IdRes2.switch_panel);
        titleBar = (APTitleBar)findViewById(ResourceIds.IdRes2.title_bar);
        setTitleBackgroundColor(getResources().getColor(ResourceIds.ColorRes2.bg_action_bar));
        setTitleBarDividerColor(getResources().getColor(ResourceIds.ColorRes2.bg_action_left_divider));
        titleBar.getTitleTextView().setTextColor(getResources().getColor(ResourceIds.ColorRes2.titlebar_text));
        // Color 0 is fully transparent ARGB, so the back button shows only its icon.
        titleBar.getImageBackButton().setBackgroundColor(0);
        titleBar.getImageBackButton().setImageDrawable(IconDrawables.getBackDrawable2(this));

        formContainer = (UniversalFormViewPager)findViewById(ResourceIds.IdRes2.form_container);
        // Swiping is off, so pages change only through panel taps or setDefaultForm.
        formContainer.setPagingEnabled(false);
        pagerAdapter = new FormPagerAdapter(getSupportFragmentManager());
        formContainer.setAdapter(pagerAdapter);
        titleBar.setGenericButtonIcon(IconDrawables.getHelpDrawable2(this));
        titleBar.getGenericButton().setContentDescription(getString(ResourceIds.StringRes2.help));
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonListener(new HelpClickListener(this));
    }

    private void setTitleBackgroundColor(int color) {
        titleBar.findViewById(com.alipay.mobile.ui.R.id.titlebar_kenel).setBackgroundColor(color);
    }

    private void setTitleBarDividerColor(int color) {
        titleBar.getGenericButtonLeftLine().setBackgroundColor(color);
    }

    private void adjustView() {
        // With the panel, the title is a fixed string resource rather than either form's title;
        // otherwise it is the only form's title.
        if (withPanel) {
            titleBar.setTitleText(getString(ResourceIds.StringRes2.cash_coupon));
        } else {
            FormEntry entry = formEntries.get(0);
            titleBar.setTitleText(entry.title);
        }
        initPanel();
    }

    private void initPanel() {
        // Titles are added in entry order, so panel index i always maps to pager page i.
        if (formEntries.size() > 1) {
            switchPanel.setVisibility(View.VISIBLE);
            List<String> dataStrings = new ArrayList<String>();
            for (FormEntry formEntry : formEntries) {
                dataStrings.add(formEntry.title);
            }
            switchPanel.setData(dataStrings);
            switchPanel.setOnItemClickListener(new FormSwitchPanel.OnItemClickListener() {
                @Override
                public void onItemClick(View parent, View itemView, int index) {
                    // The check keeps the index within the adapter's page count before the page is
                    // switched.
                    if (index < pagerAdapter.getCount()) {
                        formContainer.setCurrentItem(index);
                        //埋点记录
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("title", switchPanel.getData().get(index));

                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the soft keyboard so input left open from the previous form does
                        // not stay over the new one.
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                        RedEnvelopeLogger.behaviorClick("", "a76.b3889.c9201.d16342", paramsMap);
                    }
                }
            });
        } else if (formEntries.size() == 1) {
            switchPanel.setVisibility(View.GONE);
        } else {
            LogCatUtil.error("LuckyMoney", "error form fragments here!!");
            switchPanel.setVisibility(View.GONE);
        }

    }


    /**
     * Pairs a form fragment with the title used by both the switch panel and the title bar.
     */
    private final class FormEntry {
        
        public FormEntry(UniversalSendFormFragment fragment1, String title1) {
            fragment = fragment1;
            title = title1;
        }
        public UniversalSendFormFragment fragment;
        public String title;
    }

    /**
     * Serves pages straight from formEntries in list order, so page count and positions always
     * match that list.
     */
    final public class FormPagerAdapter extends FragmentPagerAdapter {

        public FormPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return formEntries.get(position).fragment;
        }

        @Override
        public int getCount() {
            return formEntries.size();
        }

    }
}
