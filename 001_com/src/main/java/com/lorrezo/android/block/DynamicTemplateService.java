package com.lorrezo.android.block;

public class DynamicTemplateService {

}
