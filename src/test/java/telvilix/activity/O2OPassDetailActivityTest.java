package telvilix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.OffersEntryActivity;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The voucher detail page, opened in the pass app with an item's id and shop, asks for the item's voucher; the
 * voucher facade names no operation type, so the call fails as without a network and the page
 * shows its title and the error tip instead of the voucher.
 */
@RunWith(RobolectricTestRunner.class)
public class O2OPassDetailActivityTest {

    @Test
    public void itemVoucherLoadFailureShowsTheErrorTip() throws Exception {
        // the pass app runs (its entry page is started), and the detail page opens in it
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000021", new Bundle());
        Intent started = Await.startedActivity(OffersEntryActivity.class);
        assertNotNull(started);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), O2OPassDetailActivity.class);
        intent.putExtra("itemId", "2016000000000001");
        intent.putExtra("shopId", "2015000000000001");
        intent.putExtra("src", "shopDetail");
        ActivityController<O2OPassDetailActivity> page = Robolectric.buildActivity(O2OPassDetailActivity.class, intent).setup();
        O2OPassDetailActivity activity = page.get();
        APTitleBar titleBar = (APTitleBar) activity.findViewById(R.id.title_bar);
        assertNotNull(titleBar);

        String title = activity.getString(R.string.o2o_pass_title);
        // the page asks for a location 100 ms after it opens; the main looper's clock moves on
        Await.untilWithClock("the pass title", () -> title.contentEquals(titleBar.getTitleTextView().getText()));
        assertEquals(title, titleBar.getTitleTextView().getText().toString());
        assertFalse(activity.isFinishing());
        View tip = findErrorView((ViewGroup) activity.findViewById(android.R.id.content));
        assertNotNull(tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    /** Opened by a pass's id, the page loads the market pass; an empty answer shows the error tip. */
    @Test
    public void marketPassLoadWithoutBodyShowsTheErrorTip() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        context.startApp(null, "20000021", new Bundle());
        assertNotNull(Await.startedActivity(OffersEntryActivity.class));
        // the server answers the market pass query with an empty body
        File answer = new File(RuntimeEnvironment.getApplication().getFilesDir(), "rpc-data/alipay.kabao.pass.v95.queryMarketPassInfo.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), "null".getBytes(StandardCharsets.UTF_8));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), O2OPassDetailActivity.class);
        intent.putExtra("passId", "2017000000000001");
        ActivityController<O2OPassDetailActivity> page = Robolectric.buildActivity(O2OPassDetailActivity.class, intent).setup();
        O2OPassDetailActivity activity = page.get();
        APTitleBar titleBar = (APTitleBar) activity.findViewById(R.id.title_bar);
        String title = activity.getString(R.string.o2o_pass_title);
        Await.untilWithClock("the pass title", () -> title.contentEquals(titleBar.getTitleTextView().getText()));
        assertFalse(activity.isFinishing());
        View tip = activity.findViewById(R.id.empty_view);
        assertNotNull(tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
    }

    private static View findErrorView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof AUNetErrorView) return child;
            if (child instanceof ViewGroup) {
                View found = findErrorView((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
