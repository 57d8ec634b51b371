/*
 * Gathers fixed string keys, namely response tags and FLD_-prefixed field names, together with two
 * mutable statics that act as process-wide state.
 */
package app.tormeren.util;

import java.util.ArrayList;
import java.util.HashMap;

public class Constants {

    /**
     * This flag is not final and not synchronized, so it only reflects the last write made by any
     * code in the process.
     */
    public static boolean progressIndicatorShowing = false;
    /**
     * DATA and MESSAGE hold the same text as GlobalData.data and GlobalData.messageConstant, so
     * either pair names the same keys.
     */
    public static final String DATA = "data";
    public static final String MESSAGE = "message";
    public static final String STATUS_CODE="status_code";
    public static final String FLD_DEVICE_ID = "deviceid";
    public static final String FLD_USER_EMAIL = "user_email";
    public static final String FLD_CUBE_TYPE = "cube_type";
    public static final String FLD_USER_PASSWORD = "user_password";
    public static final String FLD_OLD_PASSWORD = "old_password";
    public static final String FLD_PASSWORD = "password";
    public static final String FLD_LINKEDIN = "linkedin";
    public static final String FLD_TWITTER = "twitter";
    public static final String FLD_FACEBOOK = "facebook";
    public static final String FLD_TRNO = "trno";
    public static final String FLD_START_DATE = "startdate";
    public static final String FLD_END_DATE = "enddate";
    public static final String FLD_SEARCH_ID = "search_id";
    public static final String FLD_PN_ON_CUBE_POST = "push_notification_on_cube_post";
    public static final String FLD_PN_ON_TEAM_CUBED = "push_notification_on_team_cubed";
    public static final String FLD_PN_ON_CUBE_COMMENT = "push_notification_on_cube_comment";
    public static final String FLD_PN_ON_CUBE_LIKE = "push_notification_on_cube_like";

    // Json Response Tags.
    public static final String RESPONSE = "response";

    /**
     * This plain HashMap, from a String to a list of Integer, is not thread-safe and not final.
     * Concurrent use needs outside locking, and reassigning it would drop every entry for all
     * readers.
     */
    public static HashMap<String, ArrayList<Integer>> hashMapForReceivedNotification = new HashMap<String,ArrayList<Integer>>();

    public static final String FROM_CUBE_BY = "fromCubeBy";

}
