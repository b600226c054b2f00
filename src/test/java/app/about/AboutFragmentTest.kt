/*
 * Opens the About page in ContainerActivity by its fragment tag and compares the text of the
 * versionCode view with a fixed version name.
 */
package app.about

import android.content.Intent
import android.widget.TextView
import com.altetia.bj.etown.R
import com.altetia.bj.etown.model.bean.ContainerBean
import com.altetia.bj.etown.testing.BackendTest
import com.altetia.bj.etown.ui.common.ContainerActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** About shows the app's version name. */
class AboutFragmentTest : BackendTest() {

    @Test
    fun showsVersionName() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerActivity::class.java)
            .putExtra(ContainerActivity.EXTRA_FRAGMENT_INFO, ContainerBean(tag = "AboutFragment"))
        val activity = Robolectric.buildActivity(ContainerActivity::class.java, intent).setup().get()
        // The expected value is a literal, so it has to change whenever the app's version name
        // changes.
        assertEquals("2.6.3", activity.findViewById<TextView>(R.id.versionCode).text.toString())
    }
}
