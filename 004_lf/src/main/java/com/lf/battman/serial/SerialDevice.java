package com.lf.battman.serial;

import com.lf.battman.core.AppCore;
import com.lf.battman.panel.SerialPortWindow;
import com.lf.battman.charger.ChargeManager;
import com.lf.battman.charger.ChargeManager2010;
import com.lf.battman.charger.ChargeManagerDevice;
import com.lf.battman.charger.RfidReader;
import com.lf.battman.charger.UniControlRfidSwitch;
import com.lf.commons.config.ConfigStore;
import com.lf.commons.db.DbConnection;
import com.lf.commons.unit.ConfigurableUnit;
import com.lf.commons.unit.UnitRegistry;
import com.lf.commons.util.ArrayUtil;

import java.awt.Component;
import java.beans.Beans;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;

import jssc.SerialPort;

public abstract class SerialDevice implements ConfigurableUnit
{
	public static final String INTERFACE_KEY = "INTERFACE";
	public static final String BAUD_RATE_KEY = "BAUDRATE";
	public static final String DATA_BITS_KEY = "DATABITS";
	public static final String STOP_BITS_KEY = "STOPBITS";
	public static final String PARITY_KEY = "PARITY";
	public static final String FLOW_CONTROL_KEY = "FLOWCONTROL";

	public static final String CHARGER_KEY = "CHARGER";
	public static final String RFID_READER_KEY = "RFID_READER";
	public static final String RFID_SWITCH_KEY = "RFID_SWITCH";

	public static final String GENERIC_HEX_KEY = "GENERIC_HEX";
	public static final String GENERIC_DEC_KEY = "GENERIC_DEC";
	public static final String HEX_STX8_CRLF_ETX_KEY = "8HEX_STX8CRLFETX";
	public static final String HEX_STX10_CRLF_ETX_KEY = "10HEX_STX10CRLFETX";
	public static final String DEC_STX8_ETX_KEY = "10DEC_STX8ETX";

	public static final String CONVERT_8HEX_KEY = "CONVERT_8HEX";
	public static final String CONVERT_10HEX_KEY = "CONVERT_10HEX";
	public static final String CONVERT_10DEC_KEY = "CONVERT_10DEC";

	public static final String RFID_READER_FORMAT_KEY = "RFID_READER_FORMAT";
	public static final String RFID_READER_REGEX_KEY = "RFID_READER_REGEX";
	public static final String RFID_READER_REGEX_GROUP_KEY = "RFID_READER_REGEX_GROUP";
	public static final String RFID_READER_CONVERT_KEY = "RFID_READER_CONVERT";

	public static String[] getModelNames(boolean chargersOnly)
	{
		if (chargersOnly)
		{
			return new String[] {
					"Charge Manager 2010 (RS-232)",
					"Charge Manager 2015 (RS-232)",
					"Charge Manager 2020 (RS-232)"};
		}
		else
		{
			return new String[] {
					"Charge Manager 2010 (RS-232)",
					"Charge Manager 2015 (RS-232)",
					"Charge Manager 2020 (RS-232)",
					"RFID Reader (RS-232)",
					"UniControl 4.36 (RS-232)",
			};
		}
	}

	public static String[] getAllModelNames()
	{
		String[] result = ChargeManager2010.BAY_IDS;

		String[] names = ChargeManager.BAY_NAMES;
		for (String name : names)
		{
			if (!ArrayUtil.contains(name, result))
			{
				result = (String[]) ArrayUtil.append(result, name);
			}
		}

		return result;
	}

	public static String[] getModelSettings(String modelName)
	{
		String[] result = new String[] {};

		if (modelName.equals("Charge Manager 2010 (RS-232)"))
		{
			result = ChargeManager2010.BAY_IDS;
		}
		else if (modelName.equals("Charge Manager 2015 (RS-232)"))
		{
			result = ChargeManagerDevice.BAY_IDS;
		}
		else if (modelName.equals("Charge Manager 2020 (RS-232)"))
		{
			result = ChargeManager.BAY_NAMES;
		}

		return result;
	}

	public static String[] getAllDataBits()
	{
		String[] result = ChargeManager2010.MODE_NAMES;

		String[] names = ChargeManager.MODE_LABELS;
		for (String name : names)
		{
			if (!ArrayUtil.contains(name, result))
			{
				result = (String[]) ArrayUtil.append(result, name);
			}
		}

		return result;
	}

	public static String[] getModelDataBits(String modelName)
	{
		String[] result = new String[] {};

		if (modelName.equals("Charge Manager 2010 (RS-232)"))
		{
			result = ChargeManager2010.MODE_NAMES;
		}
		else if (modelName.equals("Charge Manager 2015 (RS-232)"))
		{
			result = ChargeManagerDevice.MODE_NAMES;
		}
		else if (modelName.equals("Charge Manager 2020 (RS-232)"))
		{
			result = ChargeManager.MODE_LABELS;
		}

		return result;
	}

	public static String[] getAllStopBits()
	{
		String[] result = ChargeManager2010.STATUS_NAMES;

		String[] names = ChargeManager.STATE_LABELS;
		for (String name : names)
		{
			if (!ArrayUtil.contains(name, result))
			{
				result = (String[]) ArrayUtil.append(result, name);
			}
		}

		return result;
	}

	public static String[] getModelStopBits(String modelName)
	{
		String[] result = new String[] {};

		if (modelName.equals("Charge Manager 2010 (RS-232)"))
		{
			result = ChargeManager2010.STATUS_NAMES;
		}
		else if (modelName.equals("Charge Manager 2015 (RS-232)"))
		{
			result = ChargeManagerDevice.STATE_NAMES;
		}
		else if (modelName.equals("Charge Manager 2020 (RS-232)"))
		{
			result = ChargeManager.STATE_LABELS;
		}

		return result;
	}

	public static String[] getInterfaceNames()
	{
		return new String[] {
				"RS-232"
		};
	}

	public static Integer[] getBaudRates2()
	{
		Integer[] result = new Integer[]
				{
					110,
					300,
					600,
					1200,
					4800,
					9600,
					14400,
					19200,
					38400,
					57600,
					128000,
					115200,
					256000
				};
		return result;
	}

	public static Integer[] getDataBitOptions()
	{
		return new Integer[] {5, 6, 7, 8};
	}
	public static Integer[] getStopBitOptions()
	{
		return new Integer[] {1, SerialPort.STOPBITS_1_5, 2};
	}
	public static String[] getStopBitNames()
	{
		return new String[] {"1", "1.5", "2"};
	}
	public static String getStopBitName(String stopbits)
	{
		String result = null;
		Integer[] values = getStopBitOptions();
		if (values != null && stopbits != null)
		{
			String[] names = getStopBitNames();
			for (int i=0; i<values.length; i++)
			{
				if (String.valueOf(values[i]).equals(stopbits))
				{
					result = names[i];
					break;
				}
			}
		}
		return result;
	}
	public static Integer[] getParityValues()
	{
		return new Integer[] {
			SerialPort.PARITY_NONE,
			SerialPort.PARITY_EVEN,
			SerialPort.PARITY_ODD,
			SerialPort.PARITY_MARK,
			SerialPort.PARITY_SPACE
		};
	}
	public static String[] getParityNames()
	{
		return new String[] {
				AppCore.getText(SerialDevice.class, "NONE"),					"Even",				"Odd",				"Mark",				"Space"
		};
	}
	public static String getParityName(String parity)
	{
		String result = null;
		Integer[] values = getParityValues();
		if (values != null && parity != null)
		{
			String[] names = getParityNames();
			for (int i=0; i<values.length; i++)
			{
				if (String.valueOf(values[i]).equals(parity))
				{
					result = names[i];
					break;
				}
			}
		}
		return result;
	}
	public static Integer[] getFlowControlValues()
	{
		return new Integer[] {
			SerialPort.FLOWCONTROL_NONE,
			SerialPort.FLOWCONTROL_RTSCTS_IN,
			SerialPort.FLOWCONTROL_RTSCTS_OUT,
			SerialPort.FLOWCONTROL_XONXOFF_IN,
			SerialPort.FLOWCONTROL_XONXOFF_OUT
		};
	}
	public static String[] getFlowControlNames()
	{
		return new String[] {
				AppCore.getText(SerialDevice.class, "NONE"),					"RTS/CTS In",				"RTS/CTS Out",				"XON/XOFF In",				"XON/XOFF Out"
		};
	}
	public static String getFlowControlName(String flowcontrol)
	{
		String result = null;
		Integer[] values = getFlowControlValues();
		if (values != null && flowcontrol != null)
		{
			String[] names = getFlowControlNames();
			for (int i=0; i<values.length; i++)
			{
				if (String.valueOf(values[i]).equals(flowcontrol))
				{
					result = names[i];
					break;
				}
			}
		}
		return result;
	}

	public static String[] getRfidFormatKeys()
	{
		return new String[] {
			GENERIC_HEX_KEY, GENERIC_DEC_KEY, HEX_STX8_CRLF_ETX_KEY, HEX_STX10_CRLF_ETX_KEY, DEC_STX8_ETX_KEY
		};
	}
	public static String[] getRfidFormatNames()
	{
		return new String[] {
				AppCore.getText(SerialDevice.class, "RFID_FORMAT_GENERIC_HEX"),					AppCore.getText(SerialDevice.class, "RFID_FORMAT_GENERIC_DEC"),
				AppCore.getText(SerialDevice.class, "RFID_FORMAT_8HEX_STX8CRLFETX"),					AppCore.getText(SerialDevice.class, "RFID_FORMAT_10HEX_STX10CRLFETX"),
				AppCore.getText(SerialDevice.class, "RFID_FORMAT_10DEC_STX8ETX")
		};
	}
	public static String getRfidFormatName(String format)
	{
		String result = null;
		String[] values = getRfidFormatKeys();
		if (values != null && format != null)
		{
			String[] names = getRfidFormatNames();
			for (int i=0; i<values.length; i++)
			{
				if (values[i].equals(format))
				{
					result = names[i];
					break;
				}
			}
		}
		return result;
	}
	public static String[] getRfidFormatRegex(String format)
	{
		if (format != null)
		{
			if (format.equals(SerialDevice.HEX_STX8_CRLF_ETX_KEY))
			{
				return new String[] {"^([\\u0002])([a-fA-F0-9]{8})([\\r][\\n][\\u0003])$", "2"};
			}
			else if (format.equals(SerialDevice.HEX_STX10_CRLF_ETX_KEY))
			{
				return new String[] {"^([\\u0002])([a-fA-F0-9]{10})([\\r][\\n][\\u0003])$", "2"};
			}
			else if (format.equals(SerialDevice.DEC_STX8_ETX_KEY))
			{
				return new String[] {"^([\\u0002])([0-9]{10})([\\u0003])$", "2"};
			}
		}
		return null;
	}

	public static String[] getRfidConvertKeys()
	{
		return new String[] {
			CONVERT_8HEX_KEY, CONVERT_10HEX_KEY, CONVERT_10DEC_KEY
		};
	}
	public static String[] getRfidConvertNames()
	{
		return new String[] {
				AppCore.getText(SerialDevice.class, "RFID_CONVERT_8HEX"),					AppCore.getText(SerialDevice.class, "RFID_CONVERT_10HEX"),
				AppCore.getText(SerialDevice.class, "RFID_CONVERT_10DEC")
		};
	}
	public static String getRfidConvertName(String convert)
	{
		String result = null;
		String[] values = getRfidConvertKeys();
		if (values != null && convert != null)
		{
			String[] names = getRfidConvertNames();
			for (int i=0; i<values.length; i++)
			{
				if (values[i].equals(convert))
				{
					result = names[i];
					break;
				}
			}
		}
		return result;
	}

	protected String type = null;
	protected URL url = null;
	public SerialPort serialPort = null;
	protected int dvid = -1;
	protected DbConnection databaseDevice = null;
	public SerialPortWindow unitListener = null;

	public static SerialDevice createDevice(String modelName, int dvid, DbConnection connection)
	{
		SerialDevice result = null;

		if (modelName.equals("Charge Manager 2010 (RS-232)"))
		{
			result = new ChargeManager2010();
		}
		else if (modelName.equals("Charge Manager 2015 (RS-232)"))
		{
			result = new ChargeManagerDevice();
		}
		else if (modelName.equals("Charge Manager 2020 (RS-232)"))
		{
			result = new ChargeManager();
		}
		else if (modelName.equals("RFID Reader (RS-232)"))
		{
			result = new RfidReader();
		}
		else if (modelName.equals("UniControl 4.36 (RS-232)"))
		{
			result = new UniControlRfidSwitch();
		}

		if (result != null)
		{
			result.attachDatabaseDevice(dvid, connection);
		}

		return result;
	}

	/**
	 * Only usable at design time.
	 * @throws InstantiationException outside of design time
	 */
	public SerialDevice() throws InstantiationException
	{
		if (!Beans.isDesignTime())
		{
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	public SerialDevice(String type, URL url)
	{
		if (type == null)
		{
			throw new NullPointerException("Type must be specified");
		}

		this.type = type;
		this.url = url;
	}

	public String getType()
	{
		return type;
	}

	/** Whether the device talks over a serial line, as its model name says ("... (RS-232)"). */
	public boolean isSerialDevice()
	{
		return type.endsWith("(RS-232)");
	}

	public boolean connectPort(SerialPort newport)
	{
		boolean result = true;
		if (newport != null)
		{
			if (serialPort != null)
			{
				try {serialPort.closePort();} catch (Throwable th) {}
			}

			serialPort = newport;
			try
			{
				try {serialPort.closePort();} catch (Throwable th) {}
				AppCore.log(Level.INFO, "Opening serial port " + newport.getPortName());
				Thread.sleep(2*1000);
				try {serialPort.openPort();} catch (Throwable th3) {th3.printStackTrace(); result = false;}
				Properties settings = getSettings();
				newport.setParams(Integer.parseInt(settings.getProperty(BAUD_RATE_KEY)), Integer.parseInt(settings.getProperty(DATA_BITS_KEY)), Integer.parseInt(settings.getProperty(STOP_BITS_KEY)), Integer.parseInt(settings.getProperty(PARITY_KEY)));
			}
			catch (Throwable ex)
			{
				ex.printStackTrace();
				AppCore.log(Level.WARNING, "Could not apply parameters to serial port " + newport.getPortName());
				result = false;
			}
			AppCore.log(Level.INFO, "Port " + newport.getPortName() + " open? "+newport.isOpened());
		}
		else
		{
			if (serialPort != null)
			{
				AppCore.log(Level.INFO, "Closing serial port " + serialPort.getPortName());
				try {serialPort.closePort();} catch (Throwable th) {}
			}
			serialPort = null;
		}
		return result;
	}

	public abstract boolean isReadable();
	public abstract String getDeviceName();

	public void attachDatabaseDevice(int dvid2, DbConnection connection)
	{
		AppCore.log(Level.CONFIG, "Setting serial device to database device DVID="+dvid2);
		this.dvid = dvid2;
		databaseDevice = connection;
	}

	public int getDvid()
	{
		return dvid;
	}

	public DbConnection getDatabaseDevice()
	{
		return databaseDevice;
	}

	/**
	 * Returns the settings currently configured for this device.
	 */
	public abstract Properties getSettings();
	/**
	 * Reloads the stored settings.
	 */
	public abstract void refreshSettings();

	public abstract Component getMainPanel();
	public abstract boolean isConnected();
	public abstract Component getToolPanel();
	public abstract Component getSettingsPanel();

	public void setUnitListener(SerialPortWindow listener)
	{
		unitListener = listener;
	}

	public void configureUnit(String groupName, ConfigStore confStore)
	{
	}
	public void storeUnit(String groupName, ConfigStore confStore)
	{
	}
	public void unitRegistered(UnitRegistry registry, String unitName)
	{
	}
	public void unitUnregistered(UnitRegistry registry, String unitName)
	{
	}
}
