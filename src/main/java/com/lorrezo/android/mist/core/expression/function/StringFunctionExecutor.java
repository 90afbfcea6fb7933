/*
 * Turns string-method calls in expressions into results: a name found in the shared static table
 * goes to its handler, and any other name goes to the base executor. Each handler first works out
 * its own parameter expressions against the context. It then builds a new Value from the target
 * text and gives it back. Fewer or unusable parameters give back the target unchanged rather than
 * an error.
 */
package com.lorrezo.android.mist.core.expression.function;

import android.text.TextUtils;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionListNode;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringFunctionExecutor extends FunctionExecutor {

    /**
     * Filled once in the static block and shared by every instance; the keys are the exact method
     * names an expression calls.
     */
    private static Map<String, Function<String>> functions = new HashMap<>();

    static {
        functions.put("padStart", new PadStart());
        functions.put("padEnd", new PadEnd());
        functions.put("replace", new replace());
    }

    public StringFunctionExecutor(ExpressionContext context, Object target) {
        super(context, target);
    }

    @Override
    public Value invoke(String functionName, boolean multiCall, ExpressionListNode paramsExpr) {
        Function<String> function = functions.get(functionName);
        // The target is turned into text with String.valueOf before it reaches a handler, and
        // multiCall is passed on only in the fallback to the base executor.
        return function != null ? function.invoke(context, String.valueOf(target), paramsExpr) : super.invoke(functionName, multiCall, paramsExpr);
    }

    /**
     * Needs exactly two parameters and swaps every literal match of the first for the second, e.g.
     * "a-b-c" with "-" and "+" gives "a+b+c"; any other parameter count gives back the target as
     * it is.
     */
    public static class replace implements Function<String> {

        @Override
        public Value invoke(ExpressionContext context, String target, ExpressionListNode paramsExpr) {
            Value value = null;
            if (target == null) {
                value = new Value("", String.class);
            } else {
                List<ExpressionNode> params = paramsExpr.getExpressionList();
                if (params.size() == 2) {
                    String [] par = new String[2];
                    for (int i = 0; i < 2; i++) {
                        Value temp = params.get(i).compute(context);
                        // Parameters are worked out in order, so a null first value gives back the
                        // target at once and the second is never computed.
                        if (temp == null || temp.value == null) {
                            return new Value(target, String.class);
                        }
                        // Non-text values are turned into text by toString, so a numeric 1
                        // searches for "1".
                        par[i] = temp.value.toString();
                    }
                    value = new Value(target.replace(par[0], par[1]), String.class);
                } else {
                    value = new Value(target, String.class);
                }
            }
            return value;
        }
    }


    /**
     * Pads the front of the target up to a given total length with a repeated pad text, cutting
     * the last copy of the pad short where needed.
     */
    private static class PadStart implements Function<String> {

        @Override
        public Value invoke(ExpressionContext context, String target, ExpressionListNode paramsExpr) {
            Value value = null;
            if (paramsExpr.getExpressionList().size() >= 2) {
                int length = 0;
                String padStr = "";
                ExpressionNode expressionNode1 = paramsExpr.getExpressionList().get(0);
                ExpressionNode expressionNode2 = paramsExpr.getExpressionList().get(1);
                Value lengthVal = expressionNode1.compute(context);
                // Only a Number sets the length, cut down to an int by intValue; anything else
                // leaves 0, which gives back the target unchanged.
                if (lengthVal != null && lengthVal.value instanceof Number) {
                    length = ((Number) lengthVal.value).intValue();
                }

                if (length == 0) {
                    value = new Value(target);
                } else {
                    Value padStrVal = expressionNode2.compute(context);
                    // A missing pad value leaves padStr empty, and the next block then swaps it
                    // for a single space.
                    if (padStrVal != null && padStrVal.value != null) {
                        padStr = String.valueOf(padStrVal.value);
                    }

                    int targetLength = 0;
                    // TextUtils.isEmpty counts a null target as length 0.
                    if (!TextUtils.isEmpty(target)) {
                        targetLength = target.length();
                    }

                    // A target already at or over the length is given back whole, never cut.
                    if (targetLength < length) {
                        int padStrLength = 1;
                        if (TextUtils.isEmpty(padStr)) {
                            padStr = " ";
                        } else {
                            padStrLength = padStr.length();
                        }

                        // Example: target "5", length 4, pad "ab": the gap is 3, so padTimes is 1
                        // and surplus is 1, leaving one character of the pad to add in part.
                        int padTimes = (length - targetLength) / padStrLength;
                        int surplus = (length - targetLength) % padStrLength;
                        StringBuilder paddedStr = new StringBuilder();

                        String subPadStr = "";
                        if (surplus > 0) {
                            // This works out to the same value as surplus; in the example 4 - 1 -
                            // 2 * 1 = 1, so subPadStr is "a" and the result is "ab" + "a" + "5" =
                            // "aba5".
                            int subStart = length - targetLength - padStrLength * padTimes;
                            subPadStr = padStr.substring(0, subStart);
                        }

                        // False picks the branch that writes the pad before the target; PadEnd
                        // differs only in setting this to true.
                        boolean appendSrcEnd = false;
                        // With an empty target and no partial piece, the whole copies are written
                        // here and padTimes is set to 0 so the loops below add none again.
                        if (targetLength == 0 && subPadStr.length() == 0) {
                            for (int i = 0; i < padTimes; i++) {
                                paddedStr.append(padStr);
                            }
                            padTimes = 0;
                        }

                        if (appendSrcEnd) {
                            paddedStr.append(target);

                            for (int i = 0; i < padTimes; i++) {
                                paddedStr.append(padStr);
                            }

                            paddedStr.append(subPadStr);
                        } else {
                            // Order: whole copies, then the partial prefix, then the target.
                            for (int i = 0; i < padTimes; i++) {
                                paddedStr.append(padStr);
                            }

                            paddedStr.append(subPadStr);
                            paddedStr.append(target);
                        }

                        target = paddedStr.toString();
                    }

                    value = new Value(target);
                }
            } else {
                value = new Value(target);
            }

            return value;
        }
    }

    /**
     * Mirror of PadStart that puts the padding after the target; with target "5", length 4 and pad
     * "ab" it gives "5" + "ab" + "a" = "5aba".
     */
    private static class PadEnd implements Function<String> {

        @Override
        public Value invoke(ExpressionContext context, String target, ExpressionListNode paramsExpr) {
            Value value = null;
            if (paramsExpr.getExpressionList().size() >= 2) {
                int length = 0;
                String padStr = "";
                ExpressionNode expressionNode1 = paramsExpr.getExpressionList().get(0);
                ExpressionNode expressionNode2 = paramsExpr.getExpressionList().get(1);
                Value lengthVal = expressionNode1.compute(context);
                if (lengthVal != null && lengthVal.value instanceof Number) {
                    length = ((Number) lengthVal.value).intValue();
                }

                if (length == 0) {
                    value = new Value(target);
                } else {
                    Value padStrVal = expressionNode2.compute(context);
                    if (padStrVal != null && padStrVal.value != null) {
                        padStr = String.valueOf(padStrVal.value);
                    }

                    int targetLength = 0;
                    if (!TextUtils.isEmpty(target)) {
                        targetLength = target.length();
                    }

                    if (targetLength < length) {
                        int padStrLength = 1;
                        if (TextUtils.isEmpty(padStr)) {
                            padStr = " ";
                        } else {
                            padStrLength = padStr.length();
                        }

                        int padTimes = (length - targetLength) / padStrLength;
                        int surplus = (length - targetLength) % padStrLength;
                        StringBuilder paddedStr = new StringBuilder();

                        String subPadStr = "";
                        if (surplus > 0) {
                            int subStart = length - targetLength - padStrLength * padTimes;
                            subPadStr = padStr.substring(0, subStart);
                        }

                        // True picks the branch that writes the target first, then whole copies,
                        // then the partial prefix.
                        boolean appendSrcEnd = true;
                        if (targetLength == 0 && subPadStr.length() == 0) {
                            for (int i = 0; i < padTimes; i++) {
                                paddedStr.append(padStr);
                            }
                            padTimes = 0;
                        }

                        if (appendSrcEnd) {
                            paddedStr.append(target);

                            for (int i = 0; i < padTimes; i++) {
                                paddedStr.append(padStr);
                            }

                            paddedStr.append(subPadStr);
                        } else {
                            for (int i = 0; i < padTimes; i++) {
                                paddedStr.append(padStr);
                            }

                            paddedStr.append(subPadStr);
                            paddedStr.append(target);
                        }

                        target = paddedStr.toString();
                    }

                    value = new Value(target);
                }
            } else {
                value = new Value(target);
            }

            return value;
        }
    }


}
