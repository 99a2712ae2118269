/*
 * Static helpers that toggle a category's paragraph from its button, put some of those toggles
 * behind an interstitial ad, and turn the first sheet of a binary Excel asset into table rows.
 * Data reaches a FragmentTable in one of two ways: straight from the workbook, or in two steps. In
 * the two-step path, getExcelData appends each sheet to a shared list and createTableExcelWithList
 * later reads one sheet from it by index. Both paths replace the sheet's first row with a header
 * from a string-array resource.
 */
package free.nicestats.guide.diamonds.freefire.fragments.utils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import free.nicestats.guide.diamonds.freefire.ApplicationClass;
import free.nicestats.guide.diamonds.freefire.IClicked;
import free.nicestats.guide.diamonds.freefire.R;
import free.nicestats.guide.diamonds.freefire.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class FragmentUtils {

    /**
     * The button's label is the only state. A label equal to button_show, ignoring case and outer
     * spaces, reveals the paragraph and switches to button_hide, and the reverse hides it with
     * GONE so it takes no space. A label that matches neither leaves everything as it is.
     */
    public static void showInformation(Button button, LinearLayout linearLayout, Context context) {
        String resourceName = context.getResources().getResourceName(button.getId());

        Log.i(Utils.getTag(), "Calling showInformation method from button: " + resourceName);
        try {
            if (button.getText().toString().trim().equalsIgnoreCase(context.getString(R.string.button_show).trim())) {
                Log.i(Utils.getTag(), "Showing information");

                linearLayout.setVisibility(View.VISIBLE);
                button.setText(R.string.button_hide);
            } else if (button.getText().toString().trim().equalsIgnoreCase(context.getString(R.string.button_hide).trim())) {
                Log.i(Utils.getTag(), "Hiding information");

                linearLayout.setVisibility(View.GONE);
                button.setText(R.string.button_show);
            }
        }
        catch(NullPointerException exception) {
            // Reached when a null layout stops the toggle at setVisibility, before the label
            // changes, so label and visibility stay in step.
            String message = exception.getMessage();
            String tag = Utils.getTag();

            Log.e(tag, "Got NullPointerException: " + message);
        }
    }

    /**
     * The paragraph is cast to LinearLayout on each click, not here, so a view of another type
     * fails only when clicked.
     */
    public static void setFragmentButtonShowOnClickMethod(View paragraph, Button button, FragmentActivity activity,
                                                          Context context) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An interstitial is shown before toggling when the random pick is 2
                int[] ad_probability = {1, 2, 2,2, 3, 4, 5, 6, 7, 8};
                // Three of the ten entries are 2, so each click has a 3 in 10 chance of going
                // through the ad.
                int pick = ad_probability[new Random().nextInt(ad_probability.length)];

                if (pick == 2) {
                    ((ApplicationClass)context.getApplicationContext()).showInterstitials(new IClicked() {
                        @Override
                        public void onAdClosed() {
                            FragmentUtils.showInformation(button, (LinearLayout)paragraph, activity);
                        }
                    });
                }
                else {
                    FragmentUtils.showInformation(button, (LinearLayout)paragraph, activity);
                }

            }
        });
    }

    /**
     * Appends exactly one entry per call: the first sheet's rows, each a list of its cells' text.
     * If opening or parsing fails, the rows read so far, possibly none, are still appended, which
     * keeps later files at their expected index.
     */
    public static void getExcelData(String file, FragmentActivity activity, List<ArrayList<ArrayList<String>>> allTables) {
        Log.i(Utils.getTag(), "Getting excel data");

        List<ArrayList<String>> table = new ArrayList<>();
        try{
            InputStream fis=activity.getAssets().open(file);
            POIFSFileSystem myFileSystem=new POIFSFileSystem(fis);
            HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
            HSSFSheet mySheet = myWorkBook.getSheetAt(0);
            Iterator rowIterator = mySheet.rowIterator();

            while (rowIterator.hasNext()) {
                HSSFRow myRow = (HSSFRow) rowIterator.next();
                ArrayList<String> row = new ArrayList<>();
                // POI's iterators skip rows and cells that were never defined, so a blank cell
                // drops out and the cells after it move one place left.
                Iterator cellIterator = myRow.cellIterator();

                while (cellIterator.hasNext()) {
                    HSSFCell myCell = (HSSFCell) cellIterator.next();
                    String data = myCell.toString();

                    row.add(data);
                }

                table.add(row);
            }
        } catch (Exception e) {
            Log.e(Utils.getTag(), "error " + e.toString());
        }

        allTables.add((ArrayList<ArrayList<String>>)table);
    }

    /**
     * Fills the table while reading, with no cached list. The first row the iterator yields is
     * replaced by the resource header, and every later row is inserted as data. Rows inserted
     * before a failure stay in the table.
     */
    public static void createTableExcel(FragmentTable tableObject, int array_id, FragmentActivity activity, String excel_file) {
        Log.i(Utils.getTag(), "Converting excel to tablelayout");
        try{
            InputStream fis=activity.getAssets().open(excel_file);
            POIFSFileSystem myFileSystem=new POIFSFileSystem(fis);
            HSSFWorkbook myWorkBook = new HSSFWorkbook(myFileSystem);
            HSSFSheet mySheet = myWorkBook.getSheetAt(0);
            Iterator rowIterator = mySheet.rowIterator();
            int row_number = 0;

            while (rowIterator.hasNext()) {
                HSSFRow myRow = (HSSFRow) rowIterator.next();
                List<String> list = new ArrayList<>();

                if(row_number != 0) {
                    Iterator cellIterator = myRow.cellIterator();

                    while (cellIterator.hasNext()) {
                        HSSFCell myCell = (HSSFCell) cellIterator.next();
                        String data = myCell.toString();
                        list.add(data);
                    }

                    tableObject.insertRow(list, Boolean.FALSE);
                }
                else {
                    String arr[] = activity.getResources().getStringArray(array_id);
                    List<String> array = new ArrayList<String>(Arrays.asList(arr));

                    tableObject.insertRow(array, Boolean.TRUE);
                }

                row_number++;
            }
        } catch (Exception e) {
            Log.e(Utils.getTag(), "error " + e.toString());
        }
    }

    public static void createTableExcelWithList(FragmentTable tableObject,
                                                int array_id,
                                                FragmentActivity activity,
                                                List<ArrayList<ArrayList<String>>> allTables,
                                                short numberExcel) {
        String arr[] = activity.getResources().getStringArray(array_id);
        List<String> array = new ArrayList<String>(Arrays.asList(arr));

        tableObject.insertRow(array, Boolean.TRUE);
        // Starts at 1 to skip the sheet's own header. A sheet of 11 rows gives the resource header
        // plus 10 data rows, and an empty sheet from a failed load gives the header alone. An
        // index past the list's end throws from get.
        for(int i = 1; i < allTables.get(numberExcel).size(); i++) {
            tableObject.insertRow(allTables.get(numberExcel).get(i), false);
        }
    }

}
