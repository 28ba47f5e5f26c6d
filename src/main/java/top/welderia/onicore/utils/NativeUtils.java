package top.welderia.onicore.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeUtils {
    /** Extracts every "lib/<abi>/*.so" of the APKs into dir. */
    public static void copyNativeLibFromApks(File[] apks, File dir, String abi) throws IOException {
        String prefix = "lib/" + abi + "/";
        for (File apk : apks) {
            try (ZipFile zip = new ZipFile(apk)) {
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    String name = entry.getName();
                    if (!name.startsWith(prefix) || !name.endsWith(".so") || name.indexOf('/', prefix.length()) >= 0) continue;
                    try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(new File(dir, name.substring(prefix.length())))) {
                        FileUtils.copy(in, out);
                    }
                }
            }
        }
    }
}
