package ixmebex.cn.dsns_znjj.utils;

import java.util.Arrays;

public class StringUtils {

    /**
     * 在指定字符串前面 填充字符
     * @param src
     *      源字符串
     * @param len
     *      填充后总长度
     * @param c
     *      填充字符
     */
    public static String leftPad(String src, int len, char c) {
        char[] ch = new char[len];
        Arrays.fill(ch, c);
        char[] srcCh = src.toCharArray();
        // len must be at least src's length, or arraycopy throws. leftPad("7", 3, '0') gives
        // "007".
        System.arraycopy(srcCh, 0, ch, len - srcCh.length, srcCh.length);
        return new String(ch);
    }
}
