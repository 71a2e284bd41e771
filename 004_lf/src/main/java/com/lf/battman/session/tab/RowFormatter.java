/*
 * Turns one raw result row into the row shown in MeasurementTab's table, copying raw slot i to
 * display slot i for slots 0 through 22. Along the way it formats the timestamp in slot 2 with
 * MeasurementTab.dateFormat, parses slot 3 as an int, and wraps slot 4 in a link cell for
 * primaryListener. Slot 9 becomes a title link for secondaryListener, or plain text. Both link
 * cells then take integer values parsed from slots 15 and 16.
 */
package com.lf.battman.session.tab;

import com.lf.commons.table.RowConverter;
import com.lf.commons.swing.table.LinkCell;
import com.lf.commons.swing.table.LinkListener;

import java.sql.Timestamp;

class RowFormatter implements RowConverter { 
				
		final LinkListener primaryListener;
		final LinkListener secondaryListener;
		
		final MeasurementTab owner;
		
		RowFormatter(MeasurementTab owner,LinkListener primaryListener, LinkListener secondaryListener) { 
			this.owner = owner;
			this.primaryListener = primaryListener;
			this.secondaryListener = secondaryListener;
		}
		
        public Object[] convert(Object[] rawValues) {
			int sourceIndex = 0;
			int targetIndex = 0;
			// Sized by MeasurementTab.columns while 23 slots are written, so columns and rawValues
			// each need at least 23 entries.
			Object[] displayRow = new Object[MeasurementTab.columns.length];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
				
			// Slot 2 must be a non-null Timestamp; a null here throws from getTime.
			Timestamp createTime =  (Timestamp)rawValues[sourceIndex++];
			String strCreateTime = MeasurementTab.dateFormat.format(Long.valueOf(createTime.getTime()));
			displayRow[targetIndex++] = strCreateTime;
			// Parsed from its text form; for example, a Long 7 becomes Integer 7, and non-numeric
			// text throws NumberFormatException out of convert.
			displayRow[targetIndex++] = Integer.parseInt(String.valueOf(rawValues[sourceIndex++]));
			String primaryClient = 	String.valueOf(rawValues[sourceIndex++]);
			LinkCell linkCell = new LinkCell(primaryClient,primaryListener,primaryClient);
			displayRow[targetIndex++] = linkCell;
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			String title = (String)rawValues[sourceIndex++];
			LinkCell titleCell = null;
			displayRow[targetIndex] = null;
			// Slot 9 is reserved now and filled once slot 13 is read, because the title cell
			// depends on that later value.
			int titlePos = targetIndex++;
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			// sourceIndex-1 rereads raw slot 13 after the increment; a null value stays null
			// rather than becoming "null".
			String additionalClient = rawValues[sourceIndex++] != null ? String.valueOf(rawValues[sourceIndex-1]) : null;
			displayRow[targetIndex++] = additionalClient;
		    // Example: title "A" with slot 13 "B" gives a link labelled A carrying "B"; a null
		    // title with "B" gives plain "B"; both null give an empty string.
		    if ( title != null ) { 
		        titleCell = new LinkCell(title,secondaryListener,additionalClient != null ? additionalClient : title);
		        displayRow[titlePos] = titleCell;
		    }
		    else 
		    	if ( additionalClient != null )  
		    		displayRow[titlePos] = additionalClient;
			    else
			    		displayRow[titlePos] = "";

			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			try { 
			    // Raw slot 15, just copied, becomes the primary link's value; if it does not
			    // parse, the exception is ignored and the link keeps its earlier value.
			    linkCell.setValue(Integer.valueOf(Integer.parseInt(String.valueOf(rawValues[sourceIndex-1]))));
			}
			catch(Exception er) { 
			}
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			if ( titleCell != null )
			    try { 
			        // Raw slot 16 sets the title link's value the same way; with no title cell,
			        // slot 16 is only copied.
			        titleCell.setValue(Integer.valueOf(Integer.parseInt(String.valueOf(rawValues[sourceIndex-1]))));
			    }
			    catch(Exception er) {
			    }
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			displayRow[targetIndex++] = rawValues[sourceIndex++];
			return displayRow;
        }
    }
