package com.belrovia.wealth.financechart;

import static org.junit.Assert.assertEquals;

import com.belrovia.wealth.financechart.formatter.ETFFormatter;
import com.belrovia.wealth.financechart.formatter.Formatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An ETF's K-line volume label is the scaled value followed by its unit, as KLineVerticalView
 * joins them: fifty thousand lots read 5万手.
 */
@RunWith(RobolectricTestRunner.class)
public class ETFVolumeLabelTest {

    @Test
    public void volumeAboveTenThousandKeepsItsUnit() {
        Formatter formatter = new ETFFormatter();
        String raw = "50000";
        Float value = Float.valueOf(formatter.getRegion2MarkValue(raw));
        String label = value.intValue() + formatter.getRegion2MarkUnit(raw);
        assertEquals("5万手", label);
    }
}
