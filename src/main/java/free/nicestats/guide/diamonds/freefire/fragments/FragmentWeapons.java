/*
 * Shows six weapon categories, each with a button that shows or hides its paragraph and a table
 * filled from a spreadsheet asset. onCreateView inflates the layout, wires the buttons at once and
 * starts a thread that loads all six sheets into the static excelList. Once that is done,
 * createTables runs on the UI thread and reads the list by each category's index. The list is
 * shared by every instance of the fragment, and its order is the link between the loader and the
 * tables.
 */
package free.nicestats.guide.diamonds.freefire.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import free.nicestats.guide.diamonds.freefire.Constants;
import free.nicestats.guide.diamonds.freefire.R;
import free.nicestats.guide.diamonds.freefire.Utils;
import free.nicestats.guide.diamonds.freefire.fragments.utils.FragmentTable;
import free.nicestats.guide.diamonds.freefire.fragments.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentWeapons extends Fragment {

    private View view;
    /**
     * Shared by every instance and never cleared here: each entry is one sheet, as rows of cell
     * strings, in the order getExcelData appended them.
     */
    private static List<ArrayList<ArrayList<String>>> excelList;

    public FragmentWeapons() {
    }

    /**
     * Creates the list on first use, so the loader always has a target to append to, and later
     * calls return that same list. createTables reads the field directly, which works because
     * cacheExcelData has created it by then.
     */
    public static List<ArrayList<ArrayList<String>>> getExcelList() {
        if (excelList == null) {
            excelList = new ArrayList<>();
        }
        return excelList;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(Utils.getTag(), "Creating view");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_weapons, container, false);
        // The workbooks are read on a background thread, and the tables are built back on the UI
        // thread, since views may only be changed there. The activity is kept here, as the user
        // may leave the screen before the thread ends.
        final FragmentActivity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheExcelData(activity);

                // Runs only after all six files have been appended, so every index createTables
                // asks for already exists. A screen that was left gets no tables.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) createTables(view);
                    }
                });
            }
        }).start();

        // Runs while the loader thread may still be reading, so the buttons respond at once and
        // the tables fill in whenever the loader ends.
        initialize(view);

        return view;
    }

    /**
     * Order matters: a file's position here is the index createTables passes for it. For example,
     * sniper rifles are third, so they use index 2. Each call appends, so the list grows by six
     * entries on every run, and indexes 0 to 5 always point to the first six. Runs one at a time,
     * so that two screens' loaders never mix their sheets.
     */
    private static synchronized void cacheExcelData(FragmentActivity activity) {
        // Each call appends exactly one entry, even when its file fails to load. A bad file
        // therefore leaves an empty sheet at its own index instead of shifting the later
        // categories down.
        FragmentUtils.getExcelData(Constants.EXCEL_ASSAULT_RIFLES, activity, getExcelList());
        FragmentUtils.getExcelData(Constants.EXCEL_SMG_AND_LMG, activity, getExcelList());
        FragmentUtils.getExcelData(Constants.EXCEL_SNIPER_RIFLES, activity, getExcelList());
        FragmentUtils.getExcelData(Constants.EXCEL_SHOTGUNS_AND_LAUNCHERS, activity, getExcelList());
        FragmentUtils.getExcelData(Constants.EXCEL_PISTOLS_AND_CROSSBOW, activity, getExcelList());
        FragmentUtils.getExcelData(Constants.EXCEL_MELEE_AND_THROWABLES, activity, getExcelList());
    }

    /**
     * Only sets up the buttons; the tables are built later by createTables.
     */
    private void initialize(View view) {
        initializeButtons(view);
    }

    /**
     * Looked up in the inflated view, not the activity, so the ids resolve inside this fragment's
     * own layout before it is attached.
     */
    private void initializeButtons(View view) {
        Log.i(Utils.getTag(), "Initializing buttons");

        Button buttonShowAssaultRifles = view.findViewById(R.id.buttonWeaponsShowAssaultRifles);
        Button buttonShowSmgAndLmg = view.findViewById(R.id.buttonWeaponsShowSmgAndLmg);
        Button buttonShowSniperRifles = view.findViewById(R.id.buttonWeaponsShowSniperRifles);
        Button buttonShowShotgunsAndLaunchers = view.findViewById(R.id.buttonWeaponsShowShotgunsAndLaunchers);
        Button buttonShowPistolsAndCrossbow = view.findViewById(R.id.buttonWeaponsShowPistolsAndCrossbow);
        Button buttonShowMeleeAndThrowables = view.findViewById(R.id.buttonWeaponsShowMeleeAndThrowables);

        setButtonsOnClickMethods(view, buttonShowAssaultRifles, buttonShowSmgAndLmg, buttonShowSniperRifles,
                buttonShowShotgunsAndLaunchers, buttonShowPistolsAndCrossbow, buttonShowMeleeAndThrowables);
    }

    /**
     * Pairs each button with the paragraph layout of the same category; a wrong pair would toggle
     * another category's text. The paragraphs go in as plain Views and are cast to LinearLayout
     * only when a button is clicked.
     */
    private void setButtonsOnClickMethods(View view,
                                          Button buttonShowAssaultRifles,
                                          Button buttonShowSmgAndLmg,
                                          Button buttonShowSniperRifles,
                                          Button buttonShowShotgunsAndLaunchers,
                                          Button buttonShowPistolsAndCrossbow,
                                          Button buttonShowMeleeAndThrowables) {
        Log.i(Utils.getTag(), "Setting buttons onClick Methods");

        FragmentUtils.setFragmentButtonShowOnClickMethod(
                view.findViewById(R.id.linearLayoutWeaponsParagraphAssaultRifles),
                buttonShowAssaultRifles,
                getActivity(),
                getContext());

        FragmentUtils.setFragmentButtonShowOnClickMethod(
                view.findViewById(R.id.linearLayoutWeaponsParagraphSmgAndLmg),
                buttonShowSmgAndLmg,
                getActivity(),
                getContext());

        FragmentUtils.setFragmentButtonShowOnClickMethod(
                view.findViewById(R.id.linearLayoutWeaponsParagraphSniperRifles),
                buttonShowSniperRifles,
                getActivity(),
                getContext());

        FragmentUtils.setFragmentButtonShowOnClickMethod(
                view.findViewById(R.id.linearLayoutWeaponsParagraphShotgunsAndLaunchers),
                buttonShowShotgunsAndLaunchers,
                getActivity(),
                getContext());

        FragmentUtils.setFragmentButtonShowOnClickMethod(
                view.findViewById(R.id.linearLayoutWeaponsParagraphPistolsAndCrossbow),
                buttonShowPistolsAndCrossbow,
                getActivity(),
                getContext());

        FragmentUtils.setFragmentButtonShowOnClickMethod(
                view.findViewById(R.id.linearLayoutWeaponsParagraphMeleeAndThrowables),
                buttonShowMeleeAndThrowables,
                getActivity(),
                getContext());
    }

    /**
     * Each category gets a fresh FragmentTable over its TableLayout, filled with a header from
     * R.array.table_header plus the data rows of its cached sheet. The sheet's own first row is
     * dropped, because the resource header takes its place. For example, a sheet of 12 rows ends
     * as the header and 11 data rows.
     */
    public void createTables(View view) {
        Log.i(Utils.getTag(), "Setting tables");

        // The caller in onCreateView checks isAdded first, so getActivity returns the attached
        // activity here.
        FragmentTable tableWeaponsAssaultRifles = new FragmentTable(getActivity(), view.findViewById(R.id.tableLayoutWeaponsParagraphAssaultRifles));
        FragmentUtils.createTableExcelWithList(tableWeaponsAssaultRifles,
                R.array.table_header,
                getActivity(),
                excelList,
                Constants.EXCEL_INDEX_ASSAULT_RIFLES);

        FragmentTable tableWeaponsSmgAndLmg = new FragmentTable(getActivity(), view.findViewById(R.id.tableLayoutWeaponsParagraphSmgAndLmg));
        FragmentUtils.createTableExcelWithList(tableWeaponsSmgAndLmg,
                R.array.table_header,
                getActivity(),
                excelList,
                Constants.EXCEL_INDEX_SMG_AND_LMG);

        FragmentTable tableWeaponsSniperRifle = new FragmentTable(getActivity(), view.findViewById(R.id.tableLayoutWeaponsParagraphSniperRifle));
        FragmentUtils.createTableExcelWithList(tableWeaponsSniperRifle,
                R.array.table_header,
                getActivity(),
                excelList,
                Constants.EXCEL_INDEX_SNIPER_RIFLES);

        FragmentTable tableWeaponsShotgunsAndLaunchers = new FragmentTable(getActivity(), view.findViewById(R.id.tableLayoutWeaponsParagraphShotgunsAndLaunchers));
        FragmentUtils.createTableExcelWithList(tableWeaponsShotgunsAndLaunchers,
                R.array.table_header,
                getActivity(),
                excelList,
                Constants.EXCEL_INDEX_SHOTGUNS_AND_LAUNCHERS);

        FragmentTable tableWeaponsPistolsAndCrossbow = new FragmentTable(getActivity(), view.findViewById(R.id.tableLayoutWeaponsParagraphPistolsAndCrossbow));
        FragmentUtils.createTableExcelWithList(tableWeaponsPistolsAndCrossbow,
                R.array.table_header,
                getActivity(),
                excelList,
                Constants.EXCEL_INDEX_PISTOLS_AND_CROSSBOW);

        FragmentTable tableWeaponsMeleeAndThrowables = new FragmentTable(getActivity(), view.findViewById(R.id.tableLayoutWeaponsParagraphMeleeAndThrowables));
        FragmentUtils.createTableExcelWithList(tableWeaponsMeleeAndThrowables,
                R.array.table_header,
                getActivity(),
                excelList,
                Constants.EXCEL_INDEX_MELEE_AND_THROWABLES);

    }

}
