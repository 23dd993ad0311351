/*
 * Binds the audio_picker layout to eleven required views under a RelativeLayout root. They are
 * four LinearLayouts (add_audio, camera, gallery, record_layout), three LottieAnimationViews and
 * four ImageViews (play, record, stop, stop_audio). inflate builds the tree and hands its root to
 * bind, which resolves the ids one by one and returns a binding only when all are present. The
 * binding only holds references; it sets no listeners, animation playback or visibility.
 */
package com.selmevel.wesmart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.selmevel.wesmart.R;

public final class AudioPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addAudio;

  @NonNull
  public final LinearLayout camera;

  @NonNull
  public final LinearLayout gallery;

  /**
   * lot1 to lot3 are three separate LottieAnimationView references; the binding starts and stops
   * none of them.
   */
  @NonNull
  public final LottieAnimationView lot1;

  @NonNull
  public final LottieAnimationView lot2;

  @NonNull
  public final LottieAnimationView lot3;

  @NonNull
  public final ImageView play;

  /**
   * record is the ImageView under id record, distinct from the LinearLayout recordLayout under
   * record_layout.
   */
  @NonNull
  public final ImageView record;

  @NonNull
  public final LinearLayout recordLayout;

  @NonNull
  public final ImageView stop;

  @NonNull
  public final ImageView stopAudio;

  private AudioPickerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout addAudio,
      @NonNull LinearLayout camera, @NonNull LinearLayout gallery,
      @NonNull LottieAnimationView lot1, @NonNull LottieAnimationView lot2,
      @NonNull LottieAnimationView lot3, @NonNull ImageView play, @NonNull ImageView record,
      @NonNull LinearLayout recordLayout, @NonNull ImageView stop, @NonNull ImageView stopAudio) {
    this.rootView = rootView;
    this.addAudio = addAudio;
    this.camera = camera;
    this.gallery = gallery;
    this.lot1 = lot1;
    this.lot2 = lot2;
    this.lot3 = lot3;
    this.play = play;
    this.record = record;
    this.recordLayout = recordLayout;
    this.stop = stop;
    this.stopAudio = stopAudio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached binding; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root is the audio_picker view even when a parent is given, because attachToRoot
    // is false here and attaching is done by addView.
    View root = inflater.inflate(R.layout.audio_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    // Lookups follow field order, add_audio first and stop_audio last. A tree missing only lot2
    // fails at the fifth lookup with id = R.id.lot2.
    missingId: {
      id = R.id.add_audio;
      LinearLayout addAudio = ViewBindings.findChildViewById(rootView, id);
      if (addAudio == null) {
        break missingId;
      }

      id = R.id.camera;
      LinearLayout camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.gallery;
      LinearLayout gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.lot1;
      LottieAnimationView lot1 = ViewBindings.findChildViewById(rootView, id);
      if (lot1 == null) {
        break missingId;
      }

      id = R.id.lot2;
      LottieAnimationView lot2 = ViewBindings.findChildViewById(rootView, id);
      if (lot2 == null) {
        break missingId;
      }

      id = R.id.lot3;
      LottieAnimationView lot3 = ViewBindings.findChildViewById(rootView, id);
      if (lot3 == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.record;
      ImageView record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.record_layout;
      LinearLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.stop;
      ImageView stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.stop_audio;
      ImageView stopAudio = ViewBindings.findChildViewById(rootView, id);
      if (stopAudio == null) {
        break missingId;
      }

      // Only reached after all eleven views were found; the root cast needs the audio_picker root
      // to be a RelativeLayout.
      return new AudioPickerBinding((RelativeLayout) rootView, addAudio, camera, gallery, lot1,
          lot2, lot3, play, record, recordLayout, stop, stopAudio);
    }
    // getResourceName turns the int id into its package:id/name form, so the message names the
    // missing view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
