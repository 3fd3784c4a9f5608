package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

import vng.zing.mp3.activity.SplashActivity;

/**
 * Background work run as a Completable; kind says which. 18: the launch screen records the
 * installed version code under "ver" when it differs from the one stored (SplashActivity.version).
 */
public final class CompletableTask implements CompletableOnSubscribe {
    public final int kind;
    public final Object target;

    public CompletableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Throwable {
        switch (kind) {
            case 18: {
                SplashActivity splash = (SplashActivity) target;
                Context context = splash.getApplicationContext();
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionCode != splash.getVersion()) {
                    new SettingStore(context).putInt(info.versionCode, "ver");
                }
                break;
            }
            default:
                break;
        }
        emitter.onComplete();
    }
}
