/*
 * Carries one user's or team's fields as strings, plus a rank and a list of TeamData, each set one
 * by one. The static fields are separate from any instance: they hold a single profile for the
 * whole process. Both the fields and TeamData are Serializable, so an instance can travel whole in
 * an Intent extra.
 */
package app.tormeren.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user or a team as the server describes it. The static fields hold the signed-in user's profile from the
 * login answer until LoginActivity stores it in the preferences.
 */
public class UserDetailData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Public and static: one copy per process, assigned directly rather than through setters, and
	 * not written when an instance is serialized.
	 */
	public static String teamId, userFullName, userImage, userPhone, userDesignation, userAddress, userProfile,
			companyId, userType;

	/**
	 * team_id has a setter only; every other string field here has both a getter and a setter.
	 */
	private String userId, name, user_name, image, email, phone, jobtitle, address, jobDescription, team_id, team_name, team_image, team_description, cubeCount;
	/**
	 * An int, so it reads 0 until set, while the string fields read null.
	 */
	private int rank;
	/**
	 * Null until setTeam_data is called; its TeamData entries are Serializable, so a serialized
	 * user carries its team list.
	 */
	private ArrayList<TeamData> team_data;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getJobtitle() {
		return jobtitle;
	}

	public void setJobtitle(String jobtitle) {
		this.jobtitle = jobtitle;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}

	public String getTeam_image() {
		return team_image;
	}

	public void setTeam_image(String team_image) {
		this.team_image = team_image;
	}

	public String getTeam_description() {
		return team_description;
	}

	public void setTeam_description(String team_description) {
		this.team_description = team_description;
	}

	public String getCubeCount() {
		return cubeCount;
	}

	public void setCubeCount(String cubeCount) {
		this.cubeCount = cubeCount;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it show in this object.
	 */
	public ArrayList<TeamData> getTeam_data() {
		return team_data;
	}

	public void setTeam_data(ArrayList<TeamData> team_data) {
		this.team_data = team_data;
	}
}
