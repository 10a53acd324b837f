/*
 * Holder pairing a key string with a value string, tagged with the marker interface.
 */
package e.d.u.a.files.model;

public class FileLabel implements FileMarker {
    public String key;
    public String value;
}
