package com.lf.battman.session.tab;

class RowValueFormatter implements com.lf.commons.table.RowConverter {
	final OrganizationTab owner;

    RowValueFormatter(OrganizationTab owner_) {
        owner = owner_;
    }

	@Override
	public Object[] convert(Object[] values) {
        Object[] out = new Object[OrganizationTab.columns.length];

        int i=0, j=0;

        // The first six columns are copied as they are
        out[j++] = values[i++];
        out[j++] = values[i++];
        out[j++] = values[i++];
        out[j++] = values[i++];
        out[j++] = values[i++];
        out[j++] = values[i++];

        // E-mail address, linked with mailto: unless blank
        final String email = String.valueOf(values[i++]);
        out[j++] = new com.lf.commons.swing.table.LinkCell(email, email.trim().isEmpty() ? null : "mailto:" + email, email);

        // Web link, unless blank
        final String homepage = String.valueOf(values[i++]);
        out[j++] = new com.lf.commons.swing.table.LinkCell(homepage, homepage.trim().isEmpty() ? null : homepage, homepage);

        // Comment (newlines replaced by spaces)
        final String comment = String.valueOf(values[i++]);
        out[j++] = comment.replaceAll("[\n\r]", " ");

        // The last four columns are copied as they are
        out[j++] = values[i++];
        out[j++] = values[i++];
        out[j++] = values[i++];
        out[j++] = values[i++];

        return out;
	}
}
