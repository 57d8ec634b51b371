package app.tormeren.models;

/**
 * An item of the navigation drawer. subMenuVisible is the state of the item's drop icon, and count is the
 * number of sub items (0 when it has none).
 */
public class Navigationitem {

	private String title;
	private int icon, count;
	private boolean subMenuVisible;

	public Navigationitem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public Navigationitem(String title, int icon, boolean subMenuVisible, int count) {
		this(title, icon);
		this.subMenuVisible = subMenuVisible;
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public boolean getSubMenuVisible() {
		return subMenuVisible;
	}

	public void setSubMenuVisible(boolean subMenuVisible) {
		this.subMenuVisible = subMenuVisible;
	}

	public int getCount() {
		return count;
	}

}
