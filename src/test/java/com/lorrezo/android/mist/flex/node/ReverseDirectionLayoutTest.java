package com.lorrezo.android.mist.flex.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.util.DisplayMetrics;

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
 * A card laid out right to left: the child with unequal side margins keeps its right margin
 * against the container's right edge.
 */
@RunWith(RobolectricTestRunner.class)
public class ReverseDirectionLayoutTest {

    @After
    public void dropTheTestsConfig() {
        MistCore.getInstance().init(null);
    }

    @Test
    public void reverseRowKeepsTheRightMarginOnTheRight() {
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
                + "{\"type\":\"container\",\"style\":{\"direction\":\"horizontal-reverse\",\"width\":300,\"height\":40},\"children\":["
                + "{\"type\":\"container\",\"style\":{\"width\":50,\"height\":20,\"margin-left\":10,\"margin-right\":30}}]}}"));

        MistItem item = new MistItem(context, new Env(), template, new HashMap<String, Object>());
        item.buildDisplayNode(360, Float.NaN, 0L);
        DisplayNode root = item.getDisplayNode();
        assertNotNull(root);
        DisplayNode child = root.getSubNode(0);
        assertNotNull(child);

        // 300 wide, the child's 30 right margin and its 50 width leave it at 220
        assertEquals(220f, child.getFlexNode().getLayoutResult().position[0], 0.01f);
    }
}
