/*
 * Binds MainActivity's four RadioButton fields by id and later releases them. The constructor sets
 * them; unbind drops the held target and nulls the fields, and a second unbind throws.
 */
package com.pelmeren.bswBase.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvatro.xingyun.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails during construction if an id is absent or its view is not a
    // RadioButton; the quoted text names the field in that error.
    target.shouyeButton = Utils.findRequiredViewAsType(source, R.id.shouyeRb, "field 'shouyeButton'", RadioButton.class);
    target.faxianButton = Utils.findRequiredViewAsType(source, R.id.faxianRb, "field 'faxianButton'", RadioButton.class);
    target.shangchengButton = Utils.findRequiredViewAsType(source, R.id.shangchengRb, "field 'shangchengButton'", RadioButton.class);
    target.wodeButton = Utils.findRequiredViewAsType(source, R.id.wodeRb, "field 'wodeButton'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is cleared before the fields are, so any later unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shouyeButton = null;
    target.faxianButton = null;
    target.shangchengButton = null;
    target.wodeButton = null;
  }
}
