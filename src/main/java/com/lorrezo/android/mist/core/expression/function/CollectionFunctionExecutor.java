/*
 * Gives lists and arrays their methods in the expression language. A call whose name is a key of
 * the static functions table is answered by a Function object, after an array target has been
 * copied into a List. Other calls go to the superclass's invoke, and a property access returns the
 * element count. Each Function computes its arguments in the shared context and returns a Value.
 * Most of them build a new list rather than changing the target, and the lambda-based ones run one
 * cloned lambda once per element.
 */
package com.lorrezo.android.mist.core.expression.function;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.KbdLog;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CollectionFunctionExecutor extends FunctionExecutor {

    public CollectionFunctionExecutor(ExpressionContext context, Object object) {
        super(context, object);
    }

    /**
     * Copies any array, primitive or object, element by element into a new ArrayList. Array.get
     * boxes primitives, so int[] {1, 2} becomes a list of two Integers.
     */
    static List convertArrayToList(Object array) {
        List result = new ArrayList();
        int len = Array.getLength(array);
        for (int i = 0; i < len; i++) {
            result.add(Array.get(array, i));
        }
        return result;
    }

    /**
     * The table is consulted only for calls, never for property access, and in that case the
     * target must be an array or a List or the cast throws. Property access ignores the name:
     * every property of a List or array yields its size as an int, and on anything else it logs
     * and yields Value.NULL.
     */
    @Override
    public Value invoke(String methodName, boolean property, ExpressionListNode params) {
        Value result;

        if (!property && functions.containsKey(methodName)) {
            Function function = functions.get(methodName);
            List objects = this.target.getClass().isArray()
                    ? convertArrayToList(this.target) : (List) this.target;
            // For a List target the function receives the caller's own list, so a function that
            // returns a view of the list, or the list unchanged, exposes that same list.
            return function.invoke(context, objects, params);

        }

        if (!property) {
            result = super.invoke(methodName, property, params);
        } else {
            if (this.target instanceof List) {
                result = new Value(((List) this.target).size(), int.class);
            } else if (this.target != null && this.target.getClass().isArray()) {
                result = new Value(Array.getLength(this.target), int.class);
            } else {
                KbdLog.w("property of '" + methodName + "' is not exist!");
                result = Value.NULL;
            }
        }

        return result;
    }

    /**
     * Returns a new list with deleteCount elements removed at startIndex and any further arguments
     * inserted there; the input list is not changed. For [a, b, c, d, e], splice(1, 2, x) keeps
     * [a], adds [x], then appends from index 3, giving [a, x, d, e].
     */
    static class SpliceFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            int startIndex;
            int deleteCount;
            List<Object> itemsToAdd = null;

            // With no arguments, an error is logged and the input list is returned as it is.
            if (params == null || params.getExpressionList() == null
                    || params.getExpressionList().isEmpty()) {
                KbdLog.e("splice function must has 1 parameter at least!");
                return new Value(list);
            }

            Value paramResult1 = params.getExpressionList().get(0).compute(context);
            // A null first argument counts as 0; a non-null one must be a Number.
            startIndex = paramResult1 != null && paramResult1.value != null ?
                    ((Number) paramResult1.value).intValue() : 0;

            if (params.getExpressionList().size() > 1) {
                Value paramResult2 = params.getExpressionList().get(1).compute(context);
                deleteCount = paramResult2 != null && paramResult2.value != null ?
                        ((Number) paramResult2.value).intValue() : 0;
            } else {
                // Without a count, everything from the start to the end is removed. For size 5,
                // start 2 gives a count of 3, and start -2 also gives 3, which reaches the end
                // once the start has become 3.
                deleteCount = list.size() - Math.abs(startIndex);
            }

            if (params.getExpressionList().size() > 2) {
                // the third or later parameters are all items to add
                itemsToAdd = new ArrayList<Object>();
                for (int i = 2; i < params.getExpressionList().size(); i++) {
                    ExpressionNode expressionNode = params.getExpressionList().get(i);
                    Value itemValue = expressionNode.compute(context);
                    itemsToAdd.add(itemValue != null ? itemValue.value : null);
                }
            }

            List<Object> result = new ArrayList<Object>();

            // startIndex could be negative
            if (startIndex < 0) {
                // A negative start counts from the end, so -1 is the last element. After this the
                // index must lie in 0..size for subList to accept it.
                startIndex = startIndex + list.size();
            }
            result.addAll(list.subList(0, startIndex));
            if (itemsToAdd != null) {
                result.addAll(itemsToAdd);
            }
            // When startIndex + deleteCount reaches or passes the size, no tail is appended, so a
            // count that is too large simply removes everything to the end.
            if (startIndex + deleteCount < list.size()) {
                List others = list.subList(startIndex + deleteCount, list.size());
                if (others.size() > 0) {
                    result.addAll(others);
                }
            }

            return new Value(result);
        }
    }

    /**
     * Copies the list into a TemplateObjectArray and appends the first argument's elements when
     * that argument computes to a List. An argument that is not a List is ignored, and the copy
     * alone is returned.
     */
    static class ConcatFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            List<Object> result = new TemplateObjectArray();

            if (list.isEmpty()) {
                return new Value(result);
            }

            result.addAll(list);
            Value otherValues = params.getExpressionList().get(0).compute(context);

            if (otherValues == null || !(otherValues.value instanceof List)) {
                return new Value(result);
            }

            result.addAll((Collection) otherValues.value);
            return new Value(result);
        }
    }

    /**
     * Start is inclusive and end exclusive, and end defaults to the size: [a, b, c, d] with (1, 3)
     * gives [b, c]. The result is a subList view of the input. A range outside 0 ≤ start ≤ end ≤
     * size is logged, and the whole input is returned.
     */
    static class SubArrayFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            int start = ((Number) params.getExpressionList().get(0).compute(context).value).intValue();
            int end = list.size();
            if (params.getExpressionList().size() > 1) {
                end = ((Number) params.getExpressionList().get(1).compute(context).value).intValue();
            }

            if (start < 0 || start > end || end > list.size()) {
                KbdLog.e(String.format("sub_array function parameter invalid. list size : %s, start: %s, end: %s",
                        list.size(), start, end));
                return new Value(list);
            }

            return new Value(list.subList(start, end));
        }
    }

    /**
     * Cuts the list into consecutive chunks of at most size elements: [1, 2, 3, 4, 5] with 2 gives
     * [[1, 2], [3, 4], [5]]. A size of 0 returns a flat copy instead of chunks.
     */
    static class SliceFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            List<Object> result = new ArrayList<Object>();

            if (list.isEmpty()) {
                return new Value(result);
            }

            int size = ((Number) params.getExpressionList().get(0).compute(context).value).intValue();
            if (size == 0) {
                result.addAll(list);
                return new Value(result);
            }

            List<Object> cellItems = new ArrayList<Object>();

            for (int i = 0; i < list.size(); i++) {
                // A chunk is closed only when one more element would exceed size. The final chunk
                // is therefore added after the loop, and for a size of 1 or more it always holds
                // at least one element.
                if (cellItems.size() + 1 > size) {
                    result.add(cellItems);
                    cellItems = new ArrayList<Object>();
                }
                cellItems.add(list.get(i));
            }
            result.add(cellItems);
            return new Value(result);
        }
    }

    /**
     * Concatenates times copies of the list: [a, b] with 3 gives [a, b, a, b, a, b]. A count of 0
     * or less gives an empty list.
     */
    static class RepeatFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            List<Object> result = new ArrayList<Object>();

            if (list.isEmpty()) {
                return new Value(result);
            }

            int times = ((Number) params.getExpressionList().get(0).compute(context).value).intValue();

            for (int count = 0; count < times; count++) {
                result.addAll(list);
            }

            return new Value(result);
        }
    }

    /**
     * Puts the separator from the first argument between each pair of elements' string forms: [1,
     * 2, 3] with "-" gives "1-2-3". An empty list gives an empty string, and the separator is
     * never computed.
     */
    static class JoinFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            if (list.isEmpty()) {
                return new Value("");
            }

            Value splitValue = params.getExpressionList().get(0).compute(context);

            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    builder.append(splitValue.value);
                }
                builder.append(list.get(i));
            }
            return new Value(builder.toString());
        }
    }

    /**
     * Keeps the first occurrence of each element, in order, comparing with equals through
     * contains: [a, b, a, c, b] gives [a, b, c]. Each check scans the result built so far, so the
     * cost grows with the square of the size.
     */
    static class DistinctFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            if (list.isEmpty()) {
                return new Value(new ArrayList());
            }

            List result = new ArrayList<>();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (!result.contains(item)) {
                    result.add(item);
                }
            }
            return new Value(result);
        }
    }

    static class ReverseFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            // Reverses a copy, so the input order stays untouched.
            List result = new ArrayList(list);
            Collections.reverse(result);
            return new Value(result);
        }
    }

    /**
     * Scans from the end for an element equal, by Objects.equals, to the first argument's payload,
     * so a null argument matches a null element. The result is -1 when nothing matches or the list
     * is empty.
     */
    static class LastIndexOfFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            if (list.isEmpty()) {
                return new Value(-1);
            }

            Value indexValue = params.getExpressionList().get(0).compute(context);
            for (int i = list.size() - 1; i >= 0; i--) {
                Object item = list.get(i);
                if (Objects.equals(item, indexValue.value)) {
                    return new Value(i);
                }
            }

            return new Value(-1);
        }
    }

    /**
     * Uses the same comparison as lastIndexOf but scans from index 0, so the first match wins.
     */
    static class IndexOfFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            if (list.isEmpty()) {
                return new Value(-1);
            }

            Value indexValue = params.getExpressionList().get(0).compute(context);
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                if (Objects.equals(item, indexValue.value)) {
                    return new Value(i);
                }
            }

            return new Value(-1);
        }
    }

    static class LastIndexFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            if (list.isEmpty()) {
                return new Value(-1);
            }

            // The lambda is cloned once and then bound to each element in turn through
            // prepareParameters, so the node held by the expression is never bound to elements. A
            // result counts as a match only when its payload equals Boolean.TRUE; any other value
            // fails. The first, last and index functions below work the same way.
            LambdaExpressionNode predicate = ((LambdaExpressionNode) params.getExpressionList().get(0)).clone();
            for (int i = list.size() - 1; i >= 0; i--) {
                Object o = list.get(i);

                predicate.prepareParameters(Collections.singletonList(o));
                Value value = predicate.compute(context);
                if (Boolean.TRUE.equals(value.value)) {
                    return new Value(i);
                }
            }

            return new Value(-1);
        }
    }

    /**
     * With no argument, returns the last element. With a lambda, returns the last element it
     * accepts, or a Value holding null when nothing matches or the list is empty.
     */
    static class LastFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            if (list.isEmpty()) {
                return new Value(null);
            }

            if (params.getExpressionList().isEmpty()) {
                return new Value(list.get(list.size() - 1));
            }

            LambdaExpressionNode predicate = ((LambdaExpressionNode) params.getExpressionList().get(0)).clone();
            for (int i = list.size() - 1; i >= 0; i--) {
                Object o = list.get(i);

                predicate.prepareParameters(Collections.singletonList(o));
                Value value = predicate.compute(context);
                if (Boolean.TRUE.equals(value.value)) {
                    return new Value(o);
                }
            }

            return new Value(null);
        }
    }

    /**
     * Returns the index of the first element the lambda answers exactly true for, or -1.
     */
    static class FirstIndexFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            if (list.isEmpty()) {
                return new Value(-1);
            }

            LambdaExpressionNode predicate = ((LambdaExpressionNode) params.getExpressionList().get(0)).clone();

            for (int i = 0; i < list.size(); i++) {
                Object o = list.get(i);

                predicate.prepareParameters(Collections.singletonList(o));
                Value value = predicate.compute(context);
                if (Boolean.TRUE.equals(value.value)) {
                    return new Value(i);
                }
            }

            return new Value(-1);
        }
    }

    /**
     * Mirrors last: returns the first element, or the first one the lambda accepts, and otherwise
     * a Value holding null.
     */
    static class FirstFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            if (list.isEmpty()) {
                return new Value(null);
            }

            Iterator iterator = list.iterator();
            if (params.getExpressionList().isEmpty()) {
                return new Value(list.get(0));
            }

            LambdaExpressionNode predicate = ((LambdaExpressionNode) params.getExpressionList().get(0)).clone();

            while (iterator.hasNext()) {
                Object o = iterator.next();

                predicate.prepareParameters(Collections.singletonList(o));
                if (Boolean.TRUE.equals(predicate.compute(context).value)) {
                    return new Value(o);
                }
            }

            return new Value(null);
        }
    }

    /**
     * Stops at the first element that gets exactly true, so later elements are never evaluated. An
     * empty list gives false without reading the argument.
     */
    static class AnyFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            if (list.isEmpty()) {
                return new Value(false);
            }

            Iterator iterator = list.iterator();
            boolean found = false;

            LambdaExpressionNode predicate = ((LambdaExpressionNode) params.getExpressionList().get(0)).clone();
            Value predicateValue;
            while (iterator.hasNext()) {
                Object o = iterator.next();

                predicate.prepareParameters(Collections.singletonList(o));
                predicateValue = predicate.compute(context);
                if (Boolean.TRUE.equals(predicateValue.value)) {
                    found = true;
                    break;
                }
            }

            return new Value(found);
        }
    }

    /**
     * Stops at the first element whose result is not exactly true, so null or a non-boolean result
     * fails. An empty list gives false here, not true.
     */
    static class AllFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            if (list.isEmpty()) {
                return new Value(false);
            }

            Iterator iterator = list.iterator();
            boolean allMatch = true;

            LambdaExpressionNode predicate = ((LambdaExpressionNode) params.getExpressionList().get(0)).clone();
            Value predicateValue;
            while (iterator.hasNext()) {
                Object o = iterator.next();

                predicate.prepareParameters(Collections.singletonList(o));
                predicateValue = predicate.compute(context);
                if (!Boolean.TRUE.equals(predicateValue.value)) {
                    allMatch = false;
                    break;
                }
            }

            return new Value(allMatch);
        }
    }

    /**
     * Maps each element to the lambda's payload, keeping order and size, with nulls included. The
     * lambda argument is read before the loop, so it is required even for an empty list.
     */
    static class SelectFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            Iterator iterator = list.iterator();
            List<Object> result = new ArrayList<Object>();

            LambdaExpressionNode functionNode = ((LambdaExpressionNode) params.getExpressionList().get(0)).clone();
            Value functionNodeValue;
            while (iterator.hasNext()) {
                Object o = iterator.next();

                functionNode.prepareParameters(Collections.singletonList(o));
                functionNodeValue = functionNode.compute(context);
                result.add(functionNodeValue.value);
            }

            return new Value(result);
        }
    }

    /**
     * Keeps the elements for which ExpressionUtils.booleanValue judges the lambda's result true,
     * so, unlike the exact-true checks above, a non-boolean result can pass. An element wrapped in
     * a Value is unwrapped before it goes to the lambda, but the element kept is the original,
     * still wrapped.
     */
    static class FilterFunction implements Function<List> {

        @Override
        public Value invoke(ExpressionContext context, List list, ExpressionListNode params) {
            Iterator iterator = list.iterator();
            List result = new ArrayList<Object>();

            LambdaExpressionNode predicate = ((LambdaExpressionNode) params.getExpressionList().get(0)).clone();
            Value predicateValue;
            while (iterator.hasNext()) {
                Object o = iterator.next();

                predicate.prepareParameters(Collections.singletonList(o instanceof Value ? ((Value)o).value : o));
                predicateValue = predicate.compute(context);
                if (ExpressionUtils.booleanValue(predicateValue)) {
                    result.add(o);
                }
            }

            return new Value(result);
        }
    }

    /**
     * One static table is shared by every instance. Its keys are the call names used in
     * expressions, and a name that is not a key falls through to the superclass.
     */
    static Map<String, Function> functions = new HashMap<String, Function>() {{
        put("filter", new FilterFunction());
        put("select", new SelectFunction());
        put("all", new AllFunction());
        put("any", new AnyFunction());
        put("first", new FirstFunction());
        put("firstIndex", new FirstIndexFunction());
        put("last", new LastFunction());
        put("lastIndex", new LastIndexFunction());

        // common function
        put("indexOf", new IndexOfFunction());
        put("lastIndexOf", new LastIndexOfFunction());
        put("reverse", new ReverseFunction());
        put("distinct", new DistinctFunction());
        put("join", new JoinFunction());
        put("repeat", new RepeatFunction());
        put("slice", new SliceFunction());
        put("sub_array", new SubArrayFunction());
        put("concat", new ConcatFunction());
        put("splice", new SpliceFunction());
    }};
}
