/*
 * Supplies the built-in natives that every ScriptInterpreter registers: calling a script function
 * by name, checking whether a name is callable, printing to an in-memory console, and reading or
 * writing variables of the current function. Each native takes the evaluated arguments as a
 * String[] and returns a String, or null where there is no result. They reach into the
 * interpreter's program, exports and scopes. xvar needs a Scope on the stack, which exists only
 * while a script function is running.
 */
package com.alipay.mobile.citycard.script.runtime;

import com.alipay.mobile.citycard.script.api.EasyScriptExport;

/**
 *
 * 脚本内置函数实现类，所有暴露的函数支持参数和返回值为String类型。
 */
public class XFunction {
    /**
     * Accumulates everything printed through xprint across every evaluation by this interpreter;
     * nothing here clears it.
     */
    private StringBuilder console = new StringBuilder();
    private ScriptInterpreter interpreter;
    
    /**
     * 默认构造函数
     *
     * @param interpreter 虚拟机对象
     */
    public XFunction(ScriptInterpreter interpreter) {
        this.interpreter = interpreter;
    }
    
    /**
     * 在给定字符串下标取参数
     *
     * @param args 参数数组
     * @param index 下标
     * @return 返回参数或者null
     */
    public static String getParameter(String[] args, int index) {
        // Used by all the natives: a null array and an index past the end both give null.
        if (args == null || args.length <= index) {
            return null;
        }
        return args[index];
    }
    
    /**
     * 获取控制台累计的内容。
     *
     * @return 运行时的日志
     */
    public String getConsoleString() {
        return console.toString();
    }
    
    /**
     * 用于在函数中调用其他函数
     *
     * @param args 第一个参数为被调用的函数，第二个依赖参数依次传递给被调用函数
     *
     * @return 返回计算结果
     */
    @EasyScriptExport(description = "运行时执行函数", name = "xFunctionCall")
    public String xFunctionCall(String[] args) {
        String ret = null;
        String name = getParameter(args, 0);
        // args[0] is the function name and the rest are forwarded, so xFunctionCall("f","a","b")
        // runs f with ["a","b"]. The call goes through evaluate with callBash true, so script
        // functions that are not exported can be called too.
        if (args != null && name != null) {
            String[] f = new String[args.length - 1];
            for (int i = 0; i < f.length; i++) {
                f[i] = args[i + 1];
            }
            ret = interpreter.evaluate(name, f, true);
        }
        return ret;
    }
    
    /**
     * 判断函数是否定义
     *
     * @param args 预调用函数名
     *
     * @return 函数是否已定义
     */
    @EasyScriptExport(description = "检查函数是否定义", name = "xFunctionDefined")
    public String xFunctionDefined(String[] args) {
        boolean defined = false;
        String name = getParameter(args, 0);
        if (name != null) {
            // 脚本中定义的函数或者导出的原生函数
            defined = interpreter.program.functions.get(name) != null || interpreter.exports.get(name) != null;
        }
        // Returns "1" for a callable name and null otherwise, rather than a boolean string.
        return defined ? "1" : null;
    }
    
    /**
     * 在控制台打印日志
     *
     * @param args 打印所有参数
     *
     * @return 返回1
     */
    @EasyScriptExport(description = "打印", name = "xprint")
    public String xprint(String[] args) {
        if (args != null) {
            for (String arg : args) {
                // Arguments are appended with no separator, and a null argument appends "null".
                console.append(arg);
            }
        }
        return "1";
    }
    
    /**
     * 读取或者设置当前函数域的变量。第一个参数为变量名，第二个参数为变量值，如果省略表示读取变量值。
     *
     * @param args 变量名，变量值
     *
     * @return 当读取时为当前变量值
     */
    @EasyScriptExport(description = "设置或者访问函数变量", name = "xvar")
    public String xvar(String[] args) {
        String name = getParameter(args, 0);
        if (name == null) {
            return null;
        }
        Scope s = interpreter.scopes.peek();
        // With only a name, the variable is read, giving null if unset. With a second argument, it
        // is written to the current function's Scope, which is discarded when that function
        // returns.
        if (args.length < 2) {
            return s.variables.get(name);
        }
        s.variables.put(name, args[1]);
        return args[1];
    }
}
