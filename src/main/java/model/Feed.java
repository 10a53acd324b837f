package model;

import java.io.Serializable;

/**
 * The video that the player is opened on, handed to its fragment as an argument.
 */
public class Feed implements Serializable {
    public final String uri;
    public String title;

    public Feed(String uri) {
        this.uri = uri;
    }
}
