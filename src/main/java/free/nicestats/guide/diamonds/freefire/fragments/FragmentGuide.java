/*
 * Inflates the guide screen and ties each of its six buttons to the paragraph layout it controls,
 * through FragmentUtils.setFragmentButtonShowOnClickMethod. Control runs from onCreateView to
 * initialize, then initializeButtons, which finds the buttons in the freshly inflated tree. It
 * ends in setButtonsOnClickMethods, which finds each paragraph in that same tree and hands both to
 * FragmentUtils together with the current activity and context. Click behaviour is defined in
 * FragmentUtils, not here.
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

public class FragmentGuide extends Fragment {


    /**
     * Holds the inflated root from onCreateView. The helpers get the root as a parameter and don't
     * read this field.
     */
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(Utils.getTag(), "Creating view");
        view = inflater.inflate(R.layout.fragment_guide, container, false);
        initialize(view);
        return view;
    }

    private void initialize(View view){
        initializeButtons(view);
    }

    /**
     * Each lookup depends on the id existing in fragment_guide. A missing id gives null, which is
     * then handed on to FragmentUtils unchecked.
     */
    private void initializeButtons(View view) {
        Log.i(Utils.getTag(), "Initializing buttons");

        //BUTTONS//
        Button buttonGuideLandZone = view.findViewById(R.id.buttonGuideShowLandZone);
        Button buttonGuideArmYourself = view.findViewById(R.id.buttonGuideShowArmYourself);
        Button buttonGuideStayInside = view.findViewById(R.id.buttonGuideShowStayInside);
        Button buttonGuideAlwaysCovered = view.findViewById(R.id.buttonGuideShowAlwaysCovered);
        Button buttonGuideUnderestimateGrass = view.findViewById(R.id.buttonGuideShowUnderestimateGrass);
        Button buttonGuideMinimap = view.findViewById(R.id.buttonGuideShowAlwaysMinimap);

        // The argument order here must match the parameter order of setButtonsOnClickMethods. All
        // six parameters are Buttons, so a swap still compiles but binds a button to the wrong
        // paragraph.
        setButtonsOnClickMethods(view, buttonGuideLandZone, buttonGuideArmYourself, buttonGuideStayInside, buttonGuideAlwaysCovered, buttonGuideUnderestimateGrass, buttonGuideMinimap);
    }


    /**
     * Each call pairs one button with the paragraph layout whose id carries the same topic name;
     * for example, the minimap button goes with linearLayoutGuideParagraphAlwaysMinimap.
     * getActivity and getContext are read during onCreateView, while the fragment is attached.
     */
    private void setButtonsOnClickMethods(View view, Button buttonGuideLandZone, Button buttonGuideArmYourself, Button buttonGuideStayInside, Button buttonGuideAlwaysCovered, Button buttonGuideUnderestimateGrass, Button buttonGuideMinimap) {
        Log.i(Utils.getTag(), "Setting buttons onClick Methods");
        FragmentUtils.setFragmentButtonShowOnClickMethod(view.findViewById(R.id.linearLayoutGuideParagraphLandZone), buttonGuideLandZone, getActivity(), getContext());
        FragmentUtils.setFragmentButtonShowOnClickMethod(view.findViewById(R.id.linearLayoutGuideParagraphArmYourself), buttonGuideArmYourself, getActivity(), getContext());
        FragmentUtils.setFragmentButtonShowOnClickMethod(view.findViewById(R.id.linearLayoutGuideParagraphStayInside), buttonGuideStayInside, getActivity(), getContext());
        FragmentUtils.setFragmentButtonShowOnClickMethod(view.findViewById(R.id.linearLayoutGuideParagraphAlwaysCovered), buttonGuideAlwaysCovered, getActivity(), getContext());
        FragmentUtils.setFragmentButtonShowOnClickMethod(view.findViewById(R.id.linearLayoutGuideParagraphUnderestimateGrass), buttonGuideUnderestimateGrass, getActivity(), getContext());
        FragmentUtils.setFragmentButtonShowOnClickMethod(view.findViewById(R.id.linearLayoutGuideParagraphAlwaysMinimap), buttonGuideMinimap, getActivity(), getContext());

    }

}
