/*
 * SplashActivity is a pass-through start screen. On create it reads the stored version, sends a
 * base event through PlaybackLogger and asks LoggingService to flush. On resume it starts a
 * background CompletableTask on the io scheduler, opens MainActivity and finishes. onStop disposes
 * that task if it is still running.
 */
package vng.zing.mp3.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONException
import unnamed.BaseActivity2
import unnamed.CompletableTask
import unnamed.PlaybackLogger
import unnamed.SettingInteractor
import unnamed.SettingStore
import vng.zing.mp3.MainApplication
import vng.zing.mp3.R
import vng.zing.mp3.logs.LoggingService

class SplashActivity : BaseActivity2()
{
    var version = 0
    private var observer: Disposable? = null
    private val settingSpInteractor: SettingInteractor by lazy {
        SettingInteractor(
            SettingStore(this@SplashActivity)
        )
    }

    override val layoutId: Int
        get() = R.layout.act_splash

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Reads the value stored under "ver", defaulting to 0.
        version = settingSpInteractor.store.getInt(0, VERSION)
        // A JSONException while building the event is only printed, and startup continues.
        try
        {
            val config = PlaybackLogger.createBaseEvent(1)
            PlaybackLogger.sendToService(config.toString())
        } catch (e: JSONException)
        {
            e.printStackTrace()
        }
        // Any failure to start LoggingService is swallowed, so the splash still opens
        // MainActivity.
        try
        {
            val ctx: Context = MainApplication.getAppContext()
            val intent = Intent(
                MainApplication.getAppContext(),
                LoggingService::class.java
            )
            intent.putExtra("xAction", LoggingService.MSG_FLUSH)
            ctx.startService(intent)
        } catch (e: Exception)
        {
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Subscribed with no callbacks, so the result and any error are not handled here.
        observer = Completable.create(CompletableTask(18, this)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onStop()
    {
        super.onStop()
        // Runs after finish, so the background task is disposed if it has not completed.
        val observer = this.observer
        if (observer != null && !observer.isDisposed)
        {
            observer.dispose()
        }
    }

    companion object
    {
        const val INITIAL = 0
        private const val VERSION = "ver"
    }
}
