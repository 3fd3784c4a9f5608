package unnamed

import android.os.Bundle
import com.zhuinden.simplestack.b
import com.zhuinden.simplestack.d
import com.zhuinden.simplestack.e
import com.zhuinden.simplestack.j
import org.greenrobot.eventbus.EventBus
import vng.zing.mp3.R
import vng.zing.mp3.fragment.key.base.BaseKey

/**
 * Base of the tabbed main screen: a backstack of route keys (simple-stack) that starts at defaultKey
 * and whose state changes go to handleStateChange; each key's fragment is shown in
 * R.id.fragmentContainer by fragmentStateChanger. Registered on the EventBus while started.
 */
abstract class BaseNavigatorActivity : BaseActivity2(), j {
    abstract val defaultKey: BaseKey
    lateinit var simpleStack: d
    lateinit var fragmentStateChanger: FragmentSwitcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentStateChanger = FragmentSwitcher(supportFragmentManager, R.id.fragmentContainer)
        simpleStack = d()
        simpleStack.a = e(b(listOf(defaultKey)))
        simpleStack.a().j(this, 0)
    }

    override fun a(stateChange: ObjectStack, callback: j.a) {
        handleStateChange(stateChange, callback)
        onStateChangeFinished()
    }

    abstract fun handleStateChange(stateChange: ObjectStack, completionCallback: j.a)

    open fun onStateChangeFinished() {}

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
