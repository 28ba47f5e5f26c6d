/*
 * Orders the buy screen's packs: fewer keys first, then the cheaper pack. Kind 9 is the order
 * BuyFragment.renderPacks asks for.
 */
package app.sorting;

import java.util.Comparator;
import top.welderia.onicorea.util.Product;

public final class PackComparator implements Comparator<Product> {
    public PackComparator(int kind) {
    }

    @Override
    public final int compare(Product a, Product b) {
        int byQty = Integer.compare(a.getQty(), b.getQty());
        if (byQty != 0) return byQty;
        return Double.compare(a.getPrice(), b.getPrice());
    }
}
