/*
 * Holds the app's fixed string keys, display texts, request codes, identifiers and small lookup
 * arrays as fields of one interface, so each field is implicitly public, static and final, and any
 * class can read it by name or by implementing the interface. Most fields are String literals,
 * which the compiler copies into each class that reads them, so changing a value needs those
 * readers recompiled. BANK_DEPOSIT, which a method call sets, and the arrays are read at run time
 * instead. Several fields share a value, so editing one leaves the others unchanged.
 */
package com.galtetro.awgp.constants;

public interface Constants {
    String GALTETRO_WEBSITE = "https://vendor.example/?home";
    String APPROVE_FEED = "APPROVE_FEED";
    String REJECT_FEED = "REJECT_FEED";
    String REJECTED_FEED = "REJECTED_FEED";
    /**
     * Because the value comes from calling bankDepositLabel and not from a literal, it is not a
     * compile-time constant: it is set once when the interface is initialized. Its type is
     * CharSequence, so code that needs a String must call toString().
     */
    CharSequence BANK_DEPOSIT = bankDepositLabel();
    String EPUB = "EPUB";
    String UTILS = "UTILS";
    String AWGP_DISPLAY_NAME = "AWGP";
    /**
     * Holds five names: the first three equal the GCM, BASIC_INFO and OTP values, and the last two
     * come from EPUB and UTILS. The array is one shared instance whose reference is final but
     * whose slots are not, so writing into it changes it for every reader.
     */
    String[] SHARED_PREFERENCE_KEYS = {
            "GCM",
            "Basic_Info",
            "OTP",
            EPUB,
            UTILS
    };
    /**
     * The codes 1888 and 2888 differ from each other and from every other int code here (1 to 14,
     * 25 and 26), so one result handler can tell camera results from gallery results by the code
     * alone.
     */
    int CAMERA_REQUEST = 1888;
    int GALLERY_REQUEST = 2888;
    String companySid = "2E95690A5F294D6589B85F29F6F2C749B27A2B7CF87F4BCAAAD409B25E824FCC";


    static CharSequence bankDepositLabel() {
        return "Bank Deposit";
    }

    String DEFAULT_CHANNELS = "DEFAULT_CHANNELS";

    /**
     * Stored as text, so numeric use needs parsing: Integer.parseInt gives 10. RECORD_LIMIT and
     * PAGE_NUMBER hold the matching key names.
     */
    String DEFAULT_RECORD_LIMIT = "10";
    String DEEP_LINK_FEED = "DEEP_LINK_FEED";


    String LOGIN = "login";
    String LOGOUT = "logout";
    String COMPANY_SID = "companySid";
    String COMPANY_ROLE = "companyRole";
    String OPEN_PAGE_REQUEST_DATA = "openPageRequestData";
    String USER_SID = "userSid";
    String SUPER_ADMIN_SID = "SuperAdminSid";
    String INVITE_DEEP_LINK = "inviteDeepLink";

    /**
     * This HTML body contains the literal tokens REPLACE_NAME and DEEP_LINK, so any code that
     * fills them in must search for exactly those spellings.
     */
    String INVITE_EMAIL_TEMPLATE = "Dear Parijan,<br> Welcome to Example Community . <br> <b>REPLACE_NAME</b> is inviting you to join Example Community app <br> please click <a>DEEP_LINK</a> to download";
    String VIRTUAL_ACCOUNT_SID = "virtualAccountSid";
    /**
     * Has the same value "AWGP" as AWGP_DISPLAY_NAME, AWGP_PROJECT_KEY and APIKEY, and it equals
     * EnumConstants.AppName.AWGP.name().
     */
    String APP_AWGP = "AWGP";
    String DEFAULT_CHANNEL = "80c6f36b67eb41cdb8896bbbede7f25b48cd22d45c4540e89ab8437a101d1c92";
    String GCM = "GCM";
    String BASIC_INFO = "Basic_Info";
    String OTP = "OTP";
    String OTP_VERIFY = "OTP_VERIFY";
    String APP_KEY = "appKey";
    String IS_SUBSCRIBE = "IS_SUBSCRIBE";
    String DEVICE_REG_ID = "DEVICE_REG_ID";
    String EMAIL_ID = "email";
    /**
     * Has the same key text as PRIMARY_CONTACT.
     */
    String MOBILE = "primaryContact";
    String AWGP_PRIMARY_CONTACT = "08000000000";
    String AWGP_PROJECT_SID = "A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476";
    String AWGP_PROJECT_KEY = "AWGP";
    String SMS_SENDER = "VICHAT";
    String SHORT_CODE = "SHORT_CODE";
    String PAGE_NUMBER = "pageno";
    String RECORD_LIMIT = "limit";
    String CONTENT_PROVIDER = "Content Provider";
    String INVITE_RESPONSE = "InviteResponse";
    String INVITE_MESSAGE = "InviteMessage";
    String APPROVE_REQUEST = "APPROVE_REQUEST";
    String GROUP_SID = "Group_SID";


    String GROUP_NAME = "Group_Name";
    String FIRST_TIME = "FIRST_TIME";
    String UPDATE_TIME = "UPDATE_TIME";
    String NUMBER_OF_MESSAGES = "numberOfMessages";
    String SPIRITUAL_WISDOM_URL = "spritualwisdom";

    String USER = "USER";
    String TIME = "TIME";
    String KNOWN_NAME = "KNOWN_NAME";
    String HTML = "text/html";
    String PLAIN_TEXT = "text/plain";
    /**
     * This is a prefix and not a full type, so matching a type such as "image/png" needs
     * startsWith. HTML and PLAIN_TEXT hold complete types.
     */
    String IMAGE = "image/";
    String IMAGE_FILE_NAME = "awgp_image_";
    String EMAIL = "EMAIL";
    String PHONE = "PHONE";
    String PHONE_SMALL = "phone";
    String MY_SELF = "myself";
    String BEHALF_OF = "behalfof";
    String TEXT_TYPE = "T";
    String IMAGE_TYPE = "I";
    String I = "I";
    String OTHER = "other";
    String TITLE = "title";
    String SUB_TITLE = "subtitle";
    String REMOVE_ADMIN = "REMOVE_ADMIN";
    String CHANNEL_ROLE = "CHANNEL_ROLE";
    String ROLE = "ROLE";
    String CUSTOMER_SID = "customerSid";
    String CHANNEL_SID = "channelsid";
    String CHANNEL_NAME = "CHANNEL_NAME";
    String OWNER_NAME = "OWNER_NAME";
    String OWNER_SID = "ownersid";
    String JWT_TOKEN = "securityToken";
    String SUCCESS = "success";
    String ERROR_MESSAGE = "errorMessage";

    String PAYMENT_TYPE = "paymentType";
    String INVOICE_REFNO = "invoice_refno";
    String TRANSACTION_REFNO = "transactionr_refno";
    String OTP_STATUS = "OTP_STATUS";
    String SOFT = "SOFT";
    String HARD = "HARD";
    String FEED_DESCRIPTION = "FEED_DESCRIPTION";
    String FEED_TITLE = "FEED_TITLE";
    String FEED_SIZE = "FEED_SIZE";
    String FEED_SID = "FEED_SID";
    String FEED_DTO = "FEED_DTO";
    String MY_CHANNELS = "MY_CHANNELS";
    String RECENT_FEEDS = "RECENT_FEEDS";
    String LOCATION = "LOCATION";
    String LOCATION_FULL = "LOCATION_FULL";
    String CITY = "CITY";
    String STATE = "STATE";
    String COUNTRY = "COUNTRY";
    String POSTAL_CODE = "POSTAL_CODE";
    String LANGUAGE = "LANGUAGE";
    /**
     * Holds the text "AWGP_PROJECT_SID", which is a name and not the identifier stored in
     * AWGP_PROJECT_SID.
     */
    String PROJECT_SID = "AWGP_PROJECT_SID";
    String GROUP_INFO = "GROUP_INFO";
    String OWNER_DTO = "OWNER_DTO";
    String CHANNEL_DTO = "CHANNEL_DTO";
    String FEED_DATA = "FEED_DATA";
    /**
     * yyyy is the four-digit year, MM the month and dd the day. Case matters, because lowercase mm
     * would mean minutes.
     */
    String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * HH gives a 24-hour hour from 00 to 23, and the pattern has no AM/PM field. Here mm is
     * minutes and ss is seconds.
     */
    String dd_MM_yyyy_HH_mm_ss_a = "dd/MM/yyyy HH:mm:ss";
    String FROM = "From";
    String CONTAINER_ID = "container_id";


    String BOOKS_SP = "BOOK_SHARED_PREFERENCE";
    String BOOKS_INFO = "books_info";
    String FEED_IMAGE_LIST = "FEED_IMAGE_LIST";
    String WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
    String APIKEY = "AWGP";
    String NAME = "name";
    String MALE = "MALE";
    String FEMALE = "FEMALE";
    String APP_URL = "https://play.google.com/store/apps/details?id=com.galtetro.awgp";
    /**
     * The permission codes run from 1 to 14 with no gaps, one for each permission, so each result
     * can be matched back to the permission that was asked for.
     */
    int PERMISSION_GET_ACCOUNTS_REQUEST_CODE = 1;
    int PERMISSION_READ_CONTACTS_REQUEST_CODE = 2;
    int PERMISSION_USE_CREDENTIALS_REQUEST_CODE = 3;
    int PERMISSION_READ_PHONE_STATE_REQUEST_CODE = 4;
    int PERMISSION_ACCESS_NETWORK_STATE_REQUEST_CODE = 5;
    int PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 6;
    int PERMISSION_READ_EXTERNAL_STORAGE_REQUEST_CODE = 7;
    int PERMISSION_RECEIVE_SMS_REQUEST_CODE = 8;
    int PERMISSION_READ_SMS_REQUEST_CODE = 9;
    int PERMISSION_SEND_SMS_REQUEST_CODE = 10;
    int PERMISSION_WAKE_LOCK_REQUEST_CODE = 11;
    int PERMISSION_CAMERA_REQUEST_CODE = 12;
    int PERMISSION_INTERNET_REQUEST_CODE = 13;
    int PERMISSION_GROUP_REQUEST_CODE = 14;
    String FEED = "FEED";
    /**
     * Equals EnumConstants.Category.FEEDS.name(). DEFAULT_CATEGORY adds " SUMMARY" to it and
     * matches no enum constant.
     */
    String CATEGORY = "FEEDS";
    String DONATE_OFFLINE_TITLE_BAR = "Upload Bank Receipt";
    String UPLOAD_RECEIPT_TITLE_BAR = "Upload Receipt";
    String VOLLEY_NO_INTERNET = "No internet, Please try later";
    String SHIVR_URL = "shivrURL";
    String RECENTLY_JOINED = "RECENTLY_JOINED";
    String USER_NOT_FOUND = "User not found";
    /**
     * The channel-edit codes 26 and 25 lie outside the permission range and apart from 1888 and
     * 2888, so every int code stays distinct.
     */
    int CAMERA_REQUEST_CHANNEL_EDIT = 26;
    int GALLERY_REQUEST_CHANNEL_EDIT = 25;
    String FEED_APPROVE_COUNT = "FEED_APPROVE_COUNT";
    String MY_INVITES = "myInvites";
    String TOKEN = "token";
    String INVITE_APPROVE_RESPONSE = "INVITE_APPROVE_RESPONSE";
    String POST_SIGNATURE = "POST_SIGNATURE";
    String INVITE_CANCEL_RESPONSE = "INVITE_CANCEL_RESPONSE";
    String NEW_FEED_BROADCAST = "NEW_FEED_BROADCAST";
    String IMAGE_UPLOAD = "IMAGE_UPLOAD";
    String DATA = "data";
    String DONATION_PAYMENT_GATEWAY = "DONATION_PAYMENT_GATEWAY";
    String NEW_GURUCHARANOME_FEED_BROADCAST = "NEW GURUCHARANOME FEED BROADCAST";
    String PROJECT = "project";
    String USER_PROFILE = "USER_PROFILE";
    String CHANNEL_PROFILE = "CHANNEL_PROFILE";
    String POST_DONATION = "postDonation";
    String POST_DONATION_KEY = "POST_DONATION_KEY";
    String POST_DONATION_OFFLINE = "POSTDONATIONOFFLINE";
    String CHANNELS = "Channels List";
    String DESTINATION_ACTIVITY = "DESTINATION_ACTIVITY";
    String PUSH_BUNDLE = "pushBundle";
    String CHANNEL = "CHANNEL";
    String UPDATE_CHANNEL = "UPDATE_CHANNEL";
    String MY_CHANNEL_SUBSCRIPTIONS = "MY_CHANNEL_SUBSCRIPTIONS";
    String PAYMENT_URL = "PaymentUrl";
    String DEFAULT_CATEGORY = "FEEDS SUMMARY";
    /**
     * To replace this token, code must match the whole string "{emailId}", braces included.
     */
    String EMAIL_PLACEHOLDER = "{emailId}";


    String PHONE_NUMBER_REQUIRED = "Please enter valid number";
    String COUNTRY_CODE_LIST = "currencyCodeList";


    String DONATION_SID = "donationSid";
    String DONATION = "donation";
    String VALIDATE_TRANSACTION = "validateTransaction";
    String DOWNLOADING = "Downloading";
    String isExtraAllowMultiple = "isExtraAllowMultiple";
    String IS_MOBILE_VERIFIED = "isMobileVerified";
    /**
     * These payment mode identifiers are opaque text and are compared by exact match, case
     * included.
     */
    String paymentModeOnlineSid = "15F9476F7B6F4508A65A7B264E4E5428B900AE885D4844BC8B6350BF6E574E70";
    String paymentModeChequeSid = "F6BBBC5EBEB047CD9658CCC436E6460C268427FE9D404EC1A33EA678AC87FA89";
    String paymentModeCashSid = "CBFD092C7AD74CFA97103DFD9F1F52AFB9302F2389A44407BBECF06E123B4367";
    /**
     * Has the same text as AWGP_PROJECT_SID, so the two must be edited together.
     */
    String projectSid = "A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476";
    String DONATE_ONLINE = "Donate Online";
    String ONLINE = "Online";
    String DONATE_OFFLINE = "donateoffline";
    String MY_DONATIONS = "mydonations";
    String DONATE_TRANSACTION_DETAIL_TITLE_BAR = "Transaction Detail";

    /**
     * The stored text is spelled differently from the constant's name, so comparisons should use
     * the constant and not a retyped literal.
     */
    String NOT_DOWNLOADED = "NOT_DOWNLODED";
    String DOWNLOADED = "Downloaded";

    String downloaded_status = "downloadedStatus";


    String TOAST_SELECT_OPTION = "Please select any option";
    String PAYMENT_MODE = "PAYMENT_MODE";
    String GURUCHARANOME_SID = "GURUCHARANOME_SID";
    String GURUCHARANOME = "GURUCHARANOME";
    String GURUCHARANOME_POST_FEED = "GURUCHARANOME_POST_FEED";
    String CHANNEL_CP = "CHANNEL_CP";
    String CHANNEL_ADMIN = "CHANNEL_ADMIN";
    String GURUCHARANOME_TITLE = "Gurucharanome";
    String GLOBAL_CHANNEL = "global";


    /**
     * Runs parallel to donation_desc: both hold six entries, and index i of one goes with index i
     * of the other. For example, index 2 pairs "Donate via Bank Deposit" with the bank account
     * list text, and DONATE_ONLINE equals index 1. Adding or reordering a title needs the same
     * change in both arrays.
     */
    String[] donation_titles = {"My Donation", "Donate Online", "Donate via Bank Deposit", "Schedule Donation", "FAQ", "Contact Us"};
    String[] donation_desc = {"See the list of your donation and transactions made.",
            "Donate online using Debit card, Credit card or Net banking. Abroad's Debit/Credit card also accepted.",
            "List of account number of various Indian and Abroad banks to make direct money deposit. Here you can upload receipt of deposit made.",
            "Commit yourself to donate and we will remind you to contribute for the good cause.",
            "See the most commonly asked questions about donation", "Feel free to contact us for any assistance."};
    String ADMIN = "ADMIN";
    String GENERAL = "GENERAL";
    String SHARE = "SHARE";
    String DONATION_TYPES = "donationTypes";
    String SOCIAL_INITIATIVES_URL = "socialinitiativeurl";
    String DONATION_DETAIL = "donationDetail";
    String DONATION_TYPE_SPECIFIC = "Specific";
    String DONATION_TYPE = "P";
    String BOOK_SID = "BOOK_SID";
    String BOOK_NAME = "bookname";
    String GET_BOOKS = "GET_BOOKS";
    String PRIMARY_CONTACT = "primaryContact";

    String DISPLAY_NAME = "displayName";
    String PHOTO_URL = "photoUrl";
    String CHANNEL_REQESTS = "CHANNEL_REQESTS";
    String SID = "sid";

    /**
     * A nested interface is implicitly static, so these fields are read as
     * Constants.GuruCharanome.name with no instance. Unlike the outer fields, name is lowercase.
     */
    interface GuruCharanome {
        String name = "GuruCharanome";
        String TAGLINE = "GuruCharanome feed post";
    }

    /**
     * INVITE and REQUEST match the EnumConstants.SubscriptionRequestType names, so
     * SubscriptionRequestType.valueOf(INVITE) returns the INVITE constant.
     */
    String INVITE = "INVITE";
    String REQUEST = "REQUEST";
    String CANCEL_INVITE = "CANCEL_INVITE";
    String CANCEL_REQUEST = "CANCEL_REQUEST";
    String SIGNIN_SIGNUP = "SIGNIN/SIGNUP";
    String SET_ALL = "SET_ALL";
    String ALL_FOLLOWERS = "ALL_FOLLOWERS";
    String MY_CHANNEL_LIST = "MyChannelList";
    String UNSUBSCRIPTION = "UNSUBSCRIPTION";
    String SEND_CHANNEL_REQUEST = "SEND_CHANNEL_REQUEST";
    String SUBSCRIPTION = "SUBSCRIPTION";
    String MY_CHANNELS_UNSUB = "MY_CHANNELS_UNSUB";

}
