/*
 * Fetches star counts for a date range and draws them as a line chart in llChart, with a touch
 * readout of the point under the finger. onCreateView finds the views and, if the device is
 * online, starts cubeOverTimeAsync. That task reads startDate and endDate in the background, then
 * checks the shared GlobalData status on the UI thread and reads total_cubes and the
 * cubeOverTimeData array. setCubeOverTimeData then builds the chart, the summary text and the
 * touch listener. The totalCubes and cube fields set there are read again later by the listener on
 * every drag and release.
 */
package app.tormeren.fragments.reports;

import android.app.Fragment;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tormeren.R;
import app.tormeren.models.ReportCubeByData;
import app.tormeren.restInteraction.RESTInteraction;
import app.tormeren.util.ApiURL;
import app.tormeren.util.GlobalData;
import app.tormeren.util.Util;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONObject;

public class CubeOverTimeFragment extends Fragment {
    private View view;
    private LinearLayout llChart;
    /**
     * Read by the background request when the task runs, so both must be assigned before
     * onCreateView starts it.
     */
    public String startDate, endDate;
    private RESTInteraction restInteraction;
    private TextView txtCubeValueOnTouch;
    /**
     * Kept as the raw string from the response's total_cubes; it is shown in the summary text and
     * parsed with Integer.parseInt for the Y-axis maximum.
     */
    String totalCubes;
    private View viewMovingLine;
    /**
     * Parsed from cubeOverTimeData and kept as a field because the touch listener indexes it long
     * after the chart is built.
     */
    private ArrayList<ReportCubeByData> cube;

    public CubeOverTimeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.cube_over_time_fragment, container,
                false);

        llChart = (LinearLayout) view.findViewById(R.id.llChart);
        viewMovingLine =  view.findViewById(R.id.viewMovingLine);
        txtCubeValueOnTouch = (TextView) view.findViewById(R.id.txtCubeValueOnTouch);
        restInteraction = RESTInteraction.getInstance();
        // When offline nothing is requested, no message is shown and llChart stays empty.
        if (Util.isDeviceOnline(getActivity())) {
            new cubeOverTimeAsync().execute();
        }
        return view;
    }

    private class cubeOverTimeAsync extends AsyncTask<Void, Void, Void> {
        public JSONObject obj;
        private JSONObject dataObj;



        @Override
        protected void onPreExecute() {
            Util.showProDialog(getActivity());
        }

        @Override
        protected Void doInBackground(Void... params) {
            obj = restInteraction.getReportData(ApiURL.cubeOverTimeURL, startDate, endDate);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
           // The dialog is dismissed before any parsing, so it closes even when the response is
           // unusable.
           Util.dimissProDialog();
            try {
                if (obj != null) {
                    // Only a status of "200" in GlobalData leads to parsing; any other value
                    // leaves the screen unchanged.
                    if (GlobalData.statusCode.equals("200")) {
                        if (Util.isKeyExist(obj, "data")) {
                            if (obj.get("data") instanceof JSONObject) {
                                // total_cubes is read before the array is handed on, because
                                // setCubeOverTimeData uses totalCubes for the summary and the Y
                                // axis.
                                if (Util.isKeyExist(obj.getJSONObject("data"), "total_cubes")) {
                                    totalCubes = obj.getJSONObject("data").getString("total_cubes");
                                }
                                if (Util.isKeyExist(obj.getJSONObject("data"), "cubeOverTimeData")) {
                                    if (obj.getJSONObject("data").get("cubeOverTimeData") instanceof JSONArray) {
                                        JSONArray arr = obj.getJSONObject("data").getJSONArray("cubeOverTimeData");
                                        setCubeOverTimeData(arr);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any parsing error is only logged, and the chart is not drawn.
                e.printStackTrace();
            }
        }


        private void setCubeOverTimeData(JSONArray arr) {

            try{
                cube = Util.getReportCubeByDataResponse(arr);
                if((cube!=null)&&(cube.size()>0)){
                    // The summary shows the total in red, then the times of the first and last
                    // entries in black.
                    txtCubeValueOnTouch.setText(Html.fromHtml("<font color='#e74c3c'>Total Stars "+totalCubes+ "</font><br><font color='#000000'> between "+ cube.get(0).getTime()+" and "+cube.get(cube.size()-1).getTime()+"</font>"));
                }
                // Each point uses its list index as x and its parsed count as y; counts "3" and
                // "5" give points (0,3) and (1,5).
                final XYSeries series = new XYSeries("");

                final int size = cube.size();
                for (int j = 0; j < size; j++) {
                    series.add(j, Integer.parseInt(cube.get(j).getCubeCount()));
                }
                    XYSeriesRenderer renderer = new XYSeriesRenderer();
                    renderer.setColor(Color.BLUE);
                    renderer.setDisplayBoundingPoints(true);
                    renderer.setPointStyle(PointStyle.CIRCLE);
                    renderer.setPointStrokeWidth(10);
                    renderer.setLineWidth(2);
                    renderer.setFillPoints(true);

                    XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
                    dataSet.addSeries(series);

                    XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
                    mRenderer.addSeriesRenderer(renderer);
                    // Alpha 0 makes the margins fully transparent, so the layout background shows
                    // around the plot.
                    mRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));
                    mRenderer.setPanEnabled(false, false);
                    mRenderer.setShowLegend(false);
                    // Y runs from 0 to the total, and X runs from 0 to the count, so with 4 points
                    // at x=0..3 the axis ends at 4 and leaves one empty slot on the right.
                    mRenderer.setYAxisMin(0);
                    mRenderer.setYAxisMax(Integer.parseInt(totalCubes));
                    mRenderer.setXAxisMin(0);
                    mRenderer.setXAxisMax(cube.size());
                    mRenderer.setZoomButtonsVisible(false);
                    mRenderer.setZoomEnabled(false, false);
                    // Zero numeric labels on both axes, so only the text labels added below appear
                    // on X.
                    mRenderer.setXLabels(0);
                    mRenderer.setYLabels(0);
                    mRenderer.setShowLabels(true);
                    mRenderer.setShowGrid(true);

                    // Each point is labelled with its time, and every space becomes a line break
                    // so the label stacks over several lines.
                    for (int j = 0; j < size; j++)
                        mRenderer.addXTextLabel(j, cube.get(j).getTime().replaceAll(" ", System.getProperty("line.separator")));

                    mRenderer.setLabelsTextSize(12);
                    mRenderer.setXLabelsColor(Color.BLACK);

                    GraphicalView chartView = ChartFactory.getLineChartView(getActivity(), dataSet, mRenderer);
                    // Index 0 puts the chart before any other child of llChart.
                    llChart.addView(chartView, 0);

                llChart.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // While dragging, the vertical line follows the finger, offset by the
                        // container's left edge to match the line's coordinate space.
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            viewMovingLine.setX(v.getLeft() + event.getX());
                            viewMovingLine.setVisibility(View.VISIBLE);

                            final int pointCount = cube.size();

                            float widthWithinRange = v.getWidth() ;

                            // The touch is already relative to the chart's container.
                            float locationWithinRangeX = event.getX();

                            // fx is the finger's fraction of the container width, from 0 at the
                            // left edge to 1 at the right.
                            float fx = locationWithinRangeX / widthWithinRange;

                            // Index of the data point under the finger
                            int position = (int) (pointCount * fx);
                            // With width 400, 8 points and x=250, fx is 0.625 and position is 5; a
                            // drag past either edge gives a position outside the list, which is
                            // skipped.
                            if (position >= 0 && position < pointCount) {
                                txtCubeValueOnTouch.setText(Html.fromHtml("<font color='#e74c3c'>"+(int) series.getY(position) + " Stars</font><br><font color='#000000'> in "+ cube.get(position).getTime()+"</font>"));
                            }

                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            // On release the line is hidden and the summary replaces the per-point
                            // text.
                            viewMovingLine.setVisibility(View.GONE);
                            if((cube!=null)&&(cube.size()>0)){
                                txtCubeValueOnTouch.setText(Html.fromHtml("<font color='#e74c3c'>Total Stars "+totalCubes+ "</font><br><font color='#000000'> between "+ cube.get(0).getTime()+" and "+cube.get(cube.size()-1).getTime()+"</font>"));
                            }
                        }

                        // Returning true consumes the gesture, so later ACTION_MOVE and ACTION_UP
                        // events keep coming to this listener.
                        return true;
                    }
                    });


            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }


    }
}
