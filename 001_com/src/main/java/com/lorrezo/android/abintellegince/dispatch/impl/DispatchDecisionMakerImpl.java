package com.lorrezo.android.abintellegince.dispatch.impl;

public class DispatchDecisionMakerImpl {

}
