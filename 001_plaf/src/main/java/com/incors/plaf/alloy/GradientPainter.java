/*
 * Fills a rectangle with a bevelled texture made of 3x3 cells, each shaded in shadow, mid and
 * highlight colours. drawBevel first trims the area to whole cells and centres it. On a raster
 * screen reached through Graphics2D it then fills the area in one call with a TwoColorPaint.
 * Otherwise, or when that fill fails with the known MaskFill error, it draws each cell with
 * drawTexturePixel, in rows 3 pixels apart with alternate rows shifted by 3, which gives a
 * staggered grid.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;

import com.incors.plaf.Platform;

/**
 * Paints the textured pattern that Alloy uses
 */
public class GradientPainter
{
    /**
     * Fills the rect with the texture pattern
     */
    public static void drawBevel( Graphics g, Color shadowColor, Color midColor, Color highlightColor, Rectangle rect, boolean isFrameTexture )
    {
       drawBevel( g, shadowColor, midColor, highlightColor, rect.x, rect.y, rect.width, rect.height, isFrameTexture );
    }

    /**
     * Fills the rect with the texture pattern
     */
    public static void drawBevel( Graphics g, Color shadowColor, Color midColor, Color highlightColor, int x, int y, int width, int height, boolean isFrameTexture )
    {
       // Nothing is drawn when the rectangle lies wholly outside the clip.
       if( !g.hitClip( x, y, width, height ) )
       {
          return;
       }
       int w = width;
       int h = height;
       int usableWidth, usableHeight;
       // Ordinary textures trim each side down to a multiple of 3. Frame textures trim the longer
       // side so it is 3 more than a multiple of 6. Example, 20x20 frame: width becomes 20 - 23 %
       // 6 = 15 and height becomes 20 - 2 = 18.
       if( isFrameTexture )
       {
          if( width < height )
          {
             usableWidth = width - width % 3;
             usableHeight = height - ( height + 3 ) % 6;
          }
          else
          {
             usableWidth = width - ( width + 3 ) % 6;
             usableHeight = height - height % 3;
          }
       }
       else
       {
          usableWidth = width - width % 3;
          usableHeight = height - height % 3;
       }
       // The trimmed pixels are split evenly, and any odd pixel is left on the right or bottom.
       // With width 20 and usable width 18, x moves by 1.
       x += ( w - usableWidth ) / 2;
       y += ( h - usableHeight ) / 2;

       width = usableWidth;
       height = usableHeight;

       // Fill with the pattern paint if the device is a raster screen
       if( !Platform.hackMacOsJdk130 && g instanceof Graphics2D )
       {
          Graphics2D g2d = ( Graphics2D )g;
          if( g2d.getDeviceConfiguration().getDevice().getType() == GraphicsDevice.TYPE_RASTER_SCREEN )
          {
             TwoColorPaint patternPaint = new TwoColorPaint( shadowColor, midColor, highlightColor );
             g2d.setPaint( patternPaint );
             try
             {
                g.fillRect( x, y, width, height );
                return;
             }
             catch( InternalError ie )
             {
                // An InternalError whose message starts with the MaskFill text is swallowed, and
                // the cells are drawn one by one below. Any other InternalError is rethrown.
                String errorMessage = ie.getMessage();
                if( !errorMessage.startsWith( "MaskFill can only" ) )
                {
                   throw ie;
                }
             }
          }
       }

       // Paint the pattern cell by cell
       int yStart = y;
       // A row is drawn only while a full 3-pixel cell fits above the bottom edge; yLimit is the
       // last y at which a cell may start.
       int yLimit = y + height - 3;
       int lineNum = 0;
       while( yStart <= yLimit )
       {
          // Odd rows start 3 pixels further right and cells step by 6, so cells on neighbouring
          // rows interlock. Example: with x 0, row 0 draws at 0, 6, 12 and row 1 at 3, 9, 15.
          int xStart = lineNum % 2 == 0 ? x : x + 3;
          int xLimit = x + width - 3;
          while( xStart <= xLimit )
          {
             drawTexturePixel( g, shadowColor, midColor, highlightColor, xStart, yStart );
             xStart += 6;
          }
          yStart += 3;
          lineNum++;
       }
	}

    /**
     * Draws one 3x3 cell of the texture
     */
    public static void drawTexturePixel( Graphics g, Color shadowColor, Color midColor, Color highlightColor, int xOffset, int yOffset )
    {
       if( !g.hitClip( xOffset, yOffset, 3, 3 ) )
       {
          return;
       }
       // Order matters. The 2x2 shadow block goes first, then mid overwrites its top row and left
       // column, leaving only its lower-right pixel in shadow. Highlight then fills the right and
       // bottom edges, and pixels (2,0) and (0,2) are never touched.
       AlloyUtilities.fillColorRect( g, shadowColor, xOffset, yOffset, 2, 2 );
       AlloyUtilities.fillColorRect( g, midColor, xOffset, yOffset, 2, 1 );
       AlloyUtilities.fillColorRect( g, midColor, xOffset, yOffset + 1, 1, 1 );
       AlloyUtilities.fillColorRect( g, highlightColor, xOffset + 2, yOffset + 1, 1, 1 );
       AlloyUtilities.fillColorRect( g, highlightColor, xOffset + 1, yOffset + 2, 2, 1 );
    }
}
