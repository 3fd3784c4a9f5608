/*
 * Concrete ad view: it inflates the ad layout into itself, supplies the two sound-button labels,
 * and leaves the sound hooks empty.
 */
package com.quadeno.zalo.zmediaplayer.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import unnamed.LayoutIds;

public class AdViewsImpl extends AbstractAdsView {

  public AdViewsImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void onSoundEnabled() {

  }

  @Override
  public final void onSoundDisabled() {

  }

  @Override
  public RelativeLayout getAdView() {
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // With a non-null root, inflate attaches the layout and returns that root, so this returns the
    // view itself.
    return (RelativeLayout) inflater.inflate(LayoutIds.layout_ads_view, this);
  }

  @Override
  public String getStringSoundOn() {
    return "Mở âm thanh";
  }

  @Override
  public String getStringSoundOff() {
    return "Tắt âm thanh";
  }

}
