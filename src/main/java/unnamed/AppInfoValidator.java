package unnamed;

import com.google.android.gms.internal.firebase_perf.zzce;

public final class AppInfoValidator extends Validator {
  private final zzce appInfo;

    /**
     * Creates a new {@code AppInfoValidator} to validate the provided {@code appInfo}.
     *
     * @param appInfo The {@code AppInfo} to validate.
     */
    AppInfoValidator(zzce appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Indicates whether or not the {@code appInfo} is valid.
     *
     * @return {@code true} if the {@code appInfo} is valid, otherwise {@code false}.
     */
    @Override
    public final boolean isValid() {
      // Every check must pass. Package name and SDK version are required only when zzdi() is true.
      return appInfo != null
          && appInfo.zzdh()
          && appInfo.hasAppInstanceId()
          && appInfo.zzdk()
          && (!appInfo.zzdi() || (appInfo.zzdj().hasPackageName() && appInfo.zzdj().hasSdkVersion()));
    }
}
