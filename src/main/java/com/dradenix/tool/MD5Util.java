package com.dradenix.tool;

import android.text.TextUtils;

import com.dradenix.tool.log.MJLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.Adler32;

/**
 * 常用的md5加密方法
 * 
 */
public class MD5Util {
    protected static final char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private static void appendHexByte(byte b, StringBuffer sb) {
        char c0 = hexDigits[(b & 0xf0) >> 4]; // Get high nibble
        char c1 = hexDigits[b & 0xf]; // Get low nibble
        sb.append(c0);
        sb.append(c1);
    }

    /**
     * Helper method: Convert a range of bytes to hex.
     * 
     * @param bytes byte array to convert to hex string
     * @param start Index of first byte.
     * @param length number of bytes to convert.
     */
    private static String bytesToHex(byte[] bytes, int start, int length) {
        int i;
        int end;
        StringBuffer sb = new StringBuffer(length * 2);
        for (i = start, end = start + length; i < end; i++) {
            appendHexByte(bytes[i], sb);
        }
        return sb.toString();
    }

    /**
     * Helper method: convert entire buffer to hex string.
     * 
     * @param buffer byte array to convert to hex string
     */
    public static String bufferToHex(byte[] buffer) {
        return bytesToHex(buffer, 0, buffer.length);
    }

    private static String digestToHexUpper(byte[] digest) {
        String hexString;
        StringBuffer stringBuffer = new StringBuffer("");
        String temp;
        for (byte b : digest) {
            temp = Integer.toHexString(b & 0xFF); // 0~255转换为字符串
            if (temp.length() == 1) {
                hexString = "0" + temp; // 前面补0
                stringBuffer.append(hexString);
            } else {
                stringBuffer.append(temp);
            }
        }
        return stringBuffer.toString().toUpperCase();
    }

    public static String encryptMojiPsw(String password) {
        return encryptToMD5(password + "_moji");
    }

    public static String encryptToMD5(String password) {
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(password.getBytes(Charset.forName("UTF-8")));
            digest = md5.digest();
        } catch (Exception e) {
            MJLogger.e("MD5Util", e);
        }
        return digestToHexUpper(digest);
    }

    /**
     * 计算多个文件adler32校验和总和的算法
     *
     * @param files 要计算校验和的文件
     * @return 校验码 计算失败的情况下，函数返回-1
     */
    public static long getAdler32CheckSum(File... files) {
        if (files == null || files.length <= 0) {
            return -1;
        }

        if (files.length > 1) {
            //按文件的名字进行排序
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    if (o1 == null && o2 == null) {
                        return 0;
                    } else if (o1 == null) {
                        return -1;
                    } else if (o2 == null) {
                        return 1;
                    }
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }

        FileInputStream fin = null;
        Adler32 md5 = new Adler32();
        try {
            for (File file : files) {
                if(file.isDirectory()){
                    continue;
                }
                fin = new FileInputStream(file); // 建立一个输入流对象
                byte[] buffer = new byte[8192]; // 这是缓冲区
                int len = 0;
                while ((len = fin.read(buffer)) != -1) { // 当确实读到数据
                    md5.update(buffer, 0, len); // 更新校验和
                }
                closeStream(fin);
            }
            return md5.getValue();
        } catch (FileNotFoundException e) {
            MJLogger.e("MD5Util", e);
            return -1;
        } catch (IOException e) {
            MJLogger.e("MD5Util", e);
            return -1;
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    MJLogger.e("MD5Util", e);
                }
            }
        }
    }

    /**
     * 对字符型的序列做adler32校验的算法
     * @param strings 要计算校验和的字符型序列
     * @return 校验码 计算失败的情况下，函数返回0
     */
    public static long getAdler32CheckSum(String... strings) {
        if (strings == null || strings.length <= 0) {
            return 0;
        }
        Adler32 md5 = new Adler32();
        for (String str : strings) {
            if (!TextUtils.isEmpty(str)) {
                md5.update(str.getBytes());
            }
        }
        return md5.getValue();
    }

    /**
     * 计算文件的MD5校验和 返回值为32位字符串，或null
     * 
     * @param file 要计算MD5值的文件
     * @return MD5串
     */
    public static String encryptToMD5(File file) {
        FileInputStream fin = null;
        String md5String = "";
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            fin = new FileInputStream(file); // 建立一个输入流对象
            byte[] buffer = new byte[8192]; // 这是缓冲区
            int len = 0;
            while ((len = fin.read(buffer)) != -1) { // 当确实读到数据
                md5.update(buffer, 0, len); // 更新MD5
            }
            byte[] bt = md5.digest(); // 取得表示MD5值的byte数组
            md5String = bufferToHex(bt);
            return md5String;
        } catch (Exception e) {
            MJLogger.e("MD5Util", e);
            return null;
        } finally {
            closeStream(fin);
        }
    }

    private static void closeStream(FileInputStream fin) {
        if (fin != null) {
            try {
                fin.close();
            } catch (IOException e) {
                MJLogger.e("MD5Util", e);
            }
        }
    }
}
