/*
 * Holds a playlist id and its title as final fields, as built for each API item by
 * YoutubeConnector.channel.
 */
package com.obnedor.eagles.ecom;

/**
 * One playlist of the team's YouTube channel.
 */
public class PlaylistItem {
    private final String id;
    private final String title;

    public PlaylistItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
