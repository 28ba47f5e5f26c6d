/*
 * Two-level comparator for LibItem lists in which the supplied comparator decides first and kind
 * picks the field that settles ties.
 */
package top.welderia.onicorea.view.list;

import java.util.Comparator;

// Breaks ties of the primary comparator in descending order of rank (kind 0)
// or timestamp (any other kind).
public final class TieBreakComparator implements Comparator {
    public final int kind;
    public final Comparator primary;

    public TieBreakComparator(Comparator primary, int kind) {
        this.kind = kind;
        this.primary = primary;
    }

    @Override
    public final int compare(Object a, Object b) {
        int byPrimary = primary.compare(a, b);
        if (byPrimary != 0) return byPrimary;
        // Any kind other than 0, including negative values, falls through to the timestamp
        // comparison.
        switch (kind) {
            case 0:
                // The arguments go in as b then a, reversed from compare's own order, so with
                // ranks a=3 and b=5 the call receives 5 and 3.
                return kotlin.comparisons.ComparisonsKt.compareValues(
                        Integer.valueOf(((LibItem) b).getHot()), Integer.valueOf(((LibItem) a).getHot()));
            default:
                return kotlin.comparisons.ComparisonsKt.compareValues(
                        Long.valueOf(((LibItem) b).getShelfAt()), Long.valueOf(((LibItem) a).getShelfAt()));
        }
    }
}
