/*
 * Formats an int as 0x plus lowercase hex, zero-padding only 0 to 9: 5 gives 0x05, 10 gives 0xa.
 */
package com.calsavan.keytechcloud.utils;

public class HexUtils {


    public static String intToHexString(int hex) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("0x");

        if (hex >= 0 && hex < 10) {

            stringBuilder.append("0");

        }

        stringBuilder.append(Integer.toHexString(hex));

        return stringBuilder.toString();

    }

}
