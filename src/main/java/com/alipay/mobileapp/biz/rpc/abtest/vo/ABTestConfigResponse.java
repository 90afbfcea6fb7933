package com.alipay.mobileapp.biz.rpc.abtest.vo;

import java.util.List;

/**
 * The experiment config: a status code (ALREADY_LATEST, ZERO_HIT, ABSDK_ERROR ...), the code of
 * this config and its experiments.
 */
public class ABTestConfigResponse {
    public String status_code;
    public String identification_code;
    public List<Experiment> experiment_list;

    @Override
    public String toString() {
        return "ABTestConfigResponse{status_code=" + status_code + ", identification_code=" + identification_code
                + ", experiment_list=" + experiment_list + "}";
    }
}
