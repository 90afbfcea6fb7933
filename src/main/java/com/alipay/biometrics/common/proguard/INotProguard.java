package com.alipay.biometrics.common.proguard;

/** Marks a bio class that is found by name (reflection) and so keeps its name in a shrunk build. */
public interface INotProguard {
}
