package app.translit;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader {
    // Reads a raw resource as text, ending each line with '\n'; returns null on a read error
    public static String readRawResource(Resources resources, int rid) {
        StringBuilder body = new StringBuilder();
        try (InputStream inputStream = resources.openRawResource(rid)) {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 1024);
            String nextLine;
            while((nextLine = bufferedReader.readLine()) != null)
                body.append(nextLine).append('\n');
        } catch (IOException e) {
            return null;
        }
        return body.toString();
    }

}
