/*
 * Keeps process-wide mutable session values, such as the user id, status text and a shared cube
 * feed list, next to fixed JSON key names.
 */
package app.tormeren.util;

import app.tormeren.models.CubeFeedModel;

import java.util.ArrayList;

public class GlobalData {

	/**
	 * userId starts null, while the other strings start empty or with default text, so readers
	 * must check it for null.
	 */
	public static String userId;
	public static String userName = "";
	public static String noInternetMsg = "Please connect to internet.";
	public static String serverError = "Error connecting to server!";
	public static String password = "";
	/**
	 * The status code is held as text, with "-1" as its unset value, not as an int.
	 */
	public static String statusCode="-1";
	public static String message = "";
	public static String errMessage = "no records available";
	/**
	 * One ArrayList is shared by all callers and is not synchronized.
	 */
	public static ArrayList<CubeFeedModel> cubefeedList = new ArrayList<CubeFeedModel>();
	/**
	 * FLD_USER_ID, FLD_NAME, FLD_USER_IMAGE, posterId and postedIds are not final, so assigning
	 * any of them changes that key for every later reader.
	 */
	public static String FLD_USER_ID = "user_id";
	public static String FLD_NAME = "name";
	public static String FLD_USER_IMAGE = "user_image";

	public static final String userData = "user_data";

	public static final String sent = "sent";
	public static final String recieved = "recieved";
	public static final String teamId = "team_id";
	public static final String cubeType = "cube_type";
	public static final String data = "data";
	public static final String postedTime = "posted_time";
	public static final String messageConstant = "message";

	public static String posterId = "poster_id";
	public static final String cubeId = "cube_id";
	public static final String cubeComments = "cube_comments";
	public static String postedIds = "posted_ids";
}
