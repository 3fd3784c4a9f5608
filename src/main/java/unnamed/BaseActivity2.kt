package unnamed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the app's activities: onCreate sets the layout that layoutId names.
 */
abstract class BaseActivity2 : AppCompatActivity() {
    abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }
}
