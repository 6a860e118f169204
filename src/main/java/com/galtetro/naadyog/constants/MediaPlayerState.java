package com.galtetro.naadyog.constants;

/**
 * States of the shared player in MusicManager.
 */
public enum MediaPlayerState {
    Preparing,
    Playing,
    Paused,
    Stopped
}
