/*
 * Binds MainActivity's photo editor view and coordinator layout by id, either from the window's
 * decor view or from a given root view; a missing view or wrong type fails the binding, and unbind
 * clears both fields.
 */
package com.quavilin.portrait.camera;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.photoEditorView = Utils.findRequiredViewAsType(source, R.id.image_preview, "field 'photoEditorView'", PhotoEditorView.class);
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any second unbind hit the check above.
    this.target = null;

    target.photoEditorView = null;
    target.coordinatorLayout = null;
  }
}
