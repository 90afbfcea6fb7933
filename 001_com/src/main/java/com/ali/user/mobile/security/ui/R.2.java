package com.ali.user.mobile.security.ui;

public final class R {
}
