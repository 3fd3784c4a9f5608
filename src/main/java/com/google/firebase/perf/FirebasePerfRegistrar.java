/*
 * Supplies a two-entry aje list: one for amm, which needs FirebaseApp and aou and is built with
 * anw.bfa and dX(2), and a "fire-perf" entry from aod.u.
 */
package com.google.firebase.perf;

import androidx.annotation.Keep;

import com.google.firebase.FirebaseApp;

import java.util.Arrays;
import java.util.List;

import unnamed.aje;
import unnamed.ajk;
import unnamed.ajq;
import unnamed.amm;
import unnamed.anw;
import unnamed.aod;
import unnamed.aou;

@Keep
public class FirebasePerfRegistrar implements ajk {
  @Override
  @Keep
  public List<aje<?>> getComponents() {
    return Arrays.asList(
        aje.F(amm.class)
            .a(ajq.K(FirebaseApp.class))
            .a(ajq.K(aou.class))
            .a(anw.bfa)
            .dX(2)
            .tY(),
        aod.u("fire-perf", "19.0.5"));
  }
}
