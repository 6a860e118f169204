package com.galtetro.awgp.dto;

import com.galtetro.awgp.constants.EnumConstants;

/**
 * Body of a channel request or invitation: who asks or is invited, to which channel, in which role,
 * and, when a request is answered, by whom and with which status. Unset members are sent as null.
 */
public class ChannelHasUserSubscriptionRequestDTO {

    private EnumConstants.Permission customerRole;
    private CommonDTO notificationGroup;
    private CommonDTO customer;
    private CommonDTO sentBy;
    private CommonDTO updatedBy;
    private EnumConstants.RequestStatus requestStatus;

    public EnumConstants.Permission getCustomerRole() {
        return customerRole;
    }

    public void setCustomerRole(EnumConstants.Permission customerRole) {
        this.customerRole = customerRole;
    }

    public CommonDTO getNotificationGroup() {
        return notificationGroup;
    }

    public void setNotificationGroup(CommonDTO notificationGroup) {
        this.notificationGroup = notificationGroup;
    }

    public CommonDTO getCustomer() {
        return customer;
    }

    public void setCustomer(CommonDTO customer) {
        this.customer = customer;
    }

    public CommonDTO getSentBy() {
        return sentBy;
    }

    public void setSentBy(CommonDTO sentBy) {
        this.sentBy = sentBy;
    }

    public CommonDTO getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(CommonDTO updatedBy) {
        this.updatedBy = updatedBy;
    }

    public EnumConstants.RequestStatus getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(EnumConstants.RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }
}
