// Stand-in for the Ximalaya open SDK: receives the track list the player was given.
package com.ximalaya.ting.android.opensdk.player.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public interface IXmDataCallback extends IInterface {
    void onDataReady(List<Track> data, boolean isCompleted, boolean isReverse) throws RemoteException;

    void onError(int errorId, String message, boolean errorShouldRetry) throws RemoteException;
}
