/*
 * Fetches the MXRAWDATA column of the connection's qualified BATTMANDATA table via getColumn and
 * stores it as the battery's MRID value.
 */
package com.lf.battman.update.mxid;

import com.lf.commons.db.Battery;
import com.lf.commons.db.DbConnection;
import com.lf.commons.db.ValueWriter;

public class MxRawWriter implements ValueWriter {
	
	/** {@inheritDoc} */
	@Override
	public void write(Battery battery) {
		// Any failure is printed and swallowed, leaving MRID untouched by this call.
		try {
			DbConnection dbConnection = battery.getConnection();
			String mxid = dbConnection.getColumn(dbConnection.getQualifiedTableName("BATTMANDATA"), "MXRAWDATA");
			battery.setValue("MRID", mxid);			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
