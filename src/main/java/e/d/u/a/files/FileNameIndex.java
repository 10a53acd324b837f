/*
 * Loads the name-index file into an in-memory map when constructed, and creates an empty file
 * first if none exists. Lines are read one at a time, and qualifying lines become key/value pairs
 * in names. An I/O error is printed and leaves the map holding whatever was read before it. The
 * constructor does not assign the static instance field.
 */
package e.d.u.a.files;

import android.util.Log;

import app.hotspot.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class FileNameIndex {
    public static FileNameIndex instance = null;
    public HashMap<String, String> names = new HashMap();

    public FileNameIndex() {
        this.names.clear();
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            File file = new File(FileUtils.getNameIndexPath());
            if (!file.exists()) {
                // Creating the file first lets the reader below open an empty file on first use
                // instead of failing.
                file.createNewFile();
            }
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            String readLine;
            while (true) {
                readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                Log.d("FileNameManager", "已存在的文件: %s" + readLine);
                // Each line holds a key and a value separated by ":=:"
                if (readLine.contains(":")) {
                    // For example, "a.txt:=:b.txt" gives key "a.txt" and value "b.txt". A line
                    // with ":" but no ":=:" gives one part and is skipped, as is "a:=:", because
                    // split drops trailing empty strings. For "a:=:b:=:c" only the first two parts
                    // are used. A repeated key overwrites the earlier value.
                    String[] split = readLine.split(":=:");
                    if (split.length > 1) {
                        readLine = split[0];
                        String str = split[1];
                        this.names.put(readLine, str);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The closes run in finally, so the readers are released even when reading stops with
            // an exception.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
