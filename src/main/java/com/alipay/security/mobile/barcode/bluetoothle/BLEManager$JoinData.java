/*
 * Reassembles one message from numbered packages that arrive one at a time, keeping the expected
 * index, the declared length and the number of bytes copied so far. checkAndJoinData takes the
 * packages in order. Package 0 declares the count and the length and allocates the buffer, and
 * later packages append their payload. The result is -1 for a rejected package, 0 when more are
 * needed and 1 when the message is complete. After completion every package is refused until
 * resetPackageIndex is called, so that call must come before each new message; getJoinData then
 * returns the filled buffer.
 */
package com.alipay.security.mobile.barcode.bluetoothle;

class BLEManager$JoinData {
    private boolean joinEnd;
    private byte[] joinData;
    private int joinLenth;
    private int packageIndex;
    private int packageCount;
    private int packageLenth;

    final BLEManager bleManager;

    BLEManager$JoinData(BLEManager manager)
    {
        this.bleManager = manager;
        this.joinData = null;
        this.joinLenth = 0;
        this.packageIndex = 0;
        this.packageCount = 0;
        this.packageLenth = 0;
        this.joinEnd = false;
    }

    /**
     * A rejected package returns -1 and leaves all state unchanged, so a package with the same
     * index can be offered again.
     */
    public synchronized int checkAndJoinData(byte[] packageData)
    {
        int i = -1;
        if (packageData == null)
            return i;
        if (packageIndex == 0)
        {
            if (packageData.length < 4)
            {
                new StringBuilder("0 package err lenth:").append(
                        packageData.length);
                return i;
            }
            if (packageData[0] != 0)
            {
                new StringBuilder("0 package err index:").append(packageData[0]);
                return i;
            }
            // Bytes 2 and 3 hold a little-endian length that counts two bytes more than the
            // payload: 0x0A, 0x00 gives 10 - 2 = 8 payload bytes. Any bytes after the fourth in
            // package 0 are not copied.
            int lenth = (((packageData[3] & 0xFF) << 8) + (packageData[2] & 0xFF) - 2);
            if (lenth < 0)
            {
                new StringBuilder("0 package err data lenth:").append(lenth);
                return i;
            }
            packageCount = packageData[1];
            packageLenth = lenth;
            this.packageIndex += 1;
            this.joinData = new byte[this.packageLenth];
            this.joinLenth = 0;
            return 0;
        }else if (packageIndex > 0)
        {
            if (packageData.length < 2 || (this.packageIndex == 1 && packageData.length <= 2))
            {
                new StringBuilder().append(this.packageIndex).append(
                        " package err lenth:").append(packageData.length);
                return i;
            }
            if (packageData[0] != this.packageIndex)
            {
                new StringBuilder().append(this.packageIndex).append(
                        " package err index:").append(packageData[0]);
                return i;
            }
            if (this.joinEnd)
                return i;
            // Package 1 carries two extra header bytes after its index, so its payload starts at
            // 3; later packages start at 1. With count 2 and length 8, an 8-byte package 1 adds 5
            // bytes and a 4-byte package 2 adds 3, reaching 8.
            int offset = (this.packageIndex == 1) ? 3 : 1;
            if (this.joinData == null || packageData.length - offset > this.joinData.length - this.joinLenth)
            {
                new StringBuilder().append(this.packageIndex).append(
                        " package err data lenth:").append(packageData.length);
                return i;
            }
            if (this.packageIndex == 1)
            {
                System.arraycopy(packageData, 3, this.joinData, this.joinLenth, packageData.length-3);
                this.joinLenth += packageData.length - 3;
            }else {


                System.arraycopy(packageData, 1, this.joinData, this.joinLenth, packageData.length - 1);
                this.joinLenth += packageData.length - 1;
            }

            // Completion needs both the last index and exactly the declared length. The index
            // stays at the count, so any further package fails either the index check or the
            // joinEnd check.
            if ((this.packageIndex == this.packageCount) && (this.packageLenth == this.joinLenth))
            {
                this.joinEnd = true;
                return 1;
            }
            this.packageIndex += 1;
            return 0;
        }
        return i;
    }

    public synchronized byte[] getJoinData()
    {
        return this.joinData;
    }

    public synchronized void resetPackageIndex()
    {
        this.packageIndex = 0;
        this.joinEnd = false;
    }
}
