package com.lorrezo.mist.page;

public final class R {

      public static final class string {
          /**  The name of the application
           */
          public static final int app_name=0x55040000;

      }

}
