/*
 * Orders (package, label) pairs with a collator: kind 1 by label, any other kind by package.
 */
package comparators

import java.text.Collator

class CollatorComparator(private val kind: Int, private val collator: Collator) : Comparator<Pair<String, String>> {
    override fun compare(a: Pair<String, String>, b: Pair<String, String>): Int =
        if (kind == 1) collator.compare(a.second, b.second) else collator.compare(a.first, b.first)
}
