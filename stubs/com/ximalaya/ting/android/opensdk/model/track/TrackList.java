// Stand-in for the Ximalaya open SDK: a page of an album's tracks with the album's id, title, cover.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

import java.util.List;

public class TrackList {
    private final List<Track> tracks;
    private final SubordinatedAlbum album;

    public TrackList(List<Track> tracks, SubordinatedAlbum album) {
        this.tracks = tracks;
        this.album = album;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public long getAlbumId() {
        return album.getAlbumId();
    }

    public String getAlbumTitle() {
        return album.getAlbumTitle();
    }

    public String getCoverUrlLarge() {
        return album.getCoverUrlLarge();
    }
}
