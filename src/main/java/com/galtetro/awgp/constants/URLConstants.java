/*
 * Builds the full server URLs the app calls by joining a host, read from system properties, with
 * fixed context paths. Each endpoint string then extends one of those bases. Templates carry
 * brace-delimited placeholders such as {sid}, which callers must replace with real values before
 * sending a request. Paths that end in a slash expect an identifier to be appended. Nested
 * interfaces group the attachment and donation endpoints on the same base. The properties are read
 * only when the class is initialized, so setting awgp.host or awgp.bookstore afterwards leaves
 * every URL here unchanged.
 */
package com.galtetro.awgp.constants;

public class URLConstants {

    /****************************** Base URL Start ***********************************************************************/
    /**
     * The system property awgp.host points the app at another server, such as the stand-in on this
     * machine.
     */
    public static final String HOST = System.getProperty("awgp.host", "https://service.example");
    public static final String CONTEXT_NAME = HOST.concat("/awgp");
    public static final String DEEPLINK_CONTEXT = HOST.concat("/sav");
    /**
     * Unlike the other bases, this one ends with a slash, so a caller appends a path segment
     * directly without adding its own separator. Nothing else in this class extends it.
     */
    public static final String INVUSR_CONTEXT_NAME = HOST.concat("/invusr/");
    /**
     * Both {feedsid} and {channelsid} must be replaced; any placeholder left in place is sent as
     * literal brace text.
     */
    public static final String SHARE_CHANNEL_FEED =  DEEPLINK_CONTEXT.concat("/feed/{feedsid}/channel/{channelsid}");
    /**
     * {SHORT_CODE} is also the placeholder in RECEIVE_FEEDS_V2_SHORTCODE, so one replacement
     * routine can serve both templates.
     */
    public static final String SHARE_FEED =  DEEPLINK_CONTEXT.concat("/feed/{SHORT_CODE}");
    /**
     * The book store is on its own host, not HOST; the system property awgp.bookstore points the
     * app at another one.
     */
    public static final String GET_BOOKS =  System.getProperty("awgp.bookstore", "http://bookstore.example").concat("/bookstore?m=getBooks");

    /****************************** Base URL Close ***********************************************************************/

    /****************************** Channel URL Start ********************************************************************/
    public static final String ALL_CHANNELS = CONTEXT_NAME.concat("/chatservice/chat/groups/owner/{ownersid}/project/AWGP");
    /**
     * Keyed by member {sid}, whereas ALL_CHANNELS above is keyed by {ownersid}; both pin the
     * project segment to AWGP in the path itself.
     */
    public static final String MY_CHANNEL_SUBSCRIPTIONS = CONTEXT_NAME.concat("/chatservice/chat/groups/member/{sid}/project/AWGP");
    /**
     * SUBSCRIBE_URL and UNSUBSCRIBE_URL hold identical strings, so the two actions cannot be told
     * apart by URL and must differ in how the caller sends the request.
     */
    public static final String SUBSCRIBE_URL = CONTEXT_NAME.concat("/chatservice/chat/group/{channelsid}/members/{sid}");
    public static final String UNSUBSCRIBE_URL = CONTEXT_NAME.concat("/chatservice/chat/group/{channelsid}/members/{sid}");
    public static final String CREATE_CHANNEL = CONTEXT_NAME.concat("/chatservice/chat/group/");
    public static final String GURUCHARANOME_POST_FEED = CONTEXT_NAME.concat("/feeds/v2/gurucharanome/create/publish/");
    public static final String POST_SIGNATURE = CONTEXT_NAME.concat("/attachmentservice/v1/gcs/attachment/postsignature");
    public static final String MY_CHANNELS = CONTEXT_NAME.concat("/chatservice/chat/groups/{sid}");
    /**
     * The trailing /limit/0 is fixed text, not a placeholder, so substitution cannot change it;
     * the same holds for the fixed /page/0 endings further down.
     */
    public static final String RECENT_FEEDS = CONTEXT_NAME.concat("/feeds/v2/channel/feeds/{sid}/limit/0");
    public static final String CHANNEL_ADMINS = CONTEXT_NAME.concat("/chatservice/chat/channel/{sid}");
    public static final String RECENT_FEEDS_WITH_STATUS = CONTEXT_NAME.concat("/feeds/v2/status/channel/{sid}/owner/{ownersid}");
    public static final String ALL_FOLLOWERS = CONTEXT_NAME.concat("/chatservice/chat/channel/invites/channel/{sid}");
    public static final String FEED_REJECT = CONTEXT_NAME.concat("/feeds/v2/reject");
    public static final String FEED_APPROVE = CONTEXT_NAME.concat("/feeds/v2/approve/project/AWGP");
    public static final String FEED_APPROVE_COUNT = CONTEXT_NAME.concat("/feeds/v2/approve/count/channel/{sid}");
    public static final String CANCEL_INVITE = CONTEXT_NAME.concat("/chatservice/chat/channel/cancel/invite/{sid}");
    public static final String POPULATE_CHANNEL_WO_MEMBER = CONTEXT_NAME.concat("/chatservice/chat/channel/group/{sid}");
    public static final String UPDATE_CHANNEL = CONTEXT_NAME.concat("/chatservice/chat/group/{sid}");
    /**
     * Three placeholders, {sid}, {pageno} and {limit}, are replaced as text, so callers convert
     * page numbers and limits to strings before substituting.
     */
    public static final String RECENTLY_JOINED_USERS = CONTEXT_NAME.concat("/chatservice/chat/channel/joined/users/channel/{sid}/page/{pageno}/limit/{limit}");
    public static final String REMOVE_ADMIN = CONTEXT_NAME.concat("/chatservice/chat/group/{sid}/members/{ownersid}");
    public static final String ALL_AWGP_CHANNELS = CONTEXT_NAME.concat("/chatservice/chat/channel/customer/{sid}/project/{project}/page/{pageno}/limit/{limit}");
    /**
     * The closing /1/0 segments are literal and take no substitution; only {channelsid} and {sid}
     * vary.
     */
    public static final String CHANNEL_REQUESTS = CONTEXT_NAME.concat("/chatservice/chat/channel/{channelsid}/owner/{sid}/1/0");
    public static final String ACCEPT_CANCEL_REQUEST = CONTEXT_NAME.concat("/chatservice/chat/channel/accept/request/{sid}");
    public static final String REMOVE_CHANNEL_ADMIN = CONTEXT_NAME.concat("/chatservice/chat/change/role/owner/{sid}");
    public static final String CHANNEL_FEEDS_PUB_PUBWA = CONTEXT_NAME.concat("/feeds/v2/getall/published/channel/{channelsid}/page/0");
    public static final String CHANNEL_FEEDS_REJECTED = CONTEXT_NAME.concat("/feeds/v2/getall/rejected/channel/{channelsid}/page/0");
    public static final String CHANNEL_FEEDS_PUB_PUBWA_REJECTED = CONTEXT_NAME.concat("/feeds/v2/getall/nonapproval/channel/{channelsid}/page/0");
    public static final String CHANNEL_USERS = CONTEXT_NAME.concat("/chatservice/chat/channel/{sid}/role/{ROLE}");
    /**
     * Built with + rather than concat, which gives the same string here because CONTEXT_NAME is
     * never null.
     */
    public static final String RECEIVE_FEEDS_V2_SHORTCODE= CONTEXT_NAME+"/feeds/v2/shortcode/{SHORT_CODE}";



    /****************************** Channel URL Close *********************************************************************/


    /****************************** User URL Start ************************************************************************/
    public static String OPEN_BRASSICAS = "{";
    /**
     * Together with OPEN_BRASSICAS, these hold the delimiters that surround every placeholder in
     * these templates. Code can therefore build a token such as {sid} from the bare name "sid"
     * before replacing it.
     */
    public static String CLOSE_BRASSICAS = "}";

    //CUSTOMER LOGIN
    public static String CUSTOMER_LOGIN = CONTEXT_NAME.concat("/security/rest/customer/login");
    public static final String CUSTOMERLOGOUT= CONTEXT_NAME.concat("/security/rest/app/logout");


    public static final String CUSTOMER_SIGNUP_SIGNIN = CONTEXT_NAME.concat("/security/rest/customer/signin/signup");

    public static final String VERIFY_MOBILE = CONTEXT_NAME.concat("/accountmanagement-w/eServe/otp/verify/customer/mobile");
    public static final String VALIDATE_MOBILE = CONTEXT_NAME.concat("/accountmanagement-w/eServe/otp/validate/customer/mobile");
    public static final String RESEND_OTP = CONTEXT_NAME.concat("/accountmanagement-w/eServe/otp/resend");

    /****************************** User URL Close ************************************************************************/

    /**************************** Feeds URL Start *************************************************************************/
    public static final String CREATE_FEED = CONTEXT_NAME.concat("/feeds/v1/create");
    /**
     * Templates that end in a slash, like this one, take an identifier appended directly; for
     * example, LIKING_A_FEED plus a feed id gives .../feeds/v2/like/feed/ followed by that id.
     */
    public static final String RECEIVE_FEEDS = CONTEXT_NAME.concat("/feeds/v1/list/");
    public static final String PUBLISH_FEED = CONTEXT_NAME.concat("/feeds/v1/publish/");
    public static final String POPULATE_CHANNEL_FEED_SID = CONTEXT_NAME.concat("/feeds/v2/list/channel/");
    public static final String RECEIVE_FEEDS_V2_FEED_SID = CONTEXT_NAME.concat("/feeds/v2/list/ownerSid/");
    /**
     * Placeholders here are camel-case {channelSid} and {feedSid}. Replacement by exact text is
     * case-sensitive, so code that substitutes {channelsid}, as used elsewhere, leaves these
     * untouched.
     */
    public static final String RECEIVE_FEEDS_V2_FEED_SID_CHANNEL_SID = CONTEXT_NAME.concat("/feeds/v2/getfeed/channel/{channelSid}/feed/{feedSid}");
    public static final String RECEIVE_FEEDS_V2_FEED_SID_PUBLISHED = CONTEXT_NAME.concat("/feeds/v2/list/status/ownerSid/");
    public static final String RECEIVE_ALL_PUBLISHED_FEEDS = CONTEXT_NAME.concat("/feeds/v1//lastupdatedon/");
    public static final String CREATE_AND_SUBMIT = CONTEXT_NAME.concat("/feeds/v2/create/submit");
    public static final String LIKING_A_FEED = CONTEXT_NAME.concat("/feeds/v2/like/feed/");
    public static final String UNLIKING_A_FEED = CONTEXT_NAME.concat("/feeds/v2/unlike/feed/");
    /**************************** Feeds URL Close ************************************************************************/

    /****************************** Send Request(Channel) **************************************************************/
    public static final String SEND_CHANNEL_REQUEST = CONTEXT_NAME.concat("/chatservice/chat/channel/request/{channelsid}");
    /**************************** Send Request(Channel) Close *************************************************************/

    /****************************** Populate Default Channels Start *******................*****................**************/
    public static final String GET_DEFAULT_CHANNELS = CONTEXT_NAME.concat("/chatservice/chat/default/channels/{sid}");
    /****************************** Populate Default Channels Close **********................**************/
    /****************************** Populate Channel Profile Start **********................**************/
    public static final String POPULATE_CHANNEL_PROFILE = CONTEXT_NAME.concat("/chatservice/chat/group/{channelSid}");
    /****************************** Populate Channel Profile Close **********................**************/

    public static final String CUSTOMER_CHECKING = CONTEXT_NAME.concat("/accountmanagement-w/eServe/profiles/exist/customer/company/{companysid}");
    /**
     * Uses {channelSid}, while SEND_CHANNEL_REQUEST and the share templates use {channelsid}, so
     * each template needs the token spelled exactly as written in it.
     */
    public static final String INVITE_CUSTOMER = CONTEXT_NAME.concat("/chatservice/chat/channel/invite/{channelSid}");
    public static final String USER_CHANNEL_INVITES = CONTEXT_NAME.concat("/chatservice/chat/channel/invites/{customerSid}");
    public static final String INVITE_ACCEPT_REJECT = CONTEXT_NAME +"/chatservice/chat/channel/accept/invite/{requestsid}";
    public static final String ADMIN_CHANNELS_LIST = CONTEXT_NAME.concat("/chatservice/chat/channels/admin/{ownersid}/project/AWGP");
    public static final String GURUCHARANOME_FEEDS_PULLING = CONTEXT_NAME.concat("/feeds/v2/gurucharanome/feeds/{SuperAdminSid}");
    public static final String GURUCHARANOME_FEEDS_PULLING_WITH_PAGE = CONTEXT_NAME.concat("/feeds/v2/gurucharanome/feeds/customer/{SuperAdminSid}/page/0");
    public static final String FEEDS_NOTIFICATION = CONTEXT_NAME.concat("/feeds/v2/getall/submitted/admin/{adminSid}/page/{pageNo}/limit/0");
    public static final String REQUEST_NOTIFICATION = CONTEXT_NAME.concat("/chatservice/chat/channel/owner/{ownersid}/project/AWGP/page/0/limit/0");
    public static final String APP_UPDATE_CHECK = CONTEXT_NAME.concat("/security/rest/app/status");
    /**
     * Takes {customerSid} and {companySid}, whereas CUSTOMER_CHECKING spells its company token
     * {companysid}, so one company substitution does not cover both.
     */
    public static final String GET_USER_PROFILE = CONTEXT_NAME.concat("/accountmanagement-w/eServe/profiles/customer/{customerSid}/company/{companySid}");
    public static final String GET_SUBMITTED_FEEDS = CONTEXT_NAME.concat("/feeds/v2/getall/submitted/channel/{sid}/page/{page}");


    /**
     * Interface fields are implicitly public static final and are initialized on first access to
     * the interface, reading the CONTEXT_NAME already built by the outer class.
     */
    public interface Attachment {

        public static final String GCS_DOWNLOAD_SIGNATURE = CONTEXT_NAME + "/attachmentservice/v1/gcs/attachment/downloadsignature";
    }

    public interface DonationConstants {
        /**
         * Ends with a slash after transactiondetails, so anything appended lands directly after
         * it; {donationSid} still needs replacing.
         */
        public static final String DONATION_TRANSACTION_DETAIL = CONTEXT_NAME + "/donations/v1/donation/{donationSid}/transactiondetails/" ;
        public static final String POST_DONATION = CONTEXT_NAME + "/donations/v1/project/create/donation/online" ;
        public static final String CUSTOMER_DONATION_LIST = CONTEXT_NAME + "/donations/v1/customer/{customerSid}/donations" ;
        /**
         * The project identifier is embedded literally in this URL and in DONATION_TYPE_LIST, so
         * both lists take no placeholder and always address that one project.
         */
        public static final String COUNTRY_CODE_LIST = CONTEXT_NAME + "/donations/v1/project/A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476/list/currencycodes" ;
        public static final String DONATION_TYPE_LIST = CONTEXT_NAME + "/donations/v1/project/A572835E387745AB984ECBFED7FD04B680BBD8EA85904C83B35FD15496587476/list/donationtypes" ;
        public static final String DONATION_BEHALF_DETAIL =  CONTEXT_NAME + "/donations/v1/donation/behalfof/{emailId}" ;
        /**
         * Payment validation sits under /payment rather than /donations but still hangs off
         * CONTEXT_NAME, so it follows the awgp.host setting like the rest.
         */
        public static final String VALIDATE_PAYMENT_TRANSACTION =  CONTEXT_NAME + "/payment/v1/ebs/hdfc/callback/transaction/validation" ;
        public static final String DONATION_PAYMENT_GATEWAY_STATUS =  CONTEXT_NAME + "/donations/v1/pg/status" ;
    }
 }
