/*
 * Converts channel data between NotificationGroupDTO, which holds enums and Timestamps, and the
 * MyChannels entity, which holds them as text. The two single-object methods mirror each other:
 * one writes each enum with String.valueOf and each date through a UTC pattern, and the other
 * reads them back with each enum's valueOf and the same pattern and zone. The list method applies
 * the second to each element. All three methods are static and share no state, so they may be
 * called in any order.
 */
package com.galtetro.awgp.db.com.galtetro.module.db.sqlite.assembler;

import com.galtetro.awgp.constants.EnumConstants;
import com.galtetro.awgp.db.com.galtetro.module.db.sqlite.entity.MyChannels;
import com.galtetro.awgp.dto.NotificationGroupDTO;
import com.galtetro.awgp.helper.CommonDateUtils;
import com.galtetro.awgp.helper.CommonUtils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Class to covert NotificationGroupDTO DTO to MyChannels
 */

public class MyChannelsAssembler implements Serializable {

    /**
     * Holds no state; every conversion is a static call, so an instance is never needed.
     */
    public MyChannelsAssembler() {
    }

    /**
     * Method to convert NotificationGroupDTO DTO to MyChannels
     *
     * @param notificationGroupDTO
     * @return MyChannels
     */
    public static MyChannels covertNotificationGroupDtoTOMyChannels(NotificationGroupDTO notificationGroupDTO) {

        // Enums are stored as their constant names and dates as "yyyy-MM-dd HH:mm:ss" text in UTC.
        // A null enum or date leaves that entity field unset. status and projectSid have no
        // counterpart in the DTO and stay unset.
        MyChannels myChannels = new MyChannels();

        // Plain fields pass through as they are, so a null in the DTO stays null in the entity.
        myChannels.setSid(notificationGroupDTO.getSid());
        myChannels.setName(notificationGroupDTO.getName());
        myChannels.setMemberCount(notificationGroupDTO.getMemberCount());
        myChannels.setCustomerName(notificationGroupDTO.getCustomerName());
        myChannels.setCustomerPhoto(notificationGroupDTO.getCustomerPhoto());
        if (notificationGroupDTO.getGroupStatus() != null) {
            // String.valueOf writes the enum's toString(). Reading back uses valueOf, so the round
            // trip holds only while toString returns the constant name.
            myChannels.setGroupStatus(String.valueOf(notificationGroupDTO.getGroupStatus()));
        }
        if (notificationGroupDTO.getGroupType() != null) {
            myChannels.setGroupType(String.valueOf(notificationGroupDTO.getGroupType()));
        }
        if (notificationGroupDTO.getCreatedOn() != null) {
            // The pattern stops at whole seconds: a time 750 ms past a second is written without
            // them and reads back 750 ms earlier.
            myChannels.setCreatedOn(CommonDateUtils.getStringDateByFormatAndTimezone(notificationGroupDTO.getCreatedOn(),
                    "yyyy-MM-dd HH:mm:ss", "UTC"));
        }
        if (notificationGroupDTO.getLastUpdatedOn() != null) {
            myChannels.setLastUpdatedOn(CommonDateUtils.getStringDateByFormatAndTimezone(notificationGroupDTO.getLastUpdatedOn(),
                    "yyyy-MM-dd HH:mm:ss", "UTC"));
        }
        myChannels.setDescription(notificationGroupDTO.getDescription());
        if (notificationGroupDTO.getRequestStatus() != null) {
            myChannels.setRequestStatus(String.valueOf(notificationGroupDTO.getRequestStatus()));
        }
        if (notificationGroupDTO.getCustomerRole() != null) {
            myChannels.setCustomerRole(String.valueOf(notificationGroupDTO.getCustomerRole()));
        }
        if (notificationGroupDTO.getSubscriptionRequestType() != null) {
            myChannels.setSubscriptionRequestType(String.valueOf(notificationGroupDTO.getSubscriptionRequestType()));
        }
        // customerSid, filePath and ownerSid need no conversion and are set directly.
        myChannels.setCustomerSid(notificationGroupDTO.getCustomerSid());
        myChannels.setFilePath(notificationGroupDTO.getFilePath());
        if (notificationGroupDTO.getGroupVisible() != null) {
            myChannels.setGroupVisible(String.valueOf(notificationGroupDTO.getGroupVisible()));
        }
        myChannels.setOwnerSid(notificationGroupDTO.getOwnerSid());

        return myChannels;
    }

    /**
     * Method to convert MyChannels to NotificationGroupDTO
     *
     * @param myChannels
     * @return NotificationGroupDTO
     */
    public static NotificationGroupDTO convertMyChannelsTONotificationGroupDto(MyChannels myChannels) {
        // Empty or null enum and date strings leave the DTO field unset. Any other string must
        // match a constant name exactly.
        NotificationGroupDTO notificationGroupDTO = new NotificationGroupDTO();

        notificationGroupDTO.setName(myChannels.getName());
        notificationGroupDTO.setSid(myChannels.getSid());
        notificationGroupDTO.setMemberCount(myChannels.getMemberCount());
        notificationGroupDTO.setCustomerName(myChannels.getCustomerName());
        notificationGroupDTO.setCustomerPhoto(myChannels.getCustomerPhoto());
        if (!CommonUtils.isEmptyANDnull(myChannels.getGroupStatus())) {
            // valueOf throws IllegalArgumentException for text that names no GroupStatus constant,
            // including a case mismatch such as a lowercase name, and that ends the whole
            // conversion.
            notificationGroupDTO.setGroupStatus(EnumConstants.GroupStatus.valueOf(myChannels.getGroupStatus()));
        }
        if (!CommonUtils.isEmptyANDnull(myChannels.getGroupType())) {
            notificationGroupDTO.setGroupType(EnumConstants.GroupType.valueOf(myChannels.getGroupType()));
        }
        if (!CommonUtils.isEmptyANDnull(myChannels.getCreatedOn())) {
            // The text is read with the same pattern and UTC zone it was written with, so the
            // instant is unchanged apart from the dropped milliseconds.
            Date createdOn = CommonDateUtils.getDateByString(myChannels.getCreatedOn(), "yyyy-MM-dd HH:mm:ss", "UTC");
            // The Timestamp carries the same epoch milliseconds as the parsed Date.
            notificationGroupDTO.setCreatedOn(new Timestamp(createdOn.getTime()));
        }
        if (!CommonUtils.isEmptyANDnull(myChannels.getLastUpdatedOn())) {
            Date lastUpdatedOn = CommonDateUtils.getDateByString(myChannels.getLastUpdatedOn(), "yyyy-MM-dd HH:mm:ss", "UTC");
            notificationGroupDTO.setLastUpdatedOn(new Timestamp(lastUpdatedOn.getTime()));
        }
        notificationGroupDTO.setDescription(myChannels.getDescription());
        if (!CommonUtils.isEmptyANDnull(myChannels.getRequestStatus())) {
            notificationGroupDTO.setRequestStatus(EnumConstants.RequestStatus.valueOf(myChannels.getRequestStatus()));
        }
        if (!CommonUtils.isEmptyANDnull(myChannels.getCustomerRole())) {
            // customerRole is read back through Permission, so the stored text must be a
            // Permission constant name.
            notificationGroupDTO.setCustomerRole(EnumConstants.Permission.valueOf(myChannels.getCustomerRole()));
        }
        if (!CommonUtils.isEmptyANDnull(myChannels.getSubscriptionRequestType())) {
            notificationGroupDTO.setSubscriptionRequestType(EnumConstants.SubscriptionRequestType.valueOf(myChannels.getSubscriptionRequestType()));
        }
        notificationGroupDTO.setCustomerSid(myChannels.getCustomerSid());
        notificationGroupDTO.setFilePath(myChannels.getFilePath());
        notificationGroupDTO.setOwnerSid(myChannels.getOwnerSid());
        if (!CommonUtils.isEmptyANDnull(myChannels.getGroupVisible())) {
            // groupVisible is read through Visiblity, so MyChannels must hold one of its constant
            // names.
            notificationGroupDTO.setGroupVisible(EnumConstants.Visiblity.valueOf(myChannels.getGroupVisible()));
        }

        // Fields the entity leaves empty stay unset in the DTO.
        return notificationGroupDTO;
    }

    /**
     * Method to convert From MyChannels to NotificationDTO
     *
     * @param lstMyChannels
     * @return List<NotificationGroupDTO>
     */
    public static List<NotificationGroupDTO> convertListFromMyChannelTONotificationDTO(List<MyChannels> lstMyChannels) {
        // An empty input gives an empty list; a null input throws NullPointerException when the
        // loop starts.
        List<NotificationGroupDTO> lstNotificationGroupDTO = new ArrayList<>();

        // Order and size carry over one-to-one.
        for (MyChannels myChannels : lstMyChannels) {
            // One element whose enum text fails valueOf throws out of the loop, so no partial list
            // is returned.
            lstNotificationGroupDTO.add(convertMyChannelsTONotificationGroupDto(myChannels));
        }

        return lstNotificationGroupDTO;
    }
}
