/*
 * Plain holder with no logic. MyLat and MyLong have setters but no getters, so nothing can read
 * them back through this class. Name and the friend's fields can be both read and written.
 */
package com.belvara.medcare.models.internal;

/**
 * The friend or member picked in a list, kept until the location permission answers and the detail
 * map opens. Coordinates are text, as the lists hold them.
 */
public class DetailFriendLocationItem {

    private String Name;
    public String getName() { return Name; }
    public void setName(String value) { this.Name = value; }

    private String MyLat;
    public void setMyLat(String value) { this.MyLat = value; }

    private String MyLong;
    public void setMyLong(String value) { this.MyLong = value; }

    /**
     * Coordinates are strings here, so placing them on a map needs a parse that throws on null or
     * empty text.
     */
    private String FriendLat;
    public String getFriendLat() { return FriendLat; }
    public void setFriendLat(String value) { this.FriendLat = value; }

    private String FriendLong;
    public String getFriendLong() { return FriendLong; }
    public void setFriendLong(String value) { this.FriendLong = value; }

    private String FriendImageURL;
    public String getFriendImageURL() { return FriendImageURL; }
    public void setFriendImageURL(String value) { this.FriendImageURL = value; }

}
