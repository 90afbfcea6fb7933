/*
 * Hosts the stock market tab pager, a ViewPager of plate pages whose tabs come from a template
 * list cached by TransformerEngine, with the built-in templates from PlateTemplate as a fallback.
 * Each time the fragment becomes visible, onMainLauncherResume picks between the cached list and
 * the built-in tabs, may rebuild the tabs from one of them, and asks TransformerEngine for a newer
 * list. Pause and resume signals are forwarded to every page through IStockLauncherLayoutListener,
 * so every page fragment must implement it. currentTabIndex, hasSwitched and templateList carry
 * state from one resume to the next. The tab named by the "tab" argument is selected once, the
 * first time tabs are built.
 */
package com.belrovia.wealth.stock.stockplate.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.MainActivity;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.StockLauncherLayout;
import com.belrovia.wealth.stock.common.tabLayout.AFWSTabLayout;
import com.belrovia.wealth.stock.common.tabLayout.AFWSTabLayoutListener;
import com.belrovia.wealth.stock.common.tabLayout.AFWSTabLayoutModel;
import com.belrovia.wealth.stock.log.Logger;
import com.belrovia.wealth.stock.portfolio.PortfolioFragment;
import com.belrovia.wealth.stock.stockplate.template.PlateTemplate;
import com.belrovia.wealth.stock.stockplate.view.SmoothPageChangeListener;
import com.belrovia.wealth.stock.tftemplate.MARKET_MRI_HK;
import com.belrovia.wealth.stock.tftemplate.MARKET_MRI_HS;
import com.belrovia.wealth.stock.tftemplate.MARKET_MRI_US;
import com.belrovia.wealth.transformer.core.TransformerEngine;
import com.belrovia.wealth.transformer.model.TransformerTemplateListToRenderModel;
import com.belrovia.wealth.transformer.model.TransformerTemplateToRenderModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlateContainerFragment extends Fragment {
    /**
     * Argument key read in onCreate; its value is compared with each tab's utName, such as
     * market_mri_hk.
     */
    private static final String KEY_TAB = "tab";

    private AFWSTabLayout tabLayout;
    private View contentView;
    ViewPager viewPager;
    /**
     * Tabs built by applyTemplateList; they are cleared and refilled only when a non-empty list is
     * applied, otherwise the previous tabs are set again.
     */
    private ArrayList<AFWSTabLayoutModel> tabModels = new ArrayList<>();
    private MainActivity mainActivity;

    /**
     * Built-in HS, HK and US tabs filled by buildDefaultTabs; validateTabsAgainstTemplates
     * compares the cached list against these by position.
     */
    private ArrayList<AFWSTabLayoutModel> defaultTabModels = new ArrayList<>();
    /**
     * List last adopted from the cache; it stays null until a cached list passes the timestamp
     * check, and its lastModified is sent with every later template request.
     */
    private TransformerTemplateListToRenderModel templateList;
    /**
     * Pager position captured at the start of onMainLauncherResume and handed to
     * tabLayout.setTabs; the comparison methods reset it to 0 when the tab layout changed, so an
     * old position never lands on a different tab.
     */
    private int currentTabIndex = 0;

    /**
     * utName of the tab to open first; it defaults to the HS tab and is replaced by a non-empty
     * tab argument.
     */
    private String selectedTabName = "market_mri_hs";
    /**
     * Set by the first selectInitialTab call, so the argument tab is applied only once even when
     * the tabs are rebuilt later.
     */
    private boolean hasSwitched = false;
    /**
     * When true, the first three entries of an applied list are replaced by the fixed HS, HK and
     * US templates, and the index validation before applying is skipped.
     */
    private boolean useFixedTemplates = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, since the cast throws ClassCastException otherwise;
        // isQuotationTabSelect reads this field, so it needs onAttach to have run.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created; an empty or missing tab value
        // keeps the HS default.
        String tab = getArguments().getString(KEY_TAB);
        if (!TextUtils.isEmpty(tab)) {
            selectedTabName = tab;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a later onCreateView returns the same hierarchy with its
        // pager and listeners instead of building them a second time.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_plate_container_layout, container, false);
            viewPager = (ViewPager) contentView.findViewById(R.id.viewpager);
            tabLayout = new AFWSTabLayout.AFWSTabLayoutBuilder((Activity) getContext(), contentView,
                    R.id.portfolo_main_tablayout_view, R.id.viewpager).withDefaultStyle().withIndicatorHeight(1085161)
                    .build();
            // The child fragment manager makes the page fragments belong to this fragment rather
            // than to the activity.
            tabLayout.fragmentManager = this.getChildFragmentManager();
            tabLayout.listener = new AFWSTabLayoutListener() {

            };
            viewPager.addOnPageChangeListener(new SmoothPageChangeListener() {
                @Override
                public final void onPageSelectedDone(int position) {
                    super.onPageSelectedDone(position);

                    // Every page is told the newly selected position; each adapter item is cast to
                    // IStockLauncherLayoutListener, so a page type that does not implement it
                    // throws here.
                    FragmentPagerAdapter adapter = (FragmentPagerAdapter) PlateContainerFragment.this.viewPager
                            .getAdapter();
                    if (adapter != null) {
                        for (int i = 0; i < adapter.getCount(); i++) {
                            ((StockLauncherLayout.IStockLauncherLayoutListener) adapter.getItem(i)).onStockLauncherLayoutChanged(position);
                        }
                    }
                }
            });
        }
        return contentView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding or showing this fragment is handled the same way as a launcher pause or resume.
        if (hidden)
            onMainLauncherPause();
        else
            onMainLauncherResume();
    }

    /**
     * main launcher pause : fragment gone
     */
    public void onMainLauncherPause() {
        // Before onCreateView has run there is no pager, so there is nothing to forward.
        if (viewPager != null) {
            FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    ((StockLauncherLayout.IStockLauncherLayoutListener) adapter.getItem(i)).onMainLauncherPause();
                }
            }
        }
    }

    /**
     * main launcher resume : fragment visible
     */
    public void onMainLauncherResume() {
        if (viewPager != null) {
            // Remembers the page the user is on, so a rebuild below can restore it when the tab
            // order has not changed.
            currentTabIndex = viewPager.getCurrentItem();
            // The cache is read on every resume; each branch below ends with a template request.
            TransformerTemplateListToRenderModel localSavedSelfSelectedTemplate = TransformerEngine.INSTANCE
                    .getCachedTemplateList("ALIPAY_STOCKMARKET_LIST");
            if (localSavedSelfSelectedTemplate == null) {
                // 本地无缓存数据，先用默认数据代替， 然后拉数据
                if (templateList == null) {
                    // Built-in tabs are shown only while no list has been adopted, so tabs from an
                    // already adopted list stay in place; with no cache, 0 is sent in place of a
                    // lastModified value.
                    buildDefaultTabs();
                }
                TransformerEngine.INSTANCE.requestTemplateListRpc("ALIPAY_STOCKMARKET_LIST", 0);
            } else {
                // 代码写死模板比缓存模板新时，用默认数据覆盖，然后拉数据
                boolean predefinedDataExpired = false;
                // The built-in templates are checked against the cache only on first load. The
                // cache counts as stale if the sizes differ or any entry at the same position has
                // an older lastModified; for example, cached entry 1 at 100 against built-in entry
                // 1 at 200 sets the flag and stops the scan.
                if (templateList == null && localSavedSelfSelectedTemplate != null
                        && localSavedSelfSelectedTemplate.templateModels != null) {
                    List<TransformerTemplateToRenderModel> predefinedData = PlateTemplate.getTemplates();
                    int cachedSize = localSavedSelfSelectedTemplate.templateModels.size();
                    int localSize = predefinedData.size();
                    if (cachedSize != localSize) {
                        predefinedDataExpired = true;
                        Logger.warn("StockLauncherLayout", "[stock]", "代码写死模板比缓存模板中的时间戳新，"
                                + "cachedSize：" + cachedSize + ", localSize：" + localSize);
                    } else {
                        for (int i = 0; i < predefinedData.size(); i++) {
                            TransformerTemplateToRenderModel localTemplate = predefinedData.get(i);
                            TransformerTemplateToRenderModel cachedTemplate = localSavedSelfSelectedTemplate.templateModels.get(i);
                            if (cachedTemplate.lastModified < localTemplate.lastModified) {
                                predefinedDataExpired = true;
                                Logger.warn("StockLauncherLayout", "[stock]", "代码写死模板比缓存模板中的时间戳新，"
                                        + "index：" + i + ", 缓存模板：" + cachedTemplate.lastModified + ", 默认模板: " + localTemplate.lastModified);
                                break;
                            }
                        }
                    }
                }

                // A stale cache is not adopted: the built-in tabs are shown and templateList stays
                // null, so the next resume runs this check again.
                if (predefinedDataExpired) {
                    buildDefaultTabs();
                    TransformerEngine.INSTANCE.requestTemplateListRpc("ALIPAY_STOCKMARKET_LIST", 0);
                }

                // Three cases follow: on first load the cache is adopted; if the timestamp is
                // equal, only a request is made; if it differs, the adopted list is replaced.
                if (!predefinedDataExpired) {
                    // 无代码写死覆盖缓存数据的情况
                    if (templateList == null) {
                        // 首次加载，先用缓存数据，然后拉数据
                        templateList = localSavedSelfSelectedTemplate;
                        // Validation runs before applyTemplateList because setTabs reads
                        // currentTabIndex; any mismatch with the default tabs resets it to 0.
                        if (!useFixedTemplates) {
                            validateTabsAgainstTemplates();
                        }
                        // If the list cannot be turned into tabs, the built-in tabs are shown, but
                        // templateList still holds the cached list, so later resumes with the same
                        // timestamp take the request-only branch and do not apply it again.
                        try {
                            applyTemplateList(templateList);
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("StockLauncherLayout", e);
                            buildDefaultTabs();
                        }
                        TransformerEngine.INSTANCE.requestTemplateListRpc("ALIPAY_STOCKMARKET_LIST", templateList.lastModified);
                    } else if (templateList.lastModified == localSavedSelfSelectedTemplate.lastModified) {
                        // 无代码写死，有缓存的情况，且数据无更新， 不更新 直接拉数据
                        TransformerEngine.INSTANCE.requestTemplateListRpc("ALIPAY_STOCKMARKET_LIST", templateList.lastModified);
                    } else {
                        // 有缓存的情况，且数据有更新， 先用缓存数据，然后拉数据
                        if (!useFixedTemplates) {
                            // The check runs against the previously adopted list before it is
                            // replaced, so currentTabIndex survives only if the tab layout is the
                            // same.
                            compareTemplateLists(localSavedSelfSelectedTemplate);
                        }
                        templateList = localSavedSelfSelectedTemplate;
                        try {
                            applyTemplateList(templateList);
                        } catch (Exception e) {
                            LoggerFactory.getTraceLogger().error("StockLauncherLayout", e);
                            buildDefaultTabs();
                        }
                        TransformerEngine.INSTANCE.requestTemplateListRpc("ALIPAY_STOCKMARKET_LIST", templateList.lastModified);
                    }
                }
            }

            // After any rebuild, each page in the adapter is told that the launcher resumed.
            FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getCount(); i++) {
                    ((StockLauncherLayout.IStockLauncherLayoutListener) adapter.getItem(i)).onMainLauncherResume();
                }
            }
        }
    }

    /**
     * Rebuilds tabModels from a copy of the given list: SELF_SELECTED entries are removed from the
     * copy, so page positions count only the remaining entries. A null or empty list leaves
     * tabModels unchanged, and the old tabs are set again.
     */
    private void applyTemplateList(TransformerTemplateListToRenderModel templateList) {
        if (templateList != null && templateList.templateModels != null && !templateList.templateModels
                .isEmpty()) {
            tabModels.clear();

            // Entries are removed from a copy, so templateList keeps its SELF_SELECTED entry and
            // the comparison methods still count it.
            List<TransformerTemplateToRenderModel> models = new ArrayList<>(templateList.templateModels);
            Iterator<TransformerTemplateToRenderModel> itor = models.iterator();
            while (itor.hasNext()){
                TransformerTemplateToRenderModel model = itor.next();
                // Only entries that are both type OTHERS and clientTemplateId SELF_SELECTED are
                // dropped; every other entry becomes a plate tab below.
                if ("OTHERS".equals(model.type) && "SELF_SELECTED".equals(model.clientTemplateId)){
                    itor.remove();
                }
            }

            // Needs at least three entries after filtering, because List.set throws
            // IndexOutOfBoundsException for a missing position.
            if (useFixedTemplates) {
                models.set(0, MARKET_MRI_HS.createMarketMriHsTemplate());
                models.set(1, MARKET_MRI_HK.buildMarketMriHkTemplate());
                models.set(2, MARKET_MRI_US.createMarketMriUsTemplate());
            }

            // Each remaining entry gets a PlateFragment whose position argument is its index in
            // the filtered list; for example, a cache of [SELF_SELECTED, HS, HK] gives HS at 0 and
            // HK at 1.
            for (int i = 0; i < models.size(); i++) {
                if ("OTHERS".equals(models.get(i).type) && "SELF_SELECTED".equals(models
                        .get(i).clientTemplateId)) {
                    AFWSTabLayoutModel tabModel = new AFWSTabLayoutModel();
                    PortfolioFragment pageFragment = new PortfolioFragment();
                    Bundle arguments = new Bundle();
                    arguments.putInt("portfolio_type", i);
                    // 为了区分老模版以及新模版
                    arguments.putBoolean("hasNewTemplate", true);
                    pageFragment.setArguments(arguments);
                    tabModel.title = models.get(i).templateName;
                    if (TextUtils.isEmpty(tabModel.title)) {
                        tabModel.title = "自选";
                    }
                    tabModel.fragment = pageFragment;
                } else {
                    AFWSTabLayoutModel tabModel = new AFWSTabLayoutModel();
                    Bundle arguments = new Bundle();
                    arguments.putInt("platefragment_position", i);
                    arguments.putSerializable("template_model_key", models.get(i));
                    PlateFragment pageFragment = new PlateFragment();
                    pageFragment.setArguments(arguments);
                    tabModel.title = models.get(i).templateName;
                    tabModel.utName = models.get(i).templateUTName;
                    tabModel.fragment = pageFragment;
                    tabModels.add(tabModel);
                }
            }
        }
        // The saved index is used for this setTabs call and then reset to 0, before
        // selectInitialTab may replace it with the argument tab's index.
        tabLayout.setTabs(tabModels, currentTabIndex);
        currentTabIndex = 0;
        selectInitialTab(tabModels);
    }

    /**
     * Shows the three built-in pages, HS, HK and US, from entries 0 to 2 of
     * PlateTemplate.getTemplates(), so that list needs at least three entries. The utName values
     * are what findTabIndex matches against the tab argument, and the type and template ids are
     * what validateTabsAgainstTemplates compares.
     */
    private void buildDefaultTabs() {
        defaultTabModels.clear();

        // 自选tab
        AFWSTabLayoutModel tabModel0 = new AFWSTabLayoutModel();
        PortfolioFragment pageFragment = new PortfolioFragment();
        tabModel0.title = "自选";
        tabModel0.fragment = pageFragment;
        tabModel0.type = "OTHERS";
        tabModel0.clientTemplateId = "SELF_SELECTED";

        // 沪深tab
        AFWSTabLayoutModel tabModel1 = new AFWSTabLayoutModel();
        PlateFragment pageFragment1 = new PlateFragment();
        TransformerTemplateToRenderModel personalTemplateModel = PlateTemplate.getTemplates().get(0);
        putTemplateArguments(pageFragment1, personalTemplateModel, 0);
        tabModel1.title = "沪深";
        tabModel1.utName = "market_mri_hs";
        tabModel1.fragment = pageFragment1;
        tabModel1.type = "LEGO";
        tabModel1.legoTemplateId = personalTemplateModel.legoTemplateID;
        defaultTabModels.add(tabModel1);

        // 港股
        AFWSTabLayoutModel tabModel2 = new AFWSTabLayoutModel();
        PlateFragment pageFragment2 = new PlateFragment();
        TransformerTemplateToRenderModel personalTemplateModel1 = PlateTemplate.getTemplates().get(1);
        putTemplateArguments(pageFragment2, personalTemplateModel1, 1);
        tabModel2.title = "港股";
        tabModel2.utName = "market_mri_hk";
        tabModel2.fragment = pageFragment2;
        tabModel2.type = "LEGO";
        tabModel2.legoTemplateId = personalTemplateModel1.legoTemplateID;
        defaultTabModels.add(tabModel2);

        // 美股
        AFWSTabLayoutModel tabModel3 = new AFWSTabLayoutModel();
        PlateFragment pageFragment3 = new PlateFragment();
        TransformerTemplateToRenderModel personalTemplateModel2 = PlateTemplate.getTemplates().get(2);
        putTemplateArguments(pageFragment3, personalTemplateModel2, 2);
        tabModel3.title = "美股";
        tabModel3.utName = "market_mri_us";
        tabModel3.fragment = pageFragment3;
        tabModel3.type = "LEGO";
        tabModel3.legoTemplateId = personalTemplateModel2.legoTemplateID;
        defaultTabModels.add(tabModel3);

        // The built-in tabs open at position 0 unless the first selectInitialTab call switches to
        // the argument tab.
        tabLayout.setTabs(defaultTabModels, 0);
        selectInitialTab(defaultTabModels);
    }

    /**
     * Keeps currentTabIndex only if the adopted list matches the default tabs entry by entry: same
     * size, same type, and the same clientTemplateId for OTHERS or legoTemplateId for LEGO; any
     * difference resets it to 0. For example, three default tabs against a list of four entries
     * resets at once, and an empty defaultTabModels, before buildDefaultTabs has run, resets for
     * any non-empty list.
     */
    private void validateTabsAgainstTemplates() {
        if (templateList != null && templateList.templateModels != null
                && !templateList.templateModels.isEmpty()) {
            if (defaultTabModels.size() != templateList.templateModels.size()) {
                currentTabIndex = 0;
                return;
            }
            for (int i = 0; i < defaultTabModels.size(); i++) {
                AFWSTabLayoutModel tab = defaultTabModels.get(i);
                TransformerTemplateToRenderModel template = templateList.templateModels.get(i);
                if (!TextUtils.equals(tab.type, template.type)) {
                    currentTabIndex = 0;
                    return;
                }
                if ("OTHERS".equals(tab.type)) {
                    if (!TextUtils.equals(tab.clientTemplateId, template.clientTemplateId)) {
                        currentTabIndex = 0;
                        return;
                    }
                } else if ("LEGO".equals(tab.type)) {
                    if (!TextUtils.equals(tab.legoTemplateId, template.legoTemplateID)) {
                        currentTabIndex = 0;
                        return;
                    }
                }
            }
        } else {
            currentTabIndex = 0;
        }
    }

    /**
     * 比较当前模版和缓存中的模版配置，只去重置tab页的currentTabIndex，不做切换，也不做UI或数据的更新
     *
     * @param cachedTemplateList 缓存数据中的模版数据
     */
    private void compareTemplateLists(TransformerTemplateListToRenderModel cachedTemplateList) {
        if (cachedTemplateList == null || cachedTemplateList.templateModels == null
                || cachedTemplateList.templateModels.isEmpty()) {
            currentTabIndex = 0;
            return;
        }
        // templateList is the previously adopted list here and is never null on the path that
        // calls this method.
        if (templateList.templateModels.size() != cachedTemplateList.templateModels.size()) {
            currentTabIndex = 0;
            return;
        }

        for (int i = 0; i < templateList.templateModels.size(); i++) {
            TransformerTemplateToRenderModel localDefaultTemplate = templateList.templateModels.get(i);
            TransformerTemplateToRenderModel cachedTemplate = cachedTemplateList.templateModels.get(i);
            // An entry with no type in the current list resets the index; a null type in the
            // cached entry fails the equals check below and resets it too.
            if (TextUtils.isEmpty(localDefaultTemplate.type)) {
                currentTabIndex = 0;
                return;
            }
            if (!localDefaultTemplate.type.equals(cachedTemplate.type)) {
                currentTabIndex = 0;
                return;
            }
            // A differing clientTemplateId on an OTHERS entry is only logged and the index is
            // kept, while a LEGO entry with an empty or differing id resets it.
            if ("OTHERS".equals(localDefaultTemplate.type)) {
                if (TextUtils.isEmpty(localDefaultTemplate.clientTemplateId) || !TextUtils.equals(localDefaultTemplate
                        .clientTemplateId, cachedTemplate.clientTemplateId)) {
                    LoggerFactory.getTraceLogger().debug("StockLauncherLayout", "other type template skip it");
                }
            } else if ("LEGO".equals(localDefaultTemplate.type)) {
                if (TextUtils.isEmpty(localDefaultTemplate.legoTemplateID) || !TextUtils.equals(cachedTemplate
                        .legoTemplateID, localDefaultTemplate.legoTemplateID)) {
                    currentTabIndex = 0;
                    return;
                }
            }
        }
    }

    /**
     * Writes the same two argument keys that applyTemplateList writes, so a PlateFragment reads
     * built-in and cached pages alike.
     */
    private static void putTemplateArguments(Fragment fragment, TransformerTemplateToRenderModel model, int position) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("template_model_key", model);
        arguments.putInt("platefragment_position", position);
        fragment.setArguments(arguments);
    }

    /**
     * The body runs once per fragment instance: the first call looks up selectedTabName, and
     * hasSwitched is set whether or not the tab was found. A result of 0 or -1 leaves the pager
     * where setTabs put it. For example, market_mri_us with the built-in tabs gives 2, so page 2
     * is shown without animation and currentTabIndex becomes 2.
     */
    private void selectInitialTab(ArrayList<AFWSTabLayoutModel> tabModels) {
        LoggerFactory.getTraceLogger().debug("StockLauncherLayout", this + "hasSwitch = " + hasSwitched);
        if (!hasSwitched) {
            int itemInt = findTabIndex(tabModels, selectedTabName);
            LoggerFactory.getTraceLogger().debug("StockLauncherLayout", String.valueOf(itemInt));
            if (itemInt > 0) {
                viewPager.setCurrentItem(itemInt, false);
                currentTabIndex = itemInt;
            }
            hasSwitched = true;
        }
    }

    /**
     * Returns the position of the first tab whose utName equals tab, or -1 for a null list, an
     * empty tab, no match, or a null entry met before any match.
     */
    private static int findTabIndex(ArrayList<AFWSTabLayoutModel> tabModels, String tab) {
        LoggerFactory.getTraceLogger().debug("StockLauncherLayout",
                "getItemInt called" + tabModels + "tab = " + tab);

        if (tabModels == null || TextUtils.isEmpty(tab)) {
            LoggerFactory.getTraceLogger().debug("StockLauncherLayout",
                    "pageRunData = " + tabModels + "tab = " + tab);
            return -1;
        }

        int itemInt = -1;
        for (int i = 0; i < tabModels.size(); i++) {
            AFWSTabLayoutModel model = tabModels.get(i);
            if (model == null) {
                LoggerFactory.getTraceLogger().debug("StockLauncherLayout", "model = " + model);
                break;
            }
            if (TextUtils.equals(model.utName, tab)) {
                itemInt = i;
                LoggerFactory.getTraceLogger().debug("StockLauncherLayout", "model = " + model);
                break;
            }
        }

        for (AFWSTabLayoutModel model : tabModels) {
            LoggerFactory.getTraceLogger().debug("StockLauncherLayout", "model = " + model.utName);
        }
        return itemInt;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle pauses and resumes are forwarded only while the main activity shows the
        // quotation tab.
        boolean isTabSelect = isQuotationTabSelect();
        Logger.info("StockLauncherLayout", "[stock]", "-->onPause, isTabSelect: " + isTabSelect);
        if (isTabSelect) {
            onMainLauncherPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isTabSelect = isQuotationTabSelect();
        Logger.info("StockLauncherLayout", "[stock]", "-->onResume, isTabSelect: " + isTabSelect);
        if (isTabSelect) {
            onMainLauncherResume();
        }
    }

    public boolean isQuotationTabSelect() {
        // The literal is the receiver, so a null currentTabId gives false instead of throwing.
        return "quotation".equals(mainActivity.currentTabId);
    }
}
