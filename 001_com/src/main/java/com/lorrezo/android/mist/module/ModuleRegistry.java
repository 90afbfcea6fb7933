package com.lorrezo.android.mist.module;

public class ModuleRegistry {

}
