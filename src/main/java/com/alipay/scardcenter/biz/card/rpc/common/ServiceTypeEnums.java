/*
 * Lists the steps of the card service, pairing each wire code with the FunctionTypeEnums operation
 * it belongs to and a display text. Reading is split into card type detection and reading card
 * info, while issuing and loading each run apply, process and confirm.
 */
package com.alipay.scardcenter.biz.card.rpc.common;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 服务类型
 * 
 */
public enum ServiceTypeEnums {
	/** 这里座位 公交卡读卡 脚本的规范, 读卡类型放在这里来处理 */

	DETERMINE_CARD_TYPE_SCRIPT("determine_cardtype_script", FunctionTypeEnums.read, "读卡信息"),
	/**
	 * Shares its desc with DETERMINE_CARD_TYPE_SCRIPT, so only the code tells the two read steps
	 * apart.
	 */
	READ_CARD_INFO_SCRIPT("read_cardinfo_script", FunctionTypeEnums.read, "读卡信息"),
	/** 开卡流程 */
	ISSUE_APPLY("open_apply", FunctionTypeEnums.issue, "开卡申请"),
	ISSUE_PROCESS("open_process", FunctionTypeEnums.issue, "开卡处理"),
	ISSUE_CONFIRM("open_confirm", FunctionTypeEnums.issue, "开卡确认"),
	/** 充值流程 */
	LOAD_APPLY("transfer_apply", FunctionTypeEnums.load, "充值申请"),
	LOAD_PROCESS("transfer_process", FunctionTypeEnums.load, "充值处理"),
	LOAD_CONFIRM("transfer_confirm", FunctionTypeEnums.load, "充值确认");

	private String code;

	private FunctionTypeEnums functionType;

	private String desc;

	private ServiceTypeEnums(String code, FunctionTypeEnums functionType, String desc) {
		this.code = code;
		this.functionType = functionType;
		this.desc = desc;
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	public final String getCode() {
		return code;
	}

	public final String getDesc() {
		return desc;
	}

	public final FunctionTypeEnums getFunctionType() {
		return functionType;
	}

	/**
	 * Enum constants are single shared instances, so these setters change the value for every
	 * caller in the process.
	 */
	public final void setCode(String code) {
		this.code = code;
	}

	public final void setDesc(String desc) {
		this.desc = desc;
	}

	public final void setFunctionType(FunctionTypeEnums functionType) {
		this.functionType = functionType;
	}
}
