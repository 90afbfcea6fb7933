/*
 * Static helpers for the Cube engine. They map a CKException to an EngineErrorType, find the Node
 * an error belongs to, and strip '.' and '..' path segments out of a URL. The only shared state is
 * a lazily compiled regex used by the URL helper. Each method first consults the patch hook and
 * returns the hook's result when isSupported is set.
 */
package com.alipay.mobile.nebulax.engine.helper;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.engine.api.EngineProxy;
import com.alipay.mobile.nebulax.engine.api.NXView;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorType;
import com.alipay.mobile.nebulax.engine.common.proxy.EngineProxyRegistry;
import com.alipay.mobile.nebulax.engine.cube.CubeEngineProxy;
import com.alipay.mobile.nebulax.kernel.node.Node;
import com.antfin.cube.platform.handler.CKErrorType;
import com.antfin.cube.platform.handler.CKException;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ErrorTypeResolver {
    public static ChangeQuickRedirect redirect;
    private static Pattern dotSegmentsPattern;

    /**
     * get error type
     */
    public static EngineErrorType getErrorType(CKException ckException) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{ckException}, null, redirect, true,
                "getErrorType(com.antfin.cube.platform.handler.CKException)", new Class[]{CKException.class},
                EngineErrorType.class);
        if (patchResult.isSupported) {
            return (EngineErrorType) patchResult.result;
        }
        // A null exception and any code other than the three handled below all map to
        // COMMON_EXCEPTION, so the result is never null.
        if (ckException == null) {
            return EngineErrorType.COMMON_EXCEPTION;
        }
        if (ckException.getErrCode() == CKErrorType.ASSERT_EXCEPTION) {
            return EngineErrorType.ASSERT_EXCEPTION;
        } else if (ckException.getErrCode() == CKErrorType.JS_EXCEPTION) {
            return EngineErrorType.JS_EXCEPTION;
        } else if (ckException.getErrCode() == CKErrorType.COMMON_EXCEPTION) {
            return EngineErrorType.COMMON_EXCEPTION;
        }
        return EngineErrorType.COMMON_EXCEPTION;
    }

    /**
     * get target node
     */
    public static Node getTargetNode(String proxyKey, String viewId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{proxyKey, viewId}, null, redirect, true,
                "getTargetNode(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Node.class);
        if (patchResult.isSupported) {
            return (Node) patchResult.result;
        }
        // Lookup falls back in steps. With no proxy registered under proxyKey, the default
        // CubeEngineProxy's node is used, or null if there is none. Otherwise the result is the
        // node of the view with viewId, or the proxy's own node when that view or its node is
        // missing.
        EngineProxy engineProxy = EngineProxyRegistry.getInstance().getProxy(CubeEngineProxy.class, proxyKey);
        if (engineProxy == null) {
            EngineProxy cubeEngineProxy = EngineProxyRegistry.getInstance().getDefaultProxy(CubeEngineProxy.class);
            return cubeEngineProxy != null ? cubeEngineProxy.getNode() : null;
        }
        NXView nxView = engineProxy.getByViewId(viewId);
        if (nxView != null && nxView.getNode() != null) {
            return nxView.getNode();
        } else {
            return engineProxy.getNode();
        }
    }

    /**
     * 从url中移除"/../"、"/./"等dotSegments
     */
    public static String removeUrlDotSegments(String url) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, redirect, true,
                "removeUrlDotSegments(java.lang.String)", new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // Each kept segment is stored with its leading slash, so joining the deque rebuilds the
        // path. A '.' segment is dropped, and '..' removes the last kept segment or is ignored
        // when nothing is kept yet. For example, 'a/b/../c' yields matches 'a', '/b', '/..', '/c'
        // and returns 'a/c', while '../a' returns 'a'.
        Deque<String> stack = new ArrayDeque<String>();
        Matcher matcher = getDotSegmentsRegex().matcher(url);
        // The pattern can match an empty segment, so the gap in '//' is kept as a bare '/'; for
        // example 'a//b' comes back unchanged.
        while (matcher.find()) {
            String group = matcher.group();
            String seg = matcher.group(1);
            switch (seg) {
                case ".":
                    continue;
                case "..":
                    if (!stack.isEmpty()) {
                        stack.removeLast();
                    }
                    continue;
            }
            stack.add(group);
        }
        StringBuilder sb = new StringBuilder();
        for (String s : stack) {
            sb.append(s);
        }
        String result = sb.toString();
        // A leading slash is stripped only when something follows it, so '/x/./y' becomes 'x/y'
        // but '/' alone is returned unchanged.
        if (result.length() > 1 && result.startsWith("/")) {
            result = result.substring(1);
        }
        return result;
    }

    /**
     * Compiled on first use and cached in the static field. The pattern is an optional slash
     * followed by the longest run of non-slash characters, captured as group 1.
     */
    private static Pattern getDotSegmentsRegex() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, redirect, true, "getDotSegmentsRegex()",
                new Class[0], Pattern.class);
        if (patchResult.isSupported) {
            return (Pattern) patchResult.result;
        }
        if (dotSegmentsPattern == null) {
            dotSegmentsPattern = Pattern.compile("/?([^/]*)");
        }
        return dotSegmentsPattern;
    }
}
