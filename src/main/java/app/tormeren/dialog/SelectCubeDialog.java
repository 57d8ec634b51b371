/*
 * Shows a given list of cubes in a title-less dialog and passes the tapped cube to the callback
 * given at construction. The cubes and callback must be set through the constructor before the
 * dialog is shown, because onCreateView binds that list to the adapter and the row click calls
 * that callback. Back presses and outside taps do not close it; the cancel image is the close path
 * this class sets up.
 */
package app.tormeren.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.tormeren.R;
import app.tormeren.adapter.SelectCubeAdapter;
import app.tormeren.models.SelectCubeModel;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.SelectSubCubeInterface;

import java.util.ArrayList;

/**
 * Dialog that lists cubes and reports the selected one.
 */
@SuppressLint("ValidFragment")
public class SelectCubeDialog extends DialogFragment implements View.OnClickListener {

    private View view;
    private ImageView  imvCubeDialogCancel;
    private SelectCubeAdapter selectcubeadapter;
    private ListView lvSelectCube;
    private RESTInteraction restInteraction ;
    private Context _context;
    private SelectSubCubeInterface subCubeInterface;
    ArrayList<SelectCubeModel> cubeModelArrayList;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreateDialog only builds the window; DialogFragment places the view returned from
        // onCreateView inside it afterwards.
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancel turned off, back and outside taps leave the dialog open, so the cancel
        // image's dismiss() is what closes it here.
        dialog.setCancelable(false);
        return dialog;
    }


    /**
     * Used when the system re-creates the dialog, after a rotation for example. The cubes and the
     * callback are not kept, so it shows an empty list that the cancel image closes.
     */
    public SelectCubeDialog() {
        this.cubeModelArrayList = new ArrayList<SelectCubeModel>();
    }

    /**
     * Constructor
     * @param _context : Context of the calling activity
     * @param cubeModelArrayList : cubes to show
     * @param subCubeInterface : receives the selected cube
     */

    public SelectCubeDialog(Context _context, ArrayList<SelectCubeModel> cubeModelArrayList, SelectSubCubeInterface subCubeInterface) {
        this._context = _context;
        this.subCubeInterface = subCubeInterface;
        this.cubeModelArrayList = cubeModelArrayList;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.selectcube_dialog, container, false);

        imvCubeDialogCancel = (ImageView)view.findViewById(R.id.imvCubeDialogCancel);
        lvSelectCube = (ListView)view.findViewById(R.id.lvSelectCube);
        imvCubeDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        restInteraction = RESTInteraction.getInstance();


        // The adapter is given the list this dialog holds, so the rows show exactly the caller's
        // cubes in the caller's order.
        selectcubeadapter = new SelectCubeAdapter(getActivity(), R.layout.select_cube_list_item, cubeModelArrayList);
        lvSelectCube.setAdapter(selectcubeadapter);
        lvSelectCube.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the model back from the adapter by row position and hands it to the
                // callback; the dialog stays open, so closing after a pick is left to the
                // callback.
                SelectCubeModel subcubeModel = (SelectCubeModel) parent.getItemAtPosition(position);
                subCubeInterface.selectCubeList(subcubeModel);
            }
        });
        return view;
    }

    @Override
    public void onClick(View view) {

    }

}
