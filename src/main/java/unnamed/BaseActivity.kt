package unnamed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Base of the full-screen activities: onCreate sets the layout layoutResId names, then onCreateViews binds it. */
abstract class BaseActivity : AppCompatActivity() {
    abstract val layoutResId: Int

    abstract fun onCreateViews(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
        onCreateViews(savedInstanceState)
    }
}
