/*
 * Wraps an IBinder so that Messages can be sent to it and the wrapper itself can travel in a
 * Parcel. The constructor uses android.os.Messenger on API 21 and above and amc below that. zza
 * sends through whichever one was set, while us, equals, hashCode and writeToParcel all work on
 * the underlying binder. The nested ClassLoader maps a legacy class name onto zzf.
 */
package com.google.firebase.iid;

import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import unnamed.alq;
import unnamed.alz;
import unnamed.amc;

public class zzf implements Parcelable {
  public static final Creator<zzf> CREATOR = new alq();
  
  private Messenger bck;
  private alz bcO;

  public zzf(IBinder binder) {
    // Exactly one of bck and bcO is non-null, and the later methods test bck to choose the path.
    if (Build.VERSION.SDK_INT >= 21) {
      bck = new Messenger(binder);
    } else {
      bcO = new amc(binder);
    }
  }

  public final void zza(Message message) throws RemoteException {
    if (bck != null) {
      bck.send(message);
    } else {
      bcO.zza(message);
    }
  }

  private final IBinder us() {
    return bck != null ? bck.getBinder() : bcO.asBinder();
  }

  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj == null) {
      return false;
    }
    // Two wrappers are equal when their binders are. A non-zzf argument throws ClassCastException,
    // which is swallowed and leaves the result false.
    try {
      result = us().equals(((zzf) obj).us());
    } catch (ClassCastException ignored) {
    }

    return result;
  }

  @Override
  public int hashCode() {
    return us().hashCode();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    if (bck != null) {
      out.writeStrongBinder(bck.getBinder());
    } else {
      out.writeStrongBinder(bcO.asBinder());
    }
  }

  // Resolves the legacy MessengerCompat class name to this class when unparceling.
  public static final class a extends ClassLoader {
    @Override
    protected final Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
      if ("com.google.android.gms.iid.MessengerCompat".equals(className)) {
        FirebaseInstanceId.zzd();
        return zzf.class;
      }
      return super.loadClass(className, resolve);
    }
  }
}
