/*
 * Serializable model for one cube feed entry: who posted and received a cube, the cube's id,
 * title, value, image and color, comment and like counts, the like status and the comment list. It
 * can also hold two nested lists of the same type, one for received entries and one for sent ones,
 * so a single object can carry a whole sent/received response. The string constants name keys that
 * this class never reads itself. The three static fields are shared by every instance, unlike the
 * per-object totals.
 */
package app.tormeren.models;

import java.io.Serializable;
import java.util.ArrayList;

public class CubeFeedModel extends UserDetailData implements Serializable {

	/**
	 * Static, so one value is shared across all instances and is not serialized; total_comments
	 * starts null while the other two start empty.
	 */
	public static String like_status = "";
	public static String total_like = "";
	public static String total_comments;
	
	/**
	 * Key names only; no method in this class uses them.
	 */
	public static final String cubeCommentsConstant = "cube_comments";
	public static final String posterImageConstant = "poster_image";
	public static final String recieverImageConstant = "receiver_image";
	public static final String jobTitleDescriptionConstant = "job_title_description";
	public static final String receivedData = "receivedData";	
	public static final String posterNameConstant = "poster_name";
	public static final String recieverNameConstant = "receiver_name";
	public static final String senderNameConstant = "sender_name";
	public static final String SenderImageConstant = "sender_image";
	public static final String cubeImageConstant = "cube_image";
	public static final String cubeIdConstant = "cube_id";
	public static final String cubeTitleConstant = "cube_title";
	public static final String cubeValueConstant = "cube_value";
	public static final String cubeDescriptionConstant = "cube_description";
	public static final String receiverJobTitle = "receiver_jobtitle";
	public static final String sentData = "sentData";
	public static final String recieverIdConstant = "receiver_id";
	public static final String SenderIdConstant = "sender_id";
	public static final String cubePostedByConstant="cube_postedby";
	public static final String recievedCubesConstant = "received_cubes";
	public static final String sentCubeData = "sent_cubedata";
	public static final String recievedCubeData = "receivedCubesData";
	public static final String postedData = "posted_data";
	public static final String receivedBy = "receive_by";
	public static final String sendBy = "send_by";
	public static final String cubeColorConstant = "cube_color";
	
	/**
	 * All of these are kept as strings with no parsing or checks; likeStatus below is the only
	 * numeric field.
	 */
	private String cubeReceivedby,cubeReceiverName,receiverImage,cubeType,totalComments,totalLike,comment,cubefeedId, cubeId;
	private String postType;
	private int likeStatus;
	/**
	 * Null until setCommentData; the getter hands back the stored list itself, so changes a caller
	 * makes to it show up in this model.
	 */
	private ArrayList<CommentDataModel> commentData;
	private String teamId,cubeRecieved;
	private String cubeColor;
	/**
	 * Nested entries of this same class; both lists stay null until their setters are called.
	 */
	private ArrayList<CubeFeedModel> receivedDataResponse;
	private ArrayList<CubeFeedModel> sendDataResponse;
	/**
	 * Starts true, so a new entry counts as received until setcRecievedFlag(false).
	 */
	private boolean cRecievedFlag = true;
	private String cubeValue,cubeTitle,cubeImage,cubePosterName,cubePostedby,cubePosteddate;

	

	public String getCubefeedId() {
		return cubefeedId;
	}

	public void setCubefeedId(String cubefeedId) {
		this.cubefeedId = cubefeedId;
	}


	public String getCubeId() {
		return cubeId;
	}

	public void setCubeId(String cubeId) {
		this.cubeId = cubeId;
	}

	public String getCubeTitle() {
		return cubeTitle;
	}

	public void setCubeTitle(String cubeTitle) {
		this.cubeTitle = cubeTitle;
	}

	public String getCubeValue() {
		return cubeValue;
	}

	public void setCubeValue(String cubeValue) {
		this.cubeValue = cubeValue;
	}

	public String getCubeImage() {
		return cubeImage;
	}

	public void setCubeImage(String cubeImage) {
		this.cubeImage = cubeImage;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCubeType() {
		return cubeType;
	}

	public void setCubeType(String cubeType) {
		this.cubeType = cubeType;
	}

	

	public String getCubePostedby() {
		return cubePostedby;
	}

	public void setCubePostedby(String cubePostedby) {
		this.cubePostedby = cubePostedby;
	}

	public String getCubePosteddate() {
		return cubePosteddate;
	}

	public void setCubePosteddate(String cubePosteddate) {
		this.cubePosteddate = cubePosteddate;
	}
	public String getCubePosterName() {
		return cubePosterName;
	}

	public void setCubePosterName(String cubePosterName) {
		this.cubePosterName = cubePosterName;
	}

	/**
	 * Reads posterImage, which is declared further down with the other fields.
	 */
	public String getPosterImage() {
		return posterImage;
	}

	public void setPosterImage(String posterImage) {
		this.posterImage = posterImage;
	}
	
	public String getCubeReceivedby() {
		return cubeReceivedby;
	}

	public void setCubeReceivedby(String cubeReceivedby) {
		this.cubeReceivedby = cubeReceivedby;
	}

	public String getCubeReceiverName() {
		return cubeReceiverName;
	}

	public void setCubeReceiverName(String cubeReceiverName) {
		this.cubeReceiverName = cubeReceiverName;
	}

	public String getReceiverImage() {
		return receiverImage;
	}

	public void setReceiverImage(String receiverImage) {
		this.receiverImage = receiverImage;
	}

	
	public String getTotalComments() {
		return totalComments;
	}

	public void setTotalComments(String totalComments) {
		this.totalComments = totalComments;
	}

	public String getTotalLike() {
		return totalLike;
	}

	public void setTotalLike(String totalLike) {
		this.totalLike = totalLike;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}
	public int getLikeStatus() {
		return likeStatus;
	}

	public void setLikeStatus(int likeStatus) {
		this.likeStatus = likeStatus;
	}

	public ArrayList<CommentDataModel> getCommentData() {
		return commentData;
	}

	public void setCommentData(ArrayList<CommentDataModel> commentData) {
		this.commentData = commentData;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	
	private String posterImage;
	

	public String getCubeRecieved() {
		return cubeRecieved;
	}

	public void setCubeRecieved(String cubeRecieved) {
		this.cubeRecieved = cubeRecieved;
	}
	public String getCubeColor() {
		return cubeColor;
	}

	public void setCubeColor(String cubeColor) {
		this.cubeColor = cubeColor;
	}
	
	/**
	 * These accessors use the names receivedData and sendData while the fields are
	 * receivedDataResponse and sendDataResponse.
	 */
	public ArrayList<CubeFeedModel> getReceivedData() {
		return this.receivedDataResponse;
	}

	public void setReceivedData(ArrayList<CubeFeedModel> receivedData) {
		receivedDataResponse = receivedData;
	}

	public ArrayList<CubeFeedModel> getSendData() {
		return this.sendDataResponse;
	}

	public void setSendData(ArrayList<CubeFeedModel> sendData){
		sendDataResponse = sendData;
	}

	
	public boolean getiscRecievedFlag(){
		return cRecievedFlag;
	}

	public void setcRecievedFlag(boolean recievedFlag){
		cRecievedFlag = recievedFlag;
	}

	/**
	 * Serialization writes every instance field, so the nested lists and CommentDataModel elements
	 * must also be serializable.
	 */
	private static final long serialVersionUID = 1L;
	
}
