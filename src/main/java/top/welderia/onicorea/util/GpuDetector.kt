/*
 * Guesses the GPU family by probing fixed driver and library paths, then EGL and HAL directory
 * listings, then system properties, and returns a lowercase vendor tag. detectGpuVendor runs these
 * stages in order and stops at the first hit. A device that shows both Mali and Adreno traces is
 * therefore reported by whichever check comes first. Only the last stage reads properties, through
 * detectFromProperties and the reflective getSystemProperty, and both turn every failure into an
 * empty string. No state is kept, so each call probes again from scratch.
 */
package top.welderia.onicorea.util

import android.os.Build

import java.io.File

/**
 * Classify the device's GPU vendor.
 *
 * Strictly file / system-property based — never creates a GL context.
 *
 * Returns one of: `"mali"`, `"adreno"`, `"xclipse"`, `"powervr"`, `"unknown"`.
 *
 * Strategy order (first match wins):
 *   1. Mali / Adreno driver-device files and EGL libraries (`/dev/mali0`, `/dev/kgsl-3d0`, ...).
 *   2. Samsung EGL libraries (Xclipse).
 *   3. Library names listed under the common `/vendor/lib*` / `/system/lib*` EGL and HAL paths.
 *   4. `ro.hardware.egl`, `ro.board.platform`, `Build.HARDWARE` and the SoC manufacturer.
 */
object GpuDetector {

    /**
     * True at the first path that exists, skipping the rest; with no paths it returns false.
     */
    fun anyFileExists(vararg paths: String): Boolean = paths.any { File(it).exists() }

    fun detectGpuVendor(): String {
        // 1. Driver-device files and EGL libraries.
        if (anyFileExists("/dev/mali0", "/sys/class/misc/mali0", "/vendor/lib64/egl/libGLES_mali.so", "/system/lib64/egl/libGLES_mali.so"))
            return "mali"
        if (anyFileExists("/dev/kgsl-3d0", "/sys/class/kgsl", "/vendor/lib64/egl/libEGL_adreno.so", "/system/lib64/egl/libEGL_adreno.so"))
            return "adreno"
        // 2. Samsung EGL libraries.
        if (anyFileExists(
                "/vendor/lib64/egl/libEGL_samsung.so",
                "/vendor/lib64/egl/libGLES_samsung.so"
            )
        ) return "xclipse"

        // 3. `/vendor/lib*` / `/system/lib*` listing: look for a `*mali*` / `*adreno*` /
        //    `*xclipse*` / `*powervr*` library name.
        for (base in listOf("/vendor/lib64/egl", "/system/lib64/egl", "/vendor/lib/egl", "/vendor/lib64/hw", "/vendor/lib/hw")) {
            // list() yields null for a missing or unreadable directory, and runCatching turns a
            // thrown error into null too; either way this base is skipped and the next one is
            // tried.
            val files = runCatching { File(base).list() }.getOrNull() ?: continue
            val joined = files.joinToString(" ").lowercase()
            // Names are joined and lowercased so a substring test covers every file at once;
            // adreno is tested before mali here, so a listing with libEGL_adreno.so and
            // libGLES_mali.so gives adreno.
            when {
                "adreno" in joined -> return "adreno"
                "mali" in joined -> return "mali"
                "xclipse" in joined -> return "xclipse"
                "powervr" in joined -> return "powervr"
            }
        }

        // 4. Last fallback: the system properties the platform exposes about the GPU.
        return detectFromProperties()
    }

    /**
     * Classify by `ro.hardware.egl`, `ro.board.platform`, `Build.HARDWARE` and, from
     * Android 12 on, `Build.SOC_MANUFACTURER`.
     */
    private fun detectFromProperties(): String {
        val eglLibName = getSystemProperty("ro.hardware.egl")
        val boardPlatform = getSystemProperty("ro.board.platform")
        val hardware = Build.HARDWARE
        // Build.SOC_MANUFACTURER exists only from Android 12 (API 31), so older releases put an
        // empty string here instead of reading a missing field.
        val soc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Build.SOC_MANUFACTURER ?: "" else ""
        val blob = "$eglLibName $boardPlatform $hardware $soc".lowercase()

        // Branch order matters: vendor names are tried before Qualcomm hints, so a blob containing
        // both mali and qcom gives mali.
        return when {
            "adreno" in blob -> "adreno"
            "mali" in blob -> "mali"
            "xclipse" in blob -> "xclipse"
            "powervr" in blob || "img" in blob -> "powervr"
            "qcom" in blob || "qualcomm" in blob || "qti" in blob -> "adreno"
            // Plain substring match: a board value of kona, with no earlier hint in the blob,
            // reaches this branch and gives adreno.
            QCOM_SOC_PREFIXES.any { it in blob } -> "adreno"
            else -> "unknown"
        }
    }

    /**
     * Prefissi delle piattaforme SoC Qualcomm: un SoC Qualcomm ha una GPU Adreno.
     */
    val QCOM_SOC_PREFIXES = listOf("msm", "sdm", "sm6", "sm7", "sm8", "kona", "lahaina", "taro", "kalama", "pineapple", "lito", "bengal", "holi", "atoll", "trinket")

    /**
     * Invoke `android.os.SystemProperties.get(key, default)` via reflection. Any failure
     * returns the default empty string.
     */
    fun getSystemProperty(key: String): String {
        return runCatching {
            val clazz = Class.forName("android.os.SystemProperties")
            val getter = clazz.getMethod("get", String::class.java, String::class.java)
            // SystemProperties is a hidden platform class, hence the reflection; a missing class
            // or method, a failed call or a non-String result all give the empty string.
            getter.invoke(null, key, "") as? String ?: ""
        }.getOrDefault("")
    }
}
