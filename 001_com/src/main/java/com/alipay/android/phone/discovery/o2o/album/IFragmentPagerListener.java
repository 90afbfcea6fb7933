package com.alipay.android.phone.discovery.o2o.album;

public interface IFragmentPagerListener {

    Object onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup1, android.os.Bundle bundle2);

    Object onDestroy();

    void onPageSelected();

    Object onViewCreated(android.view.View view, android.os.Bundle bundle1);
}
