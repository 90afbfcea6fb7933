package com.alipay.mobile.citycard.script.runtime;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A determine-card-type script, run the way DeterminePhysicalCardTypeAction runs it: its exported
 * determineCardType function gets the city code and answers by an if on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptInterpreterTest {

    @Test
    public void exportedFunctionRuns() {
        String script = "export function determineCardType {\n"
                + "    if (xvar(\"0\")) { \"T-Union\"; } else { \"unknown\"; }\n"
                + "}\n";
        ScriptInterpreter interpreter = new ScriptInterpreter(script, Collections.<Object>emptyList());

        assertEquals("T-Union", interpreter.evaluate("determineCardType", new String[]{"3100"}, false));
        assertEquals("unknown", interpreter.evaluate("determineCardType", new String[]{null}, false));
    }
}
