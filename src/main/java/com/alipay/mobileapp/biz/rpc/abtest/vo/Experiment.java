package com.alipay.mobileapp.biz.rpc.abtest.vo;

import java.util.List;

/** One experiment as the gateway sends it. */
public class Experiment {
    public String app_id;
    public String experiment_id;
    public long start_time;
    public long end_time;
    public Long scenario_id;
    public List<String> spm_list;
    public String app_name;
    public String scenario_entrance;
    public List<ExperimentParam> params;

    @Override
    public String toString() {
        return "Experiment{" + experiment_id + "}";
    }
}
