/*
 * Paints Swing buttons for the Alloy look and feel on top of the Metal button delegate. One
 * delegate serves every button, so the colors read in installDefaults and the pulse color cache
 * are shared state that the latest install or paint overwrites. installUI turns rollover on or off
 * from UIManager or toolbar client properties and records each button's first original value so
 * uninstallUI can restore it. update fills the background from a ColorScheme shade, a
 * RegionPainter or the toolbar's background, then hands off to paint. paint draws text and icons
 * through Metal and, for an enabled default button in an active window, an animated translucent
 * outline driven by a per-button ButtonPulseAnimator.
 */
package com.incors.plaf.alloy;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.Platform;
import com.incors.plaf.RegionPainter;
import com.incors.plaf.alloy.filter.ColorUtils;

public class AlloyButtonUI extends MetalButtonUI
{
    /**
     * Returned by createUI for every button, so the instance fields below hold whatever the last
     * installed or painted button left there.
     */
    private static final AlloyButtonUI instance = new AlloyButtonUI();

    /**
     * Maps a button to the rollover setting it had before this delegate first changed it; weak
     * keys let collected buttons drop out without an uninstall.
     */
    private static final Map rolloverStates = new WeakHashMap();

    private static final Map buttonCache = new WeakHashMap();

    public static ComponentUI createUI(JComponent b) {
        return instance;
    }

    protected Color focusColor;
    protected Color defaultIndicatorColor;

    public void installUI(JComponent c) {
        super.installUI(c);

        if (c instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) c;
            setRolloverEnabled(button);
        }
    }

    public void uninstallUI(JComponent c) {
        super.uninstallUI(c);

        if (c instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) c;
            // Only buttons whose rollover setting was changed in setRolloverEnabled have an entry;
            // all others keep their current setting.
            Boolean isRolloverEnabled = (Boolean) rolloverStates.get(button);
            if (isRolloverEnabled != null) {
                button.setRolloverEnabled(isRolloverEnabled.booleanValue());
                // The identity test works because stored values come from Boolean.valueOf, which
                // returns the shared constants; clearing the model flag stops a highlight from
                // outliving a rollover that is now off.
                if (isRolloverEnabled == Boolean.FALSE && button.getModel().isRollover()) {
                    button.getModel().setRollover(false);
                }
                rolloverStates.remove(button);
            }
        }
    }

    public void installDefaults(AbstractButton b) {
        super.installDefaults(b);

        // These colors go into fields of the shared delegate, so each installed button overwrites
        // the values the previous one set.
        focusColor = AlloyUtilities.getUIColor("Button.focus");
        defaultIndicatorColor = AlloyUtilities.getUIColor("Button.defaultIndicatorColor");

        disabledText = UIManager.getColor("Button.disabledText");
        disabledBackground = UIManager.getColor("Button.disabledBackground");
        selectColor = AlloyUtilities.getUIColor("Button.select");

        if (b.getParent() instanceof JToolBar) {
            // The toolbar margin replaces only a missing or look-and-feel supplied margin; a
            // margin set by the application is kept.
            if (b.getMargin() == null || b.getMargin() instanceof UIResource) {
                Insets margin = UIManager.getInsets("Button.toolBarMargin");
                if (margin != null) b.setMargin(margin);
            }

            if (b.getAlignmentX() != 0.5f) {
                b.setAlignmentX(0.5f);
            }
        }
    }

    public void installListeners(AbstractButton b) {
        super.installListeners(b);

        // The client property is keyed by this delegate itself; when a listener is stored there it
        // also receives hierarchy events.
        AlloyButtonListener listener = (AlloyButtonListener) b.getClientProperty(this);
        if (listener != null) {
            b.addHierarchyListener(listener);
        }
    }

    public void uninstallListeners(AbstractButton b) {
        // Mirrors installListeners: the hierarchy listener stored under this delegate is detached
        // before the base listeners are removed.
        AlloyButtonListener listener = (AlloyButtonListener)b.getClientProperty(this);
        if (listener != null) {
            b.removeHierarchyListener(listener);
        }

        super.uninstallListeners(b);
    }

    protected BasicButtonListener createButtonListener(AbstractButton b) {
        // Called by the base class when it installs listeners, so every button gets an
        // AlloyButtonListener in place of the basic one.
        return new AlloyButtonListener(b);
    }

    /**
     * Decides the rollover flag a button gets and applies it. Inside a JToolBar it is on when
     * either the isRolloverIconEffect or the isRolloverBorderEffect client property is
     * Boolean.TRUE; elsewhere, and for toolbars in the alternate flow, it follows the
     * Button.isRollover UIManager value. Anything but Boolean.TRUE, including a missing key,
     * counts as off.
     */
    protected static void setRolloverEnabled(AbstractButton button) {
        boolean isRolloverEnabled = button.isRolloverEnabled();

        boolean newRollover;
        Container parent = button.getParent();
        if ((parent instanceof JToolBar)) {
            // Toolbar buttons are set from the parent...
            JToolBar tb = (JToolBar)parent;
            newRollover = Boolean.TRUE == tb.getClientProperty("isRolloverIconEffect")
                    || Boolean.TRUE == tb.getClientProperty("isRolloverBorderEffect");
            if (AlloyConfig.getAccentColor) {
                newRollover = UIManager.get("Button.isRollover") == Boolean.TRUE;
            }
        } else {
            newRollover = UIManager.get("Button.isRollover") == Boolean.TRUE; // default mode
        }

        // Example: a button with rollover off and Button.isRollover TRUE stores FALSE and is
        // switched on; a later install finds the key already present and keeps FALSE, so
        // uninstallUI restores the real original.
        if (isRolloverEnabled != newRollover) {
            // Remember the original state so that uninstallUI() can restore it
            if (!rolloverStates.containsKey(button)) {
                rolloverStates.put(button, Boolean.valueOf(button.isRolloverEnabled()));
            }
            button.setRolloverEnabled(newRollover);
        }
    }

    public void update(final Graphics g, JComponent c) {
        final boolean alternateFlow = AlloyConfig.getAccentColor;

        // Non-opaque buttons whose content area is not filled get no background here; only paint
        // runs for them.
        if (c.isOpaque() || (c instanceof JButton && ((JButton)c).isContentAreaFilled())) {
            // Fill ad-hoc
            Container parent = c.getParent();
            // Disabled buttons use Button.disabledBackground from the shared field; a null color
            // skips the fill below.
            Color bg = c.isEnabled() ? c.getBackground() : disabledBackground;
            // Only a look-and-feel supplied background is replaced; a color the application set on
            // a toolbar button is filled as is further down.
            if (parent instanceof JToolBar && bg instanceof UIResource) {
                // Paint the toolbar's background, translated to this button's position
                Color parentBg = parent.getBackground();
                if (parentBg == null) {
                    paint(g, c); // fallback
                    return;
                }
                // A scheme is reduced to one shade: its base when the toolbar is enabled (its
                // second in the alternate flow) and its second when disabled.
                if (parentBg instanceof ColorScheme) {
                    ColorScheme cs = (ColorScheme)parentBg;
                    if (parent.isEnabled()) {
                        parentBg = cs.getBase();
                        if (alternateFlow) parentBg = cs.getSecond();
                    } else {
                        parentBg = cs.getSecond();
                    }
                }
                // A painter draws the toolbar's gradient shifted by the button's offset, so the
                // strip behind the button lines up with the rest of the toolbar. Example: a button
                // at x=40 in a vertical toolbar paints from x=-40 across the toolbar's full width,
                // and only the part inside the button shows.
                if (parentBg instanceof RegionPainter && parent.isOpaque()) {
					if ( ((JToolBar)parent).getOrientation() == JToolBar.VERTICAL ) {
						((RegionPainter)parentBg).paintVertical(g, -c.getX(), 0, parent.getWidth(), c.getHeight());
						// Outside the alternate flow each toolbar branch paints the foreground and
						// returns, so the button's own scheme fill below is never drawn over the
						// toolbar background.
						if (!alternateFlow) {
							paint(g, c);
							return;
						}
					}
                    ((RegionPainter)parentBg).paintHorizontal(g, 0, -c.getY(), c.getWidth(), parent.getHeight());
                    if (!alternateFlow) {
                        paint(g, c);
                        return;
                    }
                }
                // Any other toolbar background, including a painter on a non-opaque toolbar, is
                // used as a flat color over the whole button.
                g.setColor(parentBg);
                g.fillRect(0, 0, c.getWidth(), c.getHeight());
                if (!alternateFlow) {
                    paint(g, c);
                    return;
                }
            }

            // The fill stays inside the border insets, leaving the border area unfilled. Example:
            // an 80x24 button with 2-pixel insets on every side fills the 76x20 rectangle at
            // (2,2).
            Insets insets = AlloyUtilities.getBorderInsets2(c, null);
            int x = insets.left;
            int y = insets.top;
            int w = c.getWidth() - (insets.left + insets.right);
            int h = c.getHeight() - (insets.top + insets.bottom);
            if (bg != null) {
                // The labeled block picks one shade: pressed wins over rollover, which wins over
                // the plain base, and each break skips the later cases. In the alternate flow no
                // break is taken and an enabled button always ends on the second shade.
                chooseColor:
                if (bg instanceof ColorScheme) {
                    ColorScheme cs = (ColorScheme)bg;
                    if (c.isEnabled()) {
                        if (c instanceof AbstractButton && ((AbstractButton)c).getModel().isPressed()) {
                            bg = cs.getSeventh();
                            if (!alternateFlow) break chooseColor;
                        }
                        if (c instanceof AbstractButton && ((AbstractButton)c).getModel().isRollover()) {
                            bg = cs.getFifth();
                            if (!alternateFlow) break chooseColor;
                        }
                        bg = cs.getBase();
                        if (alternateFlow) bg = cs.getSecond();
                    } else {
                        bg = cs.getSecond();
                    }
                }
                // A painter draws its horizontal gradient into the inset area instead of a flat
                // fill.
                if (bg instanceof RegionPainter) {
                    ((RegionPainter)bg).paintHorizontal(g, x, y, w, h);
                    if (alternateFlow) {
                        g.setColor(bg);
                        g.fillRect(x, y, w, h);
                    }
                } else {
                    g.setColor(bg);
                    g.fillRect(x, y, w, h);
                }
            }
        }

        paint(g, c);
    }

    /**
     * Cache for pulseColor: the translucent variant is rebuilt only when the indicator color
     * object changes, not on every animation frame. All buttons share it through the single
     * delegate.
     */
    private Color lastPulseColor;
    private Color pulseColor;

    public void paint(Graphics g, JComponent c)
    {
        final boolean alternateFlow = AlloyConfig.getAccentColor;

        // Temporarily enable text antialiasing
        Object oldHint = null;
        // oldHint stays non-null only when this call actually switched antialiasing on, so the
        // restore below touches the hint only then and never in the alternate flow.
        if (AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
            oldHint = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            if (oldHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                if (alternateFlow) oldHint = null;
			} else oldHint = null;
        }

        super.paint(g, c);

        // Restore text antialiasing
        if (oldHint != null) {
            ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldHint);
        }

		final JButton button = (JButton)c;
		if (pulseEnabled && button.isDefaultButton()) {
			// Find out if the button is pulsating.
			boolean isPulsating = isPulsating(button);

			// Only pulse when the component is enabled, the graphics object
			// is of the required type and the root pane is active.
			boolean is_pulseEnabled;
			// The pulse needs Graphics2D for the alpha composite and runs only while the button is
			// enabled and its window is active; the alternate flow never pulses.
			if (button.isEnabled() && (g instanceof Graphics2D)) {
				is_pulseEnabled = isInActiveRootPane(button);
				if (alternateFlow) is_pulseEnabled = false;
			} else {
				is_pulseEnabled = false;
			}

			if (is_pulseEnabled) {
				// Start the pulsation if the button shall be a pulsating but it is not yet.
				if (!isPulsating) {
					setPulsating(button, true);
				}

				Composite origComposite = ((Graphics2D)g).getComposite();

				// Get the current pulse parameters
				ButtonPulseAnimator animator = (ButtonPulseAnimator)pulseAnimations.get(button);
				// The animator's current value scales the outline opacity: a pulse value of 0.5
				// draws at alpha 0.45, and 1.0 at 0.9.
				float pulseState = (float)animator.nextPulseValue();
				((Graphics2D)g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f*pulseState));

				Color col;
				// Focused default buttons pulse in the focus color, others in the default
				// indicator color; this outline takes the place of the focus ring that paintFocus
				// leaves out for default buttons.
				if (button.hasFocus() && button.isFocusPainted()) {
					col = focusColor;
					if (alternateFlow) {
						col = defaultIndicatorColor;
					}
				} else {
					col = defaultIndicatorColor;
				}

				if (col != lastPulseColor) {
					lastPulseColor = col;
					pulseColor = ColorUtils.withAlpha(col, 40);
				}

				Insets insets = AlloyUtilities.getBorderInsets2(button, null);
				int x = insets.left;
				int y = insets.top;
				int w = c.getWidth() - (insets.left + insets.right);
				int h = c.getHeight() - (insets.top + insets.bottom);

				// Paint
				g.setColor(pulseColor);
				// Two faint rectangles, one at the outer edge and one two pixels in, frame the
				// solid rounded frame one pixel in, giving a three-line outline. Example: with
				// zero insets on an 80x24 button the outer one spans 80x24 and the inner one 76x20
				// from (2,2).
				g.drawRect(x+2, y+2, w-5, h-5);
				g.drawRect(x+0, y+0, w-1, h-1);

				AlloyUtilities.paintRoundedFrame(g, col, x+1, y+1, w-2, h-2);

				// Restore the paint parameters
				((Graphics2D)g).setComposite(origComposite);

				// Schedule the next pulse.
				animator.start();
				if (!alternateFlow) {
					return;
				}
			}
			// Stop the animator if the button may no longer pulse.
			if (isPulsating) {
				// Reached when pulsing is not allowed now (disabled, inactive window or no
				// Graphics2D); stopping also drops the animator from the map.
				setPulsating(button, false);
			}
		}
    }

    // **********************************************
    // Pulse animations
    // **********************************************

    private static final int pulseDuration = 300;
    private static final int pulseInterval = 100;

    /**
     * Pulsing is on unless the property equals "false"; the value is read once when the class
     * loads.
     */
    private static boolean pulseEnabled = !AlloyProperties.matches("alloy.isButtonPulseEffectEnabled",
                            "false");

    /**
     * Per-button animators; weak keys let a discarded button's entry disappear even if it was
     * never stopped.
     */
    private static WeakHashMap pulseAnimations = new WeakHashMap();

    private static boolean isPulsating(JButton button) {
        ButtonPulseAnimator b = (ButtonPulseAnimator)pulseAnimations.get(button);
        // A button with no animator in the map counts as not pulsing.
        if (b == null) {
            return false;
        } else {
            return b.isRunning();
        }
    }

    private static void setPulsating(JButton button, boolean pulsating) {
        // Turning pulsing on reuses the button's animator or builds a new one and starts it.
        // Turning it off stops the animator and removes it, so the next start begins with a fresh
        // one.
        if (pulsating) {
            ButtonPulseAnimator b = (ButtonPulseAnimator)pulseAnimations.get(button);
            if (b == null) {
                b = new ButtonPulseAnimator(button);
            }
            b.start();
            if (!AlloyConfig.getAccentColor) {
                return;
            }
        }

        ButtonPulseAnimator b = ((ButtonPulseAnimator)pulseAnimations.get(button));
        if (b != null) {
            b.stop();
            pulseAnimations.remove(button);
        }
    }

    // **********************************************
    // Paint methods
    // **********************************************

    protected void paintButtonPressed(Graphics g, AbstractButton b)
    {
	}

    /**
     * Draws a rounded focus frame 3 pixels inside the edge, e.g. at (3,3) sized 74x18 on an 80x24
     * button. Default buttons get no frame here because paint draws their pulse outline, and
     * toolbar buttons get none at all.
     */
    public void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
                            Rectangle textRect, Rectangle iconRect)
    {
		JButton jb = ((JButton)b);
		Container c = b.getParent();
		if (!jb.isDefaultButton()) {
			if (!(c instanceof JToolBar)) {
	            AlloyUtilities.paintRoundedFrame(g, focusColor, 3, 3, b.getWidth()-6, b.getHeight()-6);
			}
		}
    }

    protected void paintText(Graphics g, JComponent c, Rectangle textRect,
                String text)
    {
        // Skips drawing text that lies wholly outside the current clip.
        if (g.hitClip(textRect.x, textRect.y, textRect.width, textRect.height)) {
            super.paintText(g, c, textRect, text);
        }
    }

    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect)
    {
        if (!g.hitClip(iconRect.x, iconRect.y, iconRect.width, iconRect.height))
            return;

        AbstractButton b = (AbstractButton)c;

        // IconUtils picks the icon for the button's current state; with no icon there is nothing
        // to draw.
        Icon icon = IconUtils.getButtonIcon(b);
        if (icon == null) return;

        ButtonModel model = b.getModel();

        // While the button is held down the icon moves by the same shift offset the base class
        // applies to the text, so both look pressed together. Outside the alternate flow it
        // returns here; in the alternate flow the icon is drawn again at its normal position.
        if (model.isPressed() && model.isArmed()) {
            icon.paintIcon(c, g, iconRect.x + getTextShiftOffset(), iconRect.y + getTextShiftOffset());
            if (!AlloyConfig.getAccentColor) {
                return;
            }
        }
        icon.paintIcon(c, g, iconRect.x, iconRect.y);
    }

    /**
     * Read from UIManager in installDefaults and shared by every button through the single
     * delegate.
     */
    protected Color disabledText;
    protected Color disabledBackground;
    protected Color selectColor;

    /**
     * These getters hand Metal's painting code the colors loaded in installDefaults.
     */
    protected Color getDisabledTextColor()
    {
        return disabledText;
    }

    protected Color getSelectColor()
    {
        return selectColor;
    }

    // **********************************************
    // Helper methods for getMinimumSize(), getMaximumSize(), getPreferredSize()
    // **********************************************

    private Insets insets = new Insets(0, 0, 0, 0);

    /**
     * The gap between icon and text comes from the base class's defaultTextIconGap on the
     * Platform.java13 path and from the button's own getIconTextGap otherwise. getInsets refills
     * the shared insets field, so no new Insets is allocated per call.
     */
    public Dimension getPreferredSize(JComponent c) {
        int gap;
        if (Platform.java13) {
           gap = super.defaultTextIconGap;
            if (AlloyConfig.getAccentColor) {
                gap = ((AbstractButton)c).getIconTextGap();
            }
        } else {
            gap = ((AbstractButton)c).getIconTextGap();
        }
        insets = c.getInsets(insets);
        return AlloyUtilities.getButtonPreferredSize((AbstractButton)c, 1, gap, insets);
    }

    public Dimension getMinimumSize(JComponent c) {
        int gap;
        if (Platform.java13) {
           gap = super.defaultTextIconGap;
            if (AlloyConfig.getAccentColor) {
                gap = ((AbstractButton)c).getIconTextGap();
            }
        } else {
            gap = ((AbstractButton)c).getIconTextGap();
        }
        insets = c.getInsets(insets);
        // Same as getPreferredSize except for the mode argument: 1 there, 3 here and 2 in
        // getMaximumSize.
        return AlloyUtilities.getButtonPreferredSize((AbstractButton)c, 3, gap, insets);
    }

    public Dimension getMaximumSize(JComponent c) {
        int gap;
        if (Platform.java13) {
           gap = super.defaultTextIconGap;
            if (AlloyConfig.getAccentColor) {
                gap = ((AbstractButton)c).getIconTextGap();
            }
        } else {
            gap = ((AbstractButton)c).getIconTextGap();
        }
        insets = c.getInsets(insets);
        return AlloyUtilities.getButtonPreferredSize((AbstractButton)c, 2, gap, insets);
    }

    // **********************************************
    // Helper methods for the pulse animations
    // **********************************************

    /*
     * Returns true if the component is currently displayed on a visible
     * root windows.
     */
    private static boolean isComponentShowing(Component c) {
        final boolean alternateFlow = AlloyConfig.getAccentColor;
        if (c == null) {
            return false;
        }
        // Outside the alternate flow this walks up from the component's parent. An iconified
        // internal frame on the way yields false, and the first Window decides: false if it is a
        // Frame whose state includes ICONIFIED, true otherwise. Running out of parents before any
        // Window also yields false.
        if (c.isShowing()) {
            Component parent = c;
            while (true) {
                parent = parent.getParent();
                if (parent == null) {
                    return false;
                }
                boolean check = parent instanceof JInternalFrame;
                while (true) {
                    if (check) {
                        if (((JInternalFrame)parent).isIcon()) {
                            if (!alternateFlow) {
                                return false;
                            }
                            check = false;
                            continue;
                        }
                        break;
                    }
                    if (!(parent instanceof Window)) {
                        break;
                    }
                    // reached window
                    check = parent instanceof Frame;
                    if (!alternateFlow) {
                        if (check) {
                            // only Frames can be iconified
                            if (Platform.java13) {
                                // The Platform.java13 path compares getState; otherwise the
                                // extended state is masked, because it can combine ICONIFIED with
                                // maximized bits.
                                if (((Frame)parent).getState() == Frame.ICONIFIED) {
                                    return false;
                                }
                            } else if ((((Frame)parent).getExtendedState() & Frame.ICONIFIED) != 0) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true of the component is in an active root pane.
     */
    private static boolean isInActiveRootPane(Component c) {
        final boolean alternateFlow = AlloyConfig.getAccentColor;
        if (c == null) {
            return false;
        }
        // search parent hierarchy
        Component parent = c;
        // Walks up the parents to the first Window and reports whether it is active, or on the
        // Platform.java13 path whether it has a focus owner. Outside the alternate flow an
        // unselected JInternalFrame on the way yields false and a selected one lets the walk go
        // on; reaching no Window yields false.
        while (true) {
            parent = parent.getParent();
            if (parent == null) return false;
            boolean check = parent instanceof Window;
            while (true) {
                if (check) {
                    // reached the window
                    if (Platform.java13) {
                        return ((Window)parent).getFocusOwner() != null;
                    } else {
                        return ((Window)parent).isActive();
                    }
                }
                if (!(parent instanceof JInternalFrame)) {
                    break;
                }
                check = ((JInternalFrame)parent).isSelected();
                if (!alternateFlow) {
                    // an unselected internal frame is never active
                    if (!check) {
                        return false;
                    }
                    break;
                }
            }
        }
    }

    static Map _getPulseList() { return pulseAnimations; }
}
// Local Variables:
// mode: java
// c-basic-offset: 4
// tab-width: 4
// End:
