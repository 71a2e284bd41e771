/*
 * Loads a license code once, splits it into edition, licensee, checksum and serial, and records
 * whether it checks out. The code comes from the alloy.licenseCode property or, failing that, from
 * the first line of the alloylnf.lic resource, which is then stored in that property. Each public
 * query method triggers the one-time load. After it, the static fields hold the parsed values and
 * the valid and notExpired flags.
 */
package com.incors.plaf.alloy;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.CRC32;

/**
 * Reads the Alloy license code and checks its checksum and expiry date.
 */
public class ch
{
	private static boolean initialized = false;
	private static boolean valid = false;
	private static boolean notExpired = false;
	private static String licenseKeyPrefix;

	public static String licensee;
	public static String licenseEdition;
	public static long expectedChecksum = 0;
	public static long serialNumber = 0;
	private static CRC32 checksum = new CRC32();

	public static GregorianCalendar expiryDate;

	private static void loadLicense()
	{
		if( initialized )
			return;
		String licenseCode = AlloyProperties.get( "alloy.licenseCode" );
		if( licenseCode == null )
		{
			// Any failure while reading is ignored and leaves licenseCode null, so no license
			// fields are set.
			try
			{
				InputStream inputStream;
				// The class is looked up by name once and kept in classCache, and its loader
				// locates the resource.
				Class cls = classCache == null ? ( classCache = loadClass( "com.incors.plaf.alloy.ch" ) ) : classCache;
				inputStream = cls.getClassLoader().getResourceAsStream( "alloylnf.lic" );
				if( inputStream != null )
				{
					InputStreamReader inputStreamReader = new InputStreamReader( inputStream, "ISO-8859-1" );
					BufferedReader reader = new BufferedReader( inputStreamReader );
					licenseCode = reader.readLine();
					AlloyProperties.set( "alloy.licenseCode", licenseCode );
					reader.close();
					inputStream.close();
				}
			}
			catch( Exception e )
			{
			}
		}
		if( licenseCode != null )
		{
			// Three '#' separators split the code into edition, licensee, checksum and serial, the
			// last two written in base 36.
			int pos = licenseCode.indexOf( '#' );
			int pos2 = licenseCode.indexOf( '#', pos + 1 );
			int pos3 = licenseCode.indexOf( '#', pos2 + 1 );
			licenseEdition = licenseCode.substring( 0, pos );
			// A one-character edition carries no date. Anything longer is read as a date and
			// becomes the expiry.
			if( licenseEdition.length() > 1 )
				expiryDate = parseExpiryDate( licenseEdition );
			licensee = licenseCode.substring( pos + 1, pos2 );
			// The checksum covers everything before the second '#', that is, the edition and the
			// licensee.
			licenseKeyPrefix = licenseCode.substring( 0, pos2 );
			expectedChecksum = Long.parseLong( licenseCode.substring( pos2 + 1, pos3 ), 36 );
			serialNumber = Long.parseLong( licenseCode.substring( pos3 + 1 ), 36 );
			validateLicense();
		}
		initialized = true;
	}

	private static void validateLicense()
	{
		// The CRC32 is fed the serial modulo 127 in decimal followed by that prefix, and the
		// result is compared with the expected value. The same CRC32 instance accumulates across
		// calls, so this check is meant to run once.
		checksum.update( (serialNumber % 127 + licenseKeyPrefix).getBytes() );
		if( checksum.getValue() != expectedChecksum )
		{
			valid = false;
			return;
		}
		// A past expiry makes the code invalid and leaves notExpired false.
		if( expiryDate != null && new GregorianCalendar().after( expiryDate ) )
		{
			valid = false;
			return;
		}
		valid = true;
		// After a fixed cut-off, a dated license whose expiry lies more than one year from today
		// is reported with notExpired false.
		if( expiryDate != null && new GregorianCalendar().after( new GregorianCalendar( 2003, 7, 12 ) ) )
		{
			GregorianCalendar minimumExpectedVersionReleaseDate = new GregorianCalendar();
			minimumExpectedVersionReleaseDate.add( Calendar.YEAR, 1 );
			if( expiryDate.after( minimumExpectedVersionReleaseDate ) )
			{
				notExpired = false;
				return;
			}
		}
		notExpired = true;
	}

	/**
	 * Reads the digits at positions 0-3, 5-6 and 8-9, so any single separator character works. The
	 * month is made zero-based, and one day is added so the stated day itself still falls within
	 * the term.
	 */
	private static GregorianCalendar parseExpiryDate( String edition )
	{
		int year = Integer.parseInt( edition.substring( 0, 4 ) );
		int m = Integer.parseInt( edition.substring( 5, 7 ) );
		int d = Integer.parseInt( edition.substring( 8, 10 ) );
		return new GregorianCalendar( year, m - 1, d + 1 );
	}

	public static boolean hasLicenseCode()
	{
		if( !initialized )
			loadLicense();
		// Checks the property rather than a field, so a code read from the resource counts too.
		return AlloyProperties.get( "alloy.licenseCode" ) != null;
	}

	public static boolean isValid()
	{
		if( !initialized )
			loadLicense();
		return valid;
	}

	public static boolean isNotExpired()
	{
		if( !initialized )
			loadLicense();
		return notExpired;
	}

	static Class classCache;
	/**
	 * Turns a missing class into an error instead of a checked exception.
	 */
	static Class loadClass( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
