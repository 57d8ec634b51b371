/*
 * Shows a searchable list of people and teams, each row with a name, an image and an add button,
 * and narrows it as the user types. The filter's performFiltering matches the lowercased query
 * against each entry's first name, or its team name when there is no first name. It searches
 * duplicatePersonTeamList, a snapshot of the full list taken on the first filter run.
 * publishResults then replaces _personTeamList with a de-duplicated copy, also removing entries in
 * HomeFragment.selectedPersonList when isPostCube is set, and notifyDataSetChanged redraws the
 * rows through getView. Taps on a row or its button go to the listener given to the constructor,
 * with the row's position as the clicked view's tag.
 */
package app.tormeren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.fragments.HomeFragment;
import app.tormeren.models.PersonDetailModel;
import app.tormeren.util.Util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * SearchPersonTeamAdapter is used to show list of person or team name.
 */
public class SearchPersonTeamAdapter extends BaseAdapter implements Filterable{

    /**
     * Obtained on the first getView that has no view to reuse, and kept for the re-inflation
     * below.
     */
    private LayoutInflater layoutinflater;
    /**
     * Full unfiltered list, copied from _personTeamList the first time filtering runs; every later
     * query searches this copy, so results never shrink across successive queries. It is public,
     * so if it is set back to null the next filter run snapshots whatever list is shown then.
     */
    public ArrayList<PersonDetailModel> duplicatePersonTeamList;
    /**
     * Entries currently shown; getCount and getView read it, and publishResults replaces it with
     * each filter result.
     */
    public ArrayList<PersonDetailModel> _personTeamList;
    private Context context;
    /**
     * Shared by the add button and the whole layout of every row; the clicked view's tag carries
     * the row position.
     */
    private View.OnClickListener addClick;
    /**
     * When true, rows show the add button and filtering hides people already in
     * HomeFragment.selectedPersonList; when false, the button is gone and no entries are excluded.
     */
    private boolean isPostCube;


    /**
     * Initializing constructor
     */
    public SearchPersonTeamAdapter(Context context, int textViewResourceId,
                                   ArrayList<PersonDetailModel> aList, View.OnClickListener addClick, boolean isPostCube) {
        super();
        this.context = context;
        // The caller's list is kept, not copied, so changes to it show until the first filter
        // result replaces this reference.
        this._personTeamList = aList;
        this.addClick = addClick;
        this.isPostCube = isPostCube;
    }


    @Override
    public int getCount() {
        // Counts the shown list, so after filtering it is the number of matches left.
        return _personTeamList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A row with nothing to reuse is inflated against the parent without being attached, since
        // the list view attaches it itself.
        if (convertView == null) {
            layoutinflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutinflater.inflate(R.layout.searchview_listitem, parent, false);
        }

        PersonDetailModel pModel = _personTeamList.get(position);

        ViewHolder holder;

        // A row inflated just above has no tag yet, so it is inflated once more here and its views
        // are looked up; a recycled row that already carries a ViewHolder skips the findViewById
        // lookups.
        if ((convertView == null) || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = layoutinflater.inflate(R.layout.searchview_listitem, null);
            holder = new ViewHolder();

            holder.rlPersonOrTeam = (RelativeLayout) convertView.findViewById(R.id.rlPersonOrTeam);
            holder.txtPersonOrTeamName = (TextView) convertView
                    .findViewById(R.id.txtPersonOrTeamName);
            holder.imvPersonOrTeamImg = (ImageView) convertView
                    .findViewById(R.id.imvPersonOrTeamImg);
            holder.addperson_btn = (Button) convertView.findViewById(R.id.addperson_btn);

            convertView.setTag(holder);

            // Besides the holder, the name and image views are also stored on the row as tags
            // keyed by their own ids.
            convertView.setTag(R.id.txtPersonOrTeamName, holder.txtPersonOrTeamName);
            convertView.setTag(R.id.imvPersonOrTeamImg, holder.imvPersonOrTeamImg);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is written on every bind, because a recycled row still carries the tag of
        // the item it showed before.
        holder.addperson_btn.setTag(position);
        holder.rlPersonOrTeam.setTag(position);

        holder.addperson_btn.setOnClickListener(addClick);
        holder.rlPersonOrTeam.setOnClickListener(addClick);

        // A first name marks a person and wins over a team name; the matching person or team image
        // is then loaded, with ic_launcher passed as the drawable argument.
        if (pModel.getFirstname() != null) {
            // Concatenating with "" turns the value into a String for setText.
            holder.txtPersonOrTeamName.setText("" + pModel.getFirstname());
            Util.loadImage(context,holder.imvPersonOrTeamImg,pModel.getUserImage(),R.drawable.ic_launcher);
        } else if (pModel.getTeamName() != null) {
            holder.txtPersonOrTeamName.setText("" + pModel.getTeamName());
            Util.loadImage(context,holder.imvPersonOrTeamImg,pModel.getTeamImage(),R.drawable.ic_launcher);
        }

        if(isPostCube){
            holder.addperson_btn.setVisibility(View.VISIBLE);
        }else{
            holder.addperson_btn.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; performFiltering runs on a worker thread and
        // publishResults on the UI thread, as android.widget.Filter arranges.
        Filter filter = new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list is a copy of the result, so that removing the selected entries
                // below leaves duplicatePersonTeamList whole.
                _personTeamList = new ArrayList<PersonDetailModel>((List<PersonDetailModel>) results.values);

                 //Removing duplicate items from _personTeamList
                LinkedHashSet<PersonDetailModel> hashSet = new LinkedHashSet<PersonDetailModel>();
                // A LinkedHashSet keeps the first occurrence of each entry, judged by
                // PersonDetailModel's equals and hashCode, in the original order; for example [A,
                // B, A] becomes [A, B].
                hashSet.addAll(_personTeamList);
                _personTeamList.clear();
                _personTeamList.addAll(hashSet);

                // Only a post-cube search with a selection list hides the selected entries;
                // otherwise the de-duplicated result is shown whole.
                if(isPostCube && HomeFragment.selectedPersonList!=null){
                    //Do not display selected person list in the search list
                    try {
                        for (int i = 0;i<_personTeamList.size();i++) {
                            for (int j = 0;j<HomeFragment.selectedPersonList.size();j++) {
                                if (_personTeamList.get(i).equals(HomeFragment.selectedPersonList.get(j)))
                                    _personTeamList.remove(_personTeamList.get(i));
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    // removeAll drops every remaining entry equal to any selected one, whatever
                    // the loop above left in place.
                    _personTeamList.removeAll(HomeFragment.selectedPersonList);
                }

                // Makes the list view call getCount and getView again against the new
                // _personTeamList.
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<PersonDetailModel> FilteredArrList = new ArrayList<PersonDetailModel>();

                // Taken once, before any result has replaced _personTeamList, so the snapshot
                // holds the unfiltered list.
                if (duplicatePersonTeamList == null) {
                    duplicatePersonTeamList = new ArrayList<PersonDetailModel>(_personTeamList); // saves the original data in duplicatePersonTeamList
                }

        /********
         *
         *  If constraint(CharSequence that is received) is null returns the duplicatePersonTeamList
         * Else does the Filtering and returns FilteredArrList(Filtered)
         *
         ********/
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = duplicatePersonTeamList.size();
                    results.values = duplicatePersonTeamList;
                } else {
                    // The query and the names are both lowercased with the default locale, which
                    // makes the match case-insensitive.
                    constraint = constraint.toString().toLowerCase(Locale.getDefault());

                    String data = "";
                    for (int i = 0; i < duplicatePersonTeamList.size(); i++) {
                        PersonDetailModel memberData = duplicatePersonTeamList.get(i);
                        // Example: the query "An" becomes "an"; a person "Dana" gives "dana",
                        // which contains "an", so the person is kept. An entry with no first name
                        // is matched on its team name, and one with neither is skipped by the null
                        // check.
                        if(memberData.getFirstname() != null){
                            data = memberData.getFirstname();
                        }else{
                            data = memberData.getTeamName();
                        }
                        if (data != null && data.toLowerCase(Locale.getDefault()).contains(constraint.toString())) {
                            FilteredArrList.add(memberData);
                        }
                    }

                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;

                }
                return results;
            }
        };
        return filter;
    }

    /**
     * Holds the looked-up views of one row so a recycled row is rebound without findViewById;
     * stored as the row's tag.
     */
    class ViewHolder {
        RelativeLayout rlPersonOrTeam;
        TextView txtPersonOrTeamName;
        ImageView imvPersonOrTeamImg;
        public Button addperson_btn;
    }

}
