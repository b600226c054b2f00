/*
 * Single-method callback that hands a nullable string result back to its caller.
 */
package app.common.callback

interface StringCallback {
 
    fun onResult(data: String?)
}
