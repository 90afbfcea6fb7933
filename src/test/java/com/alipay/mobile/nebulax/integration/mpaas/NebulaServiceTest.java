package com.alipay.mobile.nebulax.integration.mpaas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.aspect.FrameworkPointCutManager;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.Await;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.nebulax.common.config.NXSwitchStrategy;
import com.alipay.mobile.nebulax.integration.api.NebulaService;
import com.alipay.mobile.nebulax.integration.mpaas.advice.InstallAppPointCutAdvice;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The framework makes the NebulaX service at start: it stands its install advice on the
 * framework's installApp, applies the config nebulax_applist on the scheduler's thread and then
 * follows its changes (which apps NebulaX opens).
 */
@RunWith(RobolectricTestRunner.class)
public class NebulaServiceTest {

    @Test
    public void serviceFollowsTheAppListConfig() throws Exception {
        MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        assertTrue(context.findServiceByInterface(NebulaService.class.getName()) instanceof NebulaServiceImpl);
        List<Advice> advices = FrameworkPointCutManager.getInstance().getAdviceOnPointCut("void com.alipay.mobile.core"
                + ".impl.MicroApplicationContextImpl.installApp(String, String, Bundle, FragmentActivity)");
        assertTrue(advices.get(0) instanceof InstallAppPointCutAdvice);

        NXSwitchStrategy strategy = NXSwitchStrategy.g(RuntimeEnvironment.getApplication());
        // no config yet: the start applies an empty one, nothing is switched to NebulaX
        Await.until("the config applied", () -> strategy.getSwitchType() != NXSwitchStrategy.Type.NONE);
        assertEquals(NXSwitchStrategy.Type.PARTIAL, strategy.getSwitchType());

        ConfigService config = context.findServiceByInterface(ConfigService.class.getName());
        config.saveConfigs(Collections.singletonMap("nebulax_applist", "all"));
        assertEquals(NXSwitchStrategy.Type.ALL, strategy.getSwitchType());
    }
}
