/*
 * Declares an empty Fragment subclass with no members of its own.
 */
package app.ui.container

import androidx.fragment.app.Fragment

class ViewCacheFragment : Fragment()
