/*
 * Moves feed posts between the Feeds storage entity, which holds every field as text, and the
 * FeedsDTO model. convertFeedDtoToFeeds builds a DTO from an entity, parsing counts, flags, dates
 * and the feed type. convertFeedsToFeedDto flattens a DTO into an entity, writing owner details as
 * separate columns, and the two list methods apply these per element. Dates use the yyyy-MM-dd
 * HH:mm:ss pattern with UTC on both sides.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler;

import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.Feeds;
import com.galtetro.awgp.dto.FeedsDTO;
import com.galtetro.awgp.helper.CommonDateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * FeedsAssembler to covert Db Feeds to FeedDto
 */

public class FeedsAssembler implements Serializable {


    public FeedsAssembler() {
        // There is deliberately no implementation here
    }

    /**
     * Method to Convert From Feeds to FeedsDTO
     *
     * @param feedsSqlLite
     * @return FeedsDTO
     */
    public static FeedsDTO convertFeedDtoToFeeds(Feeds feedsSqlLite) {

        // Each field is copied only when the entity's value is non-null, so a missing column
        // leaves the DTO's default in place.
        FeedsDTO feedsDTO = new FeedsDTO();
        if (feedsSqlLite.getId() != null) {
            feedsDTO.setId(feedsSqlLite.getId());
        }
        if (feedsSqlLite.getContent() != null) {
            feedsDTO.setContent(feedsSqlLite.getContent());
        }
        if (feedsSqlLite.getCreatedon() != null) {
            feedsDTO.setCreatedOn(CommonDateUtils.getDateByString(feedsSqlLite.getCreatedon(), "yyyy-MM-dd HH:mm:ss", "UTC"));
        }
        if (feedsSqlLite.getFeedtype() != null) {
            feedsDTO.setFeedType(FeedsDTO.FeedType.valueOf(feedsSqlLite.getFeedtype()));
        }
        if (feedsSqlLite.getViewcount() != null) {
            // Counts are stored as text: "12" parses to 12, while empty or non-numeric text throws
            // NumberFormatException and stops the conversion.
            feedsDTO.setViewCount(Integer.parseInt(feedsSqlLite.getViewcount()));
        }
        if (feedsSqlLite.getTagline() != null) {
            feedsDTO.setTagline(feedsSqlLite.getTagline());
        }
        if (feedsSqlLite.getSummary() != null) {
            feedsDTO.setSummary(feedsSqlLite.getSummary());
        }
        if (feedsSqlLite.getSid() != null) {
            feedsDTO.setSid(feedsSqlLite.getSid());
        }
        if (feedsSqlLite.getLikescount() != null) {
            feedsDTO.setLikesCount(Integer.parseInt(feedsSqlLite.getLikescount()));
        }
        if (feedsSqlLite.getOwnerInfoDTO() != null) {
            // The owner info is copied as the entity's object reference. The reverse method
            // instead splits it into owner sid, type and channel update columns.
            feedsDTO.setOwnerInfoDTO(feedsSqlLite.getOwnerInfoDTO());
        }
        if (feedsSqlLite.getClike() != null) {
            // Boolean.valueOf yields true only for "true" in any letter case. Any other non-null
            // text, such as "yes", becomes false.
            feedsDTO.setcLike(Boolean.valueOf(feedsSqlLite.getClike()));
        }
        if (feedsSqlLite.getIsshared() != null) {
            feedsDTO.setIsShared(Boolean.valueOf(feedsSqlLite.getIsshared()));
        }
        if (feedsSqlLite.getCshare() != null) {
            feedsDTO.setcShare(Boolean.valueOf(feedsSqlLite.getCshare()));
        }
        if (feedsSqlLite.getIslike() != null) {
            feedsDTO.setIsLiked(Boolean.valueOf(feedsSqlLite.getIslike()));
        }
        if (feedsSqlLite.getLastUpdatedOn() != null) {
            feedsDTO.setLastUpdatedOn(CommonDateUtils.getDateByString(feedsSqlLite.getLastUpdatedOn(), "yyyy-MM-dd HH:mm:ss", "UTC"));
        }
        if (feedsSqlLite.getShorturl() != null) {
            feedsDTO.setShortUrl(feedsSqlLite.getShorturl());
        }
        return feedsDTO;
    }

    /**
     * Method tp convert FeedsDTO to Feeds
     *
     * @param feedsDTO
     * @return Feeds
     */
    public static Feeds convertFeedsToFeedDto(FeedsDTO feedsDTO) {

        // createdBy and the owner columns are written here but are not read back by
        // convertFeedDtoToFeeds.
        Feeds feeds = new Feeds();
        if (feedsDTO.getId() != null) {
            feeds.setId(feedsDTO.getId());
        }
        if (feedsDTO.getContent() != null) {
            feeds.setContent(feedsDTO.getContent());
        }
        if (feedsDTO.getCreatedBy() != null) {
            feeds.setCreatedby(feedsDTO.getCreatedBy());
        }
        if (feedsDTO.getCreatedOn() != null) {
            feeds.setCreatedon(CommonDateUtils.getStringDateByFormatAndTimezone(feedsDTO.getCreatedOn(), "yyyy-MM-dd HH:mm:ss", "UTC"));
        }
        if (feedsDTO.getFeedType() != null) {
            feeds.setFeedtype(String.valueOf(feedsDTO.getFeedType()));
        }
        // Counts and the four flags are written as String.valueOf text without a null check. The
        // reverse method parses that text with Integer.parseInt and Boolean.valueOf.
        feeds.setViewcount(String.valueOf(feedsDTO.getViewCount()));
        if (feedsDTO.getTagline() != null) {
            feeds.setTagline(feedsDTO.getTagline());
        }
        if (feedsDTO.getSummary() != null) {
            feeds.setSummary(feedsDTO.getSummary());
        }
        if (feedsDTO.getSid() != null) {
            feeds.setSid(feedsDTO.getSid());
        }
        feeds.setLikescount(String.valueOf(feedsDTO.getLikesCount()));
        // The owner info object is dereferenced for each of its three fields, so it must be
        // non-null.
        if (feedsDTO.getOwnerInfoDTO().getSid() != null) {
            feeds.setOwnersid(feedsDTO.getOwnerInfoDTO().getSid());
        }
        if (feedsDTO.getOwnerInfoDTO().getType() != null) {
            feeds.setOwnertype(feedsDTO.getOwnerInfoDTO().getType());
        }
        if (feedsDTO.getOwnerInfoDTO().getChannelUpdatedOn() != null) {
            // Unlike createdOn and lastUpdatedOn, this date is stored with toString rather than
            // the shared UTC pattern.
            feeds.setChannelupdatedon(feedsDTO.getOwnerInfoDTO().getChannelUpdatedOn().toString());
        }
        feeds.setClike(String.valueOf(feedsDTO.iscLike()));
        feeds.setCshare(String.valueOf(feedsDTO.iscShare()));
        feeds.setIsshared(String.valueOf(feedsDTO.isShared()));
        feeds.setIslike(String.valueOf(feedsDTO.isLiked()));
        if (feedsDTO.getLastUpdatedOn() != null) {
            feeds.setLastUpdatedOn(CommonDateUtils.getStringDateByFormatAndTimezone(feedsDTO.getLastUpdatedOn(), "yyyy-MM-dd HH:mm:ss", "UTC"));
        }
        if (feedsDTO.getShortUrl() != null) {
            feeds.setShorturl(feedsDTO.getShortUrl());
        }
        return feeds;
    }


    /**
     * Method to Convert From Feeds List of FeedsDTO List
     *
     * @param lstFeeds
     * @return List<FeedsDTO>
     */
    public static List<FeedsDTO> convertFeedListToFeedsDTO(List<Feeds> lstFeeds) {

        // Keeps the input order. An empty input gives an empty list, and a null input throws
        // NullPointerException.
        List<FeedsDTO> lstFeedsDTO = new ArrayList<>();
        for (Feeds feedsSqlLite : lstFeeds) {

            lstFeedsDTO.add(convertFeedDtoToFeeds(feedsSqlLite));

        }
        return lstFeedsDTO;
    }

    /**
     * Method to Convert List FeedDTo To List Feeds
     *
     * @param lstFeedsDTO
     * @return List<Feeds>
     */
    public static List<Feeds> convertListFeedDTOtoFeeds(List<FeedsDTO> lstFeedsDTO) {

        List<Feeds> lstFeeds = new ArrayList<>();

        for (FeedsDTO feedsDTO : lstFeedsDTO) {
            // Each element goes through convertFeedsToFeedDto, so a single DTO without owner info
            // aborts the whole list.
            lstFeeds.add(convertFeedsToFeedDto(feedsDTO));
        }
        return lstFeeds;
    }

}
