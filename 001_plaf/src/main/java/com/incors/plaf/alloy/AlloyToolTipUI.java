package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 * ToolTip implementation to support displaying the accelerator string.
 */
public class AlloyToolTipUI extends MetalToolTipUI
{
  private static AlloyToolTipUI sharedInstance = new AlloyToolTipUI();
  private Font baseFont;
  private Font acceleratorFont;

/**
  * UI タイプを生成します。
  * @param c 対象：JComponent
  * @return UI インスタンス
 */
 public static ComponentUI createUI(JComponent c) {
       return sharedInstance;
    }

/**
 * 対象にUI の振る舞いをインストールします。
 * @param c 対象
 */
  public void installUI(JComponent c){
    super.installUI(c);
    updateFont(c.getFont());
	}

/**
 * コンポーネント内にコントロールを描画します。
 * @param g  対象：グラフィックス
 * @param c 対象：JComponent
 */
public void paint(Graphics g, JComponent c) {
    super.paint(g,c);

    // System-hook for accelerators-keys
    Font font = c.getFont();
    if (!font.equals(baseFont))
      {
      updateFont(font);
      }

    FontMetrics fm = c.getFontMetrics(font);

    String accString = getRealAcceleratorString();
    String tipString = ((JToolTip)c).getTipText();

    if (tipString == null)
      {
      tipString = "";
      }
    if (accString != null && accString.length() != 0)
      {
      g.setFont(acceleratorFont);
      g.setColor(Color.black);
      g.drawString(accString, fm.stringWidth(tipString) + 12, fm.getAscent() + 2);
      }
  }

    private void updateFont(Font font)
      {
      baseFont = font;
      acceleratorFont = baseFont.deriveFont(baseFont.getSize2D()-2f);
      }

/**
 * 対象から優先サイズを取得します。
 * @param c 対象：JComponent
 * @return 優先サイズ
 */
  public Dimension getPreferredSize(JComponent c) {
    Dimension dim = super.getPreferredSize(c);

    // System-hook for accelerators-keys
    String acc = getRealAcceleratorString();
    if (acc != null && !acc.equals(""))
      {
      FontMetrics fm = c.getFontMetrics(acceleratorFont);
      dim.width += fm.stringWidth(acc) + 12;
      }
    return dim;
  }

/**
 * MetalToolTipUI がアクセラレータ文字列を自分で描画しないよう、空文字列を返します。
 * @return "" 空文字列
 */
    public String getAcceleratorString() {
        return "";
    }

/**
 * tooltip の accelerator text を返します。
 * @return tooltip の accelerator text
 */
  private String getRealAcceleratorString() {
    return super.getAcceleratorString();
  }

}
