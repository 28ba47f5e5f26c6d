/*
 * Orders installed applications by their place in a saved list of package names; packages missing
 * from the list keep their relative order after the listed ones.
 */
package sorting

import android.content.pm.ApplicationInfo

class PackageListFilter(val order: List<String>) : Comparator<ApplicationInfo> {
    override fun compare(a: ApplicationInfo, b: ApplicationInfo): Int =
        rank(a.packageName).compareTo(rank(b.packageName))

    private fun rank(pkg: String?): Int = order.indexOf(pkg).let { if (it < 0) Int.MAX_VALUE else it }
}
