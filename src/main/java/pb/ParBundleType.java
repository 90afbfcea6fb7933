/*
 * Lists the bundle kinds with fixed wire numbers 0 to 6. getValue returns that number, and
 * Unknown(0) is the default for an unset bundle type.
 */
package pb;

import com.squareup.wire.ProtoEnum;

public enum ParBundleType implements ProtoEnum {

	/***
	 * 无效类型未进行设置
	 */
	Unknown(0),

	/***
	 * 推荐模型
	 */
	RecModel(1),

	Ant3D(2),

	Ant2D(3),

	/***
	 * 视频嵌入的数据区
	 */
	VideoEmbed(4),

	/***
	 * 视频在线使用的数据区
	 */
	VideoOnline(5),

	/***
	 * 重定向模型所需的数据区
	 */
	Redirect(6);

	private final int value;

	private ParBundleType(int value) {
		this.value = value;
	}

	@Override
	public final int getValue() {
		return this.value;
	}

}
