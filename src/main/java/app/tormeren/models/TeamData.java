/*
 * Serializable pair of a team's id and name, both strings; only the name can be read back.
 */
package app.tormeren.models;

import java.io.Serializable;

/**
 * A team that a user belongs to.
 */
public class TeamData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String team_id, team_name;

	public void setTeam_id(String team_id) {
		this.team_id = team_id;
	}

	public String getTeam_name() {
		return team_name;
	}

	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
}
