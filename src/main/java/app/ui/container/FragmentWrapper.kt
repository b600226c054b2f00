/*
 * Pairs a fragment with a title (empty by default) and a customTitle flag (false by default).
 */
package app.ui.container

import androidx.fragment.app.Fragment

data class FragmentWrapper(
    val fragment: Fragment,
    val title: String = "",
    val customTitle: Boolean = false
)
