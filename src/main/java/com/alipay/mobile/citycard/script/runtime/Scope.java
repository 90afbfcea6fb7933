package com.alipay.mobile.citycard.script.runtime;

import com.alipay.mobile.citycard.script.syntax.FunctionDef;

import java.util.HashMap;
import java.util.Map;

/**
 * The frame of one function call: the function, its variables (arguments by position) and the
 * value of the last statement evaluated.
 */
final class Scope {
    FunctionDef function;
    final Map<String, String> variables = new HashMap<String, String>();
    String value;
}
