package com.alipay.android.phone.wallet.buscode.resource;

/** The bus code module's resource ids under R's names; the values stand in PassengerCodeResources. */
public final class R {
    public static final class id extends PassengerCodeResources.Id {
    }
    public static final class layout extends PassengerCodeResources.Layout2 {
    }
    public static final class color extends PassengerCodeResources.Color2 {
    }
    public static final class drawable extends PassengerCodeResources.Drawable2 {
    }
}
