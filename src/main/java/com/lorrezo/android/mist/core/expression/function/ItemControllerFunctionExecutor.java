/*
 * Resolves function calls and property reads made from template expressions when the target is an
 * item controller. invoke looks the name up in a shared static table of builtins and runs one only
 * for a call, not a property read; anything else goes to the superclass. Builtins come in two
 * shapes. Direct Function implementations get the raw argument node and the controller target.
 * AbsGlobalFunction subclasses get the plain list of argument nodes, return an ordinary object,
 * and have it wrapped in a Value. Most builtins compute their own arguments against the context
 * and fall back to a default (zero, NaN, null or an empty string) when an argument is missing or
 * not a number.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.core.expression.ExpCache;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionParser;
import com.lorrezo.android.mist.core.expression.LiteralNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.text.LayoutMeasureUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemControllerFunctionExecutor extends FunctionExecutor {

    public ItemControllerFunctionExecutor(ExpressionContext context, Object target) {
        super(context, target);
    }

    /**
     * Maps expression names to single shared instances that keep no per-call fields. Some names
     * differ from their classes: "eval" runs evaluate, "for" runs forLoop, and the long
     * text-height name runs textHeight. The two animation entries are nested classes of
     * AnimatorFunctionExecutor.
     */
    private static final Map<String, Function> builtinFunctions = new HashMap<String, Function>() {{
        put("format", new format());
        put("number", new number());
        put("random", new random());
        put("eval", new evaluate());
        put("abs", new abs());
        put("max", new max());
        put("min", new min());
        put("pow", new pow());
        put("floor", new floor());
        put("round", new round());
        put("fmod", new fmod());
        put("for", new forLoop());
        put("urlEncode", new urlEncode());
        put("htmlEncode", new htmlEncode());
        put("PI", new PI());
        put("point", new point());
        put("log", new log());
        put("invokeStaticIgnoreSignature", new invokeStaticIgnoreSignature());
        put("heightWithFontSize_width_lineSpacing", new textHeight());//普通文本高度计算
        put("updateState", new UpdateStateFunction());
        put("$", new FindViewByIdFunction());
        put("animation", new AnimatorFunctionExecutor.CreateAnimatorFunction());
        put("animationGroup", new AnimatorFunctionExecutor.CreateAnimatorGroupFunction());
        put("dismiss", new DismissDialogFunction());
    }};

    @Override
    public Value invoke(String name, boolean isTargetProperty, ExpressionListNode args) {
        final Function function = builtinFunctions.get(name);
        // A property read never reaches the builtins, so a controller property named like a
        // builtin (for example "max") still resolves through the superclass.
        if (!isTargetProperty && function != null) {
            return function.invoke(context, target, args);
        }
        return super.invoke(name, isTargetProperty, args);
    }

    //body.dismiss()
    private static class DismissDialogFunction implements Function {

        @Override
        public Value invoke(ExpressionContext context, Object target, ExpressionListNode args) {
            // Arguments are ignored; the cast needs the target to be an ItemController, and the
            // dismiss goes through the dialog interface held by its mist item.
            ItemController itemController = (ItemController) target;
            MistItem mistItem = itemController.getMistItem();
            mistItem.getDialogInterface().dismiss();
            return Value.VOID;
        }
    }

    //body.$("id") 根据Id查找元素
    private static class FindViewByIdFunction implements Function {
        @Override
        public Value invoke(ExpressionContext context, Object target, ExpressionListNode args) {
            ItemController itemController = (ItemController) target;
            // Only the first argument is used and it is stringified, so a numeric id 5 is looked
            // up as "5".
            if (args.getExpressionList().size() > 0) {
                Value id = args.getExpressionList().get(0).compute(context);
                if (id != null && id.value != null) {
                    return new Value(itemController.getMistItem().getViewById(String.valueOf(id.value)));
                }
            }
            // A missing or null id still yields a View-typed null Value, so callers see the same
            // result type either way.
            return new Value(null, View.class);
        }
    }

    private static class UpdateStateFunction implements Function {
        @Override
        public Value invoke(ExpressionContext context, Object target, ExpressionListNode args) {
            // Unlike the MistItem variant, this runs updateState synchronously on the calling
            // thread.
            ItemController itemController = (ItemController) target;
            Map<String, Object> map = new HashMap<>();
            // The first argument's entries are copied into a fresh map only when it is a Map. Any
            // other or missing argument makes updateState run with an empty map.
            if (args.getExpressionList().size() > 0) {
                Value value = args.getExpressionList().get(0).compute(context);
                if (value != null && value.value instanceof Map) {
                    map.putAll((Map) value.value);
                }
            }
            itemController.updateState(map);
            return Value.VOID;
        }
    }

    /**
     * Measures the height of the target's text. The first three arguments are font size, width and
     * extra line spacing in density-independent units. Each is scaled by the context density
     * before layout, and the pixel height is scaled back. Example: size 14, width 100, spacing 4
     * at density 2 lay out with a 28px paint, a 200px width and 8px added per line; a 120px layout
     * height returns 60.
     */
    public static class textHeight implements Function {
        @Override
        public Value invoke(ExpressionContext context, Object target, ExpressionListNode args) {
            Value ret;
            List<ExpressionNode> exps = args.getExpressionList();

            // A null target or fewer than three arguments gives 0.0f without touching the density.
            if (target != null && exps.size() >= 3) {
                // The context must hold "_density_" as a Float; the cast unboxes it.
                float density = (float) context.valueForKey("_density_").value;
                // Defaults stay in place for arguments that are not numbers: size 0, width NaN and
                // spacing 0. A NaN width survives Math.ceil and becomes 0 when cast to int.
                float[] dest = new float[]{0, Float.NaN, 0};

                for (int i = 0; i < 3; i++) {
                    Value value = exps.get(i).compute(context);
                    if (value != null && value.value instanceof Number) {
                        dest[i] = ((Number) value.value).floatValue() * density;
                    }
                }

                TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setTextSize(dest[0]);

                // The line spacing multiplier is fixed at 1.0, so the third argument only adds
                // extra pixels per line; includepad is on.
                StaticLayout staticLayout = new StaticLayout(target.toString(), textPaint, (int) (Math.ceil(dest[1])), Layout.Alignment.ALIGN_NORMAL, 1.0f, dest[2], true);

                float fheight = LayoutMeasureUtil.getHeight(staticLayout) / density;

                ret = new Value(fheight, float.class);
            } else {
                ret = new Value(0.0f, float.class);
            }

            return ret;
        }
    }

    static class log extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            // A null argument list returns null and logs nothing.
            String dstStr = null;
            if (args != null) {
                StringBuilder sb = new StringBuilder();
                // Values are joined with no separator, and a null result is appended as "null", so
                // log("a", 1) logs and returns "a1".
                for (ExpressionNode node : args) {
                    final Object result = TemplateExpressionUtil.computeExpression(node, ctx);
                    sb.append(result);
                }
                dstStr = sb.toString();
                KbdLog.d(dstStr);
            }
            return dstStr;
        }
    }

    static class point extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            float x = 0;
            float y = 0;
            if (args.size() > 0) {
                Value value = args.get(0).compute(ctx);
                // A missing or non-numeric coordinate becomes 0, so point(5) yields (5, 0).
                x = value != null && value.value instanceof Number ? ((Number) value.value).floatValue() : 0.0f;
            }
            if (args.size() > 1) {
                Value value = args.get(1).compute(ctx);
                y = value != null && value.value instanceof Number ? ((Number) value.value).floatValue() : 0.0f;
            }
            return new PointF(x, y);
        }
    }

    static class PI extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            // Ignores all arguments and returns the double constant boxed as Double.
            return Math.PI;
        }
    }

    /**
     * Float remainder that keeps the sign of the dividend, because the quotient is truncated
     * toward zero. fmod(7.5, 2): mul = 3 and the result is 1.5. fmod(-7.5, 2): mul = -3 and the
     * result is -1.5.
     */
    static class fmod extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            // Fewer than two arguments return Integer 0. A non-numeric dividend counts as 0 and a
            // non-numeric divisor as 1.
            Number dst = 0;
            if (args.size() > 1) {
                float dividend = 0.0f;
                Value v = args.get(0).compute(ctx);
                if (v != null && v.value instanceof Number) {
                    dividend = ((Number) v.value).floatValue();
                }
                float divisor = 1.0f;
                v = args.get(1).compute(ctx);
                if (v != null && v.value instanceof Number) {
                    divisor = ((Number) v.value).floatValue();
                }
                int mul = (int) (dividend / divisor);
                dst = dividend - (mul * divisor);
            }
            return dst;
        }
    }

    /**
     * Builds a range list of Floats, like a counted for loop. One argument is the end; two are
     * start and end; three add a step. Start defaults to 0 and step to 1.
     */
    static class forLoop extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            ExpressionNode I = null;
            ExpressionNode end = null;
            ExpressionNode step = null;
            if (args.size() > 2) {
                I = args.get(0);
                end = args.get(1);
                step = args.get(2);
            } else if (args.size() > 1) {
                I = args.get(0);
                end = args.get(1);
            } else {
                end = args.get(0);
            }

            Value v = null;
            v = I != null ? I.compute(ctx) : null;
            final float dstI = v != null && v.value instanceof Number ? ((Number) v.value).floatValue() : 0.0f;

            v = end != null ? end.compute(ctx) : null;
            final float dstEnd = v != null && v.value instanceof Number ? ((Number) v.value).floatValue() : 0.0f;

            v = step != null ? step.compute(ctx) : null;
            final float dstStep = v != null && v.value instanceof Number ? ((Number) v.value).floatValue() : 1.0f;

            // An end not above the start, or a step that is not positive, returns an empty list;
            // the step check also keeps the while loop from running forever.
            if (dstEnd <= dstI || dstStep <= 0) {
                return Collections.emptyList();
            } else {
                float tmpI = dstI;
                List<Float> dst = new ArrayList<>();
                // The end is exclusive: for(1, 3, 0.5) yields [1.0, 1.5, 2.0, 2.5], and for(3)
                // yields [0.0, 1.0, 2.0].
                while (tmpI < dstEnd) {
                    dst.add(tmpI);
                    tmpI += dstStep;
                }
                return dst;
            }

        }
    }

    /**
     * Form-encodes the first argument's string form as UTF-8 through URLEncoder, so spaces become
     * "+". A missing or null argument returns "".
     */
    static class urlEncode extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            String dst = "";
            if (args == null || args.size() <= 0) {
                return dst;
            }
            Value value = args.get(0).compute(ctx);
            if (value == null || value.value == null) {
                return dst;
            }

            try {
                dst = URLEncoder.encode(String.valueOf(value.value), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // On failure the error is logged and "" is returned.
                KbdLog.e("URLEncodedString error.", e);
            }

            return dst;
        }
    }

    /**
     * Escapes the string form of the first argument with TextUtils.htmlEncode. A missing or null
     * argument gives "".
     */
    static class htmlEncode extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            String dst = "";
            if (args == null || args.size() <= 0) {
                return dst;
            }
            Value value = args.get(0).compute(ctx);
            if (value == null || value.value == null) {
                return dst;
            }
            dst = TextUtils.htmlEncode(String.valueOf(value.value));

            return dst;
        }
    }

    //invokeStaticIgnoreSignature(packageName,methodName,...)
    static class invokeStaticIgnoreSignature extends AbsGlobalFunction {
        /**
         * The first two arguments name the class and the method. The rest are passed through as
         * call arguments, so invokeStaticIgnoreSignature(cls, m, a, b) invokes m(a, b).
         */
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            if (args != null && args.size() > 1) {
                List<Object> params = new ArrayList<>();
                int pSize = args.size();
                for (int i = 0; i < pSize; i++) {
                    Value v = args.get(i).compute(ctx);
                    // Only the class and method positions must compute to a Value; later null
                    // Values are passed as null arguments.
                    if (i < 2 && v == null) {
                        return null;
                    }
                    params.add(v != null ? v.value : null);
                }
                try {
                    // Each remove(0) takes the current head, so the first call removes the class
                    // name and the second removes the method name, which has moved to index 0.
                    // Only the remaining call arguments stay in params.
                    Method method = ExpCache.obtainStaticMethodIgnoreSignature(String.valueOf(params.remove(0)), String.valueOf(params.remove(0)));
                    if (method != null) {
                        // The receiver is null, so only static methods can succeed. Any failure,
                        // including from the invoked method, is logged and ends in a null return.
                        return method.invoke(null, params.toArray());
                    }
                } catch (Throwable e) {
                    KbdLog.e("invokeStaticIgnoreSignature fail.", e);
                }
            }
            return null;
        }
    }

    static class round extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            int dst = 0;
            if (args != null && args.size() > 0) {
                Value v = args.get(0).compute(ctx);
                // Math.round on a float returns an int and rounds halves up: 2.5 gives 3, and -2.5
                // gives -2. A missing or non-numeric input gives 0.
                dst = v == null || !(v.value instanceof Number) ? 0 : Math.round(((Number) v.value).floatValue());
            }
            return dst;
        }
    }

    static class floor extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            Object dst = null;
            if (args != null && args.size() > 0) {
                Value v = args.get(0).compute(ctx);
                // Returns an Integer, or null when the input is missing or not a number;
                // floor(-1.2) gives -2.
                dst = v == null || !(v.value instanceof Number) ? null : (int) Math.floor(((Number) v.value).floatValue());
            }
            return dst;
        }
    }

    static class min extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            // Fewer than two arguments return Integer 0. Otherwise the result is a Float, and a
            // non-numeric operand becomes NaN, which Math.min propagates.
            Object dst = 0;
            if (args != null && args.size() > 1) {
                ExpressionNode arg1 = args.get(0);
                ExpressionNode arg2 = args.get(1);
                Value v1 = arg1 != null ? arg1.compute(ctx) : null;
                Value v2 = arg2 != null ? arg2.compute(ctx) : null;
                dst = Math.min(v1 != null && v1.value instanceof Number ? ((Number) v1.value).floatValue() : Float.NaN,
                        v2 != null && v2.value instanceof Number ? ((Number) v2.value).floatValue() : Float.NaN);
            }
            return dst;
        }
    }

    static class pow extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            // Computed in double precision and returned as Double; pow(2, 10) gives 1024.0. A
            // non-numeric operand becomes NaN, and fewer than two arguments return Integer 0.
            Object dst = 0;
            if (args != null && args.size() > 1) {
                ExpressionNode arg1 = args.get(0);
                ExpressionNode arg2 = args.get(1);
                Value v1 = arg1 != null ? arg1.compute(ctx) : null;
                Value v2 = arg2 != null ? arg2.compute(ctx) : null;
                dst = Math.pow(v1 != null && v1.value instanceof Number ? ((Number) v1.value).doubleValue() : Double.NaN,
                        v2 != null && v2.value instanceof Number ? ((Number) v2.value).doubleValue() : Double.NaN);
            }
            return dst;
        }
    }

    static class max extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            // Same rules as min: Integer 0 for fewer than two arguments, otherwise a Float in
            // which any NaN operand makes the result NaN.
            Object dst = 0;
            if (args != null && args.size() > 1) {
                ExpressionNode arg1 = args.get(0);
                ExpressionNode arg2 = args.get(1);
                Value v1 = arg1 != null ? arg1.compute(ctx) : null;
                Value v2 = arg2 != null ? arg2.compute(ctx) : null;
                dst = Math.max(v1 != null && v1.value instanceof Number ? ((Number) v1.value).floatValue() : Float.NaN,
                        v2 != null && v2.value instanceof Number ? ((Number) v2.value).floatValue() : Float.NaN);
            }
            return dst;
        }
    }

    static class abs extends AbsGlobalFunction {

        static final HashMap<Class<?>, Class<?>> typeMap = new HashMap<Class<?>, Class<?>>() {{
            put(Integer.class, int.class);
            put(Float.class, float.class);
            put(Double.class, double.class);
            put(Long.class, long.class);
        }};

        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            Object dst = null;
            ExpressionNode arg = null;
            if (args != null && args.size() > 0) {
                arg = args.get(0);
            }
            if (arg != null) {
                Value v = arg.compute(ctx);
                // The value is converted to float first, so the result is always a Float, or null
                // for a missing or non-numeric argument.
                dst = v != null && v.value instanceof Number ? Math.abs(((Number) v.value).floatValue()) : null;
            }
            return dst;
        }

    }

    /**
     * Evaluates an expression held in a string: the first argument is computed and stringified,
     * then parsed and computed against the same context. Its raw value is returned, or null if any
     * step yields nothing.
     */
    static class evaluate extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            Object dst = null;
            ExpressionNode arg = null;
            if (args != null && args.size() > 0) {
                arg = args.get(0);
            }
            if (arg != null) {
                Value v = arg.compute(ctx);
                if (v != null && v.value != null) {
                    final ExpressionNode node = ExpressionParser.parse(String.valueOf(v.value));
                    if (node != null) {
                        final Value result = node.compute(ctx);
                        if (result != null) {
                            dst = result.value;
                        }
                    }
                }
            }
            return dst;
        }
    }

    static class random extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            // Ignores arguments and returns a Double in [0, 1).
            return Math.random();
        }
    }

    static class number extends AbsGlobalFunction {
        /**
         * Numbers convert directly. Anything else is stringified and parsed, and an unparseable
         * string such as "abc" gives 0; "3.5" gives 3.5.
         */
        private static double toDouble(Object value) {
            if (value instanceof Number) {
                return ((Number) value).doubleValue();
            } else {
                String stringValue = String.valueOf(value);
                try {
                    return Double.parseDouble(stringValue);
                } catch (Throwable t) {
                    return 0;
                }
            }
        }

        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            Number dst = null;
            // No arguments return 0.0.
            if (args == null || args.isEmpty()) {
                dst = 0.0;
            } else {
                ExpressionNode arg0 = args.get(0);
                if (arg0 instanceof LiteralNode) {
                    dst = toDouble(((LiteralNode) arg0).value);
                } else {
                    final Value value = arg0.compute(ctx);
                    // A computed argument that yields no Value returns Integer 0; otherwise a
                    // Double.
                    dst = value == null ? (Number) Integer.valueOf(0) : Double.valueOf(toDouble(value.value));
                }
            }
            return dst;
        }
    }

    /**
     * Formats with String.format. The first argument must be a literal pattern and at least one
     * more argument must follow, or "" is returned.
     */
    static class format extends AbsGlobalFunction {
        @Override
        public Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args) {
            Object dst = "";
            if (args.size() <= 1 || !(args.get(0) instanceof LiteralNode)) {
                return dst;
            }
            LiteralNode literalNode = (LiteralNode) args.get(0);
            String literalStr = literalNode.value != null ? String.valueOf(literalNode.value.value) : "";
            // Each segment after a '%' gives its first letter as the conversion type. "%.2f km %d"
            // splits into "", ".2f km " and "d", so the types are 'f' then 'd'.
            String[] sptStr = literalStr.split("%");
            char[] types = null;
            if (sptStr.length > 1) {
                types = new char[sptStr.length - 1];
                for (int i = 1; i < sptStr.length; i++) {
                    String typedStr = sptStr[i];
                    int typeIndex = 0;
                    while (typeIndex < typedStr.length()) {
                        char subStr = typedStr.charAt(typeIndex);
                        if (Character.isLetter(subStr)) {
                            types[i - 1] = subStr;
                            break;
                        } else if (++typeIndex >= typedStr.length()) {
                            break;
                        }
                    }
                }
            }
            // A pattern with no '%' is returned as its own computed value.
            if (types == null) {
                return args.get(0).compute(ctx);
            }

            Object[] params = new Object[types.length];
            for (int i1 = 0; i1 < types.length; i1++) {
                // Pattern slots without a matching argument receive a null value and take the
                // defaults below.
                ExpressionNode paramNode = i1 + 1 < args.size() ? args.get(i1 + 1) : null;
                Value v = paramNode != null ? paramNode.compute(ctx) : null;
                Object p = v != null ? v.value : null;
                char type = types[i1];
                switch (type) {
                    case 'd':
                    case 'x':
                    case 'o':
                        // Integer conversions get an int; a missing or non-numeric value becomes
                        // 0.
                        params[i1] = p instanceof Number ? ((Number) p).intValue() : 0;
                        break;
                    case 'f':
                        // A non-numeric value for 'f' becomes a Float 0.
                        params[i1] = p instanceof Number ? ((Number) p).doubleValue() : 0f;
                        break;
                    case 's':
                    default:
                        // Every other type, including 's', gets the value's string form, so a null
                        // value prints as "null".
                        params[i1] = String.valueOf(p);
                        break;
                }
            }
            return String.format(literalStr, params);
        }
    }

    /**
     * Adapts compute to the Function interface. It unwraps the argument node to its list, passing
     * null when there is no node, and wraps whatever compute returns in a Value.
     */
    static abstract class AbsGlobalFunction implements Function {
        @Override
        public Value invoke(ExpressionContext ctx, Object target, ExpressionListNode args) {
            return new Value(compute(ctx, target, args != null ? args.getExpressionList() : null));
        }

        public abstract Object compute(ExpressionContext ctx, Object target, List<ExpressionNode> args);
    }
}
