/*
 * Measures and deletes the app cache directories. getTotalCacheSize sums file lengths recursively
 * with folderSize and turns the byte count into text with formatSize. clearAllCache removes the
 * same directories with deleteDir.
 */
package app.prefs

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * App cache (internal cache dir and, when mounted, the external cache dir): total size for display and clearing.
 */
object CacheUtils {

    fun getTotalCacheSize(context: Context?): String {
        // A null context reports "0.0KB", the same text as an empty cache.
        context ?: return formatSize(0.0)
        var size = folderSize(context.cacheDir)
        // The external cache is counted only while storage is mounted; otherwise it is skipped.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += folderSize(context.externalCacheDir)
        }
        return formatSize(size.toDouble())
    }

    fun clearAllCache(context: Context?) {
        context ?: return
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * Deletes depth first, children before their directory, because File.delete fails on a
     * non-empty directory. The first failure stops the walk and returns false, and the directory
     * itself is removed too. A null dir counts as done, and clearAllCache ignores the result.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir == null) return true
        if (dir.isDirectory) {
            dir.list()?.forEach { child ->
                if (!deleteDir(File(dir, child))) return false
            }
        }
        return dir.delete()
    }

    private fun folderSize(file: File?): Long {
        // Null or missing paths count as 0 bytes; a directory whose listFiles returns null also
        // counts as 0.
        if (file == null || !file.exists()) return 0L
        if (!file.isDirectory) return file.length()
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0L
    }

    /** 0.0KB (what SettingFragment takes for "no cache"), 12.50KB, 3.20MB, 1.05GB ... */
    private fun formatSize(size: Double): String {
        // Example: 13312 bytes gives kb 13.0 and "13.00KB"; 3355443 bytes gives kb 3276.8, then mb
        // 3.2 and "3.20MB"; anything under 1024 bytes gives "0.0KB".
        val kb = size / 1024
        if (kb < 1) return "0.0KB"
        val mb = kb / 1024
        if (mb < 1) return BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB"
        val gb = mb / 1024
        if (gb < 1) return BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"
        return BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"
    }
}
