package com.incors.plaf.alloy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonUI;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.RegionPainter;
import com.incors.plaf.alloy.themes.acid.AcidTheme;
import com.incors.plaf.alloy.themes.bedouin.BedouinTheme;
import com.incors.plaf.alloy.themes.glass.GlassTheme;
import com.incors.plaf.alloy.themes.custom.CustomThemeFactory;

/** Runs unlicensed (no alloylnf.lic, no alloy.licenseCode) and needs a display (Xvfb). */
class AlloyLookAndFeelTest {

  static Stream<AlloyTheme> themes() {
    return Stream.of(new DefaultAlloyTheme(), new AcidTheme(), new BedouinTheme(), new GlassTheme(),
        CustomThemeFactory.createTheme(new Color(200, 120, 120), new Color(240, 236, 232), Color.gray,
            new Color(120, 40, 40), Color.orange, new Color(250, 220, 160)));
  }

  @ParameterizedTest
  @MethodSource("themes")
  void installsDelegatesAndTheme(AlloyTheme theme) throws Exception {
    UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
    JComponent[] components = { new JButton(), new JToggleButton(), new JLabel(), new JTextField(),
        new JComboBox<String>(), new JScrollBar(), new JTabbedPane(), new JTree(), new JMenuBar(),
        new JProgressBar() };
    Class<?>[] delegates = { AlloyButtonUI.class, AlloyToggleButtonUI.class, AlloyLabelUI.class,
        AlloyTextFieldUI.class, AlloyComboBoxUI.class, AlloyScrollBarUI.class, AlloyTabbedPane2UI.class,
        AlloyTreeUI.class, AlloyMenuBarUI.class, AlloyProgressBarUI.class };
    for (int i = 0; i < components.length; i++)
      assertEquals(delegates[i], components[i].getUI().getClass());
    Object background = UIManager.get("Button.background");
    assertSame(theme.getBackgroundTheme().getBorderColor(), background);
    assertTrue(background instanceof ColorScheme && background instanceof RegionPainter);
    assertEquals(theme.getColorTheme().getBaseColor(), UIManager.getColor("Panel.background"));
    if (theme instanceof GlassTheme)
      assertEquals("GlassBackgroundPainter", background.getClass().getSimpleName());
    // a selected row, item or piece of text is marked in the theme's selection colours
    for (String key : new String[] { "Table", "List", "Tree", "TextField", "TextArea" }) {
      assertEquals(theme.getColorTheme().getSelectionColor(), UIManager.getColor(key + ".selectionBackground"), key);
      assertEquals(theme.getColorTheme().getSelectedTextColor(), UIManager.getColor(key + ".selectionForeground"), key);
    }
  }

  @ParameterizedTest
  @MethodSource("themes")
  void framePaints(AlloyTheme theme) throws Exception {
    UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
    BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame("test");
      frame.getContentPane().setLayout(new GridLayout(0, 1));
      JButton button = new JButton("Button");
      frame.getContentPane().add(button);
      frame.getContentPane().add(new JLabel("Label"));
      frame.getContentPane().add(new JTextField("text"));
      frame.setSize(300, 200);
      frame.setVisible(true);
      frame.getRootPane().paint(image.getGraphics());
      int y = button.getHeight() / 2;
      // the button carries the theme's gradient, the label sits on the theme's base colour
      assertNotEquals(image.getRGB(button.getWidth() / 4, y), image.getRGB(button.getWidth() * 3 / 4, y));
      assertEquals(theme.getColorTheme().getBaseColor().getRGB(), image.getRGB(280, button.getHeight() + 5));
      frame.dispose();
    });
  }

  @Test
  void partlyClippedRepaintMatchesTheWholePaint() throws Exception {
    UIManager.setLookAndFeel(new AlloyLookAndFeel());
    JProgressBar bar = new JProgressBar(JProgressBar.VERTICAL, 0, 100);
    bar.setValue(90);
    // the button's gradient runs across, the vertical bar's along its height
    for (JComponent c : new JComponent[] { new JButton("Button"), bar }) {
      c.setSize(100, 100);
      BufferedImage whole = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
      BufferedImage corner = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
      Graphics g = whole.getGraphics();
      g.setClip(0, 0, 100, 100);
      c.paint(g);
      g = corner.getGraphics();
      g.setClip(50, 50, 50, 50); // a repaint of the lower right corner only
      c.paint(g);
      for (int p = 0; p < 2500; p++)
        assertEquals(whole.getRGB(50 + p % 50, 50 + p / 50), corner.getRGB(50 + p % 50, 50 + p / 50),
            c.getClass().getSimpleName() + " at " + (50 + p % 50) + "," + (50 + p / 50));
    }
  }

  @Test
  void labelCountsTheIconTextGapOnlyBetweenIconAndText() throws Exception {
    UIManager.setLookAndFeel(new AlloyLookAndFeel());
    JLabel label = new JLabel("Label");
    FontMetrics fm = label.getFontMetrics(label.getFont());
    Insets insets = label.getInsets();
    // text only: no gap beside it
    assertEquals(fm.stringWidth("Label") + insets.left + insets.right, label.getPreferredSize().width);
    // icon over text: one gap between them
    label.setIcon(new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)));
    label.setHorizontalTextPosition(JLabel.CENTER);
    label.setVerticalTextPosition(JLabel.BOTTOM);
    assertEquals(16 + label.getIconTextGap() + fm.getHeight() + insets.top + insets.bottom,
        label.getPreferredSize().height);
  }

  @Test
  void unlicensedCheckIconsStayWithheld() throws Exception {
    UIManager.setLookAndFeel(new AlloyLookAndFeel());
    assertFalse(ch.hasLicenseCode());
    assertFalse(ch.isValid());
    Icon icon = UIManager.getIcon("CheckBox.icon");
    BufferedImage image = new BufferedImage(60, 20, BufferedImage.TYPE_INT_RGB);
    JCheckBox box = new JCheckBox("xxxx", true);
    box.setSize(60, 20);
    icon.paintIcon(box, image.getGraphics(), 0, 0);
    // unlicensed, the check hands out the plain button and scroll bar delegates
    assertEquals("javax.swing.plaf.basic.BasicButtonUI", UIManager.get("ButtonUI"));
    assertEquals("javax.swing.plaf.basic.BasicScrollBarUI", UIManager.get("ScrollBarUI"));
    assertEquals(BasicButtonUI.class, new JButton().getUI().getClass());
    // and the check box paints: its text stands on its background
    box.paint(image.getGraphics());
    assertTrue(IntStream.range(20, 60).anyMatch(x -> image.getRGB(x, 10) != image.getRGB(59, 0)));
    UIManager.put("ButtonUI", null); // the other tests see the look and feel's own delegates
    UIManager.put("ScrollBarUI", null);
  }

  @Test
  void checkAndRadioIconsShowWhetherTheyAreSelected() throws Exception {
    UIManager.setLookAndFeel(new AlloyLookAndFeel());
    String[] keys = { "CheckBox.icon", "RadioButton.icon", "CheckBoxMenuItem.checkIcon", "RadioButtonMenuItem.checkIcon" };
    try {
      for (String key : keys) {
        BufferedImage[] images = new BufferedImage[2];
        for (int i = 0; i < 2; i++) {
          images[i] = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
          UIManager.getIcon(key).paintIcon(new JCheckBox("", i == 1), images[i].getGraphics(), 0, 0);
        }
        // unselected it shows its box, selected a mark in it too
        assertTrue(IntStream.range(0, 144).anyMatch(p -> images[0].getRGB(p % 12, p / 12) != 0xff000000), key);
        assertTrue(IntStream.range(0, 144).anyMatch(p -> images[0].getRGB(p % 12, p / 12) != images[1].getRGB(p % 12, p / 12)), key);
      }
    } finally {
      UIManager.put("ButtonUI", null);
      UIManager.put("ScrollBarUI", null);
    }
  }
}
