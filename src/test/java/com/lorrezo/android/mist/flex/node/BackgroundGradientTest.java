package com.lorrezo.android.mist.flex.node;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.provider.AlipayEncryptProfider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * A card whose nodes have linear-gradient backgrounds is built and rendered, as the engine does
 * before it draws a card: a known direction gives a gradient, a direction or angle the engine does
 * not know ("top" without "to", a bare number) gives none, and the card is still built.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundGradientTest {

    @After
    public void dropTheTestsConfig() {
        // the engine is one for the process: without a config, the program's env gives it its own
        MistCore.getInstance().init(null);
    }

    @Test
    public void unknownGradientDirectionsGiveNoGradient() {
        final Context context = RuntimeEnvironment.getApplication();
        MistCore.getInstance().init(new Config() {
            {
                encryptProvider = new AlipayEncryptProfider();
            }

            @Override
            public DisplayMetrics getDisplayMetrics() {
                return context.getResources().getDisplayMetrics();
            }
        });
        TemplateModel model = new TemplateModel("card", "{}", null);
        MistTemplateModelImpl template = new MistTemplateModelImpl(new Env(), model);
        template.parseTemplateJsonConfigInternal(JSON.parseObject("{\"layout\":"
                + "{\"type\":\"container\",\"style\":{\"flex-direction\":\"vertical\",\"width\":300},\"children\":["
                + "{\"type\":\"container\",\"style\":{\"height\":20,\"background\":\"linear-gradient(to right, #ff0000, #0000ff)\"}},"
                + "{\"type\":\"container\",\"style\":{\"height\":20,\"background\":\"linear-gradient(top, #ff0000, #0000ff)\"}},"
                + "{\"type\":\"container\",\"style\":{\"height\":20,\"background\":\"linear-gradient(90, #ff0000, #0000ff)\"}}]}}"));

        MistItem item = new MistItem(context, new Env(), template, new HashMap<String, Object>());
        item.buildDisplayNode(360, Float.NaN, 0L);
        DisplayNode root = item.getDisplayNode();
        assertNotNull(root);

        assertNotNull(root.getSubNode(0).backgroundDrawable);
        assertNull(root.getSubNode(1).backgroundDrawable);
        assertNull(root.getSubNode(2).backgroundDrawable);

        View view = item.renderConvertView(context, null, null);
        assertNotNull(view);
    }
}
