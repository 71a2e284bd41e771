/*
 * Runs a timer that repaints one button for as long as it stays the default button. It also turns
 * the time between calls to nextPulseValue into a value between 0 and 1. The button is held
 * through a weak reference, and the animator registers itself in AlloyButtonUI's pulse list under
 * that button.
 */
package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Pulse animation engine for default buttons.
 */
class ButtonPulseAnimator

      implements ActionListener {

  private Timer timer;

  private long lastPulseTime;

  private WeakReference pressedButton;

  private double pulsePhase;

  public ButtonPulseAnimator(JButton button) {
    timer = new Timer(300, this);
    timer.setCoalesce(true);
    // The button can still be garbage collected; once it is, every tick does nothing.
    this.pressedButton = new WeakReference(button);
    AlloyButtonUI._getPulseList().put(button, this);
  }


  public void actionPerformed(ActionEvent e) {
    JButton button = (JButton) pressedButton.get();
    if (button != null) {
      if (!button.isDefaultButton()) {
        stop();
        if (!AlloyConfig.getAccentColor) {
          return;
        }
      }
      button.repaint();
    }
  }


  public void start() {
    if (!timer.isRunning()) {
      pulsePhase = 0;
      lastPulseTime = System.currentTimeMillis();
      // The 300 ms given at construction remains the first delay, and later ticks come every 100
      // ms.
      timer.setDelay(100);
      timer.start();
    }
  }


  public void stop() {
    if (timer.isRunning()) {
      timer.stop();
    }
  }


  public boolean isRunning() {
    return timer.isRunning();
  }


  /**
   * Returns a value between 0 and 1 for the next button pulse step.
   * 
   * @return Input for pulse highlighting.
   */
  public double nextPulseValue() {
    final long now = System.currentTimeMillis();
    final long elapsed = now - lastPulseTime;
    lastPulseTime = now;

    if (elapsed > 150.0) {
      // Long gaps advance the phase by a fixed step.
      pulsePhase += 0.13333333333333333;
      if (AlloyConfig.getAccentColor)
        pulsePhase += elapsed / 750.0;
    }
    else {
      pulsePhase += elapsed / 750.0;
    }

    // abs(sin) repeats every π of phase, about 2.36 s at the normal rate.
    return Math.abs(Math.sin(pulsePhase));
  }
}
