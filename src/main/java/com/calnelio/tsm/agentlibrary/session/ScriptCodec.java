/*
 * Converts between the expanded script format exchanged with the server and the command and
 * response lists that OtaSession uses. parseCommands reads an 0xAA container of 0x22 command TLVs
 * into ApduCommand objects. buildScript writes an 0xAB container that holds an 0x80 entry count
 * followed by one 0x23 TLV for each response that has data. A length is either one short-form byte
 * below 0x80, or a 0x8N byte followed by N big-endian bytes.
 */
package com.calnelio.tsm.agentlibrary.session;

import com.calnelio.tsm.agentlibrary.proxy.ProxyException;
import com.calnelio.tsm.agentlibrary.util.BerLength;
import com.calnelio.tsm.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

final class ScriptCodec {

    /**
     * bytesForLength includes the first length byte. For 22 82 01 05 it is 3, and the bytes 0x01
     * and 0x05 are read as 261; the short form 22 05 gives 5. Lengths below 5 are rejected.
     */
    private static int parseLength(byte[] script, int position, int bytesForLength)
            throws ProxyException {
        int length = 0;
        if (bytesForLength == 1)
            length = script[position + 1] & 0xFF;
        else
            for (int i = 0; i < bytesForLength - 1; i++)
                length += (script[position + bytesForLength - i] & 0xFF) << (8 * i);
        if (length < 5)
            throw new ProxyException("Invalid APDU length (should be > 4) = " + length);
        return length;
    }

    static List<ApduCommand> parseCommands(byte[] scriptBytes) throws ProxyException {
        int i = 0;
        byte[] apduCommandBytes = null;
        List<ApduCommand> apduCommands = new ArrayList<>();
        try {
            int expandedScriptLength;
            // The outer length must match the array size exactly; for example, AA 0A needs 12
            // bytes and AA 81 C8 needs 203.
            if ((scriptBytes[0] & 0xFF) == 0xAA) {
                if ((scriptBytes[1] & 0x80) == 0) { // only 1 byte for length
                    expandedScriptLength = scriptBytes[1] & 0x7F;
                    if ((2 + expandedScriptLength) != scriptBytes.length)
                        throw new ProxyException(
                                "The length of the expanded script is inconsistent. The TLV indicates "
                                        + (2 + expandedScriptLength) +
                                        " but the script length is actually " + scriptBytes.length);
                    i = 2;
                } else { // more than 1 byte for length
                    int nbBytesForLength = (scriptBytes[1] & 0x7F);
                    expandedScriptLength = 0;
                    for (int j = 0; j < nbBytesForLength; j++)
                        expandedScriptLength +=
                                (scriptBytes[nbBytesForLength + 1 - j] & 0xFF) << (8 * j);
                    if ((expandedScriptLength + nbBytesForLength + 2) != scriptBytes.length)
                        throw new ProxyException("Expanded script inconsistent: "
                                + "The TLV indicates a script length of "
                                + (expandedScriptLength + nbBytesForLength + 2)
                                + " but the script length is actually " + scriptBytes.length);
                    i = nbBytesForLength + 2;
                }
            } else
                throw new ProxyException("The script should be an expanded script and start with 0xAA"
                        + ". The first tag is actually " + (scriptBytes[0] & 0xFF));
            boolean last = false;
            // Commands are read back to back until the index lands exactly on the end of the
            // array. A script holding only the header reads past its end and is rejected, so at
            // least one command is required.
            while (!last) {
                // C-APDU
                if (scriptBytes[i] != 0x22)
                    throw new ProxyException(
                            "Expanded script inconsistent: C-APDU tag not found at pos :" + i);
                int nbBytesForLength;
                if ((scriptBytes[i + 1] & 0x80) != 0)
                    nbBytesForLength = (scriptBytes[i + 1] & 0x7F) + 1;
                else
                    nbBytesForLength = 1;
                int length = parseLength(scriptBytes, i, nbBytesForLength);
                i += nbBytesForLength + 1;
                // i now points at the command data; this check keeps the copy inside the array.
                if (length > scriptBytes.length - i)
                    throw new ProxyException(
                            "Expanded script inconsistent: invalid C-APDU length at pos: " + i);
                byte[] commandBytes = new byte[length];
                System.arraycopy(scriptBytes, i, commandBytes, 0, length);
                apduCommandBytes = commandBytes;
                apduCommands.add(new ApduCommand(apduCommandBytes));
                i += length;
                if (i == scriptBytes.length) {
                    last = true;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // An empty array, or a length that runs past the end, ends up here and is reported
            // with the position reached.
            throw new ProxyException("Expanded script inconsistent: invalid C-APDU length at pos: " + i);
        } finally {
            CommonUtils.clearData(apduCommandBytes);
        }
        return apduCommands;
    }

    /**
     * Entries must be ScriptEntry objects, or the cast fails. length counts everything after the
     * 0xAB tag and its length. Example with one entry of length 4 (two data bytes plus the
     * trailer) and one-byte lengths: length is 4 + 2 + 4 = 10, and the 12-byte array is AB 0A 80
     * 02 00 01 23 04 d1 d2 hi lo.
     */
    static byte[] buildScript(List<?> scriptEntries) throws ProxyException {
        // 0x80 tag, its length byte and the two-byte entry count
        int length = 4;

        for (int i = 0; i < scriptEntries.size(); i++) {
            ScriptEntry scriptEntry = (ScriptEntry) scriptEntries.get(i);

            if (scriptEntry.hasData()) {
                // The extra 1 is the 0x23 tag byte.
                int sizeLength = BerLength.lengthSize(scriptEntry.length) + 1;
                length += scriptEntry.length + sizeLength;
            }
        }

        int sizePointer = 1;
        // The array size is right only if lengthSize matches the size of encodeLength's output for
        // the same value.
        int sizeLength = BerLength.lengthSize(length);
        byte[] script = new byte[sizeLength + length + 1];

        int index = 0;

        script[index] = (byte) 0xAB;
        index++;

        byte[] scriptSizeLength = BerLength.encodeLength(length);
        System.arraycopy(scriptSizeLength, 0, script, index, scriptSizeLength.length);

        index += scriptSizeLength.length;

        script[index] = (byte) 0x80;
        index++;

        script[index] = 2;
        index++;

        // Writes the entry count as two big-endian bytes, so 300 gives 0x01 0x2C. The count
        // includes entries without data, even though the loop below skips them.
        for (long m = scriptEntries.size(), n = sizePointer; n >= 0; n--) {
            long l1 = m >> (int) (n << 3);
            m -= l1 << (int) (n << 3);
            script[index] = (byte) l1;
            index++;
        }

        for (int i = 0; i < scriptEntries.size(); i++) {
            ScriptEntry scriptEntry = (ScriptEntry) scriptEntries.get(i);
            int entryLength = scriptEntry.length;

            if (scriptEntry.hasData()) {
                byte[] tempByteArray = scriptEntry.getData();
                index += getUpdateInfo(0x23, tempByteArray, index,
                        script, entryLength);
                // The trailer bytes follow the data, so the full entry length written by
                // getUpdateInfo covers them.
                script[index] = scriptEntry.trailerHigh;
                script[index+1] = scriptEntry.trailerLow;
                index += 2;
            }
        }

        return script;
    }

    /**
     * Writes the tag, the encoded length and the data without its two trailer bytes.
     *
     * @return the number of bytes written
     */
    private static int getUpdateInfo(int type, byte[] b, int offset,
                                       byte[] destination, int destinationLength) {
        int j = 0;

        destination[(j + offset)] = (byte) type;
        j++;

        // The encoded length is the whole entry length, including the two trailer bytes that the
        // caller writes after this.
        byte[] sizeLength = BerLength.encodeLength(destinationLength);
        System.arraycopy(sizeLength, 0, destination, offset + j,
                sizeLength.length);
        j += sizeLength.length;

        // Copies destinationLength - 2 bytes, so b must hold at least that many.
        System.arraycopy(b, 0, destination, offset + j,
                destinationLength - 2);
        j += destinationLength - 2;

        return j;
    }

}
