package com.galtetro.naadyog.entity;

import com.galtetro.naadyog.sqlite.entity.Audio;

import java.util.List;

/**
 * Audios of one category as sent by the server, filled by Gson from {"audioList":[...]}.
 */
public class CloudPlayList {

    private List<Audio> audioList;

    public List<Audio> getAudioList() {
        return audioList;
    }
}
