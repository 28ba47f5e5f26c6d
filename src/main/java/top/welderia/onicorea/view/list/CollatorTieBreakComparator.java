/*
 * Two-level ordering of list entries in which every object compared must be a LibItem, or the
 * cast in the name comparison throws.
 */
package top.welderia.onicorea.view.list;

import java.text.Collator;
import java.util.Comparator;

// Falls back to collating the entry names when the primary comparator ties.
public final class CollatorTieBreakComparator implements Comparator {
    public final Comparator primary;
    public final Collator collator;

    public CollatorTieBreakComparator(Comparator primary, Collator collator) {
        this.primary = primary;
        this.collator = collator;
    }

    @Override
    public final int compare(Object a, Object b) {
        int byPrimary = primary.compare(a, b);
        if (byPrimary != 0) {
            return byPrimary;
        }
        // Reached only on a primary tie. The result follows the collator's locale and strength, so
        // names it treats as equal still return 0.
        return collator.compare(((LibItem) a).getName(), ((LibItem) b).getName());
    }
}
