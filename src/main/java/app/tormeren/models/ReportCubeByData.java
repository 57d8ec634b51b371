/*
 * Holds one row of a cube report: a cube's title, color and count along with its division, team
 * and time. Every field is public and also has a getter and setter, so callers can use either. The
 * constants give key names for the division, team and time values and a cube-over-time key.
 */
package app.tormeren.models;

public class ReportCubeByData {
	/**
	 * Counts and time are plain strings, with no parsing or checks.
	 */
	public String cubeTitle, cubeColor,cubeCount,divisionName,divisionColor,teamName,teamColor,time;
	
	/**
	 * No constants are defined here for cube title, color or count.
	 */
	public static final String cubeOverTimeConstant = "cubeOverTimeData";
	public static final String divisionNameConstant = "division_name";
	public static final String divisionColorConstant = "division_color";
	public static final String teamNameConstant = "team_name";
	public static final String teamColorConstant = "team_color";
	public static final String timeConstant = "time";

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCubeTitle() {
		return cubeTitle;
	}

	public void setCubeTitle(String cubeTitle) {
		this.cubeTitle = cubeTitle;
	}

	public String getCubeColor() {
		return cubeColor;
	}

	public void setCubeColor(String cubeColor) {
		this.cubeColor = cubeColor;
	}

	public String getCubeCount() {
		return cubeCount;
	}

	public void setCubeCount(String cubeCount) {
		this.cubeCount = cubeCount;
	}

	public String getDivisionName() {
		return divisionName;
	}

	public void setDivisionName(String divisionName) {
		this.divisionName = divisionName;
	}

	public String getDivisionColor() {
		return divisionColor;
	}

	public void setDivisionColor(String divisionColor) {
		this.divisionColor = divisionColor;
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
	
	
}
