/*
 * Sends form-encoded POST requests to the server and turns each JSON reply into model objects or
 * into values in static shared fields. Every public request method calls initializeHttpClient,
 * adds its form fields, passes the URL to sendHttpRequest, and then reads the reply's "response"
 * object. Most methods copy its "status_code" and "message" into GlobalData fields that callers
 * read after the call. The client, the field list and the last response are instance fields, so
 * two requests running at once on the instance from getInstance would share one field list. Most
 * failures are caught: the status becomes "-1" and the method returns null, an empty result or a
 * partly filled one.
 */
package app.tormeren.restInteraction;

import android.content.Context;

import app.tormeren.models.CommentDataModel;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.models.PersonDetailModel;
import app.tormeren.models.SelectCubeModel;
import app.tormeren.models.TeamData;
import app.tormeren.models.UserDetailData;
import app.tormeren.util.ApiURL;
import app.tormeren.util.TormerenPreferences;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RESTInteraction {

    /**
     * Created by the first getInstance call and handed to every later caller, so all of them share
     * the request fields declared below.
     */
    private static RESTInteraction _instance;
    /**
     * Reply and body of the most recent request; sendHttpRequest overwrites both on each call, and
     * nothing else reads them.
     */
    private HttpResponse httpResponse;
    private HttpEntity httpEntity;
    /**
     * Form fields of the request being built. initializeHttpClient swaps in a new empty list and
     * each request method then adds its own fields, so nothing from an earlier request is sent
     * again; until initializeHttpClient has run once, the field is null.
     */
    private ArrayList<NameValuePair> nameValuePairs;
    /**
     * initializeHttpClient makes a new client for each request; sendHttpRequest executes the post
     * on whichever client was set last.
     */
    private DefaultHttpClient httpclient;
    private HttpPost postRequest;
    Context mContext;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static RESTInteraction getInstance() {
        if (_instance == null) {
            _instance = new RESTInteraction();
        }
        return _instance;
    }

    /**
     * Every request method calls this before adding fields. It starts a new client and an empty
     * field list, so the next post carries only the fields that method adds. The capacity of 0
     * only sizes the first backing array, which grows as fields are added.
     */
    private void initializeHttpClient() {
        httpclient = new DefaultHttpClient();
        nameValuePairs = new ArrayList<>(0);
    }

    /**
     * Posts the fields collected in nameValuePairs to url as a UTF-8 form body and returns the
     * reply body as text. It returns null when the reply has no entity, or when building, sending
     * or reading fails; in the failure case it also sets GlobalData.statusCode to "-1". Callers
     * pass the result straight to new JSONObject inside their own try blocks, so their catch
     * blocks handle a body that is not JSON.
     */
    private String sendHttpRequest(String url) {
        String jSonStr = null;
        try {
            postRequest = new HttpPost(url);
            // UrlEncodedFormEntity encodes the fields as name=value pairs joined by &, e.g.
            // user_id 5 and page_id 1 give "user_id=5&page_id=1".
            postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            httpResponse = httpclient.execute(postRequest);
            httpEntity = httpResponse.getEntity();
            //JSON String
            if (httpEntity != null) {
                jSonStr = EntityUtils.toString(httpEntity);
            }
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.printStackTrace();
        }
        return jSonStr;
    }

    //LOGIN REQUEST
    public String sendLoginRequest(String url, String uname, String pass, String deviceId) {
        // Logs in with email, password and device id. The reply's status goes to
        // GlobalData.statusCode. When a "data" array is present, its first record fills the static
        // user fields of GlobalData and UserDetailData. The method always returns null, so callers
        // read the outcome from those static fields and not from the return value.
        initializeHttpClient();
        nameValuePairs.add(new BasicNameValuePair("user_email", uname));
        nameValuePairs.add(new BasicNameValuePair("user_password", pass));
        nameValuePairs.add(new BasicNameValuePair("deviceid", deviceId));
        try {
            JSONArray jSonLoginObj;
            // The reply must be an object with a "response" object inside; anything else throws
            // and ends in the catch, the same pattern every request method below follows.
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            GlobalData.statusCode = jSonRObj.getString("status_code");
            if (jSonRObj.has("data")) {
                jSonLoginObj = jSonRObj.getJSONArray("data");
                // Only element 0 of "data" is read and further records are ignored. An empty array
                // throws, which the catch turns into status "-1".
                GlobalData.userId = jSonLoginObj.getJSONObject(0).getString("user_id");
                GlobalData.userName = jSonLoginObj.getJSONObject(0).getString("email");
                UserDetailData.userImage = jSonLoginObj.getJSONObject(0).getString("image");
                // The full name joins first and last name with one space, e.g. "first" and "last"
                // give "first last"; a missing key throws and ends the parse.
                UserDetailData.userFullName = jSonLoginObj.getJSONObject(0).getString("user_firstname") + " " + jSonLoginObj.getJSONObject(0).getString("user_lastname");
                UserDetailData.userPhone = jSonLoginObj.getJSONObject(0).getString("phone");
                UserDetailData.userDesignation = jSonLoginObj.getJSONObject(0).getString("jobtitle");
                // "teamData" must exist as an array. Only its first team is stored; when the array
                // is empty, userProfile and teamId keep whatever an earlier login in the same
                // process left in them.
                if (jSonLoginObj.getJSONObject(0).getJSONArray("teamData").length() > 0) {
                    UserDetailData.userProfile = jSonLoginObj.getJSONObject(0).getJSONArray("teamData").getJSONObject(0).getString("team_name");
                    UserDetailData.teamId = jSonLoginObj.getJSONObject(0).getJSONArray("teamData").getJSONObject(0).getString("team_id");
                }
                // The address is city and state joined by a comma with no space, e.g. "Austin" and
                // "TX" give "Austin,TX".
                UserDetailData.userAddress = jSonLoginObj.getJSONObject(0).getString("city") + "," + jSonLoginObj.getJSONObject(0).getString("state");
                UserDetailData.companyId = jSonLoginObj.getJSONObject(0).getString("company_id");
                UserDetailData.userType = jSonLoginObj.getJSONObject(0).getString("user_type");
            }
            // The message is read only for a non-200 status, so after a successful login
            // GlobalData.message still holds the text of an earlier request.
            if (!GlobalData.statusCode.equals("200")) {
                GlobalData.message = jSonRObj.getString("message");
            }
        } catch (Exception e) {
            // A missing field anywhere above lands here, so the status reads "-1" even when the
            // server sent 200. The static fields set before the failing read keep their new
            // values.
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return null;
    }

    //FORGOT PASSWORD REQUEST
    public void sendForgotPwdRequest(String url, String email) {
        // Requests a password reset for the given email. The status is preset to "-1" and is
        // replaced by the server code only once the reply parses.
        initializeHttpClient();
        GlobalData.statusCode = "-1";
        nameValuePairs.add(new BasicNameValuePair("user_email", email));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            GlobalData.statusCode = jSonRObj.getString("status_code");
            // The message is stored whatever the status, since both branches read the same key. If
            // it is missing, the catch resets the status to "-1" even after the server code was
            // stored.
            if (GlobalData.statusCode.equals("200")) {
                GlobalData.message = jSonRObj.getString("message");
            } else {
                GlobalData.message = jSonRObj.getString("message");
            }

        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
    }

    //CUBE FEED REQUEST
    public String sendcubefeedRequest(String url, Context context, String page_id) {
        // Loads one page of the cube feed into GlobalData.cubefeedList. Page "1" empties the list
        // before the request, so a failed first page leaves it empty; later pages append, e.g.
        // page 1 with 10 items and then page 2 with 10 give 20 entries. The server status is
        // returned and not written to GlobalData.statusCode, which changes here only on failure.
        initializeHttpClient();
        String statusCode = "-1";
        if (page_id.equals("1")) {
            GlobalData.cubefeedList.clear();
        }
        nameValuePairs.add(new BasicNameValuePair("user_id", GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair("page_id", page_id));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            statusCode = jSonRObj.getString("status_code");
            // On a 200 reply with items, the message comes from the "status" key; an empty page or
            // a non-200 reply takes it from "message".
            if (statusCode.equals("200")) {
                JSONArray dataArry = jSonRObj.getJSONArray("data");
                if (dataArry.length() > 0) {
                    // getCubeFeedDataListResponse appends to the list it is given and returns that
                    // same list, so this assignment keeps the existing object and its earlier
                    // pages.
                    GlobalData.cubefeedList = getCubeFeedDataListResponse(dataArry, GlobalData.cubefeedList);
                    GlobalData.message = jSonRObj.getString("status");
                } else {
                    GlobalData.message = jSonRObj.getString("message");
                }
            } else {
                GlobalData.message = jSonRObj.getString("message");

            }
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            statusCode = "-1";
            e.getMessage();
        }
        // Returns the local status, which a failure sets to "-1" like GlobalData.statusCode.
        return statusCode;
    }

    /**
     * Builds one CubeFeedModel from a single feed object, as used by commentListCubeFeed. It reads
     * the same keys as getCubeFeedDataListResponse except cube_type, cube_posteddate and
     * post_type. A JSON error is caught here and the partly filled model is still returned, so the
     * caller cannot tell a complete model from an incomplete one.
     */
    private CubeFeedModel getCubeFeedResponse(JSONObject obj) {
        CubeFeedModel cubeData = new CubeFeedModel();
        try {

            cubeData.setCubefeedId(obj.getString("cubefeed_id"));
            cubeData.setCubeId(obj.getString("cube_id"));
            cubeData.setCubeTitle(obj.getString("cube_title"));
            cubeData.setCubeValue(obj.getString("cube_value"));
            cubeData.setCubeImage(obj.getString("cube_image"));
            cubeData.setComment(obj.getString("comment"));
            cubeData.setCubePostedby(obj.getString("cube_postedby"));
            cubeData.setCubePosterName(obj.getString("cube_poster_name"));
            cubeData.setPosterImage(obj.getString("poster_image"));
            cubeData.setCubeReceivedby(obj.getString("cube_receivedby"));
            cubeData.setCubeReceiverName(obj.getString("cube_receiver_name"));
            cubeData.setReceiverImage(obj.getString("receiver_image"));
            cubeData.setTotalComments(obj.getString("total_comments"));
            cubeData.setTotalLike(obj.getString("total_like"));
            cubeData.setLikeStatus(obj.getInt("like_status"));
            // isNull is true both for a missing key and for a JSON null, so either case skips the
            // comments and leaves the model's comment list unset.
            if (!obj.isNull("commentData")) {
                ArrayList<CommentDataModel> cDataList = new ArrayList<>();
                JSONArray commentArray = obj.getJSONArray("commentData");
                for (int j = 0; j < commentArray.length(); j++) {
                    JSONObject commentJsonData = commentArray.getJSONObject(j);
                    CommentDataModel cData = new CommentDataModel();
                    // Each comment record needs user id, name, comment id, text and image. The
                    // user id, name and image keys come from GlobalData constants, and one missing
                    // key stops filling the model at that point.
                    cData.setUser_id(commentJsonData.getString(GlobalData.FLD_USER_ID));
                    cData.setName(commentJsonData.getString(GlobalData.FLD_NAME));
                    cData.setUser_id(commentJsonData.getString(GlobalData.FLD_USER_ID));
                    cData.setComment_id(commentJsonData.getString("comment_id"));
                    cData.setCube_comment(commentJsonData.getString("cube_comment"));
                    cData.setUser_image(commentJsonData.getString(GlobalData.FLD_USER_IMAGE));
                    cDataList.add(cData);
                }
                cubeData.setCommentData(cDataList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cubeData;
    }

    /**
     * Parses each feed entry into a CubeFeedModel and appends it to cube, which is changed in
     * place and also returned. A JSON error stops the loop: entries before the bad one stay
     * appended and the rest are dropped without any signal. For example, of 5 entries where the
     * third lacks post_type, only 2 are added.
     */
    private ArrayList<CubeFeedModel> getCubeFeedDataListResponse(JSONArray dataArry, ArrayList<CubeFeedModel> cube) {
        try {
            for (int i = 0; i < dataArry.length(); i++) {
                JSONObject jsonData = dataArry.getJSONObject(i);
                CubeFeedModel cubeData = new CubeFeedModel();
                cubeData.setCubefeedId(jsonData.getString("cubefeed_id"));
                cubeData.setCubeId(jsonData.getString("cube_id"));
                cubeData.setCubeTitle(jsonData.getString("cube_title"));
                cubeData.setCubeValue(jsonData.getString("cube_value"));
                cubeData.setCubeImage(jsonData.getString("cube_image"));
                cubeData.setComment(jsonData.getString("comment"));
                cubeData.setCubeType(jsonData.getString("cube_type"));
                cubeData.setCubePostedby(jsonData.getString("cube_postedby"));
                cubeData.setCubePosteddate(jsonData.getString("cube_posteddate"));
                cubeData.setCubePosterName(jsonData.getString("cube_poster_name"));
                cubeData.setPosterImage(jsonData.getString("poster_image"));
                cubeData.setCubeReceivedby(jsonData.getString("cube_receivedby"));
                cubeData.setCubeReceiverName(jsonData.getString("cube_receiver_name"));
                cubeData.setReceiverImage(jsonData.getString("receiver_image"));
                cubeData.setTotalComments(jsonData.getString("total_comments"));
                cubeData.setTotalLike(jsonData.getString("total_like"));
                cubeData.setPostType(jsonData.getString("post_type"));
                // like_status is read as an int, while the other fields are kept as strings.
                cubeData.setLikeStatus(jsonData.getInt("like_status"));
                if (!jsonData.isNull("commentData")) {
                    ArrayList<CommentDataModel> cDataList = new ArrayList<>();
                    JSONArray commentArray = jsonData.getJSONArray("commentData");
                    for (int j = 0; j < commentArray.length(); j++) {
                        JSONObject commentJsonData = commentArray.getJSONObject(j);
                        CommentDataModel cData = new CommentDataModel();
                        cData.setUser_id(commentJsonData.getString(GlobalData.FLD_USER_ID));
                        cData.setName(commentJsonData.getString(GlobalData.FLD_NAME));
                        cData.setUser_id(commentJsonData.getString(GlobalData.FLD_USER_ID));
                        cData.setComment_id(commentJsonData.getString("comment_id"));
                        cData.setCube_comment(commentJsonData.getString("cube_comment"));
                        cData.setUser_image(commentJsonData.getString(GlobalData.FLD_USER_IMAGE));
                        cDataList.add(cData);
                    }
                    cubeData.setCommentData(cDataList);
                }
                // The model is added only after every field of the entry has parsed, so a partly
                // built entry never reaches the list.
                cube.add(cubeData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return cube;
    }

    //SELECT CUBE REQUEST
    public ArrayList<SelectCubeModel> selectcubeRequest(String url, Context context) {
        // Fetches the cubes available for the company. The list is created only on a 200 reply, so
        // null means a non-200 reply or an early failure, while an empty list means 200 with no
        // cubes. A JSON error midway returns the entries parsed so far, with status "-1".
        initializeHttpClient();
        ArrayList<SelectCubeModel> cubeResponseArrayList = null;
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            String statusCode = jSonRObj.getString("status_code");
            GlobalData.statusCode = statusCode;
            if (statusCode.equals("200")) {
                cubeResponseArrayList = new ArrayList<SelectCubeModel>();
                JSONArray dataArry = jSonRObj.getJSONArray("data");
                for (int i = 0; i < dataArry.length(); i++) {
                    JSONObject jsonData = dataArry.getJSONObject(i);
                    SelectCubeModel selectcubeData = new SelectCubeModel();
                    selectcubeData.setCubeId(jsonData.getString("cube_id"));
                    selectcubeData.setCubeTitle(jsonData.getString("cube_title"));
                    selectcubeData.setCubecolor(jsonData.getString("cube_color"));
                    selectcubeData.setCubeValue(jsonData.getString("cube_value"));
                    selectcubeData.setCubeImage((jsonData.getString("cube_image")));
                    cubeResponseArrayList.add(selectcubeData);
                }
            } else {
                GlobalData.message = jSonRObj.getString("message");
            }
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return cubeResponseArrayList;
    }

    //PERSON OR TEAM DETAIL REQUEST
    public ArrayList<PersonDetailModel> personOrTeamDetailRequest(String url, Context context) {
        // Fetches people and teams of the company into one list: person records first, then team
        // records, each filling only the person or the team setters. The list is never null; it
        // stays empty on a non-200 reply or an early failure.
        initializeHttpClient();
        GlobalData.statusCode = "-1";
        ArrayList<PersonDetailModel> personDetailArr = new ArrayList<PersonDetailModel>();
        nameValuePairs.add(new BasicNameValuePair("user_id", GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            GlobalData.statusCode = jSonRObj.getString("status_code");
            // "data" is read only for a 200 status; otherwise the server's message is kept.
            if (GlobalData.statusCode.equals("200")) {
                // "data" must be an object holding both a "persondetail" array and a "teamdetail"
                // array.
                JSONObject dataObj = jSonRObj.getJSONObject("data");
                personDetailArr = new ArrayList<PersonDetailModel>();
                JSONArray dataArry = dataObj.getJSONArray("persondetail");

                for (int i = 0; i < dataArry.length(); i++) {
                    JSONObject jsonData = dataArry.getJSONObject(i);
                    PersonDetailModel personData = new PersonDetailModel();
                    personData.setRecordpersonType(jsonData.getString("record_type"));
                    personData.setUserId(jsonData.getString("user_id"));
                    personData.setFirstname(jsonData.getString("firstname"));
                    personData.setLastname(jsonData.getString("lastname"));
                    personData.setDeviceid(jsonData.getString("deviceid"));
                    personData.setUserImage((jsonData.getString("user_image")));
                    personDetailArr.add(personData);
                }
                // If "teamdetail" is missing, the exception comes after all persons were added, so
                // the person-only list is returned with status "-1".
                JSONArray dataArray = dataObj.getJSONArray("teamdetail");
                for (int j = 0; j < dataArray.length(); j++) {
                    JSONObject jsonDat = dataArray.getJSONObject(j);
                    PersonDetailModel personData = new PersonDetailModel();
                    personData.setRecordteamType(jsonDat.getString("record_type"));
                    personData.setTeamId(jsonDat.getString("team_id"));
                    personData.setTeamName(jsonDat.getString("team_name"));
                    personData.setTeamColor(jsonDat.getString("team_color"));
                    personData.setTeamImage((jsonDat.getString("team_image")));
                    personDetailArr.add(personData);
                }
            } else {
                GlobalData.message = jSonRObj.getString("message");

            }
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return personDetailArr;
    }

    //POST CUBE TO FEED REQUEST
    public String postCubeRequest(String url, Context context, JSONArray posted_ids, String cubeType, String cubeId, String cubeComments, String postedTime) {
        // Posts a cube to the feed for the ids in posted_ids, which is sent as its JSON text, e.g.
        // a JSONArray of "4" and "7" becomes the field value ["4","7"]. The returned status is the
        // server's; GlobalData.statusCode is written only on failure.
        initializeHttpClient();
        String statusCode = "-1";
        nameValuePairs.add(new BasicNameValuePair(GlobalData.posterId, GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair(GlobalData.postedIds, posted_ids.toString()));
        nameValuePairs.add(new BasicNameValuePair("cube_type", cubeType));
        nameValuePairs.add(new BasicNameValuePair("cube_id", cubeId));
        nameValuePairs.add(new BasicNameValuePair("cube_comments", cubeComments));
        nameValuePairs.add(new BasicNameValuePair("posted_time", postedTime));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));

        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            statusCode = jSonRObj.getString("status_code");
            // The message is read for any status. If it is missing, the catch sets
            // GlobalData.statusCode to "-1" while the returned value keeps the server code already
            // stored.
            GlobalData.message = jSonRObj.getString("message");
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return statusCode;
    }

    //SEARCH CUBE FEED REQUEST
    public String searchCubeFeed(String url, String id, String pageNo, String type) {
        // Searches the feed by id and type and fills GlobalData.cubefeedList like
        // sendcubefeedRequest, with one difference in order: page "1" empties the list only after
        // a 200 reply, so a failed first-page search keeps the list from before. The server status
        // is returned; GlobalData.statusCode changes only on failure.
        initializeHttpClient();
        String statusCode = "-1";
        nameValuePairs.add(new BasicNameValuePair("user_id", GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair("id", id));
        nameValuePairs.add(new BasicNameValuePair("type", type));
        nameValuePairs.add(new BasicNameValuePair("pageno", pageNo));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            statusCode = jSonRObj.getString("status_code");
            if (statusCode.equals("200")) {
                JSONArray dataArry = jSonRObj.getJSONArray("data");
                if (pageNo.equals("1")) {
                    GlobalData.cubefeedList.clear();
                }
                if (dataArry.length() > 0) {
                    // A non-empty page sets the message to empty, replacing any earlier text; an
                    // empty page takes the server's message.
                    GlobalData.message = "";
                    GlobalData.cubefeedList = getCubeFeedDataListResponse(dataArry, GlobalData.cubefeedList);
                } else {
                    GlobalData.message = jSonRObj.getString("message");
                }
            } else {
                GlobalData.message = jSonRObj.getString("message");
            }
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return statusCode;
    }

    //CUBE FEED LIKE REQUEST
    public String likeCubeFeed(String url, String postedId) {
        // Sends a like for one posted cube. On 200 the new like state and like count are written
        // to static fields of CubeFeedModel, which all models share. The caller therefore reads
        // them after this call and before they are written again.
        String statusCode = "-1";
        initializeHttpClient();
        nameValuePairs.add(new BasicNameValuePair("user_id", GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair("cube_postedid", postedId));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            statusCode = jSonRObj.getString("status_code");
            if (statusCode.equals("200")) {
                // Both values are read from the top level of the "response" object, not from a
                // "data" entry.
                CubeFeedModel.like_status = (jSonRObj.getString("like_status"));
                CubeFeedModel.total_like = (jSonRObj.getString("total_like"));
            }
            GlobalData.message = jSonRObj.getString("message");
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return statusCode;
    }

    //CUBE FEED COMMENTS REQUEST
    public String commentCubeFeed(String url, String postedId, String comment) {
        // Adds a comment to one posted cube; the status goes both to the return value and to
        // GlobalData.statusCode. On 200 the new comment count is written to the static
        // CubeFeedModel.total_comments, which commentListCubeFeed also writes.
        String statusCode = "-1";
        initializeHttpClient();
        nameValuePairs.add(new BasicNameValuePair("user_id", GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair("cube_postedid", postedId));
        nameValuePairs.add(new BasicNameValuePair("comment", comment));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            statusCode = jSonRObj.getString("status_code");
            GlobalData.statusCode = statusCode;
            if (statusCode.equals("200")) {
                CubeFeedModel.total_comments = jSonRObj.getString("total_comments");
            }
            GlobalData.message = jSonRObj.getString("message");
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return statusCode;
    }

    //DELETE COMMENT ON CUBE FEED REQUEST
    public String deleteCommentCubeFeed(String url, String cubeFeedId, String commentId) {
        // Deletes one comment of a feed item. The status goes both to the return value and to
        // GlobalData.statusCode, and the message is read for any status; no data is taken from the
        // reply.
        String statusCode = "-1";
        initializeHttpClient();
        nameValuePairs.add(new BasicNameValuePair("user_id", GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair("cubefeed_id", cubeFeedId));
        nameValuePairs.add(new BasicNameValuePair("comment_id", commentId));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            statusCode = jSonRObj.getString("status_code");
            GlobalData.statusCode = statusCode;
            if (statusCode.equals("200")) {
            }
            GlobalData.message = jSonRObj.getString("message");
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return statusCode;
    }

    //DELETE CUBEFEED REQUEST
    public String deleteCubeFeed(String url, String cubeFeedId) {
        // Deletes a whole feed item. Status and message are handled as in deleteCommentCubeFeed,
        // and no data is read from the reply.
        String statusCode = "-1";
        initializeHttpClient();
        nameValuePairs.add(new BasicNameValuePair("user_id", GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair("cubefeed_id", cubeFeedId));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            statusCode = jSonRObj.getString("status_code");
            GlobalData.statusCode = statusCode;
            if (statusCode.equals("200")) {
            }
            GlobalData.message = jSonRObj.getString("message");
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return statusCode;
    }

    //COMMENT LIST CUBEFEED REQUEST
    public CubeFeedModel commentListCubeFeed(String url, String cubeFeedId, String pageId) {
        // Fetches a page of comments for one feed item. A model is returned only for a 200 reply
        // with a non-empty "data" object. Every other path returns null, and the caller reads
        // GlobalData.statusCode and the message to tell them apart.
        initializeHttpClient();
        nameValuePairs.add(new BasicNameValuePair("user_id", GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair("cubefeed_id", cubeFeedId));
        nameValuePairs.add(new BasicNameValuePair("page_id", pageId));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));

        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            String statusCode = jSonRObj.getString("status_code");
            GlobalData.statusCode = statusCode;
            if (statusCode.equals("200")) {
                JSONObject dataObj = jSonRObj.getJSONObject("data");
                // length counts the keys of the object, so {} gives 0. That case stores the
                // message and the static comment count, then falls through to read the message
                // again below.
                if (dataObj.length() > 0) {
                    // getCubeFeedResponse catches its own JSON errors, so a partly filled model
                    // can be returned here with a 200 status.
                    return getCubeFeedResponse(dataObj);
                } else {
                    GlobalData.message = jSonRObj.getString("message");
                    CubeFeedModel.total_comments = jSonRObj.getString("total_comments");
                }
            }
            GlobalData.message = jSonRObj.getString("message");
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return null;
    }

    //TEAM,USER PROFILE PAGE REQUEST
    public HashMap<String, ArrayList<CubeFeedModel>> getSearchProfileDataRecentCubes(String url, String cubeType, String searchId) {
        // Loads a person or team profile, with its recent received and sent cubes, into a map with
        // keys "user_data", "recieved" and "sent". The map is null for a non-200 reply or for a
        // failure before it was made. A failure after that returns the partly filled map with
        // GlobalData.statusCode "-1". The server status itself is not written to
        // GlobalData.statusCode.
        HashMap<String, ArrayList<CubeFeedModel>> cubeHash = null;
        initializeHttpClient();
        nameValuePairs.add(new BasicNameValuePair("user_id", GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair("cube_type", cubeType));
        nameValuePairs.add(new BasicNameValuePair("search_id", searchId));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            String statusCode = jSonRObj.getString("status_code");
            if (statusCode.equals("200")) {
                cubeHash = new HashMap<String, ArrayList<CubeFeedModel>>();
                // "user_data" is filled only when both cubeType and searchId are non-null;
                // otherwise the map holds just the cube lists.
                if (cubeType != null && searchId != null) {
                    JSONObject userObj = jSonRObj.getJSONObject("data");

                    CubeFeedModel userData = new CubeFeedModel();
                    // A null or missing team_description marks a person profile, and its person
                    // fields are read; otherwise only team image, description and name are stored.
                    if (userObj.isNull("team_description")) {
                        userData.setName(userObj.getString("name"));
                        userData.setUser_name(userObj.getString("user_name"));
                        userData.setJobtitle(userObj.getString("jobtitle"));
                        userData.setEmail(userObj.getString("email"));
                        userData.setPhone(userObj.getString("phone"));
                        userData.setUserId(userObj.getString("user_id"));
                        // The address uses the same comma-joined format, e.g. "Austin,TX".
                        userData.setAddress(userObj.getString("city") + "," + userObj.getString("state"));
                        userData.setImage(userObj.getString("image"));
                        JSONArray teamArray = userObj.getJSONArray("teamData");
                        ArrayList<TeamData> teamData = new ArrayList<TeamData>();
                        for (int i = 0; i < teamArray.length(); i++) {
                            TeamData team = new TeamData();
                            team.setTeam_id(teamArray.getJSONObject(i).getString("team_id"));
                            team.setTeam_name(teamArray.getJSONObject(i).getString("team_name"));
                            teamData.add(team);
                        }
                        userData.setTeam_data(teamData);
                    } else {
                        userData.setImage(userObj.getString("team_image"));
                        userData.setTeam_description(userObj.getString("team_description"));
                        userData.setName(userObj.getString("team_name"));
                    }
                    ArrayList<CubeFeedModel> userList = new ArrayList<>();
                    userList.add(userData);
                    cubeHash.put("user_data", userList);
                }
                // Both "received_cubedata" and "sent_cubedata" must hold a "data" array, or the
                // parse fails. An empty array leaves its key out of the map, so a missing key
                // means no cubes.
                JSONArray receivedCubeArray = jSonRObj.getJSONObject("received_cubedata").getJSONArray("data");
                JSONArray sentCubeArray = jSonRObj.getJSONObject("sent_cubedata").getJSONArray("data");
                if (receivedCubeArray.length() > 0) {
                    cubeHash.put("recieved", getCubeSendRecieveResponse(receivedCubeArray));
                }
                if (sentCubeArray.length() > 0) {
                    cubeHash.put("sent", getCubeSendRecieveResponse(sentCubeArray));
                }
                // The message is optional here; a JSON null or a missing key keeps the previous
                // message.
                if (!jSonRObj.isNull("message")) {
                    GlobalData.message = jSonRObj.getString("message");
                }
            } else {
                GlobalData.message = jSonRObj.getString("message");
            }
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }

        return cubeHash;
    }

    /**
     * Parses received or sent cube entries, copying each field only when Util.isKeyExist reports
     * its key, so an absent key leaves the model's field unset instead of failing. Where two keys
     * feed one setter, the later check wins: cube_comment over cube_comments, sender_id over
     * cube_postedby, sender_name over poster_name and sender_image over poster_image. A JSON error
     * keeps the entries finished before it.
     */
    public static ArrayList<CubeFeedModel> getCubeSendRecieveResponse(JSONArray dataArry) {
        ArrayList<CubeFeedModel> cube = new ArrayList<CubeFeedModel>();
        try {
            for (int i = 0; i < dataArry.length(); i++) {
                JSONObject jsonData = dataArry.getJSONObject(i);
                CubeFeedModel cubeData = new CubeFeedModel();
                if (Util.isKeyExist(jsonData, "cube_id")) {
                    cubeData.setCubeId(jsonData.getString("cube_id"));
                }
                if (Util.isKeyExist(jsonData, "cube_title")) {
                    cubeData.setCubeTitle(jsonData.getString("cube_title"));
                }
                if (Util.isKeyExist(jsonData, "cube_value")) {
                    cubeData.setCubeValue(jsonData.getString("cube_value"));
                }
                if (Util.isKeyExist(jsonData, "cube_image")) {
                    cubeData.setCubeImage(jsonData.getString("cube_image"));
                }

                // Sent and received entries use different key names for the same fields
                if (Util.isKeyExist(jsonData, "cube_comments")) {
                    cubeData.setComment(jsonData.getString("cube_comments"));
                }
                if (Util.isKeyExist(jsonData, "cube_comment")) {
                    cubeData.setComment(jsonData.getString("cube_comment"));
                }
                if (Util.isKeyExist(jsonData, "cube_postedby")) {
                    cubeData.setCubePostedby(jsonData.getString("cube_postedby"));
                }
                // For example, an entry with cube_postedby "3" and sender_id "5" ends with a
                // posted-by value of "5".
                if (Util.isKeyExist(jsonData, "sender_id")) {
                    cubeData.setCubePostedby(jsonData.getString("sender_id"));
                }
                if (Util.isKeyExist(jsonData, "poster_name")) {
                    cubeData.setCubePosterName(jsonData.getString("poster_name"));
                }
                if (Util.isKeyExist(jsonData, "poster_image")) {
                    cubeData.setPosterImage(jsonData.getString("poster_image"));
                }
                if (Util.isKeyExist(jsonData, "sender_name")) {
                    cubeData.setCubePosterName(jsonData.getString("sender_name"));
                }
                if (Util.isKeyExist(jsonData, "sender_image")) {
                    cubeData.setPosterImage(jsonData.getString("sender_image"));
                }
                if (Util.isKeyExist(jsonData, "receiver_id")) {
                    cubeData.setCubeReceivedby(jsonData.getString("receiver_id"));
                }
                if (Util.isKeyExist(jsonData, "receiver_name")) {
                    cubeData.setCubeReceiverName(jsonData.getString("receiver_name"));
                }
                if (Util.isKeyExist(jsonData, "receiver_image")) {
                    cubeData.setReceiverImage(jsonData.getString("receiver_image"));
                }
                if (Util.isKeyExist(jsonData, "cube_count")) {
                    cubeData.setCubeCount(jsonData.getString("cube_count"));
                }
                if (Util.isKeyExist(jsonData, "cube_color")) {
                    cubeData.setCubeColor(jsonData.getString("cube_color"));
                }
                cube.add(cubeData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cube;
    }

    //ACTIVITY REQUEST
    public HashMap<String, ArrayList<UserDetailData>> getUserActivityData(String url, String startDate, String endDate) {
        // Fetches received and sent activity for a date range into a map under "recieved" and
        // "sent". A non-200 reply returns an empty map, not null; only an exception returns null,
        // and the catch leaves GlobalData.statusCode as last written. Each key is added whenever
        // its array is present, even an empty one.
        HashMap<String, ArrayList<UserDetailData>> map = null;
        try {
            initializeHttpClient();
            nameValuePairs.add(new BasicNameValuePair("startdate", startDate));
            nameValuePairs.add(new BasicNameValuePair("enddate", endDate));
            nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
            // The message is cleared first, so a reply without one does not leave older text in
            // place.
            GlobalData.message = "";
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            String statusCode = jSonRObj.getString("status_code");
            GlobalData.statusCode = statusCode;
            map = new HashMap<String, ArrayList<UserDetailData>>();
            if (statusCode.equals("200")) {
                if (Util.isKeyExist(jSonRObj, "data")) {
                    JSONObject jSonObj = jSonRObj.getJSONObject("data");
                    if (Util.isKeyExist(jSonObj, "receivedData")) {
                        ArrayList<UserDetailData> CubeRecievedArray = getCubeUserResponse(jSonObj.getJSONArray("receivedData"));
                        map.put("recieved", CubeRecievedArray);
                    }
                    if (Util.isKeyExist(jSonObj, "sentData")) {
                        ArrayList<UserDetailData> CubeSentArray = getCubeUserResponse(jSonObj.getJSONArray("sentData"));
                        map.put("sent", CubeSentArray);
                    }
                }
            } else {
                if (Util.isKeyExist(jSonRObj, "message")) {
                    GlobalData.message = jSonRObj.getString("message");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * Parses user or team activity entries, copying each field only if its key is reported
     * present; user_image is stored with setImage. A JSON error keeps the entries finished before
     * it.
     */
    public static ArrayList<UserDetailData> getCubeUserResponse(JSONArray dataArry) {
        ArrayList<UserDetailData> user = new ArrayList<UserDetailData>();
        try {
            for (int i = 0; i < dataArry.length(); i++) {
                JSONObject jsonData = dataArry.getJSONObject(i);
                UserDetailData userData = new UserDetailData();
                if (Util.isKeyExist(jsonData, "user_id")) {
                    userData.setUserId(jsonData.getString("user_id"));
                }
                if (Util.isKeyExist(jsonData, "user_name")) {
                    userData.setUser_name(jsonData.getString("user_name"));
                }
                if (Util.isKeyExist(jsonData, "user_image")) {
                    userData.setImage(jsonData.getString("user_image"));
                }
                if (Util.isKeyExist(jsonData, "team_id")) {
                    userData.setTeam_id(jsonData.getString("team_id"));
                }
                if (Util.isKeyExist(jsonData, "team_name")) {
                    userData.setTeam_name(jsonData.getString("team_name"));
                }
                if (Util.isKeyExist(jsonData, "team_image")) {
                    userData.setTeam_image(jsonData.getString("team_image"));
                }
                if (Util.isKeyExist(jsonData, "cube_count")) {
                    userData.setCubeCount(jsonData.getString("cube_count"));
                }
                user.add(userData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    //REPORT REQUEST
    public JSONObject getReportData(String url, String startDate, String endDate) {
        // Returns the raw "response" object for the caller to read, after storing its status. Null
        // means the request failed, or the reply lacked the "response" object or its status. The
        // message is cleared here but never set from the reply.
        JSONObject jsonObject = null;
        try {
            initializeHttpClient();
            nameValuePairs.add(new BasicNameValuePair("startdate", startDate));
            nameValuePairs.add(new BasicNameValuePair("enddate", endDate));
            nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
            GlobalData.message = "";
            jsonObject = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            GlobalData.statusCode = jsonObject.getString("status_code");
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    //EDIT LINKS
    public void editLinks(String url, String userId, String facebook, String twitter, String linkedIn) {
        // Saves the user's social links; status and message go to GlobalData, and nothing is
        // returned. A missing message throws and resets the status to "-1" after the server code
        // was stored.
        initializeHttpClient();
        GlobalData.statusCode = "-1";
        nameValuePairs.add(new BasicNameValuePair(GlobalData.FLD_USER_ID, userId));
        nameValuePairs.add(new BasicNameValuePair("facebook", facebook));
        nameValuePairs.add(new BasicNameValuePair("linkedin", linkedIn));
        nameValuePairs.add(new BasicNameValuePair("twitter", twitter));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            GlobalData.statusCode = jSonRObj.getString("status_code");
            GlobalData.message = jSonRObj.getString("message");
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
    }

    //CHANGE PASSWORD
    public void changePassword(String url, String userId, String oldPassword, String newPassword) {
        // Changes the password. Unlike most requests, it sends no company_id; the user id key
        // comes from GlobalData.FLD_USER_ID.
        initializeHttpClient();
        GlobalData.statusCode = "-1";
        nameValuePairs.add(new BasicNameValuePair(GlobalData.FLD_USER_ID, userId));
        nameValuePairs.add(new BasicNameValuePair("old_password", oldPassword));
        nameValuePairs.add(new BasicNameValuePair("password", newPassword));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            GlobalData.statusCode = jSonRObj.getString("status_code");
            GlobalData.message = jSonRObj.getString("message");
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
    }

    //PUSH NOTIFICATION SETTING
    public JSONObject getPNSetting(String url, String userId) {
        // Returns the push-notification "response" object for the caller to read. The object is
        // assigned before status_code is read, so a reply without status_code still returns the
        // object while the status becomes "-1". Null means the request or the parse of the body
        // failed.
        initializeHttpClient();
        JSONObject jSonRObj = null;
        GlobalData.statusCode = "-1";
        nameValuePairs.add(new BasicNameValuePair(GlobalData.FLD_USER_ID, userId));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            GlobalData.statusCode = jSonRObj.getString("status_code");
            if (Util.isKeyExist(jSonRObj, "message")) {
                GlobalData.message = jSonRObj.getString("message");
            }
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return jSonRObj;
    }

    //PUSH NOTIFICATION UPDATE
    public void updatePNSetting(String url, String userId, String PNCubeComment, String PNCubePost, String PNCubeLike, String PNTeamCubed) {
        // Sends the four notification switches exactly as given, so the caller decides the value
        // format; status and message go to GlobalData.
        initializeHttpClient();
        GlobalData.statusCode = "-1";
        nameValuePairs.add(new BasicNameValuePair(GlobalData.FLD_USER_ID, userId));
        nameValuePairs.add(new BasicNameValuePair("push_notification_on_cube_comment", PNCubeComment));
        nameValuePairs.add(new BasicNameValuePair("push_notification_on_cube_post", PNCubePost));
        nameValuePairs.add(new BasicNameValuePair("push_notification_on_cube_like", PNCubeLike));
        nameValuePairs.add(new BasicNameValuePair("push_notification_on_team_cubed", PNTeamCubed));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            GlobalData.statusCode = jSonRObj.getString("status_code");
            GlobalData.message = jSonRObj.getString("message");
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
    }

    //TEAM DETAIL REQUEST
    public HashMap<String, ArrayList<CubeFeedModel>> getTeamDetail(String url, String teamId) {
        // Loads one team with its received cubes into a map. "user_data" holds one model with team
        // id, name, image, description and received count, and "recieved" holds the cubes when
        // there are any. The catch resets the map to null, so a failure never returns a partial
        // map, unlike getSearchProfileDataRecentCubes.
        HashMap<String, ArrayList<CubeFeedModel>> cubeHash = null;
        initializeHttpClient();
        nameValuePairs.add(new BasicNameValuePair(GlobalData.FLD_USER_ID, GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair("team_id", teamId));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            String statusCode = jSonRObj.getString("status_code");
            GlobalData.statusCode = statusCode;
            if (statusCode.equals("200")) {
                cubeHash = new HashMap<String, ArrayList<CubeFeedModel>>();
                if (Util.isKeyExist(jSonRObj, "data")) {
                    JSONObject userObj = jSonRObj.getJSONObject("data");
                    CubeFeedModel userData = new CubeFeedModel();
                    if (Util.isKeyExist(userObj, "team_id")) {
                        userData.setTeamId(userObj.getString("team_id"));
                    }
                    if (Util.isKeyExist(userObj, "team_name")) {
                        userData.setTeam_name(userObj.getString("team_name"));
                    }
                    if (Util.isKeyExist(userObj, "team_image")) {
                        userData.setTeam_image(userObj.getString("team_image"));
                    }
                    if (Util.isKeyExist(userObj, "team_description")) {
                        userData.setTeam_description(userObj.getString("team_description"));
                    }
                    if (Util.isKeyExist(userObj, "received_cubes")) {
                        userData.setCubeRecieved(userObj.getString("received_cubes"));
                    }
                    ArrayList<CubeFeedModel> userList = new ArrayList<>();
                    userList.add(userData);
                    cubeHash.put("user_data", userList);
                }
                // Reads "data" again without a presence check. If it is missing, the exception is
                // caught, statusCode becomes "-1" and the caller gets null.
                if (Util.isKeyExist(jSonRObj.getJSONObject("data"), "receivedCubesData")) {
                    JSONArray receivedCubeArray = jSonRObj.getJSONObject("data").getJSONArray("receivedCubesData");
                    if (receivedCubeArray.length() > 0) {
                        cubeHash.put("recieved", getCubeSendRecieveResponse(receivedCubeArray));
                    }
                }
                if (Util.isKeyExist(jSonRObj, "message")) {
                    GlobalData.message = jSonRObj.getString("message");
                }
            } else {
                GlobalData.message = jSonRObj.getString("message");
            }
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            cubeHash = null;
            e.getMessage();
        }
        return cubeHash;
    }

    /**
     * Fetches the company's teams. The list is null for a non-200 reply, a failure before parsing,
     * or a 200 reply without "data". A JSON error midway returns the teams parsed so far, with
     * status "-1".
     */
    public ArrayList<PersonDetailModel> getTeamList(String url) {
        initializeHttpClient();
        ArrayList<PersonDetailModel> teamList = null;
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            String statusCode = jSonRObj.getString("status_code");
            GlobalData.statusCode = statusCode;
            if (statusCode.equals("200")) {
                if (Util.isKeyExist(jSonRObj, "data")) {
                    JSONArray teamArray = jSonRObj.getJSONArray("data");
                    teamList = new ArrayList<>();
                    for (int i = 0; i < teamArray.length(); i++) {
                        PersonDetailModel teamData = new PersonDetailModel();
                        // Each field is optional per team; a team with none of them is still added
                        // as an empty model.
                        if (Util.isKeyExist(teamArray.getJSONObject(i), "team_id")) {
                            teamData.setTeamId(teamArray.getJSONObject(i).getString("team_id"));
                        }
                        if (Util.isKeyExist(teamArray.getJSONObject(i), "team_name")) {
                            teamData.setTeamName(teamArray.getJSONObject(i).getString("team_name"));
                        }
                        if (Util.isKeyExist(teamArray.getJSONObject(i), "team_image")) {
                            teamData.setTeamImage(teamArray.getJSONObject(i).getString("team_image"));
                        }
                        if (Util.isKeyExist(teamArray.getJSONObject(i), "team_description")) {
                            teamData.setTeamDescription(teamArray.getJSONObject(i).getString("team_description"));
                        }
                        teamList.add(teamData);
                    }
                }
                if (Util.isKeyExist(jSonRObj, "message")) {
                    GlobalData.message = jSonRObj.getString("message");
                }
            } else {
                GlobalData.message = jSonRObj.getString("message");
            }
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return teamList;
    }

    /**
     * Fetches each member of a team with the cubes they received and posted. GlobalData.statusCode
     * is never set from the reply here, only to "-1" on failure. A 200 reply without "data" gives
     * an empty list, and other replies give null.
     */
    public ArrayList<CubeFeedModel> getUserByCubePosted(String url, String teamId) {
        initializeHttpClient();
        ArrayList<CubeFeedModel> teamMemberCube = null;
        nameValuePairs.add(new BasicNameValuePair(GlobalData.FLD_USER_ID, GlobalData.userId));
        nameValuePairs.add(new BasicNameValuePair("team_id", teamId));
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            if (jSonRObj.getString("status_code").equals("200")) {
                teamMemberCube = new ArrayList<>();
                if (Util.isKeyExist(jSonRObj, "data")) {
                    JSONArray userArr = jSonRObj.getJSONArray("data");
                    for (int i = 0; i < userArr.length(); i++) {
                        CubeFeedModel userData = new CubeFeedModel();
                        JSONObject obj = userArr.getJSONObject(i);
                        if (Util.isKeyExist(obj, GlobalData.FLD_USER_ID)) {
                            userData.setUserId(obj.getString(GlobalData.FLD_USER_ID));
                        }
                        if (Util.isKeyExist(obj, "user_name")) {
                            userData.setUser_name(obj.getString("user_name"));
                        }
                        if (Util.isKeyExist(obj, "user_image")) {
                            userData.setImage(obj.getString("user_image"));
                        }
                        // The received and posted lists are set only when non-empty, so a member
                        // with none keeps those fields unset.
                        if (Util.isKeyExist(obj, "received_data")) {
                            JSONArray receivedCubeArray = obj.getJSONArray("received_data");
                            if (receivedCubeArray.length() > 0) {
                                userData.setReceivedData(getCubeSendRecieveResponse(receivedCubeArray));
                            }
                        }
                        if (Util.isKeyExist(obj, "posted_data")) {
                            JSONArray sentCubeArray = obj.getJSONArray("posted_data");
                            if (sentCubeArray.length() > 0) {
                                userData.setSendData(getCubeSendRecieveResponse(sentCubeArray));
                            }
                        }
                        teamMemberCube.add(userData);
                    }
                }
                if (Util.isKeyExist(jSonRObj, "message")) {
                    GlobalData.message = jSonRObj.getString("message");
                }
            } else {
                GlobalData.message = jSonRObj.getString("message");
            }
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            e.getMessage();
        }
        return teamMemberCube;
    }

    /**
     * Loads the cube descriptions with their job-title entries. Each cube's description is stored
     * through setCubeValue, and its job entries go into receivedData through
     * CubeTranslatorSubDataResponse. On failure, the message is replaced with
     * GlobalData.serverError and the status is set to "-1".
     */
    public ArrayList<CubeFeedModel> getCubeTranslatorData(String url) {
        initializeHttpClient();
        ArrayList<CubeFeedModel> cubeTranslatorData = null;
        nameValuePairs.add(new BasicNameValuePair("company_id", TormerenPreferences.getCompanyId()));
        try {
            JSONObject jSonRObj = new JSONObject(sendHttpRequest(url)).getJSONObject("response");
            String statusCode = jSonRObj.getString("status_code");
            GlobalData.statusCode = statusCode;
            if (statusCode.equals("200")) {
                if (Util.isKeyExist(jSonRObj, "data")) {
                    JSONArray arr = jSonRObj.getJSONArray("data");
                    cubeTranslatorData = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        CubeFeedModel c = new CubeFeedModel();
                        if (Util.isKeyExist(arr.getJSONObject(i), "cube_title")) {
                            c.setCubeTitle(arr.getJSONObject(i).getString("cube_title"));
                        }
                        if (Util.isKeyExist(arr.getJSONObject(i), "cube_image")) {
                            c.setCubeImage(arr.getJSONObject(i).getString("cube_image"));
                        }
                        if (Util.isKeyExist(arr.getJSONObject(i), "cube_description")) {
                            c.setCubeValue(arr.getJSONObject(i).getString("cube_description"));
                        }
                        if (Util.isKeyExist(arr.getJSONObject(i), "job_title_description")) {
                            // "job_title_description" must be an array.
                            // CubeTranslatorSubDataResponse also receives the cube object itself,
                            // to build the first element of its list.
                            JSONArray jobArr = arr.getJSONObject(i).getJSONArray("job_title_description");
                            ArrayList<CubeFeedModel> cubeTranslatorSubData = CubeTranslatorSubDataResponse(jobArr, arr.getJSONObject(i));
                            c.setReceivedData(cubeTranslatorSubData);
                        }
                        cubeTranslatorData.add(c);
                    }
                }
                if (Util.isKeyExist(jSonRObj, "message")) {
                    GlobalData.message = jSonRObj.getString("message");
                }
            } else {
                GlobalData.message = jSonRObj.getString("message");
            }
        } catch (Exception e) {
            GlobalData.statusCode = "-1";
            GlobalData.message = GlobalData.serverError;
            e.getMessage();
        }
        return cubeTranslatorData;
    }

    /**
     * Builds the list for one cube. The first element repeats the cube's title, image and
     * description from cubeObj, and one element per job entry follows, so two job entries give a
     * list of three. A JSON error keeps the elements built before it.
     */
    public ArrayList<CubeFeedModel> CubeTranslatorSubDataResponse(JSONArray jobArr, JSONObject cubeObj) {
        ArrayList<CubeFeedModel> cubeTranslatorSubData = new ArrayList<>();
        try {

            CubeFeedModel jobCube = new CubeFeedModel();
            if (Util.isKeyExist(cubeObj, "cube_title")) {
                jobCube.setCubeTitle(cubeObj.getString("cube_title"));
            }
            if (Util.isKeyExist(cubeObj, "cube_image")) {
                jobCube.setCubeImage(cubeObj.getString("cube_image"));
            }
            if (Util.isKeyExist(cubeObj, "cube_description")) {
                jobCube.setCubeValue(cubeObj.getString("cube_description"));
            }
            cubeTranslatorSubData.add(jobCube);
            for (int j = 0; j < jobArr.length(); j++) {
                CubeFeedModel jobEntry = new CubeFeedModel();
                // Job entries carry receiver name, job title, both images and a description; each
                // is copied only when its key is reported present.
                if (Util.isKeyExist(jobArr.getJSONObject(j), "receiver_name")) {
                    jobEntry.setCubeReceiverName(jobArr.getJSONObject(j).getString("receiver_name"));
                }
                if (Util.isKeyExist(jobArr.getJSONObject(j), "receiver_jobtitle")) {
                    jobEntry.setJobtitle(jobArr.getJSONObject(j).getString("receiver_jobtitle"));
                }
                if (Util.isKeyExist(jobArr.getJSONObject(j), "receive_by")) {
                    jobEntry.setReceiverImage(jobArr.getJSONObject(j).getString("receive_by"));
                }
                if (Util.isKeyExist(jobArr.getJSONObject(j), "send_by")) {
                    // send_by is stored with the image base URL put in front of it, while
                    // receive_by above is stored exactly as received.
                    jobEntry.setPosterImage(ApiURL.imageBaseURL + jobArr.getJSONObject(j).getString("send_by"));
                }
                if (Util.isKeyExist(jobArr.getJSONObject(j), "jobtitle_description")) {
                    jobEntry.setJobDescription(jobArr.getJSONObject(j).getString("jobtitle_description"));
                }
                cubeTranslatorSubData.add(jobEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cubeTranslatorSubData;
    }
}
