package com.lf.commons.tasks;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.ImageIcon;

/** Background tasks that check whether a JNLP file or a manual can be reached. */
public final class JnlpChecker {

    private JnlpChecker() {
    }

    /**
     * A task whose result is {@link Task#FINISHED} when {@code url} answers (an HTTP status below 400), else
     * {@link Task#FAILED}; {@code proxy} null means the default connection.
     */
    public static Task createCheckTask(String url, ImageIcon icon, String helpId, boolean followRedirects, Proxy proxy, String subtitle) {
        return new Task(subtitle) {
            @Override
            protected int execute() {
                try {
                    URLConnection connection = proxy == null ? new URL(url).openConnection() : new URL(url).openConnection(proxy);
                    if (connection instanceof HttpURLConnection) {
                        HttpURLConnection http = (HttpURLConnection) connection;
                        http.setInstanceFollowRedirects(followRedirects);
                        http.setRequestMethod("HEAD");
                        return http.getResponseCode() < 400 ? FINISHED : FAILED;
                    }
                    connection.getInputStream().close();
                    return FINISHED;
                } catch (IOException e) {
                    return FAILED;
                }
            }
        };
    }
}
