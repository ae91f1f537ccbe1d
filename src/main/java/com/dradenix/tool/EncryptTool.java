package com.dradenix.tool;

/**
 * 加密工具，摘要算法见 {@link MD5Util}
 */
public class EncryptTool {

    /**
     * @return 字符串 UTF-8 编码的 MD5，大写十六进制
     */
    public static String encryptToMD5(String text) {
        return MD5Util.encryptToMD5(text);
    }
}
