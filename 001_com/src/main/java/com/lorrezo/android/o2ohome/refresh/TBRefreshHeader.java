package com.lorrezo.android.o2ohome.refresh;

public class TBRefreshHeader {

    public static class RefreshState {
        public static boolean NONE;
        public static String PREPARE_TO_SECOND_FLOOR;
        public static boolean RELEASE_TO_REFRESH;
        public static String SECOND_FLOOR_END;
        public static String SECOND_FLOOR_START;
    }

}
