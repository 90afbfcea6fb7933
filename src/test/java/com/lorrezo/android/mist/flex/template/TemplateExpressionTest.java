package com.lorrezo.android.mist.flex.template;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A template's json is parsed (its "${...}" strings into expressions) and its values are worked
 * out with a card's data, as the engine does when it builds a card.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateExpressionTest {

    @Test
    public void templateValuesAreWorkedOutFromTheData() {
        TemplateObject node = new TemplateParser().parse(JSON.parseObject(
                "{\"text\":\"${price > 100 ? 'dear' : name}\", \"title\":\"Hi ${name}, ${tags.length} tags\","
                        + " \"first\":\"${tags[0]}\", \"hidden\":\"${!(count >= 2 && show)}\", \"type\":\"text\"}"),
                null, true);

        ExpressionContext context = new ExpressionContext();
        context.pushVariableWithKey("price", 80);
        context.pushVariableWithKey("name", "Noodles");
        context.pushVariableWithKey("tags", JSON.parseArray("[\"hot\",\"new\",\"spicy\"]"));
        context.pushVariableWithKey("count", 3);
        context.pushVariableWithKey("show", true);

        JSONObject values = new JSONObject((TemplateObject) TemplateExpressionUtil.computeExpression(node, context));
        assertEquals("Noodles", values.get("text"));
        assertEquals("Hi Noodles, 3 tags", values.get("title"));
        assertEquals("hot", values.get("first"));
        assertEquals(false, values.get("hidden"));
        assertEquals("text", values.get("type"));

        // A repeat's item hides the outer value of the name until it is taken away again.
        context.pushVariableWithKey("price", 120);
        assertEquals("dear", ((TemplateObject) TemplateExpressionUtil.computeExpression(node, context)).get("text"));
        context.popVariableWithKey("price");
        assertEquals("Noodles", ((TemplateObject) TemplateExpressionUtil.computeExpression(node, context)).get("text"));
    }

    @Test
    public void indexOfFindsItemsInAListHoldingNull() {
        MistCore.getInstance().init(null);
        TemplateObject node = new TemplateParser().parse(JSON.parseObject(
                "{\"at\":\"${tags.indexOf('new')}\", \"lastAt\":\"${tags.lastIndexOf('hot')}\"}"), null, true);

        ExpressionContext context = new ExpressionContext();
        context.pushVariableWithKey("tags", JSON.parseArray("[\"hot\",null,\"new\"]"));

        TemplateObject values = (TemplateObject) TemplateExpressionUtil.computeExpression(node, context);
        assertEquals(2, values.get("at"));
        assertEquals(0, values.get("lastAt"));
    }

    @Test
    public void anEmptyCodeIsPaddedToTheAskedLength() {
        MistCore.getInstance().init(null);
        TemplateObject node = new TemplateParser().parse(JSON.parseObject(
                "{\"start\":\"${code.padStart(4, 'ab')}\", \"end\":\"${code.padEnd(4, 'ab')}\"}"), null, true);

        ExpressionContext context = new ExpressionContext();
        context.pushVariableWithKey("code", "");

        TemplateObject values = (TemplateObject) TemplateExpressionUtil.computeExpression(node, context);
        assertEquals("abab", values.get("start"));
        assertEquals("abab", values.get("end"));
    }
}
