/*
 * Inflates the diamonds screen and ties each of its three buttons to the paragraph layout it
 * belongs to, through FragmentUtils.setFragmentButtonShowOnClickMethod. onCreateView inflates the
 * layout. initialize and initializeButtons then look the buttons up in that tree, and
 * setButtonsOnClickMethods pairs each button with its paragraph view from the same tree. What a
 * click then does is decided in FragmentUtils; this class only makes the pairings.
 */
package free.nicestats.guide.diamonds.freefire.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import free.nicestats.guide.diamonds.freefire.R;
import free.nicestats.guide.diamonds.freefire.Utils;
import free.nicestats.guide.diamonds.freefire.fragments.utils.FragmentUtils;

public class FragmentDiamonds extends Fragment {


    /**
     * Holds the inflated root from onCreateView. The helper methods get the root as a parameter
     * and don't read this field.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(Utils.getTag(), "Creating view");
        view = inflater.inflate(R.layout.fragment_diamonds, container, false);
        initialize(view);
        return view;
    }

    private void initialize(View view){
        initializeButtons(view);
    }

    /**
     * The button lookups only work on the tree inflated from fragment_diamonds. A missing id
     * yields null, which is passed on to FragmentUtils as it is.
     */
    private void initializeButtons(View view) {
        Log.i(Utils.getTag(), "Initializing buttons");

        //BUTTONS//
        Button buttonDiamondsGoogleOpinionRewards = view.findViewById(R.id.buttonDiamondsShowGoogleOpinionRewards);
        Button buttonDiamondsGluwards = view.findViewById(R.id.buttonDiamondsShowGluwards);
        Button buttonDiamondsLuckyDraw = view.findViewById(R.id.buttonDiamondsShowLuckyDraw);

        setButtonsOnClickMethods(view, buttonDiamondsGoogleOpinionRewards, buttonDiamondsGluwards, buttonDiamondsLuckyDraw);
    }


    /**
     * Buttons and paragraphs are paired by position in the calls below, so swapping one layout id
     * makes a button act on another paragraph. getActivity and getContext are read here while
     * onCreateView runs, when the fragment is attached.
     */
    private void setButtonsOnClickMethods(View view, Button buttonDiamondsGoogleOpinionRewards, Button buttonDiamondsGluwards, Button buttonDiamondsLuckyDraw) {
        Log.i(Utils.getTag(), "Setting buttons onClick Methods");
        FragmentUtils.setFragmentButtonShowOnClickMethod(view.findViewById(R.id.linearLayoutDiamondsParagraphGoogleOpinionRewards), buttonDiamondsGoogleOpinionRewards, getActivity(), getContext());
        FragmentUtils.setFragmentButtonShowOnClickMethod(view.findViewById(R.id.linearLayoutDiamondsParagraphGluwards), buttonDiamondsGluwards, getActivity(), getContext());
        FragmentUtils.setFragmentButtonShowOnClickMethod(view.findViewById(R.id.linearLayoutDiamondsParagraphLuckyDraw), buttonDiamondsLuckyDraw, getActivity(), getContext());

    }
}
