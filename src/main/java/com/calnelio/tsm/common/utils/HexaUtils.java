package com.calnelio.tsm.common.utils;

import java.util.Locale;

/**
 * The Class <b>HexaUtils</b> contains general functions for manipulating Byte
 * arry and/or String.
 */
public class HexaUtils {

    /**
     * hexaStrToByteArray returns a byte array from a hexadecimal string.
     *
     * @param hexaString (String) - format: hexadecimal
     * @return byte[] - table of byte
     * @throws FormatException if a problem occurs when parsing the hexadecimal string.
     */
    public static byte[] hexaStrToByteArray(String hexaString) throws FormatException {
        // Returns null for a null or empty string; an odd trailing character is ignored because
        // the loop stops before it.
        int t = 0;
        int tParsed;
        byte[] array = null;
        if ((hexaString != null) && (hexaString.length() > 0)) {
            // One byte per two hex digits; for example, "0AFF" gives {0x0A, (byte)0xFF}.
            array = new byte[hexaString.length() / 2];
            try {
                while (t < hexaString.length() - 1) {
                    tParsed = (Integer.parseInt(hexaString.substring(t, t + 1), 16) << 4 & 0xF0)
                            | (Integer.parseInt(hexaString.substring(t + 1, t + 2), 16) & 0x0F);
                    // Values of 128 or more are shifted to the signed range, though the byte cast
                    // alone yields the same result.
                    if (tParsed < 128) {
                        array[t >> 1] = (byte) tParsed;
                    } else {
                        tParsed -= 256;
                        array[t >> 1] = (byte) tParsed;
                    }
                    t += 2;
                }
            } catch (IndexOutOfBoundsException io) {
                throw new FormatException("Check the format of the hexaString, error while converting an hexadecimal"
                        + " string into a byte array");
            } catch (NumberFormatException no) {
                throw new FormatException("Check the number of the hexaString, error while converting an hexadecimal"
                        + " string into a byte array");
            }
        }
        return array;
    }

    /**
     * byteArrayToHexaStr converts a byte array and returns corresponding hexadecimal string.
     *
     * @param byteArray (byte[]) - byte array to convert
     * @param separator (String) - separator char: e.g ":", " "
     * @return String - hexadecimal String
     */
    public static String byteArrayToHexaStr(final byte[] byteArray, final String separator) {
        // Concatenates strings in a loop, so the cost grows quadratically on large arrays; a null
        // array gives an empty string.
        String result = "";
        int index = 0;
        if (null == byteArray) {
            return result;
        }
        while (index < byteArray.length) {
            result += hexaString((byteArray[index] & 0xF0) >> 4);
            result += hexaString(byteArray[index] & 0x0F);
            // The separator goes only between bytes, never after the last one.
            if (index != byteArray.length - 1) {
                result += separator;
            }
            ++index;
        }
        return result;
    }

    /**
     * byteArrayToReverseHexaStr converts a byte array to hexadecimal string with the two nibbles of each byte swapped.
     *
     * @param byteArray (byte[]) - byte array to convert
     * @param separator (String) - separator char: e.g ":", " "
     * @return the nibble-swapped hexadecimal string
     */
    public static String byteArrayToReverseHexaStr(byte[] byteArray, String separator) {
        String result = "";
        int index = 0;
        if (null == byteArray) {
            return result;
        }
        while (index < byteArray.length) {
            result += hexaString(byteArray[index] & 0x0F);
            result += hexaString((byteArray[index] & 0xF0) >> 4);
            result += separator;
            index++;
        }
        return result;
    }

    /**
     * byteArrayToHexaStr converts a byte array and returns corresponding hexadecimal string.
     *
     * @param byteArray (byte[]) - byte array to convert
     * @param offset    (int) - offset in the byteArray
     * @param len       (int) - length to convert
     * @param separator (String) - separator char: e.g ":", " "
     * @return String - hexadecimal String
     */
    public static String byteArrayToHexaStr(final byte[] byteArray, final int offset, final int len,
                                            final String separator) {
        String result = "";
        int index = 0;
        // An out-of-range offset or length gives an empty string; here too a separator follows
        // every byte.
        if (null == byteArray || offset < 0 || (offset + len - 1 >= byteArray.length)) {
            return result;
        }
        while (index < len) {
            result += hexaString((byteArray[offset + index] & 0xF0) >> 4);
            result += hexaString(byteArray[offset + index] & 0x0F);
            result += separator;
            ++index;

        }
        return result;
    }

    /**
     * @param integer (int)
     * @return hexadecimal number of String type.
     */
    public static String hexaString(int integer) {
        String basis = "X";
        if (integer >= 0 && integer < 16) {
            if (integer < 10) {
                basis = String.valueOf(integer);
            } else {
                switch (integer) {
                    case 10:
                        basis = "A";
                        break;
                    case 11:
                        basis = "B";
                        break;
                    case 12:
                        basis = "C";
                        break;
                    case 13:
                        basis = "D";
                        break;
                    case 14:
                        basis = "E";
                        break;
                    case 15:
                        basis = "F";
                        break;
                    default:
                        break;
                }
            }
        }
        return basis;
    }

    /**
     * Gets the hexadecimal string from its integer representation.
     *
     * @param integer the integer
     * @return the hexadecimal string
     */
    public static String integerToHexaStr(int integer) {
        // Pads with a leading zero to an even number of digits; negative input yields 8 digits of
        // two's complement.
        String hexaString = Integer.toHexString(integer).toUpperCase(Locale.getDefault());
        if (hexaString.length() % 2 != 0) {
            hexaString = "0" + hexaString;
        }
        return hexaString;

    }

    /**
     * Integer to hexadecimal string. If the length passed in parameter is greater to the least significant byte
     * then the result corresponds to the hexadecimal representation of the least significant byte.
     *
     * @param integer the integer
     * @param len     the length of the desired String. e.g 2 means we check on 1 byte, 4 we check two bytes.
     * @return The number in hexadecimal.
     */
    public static String integerToHexaStr(int integer, int len) {
        String hexaString = Integer.toHexString(integer).toUpperCase(Locale.getDefault());
        if (hexaString.length() % 2 != 0) {
            hexaString = "0" + hexaString;
        }
        // Drops leading digits until the string fits len, so (0x1234, 2) gives "34"; shorter
        // strings are not padded out.
        while (hexaString.length() > len) {
            hexaString = hexaString.substring(1);
        }
        return hexaString;

    }

    /**
     * This function returns the ASCII characters corresponding to the String which contains hexadecimal notations.
     *
     * @param hexaString (String) - format: hexadecimal
     * @return (String) ASCII - format: ASCII
     * @throws FormatException if a problem occurs when parsing the hexadecimal string.
     */
    public static String hexaStrToAsciiStr(String hexaString) throws FormatException {
        StringBuffer buffer = new StringBuffer();
        int t = 0;
        try {
            while (t < hexaString.length() - 1) {
                int nb_1 = ((Integer.parseInt(hexaString.substring(t, t + 1), 16) << 4) & 0xF0);
                int nb_2 = ((Integer.parseInt(hexaString.substring(t + 1, t + 2), 16) & 0x0F));
                buffer.append((char) (nb_1 | nb_2));
                t += 2;
            }
        } catch (IndexOutOfBoundsException io) {
            throw new FormatException("Check the format of the hexaString, error while converting an hexadecimal"
                    + " string in ascii string");
        } catch (NumberFormatException no) {
            throw new FormatException("Check the number of the hexaString, error while converting an hexadecimal"
                    + " string in ascii string");
        }
        return buffer.toString();
    }
}
