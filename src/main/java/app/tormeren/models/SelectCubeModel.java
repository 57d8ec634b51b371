/*
 * Holds one cube's id, title, value, image and color, plus a selection flag. The constants give a
 * table name and one column name for each of the five string values.
 */
package app.tormeren.models;

public class SelectCubeModel {

	private String cubeId, cubeTitle, cubeValue, cubeImage,cubecolor;

	public static final String TABLE_NAME = "CUBE";

	/**
	 * Has no column constant, unlike the five strings, and starts false.
	 */
	private boolean isSelectedCube = false;
	//constants used for db table definition
	public static final String KEY_CUBE_ID= "cube_id";
	public static final String KEY_CUBE_TITLE = "cube_title";
	public static final String KEY_CUBE_VALUE = "cube_value";
	public static final String KEY_CUBE_IMAGE = "cube_image";
	public static final String KEY_CUBE_COLOR = "cube_color";

	public boolean isSelectedCube() {
		return isSelectedCube;
	}

	public void setIsSelectedCube(boolean isSelectedCube) {
		this.isSelectedCube = isSelectedCube;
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
	/**
	 * The lower-case c matches the field cubecolor, not the cubeColor spelling used in the other
	 * models.
	 */
	public String getCubecolor() {
		return cubecolor;
	}

	public void setCubecolor(String cubecolor) {
		this.cubecolor = cubecolor;
	}
	
	
}
