package app.tormeren.custom.actionDialog;

import android.graphics.Bitmap;

/*
 * This is a Simple POJO class that holds data for the dialog view.
 */
public class ActionItem {
	/**
	 * Icons are typed Object on purpose: the popups load a String as an image URL, show the
	 * launcher icon for any other non-null value, and hide the view for null.
	 */
	private Object posterIcon, recieverIcon;
	private String cubeName, cubeDesc;
	private Bitmap thumb;
	private boolean selected;
	private boolean sticky;

	/**
	 * Constructor Method
	 * @param cubeName title
	 * @param posterIcon icon
	 */
	public ActionItem(String cubeName, Object posterIcon, Object recieverIcon, String cubeDesc) {
		// Any argument may be null; for each null field the popup hides the matching view.
		this.cubeName=cubeName;
		this.posterIcon=posterIcon;
		this.recieverIcon = recieverIcon;
		this.cubeDesc = cubeDesc;
	}

	/**
	 * Set method for cubeName
	 * @param cubeName
	 */
	public  void setTitle(String cubeName){
		this.cubeName=cubeName;
	}
	/**
	 * get method for cubeName
	 */
	public  String getTitle(){
		return this.cubeName;
	}

	/**
	 * set the icon for the Poster
	 * @param posterIcon the icon
	 */
	public  void setPosterIcon(Object posterIcon){
		this.posterIcon=posterIcon;
	}

	/**
	 * get the icon for the poster
	 */
	public  Object getPosterIcon(){
		return this.posterIcon;
	}
	
	
	/**
	 * set the icon for the reciever
	 * @param icon the icon
	 */
	public  void setRecieverIcon(Object icon){
		this.recieverIcon=icon;
	}


	/**
	 * get the icon for the reciever
	 */
	public  Object getRecieverIcon(){
		return this.recieverIcon;
	}
	
	/**
	 * set the cube description
	 * @param cubeDesc
	 */
	public void setCubeDesc(String cubeDesc ){
		this.cubeDesc = cubeDesc;
	}
	
	/**
	 * get the cube description
	 */
	public String getCubeDesc(){
		return cubeDesc;
	}



}
