/*
 * Maps a sort button's kind to an order key on LibraryFragment: 0 gives "az", 1 gives "hot", and
 * any other value gives "new".
 */
package top.welderia.onicorea.view.list

import android.view.View

class SortClickListener(private val owner: LibraryFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> this.owner.setSortOrder("az")
            1 -> this.owner.setSortOrder("hot")
            else -> this.owner.setSortOrder("new")
        }
    }
}
