/*
 * Supplies a list of three aje entries from getComponents. The first is for FirebaseInstanceId; it
 * needs FirebaseApp, akc, aoe and akf and is built with akt.baR and dX(1). The second is for aki;
 * it needs FirebaseInstanceId and is built with aku.baR. The third is a "fire-iid" entry from
 * aod.u.
 */
package com.google.firebase.iid;

import androidx.annotation.Keep;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.List;

import unnamed.aje;
import unnamed.ajk;
import unnamed.ajq;
import unnamed.akc;
import unnamed.akf;
import unnamed.aki;
import unnamed.akt;
import unnamed.aku;
import unnamed.aod;
import unnamed.aoe;

@Keep
@KeepForSdk
public final class Registrar implements ajk {
  @Override
  @Keep
  public final List<aje<?>> getComponents() {
    return Arrays.asList(
        aje.F(FirebaseInstanceId.class)
            .a(ajq.K(FirebaseApp.class))
            .a(ajq.K(akc.class))
            .a(ajq.K(aoe.class))
            .a(ajq.K(akf.class))
            .a(akt.baR)
            .dX(1)
            .tY(),
        aje.F(aki.class).a(ajq.K(FirebaseInstanceId.class)).a(aku.baR).tY(),
        aod.u("fire-iid", "20.0.2"));
  }

  /**
   * Exposes a FirebaseInstanceId as an aki; it only stores the instance it is given.
   */
  public static final class a implements aki {
    private final FirebaseInstanceId bcf;

    public a(FirebaseInstanceId instanceId) {
      this.bcf = instanceId;
    }
  }
}
