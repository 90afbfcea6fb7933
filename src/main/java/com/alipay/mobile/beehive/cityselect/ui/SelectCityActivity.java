package com.alipay.mobile.beehive.cityselect.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.mobile.beehive.cityselect.model.CityFragmentModel;
import com.alipay.mobile.beehive.cityselect.model.CityPageModel;
import com.alipay.mobile.beehive.cityselect.model.CityTabModel;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.beehive.cityselect.service.CitySelectService;
import com.alipay.mobile.beehive.cityselect.service.impl.CitySelectServiceImpl;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationRequest;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.LBSLocationManagerService;
import com.alipay.mobile.framework.service.OnLBSLocationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The city picker page. It shows the session the city picker service holds: the top tabs (the
 * caller's, or its own mainland/overseas tabs built from the options and the full list), the
 * pages of the chosen tab and their sections (the located city, grids such as history and hot
 * cities, links, the full list by letter), and a search box over the searchable sections. Picking
 * a city tells the caller's callback and closes the page; a link opens its url; leaving tells the
 * callback that nothing was picked.
 */
public class SelectCityActivity extends BaseActivity {

    private static final int TYPE_GRID = 0;
    private static final int TYPE_LOCATED = 1;
    private static final int TYPE_LIST = 2;
    private static final int TYPE_LINK = 3;

    private CitySelectServiceImpl service;
    private CitySelectServiceImpl.Session session;
    private List<CityFragmentModel> fragments = new ArrayList<CityFragmentModel>();
    private int tabIndex;
    private int pageIndex;

    private LinearLayout tabRow;
    private LinearLayout pageRow;
    private EditText searchBox;
    private ListView listView;
    private final RowAdapter adapter = new RowAdapter();

    private final Handler main = new Handler(Looper.getMainLooper());
    private LBSLocationManagerService locationService;
    private LBSLocation located;
    private boolean locateFailed;
    private final OnLBSLocationListener locationListener = new OnLBSLocationListener() {
        @Override
        public void onLocationUpdate(final LBSLocation location) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    located = location;
                    locateFailed = location == null;
                    showRows();
                }
            });
        }

        @Override
        public void onLocationFailed(int errorCode) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    locateFailed = true;
                    showRows();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object found = findServiceByInterface(CitySelectService.class.getName());
        if (found instanceof CitySelectServiceImpl) {
            service = (CitySelectServiceImpl) found;
            session = service.attach(this);
        }
        if (session == null) {
            // no caller waits for this page (the process came back without the opening)
            finish();
            return;
        }
        setContentView(buildViews());
        tabIndex = session.params.getInt("preset_tab_index", 0);
        showSession();
        locate();
    }

    /** Shows the session anew (its tabs, options or list changed). */
    public void showSession() {
        if (session == null || listView == null) {
            return;
        }
        fragments = buildFragments();
        if (tabIndex < 0 || tabIndex >= fragments.size()) {
            tabIndex = 0;
        }
        if (pageIndex >= pagesOf(tabIndex).size()) {
            pageIndex = 0;
        }
        fillRow(tabRow, namesOfTabs(), tabIndex, true);
        fillRow(pageRow, namesOfPages(), pageIndex, false);
        CityFragmentModel fragment = fragments.isEmpty() ? null : fragments.get(tabIndex);
        searchBox.setVisibility(fragment == null || fragment.hasSearchBar ? View.VISIBLE : View.GONE);
        showRows();
    }

    @Override
    public void onBackPressed() {
        if (session != null) {
            session.nothingSelected();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (locationService != null) {
            locationService.stopLocation(locationListener);
        }
        if (service != null) {
            service.detach(this);
        }
        if (session != null) {
            session.nothingSelected();
        }
        super.onDestroy();
    }

    // ---- the session as tabs, pages and sections ----

    private List<CityFragmentModel> buildFragments() {
        List<CityFragmentModel> result = new ArrayList<CityFragmentModel>();
        if (session.tabs != null && !session.tabs.isEmpty()) {
            for (CityFragmentModel tab : session.tabs) {
                if (tab != null) {
                    result.add(tab);
                }
            }
            return result;
        }
        Bundle params = session.params;
        boolean twoTabs = params.getInt("tabCount", 1) >= 2;
        CityFragmentModel mainland = new CityFragmentModel();
        mainland.name = twoTabs ? "国内" : "选择城市";
        CityPageModel mainlandPage = new CityPageModel();
        mainlandPage.fillMainLand = 1;
        mainland.cityPageModels.add(mainlandPage);
        result.add(mainland);
        if (twoTabs) {
            CityFragmentModel oversea = new CityFragmentModel();
            oversea.name = "境外/港澳台";
            CityPageModel overseaPage = new CityPageModel();
            overseaPage.fillMainLand = 2;
            String linkUrl = params.getString("recommendlinkurl_oversea");
            if (!TextUtils.isEmpty(linkUrl)) {
                CityVO link = new CityVO();
                link.url = linkUrl;
                String title = params.getString("recommendlinktitle_oversea");
                String name = params.getString("recommendlinkname_oversea");
                link.city = TextUtils.isEmpty(name) ? title : (TextUtils.isEmpty(title) ? name : title + "  " + name);
                CityTabModel linkTab = new CityTabModel();
                linkTab.type = TYPE_LINK;
                linkTab.name = params.getString("recommendlinksection_oversea");
                linkTab.needSearch = false;
                linkTab.cityVOs = Collections.singletonList(link);
                overseaPage.cityTabModels.add(linkTab);
            }
            oversea.cityPageModels.add(overseaPage);
            result.add(oversea);
        }
        return result;
    }

    /** The sections of a page: its own, then for the mainland page the held options and list. */
    private List<CityTabModel> sectionsOf(CityPageModel page, boolean twoTabs) {
        List<CityTabModel> sections = new ArrayList<CityTabModel>();
        if (page == null) {
            return sections;
        }
        if (page.cityTabModels != null) {
            sections.addAll(page.cityTabModels);
        }
        List<CityVO> cities = session.cities;
        boolean mainlandPage = page.fillMainLand == 1;
        boolean ownOverseaPage = session.tabs == null && page.fillMainLand == 2;
        if (cities == null || !(mainlandPage || ownOverseaPage || page.needDefaultList)) {
            return sections;
        }
        // on two tabs each tab takes its own side of the list; on one tab all cities show
        Boolean side = twoTabs ? Boolean.valueOf(!ownOverseaPage) : null;
        Bundle params = session.params;
        if (!ownOverseaPage && params.getBoolean("locatedCityVisible", true) && !hasSection(sections, TYPE_LOCATED)) {
            CityTabModel locatedTab = new CityTabModel();
            locatedTab.type = TYPE_LOCATED;
            locatedTab.name = "当前定位城市";
            locatedTab.needSearch = false;
            sections.add(locatedTab);
        }
        List<CityVO> history = onSide(params.<CityVO>getParcelableArrayList("historyCityList"), side);
        if (!history.isEmpty()) {
            sections.add(grid("历史访问城市", history));
        }
        if (!ownOverseaPage && params.getBoolean("hotCityVisible", true)) {
            List<CityVO> hot = onSide(params.<CityVO>getParcelableArrayList("hotCityList"), side);
            if (!hot.isEmpty()) {
                sections.add(grid("热门城市", hot));
            }
        }
        CityTabModel all = new CityTabModel();
        all.type = TYPE_LIST;
        all.cityVOs = onSide(cities, side);
        sections.add(all);
        return sections;
    }

    private static boolean hasSection(List<CityTabModel> sections, int type) {
        for (CityTabModel section : sections) {
            if (section != null && section.type == type) {
                return true;
            }
        }
        return false;
    }

    private static CityTabModel grid(String name, List<CityVO> cities) {
        CityTabModel tab = new CityTabModel();
        tab.type = TYPE_GRID;
        tab.name = name;
        tab.needSearch = false;
        tab.cityVOs = cities;
        return tab;
    }

    private static List<CityVO> onSide(List<CityVO> cities, Boolean mainland) {
        List<CityVO> result = new ArrayList<CityVO>();
        if (cities == null) {
            return result;
        }
        for (CityVO city : cities) {
            if (city != null && (mainland == null || city.isMainLand == mainland.booleanValue())) {
                result.add(city);
            }
        }
        return result;
    }

    private List<CityPageModel> pagesOf(int index) {
        if (index < 0 || index >= fragments.size() || fragments.get(index).cityPageModels == null) {
            return Collections.emptyList();
        }
        return fragments.get(index).cityPageModels;
    }

    private List<String> namesOfTabs() {
        List<String> names = new ArrayList<String>();
        if (fragments.size() > 1) {
            for (CityFragmentModel fragment : fragments) {
                names.add(fragment.name);
            }
        }
        return names;
    }

    private List<String> namesOfPages() {
        List<String> names = new ArrayList<String>();
        List<CityPageModel> pages = pagesOf(tabIndex);
        if (pages.size() > 1) {
            for (CityPageModel page : pages) {
                names.add(page.name);
            }
        }
        return names;
    }

    // ---- rows ----

    /** A row of the list: a header, the located city, or a city (a link when it has a url). */
    static final class Row {
        final String header;
        final CityVO city;
        final boolean locatedRow;

        Row(String header, CityVO city, boolean locatedRow) {
            this.header = header;
            this.city = city;
            this.locatedRow = locatedRow;
        }
    }

    private void showRows() {
        if (listView == null) {
            return;
        }
        List<Row> rows = new ArrayList<Row>();
        List<CityPageModel> pages = pagesOf(tabIndex);
        CityPageModel page = pages.isEmpty() ? null : pages.get(Math.min(pageIndex, pages.size() - 1));
        List<CityTabModel> sections = sectionsOf(page, fragments.size() > 1);
        String query = searchBox.getText().toString().trim();
        if (!query.isEmpty()) {
            for (CityTabModel section : sections) {
                if (section == null || !section.needSearch || section.cityVOs == null) {
                    continue;
                }
                for (CityVO city : section.cityVOs) {
                    if (matches(city, query)) {
                        rows.add(new Row(null, city, false));
                    }
                }
            }
            if (rows.isEmpty()) {
                rows.add(new Row("没有找到相关城市", null, false));
            }
        } else {
            for (CityTabModel section : sections) {
                if (section == null) {
                    continue;
                }
                if (section.type == TYPE_LOCATED) {
                    rows.add(new Row(TextUtils.isEmpty(section.name) ? "当前定位城市" : section.name, null, false));
                    rows.add(new Row(null, null, true));
                } else if (section.type == TYPE_LIST) {
                    addByLetter(rows, section);
                } else if (section.cityVOs != null && !section.cityVOs.isEmpty()) {
                    if (!TextUtils.isEmpty(section.name)) {
                        rows.add(new Row(section.name, null, false));
                    }
                    for (CityVO city : section.cityVOs) {
                        if (city != null) {
                            rows.add(new Row(null, city, false));
                        }
                    }
                }
            }
        }
        adapter.rows = rows;
        adapter.notifyDataSetChanged();
    }

    private void addByLetter(List<Row> rows, CityTabModel section) {
        if (section.cityVOs == null || section.cityVOs.isEmpty()) {
            return;
        }
        List<CityVO> cities = new ArrayList<CityVO>();
        for (CityVO city : section.cityVOs) {
            if (city != null) {
                cities.add(city);
            }
        }
        if (!session.params.getBoolean("citysort_disable", false)) {
            Collections.sort(cities, new Comparator<CityVO>() {
                @Override
                public int compare(CityVO a, CityVO b) {
                    return pinyinOf(a).compareTo(pinyinOf(b));
                }
            });
        }
        if (!TextUtils.isEmpty(section.name)) {
            rows.add(new Row(section.name, null, false));
        }
        String letter = null;
        for (CityVO city : cities) {
            String first = letterOf(city);
            if (!first.equals(letter)) {
                letter = first;
                rows.add(new Row(letter, null, false));
            }
            rows.add(new Row(null, city, false));
        }
    }

    private static String pinyinOf(CityVO city) {
        return city.pinyin == null ? "" : city.pinyin.toUpperCase(Locale.ROOT);
    }

    private static String letterOf(CityVO city) {
        String pinyin = pinyinOf(city);
        char first = pinyin.isEmpty() ? '#' : pinyin.charAt(0);
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    private static boolean matches(CityVO city, String query) {
        if (city == null) {
            return false;
        }
        String lower = query.toLowerCase(Locale.ROOT);
        return (city.city != null && city.city.contains(query))
                || (city.pinyin != null && city.pinyin.toLowerCase(Locale.ROOT).startsWith(lower))
                || (city.enName != null && city.enName.toLowerCase(Locale.ROOT).startsWith(lower));
    }

    // ---- the located city ----

    private void locate() {
        Object found = findServiceByInterface(LBSLocationManagerService.class.getName());
        if (!(found instanceof LBSLocationManagerService)) {
            locateFailed = true;
            return;
        }
        locationService = (LBSLocationManagerService) found;
        LBSLocationRequest request = new LBSLocationRequest();
        request.setNeedAddress(true);
        request.setOnceLocation(true);
        request.setCacheTimeInterval(LBSLocationManagerService.LAST_LOCATION_CACHETIME);
        located = locationService.getLastKnownLocation(request);
        if (located == null || TextUtils.isEmpty(located.getCity())) {
            located = null;
            locationService.locationWithRequest(request, locationListener);
        }
        showRows();
    }

    /**
     * The located city as a pick: the same city of the held lists when there is one (its business
     * values kept), marked as coming from the location ("citySource" "lbs").
     */
    private CityVO locatedCity() {
        String adCode = !TextUtils.isEmpty(located.getCityAdcode()) ? located.getCityAdcode() : located.getAdCode();
        CityVO known = findCity(adCode, located.getCity());
        CityVO city = new CityVO();
        if (known != null) {
            city.city = known.city;
            city.adCode = known.adCode;
            city.pinyin = known.pinyin;
            city.enName = known.enName;
            city.province = known.province;
            city.areaLevel = known.areaLevel;
            city.isMainLand = known.isMainLand;
            city.bizmap = known.bizmap == null ? null : new HashMap<String, String>(known.bizmap);
        } else {
            city.city = located.getCity();
            city.adCode = adCode;
            city.province = located.getProvince();
        }
        if (city.bizmap == null) {
            city.bizmap = new HashMap<String, String>();
        }
        city.bizmap.put("citySource", "lbs");
        return city;
    }

    private CityVO findCity(String adCode, String name) {
        List<CityVO> all = new ArrayList<CityVO>();
        if (session.cities != null) {
            all.addAll(session.cities);
        }
        for (CityFragmentModel fragment : fragments) {
            for (CityPageModel page : fragment.cityPageModels) {
                for (CityTabModel tab : page.cityTabModels) {
                    if (tab != null && tab.cityVOs != null) {
                        all.addAll(tab.cityVOs);
                    }
                }
            }
        }
        for (CityVO city : all) {
            if (city != null && !TextUtils.isEmpty(adCode) && adCode.equals(city.adCode)) {
                return city;
            }
        }
        for (CityVO city : all) {
            if (city != null && !TextUtils.isEmpty(name) && name.equals(city.city)) {
                return city;
            }
        }
        return null;
    }

    // ---- picking ----

    private void onRowClick(Row row) {
        CityVO city = row.city;
        if (row.locatedRow) {
            if (located == null) {
                return;
            }
            city = locatedCity();
        }
        if (city == null) {
            return;
        }
        if (!TextUtils.isEmpty(city.url)) {
            JumpUtil.processSchema(city.url);
            session.nothingSelected();
        } else {
            session.citySelected(city, this);
        }
        finish();
    }

    // ---- views ----

    private View buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.rgb(0x10, 0x8E, 0xE9));
        TextView back = text("返回", 16, Color.WHITE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.addView(back);
        TextView title = text("选择城市", 18, Color.WHITE);
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        tabRow = new LinearLayout(this);
        root.addView(scrolled(tabRow));
        pageRow = new LinearLayout(this);
        root.addView(scrolled(pageRow));

        searchBox = new EditText(this);
        searchBox.setHint("输入城市名或拼音");
        searchBox.setSingleLine(true);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showRows();
            }
        });
        root.addView(searchBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClick(adapter.getItem(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private View scrolled(LinearLayout row) {
        row.setOrientation(LinearLayout.HORIZONTAL);
        HorizontalScrollView scroll = new HorizontalScrollView(this);
        scroll.setHorizontalScrollBarEnabled(false);
        scroll.addView(row);
        return scroll;
    }

    /** Fills a row of choices (tabs or pages); fewer than two choices leave it hidden. */
    private void fillRow(LinearLayout row, List<String> names, int selected, final boolean tabs) {
        row.removeAllViews();
        ((View) row.getParent()).setVisibility(names.size() > 1 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            boolean chosen = i == selected;
            TextView choice = text(names.get(i) == null ? "" : names.get(i), 15,
                    chosen ? Color.rgb(0x10, 0x8E, 0xE9) : Color.DKGRAY);
            choice.setTypeface(chosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabs) {
                        tabIndex = index;
                        pageIndex = 0;
                    } else {
                        pageIndex = index;
                    }
                    showSession();
                }
            });
            row.addView(choice);
        }
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setPadding(dp(14), dp(10), dp(14), dp(10));
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    final class RowAdapter extends BaseAdapter {
        List<Row> rows = new ArrayList<Row>();

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            Row row = rows.get(position);
            return row.city != null || (row.locatedRow && located != null);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = rows.get(position);
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : text("", 16, Color.BLACK);
            if (row.header != null) {
                view.setText(row.header);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                view.setTextColor(Color.GRAY);
                view.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
            } else {
                String label;
                if (row.locatedRow) {
                    label = located != null ? located.getCity() : (locateFailed ? "无法获取定位" : "定位中…");
                } else {
                    label = row.city.city;
                }
                view.setText(label == null ? "" : label);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                view.setTextColor(row.city != null && !TextUtils.isEmpty(row.city.url)
                        ? Color.rgb(0x10, 0x8E, 0xE9) : Color.BLACK);
                view.setBackgroundColor(Color.WHITE);
            }
            return view;
        }
    }
}
