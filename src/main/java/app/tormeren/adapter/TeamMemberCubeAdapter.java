/*
 * Shows one row per team member with their image, name and counts of cubes received and sent, plus
 * a horizontal list of either the received or the sent cubes. Tapping the received or sent count
 * calls onClick, which stores the choice in the member's CubeFeedModel flag and redraws the row
 * through sendReceiveCube. Because the choice lives in the model, getView rebinds a recycled row
 * to the same tab. Tapping a cube in the horizontal list opens viewDetailCubeData's pop-up for
 * that cube. Each row's tabs and list carry a SetDataAndViewHolder tag that links the clicked view
 * back to its holder, position and data.
 */
package app.tormeren.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.custom.HListView;
import app.tormeren.custom.actionDialog.ActionItem;
import app.tormeren.custom.actionDialog.QuickAction;
import app.tormeren.models.CubeFeedModel;
import app.tormeren.models.SetDataAndViewHolder;
import app.tormeren.util.Util;

import java.util.ArrayList;

/**
 * TeamMemberCubeAdapter is used to show team members and their received or sent cubes.
 */
public class TeamMemberCubeAdapter extends BaseAdapter implements View.OnClickListener {

    Context context;
    ArrayList<CubeFeedModel> data;
    /**
     * Written by the cube item click just before viewDetailCubeData reads it; it holds the
     * horizontal list's X position within its parent, which is passed on to the pop-up.
     */
    int x;
    /**
     * Refers to the adapter built by the latest sendReceiveCube call; each call makes a fresh one
     * for the row it draws.
     */
    private CubeSentReceivedAdapter adapter;

    /**
     * Initializing constructor
     */
    public TeamMemberCubeAdapter(Context context, ArrayList<CubeFeedModel> data) {
        super();
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        // Any exception while binding is printed, and the row is returned as it stands.
        try {
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.team_fragment_row, parent,
                        false);
                holder = new ViewHolder();
                holder.imvTFTeamMemberImage = (ImageView) row
                        .findViewById(R.id.imvTFTeamMemberImage);
                holder.txtTFTeamMemberName = (TextView) row
                        .findViewById(R.id.txtTFTeamMemberName);
                holder.llTFMemberCubeReceived = (LinearLayout) row
                        .findViewById(R.id.llTFMemberCubeReceived);
                holder.txtTFMemberCubeReceived = (TextView) row
                        .findViewById(R.id.txtTFMemberCubeReceived);

                holder.llTFMemberCubeSent = (LinearLayout) row
                        .findViewById(R.id.llTFMemberCubeSent);
                holder.txtTFMemberCubeSent = (TextView) row
                        .findViewById(R.id.txtTFMemberCubeSent);
                holder.txtMemberCubesNotAvailable = (TextView) row
                        .findViewById(R.id.txtMemberCubesNotAvailable);
                holder.hsvMembersCubeSR = (HListView) row
                        .findViewById(R.id.hsvMembersCubeSR);

                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            CubeFeedModel cubeFeedData = data.get(position);

            Util.loadImage(context,holder.imvTFTeamMemberImage,cubeFeedData.getImage(),R.drawable.ic_launcher);

            holder.txtTFTeamMemberName.setText(cubeFeedData.getUser_name());
            // Counts stay zero when a list is null, so a member with no data shows 0 on both tabs.
            int totalReceivedCubes = 0;
            if (cubeFeedData.getReceivedData() != null) {
                totalReceivedCubes = cubeFeedData.getReceivedData().size();
            }
            int totalSendCubes = 0;
            if (cubeFeedData.getSendData() != null) {
                totalSendCubes = cubeFeedData.getSendData().size();
            }
            // Renders the count large and bold, with the label in small text on the next line; for
            // example, 3 received cubes shows "3" above " Star Received".
            holder.txtTFMemberCubeReceived.setText(Html.fromHtml("<big><b>"
                    + totalReceivedCubes
                    + "</b></big><small><br> Star Received</br></small>"));
            holder.txtTFMemberCubeSent.setText(Html.fromHtml("<big><b>"
                    + totalSendCubes
                    + "</b></big><small><br> Star Sent</br></small>"));

            // The flag kept in the model picks which tab to draw, so the choice survives row
            // recycling.
            if (cubeFeedData.getiscRecievedFlag()) {
                sendReceiveCube(holder, true, cubeFeedData);
            } else {
                sendReceiveCube(holder, false, cubeFeedData);
            }

            // A fresh tag is made on every bind, since a recycled row may now show a different
            // member.
            SetDataAndViewHolder rowTag = new SetDataAndViewHolder();
            rowTag.setViewHolder(holder);
            rowTag.setPosition(position);
            rowTag.setData(cubeFeedData);

            holder.txtTFMemberCubeSent.setTag(rowTag);
            holder.txtTFMemberCubeReceived.setTag(rowTag);
            holder.hsvMembersCubeSR.setTag(rowTag);

            // Both tabs share this adapter's onClick, which tells them apart by view id.
            holder.txtTFMemberCubeSent.setOnClickListener(this);
            holder.txtTFMemberCubeReceived.setOnClickListener(this);

            holder.hsvMembersCubeSR
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                            int[] location = new int[2];
                            holder.hsvMembersCubeSR.getLocationOnScreen(location);
                            // getX is the list's left position relative to its parent; it is saved
                            // in the field x for the pop-up.
                            x = (int) holder.hsvMembersCubeSR.getX();
                            SetDataAndViewHolder rowTag = (SetDataAndViewHolder) holder.hsvMembersCubeSR.getTag();
                            CubeFeedModel clickedData = (CubeFeedModel) rowTag.getData();
                            // The cube comes from the horizontal list's own adapter, while
                            // clickedData is the member the row belongs to.
                            CubeFeedModel cube = (CubeFeedModel) holder.hsvMembersCubeSR.getAdapter().getItem(pos);
                            // Converts the adapter position into an index among the visible
                            // children; for example, pos 5 with first visible position 3 gives 2.
                            int visiblePos = pos - parent.getFirstVisiblePosition();
                            viewDetailCubeData(clickedData, v, visiblePos, cube);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return row;
    }


    @Override
    public void onClick(View v) {
        // Ids other than the two tabs fall through without effect.
        switch (v.getId()) {
            case R.id.txtTFMemberCubeSent:
                SetDataAndViewHolder rowTag = (SetDataAndViewHolder) v.getTag();
                CubeFeedModel clickedData = (CubeFeedModel) rowTag.getData();
                // The flag is set before redrawing so any later rebind of this row keeps the sent
                // tab.
                clickedData.setcRecievedFlag(false);
                ViewHolder holder = (ViewHolder) rowTag.getViewHolder();
                sendReceiveCube(holder, false, clickedData);
                break;
            case R.id.txtTFMemberCubeReceived:
                rowTag = (SetDataAndViewHolder) v.getTag();
                clickedData = (CubeFeedModel) rowTag.getData();
                holder = (ViewHolder) rowTag.getViewHolder();
                clickedData.setcRecievedFlag(true);
                sendReceiveCube(holder, true, clickedData);
                break;
        }

    }

    /**
     * Show cube details as pop up dialogue.
     */
    public void viewDetailCubeData(CubeFeedModel clickedData, View view, int pos, CubeFeedModel cube) {
        // The cube's poster image is used when present, otherwise the member's own image; the
        // receiver image below follows the same rule, so a cube missing both shows the member's
        // picture in both places.
        String posterImg = "";
        if (cube.getPosterImage() != null) {
            posterImg = cube.getPosterImage();
        } else {
            posterImg = clickedData.getImage();
        }

        String recieverImg = "";
        if (cube.getReceiverImage() != null) {
            recieverImg = cube.getReceiverImage();
        } else {
            recieverImg = clickedData.getImage();
        }

        // One ActionItem with the title, both images and the comment is shown as a pop-up anchored
        // to the clicked cube view, with x and the visible index passed to show.
        ActionItem itemPopUp = new ActionItem(cube.getCubeTitle(), posterImg, recieverImg, cube.getComment());
        final QuickAction mQuickAction = new QuickAction(context);
        mQuickAction.addActionItem(itemPopUp);
        mQuickAction.show(view, x, pos, false);
    }

    /**
     * Showing users sent and received cube details.
     */
    public void sendReceiveCube(ViewHolder holder, boolean isReceived,
                                CubeFeedModel cubeFeedData) {
        try {
            // The selected tab's container gets the rounded black background and the other
            // container's background is cleared, while the two label backgrounds are swapped
            // between the tabs.
            if (isReceived) {
                holder.llTFMemberCubeReceived.setBackgroundResource(R.drawable.bg_rounded_top_black);
                holder.llTFMemberCubeSent.setBackgroundResource(0);
                holder.txtTFMemberCubeSent.setBackgroundResource(R.drawable.myprofile_cubesent_bg);
                holder.txtTFMemberCubeReceived.setBackgroundResource(R.drawable.myprofile_cubereceived_bg);
                // A null or empty list shows the not-available text and hides the horizontal list;
                // otherwise the list is shown and given a new CubeSentReceivedAdapter over those
                // cubes.
                if (cubeFeedData.getReceivedData() != null) {
                    if (cubeFeedData.getReceivedData().size() == 0) {
                        holder.txtMemberCubesNotAvailable
                                .setVisibility(View.VISIBLE);
                        holder.hsvMembersCubeSR.setVisibility(View.GONE);
                    } else {
                        holder.txtMemberCubesNotAvailable
                                .setVisibility(View.GONE);
                        holder.hsvMembersCubeSR.setVisibility(View.VISIBLE);
                        adapter = new CubeSentReceivedAdapter(context,
                                cubeFeedData.getReceivedData(),false);
                        holder.hsvMembersCubeSR.setAdapter(adapter);
                    }
                } else {
                    holder.txtMemberCubesNotAvailable
                            .setVisibility(View.VISIBLE);
                    holder.hsvMembersCubeSR.setVisibility(View.GONE);
                }

            } else {
                // Mirrors the received branch with the tabs swapped and getSendData as the source.
                holder.llTFMemberCubeSent.setBackgroundResource(R.drawable.bg_rounded_top_black);
                holder.llTFMemberCubeReceived.setBackgroundResource(0);
                holder.txtTFMemberCubeReceived.setBackgroundResource(R.drawable.myprofile_cubesent_bg);
                holder.txtTFMemberCubeSent.setBackgroundResource(R.drawable.myprofile_cubereceived_bg);
                if (cubeFeedData.getSendData() != null) {
                    if (cubeFeedData.getSendData().size() == 0) {
                        holder.txtMemberCubesNotAvailable
                                .setVisibility(View.VISIBLE);
                        holder.hsvMembersCubeSR.setVisibility(View.GONE);
                    } else {
                        holder.txtMemberCubesNotAvailable
                                .setVisibility(View.GONE);
                        holder.hsvMembersCubeSR.setVisibility(View.VISIBLE);
                        adapter = new CubeSentReceivedAdapter(context,
                                cubeFeedData.getSendData(),false);
                        holder.hsvMembersCubeSR.setAdapter(adapter);
                    }
                } else {
                    holder.txtMemberCubesNotAvailable
                            .setVisibility(View.VISIBLE);
                    holder.hsvMembersCubeSR.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the item id.
        return pos;
    }

    /**
     * The looked-up views for one row, stored as its tag and inside each SetDataAndViewHolder so
     * onClick can redraw that row.
     */
    private class ViewHolder {
        ImageView imvTFTeamMemberImage;
        TextView txtTFTeamMemberName;
        LinearLayout llTFMemberCubeReceived;
        TextView txtTFMemberCubeReceived;
        LinearLayout llTFMemberCubeSent;
        TextView txtTFMemberCubeSent;
        TextView txtMemberCubesNotAvailable;
        HListView hsvMembersCubeSR;
    }

}
