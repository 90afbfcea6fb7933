package com.alipay.mobile.citycard.script.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.citycard.script.api.ScriptException;
import com.alipay.mobile.framework.Await;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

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

    @Test
    public void emptyIfConditionIsASyntaxError() {
        String script = "export function determineCardType {\n"
                + "    if () { \"T-Union\"; } else { \"unknown\"; }\n"
                + "}\n";
        // parsed on a thread of its own, so that a parse that never ends shows as a failed wait
        AtomicReference<Object> outcome = new AtomicReference<>();
        Thread parse = new Thread(() -> {
            try {
                new ScriptInterpreter(script, Collections.<Object>emptyList());
                outcome.set("parsed");
            } catch (Throwable e) {
                outcome.set(e);
            }
        });
        parse.setDaemon(true);
        parse.start();

        Object result = Await.value("the script's parse", outcome::get);
        assertTrue(String.valueOf(result), result instanceof ScriptException);
    }
}
