package com.lf.commons.swing.status;

/** The command-line usage and the arguments the program was started with. */
public class UsageTab extends StatusTab {
    private String usage = "";
    private String[] args = new String[0];

    public void setUsage(String usage, String[] args) {
        this.usage = usage != null ? usage : "";
        this.args = args != null ? args : new String[0];
    }

    @Override
    protected void collect() {
        for (String line : usage.split("\n")) {
            addRow(text("USAGE"), line);
        }
        addRow(text("ARGUMENTS"), String.join(" ", args));
    }
}
