/*
 * Stand-in for the UniControl 4.36 RFID power switch with four plugs (a device that can't be had here), as the
 * program's charger.UniControlRfidSwitch talks to it: every byte received is echoed; a command is an optional
 * 4-character password, one letter and CR; each answer ends with '>'. Plug states are letters, upper case = on:
 * F, E, D, C for plugs 1 to 4. The password change is <old4>Q<new4> without CR, answered "RE" and, when it is
 * repeated, "OK". Plug states, power-on states and password are kept in memory. Not part of the product.
 */
package stubs.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class UniControlStandIn {

    private static final String PLUGS = "FEDC";

    private final boolean[] plugs = new boolean[4];
    private final boolean[] initial = new boolean[4];
    private String password;
    private String pendingChange;

    UniControlStandIn(String password) {
        if (password != null && password.length() != 4) {
            throw new IllegalArgumentException("the password has 4 characters");
        }
        this.password = password;
    }

    void run(InputStream in, OutputStream out) throws IOException {
        StringBuilder command = new StringBuilder();
        for (int b = in.read(); b >= 0; b = in.read()) {
            out.write(b);
            out.flush();
            if (b == '\n') {
                continue;
            }
            String answer = null;
            String text = command.toString();
            if (b == '\r') {
                answer = execute(text);
                command.setLength(0);
            } else {
                command.append((char) b);
                text = command.toString();
                if (text.length() == 9 && text.charAt(4) == 'Q') {
                    answer = changePassword(text);
                    command.setLength(0);
                } else if (text.length() > 9) {
                    command.setLength(0);
                }
            }
            if (answer != null) {
                System.out.println("command [" + text + "] -> " + answer);
                out.write(("\r\n" + answer + "\r\n>").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
        }
    }

    private String execute(String line) {
        pendingChange = null;
        if (line.isEmpty() || password != null && !line.substring(0, line.length() - 1).equals(password)) {
            return "NO";
        }
        char letter = line.charAt(line.length() - 1);
        int plug = PLUGS.indexOf(Character.toUpperCase(letter));
        if (plug >= 0) {
            plugs[plug] = Character.isUpperCase(letter);
            return states(plugs).substring(plug, plug + 1);
        }
        switch (letter) {
            case 'O' -> System.arraycopy(plugs, 0, initial, 0, 4); // the present states become the power-on states
            case 'X' -> Arrays.fill(plugs, false);
            default -> {
            }
        }
        return switch (letter) {
            case '?', 'O', 'X' -> states(plugs);
            case 'P' -> states(initial);
            case 'V' -> "UniControl 4.36";
            default -> "NO";
        };
    }

    private String changePassword(String change) {
        if (password != null && !change.startsWith(password)) {
            pendingChange = null;
            return "NO";
        }
        if (!change.equals(pendingChange)) {
            pendingChange = change;
            return "RE";
        }
        pendingChange = null;
        password = change.substring(5);
        return "OK";
    }

    private static String states(boolean[] states) {
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            letters.append(states[i] ? PLUGS.charAt(i) : Character.toLowerCase(PLUGS.charAt(i)));
        }
        return letters.toString();
    }
}
