/*
 * Copies channel data field by field between the NotificationGroupDTO model and the AllChannels
 * storage entity. Enum fields are stored as text and parsed back with the matching EnumConstants
 * type. Timestamps are stored as UTC text in the yyyy-MM-dd HH:mm:ss pattern, so both directions
 * must keep the same pattern and zone. The list method applies the entity-to-DTO conversion to
 * each element.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler;

import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.AllChannels;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to covert NotificationGroupDTO DTO to AllChannels
 */

public class AllChannelsAssembler implements Serializable {

    public AllChannelsAssembler() {
    }

    /**
     * Method to convert NotificationGroupDTO DTO to AllChannels
     *
     * @param notificationGroupDTO
     * @return AllChannels
     */


    public static AllChannels covertNotificationGroupDtoTOAllChannels(NotificationGroupDTO notificationGroupDTO) {


        // Any field left unset below keeps the entity's default value, because each null enum or
        // date on the DTO is skipped rather than written.
        AllChannels allChannels = new AllChannels();

        allChannels.setRequestSid(notificationGroupDTO.getRequestSid());
        allChannels.setSid(notificationGroupDTO.getSid());
        allChannels.setName(notificationGroupDTO.getName());
        allChannels.setMemberCount(notificationGroupDTO.getMemberCount());
        allChannels.setCustomerName(notificationGroupDTO.getCustomerName());
        allChannels.setCustomerPhoto(notificationGroupDTO.getCustomerPhoto());
        if (notificationGroupDTO.getGroupStatus() != null) {

            // String.valueOf stores the enum's toString text, and the reverse method reads it back
            // with valueOf, which only matches when that text equals the constant name.
            allChannels.setGroupStatus(String.valueOf(notificationGroupDTO.getGroupStatus()));
        }
        if (notificationGroupDTO.getGroupType() != null) {
            allChannels.setGroupType(String.valueOf(notificationGroupDTO.getGroupType()));
        }

        if (notificationGroupDTO.getCreatedOn() != null) {
            // This pattern keeps only whole seconds, so a createdOn carrying 500 ms reads back
            // with 0 ms after a round trip.
            allChannels.setCreatedOn(CommonDateUtils.getStringDateByFormatAndTimezone(notificationGroupDTO.getCreatedOn(),
                    "yyyy-MM-dd HH:mm:ss", "UTC"));
        }

        if (notificationGroupDTO.getLastUpdatedOn() != null) {

            allChannels.setLastUpdatedOn(CommonDateUtils.getStringDateByFormatAndTimezone(notificationGroupDTO.getLastUpdatedOn(),
                    "yyyy-MM-dd HH:mm:ss", "UTC"));
        }
        allChannels.setDescription(notificationGroupDTO.getDescription());
        if (notificationGroupDTO.getRequestStatus() != null) {
            allChannels.setRequestStatus(String.valueOf(notificationGroupDTO.getRequestStatus()));
        }
        if (notificationGroupDTO.getCustomerRole() != null) {
            allChannels.setCustomerRole(String.valueOf(notificationGroupDTO.getCustomerRole()));
        }

        if (notificationGroupDTO.getSubscriptionRequestType() != null) {
            allChannels.setSubscriptionRequestType(String.valueOf(notificationGroupDTO.getSubscriptionRequestType()));
        }

        // Plain fields such as customerSid, filePath, ownerSid and the author details pass through
        // with no null check, so a null on the DTO becomes null on the entity.
        allChannels.setCustomerSid(notificationGroupDTO.getCustomerSid());
        allChannels.setFilePath(notificationGroupDTO.getFilePath());
        if (notificationGroupDTO.getGroupVisible() != null) {
            allChannels.setGroupVisible(String.valueOf(notificationGroupDTO.getGroupVisible()));
        }
        allChannels.setOwnerSid(notificationGroupDTO.getOwnerSid());
        allChannels.setAuthorName(notificationGroupDTO.getAuthorName());
        allChannels.setAuthorEmail(notificationGroupDTO.getAuthorEmail());


        return allChannels;
    }


    /**
     * Method to convert AllChannels to NotificationDTO
     *
     * @param allChannels
     * @return NotificationGroupDTO
     */
    public static NotificationGroupDTO convertAllChannelsTONotificationGroupDto(AllChannels allChannels) {
        // Text fields are copied as is. Each enum and date field is converted only when
        // CommonUtils.isEmptyANDnull reports false for its stored text; otherwise the DTO keeps
        // its default.
        NotificationGroupDTO notificationGroupDTO = new NotificationGroupDTO();

        notificationGroupDTO.setRequestSid(allChannels.getRequestSid());
        notificationGroupDTO.setName(allChannels.getName());
        notificationGroupDTO.setSid(allChannels.getSid());
        notificationGroupDTO.setMemberCount(allChannels.getMemberCount());
        notificationGroupDTO.setCustomerName(allChannels.getCustomerName());
        notificationGroupDTO.setCustomerPhoto(allChannels.getCustomerPhoto());
        if (!CommonUtils.isEmptyANDnull(allChannels.getGroupStatus())) {
            // Enum.valueOf throws IllegalArgumentException if the stored text is not exactly a
            // GroupStatus constant name, which aborts the whole conversion.
            notificationGroupDTO.setGroupStatus(EnumConstants.GroupStatus.valueOf(allChannels.getGroupStatus()));
        }
        if (!CommonUtils.isEmptyANDnull(allChannels.getGroupType())) {
            notificationGroupDTO.setGroupType(EnumConstants.GroupType.valueOf(allChannels.getGroupType()));
        }
        if (!CommonUtils.isEmptyANDnull(allChannels.getCreatedOn())) {
            // The text is parsed with the same pattern and UTC zone used when storing it, then
            // wrapped as a Timestamp from its epoch milliseconds.
            Date creatdOnDate = CommonDateUtils.getDateByString(allChannels.getCreatedOn(), "yyyy-MM-dd HH:mm:ss", "UTC");
            Timestamp creationDate = new Timestamp(creatdOnDate.getTime());
            notificationGroupDTO.setCreatedOn(creationDate);

        }

        if (!CommonUtils.isEmptyANDnull(allChannels.getLastUpdatedOn())) {
            Date createdOn = CommonDateUtils.getDateByString(allChannels.getLastUpdatedOn(), "yyyy-MM-dd HH:mm:ss", "UTC");
            Timestamp creationDate = new Timestamp(createdOn.getTime());
            notificationGroupDTO.setLastUpdatedOn(creationDate);
        }

        notificationGroupDTO.setDescription(allChannels.getDescription());
        if (!CommonUtils.isEmptyANDnull(allChannels.getRequestStatus())) {
            // RequestStatus, Permission, SubscriptionRequestType and Visiblity follow the same
            // valueOf rule, so each stored text must match a constant name of its own enum.
            notificationGroupDTO.setRequestStatus(EnumConstants.RequestStatus.valueOf(allChannels.getRequestStatus()));
        }
        if (!CommonUtils.isEmptyANDnull(allChannels.getCustomerRole())) {
            notificationGroupDTO.setCustomerRole(EnumConstants.Permission.valueOf(allChannels.getCustomerRole()));
        }

        if (!CommonUtils.isEmptyANDnull(allChannels.getSubscriptionRequestType())) {
            notificationGroupDTO.setSubscriptionRequestType(EnumConstants.SubscriptionRequestType.valueOf(allChannels.getSubscriptionRequestType()));
        }

        notificationGroupDTO.setCustomerSid(allChannels.getCustomerSid());
        notificationGroupDTO.setFilePath(allChannels.getFilePath());
        notificationGroupDTO.setOwnerSid(allChannels.getOwnerSid());
        if (!CommonUtils.isEmptyANDnull(allChannels.getGroupVisible())) {
            notificationGroupDTO.setGroupVisible(EnumConstants.Visiblity.valueOf(allChannels.getGroupVisible()));
        }
        notificationGroupDTO.setAuthorName(allChannels.getAuthorName());
        notificationGroupDTO.setAuthorEmail(allChannels.getAuthorEmail());


        return notificationGroupDTO;
    }


    /**
     * Method to convert From AllChannel to NotificationDTO
     *
     * @param lstAllChannels
     * @return List<NotificationGroupDTO>
     */
    public static List<NotificationGroupDTO> convertListFromAllChannelTONotificationDTO(List<AllChannels> lstAllChannels) {
        // Builds a new list in the input's order. An empty input gives an empty list, and a null
        // input throws NullPointerException at the for-each.
        List<NotificationGroupDTO> lstNotificationGroupDTO = new ArrayList<>();

        for (AllChannels allChannels : lstAllChannels) {

            // An element whose enum text fails valueOf throws and stops the loop, so no partial
            // list is returned.
            lstNotificationGroupDTO.add(convertAllChannelsTONotificationGroupDto(allChannels));
        }

        return lstNotificationGroupDTO;
    }
}
