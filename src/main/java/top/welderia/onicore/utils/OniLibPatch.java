/*
 * Copies a package's native .so libraries into a per-package working directory and reuses them
 * while its APK files look unchanged. materialize compares a fingerprint of the APKs with a marker
 * file in that directory and returns at once on a match. Otherwise it deletes old .so files and
 * copies from the installed library directory or extracts from the APKs. It then opens permissions
 * and writes the new marker. wants reports whether a per-user payload JSON has any file patch
 * aimed at an "applib:" path.
 */
package top.welderia.onicore.utils;

import android.content.pm.ApplicationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import top.welderia.onicore.core.env.BEnvironment;
import top.welderia.onicore.core.system.pm.BPackage;

@SuppressWarnings("unused")
public class OniLibPatch {

    private static final String TAG = "OniLibPatch";
    private static final String MARKER = ".oni_libfp";

    /**
     * The result is "length:lastModified" for the base APK plus "|length:lastModified" per
     * non-null split, e.g. "5000:42|800:43". A missing file contributes "0:0".
     */
    private static String fingerprint(BPackage pkg) {
        StringBuilder sb = new StringBuilder();
        File base = new File(pkg.baseCodePath);
        sb.append(base.length()).append(':').append(base.lastModified());
        String[] splits = pkg.splitCodePaths;
        if (splits != null) {
            for (String path : splits) {
                if (path == null) continue;
                File split = new File(path);
                sb.append('|').append(split.length()).append(':').append(split.lastModified());
            }
        }
        return sb.toString();
    }

    /**
     * A null listing, from a missing directory or an I/O error, counts as no libraries.
     */
    private static boolean hasSo(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return false;
        for (File file : files) {
            if (file.getName().endsWith(".so")) return true;
        }
        return false;
    }

    /**
     * 物化应用 APK 的原生库到工作目录。
     *
     * <h3>工作</h3>
     * <ol>
     *   <li>检查工作目录内的 fingerprint marker：
     *       <ul>
     *         <li>marker 匹配 + 含 .so → 命中缓存，直接返回</li>
     *         <li>否则 → 清空所有 .so，重新提取</li>
     *       </ul></li>
     *   <li>从真实安装路径（nativeLibraryDir）复制 .so；若不可用则从 APK 二进制 copyNativeLibFromApks 解压</li>
     *   <li>将 .so 文件设为所有人可读、可执行</li>
     *   <li>写入 fingerprint marker</li>
     * </ol>
     */
    public static File materialize(BPackage pkg, int userHandle) {
        try {
            File dir = BEnvironment.getAppLibDir(pkg.packageName);
            String fp = fingerprint(pkg);
            File marker = new File(dir, MARKER);
            // 工作目录已是新格式(内含.so) 且 fingerprint 匹配 → 直接返回
            if (dir.isDirectory()
                    && fp.equals(readMarker(marker))
                    && hasSo(dir)) {
                return dir;
            }
            // fingerprint 不匹配，清空
            if (!dir.exists()) dir.mkdirs();
            // Only .so files are removed; the old marker stays until a successful copy overwrites
            // it.
            File[] stale = dir.listFiles();
            if (stale != null) for (File f : stale) {
                if (f.getName().endsWith(".so"))
                    f.delete();
            }
            // 复制原生库
            boolean copied = false;
            ApplicationInfo appInfo = pkg.applicationInfo;
            String nativeLib = appInfo != null ? appInfo.nativeLibraryDir : null;
            // The installed native library directory is tried first; copied becomes true only once
            // at least one .so was copied from it.
            if (nativeLib != null && !nativeLib.isEmpty()) {
                File nl = new File(nativeLib);
                File[] nll = nl.listFiles();
                if (nll != null) {
                    for (File f : nll) {
                        if (f.getName().endsWith(".so")) {
                            FileUtils.copyFile(f, new File(dir, f.getName()));
                            copied = true;
                        }
                    }
                }
            }
            if (!copied) {
                List<File> apks = new ArrayList<>();
                apks.add(new File(pkg.baseCodePath));
                if (pkg.splitCodePaths != null) {
                    for (String sp : pkg.splitCodePaths) {
                        if (sp != null && !sp.isEmpty()) apks.add(new File(sp));
                    }
                }
                // Fallback extraction covers the base APK and every non-empty split path for the
                // host ABI.
                NativeUtils.copyNativeLibFromApks(apks.toArray(new File[0]), dir, AbiUtils.hostAbi());
            }
            // With no library from either source, null is returned and no marker is written, so
            // the next call retries.
            if (!hasSo(dir)) return null;
            File[] libs = dir.listFiles();
            if (libs != null) for (File f : libs) {
                if (f.getName().endsWith(".so")) {
                    // The false owner-only flag grants read and execute to all users, not just the
                    // owner.
                    f.setReadable(true, false);
                    f.setExecutable(true, false);
                }
            }
            // 写 fingerprint
            writeMarker(marker, fp);
            return dir;
        } catch (Throwable t) {
            return null;
        }
    }

    private static String readMarker(File marker) {
        try {
            if (marker.isFile()) return FileUtils.readToString(marker.getAbsolutePath()).trim();
        } catch (Throwable ignore) {
        }
        // An empty result never equals a fingerprint, which always holds at least
        // "length:lastModified".
        return "";
    }

    /**
     * 检查 payload 是否有 applib 文件补丁。
     */
    public static boolean wants(String packageName, int userHandle) {
        try {
            File payloadDir = new File(BEnvironment.getDataFilesDir(packageName, userHandle), "__oni/payload");
            File payloadFile = new File(payloadDir, "payload.json");
            // A payload over 1 MiB (1048576 bytes) is rejected before parsing.
            if (!payloadFile.isFile() || payloadFile.length() > 1024 * 1024) return false;
            JSONObject payload = new JSONObject(FileUtils.readToString(payloadFile.getAbsolutePath()));
            JSONArray patches = payload.optJSONArray("file_patches");
            if (patches == null) return false;
            for (int i = 0; i < patches.length(); i++) {
                JSONObject patch = patches.optJSONObject(i);
                if (patch == null) continue;
                String target = patch.optString("path", "");
                // Entries that are not objects or lack "path" are skipped; any read or parse error
                // makes the method return false.
                if (target.startsWith("applib:")) return true;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    private static void writeMarker(File marker, String content) {
        // Write errors are swallowed; a missing or stale marker only makes the next materialize
        // extract again.
        try (FileOutputStream fos = new FileOutputStream(marker)){
            fos.write(content.getBytes("UTF-8"));
        } catch (Throwable ignore) {
        }
    }
}
