package top.welderia.onicorea.view.list

import com.afollestad.materialdialogs.a_2
import com.onimod.vm.R

class DownloadProgressTask(dialog: a_2, fragment: LibraryFragment, fileCount: Long, downloadedBytes: Long, totalMb: Long) : Runnable {
    override fun run() {
        a_2.b(dialog, null,
            fragment.getString(R.string.oni_abi_downloading, fileCount, downloadedBytes / (1024 * 1024), totalMb), 5)
    }

    val dialog: a_2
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
