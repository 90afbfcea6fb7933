package com.alipay.android.phone.o2o.common.view.scrollable;

public class ScrollableHelper {

    public static interface ScrollableContainer {

        android.view.View getScrollableView();

        void onActivityResult(int arg0, int arg1, android.content.Intent intent2);

        void onCreate(android.os.Bundle bundle);

        android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup1, android.os.Bundle bundle2);

        void onDestroy();

        void onResume();

        void onStart();

        void onStop();

        void onViewCreated(android.view.View view, android.os.Bundle bundle1);
    }

}
