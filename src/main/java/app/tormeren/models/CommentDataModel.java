/*
 * Holds the fields of one comment as strings with getters and setters; user_id can be set but has
 * no getter. Being Serializable, it can travel in an Intent extra or a Bundle.
 */
package app.tormeren.models;

import java.io.Serializable;

/**
 * One comment on a cube feed entry.
 */
public class CommentDataModel implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String user_id, name, comment_id, cube_comment, user_image;

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getCube_comment() {
		return cube_comment;
	}

	public void setCube_comment(String cube_comment) {
		this.cube_comment = cube_comment;
	}

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}
}
