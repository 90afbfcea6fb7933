/*
 * Lists how a content file's data is meant to be loaded, with wire numbers 0 to 3. getValue
 * returns the number, and DiskFile is the default.
 */
package pb;

import com.squareup.wire.ProtoEnum;

public enum ParLoadingType implements ProtoEnum {

	/*** 通过File对象的直接读取文件获取数据 */
	DiskFile(0),
	/*** 通过磁盘文件进行mmap内存读取获取数据 */
	DiskMmap(1),
	/*** 通过磁盘文件读取后存储在内存中 */
	DiskMemory(2),
	/*** 直接存在内存中 */
	Memory(3);

	private final int value;

	private ParLoadingType(int value) {
		this.value = value;
	}

	@Override
	public final int getValue() {
		return this.value;
	}
}
