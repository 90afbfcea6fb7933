package com.alipay.android.phone.discovery.o2o.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.album.activity.ShopAlbumActivity;
import com.alipay.android.phone.discovery.o2o.album.adapter.RecyclerViewAlbumAdapter;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop's photos, started by the local-services app for "merchantGallery": answered with a few
 * photos and no next page, the grid shows them with the end logo under them, which comes to rest
 * at the grid's foot.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopAlbumLastPageTest {

    @Test
    public void lastPageShowsPhotosAndEndLogo() throws Exception {
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilecsa.queryShopPhotoByPage.json").toPath(),
                ("{\"success\":true,\"pageOffset\":0,\"pageSize\":20,\"hasNextPage\":false,\"tabs\":[{\"tabName\":\"All\",\"type\":\"all\"}],\"goods\":["
                        + "{\"imgId\":\"1\",\"imgName\":\"Har gow\",\"imgDesc\":\"Har gow\",\"imgUrl\":\"https://img.example/1.jpg\"},"
                        + "{\"imgId\":\"2\",\"imgName\":\"Siu mai\",\"imgDesc\":\"Siu mai\",\"imgUrl\":\"https://img.example/2.jpg\"},"
                        + "{\"imgId\":\"3\",\"imgName\":\"Dining room\",\"imgDesc\":\"Dining room\",\"imgUrl\":\"https://img.example/3.jpg\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "merchantGallery");
        params.putString("shopId", "2016000000000001");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000238", params);
        Intent started = Await.startedActivity(ShopAlbumActivity.class);
        View root = Robolectric.buildActivity(ShopAlbumActivity.class, started).setup().get().getWindow().getDecorView();

        assertNotNull(Await.value("the first photo", () -> find(root, "Har gow")));
        assertNotNull(Await.value("the second photo", () -> find(root, "Siu mai")));
        assertNotNull(Await.value("the third photo", () -> find(root, "Dining room")));
        RecyclerView album = root.findViewById(R.id.album);
        RecyclerView.ViewHolder last = album.findViewHolderForAdapterPosition(album.getAdapter().getItemCount() - 1);
        assertEquals(RecyclerViewAlbumAdapter.VIEW_TYPE_LOGO, last.getItemViewType());
        View logo = last.itemView;
        Await.until("the end logo at the grid's foot", () -> logo.isShown() && !logo.isLayoutRequested() && logo.getBottom() == album.getHeight());
    }

    @Test
    public void photoWithOnlyADescriptionShowsIt() throws Exception {
        File answers = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data");
        answers.mkdirs();
        Files.write(new File(answers, "alipay.mobilecsa.queryShopPhotoByPage.json").toPath(),
                ("{\"success\":true,\"pageOffset\":0,\"pageSize\":20,\"hasNextPage\":false,\"tabs\":[{\"tabName\":\"All\",\"type\":\"all\"}],\"goods\":["
                        + "{\"imgId\":\"1\",\"imgDesc\":\"Har gow\",\"imgUrl\":\"https://img.example/1.jpg\"}]}")
                        .getBytes(StandardCharsets.UTF_8));

        Bundle params = new Bundle();
        params.putString("target", "merchantGallery");
        params.putString("shopId", "2016000000000001");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "20000238", params);
        Intent started = Await.startedActivity(ShopAlbumActivity.class);
        View root = Robolectric.buildActivity(ShopAlbumActivity.class, started).setup().get().getWindow().getDecorView();

        assertNotNull(Await.value("the photo's description", () -> find(root, "Har gow")));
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
