/*
 * Component listener that lays out the owner's image buttons again whenever the watched component
 * is resized or shown; move and hide events are ignored.
 */
package com.lf.battman.charger;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ReaderResizeListener
  implements ComponentListener
{

  final UniControlRfidSwitch owner;

  ReaderResizeListener(UniControlRfidSwitch owner)
  {
    this.owner = owner;
  }

  @Override
  public void componentResized(ComponentEvent event)
  {
    this.owner.layoutImageButtons();
  }

  @Override
  public void componentMoved(ComponentEvent event)
  {
  }

  @Override
  public void componentShown(ComponentEvent event)
  {
    this.owner.layoutImageButtons();
  }

  @Override
  public void componentHidden(ComponentEvent event)
  {
  }
}
