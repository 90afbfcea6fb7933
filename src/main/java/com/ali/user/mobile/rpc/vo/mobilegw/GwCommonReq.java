package com.ali.user.mobile.rpc.vo.mobilegw;

import java.io.Serializable;

/**
 * Base of the login gateway's requests; the requests add their own fields.
 */
public class GwCommonReq extends ToString implements Serializable {
}
