/*
 * Accepts a path for compression only when it is non-empty and, ignoring case, does not end in
 * .gif.
 */
package app.post.repo

import android.text.TextUtils
import java.util.Locale
import top.zibin.luban.CompressionPredicate

/*图片压缩策略*/
object NonGifFilter : CompressionPredicate {
    override fun apply(path: String?) = !TextUtils.isEmpty(path) &&
            !path!!.toLowerCase(Locale.ROOT).endsWith(".gif")
}
