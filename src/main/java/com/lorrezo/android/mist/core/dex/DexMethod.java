/*
 * Wraps a reflective Method so it can be called with loosely typed arguments. Each argument that
 * is not already an instance of its parameter type is first passed through
 * MethodUtil.argumentAdapter, then Method.invoke is called. MethodUtil receives a logger that
 * forwards messages to KbdLog.e. Invocation errors are logged and turned into a null result.
 */
package com.lorrezo.android.mist.core.dex;

import com.lorrezo.android.mist.TemplateLogger;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.MethodUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DexMethod {

    private static final TemplateLogger logger = new TemplateLogger() {
        @Override
        public final void log(int priority, String message, Throwable e) {
            KbdLog.e(message, e);
        }
    };
    private Method method;
    private Class[] parameterTypes;

    /**
     * The argument as the parameter type takes it: as is when it is one already, else adapted
     * (a number from its text ...); IllegalArgumentException when it can't be.
     */
    public static Object argumentAdapter(Class<?> type, Object value) {
        return type.isInstance(value) ? value : MethodUtil.argumentAdapter(type, value, logger);
    }

    DexMethod(Method method) {
        this.method = method;
        // Parameter types are read once here and reused by every invoke call.
        this.parameterTypes = method.getParameterTypes();
    }

    public Object invoke( final Object receiver, final Object... param) {
        Object[] args = null;
        //adapt params
        if( param != null && param.length > 0){
            args = new Object[ param.length ];
            for( int i = 0; i < param.length; i++ ){
                Object value = param[ i ];
                // Arguments are matched to parameters by position.
                if( !parameterTypes[ i ].isInstance( value )){
                    args[ i ] = MethodUtil.argumentAdapter( parameterTypes[ i ], value, logger );
                }
                else{
                    args[ i ] = value;
                }
            }
        }else{
            args = new Object[ 0 ];
        }

        try {
            return this.method.invoke( receiver, args );

        } catch (InvocationTargetException tme) {
            // The cause is logged rather than the wrapper, so the log shows what the target threw;
            // the caller gets null, just as for a void method.
            KbdLog.e( "Error occur while invoke method:" + this.method, tme.getCause() );
        }catch (Throwable th) {
            KbdLog.e( "Error occur while invoke method:" + this.method,th );
        }

        return null;
    }
}
