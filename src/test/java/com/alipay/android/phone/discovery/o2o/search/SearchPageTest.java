package com.alipay.android.phone.discovery.o2o.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.activity.SearchActivity;
import com.alipay.android.phone.discovery.o2o.search.activity.SearchResultActivity;
import com.alipay.mobile.antui.basic.AUSearchBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search page, started by the local-services app for "searchHome", shows the hot words
 * answered; a typed word searched with the Search button opens the result page for it, which
 * shows the shops answered (a served template showing each shop's name).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    @Test
    public void searchPageShowsHotWordsAndTheTypedWordsResults() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File shop = new File(files, "search_shop.json");
        Files.write(shop.toPath(), "{\"rasterize\":false,\"layout\":{\"children\":[{\"type\":\"text\",\"style\":{\"text\":\"${ext.shopName}\"}}]}}"
                .getBytes(StandardCharsets.UTF_8));
        String info = "{\\\"v\\\":\\\"1\\\",\\\"file_id\\\":\\\"" + shop.getPath() + "\\\"}";
        File answers = new File(files, "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kbsearch.hotWord.json").toPath(),
                "{\"hotwordInfos\":[{\"content\":\"Hot pot\"},{\"content\":\"Bubble tea\"}]}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "com.alipay.kbsearch.biz.rpc.service.SearchFacade.search.json").toPath(),
                ("{\"resultCode\":200,\"groupRecords\":[{\"groupId\":\"shop\",\"templateId\":\"LORREZO@search_shop\",\"templateJson\":\""
                        + info + "\",\"hits\":[{\"ext\":{\"shopName\":\"Ramen Bar\"}},{\"ext\":{\"shopName\":\"Noodle House\"}}]}]}")
                        .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "com.alipay.kbsearch.biz.rpc.service.pb.MenuFacade.menu.json").toPath(),
                "{\"resultCode\":\"200\"}".getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "searchHome");
        params.putString("cityCode", "330100");
        context.startApp(null, "20000238", params);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, Await.startedActivity(SearchActivity.class)).setup().get();
        View root = page.getWindow().getDecorView();
        assertNotNull(Await.value("the first hot word", () -> find(root, "Hot pot")));
        assertNotNull(Await.value("the second hot word", () -> find(root, "Bubble tea")));

        AUSearchBar searchBar = (AUSearchBar) page.findViewById(R.id.search_view);
        searchBar.getSearchEditView().setText("Noodles");
        searchBar.getSearchButton().performClick();
        Intent search = Await.startedActivity(SearchResultActivity.class);
        assertEquals("Noodles", search.getStringExtra("query"));
        View results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get().getWindow().getDecorView();
        assertNotNull(Await.value("the first shop", () -> find(results, "Ramen Bar")));
        assertNotNull(Await.value("the second shop", () -> find(results, "Noodle House")));
    }

    /**
     * Two groups that each fold after their first shop both show their own "more" row, the second
     * once the list is scrolled to its end.
     */
    @Test
    public void twoFoldedGroupsEachShowTheirMoreRow() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File shop = new File(files, "search_shop.json");
        Files.write(shop.toPath(), "{\"rasterize\":false,\"layout\":{\"children\":[{\"type\":\"text\",\"style\":{\"text\":\"${ext.shopName}\"}}]}}"
                .getBytes(StandardCharsets.UTF_8));
        String info = "{\\\"v\\\":\\\"1\\\",\\\"file_id\\\":\\\"" + shop.getPath() + "\\\"}";
        File answers = new File(files, "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.kbsearch.hotWord.json").toPath(),
                "{\"hotwordInfos\":[{\"content\":\"Hot pot\"}]}".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "com.alipay.kbsearch.biz.rpc.service.SearchFacade.search.json").toPath(),
                ("{\"resultCode\":200,\"groupRecords\":["
                        + group("noodles", info, "More noodles", "Ramen Bar", "Noodle House") + ","
                        + group("tea", info, "More tea", "Tea Room", "Leaf Cafe") + "]}")
                        .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(answers, "com.alipay.kbsearch.biz.rpc.service.pb.MenuFacade.menu.json").toPath(),
                "{\"resultCode\":\"200\"}".getBytes(StandardCharsets.UTF_8));

        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        Bundle params = new Bundle();
        params.putString("target", "searchHome");
        params.putString("cityCode", "330100");
        context.startApp(null, "20000238", params);
        SearchActivity page = Robolectric.buildActivity(SearchActivity.class, Await.startedActivity(SearchActivity.class)).setup().get();
        AUSearchBar searchBar = (AUSearchBar) page.findViewById(R.id.search_view);
        searchBar.getSearchEditView().setText("Food");
        searchBar.getSearchButton().performClick();
        Intent search = Await.startedActivity(SearchResultActivity.class);
        View results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get().getWindow().getDecorView();
        assertNotNull(Await.value("the first group's shop", () -> find(results, "Ramen Bar")));
        assertNotNull(Await.value("the first group's more row", () -> find(results, "More noodles")));
        RecyclerView list = (RecyclerView) Await.value("the result list", () -> findList(results));
        assertNotNull(Await.value("the second group's more row", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return find(results, "More tea");
        }));
    }

    /** A shop group whose hits fold after the first one, behind a "more" row named foldText. */
    private static String group(String id, String info, String foldText, String... shops) {
        StringBuilder hits = new StringBuilder();
        for (String name : shops) {
            hits.append(hits.length() == 0 ? "" : ",").append("{\"ext\":{\"shopName\":\"").append(name).append("\"}}");
        }
        return "{\"groupId\":\"" + id + "\",\"templateId\":\"LORREZO@search_shop\",\"templateJson\":\"" + info
                + "\",\"ext\":{\"foldIndex\":\"1\",\"foldText\":\"" + foldText + "\"},\"hits\":[" + hits + "]}";
    }

    /** The shown list under root, or null. */
    private static View findList(View root) {
        if (root.isShown() && root instanceof RecyclerView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown view under root whose words are text, or null. */
    private static View find(View root, String text) {
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
