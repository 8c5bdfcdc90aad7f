/*
 * Shows a statistics page with a title, a two-entry legend and a line chart of progress per
 * workout. The constructor sizes everything from parentHeight, the screen width and HomePager's
 * static units. The inner ChartView rereads the current profile's workout and test histories from
 * PrefsStore on each draw, so refreshStats only needs to invalidate it. The chart keeps four grid
 * divisions per axis and raises the value per division until the largest value fits. It draws
 * workouts in the text color and tests in the title color, with each test value held across three
 * workouts.
 */
package com.belritor.dips.ui.workout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.dips.R;
import com.belritor.dips.application.PrefsStore;
import com.belritor.dips.ui.MainActivity;
import com.belritor.dips.ui.font.TypefaceStyle;

import app.profile.Profile;
import app.profile.ProfileStore;

import java.util.ArrayList;
import java.util.Collections;

public class StatsLayout extends RelativeLayout {
    private ChartView chartView;

    public StatsLayout(MainActivity activity, int parentHeight) {
        super(activity);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);

        int parentWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int titleHeight = (int) (HomePager.baseUnit * 2.3);
        int legendNumberWidth = (int)(parentWidth * .08);
        int legendHeight = (int)(parentHeight * .1);
        // Two density-independent pixels, rounded to whole pixels; this is the width the chart
        // uses for its total and max lines, so the legend swatches match them.
        int chartStroke = Math.round(2 * activity.getResources().getDisplayMetrics().density);
        // The chart gets the height left after the title, legend and bottom margin. Example:
        // parentHeight 1000, baseUnit 52 and a screen 1080 wide give 1000 - 119 - 100 - 54 = 727
        // px.
        int chartHeight = parentHeight - titleHeight - legendHeight - HomePager.marginUnit;

        //Add title
        TextView statsTitle = new TextView(activity);
        statsTitle.setId(1);
        statsTitle.setTextColor(MainActivity.titleColor);
        statsTitle.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        statsTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        statsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.baseUnit);
        statsTitle.setText(R.string.tab_stats_title);

        LayoutParams statsTitleParams = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        statsTitleParams.addRule(ALIGN_PARENT_TOP);
        addView(statsTitle, statsTitleParams);

        //Add legend
        RelativeLayout legend = new RelativeLayout(activity);
        legend.setId(2);
        LayoutParams legendParams = new LayoutParams(LayoutParams.WRAP_CONTENT, legendHeight);
        legendParams.addRule(ALIGN_PARENT_BOTTOM);
        legendParams.addRule(CENTER_HORIZONTAL);

        legendParams.setMargins(0, 0, 0, HomePager.marginUnit);
        addView(legend, legendParams);

        ImageView totalLine = new ImageView(activity);
        totalLine.setId(3);
        // The total swatch uses textColor and the max swatch titleColor, matching totalPaint and
        // maxPaint in ChartView.
        totalLine.setBackgroundColor(MainActivity.textColor);
        LayoutParams totalLineParams = new LayoutParams(legendNumberWidth, chartStroke);
        totalLineParams.addRule(CENTER_VERTICAL);
        totalLineParams.setMargins(HomePager.marginUnit, 0, HomePager.marginUnit, 0);
        legend.addView(totalLine, totalLineParams);

        TextView totalTitle = new TextView(activity);
        totalTitle.setId(4);
        totalTitle.setTextColor(MainActivity.textColor);
        totalTitle.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        totalTitle.setGravity(Gravity.CENTER_VERTICAL);
        totalTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.smallUnit);
        totalTitle.setText(R.string.tab_stats_total);

        LayoutParams totalTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, legendHeight);
        totalTitleParams.addRule(RIGHT_OF, totalLine.getId());
        totalTitleParams.setMargins(0, 0, HomePager.marginUnit * 2, 0);
        legend.addView(totalTitle, totalTitleParams);

        ImageView maxLine = new ImageView(activity);
        maxLine.setId(5);
        maxLine.setBackgroundColor(MainActivity.titleColor);
        LayoutParams maxLineParams = new LayoutParams(legendNumberWidth, chartStroke);
        maxLineParams.addRule(CENTER_VERTICAL);
        maxLineParams.addRule(RIGHT_OF, totalTitle.getId());
        maxLineParams.setMargins(0, 0, HomePager.marginUnit, 0);
        legend.addView(maxLine, maxLineParams);

        TextView maxTitle = new TextView(activity);
        maxTitle.setId(6);
        maxTitle.setTextColor(MainActivity.textColor);
        maxTitle.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));
        maxTitle.setGravity(Gravity.CENTER_VERTICAL);
        maxTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, HomePager.smallUnit);
        maxTitle.setText(R.string.tab_stats_max);

        LayoutParams maxTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, legendHeight);
        maxTitleParams.addRule(RIGHT_OF, maxLine.getId());
        maxTitleParams.setMargins(0, 0, HomePager.marginUnit, 0);
        legend.addView(maxTitle, maxTitleParams);

        //Add chart
        chartView = new ChartView(activity, chartHeight);
        chartView.setId(10);
        LayoutParams chartViewParams = new LayoutParams(parentWidth, chartHeight);
        chartViewParams.addRule(BELOW, statsTitle.getId());
        addView(chartView, chartViewParams);
    }

    public void refreshStats()
    {
        // onDraw rereads both histories, so invalidating is enough to show new stats.
        chartView.invalidate();
    }

    /**
     * Draws the axes and grid on every pass, then the scaled labels and the plotted histories for
     * the current profile.
     */
    private class ChartView extends View
    {
        private Paint gridPaint;
        private Paint totalPaint;
        private Paint maxPaint;
        private Paint labelPaint;
        private Paint axisPaint;
        private Context context;
        private int chartHeight;

        public ChartView(MainActivity activity, int chartHeight) {
            super(activity);
            context = activity;
            setWillNotDraw(false);
            this.chartHeight = chartHeight;

            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

            //Grid paint
            gridPaint = new Paint();
            gridPaint.setColor(Color.rgb(80, 80, 80));
            gridPaint.setAntiAlias(true);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setStrokeWidth(Math.round(1 * activity.getResources().getDisplayMetrics().density));

            //Axis paint
            axisPaint = new Paint();
            axisPaint.setColor(Color.rgb(125, 125, 125));
            axisPaint.setAntiAlias(true);
            axisPaint.setStyle(Paint.Style.STROKE);
            axisPaint.setStrokeWidth(Math.round(1 * activity.getResources().getDisplayMetrics().density));

            //Label paint
            labelPaint = new Paint();
            labelPaint.setColor(MainActivity.textColor);
            labelPaint.setAntiAlias(true);
            labelPaint.setStyle(Paint.Style.STROKE);
            // Label size is computed once by activity.fitTextSize from the sample "XXX" within 6%
            // of chart height and 6% of screen width; it does not change with the values drawn
            // later.
            labelPaint.setTextSize(activity.fitTextSize("XXX", chartHeight * .06f, screenWidth * .06f));
            labelPaint.setTypeface(TypefaceStyle.LIGHT.loadTypeface(activity));

            //Max paint
            maxPaint = new Paint();
            maxPaint.setColor(MainActivity.titleColor);
            maxPaint.setAntiAlias(true);
            maxPaint.setStyle(Paint.Style.STROKE);
            maxPaint.setStrokeWidth(Math.round(2 * activity.getResources().getDisplayMetrics().density));

            //Total paint
            totalPaint = new Paint();
            totalPaint.setColor(MainActivity.textColor);
            totalPaint.setAntiAlias(true);
            totalPaint.setStyle(Paint.Style.STROKE);
            totalPaint.setStrokeJoin(Paint.Join.BEVEL);
            totalPaint.setStrokeWidth(Math.round(2 * activity.getResources().getDisplayMetrics().density));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            //This screen's dimensions
            float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The axes span 8% to 92% of the screen width and of chartHeight. Example: width 1080
            // and chartHeight 727 give x from 86.4 to 993.6 and y from 58.16 to 668.84.
            float axisStartX = screenWidth * .08f;
            float axisEndX = screenWidth * .92f;
            float axisStartY = chartHeight * .08f;
            float axisEndY = chartHeight * .92f;

            //Draw the axis
            canvas.drawLine(axisStartX, axisEndY, axisEndX, axisEndY, axisPaint); // x-axis
            canvas.drawLine(axisStartX, axisStartY, axisStartX, axisEndY, axisPaint); // y-axis

            //Defaults
            int maxInstances = 4;
            int maxXUnit;
            int xUnit;
            int yUnit = 5;
            int maxYUnit;

            //Determine x-axis divisions
            float lengthX = axisEndX - axisStartX - (axisEndX - axisStartX) * .15f;
            // Only 85% of each axis span is split into the four grid steps, which leaves the last
            // 15% beyond the top and right grid lines. Continuing the example, 907.2 * .85 =
            // 771.12, so unitX is 192.78 px; on y, 610.68 * .85 = 519.078, so unitY is about
            // 129.77 px.
            float unitX = lengthX / maxInstances;

            // y-axis divisions
            float lengthY = axisEndY - axisStartY - (axisEndY - axisStartY) * .15f;
            float unitY = lengthY / maxInstances;

            // Horizontal grid lines sit one to four steps above the x-axis; the vertical lines
            // below mirror this to the right of the y-axis.
            float nextUnitY = axisEndY;
            for (int y = 0; y < maxInstances; y++) {
                nextUnitY -= unitY;
                canvas.drawLine(axisStartX, nextUnitY, axisEndX, nextUnitY, gridPaint);
            }

            float nextUnitX = axisStartX;
            for (int x = 0; x < maxInstances; x++) {
                nextUnitX += unitX;
                canvas.drawLine(nextUnitX, axisStartY, nextUnitX, axisEndY, gridPaint);
            }

            // Everything that reads the histories is inside this try. An exception anywhere ends
            // the draw at that point with no report, leaving the axes, the grid and any labels
            // already drawn.
            try {
                //Pull the actual stats
                Profile profile = ProfileStore.getCurrentProfile();
                ArrayList<Integer> tests = PrefsStore.getTestHistoryList(context, profile.getId());
                ArrayList<Integer> workouts = PrefsStore.getWorkoutHistoryList(context, profile.getId());
                int totalWorkouts = workouts.size();

                int max = 0;
                // The maximum is taken over the histories that have entries. With both empty, max
                // stays 0 and the scale is 5 per division (top label 20).
                if(!tests.isEmpty())
                    max = Collections.max(tests);
                if(!workouts.isEmpty())
                    max = Math.max(max, Collections.max(workouts));

                // The value per division starts at 5 and grows by one until four divisions reach
                // the largest value. Example: max 23 fails at 5 (20) and passes at 6, so maxYUnit
                // is 24 and the labels read 6, 12, 18, 24.
                while(yUnit * maxInstances < max)
                    yUnit++;
                maxYUnit = yUnit * maxInstances;

                // X-axis unit count
                xUnit = 1;
                // The same rule applies to the workout count, starting at 1: up to four workouts
                // give one per division, while ten need 3 per division, making maxXUnit 12.
                while(xUnit * maxInstances < totalWorkouts)
                    xUnit++;
                maxXUnit = xUnit * maxInstances;

                //Write labels for y-axis
                int divisionCount = 0;
                float yPos = axisEndY;
                for (int n = 1; n <= maxInstances; n++) {
                    divisionCount += yUnit;
                    yPos -= unitY;
                    float textMeasure = labelPaint.measureText(String.valueOf(divisionCount));
                    float xPos = axisStartX - screenWidth * .01f - textMeasure;
                    // Paint.ascent is negative, so subtracting half of ascent plus descent moves
                    // the baseline down and centres the digits on the grid line.
                    canvas.drawText(String.valueOf(divisionCount), xPos, yPos - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
                }

                // All x-axis labels share one baseline, one text height plus 1% of chartHeight
                // below the axis, and each is centered on its grid line.
                float y = axisEndY + labelPaint.getTextSize() + chartHeight * .01f;

                //Write labels for x-axis
                int xLabel = 0;
                float x = axisStartX;
                for (int n = 1; n <= maxInstances; n++) {
                    x += unitX;
                    xLabel += xUnit;
                    canvas.drawText(String.valueOf(xLabel), x - labelPaint.measureText(String.valueOf(xLabel)) / 2, y, labelPaint);
                }

                //No workouts yet
                if(totalWorkouts == 0)
                    return;

                // x-axis unit length
                float xSizer = lengthX / maxXUnit;

                // y-axis unit length
                float ySizer = lengthY / maxYUnit;

                //Not enough for a line graph
                if (totalWorkouts == 1) {
                    // xSizer is lengthX / maxXUnit pixels per workout and ySizer is lengthY /
                    // maxYUnit pixels per rep, so the value maxXUnit lands on the fourth vertical
                    // line and maxYUnit on the top grid line. A lone workout becomes a point one
                    // step right of the y-axis.
                    float xDraw = axisStartX + xSizer;
                    // As with the lines below, the workout comes first, so that it is drawn even
                    // with no test entry.
                    float yDraw = axisEndY - workouts.get(0) * ySizer;
                    // drawPoint draws a mark as wide as the paint's 2 dp stroke, in that series'
                    // color.
                    canvas.drawPoint(xDraw, yDraw, totalPaint);
                    yDraw = axisEndY - tests.get(0) * ySizer;
                    canvas.drawPoint(xDraw, yDraw, maxPaint);
                }
                else {
                    Path workoutPath = new Path();
                    for (int i = 1; i <= totalWorkouts; i++)
                    {
                        // Workout i sits at axisStartX + i * xSizer. Continuing the example with
                        // maxXUnit 12 and maxYUnit 24, xSizer is 64.26 px and ySizer about 21.63
                        // px, so a first workout of 10 reps is drawn at x 150.66, about 216.3 px
                        // above the axis.
                        float xDraw = axisStartX + (xSizer * i);
                        float yDraw = axisEndY - workouts.get(i - 1) * ySizer;
                        if (i == 1)
                            workoutPath.moveTo(xDraw, yDraw);
                        else
                            workoutPath.lineTo(xDraw, yDraw);
                    }
                    canvas.drawPath(workoutPath, totalPaint);

                    Path testPath = new Path();
                    for (int i = 1; i <= totalWorkouts; i++)
                    {
                        float xDraw = axisStartX + (xSizer * i);
                        // Integer division makes each test value cover three consecutive workouts:
                        // workouts 1 to 3 use tests[0] and 4 to 6 use tests[1]. The test line
                        // spans the same x range as the workout line, so seven workouts read tests
                        // up to index 2.
                        float yDraw = axisEndY - tests.get((i - 1) / 3) * ySizer;
                        if (i == 1)
                            testPath.moveTo(xDraw, yDraw);
                        else
                            testPath.lineTo(xDraw, yDraw);
                    }
                    canvas.drawPath(testPath, maxPaint);
                }
            }
            catch (Exception ex)
            {
            }
        }
    }
}
