package com.lorrezo.android.mist.core.expression.function;

public class BaseValueFunction {

    public static class boolValue {

    }


    public static class floatValue {

    }


    public static class intValue {

    }


    public static class lengthValue {

    }


    public static class longValue {

    }

}
