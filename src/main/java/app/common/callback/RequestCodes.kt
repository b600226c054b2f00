/*
 * Shared activity request code, set to Android's first user-defined result value.
 */
package app.common.callback

import android.app.Activity.RESULT_FIRST_USER

const val REQUEST_CODE = RESULT_FIRST_USER // 1
