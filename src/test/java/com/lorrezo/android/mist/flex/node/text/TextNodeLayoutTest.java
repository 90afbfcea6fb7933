package com.lorrezo.android.mist.flex.node.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import java.util.Map;

/**
 * A card's template with text nodes is built with the card's data and laid out, as the engine
 * does before it draws a card: the texts are worked out, measured (a longer text is wider) and rendered.
 */
@RunWith(RobolectricTestRunner.class)
public class TextNodeLayoutTest {

    @After
    public void dropTheTestsConfig() {
        // the engine is one for the process: without a config, the program's env gives it its own
        MistCore.getInstance().init(null);
    }

    @Test
    public void textNodesAreMeasuredFromTheirText() {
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
                + "{\"type\":\"text\",\"style\":{\"text\":\"${name}\",\"font-size\":14}},"
                + "{\"type\":\"text\",\"style\":{\"text\":\"${name} ${name} ${name}\",\"font-size\":14}}]}}"));
        Map<String, Object> data = new HashMap<>();
        data.put("name", "Noodles");

        MistItem item = new MistItem(context, new Env(), template, data);
        item.buildDisplayNode(360, Float.NaN, 0L);
        DisplayNode root = item.getDisplayNode();
        assertNotNull(root);

        DisplayTextNode name = (DisplayTextNode) root.getSubNode(0);
        DisplayTextNode names = (DisplayTextNode) root.getSubNode(1);
        assertEquals("Noodles", name.text[0].toString());
        assertEquals("Noodles Noodles Noodles", names.text[0].toString());

        float nameWidth = name.getFlexNode().getLayoutResult().size[0];
        float nameHeight = name.getFlexNode().getLayoutResult().size[1];
        assertTrue(nameWidth > 0 && nameHeight > 0);
        assertTrue(names.getFlexNode().getLayoutResult().size[0] > 2 * nameWidth);

        View view = item.renderConvertView(context, null, null);
        assertNotNull(view);
    }
}
