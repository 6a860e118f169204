/*
 * Groups the app's fixed value sets as enums nested in one interface. Each nested type is
 * implicitly static and is used as EnumConstants.Type.VALUE, and name() returns the spelling
 * exactly as declared, such as "android" from GoogleConstants.
 */
package com.galtetro.awgp.constants;

public interface EnumConstants {
    enum Visiblity {
        Pr,
        Pur,
        Pu
    }

    enum RequestStatus {
        APPROVED,
        REJECTED,
        REQUESTED,
        INVITED,
        CANCELLED
    }

    enum Permission {
        SA,
        SU,
        U,
        A,
        O,
        CP
    }

    enum CustomerType {
        INDIVIDUAL,
        GROUP
    }

    enum GroupType {
        CHAT,
        CHANNEL
    }

    enum GroupStatus {
        A,
        I,
        D
    }

    enum OtpStatus {
        SEND,
        RESEND,
        RECIEVE,
        SENDING,
        VALIDATE
    }


    enum Category {
        CURRENT,
        TABLE,
        CHAT,
        FEEDS
    }


    enum AppName {
        IDINE,
        MYBIZ,
        AWGP,
        ONECHAT
    }

    enum SubscriptionRequestType {
        INVITE,
        REQUEST
    }

    enum GoogleConstants {
        android,
        ios,
        idine_android,
        idine_ios,
        extension,
        gmail,
        facebook,
        awgp,
        onechat,
        myBiz,
        awgp_ios,
        onechat_ios,
        myBiz_ios
    }

    /**
     * Ordinals follow declaration order: APPROVED is 1 here but 0 in RequestStatus. Inserting or
     * reordering constants changes any ordinal already stored, and constants of the two types
     * never compare equal.
     */
    enum FeedReviewStatus{
        SUBMITTED,
        APPROVED,
        REJECTED,
        PUBLISHED,
        PUBLISHED_WA
    }

}
