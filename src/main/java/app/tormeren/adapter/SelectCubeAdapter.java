/*
 * Binds cube entries to list rows, each showing the cube's title, its value text and its image.
 * getView reuses a recycled row and its ViewHolder tag where it can, and inflates a new row only
 * when none is given. The context passed in must be an Activity, because its layout inflater is
 * used.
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
import app.tormeren.models.SelectCubeModel;
import app.tormeren.util.SelectSubCubeInterface;
import app.tormeren.util.Util;

import java.util.ArrayList;

/**
 * SelectCubeAdapter is used to bind cube name and cube description.
 */
public class SelectCubeAdapter extends ArrayAdapter<SelectCubeModel> {

    Context _context;
    /**
     * The same list handed to ArrayAdapter, so getView reads exactly the entries the adapter
     * counts.
     */
    private ArrayList<SelectCubeModel> _data;
    public SelectSubCubeInterface subCubeInterface;

    /**
     * Initializing constructor
     */
    public SelectCubeAdapter(Context context, int textViewResourceId,
                             ArrayList<SelectCubeModel> data) {
        super(context, textViewResourceId, data);
        this._context = context;
        this._data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;

        if (row == null) {
            // The cast throws ClassCastException if the adapter was created with a context that is
            // not an Activity.
            LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
            row = inflater.inflate(R.layout.select_cube_list_item, parent, false);

            holder = new ViewHolder();
            holder.txtCubeName = (TextView) row.findViewById(R.id.txtCubeName);
            holder.txtAboutCube = (TextView) row.findViewById(R.id.txtAboutCube);
            holder.imvCubeImage = (ImageView) row.findViewById(R.id.imvCubeImage);
            row.setTag(holder);

        } else {

            holder = (ViewHolder) row.getTag();
        }


        // The cube title fills the name field and getCubeValue fills the description field.
        holder.txtCubeName.setText(_data.get(position).getCubeTitle());
        holder.txtAboutCube.setText(_data.get(position).getCubeValue());

        // The image is loaded through Util.loadImage, with ic_launcher passed as the drawable
        // argument.
        Util.loadImage(_context,holder.imvCubeImage,_data.get(position).getCubeImage(),R.drawable.ic_launcher);


        return row;
    }

    /**
     * Static, since it needs nothing from the adapter; stored as the row's tag so later binds skip
     * the view lookups.
     */
    static class ViewHolder {
        TextView txtCubeName;
        TextView txtAboutCube;
        ImageView imvCubeImage;
    }
}
