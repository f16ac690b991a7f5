/*
 * Encodes bytes to standard Base64 text with '+', '/' and '=' padding and decodes such text back,
 * using two lookup tables filled once in the static block. decode tolerates spaces, tabs and line
 * breaks by compacting them out first. It returns null instead of throwing for malformed input: a
 * wrong length, characters outside the alphabet, misplaced padding, or padding whose unused bits
 * are not zero. encode returns null for null and an empty string for an empty array.
 */
package com.dalrolix.tcp.util;

/**
 * Base64编解码实现。
 */
public final class Base64 {
    /**
     * Indexed by ASCII code, with 0xff marking characters outside the alphabet; codes 0x80 and
     * above are rejected in isBase64Char before any lookup.
     */
    private final static byte[] decodeTable = new byte[128];
    private final static char[] encodeTable = new char[64];

    static {
        for (int i = 0; i < decodeTable.length; i++) {
            decodeTable[i] = (byte) 0xff;
        }
        //设置大写char值
        for (int i = 'A'; i <= 'Z'; i++) {
            decodeTable[i] = (byte) (i - 'A');
        }
        //设置小写char值
        for (int i = 'a'; i <= 'z'; i++) {
            decodeTable[i] = (byte) (i - 'a' + 26);
        }
        //设置数字0-9
        for (int i = '9'; i >= '0'; i--) {
            decodeTable[i] = (byte) (i - '0' + 52);
        }

        decodeTable['+'] = 0x3e; //'+'
        decodeTable['/'] = 0x3f; //'/'

        //设置A~Z
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);
        }
        //设置a-z
        for (int i = 0; i <= 25; i++) {
            encodeTable[i + 26] = (char) ('a' + i);
        }
        //设置0-9
        for (int i = 0; i <= 9; i++) {
            encodeTable[i + 52] = (char) ('0' + i);
        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }

    private static boolean isWhitespace(char c) {
        return (c == ' ' || c == '\r' || c == '\n' || c == '\t');
    }

    private static boolean isPadding(char c) {
        return (c == '=');
    }

    private static boolean isBase64Char(char c) {
        return (c >= 0x80) ? false : decodeTable[c] != (byte) 0xff;
    }

    /**
     * Base64编码
     *
     * @param in 输入一个字节数组
     */
    public static String encode(byte[] in) {
        if (in == null) {
            return null;
        }

        int bitLen = in.length * 8;
        if (bitLen == 0) {
            return "";
        }

        // Bits left over after whole 3-byte groups, always 0, 8 or 16; any nonzero remainder adds
        // one more 4-character group.
        int numOfPad = bitLen % 24;
        int numTriple = bitLen / 24;
        char out[];

        //numberTriplets
        out = new char[numOfPad != 0 ? (numTriple + 1) * 4 : numTriple * 4];

        int currOct = 0;
        int currOutChar = 0;
        //转换numTriple数据量
        for (int i = 0; i < numTriple; i++) {
            int i0 = in[currOct++] & 0xff;
            int i1 = in[currOct++] & 0xff;
            int i2 = in[currOct++] & 0xff;
            // Each 24-bit group is split into four 6-bit indexes. They are the top 6 bits of i0,
            // then its low 2 bits with the top 4 of i1, then the low 4 of i1 with the top 2 of i2,
            // then the low 6 of i2.
            int o0 = (i0 & 3);
            int o1 = i1 & 0xf;
            int o2 = i2 & 0x3f;
            int o3 = (i0 & 0xfc) >> 2;
            int o4 = ((i1) & 0xf0) >> 4;
            int o5 = ((i2) & 0xc0) >> 6;

            out[currOutChar++] = encodeTable[o3];
            out[currOutChar++] = encodeTable[o4 | (o0 << 4)];
            out[currOutChar++] = encodeTable[o5 | (o1 << 2)];
            out[currOutChar++] = encodeTable[o2];
        }
        //处理补位
        if (numOfPad == 8) {
            int i0 = in[currOct] & 0xff;
            int o0 = i0 & 3;
            int o2 = (i0 & 0xfc) >> 2;
            out[currOutChar++] = encodeTable[o2];
            out[currOutChar++] = encodeTable[o0 << 4];
            out[currOutChar++] = '=';
            out[currOutChar++] = '=';
        } else if (numOfPad == 16) {
            int i0 = in[currOct] & 0xff;
            int i1 = in[currOct + 1] & 0xff;
            int o0 = (i0 & 3);
            int o1 = i1 & 0xf;
            int o3 = (i0 & 0xfc) >> 2;
            int o4 = ((i1) & 0xf0) >> 4;

            out[currOutChar++] = encodeTable[o3];
            out[currOutChar++] = encodeTable[o4 | (o0 << 4)];
            // The low 4 bits of the second byte fill the third index, shifted left 2 so its bottom
            // 2 bits are zero.
            out[currOutChar++] = encodeTable[(o1 << 2)];
            out[currOutChar++] = '=';
        }
        return new String(out);
    }


    /**
     * Base64解码
     */
    public static byte[] decode(String source) {
        if (source == null) {
            return null;
        }

        char s[] = source.toCharArray();
        // Whitespace is removed in place, and only the first len characters of s are used
        // afterwards.
        int len = stripWhitespace(s);

        //长度校验
        if ((len % 4) != 0) {
            return null;
        }
        int numberQuadruple = len / 4;
        if (numberQuadruple == 0) {
            return new byte[0];
        }
        byte decodedData[] = new byte[numberQuadruple * 3];
        int s_o = 0;
        int d_o = 0;
        int i = 0;

        // All groups but the last are decoded here, where padding is not allowed. The loop leaves
        // i equal to the number of full groups, which sizes the padded results below.
        for (i = 0; i < numberQuadruple - 1; i++) {
            int i0 = s[s_o++];
            int i1 = s[s_o++];
            int i2 = s[s_o++];
            int i3 = s[s_o++];

            if (!isBase64Char((char) i0) || !isBase64Char((char) i1) || !isBase64Char((char) i2) || !isBase64Char((char) i3)) {
                return null;//if found "no data" just return null
            }
            byte b0 = decodeTable[i0];
            byte b1 = decodeTable[i1];
            byte b2 = decodeTable[i2];
            byte b3 = decodeTable[i3];
            decodedData[d_o++] = (byte) ((b0 << 2) | (b1 >> 4));
            decodedData[d_o++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            // Once truncated to 8 bits, b2 << 6 keeps only the low 2 bits of b2 in the top of the
            // output byte.
            decodedData[d_o++] = (byte) (b2 << 6 | b3);
        }
        byte b1 = 0;
        byte b0 = 0;
        byte b2 = 0;
        //处理第1,2个字节
        int i0 = s[s_o++];
        int i1 = s[s_o++];

        if (isBase64Char((char) i0) && isBase64Char((char) i1)) {
            b0 = decodeTable[i0];
            b1 = decodeTable[i1];
        } else {
            return null;
        }
        //处理第3,4个字节
        int i2 = s[s_o++];
        int i3 = s[s_o++];
        if (isBase64Char((char) i2) && isBase64Char((char) i3)) {
            b2 = decodeTable[i2];
            byte b3 = decodeTable[i3];

            decodedData[d_o++] = (byte) ((b0 << 2) | (b1 >> 4));
            decodedData[d_o++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            decodedData[d_o++] = (byte) (b2 << 6 | b3);
            return decodedData;
        } else if (isPadding((char) i2) && isPadding((char) i3)) {
            // Example: "QQ==" gives b0 = 16 and b1 = 16, whose low 4 bits are 0, so the single
            // byte is 16 << 2 | 16 >> 4 = 0x41.
            if ((b1 & 0xf) != 0) {
                return null;//pad with trailing null bits
            }
            byte tmp[] = new byte[i * 3 + 1];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            tmp[d_o] = (byte) ((b0 << 2) | (b1 >> 4));
            decodedData = tmp;
            return decodedData;
        } else if (isBase64Char((char) i2) && isPadding((char) i3)) {
            b2 = decodeTable[i2];
            if ((b2 & 3) != 0) {
                return null;//pad with trailing null bits
            }
            byte tmp[] = new byte[i * 3 + 2];
            System.arraycopy(decodedData, 0, tmp, 0, i * 3);
            tmp[d_o++] = (byte) ((b0 << 2) | (b1 >> 4));
            tmp[d_o] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            decodedData = tmp;
            return decodedData;
        } else {
            return null;//otherwise treat as decode error
        }
    }

    /*
        去除空字符
     */
    private static int stripWhitespace(char[] data) {
        // Copies each non-whitespace char toward the front and returns how many were kept; chars
        // past that count are left as they were.
        if (data != null) {
            int count = 0;
            for (char ch : data) {
                if (!isWhitespace(ch)) {
                    data[count++] = ch;
                }
            }
            return count;
        } else {
            return 0;
        }
    }
}
