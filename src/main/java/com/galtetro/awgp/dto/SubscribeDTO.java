package com.galtetro.awgp.dto;

/**
 * One member to add to a channel: the member's customer sid, the channel sid and the member's
 * permission (for example "O" for the owner).
 */
public class SubscribeDTO {

    private String memberId;
    private String groupSid;
    private String permission;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getGroupSid() {
        return groupSid;
    }

    public void setGroupSid(String groupSid) {
        this.groupSid = groupSid;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
