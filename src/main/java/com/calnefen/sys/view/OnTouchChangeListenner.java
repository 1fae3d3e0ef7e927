/*
 * Lets a view ask a listener whether a value change, or moving, is allowed.
 */
package com.calnefen.sys.view;

public abstract interface OnTouchChangeListenner
{
  public abstract boolean isChangeAble(int value);

  public abstract boolean isMovable();
}
