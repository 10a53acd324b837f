/*
 * A LinearLayout that passes its window attach and detach events to the AttachListeners held in
 * attachListeners. Each event loops over a copy in tempListeners, so a listener may add or remove
 * entries in attachListeners during its callback without disturbing the loop.
 */
package com.torvitec.monetize.mxads.adextensions.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TableItemWrapperLayout extends LinearLayout {

  public TableItemWrapperLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public final List<AttachListener> attachListeners = new LinkedList<>();
  public final List<AttachListener> tempListeners = new LinkedList<>();

  /**
   * An empty list skips the copy; otherwise the one tempListeners list is refilled, so a snapshot
   * stays valid only until the next call.
   */
  public final List<AttachListener> snapshotListeners() {
    if (attachListeners.isEmpty()) {
      return Collections.emptyList();
    }
    tempListeners.clear();
    tempListeners.addAll(attachListeners);
    return tempListeners;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    for (AttachListener attachListener : snapshotListeners()) {
      attachListener.onAttachedToWindow();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    for (AttachListener attachListener : snapshotListeners()) {
      attachListener.onDetachedFromWindow();
    }
  }

  public interface AttachListener {
    void onAttachedToWindow();
    void onDetachedFromWindow();
  }
}
