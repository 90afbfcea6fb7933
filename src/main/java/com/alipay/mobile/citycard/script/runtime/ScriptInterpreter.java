/*
 * Runs one parsed script: the constructor lexes and parses the source once and registers annotated
 * Java methods as natives, and evaluate then runs a named script function. Execution is recursive:
 * callFunction pushes a Scope holding the arguments, evaluateBlock runs each Statement, and
 * evaluateExpression yields a constant or calls a script function or native. Every value is a
 * String. The scopes stack is shared with XFunction, whose xvar reads and writes the top Scope.
 * evaluate sets startTime, and checkTimeout compares against it on every expression and call.
 */
package com.alipay.mobile.citycard.script.runtime;

import android.util.Pair;

import com.alipay.mobile.citycard.script.api.EasyScriptExport;
import com.alipay.mobile.citycard.script.api.ScriptException;
import com.alipay.mobile.citycard.script.util.BooleanHelper;
import com.alipay.mobile.citycard.script.lexicon.Lexer;
import com.alipay.mobile.citycard.script.lexicon.Token;
import com.alipay.mobile.citycard.script.syntax.Block2;
import com.alipay.mobile.citycard.script.syntax.FunctionDef;
import com.alipay.mobile.citycard.script.syntax.Primary;
import com.alipay.mobile.citycard.script.syntax.Program;
import com.alipay.mobile.citycard.script.syntax.Statement;
import com.alipay.mobile.common.logging.LogCatLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 解释器核心算法入口类。
 *
 */
public final class ScriptInterpreter {
    /**
     * 栈
     */
    final Stack<Scope> scopes = new Stack<Scope>();
    /**
     * 导出方法
     */
    final Map<String, Pair<Method, Object>> exports = new HashMap<String, Pair<Method, Object>>();
    
    /**
     * 本次执行的开始时间，用于超时检查
     */
    private long startTime;
    
    private final XFunction builtins = new XFunction(this);
    Program program = null;
    /**
     * Kept so that a Statement's or Primary's start position can be mapped back to a line and
     * column in error messages.
     */
    private List<Token> tokens = null;
    
    /**
     * 创建解释器
     *
     * @param javascriptCode js执行代码
     * @param objs 导出对象
     */
    public ScriptInterpreter(String javascriptCode, List<Object> objs) {
        // Lexing happens once, here, so lexer errors surface as ScriptException from the
        // constructor before any evaluate call.
        this.tokens = new Lexer().tokenize(javascriptCode);
        this.program = Program.parse(tokens, 0);
        // register builtins and provided object
        registerExports(this.builtins);
        // exports is a HashMap keyed by export name, and objs are registered after the builtins. A
        // later method with the same name therefore replaces an earlier one, including a builtin.
        if (objs != null) {
            for (Object o : objs) {
                registerExports(o);
            }
        }
    }
    
    /**
     * 执行代码区块
     *
     * @param body 目标区块
     *
     * @return 执行结果
     */
    private String evaluateBlock(Block2 body) {
        // ret ends up as the value of the last statement, or null for an empty block, and
        // callFunction returns it.
        String ret = null;
        Scope scope;
        // s is the scope that is current on entry. callFunction pops every scope it pushes, so the
        // peek inside the loop returns this same Scope on each pass.
        Scope s = this.scopes.peek();
        for (Statement st : body.statements) {
            scope = this.scopes.peek();
            if (st.ifCondition != null) {
                ret = evaluateExpression(st.ifCondition);
                scope.value = ret;
                // An if with no else whose condition is false leaves ret as the condition's value,
                // which becomes the statement's result.
                if (BooleanHelper.isTrue(ret)) {
                    ret = evaluateBlock(st.thenBlock);
                } else if (st.elseBlock != null) {
                    ret = evaluateBlock(st.elseBlock);
                }
                scope.value = ret;
            } else if (st.whileCondition != null) {
                // The result of a while statement is its last condition value, the one that ended
                // the loop; body results only go to scope.value.
                while (BooleanHelper.isTrue(ret = evaluateExpression(st.whileCondition))) {
                    scope.value = evaluateBlock(st.whileBody);
                }
            } else if (st.expression != null) {
                ret = evaluateExpression(st.expression);
                scope.value = ret;
            } else {
                // A statement with no if, while or expression part is reported at the line and
                // column of its first token.
                Token t = tokens.get(st.getStartPosition());
                throw new RuntimeException(String.format("invaid sentence evaluation at line %s column %d", t.line,
                    t.column));
            }
            s.value = ret;
        }
        return ret;
    }
    
    /**
     * 解析语句
     *
     * @param primary 目标语句
     *
     * @return 解析结果
     */
    private String evaluateExpression(Primary primary) {
        // The timeout is checked on every expression, so a long loop is stopped even when it calls
        // no function.
        checkTimeout();
        if (primary.constantToken != null) {
            return primary.constantToken.value;
        }
        if (primary.functionName != null) {
            String name = primary.functionName.value;
            // Script functions are looked up before exports, so a script function hides a native
            // with the same name.
            FunctionDef fn = this.program.functions.get(name);
            if (fn == null) {
                Pair<Method, Object> p = this.exports.get(name);
                if (p != null) {
                    String[] args = null;
                    // Arguments are evaluated left to right before the native runs, even when the
                    // native takes no parameters. With no argument list, args stays null.
                    if (primary.arguments != null) {
                        List<Primary> ls = primary.arguments.parameters;
                        args = new String[ls.size()];
                        for (int i = 0; i < args.length; i++) {
                            args[i] = evaluateExpression(ls.get(i));
                        }
                    }
                    try {
                        // The call depends on the native's signature. With no parameters it gets
                        // nothing; a single String[] receives the whole array. With N String
                        // parameters, the slots are filled from args, extras are dropped and
                        // missing ones are null, so a two-String method called with one argument
                        // gets (a, null).
                        Class[] paramClasses = p.first.getParameterTypes();
                        if (paramClasses.length == 0) {
                            return (String)p.first.invoke(p.second);
                        } else if (paramClasses.length == 1 && paramClasses[0] == String[].class) {
                            return (String)p.first.invoke(p.second, new Object[] {args});
                        } else {
                            String[] paramStr = new String[paramClasses.length];
                            if (args != null) {
                                for (int i = 0; i < paramStr.length && i < args.length; i++) {
                                    paramStr[i] = args[i];
                                }
                            }
                            return (String)p.first.invoke(p.second, (Object[])paramStr);
                        }
                    } catch (Exception e) {
                        LogCatLog.e("CityCard/ScriptInterpreter", "exception", e);
                        throw new RuntimeException(String.format(
                            "runtime exception on invoke exported function of %s on %s", name, p.second.toString()), e);
                    }
                }
                throw new RuntimeException(String.format("function %s neither defined nor exported, line %d column %d",
                    name, primary.functionName.line, primary.functionName.column));
            }
            String[] args = null;
            if (primary.arguments != null && primary.arguments.parameters != null) {
                List<Primary> ls = primary.arguments.parameters;
                args = new String[ls.size()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = evaluateExpression(ls.get(i));
                }
            }
            return callFunction(fn, args);
        } else {
            // A Primary that is neither a constant nor a call cannot be evaluated.
            Token t = tokens.get(primary.getStartPosition());
            throw new ScriptException(String.format("invalie expression at line %d column %d", t.line, t.column));
        }
    }
    
    /**
     * 执行函数脚本，主要解析函数每条脚本，新增函数作用域栈。
     *
     * @param fn 执行的函数
     * @param args 函数参数
     *
     * @return 执行结果
     */
    private String callFunction(FunctionDef fn, String[] args) {
        checkTimeout();
        BooleanHelper.log(String.format("call function %s", fn.name));
        // prevent stack overflow
        if (this.scopes.size() > 10000) {
            throw new ScriptException("stack overflow");
        }
        Scope s = new Scope();
        s.function = fn;
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Arguments are stored under the keys "0", "1", ..., so xvar("0") inside the
                // callee reads its first argument.
                s.variables.put(String.valueOf(i), args[i]);
            }
        }
        this.scopes.push(s);
        String ret;
        try {
            ret = evaluateBlock(fn.body);
        } finally {
            // Popping in finally keeps the stack balanced when the body throws.
            this.scopes.pop();
        }
        return ret;
    }
    
    /**
     * 调用大概在10s时抛出异常。
     */
    private void checkTimeout() {
        // 1 * 10000 * 1L is 10000 ms, measured from the startTime set by the most recent evaluate.
        if (System.currentTimeMillis() - this.startTime > 1 * 10000 * 1L) {
            throw new ScriptException("Script evaluation takes too long to finish, maybe got stuck in infinite loop");
        }
    }
    
    /**
     * 注册导出的智能函数方法
     *
     * @param obj 智能函数方法类方法对象
     */
    private void registerExports(Object obj) {
        // getMethods returns only public methods, inherited ones included.
        Method[] ms = obj.getClass().getMethods();
        for (Method m : ms) {
            EasyScriptExport export = m.getAnnotation(EasyScriptExport.class);
            if (export != null) {
                Class[] paramClasses = m.getParameterTypes();
                boolean geted = false;
                // An accepted prototype returns String and takes either a single String[] or only
                // String parameters (none at all included). Any other prototype is logged and
                // skipped.
                if (m.getReturnType() == String.class) {
                    if (paramClasses.length == 1 && paramClasses[0] == String[].class) {
                        geted = true;
                    } else {
                        geted = true;
                        for (Class<?> paramClass : paramClasses) {
                            if (paramClass != String.class) {
                                geted = false;
                            }
                        }
                    }
                }
                if (geted) {
                    this.exports.put(export.name(), new Pair<Method, Object>(m, obj));
                } else {
                    BooleanHelper.log(String.format("%s annoted with invalid prototype", new Object[] {m.getName()}));
                }
            }
        }
    }
    
    /**
     * 执行函数。
     *
     * @param func 函数名
     * @param args 函数入参
     * @param callBash 为true时允许调用未导出的函数
     *
     * @return 函数执行结果
     */
    public final String evaluate(String func, String[] args, boolean callBash) {
        String ret;
        // This is set on every call, including nested calls made through xFunctionCall, so the 10
        // s limit then counts from the latest evaluate.
        this.startTime = System.currentTimeMillis();
        BooleanHelper.log(String.format("evaluate function %s", func));
        try {
            // Only script functions can be reached here; natives in exports cannot.
            FunctionDef fn = this.program.functions.get(func);
            if (fn == null) {
                throw new RuntimeException("function " + func + " not defined!");
            }
            // callBash bypasses the exported flag, and xFunctionCall passes true.
            if (!(callBash || fn.exported)) {
                throw new RuntimeException("function " + func + " isn't exported!");
            }
            ret = callFunction(fn, args);
        } catch (ScriptException se) {
            // A ScriptException passes through unchanged; any other exception is wrapped.
            throw se;
        } catch (Exception e) {
            throw new RuntimeException("exception occurred", e);
        }
        return ret;
    }
}
