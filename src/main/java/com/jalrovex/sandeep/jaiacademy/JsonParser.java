/*
 * Downloads a URL over HTTP and returns the whole response body decoded as UTF-8 text; it does no
 * JSON parsing itself.
 */
package com.jalrovex.sandeep.jaiacademy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonParser {

    //Fetches the url over HTTP and returns the body as text
    public String getJSON(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // An unreachable host or an error status throws IOException here, which reaches the
            // caller after the finally block disconnects.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads up to 4096 bytes at a time until read returns -1 at the end of the stream,
            // keeping only the bytes actually read.
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
