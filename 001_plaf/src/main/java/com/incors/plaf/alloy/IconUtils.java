/*
 * Derives effect icons from an ImageIcon, such as resized, color-adjusted, blurred and grayed
 * versions, and picks the icon a button paints for its model state. getButtonIcon uses these
 * derived forms only for buttons whose parent is a JToolBar with the isRolloverIconEffect client
 * property set to Boolean.TRUE, and only while toolbar effects are enabled. Each derived icon is
 * stored in a WeakHashMap keyed by its source icon, so it is built once per source and its entry
 * can go once the source icon is unreachable. Every other button gets the usual choice among the
 * icons set on it.
 */
package com.incors.plaf.alloy;

import com.incors.plaf.alloy.filter.BlurFilter;
import com.incors.plaf.alloy.filter.HsbAdjustFilter;
import com.incors.plaf.alloy.filter.ResizeRectFilter;

import java.awt.Container;
import java.awt.Image;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToolBar;

/**
 *  This class contains static Icon utils for different kind of effects.  The
 *  derived icons of toolbar buttons are cached.
 */
public class IconUtils {


  //---------------------------------------------------------------------------
  private static final ResizeRectFilter resizeFilter = new ResizeRectFilter(-1, -1, 1, 1);
  private static final HsbAdjustFilter hsbFilter = new HsbAdjustFilter(0f, 1f, 0f, 1.05f, 0.1f, 1.1f);
  private static final BlurFilter blurFilter = new BlurFilter();
  /**
   * There is one cache per effect; keys are icons set on buttons and values are the icons derived
   * from them.
   */
  private static final WeakHashMap blurCache = new WeakHashMap();
  private static final WeakHashMap hsbBlurCache = new WeakHashMap();
  private static final WeakHashMap resizeCache = new WeakHashMap();
  private static final WeakHashMap hsbResizeCache = new WeakHashMap();
  private static final WeakHashMap grayBlurCache = new WeakHashMap();
  private static final WeakHashMap grayResizeCache = new WeakHashMap();

  /**
   * Effects stay on unless alloy.isToolbarEffectsEnabled is exactly "false". The value is read
   * once, when the class loads, so a later AlloyProperties.set does not change it.
   */
  private static final boolean toolbarEffectsEnabled = !AlloyProperties.matches("alloy.isToolbarEffectsEnabled", "false");


  //===========================================================================
  public static Icon resizeIcon(Icon icon) {
    // Only an ImageIcon can be filtered, because the filters work on its Image; any other Icon,
    // and null, is returned unchanged. Each call builds a new ImageIcon, so repeated use depends
    // on the caller's caching.
    if (icon instanceof ImageIcon) {
      Image image = ((ImageIcon) icon).getImage();
      return new ImageIcon(resizeFilter.applyResize(image));
    }
    return icon;
  }

  //===========================================================================
  public static Icon hsbResizeIcon(Icon icon) {
    if (icon instanceof ImageIcon) {
      Image image = ((ImageIcon) icon).getImage();
      // The color adjustment runs first, and the resize is then applied to its result.
      image = hsbFilter.applyHsbAdjust(image);
      return new ImageIcon(resizeFilter.applyResize(image));
    }
    return icon;
  }

  //===========================================================================
  public static Icon grayBlurIcon(Icon icon) {
    if (icon instanceof ImageIcon) {
      Image image = ((ImageIcon) icon).getImage();
      // Blurring comes before graying, so GrayFilter works on the softened image.
      image = blurFilter.applyBlur(image);
      return new ImageIcon(GrayFilter.createDisabledImage(image));
    }
    return icon;
  }

  //===========================================================================
  public static Icon grayResizeIcon(Icon icon) {
    if (icon instanceof ImageIcon) {
      Image image = ((ImageIcon) icon).getImage();
      image = resizeFilter.applyResize(image);
      return new ImageIcon(GrayFilter.createDisabledImage(image));
    }
    return icon;
  }

  //===========================================================================
  public static Icon hsbBlurIcon(Icon icon) {
    if (icon instanceof ImageIcon) {
      Image image = ((ImageIcon) icon).getImage();
      image = hsbFilter.applyHsbAdjust(image);
      return new ImageIcon(blurFilter.applyBlur(image));
    }
    return icon;
  }

  //===========================================================================
  public static Icon blurIcon(Icon icon) {
    if (icon instanceof ImageIcon) {
      Image image = ((ImageIcon) icon).getImage();
      return new ImageIcon(blurFilter.applyBlur(image));
    }
    return icon;
  }

  //===========================================================================
  public static Icon grayIcon(Icon icon) {
    if (icon instanceof ImageIcon) {
      Image image = ((ImageIcon) icon).getImage();
      return new ImageIcon(GrayFilter.createDisabledImage(image));
    }
    return icon;
  }

  //===========================================================================
  public static Icon getButtonIcon(AbstractButton button) {
    // Returns null whenever the button has no default icon, even if it has a selected or rollover
    // icon, because every derived icon is made from that default icon.
    boolean flag = AlloyConfig.getAccentColor;
    Icon icon = button.getIcon();
    if (icon == null) {
      return null;
    }
    ButtonModel model = button.getModel();
    boolean enabled = model.isEnabled();
    boolean pressed = model.isPressed();
    boolean armed = model.isArmed();
    // Rollover counts only when the button has rollover enabled, so a model left in rollover state
    // on any other button is ignored.
    boolean rollover = button.isRolloverEnabled() && model.isRollover();
    boolean selected = model.isSelected();
    Container container = button.getParent();
    // toolbars that ask for it get derived, cached icons
    if (IconUtils.toolbarEffectsEnabled && container instanceof JToolBar &&
        ((JToolBar) container).getClientProperty("isRolloverIconEffect") == Boolean.TRUE) {
      // defaultIcon keeps the plain icon as the cache key and the filter source, because icon is
      // reused below for each candidate.
      Icon defaultIcon = icon;
      // For enabled buttons the checks run in this order: selected, pressed, rollover, then plain.
      // An icon set on the button wins over a derived one, and a derived icon is looked up in its
      // cache before it is built and stored.
      if (enabled) {
        if (selected) {
          // When selected under rollover, the order is the rollover-selected icon, then the
          // selected icon, then the color-adjusted and resized default icon.
          if (rollover) {
            icon = button.getRolloverSelectedIcon();
            if (icon == null) {
              icon = button.getSelectedIcon();
            }
            if (icon != null) {
              return icon;
            }
            icon = (Icon) hsbResizeCache.get(defaultIcon);
            if (icon != null) {
              return icon;
            }
            icon = IconUtils.hsbResizeIcon(defaultIcon);
            hsbResizeCache.put(defaultIcon, icon);
            // With AlloyConfig.getAccentColor clear, the newly built icon is returned here. When the flag is
            // set, control falls through to the later checks, and every later test of the flag
            // works the same way.
            if (!flag) {
              return icon;
            }
          }
          icon = button.getSelectedIcon();
          if (icon != null) {
            return icon;
          }
          icon = (Icon) resizeCache.get(defaultIcon);
          if (icon != null) {
            return icon;
          }
          icon = IconUtils.resizeIcon(defaultIcon);
          resizeCache.put(defaultIcon, icon);
          if (!flag) {
            return icon;
          }
        }
        // When pressed, the pressed icon is used if set. Otherwise an armed press, with the
        // pointer still over the button, gets the color-adjusted resize, and an unarmed one gets
        // the plain resize.
        if (pressed) {
          icon = button.getPressedIcon();
          if (icon != null) {
            return icon;
          }
          if (armed) {
            icon = (Icon) hsbResizeCache.get(defaultIcon);
            if (icon != null) {
              return icon;
            }
            icon = IconUtils.hsbResizeIcon(defaultIcon);
            hsbResizeCache.put(defaultIcon, icon);
            if (!flag) {
              return icon;
            }
          }
          icon = (Icon) resizeCache.get(defaultIcon);
          if (icon != null) {
            return icon;
          }
          icon = IconUtils.resizeIcon(defaultIcon);
          resizeCache.put(defaultIcon, icon);
          if (!flag) {
            return icon;
          }
        }
        // Under rollover with no rollover icon, the color-adjusted blur of the default icon is
        // used. A rollover icon that is set is blurred itself and cached under that icon as its
        // key.
        if (rollover) {
          Icon rolloverIcon = button.getRolloverIcon();
          if (rolloverIcon == null) {
            icon = (Icon) hsbBlurCache.get(defaultIcon);
            if (icon != null) {
              return icon;
            }
            icon = IconUtils.hsbBlurIcon(defaultIcon);
            hsbBlurCache.put(defaultIcon, icon);
            if (!flag) {
              return icon;
            }
          }
          icon = (Icon) blurCache.get(rolloverIcon);
          if (icon != null) {
            return icon;
          }
          icon = IconUtils.blurIcon(rolloverIcon);
          blurCache.put(rolloverIcon, icon);
          if (!flag) {
            return icon;
          }
        }
        // In the plain enabled state the blurred default icon is shown.
        icon = (Icon) blurCache.get(defaultIcon);
        if (icon != null) {
          return icon;
        }
        icon = IconUtils.blurIcon(defaultIcon);
        blurCache.put(defaultIcon, icon);
        if (!flag) {
          return icon;
        }
      }
      // When disabled and selected, a button that has a selected icon returns its
      // disabled-selected icon as is, which may be null. Otherwise it gets the gray resized
      // default icon.
      if (selected) {
        if (button.getSelectedIcon() != null) {
          icon = button.getDisabledSelectedIcon();
          if (!flag) {
            return icon;
          }
        }
        icon = (Icon) grayResizeCache.get(defaultIcon);
        if (icon != null) {
          return icon;
        }
        icon = IconUtils.grayResizeIcon(defaultIcon);
        grayResizeCache.put(defaultIcon, icon);
        if (!flag) {
          return icon;
        }
      }
      // When disabled and not selected, the gray blurred default icon is used.
      icon = (Icon) grayBlurCache.get(defaultIcon);
      if (icon != null) {
        return icon;
      }
      icon = IconUtils.grayBlurIcon(defaultIcon);
      grayBlurCache.put(defaultIcon, icon);
      if (!flag) {
        return icon;
      }
    }
    // This is the usual path for buttons outside effect toolbars: a state-specific icon set on the
    // button, with the null check below keeping the default icon when none applies.
    Icon deflIcon = null;
    if (enabled) {
      if (selected) {
        if (rollover) {
          deflIcon = button.getRolloverSelectedIcon();
          if (deflIcon == null) {
            deflIcon = button.getSelectedIcon();
          }
        } else {
          deflIcon = button.getSelectedIcon();
        }
      } else if (pressed && armed) {
        // The pressed icon shows only while the press is armed, that is, while the pointer is
        // still over the button.
        deflIcon = button.getPressedIcon();
      } else if (rollover) {
        if (model.isSelected()) {
          deflIcon = button.getRolloverSelectedIcon();
        } else {
          deflIcon = button.getRolloverIcon();
        }
      }
    } else if (selected) {
      // Disabled buttons use the disabled-selected icon or the disabled icon, depending on
      // selection.
      deflIcon = button.getDisabledSelectedIcon();
    } else {
      deflIcon = button.getDisabledIcon();
    }
    if (deflIcon != null) {
      icon = deflIcon;
    }
    return icon;
  }


}
