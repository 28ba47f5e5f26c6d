/*
 * Filters file names in two modes. Kind 0 hands the directory and name to
 * BPackageManager.acceptFile; any other kind accepts names that begin with the prefix plus an
 * underscore, so prefix "abc" accepts "abc_1" but not "abc1".
 */
package top.welderia.onicore.fake.frameworks

import java.io.File
import java.io.FilenameFilter

class FrameworkFileFilter(prefix: String, kind: Int): FilenameFilter {
    @JvmField
    val prefix: String
    @JvmField
    val kind: Int

    // Kind 0 defers to BPackageManager; otherwise accept names starting with "<prefix>_"
    override fun accept(dir: File?, name: String): Boolean {
        return when (kind) {
            0 -> BPackageManager.acceptFile(prefix, dir, name)
            else -> name.startsWith("${prefix}_")
        }
    }

    init {
        this.prefix = prefix
        this.kind = kind
    }
}
