/*
 * Callback contract that reports which nine-photo grid layout was selected, or null.
 */
package app.common.callback

import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout

interface NinePhotoLayoutCallback {
    
    fun onSelected(mCurrentNinePhotoLayout: BGANinePhotoLayout?)
}
