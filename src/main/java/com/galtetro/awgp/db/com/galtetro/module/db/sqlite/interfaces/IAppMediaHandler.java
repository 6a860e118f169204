package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.interfaces;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.AppMedia;

/**
 * Maps a media web URL to its local copy (table "app_media"). Lookups throw when nothing matches.
 */
public interface IAppMediaHandler {

    public int saveMedia(AppMedia appMedia) throws Exception;

    public AppMedia getMediaByWebURL(String webMediaUrl) throws Exception;

    public AppMedia getMediaByLocalURL(String localMediaUrl) throws Exception;

    public int updateMedia(AppMedia appMedia) throws Exception;
}
