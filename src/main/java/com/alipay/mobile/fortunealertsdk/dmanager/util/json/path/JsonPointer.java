/*
 * Parses a slash-separated path into a list of PathNode tokens and walks them over a fastjson
 * value. The operations call parent().resolve() to reach the container and lastToken() to address
 * the child inside it. An empty token list is the root, and the shared EMPTY instance stands for
 * it.
 */
package com.alipay.mobile.fortunealertsdk.dmanager.util.json.path;

import com.alipay.mobile.fortunealertsdk.dmanager.util.json.util.JsonPatchException;
import com.alipay.mobile.fortunealertsdk.dmanager.util.json.util.JsonPatchUtils;

import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

public final class JsonPointer {

    /**
     * Tokens in path order; parent() returns subList views of this list rather than copies.
     */
    private final List<PathNode> tokens;

    private static final JsonPointer EMPTY = new JsonPointer(Collections.<PathNode>emptyList());

    public JsonPointer() {
        this.tokens = new ArrayList<>();
    }

    /**
     * internal constructor, from parsed tokens
     * @param tokens list of tokens
     */
    private JsonPointer(List<PathNode> tokens) {
        this.tokens = tokens;
    }

    /**
     * Build a JSON Pointer from a string
     * path grammar: jsonPointer    = path
     * path            = *( "/" reference-token )
     * @param path the path
     * @return A JSON Pointer
     */
    @SneakyThrows
    public static JsonPointer parse(String path) {
        if (path == null) {
            throw new JsonPatchException("JsonPath.from,path is null");
        }
        if (path.isEmpty()) {
            return EMPTY;
        }

        if (!path.startsWith("/")) {
            throw new JsonPatchException("JsonPath.from,path invalid,not startsWith \"/\"");
        }

        JsonPointer jsonPointer = new JsonPointer();

        // Limit -1 keeps trailing empty strings, so "/a/" yields tokens "a" and "", and "/" yields
        // one empty-key token rather than the root.
        String[] split = path.split("/",-1);
        // Element 0 is the empty text before the leading slash, so it is skipped. For example,
        // "/a~1b/0" splits into "", "a~1b" and "0" and gives tokens "a/b" and "0".
        int startIndex = 1;
        for (int i = startIndex; i < split.length; i++) {
            PathNode pathNode = JsonPatchUtils.createPathNode(asRaw(split[i]));
            jsonPointer.tokens.add(pathNode);
        }
        return jsonPointer;
    }

    /**
     * Undoes pointer escaping in one pass: ~1 becomes / and ~0 becomes ~. An escape's output is
     * not rescanned, so "~01" becomes "~1". Any other character after ~, or a trailing ~, throws.
     */
    @SneakyThrows
    private static String asRaw(String cooked) {
        if (cooked == null) {
            throw new JsonPatchException("asRaw exception,cooked is null");
        }
        StringBuilder output = new StringBuilder(cooked.length());
        CharBuffer buffer = CharBuffer.wrap(cooked);
        boolean escaping = false;

        while (buffer.hasRemaining()) {
            char ch = buffer.get();
            if (escaping) {
                if (ch == '1') {
                    output.append('/');
                } else if (ch == '0') {
                    output.append('~');
                } else {
                    throw new JsonPatchException("asRaw exception,illegalEscape");
                }
                escaping = false;
            } else if (ch == '~') {
                escaping = true;
            } else {
                output.append(ch);
            }
        }
        if (escaping) {
            throw new JsonPatchException("asRaw exception,emptyEscape");
        }
        return output.toString();
    }

    /**
     * Return the parent path of this JSON Pointer
     * @return the parent JSON Pointer
     */
    public final JsonPointer parent() {
        final int size = tokens.size();
        // "/a/b" gives "/a", and a one-token pointer gives the root.
        return size <= 1 ? EMPTY : new JsonPointer(tokens.subList(0, size - 1));
    }

    /**
     * Evaluate this JSON Pointer against a JSON instance
     * @param value The JSON Value
     * @return The relative JSON value, or null if missing
     */
    public final Object resolve(Object value) {
        for (PathNode node : tokens) {
            value = node.evaluate(value);
            // Stops at the first missing step and returns null; with no tokens, the input value
            // itself comes back.
            if (value == null) {
                break;
            }
        }
        return value;
    }

    public final boolean isRoot() {
        return tokens.isEmpty();
    }

    public final PathNode lastToken() {
        // Returns null for the root; the operations test isRoot() first, so they never dereference
        // this null.
        return tokens.isEmpty() ? null : tokens.get(tokens.size() - 1);
    }

}
