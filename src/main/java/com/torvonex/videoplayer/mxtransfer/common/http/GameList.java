/*
 * Holds one list of H5Game entries plus a next string, marked for serialization.
 */
package com.torvonex.videoplayer.mxtransfer.common.http;

import com.torvitec.h5.game.H5Game;

import annotation.SerializableModel;

import java.util.List;

@SerializableModel
public class GameList {

    public List<H5Game> games;

    public String next;
}
