/*
 * A plain holder of person and team fields, each a string set one at a time. lastname, deviceid
 * and teamDescription have setters but no getters, so they are written through this class but not
 * read back through it; every other field has both.
 */
package app.tormeren.models;

/**
 * A person or a team in the search lists. Persons carry their record type in recordpersonType and teams in
 * recordteamType, so the two are told apart by which one is set.
 */
public class PersonDetailModel {

	/**
	 * All twelve fields are strings that start as null, so any field a parser leaves unset reads
	 * back as null through its getter.
	 */
	private String recordpersonType, recordteamType, userId, firstname, lastname, deviceid, userImage, teamId, teamName, teamColor, teamImage, teamDescription;

	/**
	 * Pair this with getRecordteamType when telling a person from a team; check for null before
	 * using the value.
	 */
	public String getRecordpersonType() {
		return recordpersonType;
	}

	public void setRecordpersonType(String recordpersonType) {
		this.recordpersonType = recordpersonType;
	}

	public String getRecordteamType() {
		return recordteamType;
	}

	public void setRecordteamType(String recordteamType) {
		this.recordteamType = recordteamType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getTeamColor() {
		return teamColor;
	}

	public void setTeamColor(String teamColor) {
		this.teamColor = teamColor;
	}

	public String getTeamImage() {
		return teamImage;
	}

	public void setTeamImage(String teamImage) {
		this.teamImage = teamImage;
	}

	public void setTeamDescription(String teamDescription) {
		this.teamDescription = teamDescription;
	}
}
