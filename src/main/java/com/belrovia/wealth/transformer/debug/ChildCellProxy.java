package com.belrovia.wealth.transformer.debug;

import com.belrovia.wealth.transformer.cellinterface.ChildCell;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Stands between the engine and a child cell (a dynamic proxy of ChildCell): every call goes to
 * the cell; the calls of the watched methods (by name; all when no list is given) are told to the
 * action before and after.
 */
public class ChildCellProxy implements InvocationHandler {
    private final ChildCell cell;
    private final List<String> methods;
    private final ICellAopAction action;

    public ChildCellProxy(ChildCell cell, List<String> methods, ICellAopAction action) {
        this.cell = cell;
        this.methods = methods;
        this.action = action;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        boolean watched = action != null && (methods == null || methods.contains(method.getName()));
        if (watched) {
            action.beforeInvoke(cell, method, args);
        }
        Object result;
        try {
            result = method.invoke(cell, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        if (watched) {
            action.afterInvoke(cell, method, args, result);
        }
        return result;
    }
}
