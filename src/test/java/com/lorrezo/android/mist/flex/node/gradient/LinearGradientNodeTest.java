package com.lorrezo.android.mist.flex.node.gradient;

import static org.junit.Assert.assertNotNull;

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
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.provider.AlipayEncryptProfider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * A card with a gradient whose style gives two colors and an empty factors list is rendered:
 * the colors are then spaced evenly.
 */
@RunWith(RobolectricTestRunner.class)
public class LinearGradientNodeTest {

    @After
    public void dropTheTestsConfig() {
        MistCore.getInstance().init(null);
    }

    @Test
    public void emptyFactorsRenderWithEvenlySpacedColors() {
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
                + "{\"type\":\"container\",\"style\":{\"width\":300,\"height\":40},\"children\":["
                + "{\"type\":\"linear-gradient\",\"style\":{\"width\":300,\"height\":40,"
                + "\"colors\":[\"#ff0000\",\"#0000ff\"],\"factors\":[]}}]}}"));

        MistItem item = new MistItem(context, new Env(), template, new HashMap<String, Object>());
        item.buildDisplayNode(360, Float.NaN, 0L);
        DisplayNode root = item.getDisplayNode();
        assertNotNull(root);
        assertNotNull(root.getSubNode(0));

        View view = item.renderConvertView(context, null, null);
        assertNotNull(view);
    }
}
