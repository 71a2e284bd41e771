/*
 * Paints a JProgressBar in the Alloy style. The background comes from the bar's background colour,
 * the progress from one rounded cell or a run of spaced cells, and the string is drawn with text
 * antialiasing forced on. update fills the background and then calls paint, which on Java 1.3 goes
 * straight to paintDeterminate. Determinate and indeterminate painting both draw through
 * paintCell, which uses the cell border colours loaded in installDefaults. The
 * needsAnimationRestart flag links incrementAnimationIndex and paintIndeterminate: it stops the
 * timer while the bar is hidden and restarts it on the next indeterminate paint.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.Platform;
import com.incors.plaf.RegionPainter;

// ProgressBar L&F
public class AlloyProgressBarUI extends BasicProgressBarUI
{
	/**
	 * Cell frame colour for an enabled bar, read in installDefaults and cleared in
	 * uninstallDefaults; when null, paintCell fills the whole cell instead of leaving a one-pixel
	 * edge.
	 */
	private Color cellBorderColor;
	private Color cellBorderDisabledColor;
	/**
	 * Buffer passed to getInsets(Insets) by the sizing and painting methods, so border insets are
	 * read into it on each call.
	 */
	private final Insets cellInsets = new Insets(0,0,0,0);
	/**
	 * Handed to getBox on each indeterminate paint and replaced by what getBox returns.
	 */
	private Rectangle box = new Rectangle();

	/**
	 * Create Instance method needed to instantiate UI delegate
	 */
	public static ComponentUI createUI(JComponent b)
	{
		// Each bar gets its own delegate because it keeps per-bar state in box and
		// needsAnimationRestart.
		return new AlloyProgressBarUI();
	}
	
	public void installUI(JComponent c)
	{
		super.installUI (c);

		if (!Platform.java13 && progressBar.isIndeterminate())
		{
			// Stop animation, then restart (else, progressbar not repainted)
			progressBar.putClientProperty("indeterminate", Boolean.FALSE);
			// Setting TRUE alone would not change the value and so would fire no property change;
			// the FALSE step makes the second put a real change.
			progressBar.putClientProperty("indeterminate", Boolean.TRUE);
		}
	}
	
	public void installDefaults()
	{
		super.installDefaults();
		
    // Either key may be absent from the defaults, leaving the field null.
    cellBorderColor = UIManager.getColor("ProgressBar.cellBorderColor");
    cellBorderDisabledColor = UIManager.getColor("ProgressBar.cellBorderDisabledColor");
	}
	
	public void uninstallDefaults()
	{
		super.uninstallDefaults();
		
		cellBorderColor = null;
		cellBorderDisabledColor = null;
	}

	public void update(Graphics g, JComponent c)
	{
		// When AlloyConfig.getAccentColor is set, an enabled ColorScheme resolves to its second
		// colour instead of its base.
		boolean change=AlloyConfig.getAccentColor;
		if (c.isOpaque())
		{
			Color color = c.getBackground();
			if (color!=null)
			{
				if (color instanceof ColorScheme)
				{
					ColorScheme scheme=(ColorScheme)color;
					// An enabled bar uses the scheme's base colour, and a disabled bar always uses
					// the second colour.
					if (c.isEnabled()) { color=scheme.getBase(); if (change) color=scheme.getSecond(); } else color=scheme.getSecond();
				}
				
				if (color instanceof RegionPainter)
				{
					// With the flag off, a horizontal bar gets only the painter's horizontal paint
					// and returns right after paint, so the vertical paint runs only for vertical
					// bars.
					if (progressBar.getOrientation()==SwingConstants.HORIZONTAL) 
					{
						((RegionPainter)color).paintHorizontal(g, 0, 0, c.getWidth(), c.getHeight());
						if (!change) { paint(g,c); return; }
					}
						
					((RegionPainter)color).paintVertical(g, 0, 0, c.getWidth(), c.getHeight());
					if (change) {g.setColor (color); g.fillRect(0, 0, c.getWidth(), c.getHeight());}
				}
				else
				{
					// A plain colour fills the whole component bounds.
					g.setColor (color);
					g.fillRect(0, 0, c.getWidth(), c.getHeight());
				}
			}
		}
		// Reached for transparent bars, null backgrounds and the vertical painter path, so the bar
		// is always drawn.
		paint(g,c);
	}

	public void paint (Graphics g, JComponent c)
	{
		// On Java 1.3 with the flag off, the superclass paint never runs, so only determinate
		// painting happens there.
		if (Platform.java13)
		{
			paintDeterminate (g, c);
			if (!AlloyConfig.getAccentColor) return;
		}
		
		super.paint (g, c);		
	}

	protected void paintString (Graphics g, int x, int y, int width, int height,
		int amountFull, Insets b)
	{
		// Leaves the Graphics untouched when the string area lies outside the clip.
		if (!g.hitClip(x, y, width, height)) return;

		// Set anti-aliasing
		Object aaHint = null;
		// aaHint stays non-null only when the hint was changed here and must be put back. It is
		// cleared when antialiasing was already on, and also when AlloyConfig.getAccentColor is
		// set, which leaves the forced hint on the Graphics.
		if (AlloyLookAndFeel.isTextAntialiasingEnabled() &&
			g instanceof Graphics2D)
		{
			aaHint = ((Graphics2D)g).getRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING);
			if (aaHint!=RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
			{
				((Graphics2D)g).setRenderingHint(
					RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				if (AlloyConfig.getAccentColor) aaHint=null;
			}
			else
			{
				aaHint=null; //no need to reset modes
			}
		}

		super.paintString (g, x, y, width, height, amountFull, b);
		
		// Reset original anti-aliasing
		if (aaHint!=null) 
			((Graphics2D)g).setRenderingHint(
			RenderingHints.KEY_TEXT_ANTIALIASING, aaHint);
	}


	protected Point getStringPlacement (Graphics g, String progressString,
		int x, int y, int width, int height)
	{
		// Centres the string on horizontal Java 1.3 bars. Integer division truncates each half
		// before the round, so a width of 101 and a string 40 wide give x + 50 - 20 = x + 30. The
		// y value is the baseline: height 20, ascent 12, leading 0 and descent 3 give y + 14.
		if (Platform.java13 &&
			progressBar.getOrientation() == SwingConstants.HORIZONTAL)
		{
			FontMetrics fontSizer1 = progressBar.getFontMetrics(
				progressBar.getFont());
			int strWidth = fontSizer1.stringWidth(progressString);
					
			return new Point(
				x + Math.round(width/2 - strWidth/2),
				y + (height + fontSizer1.getAscent() - 
				fontSizer1.getLeading() - fontSizer1.getDescent()) / 2);
		}
		else
		{
			return super.getStringPlacement (g, progressString,
				x, y, width, height);
		}
	}	

	// Preferred size, made big enough to display the progress string in.
	public Dimension getPreferredSize(JComponent c)
	{
		boolean change=AlloyConfig.getAccentColor;
		Dimension dim;
		Insets b = progressBar.getInsets(cellInsets); // area for border

		// With the flag off, a horizontal bar starts from the inner preferred size, takes the
		// string's width and ascent plus descent where larger, and adds the border insets on both
		// axes. For example, inner 146x12, a string 60 wide and 15 high, and insets of 1 give
		// 148x17.
		if (progressBar.getOrientation() == SwingConstants.HORIZONTAL)
		{
			// horizontal
	
			// make area at least big enough for text
			dim = new Dimension(getPreferredInnerHorizontal());
	
			// border
			if (!progressBar.isStringPainted())
			{
				dim.width += b.left + b.right;
				dim.height += b.top + b.bottom;
				return dim;
			}
	
			// get the string
			FontMetrics fontSizer = progressBar.getFontMetrics(
				progressBar.getFont());
			int strWidth = fontSizer.stringWidth(progressBar.getString());
	
			if (strWidth > dim.width) dim.width = strWidth;
	
			int strHeight = fontSizer.getAscent() + fontSizer.getDescent();
	
			if (strHeight > dim.height)
			{
				dim.height = strHeight;
			}
			else
			{
				dim.width += b.left + b.right;
				dim.height += b.top + b.bottom;
				return dim;
			}
			if (!change) dim.width += b.left + b.right;
			if (!change) dim.height += b.top + b.bottom;
			if (!change) return dim;
		}

		// vertical (which is same as horizontal but width, length are trasposed)
		dim = new Dimension(getPreferredInnerVertical());

		// The vertical size starts from the inner vertical preferred size and is enlarged only
		// when a string is shown.
		if (progressBar.isStringPainted())
		{
			FontMetrics fontSizer = progressBar.getFontMetrics(
				progressBar.getFont());
			String s = progressBar.getString();
			
			int valSize1,valSize2;
			// Outside Java 1.3 the string runs sideways, so its height limits the bar's width and
			// its width limits the bar's height. On Java 1.3 with the flag off, the string is
			// measured upright.
			if (Platform.java13) 
			{ 
				valSize1=fontSizer.stringWidth(s); 
				valSize2=fontSizer.getAscent() + fontSizer.getDescent();
				if (change) { valSize1=fontSizer.getAscent() + fontSizer.getDescent();valSize2=fontSizer.stringWidth(s); }
			}
			else { valSize1=fontSizer.getAscent() + fontSizer.getDescent(); valSize2=fontSizer.stringWidth(s); }
			
			if (valSize1 > dim.width) dim.width = valSize1;
			if (valSize2 > dim.height) dim.height = valSize2;
		}
		// Border insets are added on every vertical path, after any string growth.
		dim.width += b.left + b.right;
		dim.height += b.top + b.bottom;
		
		return dim;
	}

	public void paintDeterminate (Graphics g, JComponent c)
	{
		boolean change=AlloyConfig.getAccentColor;
		// determine area in which to paint
		Insets b = progressBar.getInsets(cellInsets); // area for border
		// The bar area is the component minus its border; a 200x20 bar with insets of 2 paints a
		// 196x16 area starting at (2,2).
		int barLeftEdge = b.left;
		int barTopEdge = b.top;
		int barWidth = progressBar.getWidth() - (b.right + b.left);
		int barHeight = progressBar.getHeight() - (b.bottom + b.top);

		// amount of progress to draw
		int amountFull = getAmountFull(b, barWidth, barHeight);
		// With no progress, nothing is painted, not even the string.
		if (amountFull==0) return;

		// draw progress: either one rect or a series of rects 
		int cellLen = getCellLength();
		int cellSpace = getCellSpacing();
		int cells;

		// The labelled block lets each single-rectangle case break out to the string painting.
		// With the flag off and no cell spacing, exactly one cell is drawn: from the left edge for
		// left-to-right, flush right for right-to-left, and flush bottom for vertical bars.
		paintCells:
		{
		// draw one rectangle?
		if (cellSpace==0)
		{
			if (progressBar.getOrientation() == SwingConstants.HORIZONTAL)
			{
				// horizontal...
				if (Platform.isLeftToRight2(progressBar)) 
				{
					paintCell(g, c, barLeftEdge, barTopEdge, amountFull, barHeight, true);
					if (!change) break paintCells;
				}
				// ...right to left
				paintCell(g, c,
					barLeftEdge + barWidth - amountFull, 
					barTopEdge,
					amountFull, barHeight, true);
				if (!change) break paintCells;
			}
			// vertical...
			paintCell(g, c,
				barLeftEdge, barTopEdge + barHeight - amountFull,
				barWidth, amountFull, false);
			if (!change) break paintCells;
		}

		// draw series of rectangles
		int m = cellLen + cellSpace;
		// The cell count rounds up, and the last cell is cut only at the bar's far edge, so cells
		// can overshoot amountFull. With amountFull 45, cell length 8 and spacing 2, m is 10 and
		// cells is 5, placed at offsets 0 to 40, with the last one ending at 48.
		cells = (int)Math.ceil(((double)amountFull) / m);

		if (progressBar.getOrientation() == SwingConstants.HORIZONTAL)
		{
			// draw each calculated cell
			// i: position of next cell
			
			if (Platform.isLeftToRight2(progressBar)) 
			{
				// left to right
				int i = barLeftEdge;
				for (int j=0; j<cells || (change && j==0); j++)
				{
					if (j == cells - 1)
					{
						// last cell may be partial
						cellLen = Math.min (cellLen, barLeftEdge + barWidth - i);
					}
					paintCell(g, c, i, barTopEdge, cellLen, barHeight, true);
					i += m;
				}
			}
			else
			{
				// right to left
				int i = barLeftEdge + barWidth;
				for (int j=0; j<cells || (change && j==0); j++)
				{
					if (j == cells - 1)
					{
						// last cell may be partial
						cellLen = Math.min (i - barLeftEdge, cellLen);
					}
					paintCell(g, c, i - cellLen, barTopEdge, cellLen, barHeight, true);
					i -= m;
				}
			}
		}
		else
		{
			// Note: writes progress bottom to top
			int i = barTopEdge + barHeight;
	
			// draw each calculated cell
			for (int j=0; j<cells || (change && j==0); j++)
			{
				// Cuts the last cell at the top edge of the bar.
				if (j == cells - 1)
				{
					// last cell may be partial
					cellLen = Math.min (i - barTopEdge, cellLen);
				}
				paintCell(g, c, barLeftEdge, i - cellLen, barWidth, cellLen, false);
				i -= m;
			}
		}
		}
		
		// draw string last so it can go over changed color of bar
		if (progressBar.isStringPainted()) paintString(g, b.left, b.top, barWidth, barHeight, amountFull, b);
	} 

	/**
	 * Fills one cell with the foreground colour and frames it. When there is a border colour, the
	 * fill is inset one pixel on each side, so a cell at (10,2,8,16) is filled at (11,3,6,14).
	 * With the flag off, change2 picks the RegionPainter's horizontal paint, and otherwise the
	 * vertical one.
	 */
	protected void paintCell (Graphics g, JComponent c, 
		int x, int y, int width, int height, boolean change2)
	{
		boolean change=AlloyConfig.getAccentColor;
		if (!g.hitClip(x, y, width, height)) return;

		Color color = c.getForeground();
		if (color instanceof ColorScheme)
		{
			ColorScheme scheme=(ColorScheme)color;
			// Uses the same scheme choice as the background in update.
			if (c.isEnabled()) { color=scheme.getBase(); if (change) color=((ColorScheme)color).getSecond(); } else color=scheme.getSecond();
		}

		// A disabled bar uses the disabled frame colour.
		Color borderColor = (c.isEnabled() ? cellBorderColor : cellBorderDisabledColor);

		// A null foreground paints nothing, not even the frame.
		if (color!=null)
		{
			paintFill:
			{
			if (color instanceof RegionPainter)
			{
				if (borderColor!=null)
				{
				if (change2)
				{
					((RegionPainter)color).paintHorizontal(g, x+1, y+1, width-2, height-2);
					if (!change) break paintFill;
				}
				((RegionPainter)color).paintVertical(g, x+1, y+1, width-2, height-2);
				if (!change) break paintFill;
				}
				if (change2) 
				{
					((RegionPainter)color).paintHorizontal(g, x, y, width, height);
					if (!change) break paintFill;
				}
				((RegionPainter)color).paintVertical(g, x, y, width, height);					
				if (!change) break paintFill;
			}
			g.setColor(color);
			if (borderColor==null) {g.fillRect (x, y, width, height); if (change) g.fillRect (x+1, y+1, width-2, height-2);}
			else g.fillRect (x+1, y+1, width-2, height-2);
			}

			// The frame is drawn after both RegionPainter fills and plain fills.
			AlloyUtilities.paintRoundedFrame(g, borderColor, x, y, width, height);
		}
	}

	/**
	 * Runs on each animation tick. A hidden bar gets no paint calls, so the timer stops here and
	 * paintIndeterminate restarts it once the bar paints again.
	 */
	protected void incrementAnimationIndex()
	{
		super.incrementAnimationIndex();
		
		// Stop animation if not showing
		if (!progressBar.isShowing())
		{
			stopAnimationTimer();
			needsAnimationRestart=true;
		}
	}

	private boolean needsAnimationRestart=false;
	
	protected void paintIndeterminate(Graphics g, JComponent c)
	{
		// Potentially restart animation when shown
		if (needsAnimationRestart) 
		{
			startAnimationTimer(); 
			needsAnimationRestart=false; 
		}
		
		// paint cell
		box = getBox(box);
		// getBox may return null; then only the string is painted.
		if (box != null)
		{
			// Set from the orientation only, so horizontal bars get the horizontal paint in
			// paintCell.
			boolean isLeftToRight=(progressBar.getOrientation()==SwingConstants.HORIZONTAL);

			paintCell(g, progressBar, 
				box.x, box.y, box.width, box.height, isLeftToRight);
		}

		// paint string
		if (progressBar.isStringPainted())
		{
			Insets b = progressBar.getInsets(cellInsets); // area for border
			int w = progressBar.getWidth() - (b.right + b.left);
			int h = progressBar.getHeight() - (b.top + b.bottom);	
			// An amountFull of 0 is passed because indeterminate mode has no filled amount.
			paintString(g, b.left, b.top, w, h, 0, b);
		}
	}
}
