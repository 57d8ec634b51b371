/*
 * Shows a menu of six report labels and opens ReportActivity for the tapped one, passing the
 * report kind as the "report" string extra. Each label is wired to this fragment's onClick, which
 * maps the clicked view id to that extra value.
 */
package app.tormeren.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.activity.ReportActivity;

public class ReportFragment extends Fragment implements View.OnClickListener {

  private View view;
  private TextView txtUserActivity,txtCubeBoard,txtCubeByValue,txtCubeByDivision,txtCubeByTeam,txtCubeOverTime;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The layout is inflated before init(), which needs this view to find the labels.
    view=inflater.inflate(R.layout.fragment_cube_board, container, false);
    init();
    return view; 
  }
  
private void init() {
  txtCubeBoard = (TextView)view.findViewById(R.id.txtCubeBoard);
  txtUserActivity = (TextView)view.findViewById(R.id.txtUserActivity);
  txtCubeOverTime = (TextView)view.findViewById(R.id.txtCubeOverTime);
  txtCubeByValue = (TextView)view.findViewById(R.id.txtCubeByValue);
  txtCubeByDivision = (TextView)view.findViewById(R.id.txtCubeByDivision);
  txtCubeByTeam = (TextView)view.findViewById(R.id.txtCubeByTeam);
  
  txtCubeBoard.setOnClickListener(this);
  txtUserActivity.setOnClickListener(this);
  txtCubeOverTime.setOnClickListener(this);
  txtCubeByValue.setOnClickListener(this);
  txtCubeByDivision.setOnClickListener(this);
  txtCubeByTeam.setOnClickListener(this);
}

@Override
public void onClick(View v) {
  int id=v.getId();
  // The intent is built before the switch, so an id outside the cases would still start
  // ReportActivity, only without a "report" extra.
  Intent i = new Intent(getActivity(), ReportActivity.class);
  switch (id) {
  case R.id.txtUserActivity:
      i.putExtra("report", "UserActivity");
      break;
  case R.id.txtCubeBoard:
      i.putExtra("report", "CubeBoard");
      break;
  case R.id.txtCubeByValue:
      i.putExtra("report", "CubeByValue");
      break;
  case R.id.txtCubeByDivision:
      i.putExtra("report", "CubeByDivision");
      break;
  case R.id.txtCubeByTeam:
      i.putExtra("report", "CubeByTeam");
      break;
  case R.id.txtCubeOverTime:
      i.putExtra("report", "CubeOverTime");
      break;
  }
  // ReportActivity receives exactly one of the six values above under the "report" key.
  startActivity(i);
}
}
