package com.ant.phone.airecognize;

public final class R {
}
