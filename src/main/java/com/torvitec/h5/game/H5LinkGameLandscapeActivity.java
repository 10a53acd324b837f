/*
 * Landscape variant of H5LinkGameActivity; it adds nothing to the base activity.
 */
package com.torvitec.h5.game;

import game.H5LinkGameActivity;

public class H5LinkGameLandscapeActivity extends H5LinkGameActivity {
}
