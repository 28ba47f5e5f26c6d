package top.welderia.onicore.utils;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AbiUtils {
    /** The native library folder name (instruction set) of each ABI. */
    private static final Map<String, String> ISA = new HashMap<>();

    static {
        ISA.put("arm64-v8a", "arm64");
        ISA.put("armeabi-v7a", "arm");
        ISA.put("armeabi", "arm");
        ISA.put("x86_64", "x86_64");
        ISA.put("x86", "x86");
    }

    /** The device's preferred ABI, e.g. "arm64-v8a". */
    public static String hostAbi() {
        return Build.SUPPORTED_ABIS[0];
    }

    /** Whether the app's native libraries are installed for another instruction set than the device's. */
    public static boolean libDirMismatch(ApplicationInfo info) {
        if (info == null || info.nativeLibraryDir == null) return false;
        File dir = new File(info.nativeLibraryDir);
        String[] libs = dir.list();
        if (libs == null || libs.length == 0) return false;
        return ISA.containsValue(dir.getName()) && !dir.getName().equals(ISA.get(hostAbi()));
    }
}
