package app.tormeren.models;

/**
 * Kept in a view's tag: the row's view holder, its position and its data, so that a click handler can act on
 * the row without looking it up again.
 */
public class SetDataAndViewHolder {

	private Object viewHolder, data;
	private int position;

	public Object getViewHolder() {
		return viewHolder;
	}

	public void setViewHolder(Object viewHolder) {
		this.viewHolder = viewHolder;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
