package com.alipay.android.phone.wallet.o2ointl.output;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.birdnest.api.OnUpdateHeightListener;
import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The overseas exchange rate card, found through the framework as the result page finds it,
 * builds its view from the card's data: the member rate, the reference rate struck through for
 * a promotion, and the interactive line; it reports its height.
 */
@RunWith(RobolectricTestRunner.class)
public class O2oIntlExchangeRateServiceTest {

    @Test
    public void rateCardShowsTheMemberAndReferenceRates() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        O2oIntlExchangeRateService service = (O2oIntlExchangeRateService) context.findServiceByInterface(
                O2oIntlExchangeRateService.class.getName());
        assertNotNull(service);
        final int[] height = {-1};
        service.setOnUpdateHeightListener(new OnUpdateHeightListener() {
            @Override
            public void onUpdateHeight(int h) {
                height[0] = h;
            }
        });

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        View card = service.createView("{\"middleTitle\":\"Rate\",\"vipLevel\":\"Gold\",\"foreignAmount\":\"1\","
                + "\"foreignCurrency\":\"USD\",\"localAmount\":\"6.80\",\"localCurrency\":\"CNY\",\"refAmount\":\"6.90\","
                + "\"isPromo\":true,\"interactiveText\":\"Better rates\",\"interactiveUrlText\":\"More\"}", page);

        assertEquals("Rate", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals("Gold", ((TextView) card.findViewById(R.id.vipLevel)).getText().toString());
        assertEquals("1 USD = 6.80 CNY", ((TextView) card.findViewById(R.id.vipRate)).getText().toString());
        TextView reference = card.findViewById(R.id.benchmarkRate);
        assertEquals("1 USD = 6.90 CNY", reference.getText().toString());
        assertTrue((reference.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Better rates", ((TextView) card.findViewById(R.id.interactiveTitle)).getText().toString());
        assertEquals("More", ((TextView) card.findViewById(R.id.interactiveAction)).getText().toString());
        assertTrue(height[0] >= 0);
    }

    @Test
    public void rateCardReportsTheHeightOfItsContent() {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        O2oIntlExchangeRateService service = (O2oIntlExchangeRateService) context.findServiceByInterface(
                O2oIntlExchangeRateService.class.getName());
        final int[] height = {-1};
        service.setOnUpdateHeightListener(new OnUpdateHeightListener() {
            @Override
            public void onUpdateHeight(int h) {
                height[0] = h;
            }
        });

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        service.createView("{\"middleTitle\":\"Rate\",\"vipLevel\":\"Gold\",\"foreignAmount\":\"1\","
                + "\"foreignCurrency\":\"USD\",\"localAmount\":\"6.80\",\"localCurrency\":\"CNY\"}", page);

        assertTrue(height[0] > 0);
    }
}
