/*
 * Shows download progress in a dialog as a Runnable posted to the UI thread, holding a snapshot of
 * the file count, downloaded bytes and total size.
 */
package top.welderia.onicorea.view.list

import com.afollestad.materialdialogs.MaterialDialog
import com.onimod.vm.R

class DownloadProgressTask(dialog: MaterialDialog, fragment: LibraryFragment, fileCount: Long, downloadedBytes: Long, totalMb: Long) : Runnable {
    override fun run() {
        // Downloaded bytes are integer-divided to whole MiB, so 5,500,000 bytes shows as 5;
        // totalMb is passed through unchanged.
        dialog.message(text =
            fragment.getString(R.string.oni_abi_downloading, fileCount, downloadedBytes / (1024 * 1024), totalMb))
    }

    val dialog: MaterialDialog
    val fragment: LibraryFragment
    val fileCount: Long
    val downloadedBytes: Long
    val totalMb: Long

    init {
        this.dialog = dialog
        this.fragment = fragment
        this.fileCount = fileCount
        this.downloadedBytes = downloadedBytes
        this.totalMb = totalMb
    }
}
