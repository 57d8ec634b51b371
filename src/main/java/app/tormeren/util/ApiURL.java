/*
 * Builds every REST endpoint address from one server root, so changing the "tormeren.server"
 * property moves all requests together.
 */
package app.tormeren.util;

public class ApiURL {

    /**
     * The server's address comes from the system property "tormeren.server" (for example
     * http://127.0.0.1:8080) and defaults to the production host over HTTPS.
     */
    public static final String imageBaseURL = System.getProperty("tormeren.server", "https://cubeserver.example");
    /**
     * The property is read once, when the class is first loaded, so it must be set before anything
     * touches ApiURL. Later changes have no effect on these final strings. With a root R, baseURL
     * is R + "/api/".
     */
    public static final String baseURL = imageBaseURL + "/api/";

    /**
     * Each endpoint ends in "?", so a query string of key=value pairs can be appended directly.
     * For example, loginURL is R + "/api/user/login?".
     */
    public static final String loginURL = baseURL + "user/login?";
    public static final String forgotPwdURL = baseURL + "user/forgotpassword?";
    public static final String editLinksURL = baseURL + "user/editlinks?";
    public static final String changePasswordURL = baseURL + "user/changeuserpassword?";

    /**
     * The cube/ paths cover listing, reporting, posting, feed, like, comment and push-notification
     * settings. The push-notification paths also sit under cube/, not user/.
     */
    public static final String getSelectCubeURL = baseURL + "cube/cubelist?";
    public static final String cubeByTeamURL = baseURL + "cube/cubebyteam?";
    public static final String cubeByDivisionURL = baseURL + "cube/cubebydivision?";
    public static final String cubeOfWeekURL = baseURL + "cube/cubeoftheweek?";
    public static final String cubeOverTimeURL = baseURL + "cube/cubeovertime?";

    public static final String cubeByValueURL = baseURL + "cube/cubebyvalue?";
    public static final String cubeTranslatorURL = baseURL + "cube/cubetranslator?";
    public static final String postCubeURL = baseURL + "cube/postcube?";
    public static final String mostRecievedCubesURL = baseURL + "cube/mostreceivedcubes?";

    public static final String mostRecievedCubesByTeamURL = baseURL + "cube/mostreceivedcubesbyteam?";
    public static final String mostSentCubesURL = baseURL + "cube/mostsentcubes?";
    public static final String userActivityURL = baseURL + "cube/noactivityuser?";
    public static final String recentCubeURL = baseURL + "cube/recentcubes?";

    public static final String getCubeFeedURL = baseURL + "cube/cubefeed?";
    public static final String searchCubeFeed = baseURL + "cube/searchcubefeed?";
    public static final String likeCubeFeed = baseURL + "cube/likecube?";
    public static final String deleteCubeFeedURL = baseURL + "cube/deletecubeFeed?";

    public static final String commentCubeFeed = baseURL + "cube/commentoncube?";
    public static final String commentListCubeFeed = baseURL + "cube/commentlistbycubefeed?";
    public static final String deleteCommentURL = baseURL + "cube/deletecomment?";
    public static final String searchByUserOrTeamURL = baseURL + "cube/searchbyuserorteam?";

    public static final String updateUserPNURL = baseURL + "cube/updateUserpushnotification?";
    public static final String getUserPNURL = baseURL + "cube/usercheckpushnotification?";

    /**
     * userByCubePostedURL is under team/, while getPersonTeamURL is under user/ despite its
     * team-related name.
     */
    public static final String userByCubePostedURL = baseURL + "team/userbycubeposted?";
    public static final String getPersonTeamURL = baseURL + "user/teamorpersonlist?";

    public static final String teamDetailURL = baseURL + "team/teamdetail?";
    public static final String teamListURL = baseURL + "team/teamlist?";
}
