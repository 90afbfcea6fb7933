/*
 * Walks an expression tree depth first and writes each node as a one-byte kind code followed by
 * its operands, appending to a byte list. String literals are not written inline but replaced by
 * an index into a deduplicated constant table. output() then builds a header with a separate
 * encoder (constant count, then each constant as a length-prefixed string) and joins header and
 * body. encodeBytes and encode wrap this for one-shot use, the latter as single-line Base64. An
 * instance keeps its state across pushes, so encoding a second tree with it needs reset() first.
 */
package com.lorrezo.android.mist.core.expression;

import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Encodes an expression tree into a compact byte form. String literals are collected into a
 * constant table that is written in front of the encoded nodes.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ExpressionEncoder {
    // Maps each binary operator text to its node code; "[" is the indexing form the parser builds
    // for a[b]. A BinaryExpressionNode whose operator is absent from this map writes nothing at
    // all, not even a code byte.
    private static final HashMap<String, Integer> operatorCodes = new HashMap<String, Integer>() {{
        put("+", 70);
        put("-", 71);
        put("*", 72);
        put("/", 73);
        put("%", 74);
        put("==", 75);
        put("!=", 76);
        put(">", 77);
        put(">=", 78);
        put("<", 79);
        put("<=", 80);
        put("&&", 81);
        put("||", 82);
        put("[", 83);
    }};

    // Encoded body in write order; the long-string branch of pushValue uses removeLast to replace
    // the type byte it has just appended.
    private LinkedList<Byte> bytes = new LinkedList<>();
    // Scratch buffers reused by pushNumber; their backing arrays are copied into the byte list at
    // once, so overwriting them on the next call leaves earlier output untouched.
    private ByteBuffer oneByteBuffer = ByteBuffer.allocate(1);
    private ByteBuffer fourByteBuffer = ByteBuffer.allocate(4);
    private ByteBuffer eightByteBuffer = ByteBuffer.allocate(8);
    // Together with stringConstants this is the constant table: the list fixes index order and the
    // map finds an existing index, so a literal "a" used twice is stored once and both nodes
    // encode as type 100 with index 0.
    private HashMap<String, Integer> stringIndexes =  new HashMap<>();
    private ArrayList<String> stringConstants = new ArrayList<>();


    public static String encode(ExpressionNode expression) {
        // NO_WRAP keeps the Base64 result on a single line with no line breaks.
        return Base64.encodeToString(encodeBytes(expression), Base64.NO_WRAP);
    }

    public static byte[] encodeBytes(ExpressionNode expression) {
        // A fresh encoder per call means the constant table always starts empty.
        return new ExpressionEncoder().pushExpressionNode(expression).output();
    }

    public byte[] output() {
        ExpressionContext.getLogger().log(Log.DEBUG, "exp test >> strings constants size : " + stringConstants.size(), null);
        // The header needs its own encoder because the constant count is known only after the
        // whole body is pushed. Constants carry type markers (3, or 4 at 255 bytes or more) so the
        // length width is readable; constants ["ab"] give header bytes 1, 3, 2, 'a', 'b'.
        ExpressionEncoder headEncoder = new ExpressionEncoder();
        headEncoder.pushNumber(1, stringConstants.size());
        Iterator<String> iterator = stringConstants.iterator();
        while (iterator.hasNext()) {
            headEncoder.pushValue(3, iterator.next());
        }

        List<Byte> headBytes = headEncoder.bytes;
        // Header bytes come first, then the body, copied into one array.
        byte[] output = new byte[headBytes.size() + bytes.size()];
        for (int i = 0; i < headBytes.size(); i++) {
            output[i] = headBytes.get(i);
        }
        for (int i = 0; i < bytes.size(); i++) {
            output[headBytes.size() + i] = bytes.get(i);
        }
        return output;
    }


    ExpressionEncoder pushExpressionNode(ExpressionNode expression) {
        // A missing node is the single byte 0, so absent children such as a call's null target or
        // the short ?: form's empty middle branch still take one slot in the stream.
        if (expression == null) {
            pushNumber(1, 0);
        } else if (expression instanceof LiteralNode) {
            Value value = ((LiteralNode) expression).value;
            if (value == null || value.value == null) {
                // Type 6 is written with no payload, since pushValue has no case for it.
                pushValue(6, Constants.NULL_VALUE);
            } else {
                Object object = value.value;
                Class<?> clazz = object.getClass();
                // Every Number, integer or not, becomes type 2 with an eight-byte double; 3 is
                // written as 2 followed by the big-endian bytes of 3.0.
                if (object instanceof Number) {
                    pushValue(2, ((Number) object).doubleValue());
                } else if (clazz == Boolean.TYPE || object instanceof Boolean) {
                    pushValue(5,
                            Boolean.TRUE.equals(object));
                } else {
                    // Any other value is stored by its string form in the constant table and
                    // written as type 100 plus a one-byte index.
                    String string = String.valueOf(object);
                    Integer stringIndex = stringIndexes.get(string);
                    if (stringIndex == null) {
                        stringIndex = stringConstants.size();
                        stringConstants.add(string);
                        stringIndexes.put(string, stringIndex);
                    }
                    pushValue(100, stringIndex);
                }
            }
        } else if (expression instanceof ArrayExpressionNode) {
            // Arrays and objects write a four-byte element count after their code, unlike the
            // one-byte counts of functions, lambdas and mixed strings; objects then write each key
            // followed by its value.
            pushNumber(1, 7);
            List<ExpressionNode> expressionNodes = ((ArrayExpressionNode) expression).getExpressionList();
            if (expressionNodes == null) {
                pushNumber(2, 0);
            } else {
                pushNumber(2, expressionNodes.size());
                Iterator<ExpressionNode> iterator = expressionNodes.iterator();
                while (iterator.hasNext()) {
                    pushExpressionNode(iterator.next());
                }
            }
        } else if (expression instanceof ObjectExpressionNode) {
            pushNumber(1, 8);
            Map<ExpressionNode, ExpressionNode> map = ((ObjectExpressionNode) expression).keyValueList.map;
            if (map == null) {
                pushNumber(2, 0);
            } else {
                pushNumber(2, map.size());
                for (Map.Entry<ExpressionNode, ExpressionNode> entry: map.entrySet()) {
                    pushExpressionNode(entry.getKey());
                    pushExpressionNode(entry.getValue());
                }
            }
        } else if (expression instanceof IdentifierNode) {
            pushNumber(1, 9);
            // The name goes in as a length-prefixed string without a type byte, since code 9
            // already says a string follows.
            pushValueWithOutType(3, expression.toString());
        } else if (expression instanceof FunctionExpressionNode) {
            pushNumber(1, 10);
            FunctionExpressionNode function = (FunctionExpressionNode) expression;
            int size;
            // Count byte 255 marks a field access (a.b with no argument list) and forces zero
            // arguments; otherwise the byte is the argument count. Then follow the action name as
            // an untyped string, the target node (0 if none) and each argument.
            if (function.isField) {
                pushNumber(1, 255);
                size = 0;
            } else if (function.parameters == null || function.parameters.expressionList == null) {
                size = 0;
                pushNumber(1, size);
            } else {
                size = function.parameters.expressionList.size();
                pushNumber(1, size);
            }
            pushValue(3, function.action.identifier, false);
            pushExpressionNode(function.target);
            for (int i = 0; i < size; i++) {
                pushExpressionNode(function.parameters.getExpressionList().get(i));
            }
        } else if (expression instanceof ConditionalExpressionNode) {
            pushNumber(1, 11);
            ConditionalExpressionNode conditional = (ConditionalExpressionNode) expression;
            pushExpressionNode(conditional.condition);
            pushExpressionNode(conditional.positiveExpression);
            pushExpressionNode(conditional.negativeExpression);
        } else if (expression instanceof LambdaExpressionNode) {
            pushNumber(1, 12);
            LambdaExpressionNode lambda = (LambdaExpressionNode) expression;
            // Lambda layout: one-byte parameter count, each parameter name as a typed string, then
            // the body node.
            int size = 0;
            if (lambda.parameter != null) {
                size = lambda.parameter.size();
            }
            pushNumber(1, size);
            for (int i = 0; i < size; i++) {
                pushValue(3, lambda.parameter.get(i));
            }
            pushExpressionNode(lambda.expression);
        } else if (expression instanceof UnaryExpressionNode) { // ! -
            UnaryExpressionNode unaryExpression = (UnaryExpressionNode) expression;
            String operator = unaryExpression.operator;
            // Only ! (51) and - (50) are encoded; any other unary operator writes nothing.
            if ("!".equals(operator)) {
                pushNumber(1, 51);
                pushExpressionNode(unaryExpression.operands);
            } else if ("-".equals(operator)){
                pushNumber(1, 50);
                pushExpressionNode(unaryExpression.operands);
            }
        } else if (expression instanceof BinaryExpressionNode) {
            BinaryExpressionNode binaryExpression = (BinaryExpressionNode) expression;
            Integer operatorCode = operatorCodes.get(binaryExpression.operator);
            if (operatorCode != null) {
                pushNumber(1, operatorCode);
                pushExpressionNode(binaryExpression.operands1);
                pushExpressionNode(binaryExpression.operands2);
            }
        } else if (expression instanceof HybridExpressionStringNode) {
            pushNumber(1, 13);
            HybridExpressionStringNode stringNode = (HybridExpressionStringNode) expression;
            // Mixed string layout: one-byte section count, then each section as a typed string or
            // a nested node; any other section object becomes an empty string so the count still
            // matches.
            int size = stringNode.sections.size();
            pushNumber(1, size);
            for (int i = 0; i < size; i++) {
                Object section = stringNode.sections.get(i);
                if (section instanceof String) {
                    pushValue(3, section);
                } else if (section instanceof ExpressionNode) {
                    pushExpressionNode((ExpressionNode) section);
                } else {
                    pushValue(3, "");
                }
            }
        }
        return this;
    }


    ExpressionEncoder pushNumber(int size, Number value) {
        // Writes value big-endian in a width chosen by size: 0 and 1 give one byte (0 through
        // byteValue, 1 through an int cast), 2 gives four bytes, 3 an eight-byte double; any other
        // size writes nothing.
        byte[] bytes = null;
        switch (size) {
            case 0:
                oneByteBuffer.clear();
                oneByteBuffer.put(value.byteValue());
                oneByteBuffer.flip();
                bytes = oneByteBuffer.array();
                break;
            case 1:
                oneByteBuffer.clear();
                oneByteBuffer.put((byte) value.intValue());
                oneByteBuffer.flip();
                bytes = oneByteBuffer.array();
                break;
            case 2:
                fourByteBuffer.clear();
                // The int view writes through to the backing array, so array() already holds the
                // four bytes; the long value is cut to int first.
                fourByteBuffer.asIntBuffer().put((int) value.longValue());
                bytes = fourByteBuffer.array();
                break;
            case 3:
                eightByteBuffer.clear();
                eightByteBuffer.asDoubleBuffer().put(value.doubleValue());
                bytes = eightByteBuffer.array();
                break;
        }
        if (bytes != null) {
            for (byte temp : bytes) {
                this.bytes.add(temp);
            }
        }
        return this;
    }

    ExpressionEncoder pushValue(int type, @NonNull Object value) {
        return pushValue(type, value, true);
    }

    ExpressionEncoder pushValue(int type, @NonNull Object value, boolean addValueType) {
        // Types 1, 5, 2, 3 and 100 carry a payload; any other type, such as 6, writes only the
        // type byte, and nothing at all when addValueType is false.
        if (addValueType) {
            pushNumber(1, type);
        }
        switch (type) {
            case 1:
                pushNumber(0, (Number) value);
                break;
            case 5:
                pushNumber(0, Boolean.TRUE.equals(value) ? 1 : 0);
                break;
            case 2:
                pushNumber(3, (Number) value);
                break;
            case 3:
                byte[] bytes = value.toString().getBytes(Constants.CHARSET);
                // A 300-byte string with a type marker comes out as 4, then 0, 0, 1, 44, then the
                // 300 bytes; without a marker the four-byte length follows directly.
                if (bytes.length < 255) {
                    pushNumber(1, bytes.length);
                } else {
                    // long strings replace the type marker with 4 and use a 4-byte length
                    if (addValueType) {
                        // This only works because the type byte 3 was the last byte appended, just
                        // above.
                        this.bytes.removeLast();
                        pushNumber(1, 4);
                    }
                    pushNumber(2, bytes.length);
                }
                for (byte temp : bytes) {
                    this.bytes.add(temp);
                }
                break;
            case 100:
                pushNumber(1, (Number)value);
                break;
        }
        return this;
    }

    ExpressionEncoder pushValueWithOutType(int type, @NonNull Object value) {
        return pushValue(type, value, false);
    }


    public ExpressionEncoder reset() {
        // Clears body and constant table so the same instance can encode another tree; the scratch
        // buffers need no reset.
        bytes.clear();
        stringConstants.clear();
        stringIndexes.clear();
        return this;
    }
}
