/*
 * Draws tiny translucent corner marks, 3x3 or 2x2 pixels, in four orientations, tinting a base
 * colour with fixed alpha levels. Each size keeps a map from colour to four prebuilt images, one
 * per variant, built the first time that colour is used. The variant picks both the image and
 * which corner of the box the given x, y names. Both paint methods are synchronized because they
 * share a static lookup key that is overwritten on every call.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Map;

import com.incors.plaf.LruMap;
import com.incors.plaf.alloy.filter.ColorUtils;

 /**
   * Paints small and large corners.
   */
public class CornerPainter
{
	public static final int TOP_LEFT = 0;

	public static final int BOTTOM_LEFT = 1;

	public static final int BOTTOM_RIGHT = 2;

	public static final int TOP_RIGHT = 3;

	/** Static cache, contains the 3x3 corners. */
	private final static Map smallImageCache = new LruMap( 0 );

	/** Static cache, contains the 2x2 corners. */
	private final static Map largeImageCache = new LruMap( 0 );

	/**
	 * Reused for every lookup so no key is allocated per paint. It is never stored in a map, since
	 * changing a stored key would break that map.
	 */
	private final static ColorKey smallColorKey = new ColorKey( Color.black );

	private final static ColorKey largeColorKey = new ColorKey( Color.black );

	/**
	 * Paint a 3x3 corner at a 2-pixel offset.
	 *
	 * @param g the graphics to use
	 * @param baseColor the colour to use
	 * @param x the x position
	 * @param y the y position
	 * @param variant one of TOP_LEFT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP_RIGHT
	 */
	public static synchronized void paintSmallCorner(
	        Graphics g,
	        Color baseColor,
	        int x,
	        int y,
	        int variant )
	{
        // Shifts the origin so that x, y names a different corner of the 3x3 box: variant 0 leaves
        // it top-left, 1 makes it bottom-left, 2 bottom-right and 3 top-right. Example: variant 2
        // at (10, 10) draws the image at (8, 8).
        switch( variant )
		{
			case TOP_LEFT:
				break;

			case BOTTOM_LEFT:
				y -= 2;
				break;

			case BOTTOM_RIGHT:
				x -= 2;
				y -= 2;
				break;

			case TOP_RIGHT:
				x -= 2;
				break;

		}

		if( !g.hitClip( x, y, 3, 3 ) )
			return;

		smallColorKey.setRgb( baseColor.getRGB() );
		// A miss builds the images and stores them under a fresh ColorKey, because the shared key
		// changes on the next call. The key includes alpha, so colours that differ only in alpha
		// get separate entries.
		Image[] images = (Image[])smallImageCache.get( smallColorKey );
		if( images == null )
		{
			images = createSmallImages( baseColor );
			smallImageCache.put( new ColorKey( baseColor ), images );
		}
		// variant must be 0 to 3. Other values skip the shift and then fail here on the array
		// index.
		g.drawImage( images[variant], x, y, null );
	}

	private static Image[] createSmallImages( Color baseColor )
	{
		// There are four alpha levels of the base colour. Each image sets seven of its nine
		// pixels: one diagonal pair of corners gets 200, and the other pair stays unset.
		Color colour1 = ColorUtils.withAlpha( baseColor, 120 );
		Color colour2 = ColorUtils.withAlpha( baseColor, 130 );
		Color colour3 = ColorUtils.withAlpha( baseColor, 200 );
		Color colour4 = ColorUtils.withAlpha( baseColor, 30 );

		Image[] images = new Image[4];
		Image image0 = createBlankImage( 3 );
		Graphics g = image0.getGraphics();
		// Image 0 is symmetric about its main diagonal: 120 beside the unset top-left pixel, 130
		// in the centre, 200 on the top-right and bottom-left corners, and 30 beside the unset
		// bottom-right.
		g.setColor( colour1 );
		g.fillRect( 1, 0, 1, 1 );
		g.fillRect( 0, 1, 1, 1 );

		g.setColor( colour2 );
		g.fillRect( 1, 1, 1, 1 );

		g.setColor( colour3 );
		g.fillRect( 2, 0, 1, 1 );
		g.fillRect( 0, 2, 1, 1 );

		g.setColor( colour4 );
		g.fillRect( 2, 1, 1, 1 );
		g.fillRect( 1, 2, 1, 1 );
		images[0] = image0;

		Image image1 = createBlankImage( 3 );
		g = image1.getGraphics();
		g.setColor( colour1 );
		g.fillRect( 0, 1, 1, 1 );
		g.fillRect( 1, 2, 1, 1 );

		g.setColor( colour2 );
		g.fillRect( 1, 1, 1, 1 );

		g.setColor( colour3 );
		g.fillRect( 2, 2, 1, 1 );
		g.fillRect( 0, 0, 1, 1 );

		g.setColor( colour4 );
		g.fillRect( 1, 0, 1, 1 );
		g.fillRect( 2, 1, 1, 1 );
		images[1] = image1;

		Image image2 = createBlankImage( 3 );
		g = image2.getGraphics();
		g.setColor( colour1 );
		g.fillRect( 2, 1, 1, 1 );
		g.fillRect( 1, 2, 1, 1 );

		g.setColor( colour2 );
		g.fillRect( 1, 1, 1, 1 );

		g.setColor( colour3 );
		g.fillRect( 0, 2, 1, 1 );
		g.fillRect( 2, 0, 1, 1 );

		g.setColor( colour4 );
		g.fillRect( 0, 1, 1, 1 );
		g.fillRect( 1, 0, 1, 1 );
		images[2] = image2;

		Image image3 = createBlankImage( 3 );
		g = image3.getGraphics();
		g.setColor( colour1 );
		g.fillRect( 1, 0, 1, 1 );
		g.fillRect( 2, 1, 1, 1 );

		g.setColor( colour2 );
		g.fillRect( 1, 1, 1, 1 );

		g.setColor( colour3 );
		g.fillRect( 0, 0, 1, 1 );
		g.fillRect( 2, 2, 1, 1 );

		g.setColor( colour4 );
		g.fillRect( 0, 1, 1, 1 );
		g.fillRect( 1, 2, 1, 1 );
		images[3] = image3;
		return images;
	}

	/**
	 * Paint a 2x2 corner at a 1-pixel offset.
	 *
	 * @param g the graphics to use
	 * @param baseColor the colour to use
	 * @param x the x position
	 * @param y the y position
	 * @param variant one of TOP_LEFT, BOTTOM_LEFT, BOTTOM_RIGHT, TOP_RIGHT
	 */
	public static synchronized void paintLargeCorner(
	        Graphics g,
	        Color baseColor,
	        int x,
	        int y,
	        int variant )
	{
	    // The origin shifts match paintSmallCorner, but by 1 pixel to suit the 2x2 size.
	    switch( variant )
		{
			case TOP_LEFT:
				break;

			case BOTTOM_LEFT:
				y -= 1;
				break;

			case BOTTOM_RIGHT:
				x -= 1;
				y -= 1;
				break;

			case TOP_RIGHT:
				x -= 1;
				break;

		}

		if( !g.hitClip( x, y, 2, 2 ) )
			return;

		largeColorKey.setRgb( baseColor.getRGB() );
		Image[] images = (Image[])largeImageCache.get( largeColorKey );
		if( images == null )
		{
			images = createLargeImages( baseColor );
			largeImageCache.put( new ColorKey( baseColor ), images );
		}
		g.drawImage( images[variant], x, y, null );
	}

	private static Image[] createLargeImages( Color baseColor )
	{
		// There are three alpha levels, and every image sets all four pixels: 220 on one diagonal,
		// and 160 and 70 on the two ends of the other.
		Color colour1 = ColorUtils.withAlpha( baseColor, 220 );
		Color colour2 = ColorUtils.withAlpha( baseColor, 160 );
		Color colour3 = ColorUtils.withAlpha( baseColor, 70 );

		Image[] images = new Image[4];
		Image image0 = createBlankImage( 2 );
		Graphics g = image0.getGraphics();
		g.setColor( colour1 );
		g.fillRect( 1, 0, 1, 1 );
		g.fillRect( 0, 1, 1, 1 );

		g.setColor( colour2 );
		g.fillRect( 0, 0, 1, 1 );

		g.setColor( colour3 );
		g.fillRect( 1, 1, 1, 1 );

		Image image1 = createBlankImage( 2 );
		g = image1.getGraphics();
		g.setColor( colour1 );
		g.fillRect( 0, 0, 1, 1 );
		g.fillRect( 1, 1, 1, 1 );

		g.setColor( colour2 );
		g.fillRect( 0, 1, 1, 1 );

		g.setColor( colour3 );
		g.fillRect( 1, 0, 1, 1 );

		Image image2 = createBlankImage( 2 );
		g = image2.getGraphics();
		g.setColor( colour1 );
		g.fillRect( 1, 0, 1, 1 );
		g.fillRect( 0, 1, 1, 1 );

		g.setColor( colour2 );
		g.fillRect( 1, 1, 1, 1 );

		g.setColor( colour3 );
		g.fillRect( 0, 0, 1, 1 );

		Image image3 = createBlankImage( 2 );
		g = image3.getGraphics();
		g.setColor( colour1 );
		g.fillRect( 0, 0, 1, 1 );
		g.fillRect( 1, 1, 1, 1 );

		g.setColor( colour2 );
		g.fillRect( 1, 0, 1, 1 );

		g.setColor( colour3 );
		g.fillRect( 0, 1, 1, 1 );

		images[0] = image0;
		images[1] = image1;
		images[2] = image2;
		images[3] = image3;
		return images;
	}

	private static BufferedImage createBlankImage( int size )
	{
		// Images are made for the default screen's default configuration rather than for the
		// target Graphics, so the same cached images serve every destination.
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice gc = ge.getDefaultScreenDevice();
		GraphicsConfiguration config = gc.getDefaultConfiguration();
		return AlloyUtilities.createCompatibleImage( config, size, size );
	}
}
