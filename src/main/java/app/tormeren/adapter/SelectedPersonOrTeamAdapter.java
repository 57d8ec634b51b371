/*
 * Lists the people and teams already chosen, each row showing a name and a remove icon. The icon's
 * tag holds the row position, and its click goes to the listener given to the constructor, which
 * can use that position to find the entry in _data, the same list the ArrayAdapter shows.
 */
package app.tormeren.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.models.PersonDetailModel;

import java.util.ArrayList;

/**
 * SelectedPersonOrTeamAdapter is used to show list of selected person or team name.
 */
public class SelectedPersonOrTeamAdapter extends ArrayAdapter<PersonDetailModel>{

    Context _context;
    /**
     * Public and shared with the base ArrayAdapter, so changes made through it are what the list
     * counts and draws after notifyDataSetChanged.
     */
    public ArrayList<PersonDetailModel> _data;
    /**
     * Shared by every row's remove icon; the icon's tag tells it which row was tapped.
     */
    private View.OnClickListener _removeClick;

    /**
     * Initializing constructor
     */
    public SelectedPersonOrTeamAdapter(Context context, int textViewResourceId,
                                       ArrayList<PersonDetailModel> data, View.OnClickListener removeClick) {
        super(context, textViewResourceId, data);
        this._context = context;
        this._data = data;
        this._removeClick = removeClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // Requires an Activity context; any other context fails the cast.
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
            row = inflater.inflate(R.layout.selected_person_row, parent, false);

            holder = new ViewHolder();
            holder.txtSelectedPersonName = (TextView) row
                    .findViewById(R.id.txtSelectedPersonName);
            holder.imvPersonRemove = (ImageView) row
                    .findViewById(R.id.imvPersonRemove);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Set on every bind because a recycled row would otherwise keep its old position; for
        // example, the third row gets tag 2.
        holder.imvPersonRemove.setTag(position);
        // A person's first name is shown when present, otherwise the team name.
        if (_data.get(position).getFirstname() != null) {
            holder.txtSelectedPersonName.setText(_data.get(position).getFirstname());
        } else {
            holder.txtSelectedPersonName.setText(_data.get(position).getTeamName());
        }

        holder.imvPersonRemove.setOnClickListener(_removeClick);

        return row;
    }

    static class ViewHolder {
        TextView txtSelectedPersonName;
        ImageView imvPersonRemove;
    }
}
