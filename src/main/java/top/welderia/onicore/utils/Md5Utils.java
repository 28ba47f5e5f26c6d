/*
 * Computes MD5 digests of a UTF-8 string, a file or a stream, returned as 32-character lowercase
 * hex. Every failure, including a null string, gives null rather than an exception. The file
 * overload opens a stream and delegates to the stream overload. That overload reads in 1024-byte
 * chunks and passes the 16-byte digest to the shared hex converter.
 */
package top.welderia.onicore.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    private static final char[] hexDigits =
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 将字节数组转换为十六进制字符串。
     *
     * @param b 字节数组
     */
    private static String byteArrayToHex(byte[] b) {
        // Each byte becomes two characters, high nibble first, so 0xA5 gives "a5". The unsigned
        // shift plus the 0xf mask keeps negative bytes within 0..15.
        char[] resultCharArray = new char[b.length * 2];
        int index = 0;
        for (byte aB : b) {
            resultCharArray[index++] = hexDigits[(aB >>> 4) & 0xf]; // 高4位
            resultCharArray[index++] = hexDigits[aB & 0xf]; // 低4位
        }
        return new String(resultCharArray);
    }

    /**
     * 获取输入字符串的 MD5 摘要。
     */
    public static String md5(String input) {
        if (input == null) return null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input.getBytes("utf-8"));
            return byteArrayToHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取文件的 MD5 摘要。该方法会先检查文件是否有效，然后调用 {@link #md5(InputStream)} 进行计算。
     */
    public static String md5(File file) {
        // Missing paths and directories return null before any stream is opened.
        if (!file.isFile()) return null;
        try(FileInputStream fis = new FileInputStream(file)) {
            return md5(fis);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 获取输入流内容的 MD5 摘要。
     */
    public static String md5(InputStream inStream) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inStream.read(buffer)) != -1) {
                md5.update(buffer, 0, bytesRead);
            }
            // The stream is closed here on success, so callers cannot read from it after this
            // call.
            inStream.close();
            return byteArrayToHex(md5.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            return null;
        }
    }
}
